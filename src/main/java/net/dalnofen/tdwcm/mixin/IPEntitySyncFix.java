/*
 * Replaces Immersive Portals' server entity-sync tick with a bounded, exception-tolerant pass over
 * each level. At the head of EntitySync.tick it walks every level. For each level it snapshots the
 * entity tracker map and sends changes for trackers whose entity stands in an entity-ticking
 * chunk, then cancels the original tick. Static state shared across levels and ticks holds the
 * skip counter and a rotating start index. Because of the rotating index, trackers cut off by the
 * time budget are reached first on later ticks.
 */
package net.dalnofen.tdwcm.mixin;

import it.unimi.dsi.fastutil.ints.Int2ObjectMap;

import java.util.ConcurrentModificationException;
import java.util.concurrent.atomic.AtomicInteger;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ChunkMap;
import net.minecraft.server.level.DistanceManager;
import net.minecraft.server.level.ServerLevel;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import qouteall.imm_ptl.core.chunk_loading.EntitySync;
import qouteall.imm_ptl.core.ducks.IEChunkMap;
import qouteall.imm_ptl.core.ducks.IETrackedEntity;
import qouteall.imm_ptl.core.network.PacketRedirection;

@Mixin(EntitySync.class)
public class IPEntitySyncFix {

    private static final Logger LOGGER = LoggerFactory.getLogger("IPEntitySyncFix");

    /**
     * Counts consecutive failed snapshots across all levels. It is reset to 0 by any level that
     * snapshots successfully.
     */
    private static final AtomicInteger skipCounter = new AtomicInteger(0);
    private static final int LOG_INTERVAL = 100;
    // Moves on by one each tick, so each level's pass starts one tracker further on.
    private static int firstTracker = 0;

    private static final long BUDGET_NS = 40_000_000L; // 40ms time budget

    /**
     * Replaces the entity sync tick with a version that:
     * - Adds time budget for each level's sync pass
     * - Isolates exceptions to prevent cascading errors
     * - Is more defensive against concurrent modification
     * - Logs issues at appropriate levels
     */
    @Inject(method = "tick", at = @At("HEAD"), cancellable = true)
    private static void onTick(MinecraftServer server, CallbackInfo ci) {
        server.getProfiler().push("ip_entity_tracking_tick_fixed");
        // All levels in this tick start from the same rotated offset.
        int first = firstTracker++;

        for (ServerLevel world : server.getAllLevels()) {
            // Each level's pass runs inside PacketRedirection.withForceRedirect for that level. A
            // `return` inside the lambda ends only that level's pass, and the loop goes on to the
            // next level.
            PacketRedirection.withForceRedirect(world, () -> {
                try {
                    ChunkMap chunkMap = world.getChunkSource().chunkMap;
                    IEChunkMap ieChunkMap = (IEChunkMap) chunkMap;
                    Int2ObjectMap<?> entityTrackerMap = ieChunkMap.ip_getEntityTrackerMap();

                    if (entityTrackerMap == null) {
                        LOGGER.warn("Entity tracker map is null for world {}", world.dimension().location());
                        return;
                    }

                    DistanceManager distanceManager = chunkMap.getDistanceManager();

                    // Safely snapshot the values
                    Object[] trackers;
                    try {
                        // Working on an array copy means changes to the map during the pass do not
                        // affect the iteration. A failed copy skips this level for this tick.
                        trackers = entityTrackerMap.values().toArray();
                    } catch (NullPointerException | ArrayStoreException | ConcurrentModificationException e) {
                        int skips = skipCounter.incrementAndGet();
                        // Logging happens on the 1st, 101st, 201st and later skips, which limits
                        // the spam. For example, skips 2 to 100 stay silent.
                        if (skips % LOG_INTERVAL == 1) {
                            LOGGER.warn(
                                    "Entity sync skipped {} times for {} due to concurrent modifications ({})",
                                    skips,
                                    world.dimension().location(),
                                    e.getClass().getSimpleName()
                            );
                        }
                        return;
                    }

                    skipCounter.set(0);
                    // The budget is measured per level, so each level gets its own 40 ms.
                    long budgetStart = System.nanoTime();

                    for (int i = 0; i < trackers.length; i++) {
                        // floorMod keeps the index in range even after firstTracker wraps to a
                        // negative value. For example, with 5 trackers and first = 7, the pass
                        // visits indexes 2, 3, 4, 0 and 1.
                        Object obj = trackers[Math.floorMod(first + i, trackers.length)];
                        // The clock is checked before each tracker, so one slow tracker can still
                        // overrun the budget. Trackers after the cutoff wait for a later tick.
                        if (System.nanoTime() - budgetStart > BUDGET_NS) {
                            LOGGER.warn(
                                    "Entity sync budget exceeded for {}, skipping remaining {} trackers",
                                    world.dimension().location(),
                                    trackers.length
                            );
                            return;
                        }

                        try {
                            if (obj == null) continue;

                            IETrackedEntity ieTrackedEntity = (IETrackedEntity) obj;
                            long chunkPos = ieTrackedEntity.ip_getEntity().chunkPosition().toLong();

                            // Entities outside the entity-ticking range are skipped and get no
                            // change packets this tick.
                            if (distanceManager.inEntityTickingRange(chunkPos)) {
                                ieTrackedEntity.ip_sendChanges();
                            }
                        } catch (Exception e) {
                            LOGGER.warn("Error processing entity tracker in {}: {}",
                                    world.dimension().location(), e.getMessage());
                        }
                    }
                } catch (Exception e) {
                    LOGGER.error("Critical error in entity sync for world {}: {}",
                            world.dimension().location(), e.getMessage(), e);
                }
            });
        }

        server.getProfiler().pop();
        // Cancelling stops the original EntitySync.tick body from running as well, so entities are
        // not synced twice.
        ci.cancel();
    }
}
