package net.dalnofen.tdwcm.mixin;

import java.util.concurrent.atomic.AtomicBoolean;

import net.minecraft.server.MinecraftServer;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import qouteall.imm_ptl.core.teleportation.ServerTeleportationManager;

/**
 * Guards ServerTeleportationManager.tick() against recursive calls.
 */

@Mixin(ServerTeleportationManager.class)
public class IPTeleportationFix {

    private static final Logger LOGGER = LoggerFactory.getLogger("IPTeleportationFix");

    /**
     * One flag for the whole process, held from this hook until the original tick returns.
     */
    private static final AtomicBoolean isRunning = new AtomicBoolean(false);

    private static final long BUDGET_NS = 40_000_000L; // 40ms

    /**
     * Adds recursion guard and time budget check.
     */
    @Inject(method = "tick", at = @At("HEAD"), cancellable = true, remap = false)
    private static void onTick(MinecraftServer server, CallbackInfo ci) {

        // If the flag is already set, this call is cancelled instead of entering the tick again.
        if (!isRunning.compareAndSet(false, true)) {
            LOGGER.warn("ServerTeleportationManager.tick() was called recursively, skipping to prevent infinite loop");
            ci.cancel();
            return;
        }

        // start is taken right before the check, so the check measures only this hook's own time.
        long start = System.nanoTime();

        try {
            if (System.nanoTime() - start > BUDGET_NS) {
                LOGGER.warn("ServerTeleportationManager.tick() exceeded time budget, aborting");
                ci.cancel();
            }
        } finally {
            // Cleared here only when the tick is cancelled; otherwise onTickReturn clears it after
            // the original tick body.
            if (ci.isCancelled()) {
                isRunning.set(false);
            }
        }
    }

    @Inject(method = "tick", at = @At("RETURN"), remap = false)
    private static void onTickReturn(MinecraftServer server, CallbackInfo ci) {
        isRunning.set(false);
    }
}
