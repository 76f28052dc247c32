/*
 * JUnit tests for the /tardis command tree and the data the mod saves for each TARDIS. Each test
 * makes a TARDIS where the player stands, at its own coordinates, through newTardisAt, runs
 * commands through TestHost, and then checks both the live entities and the record read back from
 * tdwcm_data.json by saved. Reads of game state go through onMain. After each test the player is
 * taken out of any TARDIS. The helpers at the end find a TARDIS's records, parts and door portals.
 */
package net.dalnofen.tdwcm.commands.tardis;

import static net.dalnofen.tdwcm.TestHost.await;
import static net.dalnofen.tdwcm.TestHost.onMain;
import static net.dalnofen.tdwcm.TestHost.player;
import static net.dalnofen.tdwcm.TestHost.run;
import static net.dalnofen.tdwcm.TestHost.server;
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import net.dalnofen.tdwcm.TestHost;
import net.dalnofen.tdwcm.dimensions.DimensionRegister;
import net.dalnofen.tdwcm.entity.custom.portal.TardisDoorPortal;
import net.dalnofen.tdwcm.entity.custom.tardis.TardisParts;
import net.dalnofen.tdwcm.entity.custom.tardis.tardis_default.TardisDefault;
import net.dalnofen.tdwcm.entity.custom.tardis.tardis_default.TardisDoorDefault;
import net.dalnofen.tdwcm.entity.register.TardisChameleon;
import net.dalnofen.tdwcm.rendering.filter.FilterController;
import net.dalnofen.tdwcm.rendering.lighting.LightingManager;
import net.dalnofen.tdwcm.savedData.DataManager;
import net.dalnofen.tdwcm.savedData.JsonDataManager;
import net.dalnofen.tdwcm.savedData.tardismanager.TardisDoorManager;
import net.dalnofen.tdwcm.savedData.tardismanager.TardisEntityManager;
import net.dalnofen.tdwcm.savedData.tardismanager.TardisLightingManager;
import net.dalnofen.tdwcm.savedData.tardismanager.TardisMusicManager;
import net.dalnofen.tdwcm.savedData.tardismanager.TardisOwnerManager;
import net.dalnofen.tdwcm.savedData.tardismanager.TardisPartsManager;
import net.dalnofen.tdwcm.savedData.tardismanager.TardisPlayerManager;
import net.dalnofen.tdwcm.savedData.tardismanager.TardisPositionManager;
import net.dalnofen.tdwcm.sound.dynamic_sound.music.DynamicMusicSource;
import net.dalnofen.tdwcm.sound.dynamic_sound.music.DynamicPlaylistUtils;
import net.dalnofen.tdwcm.utils.ChunkUtils;
import net.dalnofen.tdwcm.utils.SafeYFinder;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.Vec3;

class TardisCommandTest {

    @AfterEach
    void leaveTardis() {
        onMain(() -> TardisPlayerManager.playerTardisExit(player()));
    }

    @Test
    void newTardisIsRecordedSpawnedAndOwned() {
        // The player's owned count before the new TARDIS; the test expects exactly one more id
        // afterwards.
        int before = onMain(() -> TardisOwnerManager.getTardisCount(player()));
        int id = newTardisAt(-20, -20);
        int[] owned = onMain(() -> TardisOwnerManager.getTardisIds(player()));
        assertEquals(before + 1, owned.length);
        JsonObject rec = saved(id);
        assertEquals(id, rec.get("id").getAsInt());
        assertEquals("minecraft:overworld", rec.get("dimension").getAsString());
        // The player was teleported to block centre -19.5, so the saved exterior x matches that
        // position.
        assertEquals(-19.5, rec.getAsJsonArray("pos").get(0).getAsDouble());
        Entity ext = entity(server().overworld(), rec.get("uuid_exterior").getAsString());
        assertTrue(ext instanceof TardisDefault);
        assertTrue(ext.position().distanceToSqr(new Vec3(-19.5, 64, -19.5)) < 1);
        assertFalse(ext.isInvisible());
        // Waits until exactly one live default exterior carries this id, so a duplicate spawn
        // would fail the test.
        await("one exterior", 5, () -> server().overworld().allEntities().stream()
                .filter(e -> e instanceof TardisDefault t && !t.isRemoved() && TardisEntityManager.getTardisId(t) == id).count() == 1);
        Entity door = entity(interiorLevel(), rec.get("uuid_interior").getAsString());
        assertTrue(door instanceof TardisDoorDefault);
        assertEquals(rec.getAsJsonArray("pos_interior").get(0).getAsDouble(), door.getX());
    }

    @Test
    void newTardisBeyondTheBorderLimitLeavesNothingBehind() {
        // Making one TARDIS first keeps the stored count at least 1, so the border size set below
        // is never zero.
        newTardisAt(25, -25);
        int count = onMain(() -> JsonDataManager.getJsonInt("tardis_count"));
        int owned = onMain(() -> TardisOwnerManager.getTardisCount(player()));
        long exteriors = onMain(() -> server().overworld().allEntities().stream().filter(e -> e instanceof TardisDefault).count());
        double size = onMain(() -> server().overworld().getWorldBorder().getSize());
        // The border is narrowed to count * 10000 blocks for one new command only, and the finally
        // block restores it even if the command throws. Afterwards the stored count, the stored
        // array's length, the owner's count and the number of exteriors must all be unchanged.
        onMain(() -> server().overworld().getWorldBorder().setSize(count * 10000.0));
        try {
            run("/tardis new Dev");
        } finally {
            onMain(() -> server().overworld().getWorldBorder().setSize(size));
        }
        assertEquals(count, onMain(() -> JsonDataManager.getJsonInt("tardis_count")));
        assertEquals(count, onMain(() -> JsonDataManager.getJsonObjectArray("tardis").size()));
        assertEquals(owned, onMain(() -> TardisOwnerManager.getTardisCount(player())));
        assertEquals(exteriors, onMain(() -> server().overworld().allEntities().stream().filter(e -> e instanceof TardisDefault).count()));
    }

    @Test
    void doorOpensPortalsThatCarryThePlayerInAndOut() {
        int id = newTardisAt(-20, 20);
        run("/tardis id " + id + " door true");
        assertTrue(saved(id).get("door_state").getAsBoolean());
        TardisDoorPortal out = portal(id, false);
        TardisDoorPortal in = portal(id, true);
        assertEquals(DimensionRegister.TARDIS_INTERIOR.getLevel().dimension(), out.getDestDim());
        assertEquals(Level.OVERWORLD, in.getDestDim());
        // The two portals must mirror each other: each one's destination lies within 1e-9 squared
        // of the other's origin.
        assertTrue(out.getDestPos().distanceToSqr(in.getOriginPos()) < 1e-9);
        assertTrue(in.getDestPos().distanceToSqr(out.getOriginPos()) < 1e-9);
        // The outer portal must start within 2 blocks of the exterior, which stands at block
        // centre -19.5 64 20.5.
        assertTrue(out.getOriginPos().distanceToSqr(new Vec3(-19.5, 64, 20.5)) < 4);

        assertTrue(onMain(() -> out.carry(player())));
        assertEquals(id, (int) onMain(() -> TardisPlayerManager.getPlayerTardisId(player())));
        assertTrue(onMain(() -> player().level() == interiorLevel()));
        assertTrue(onMain(() -> in.carry(player())));
        // Carrying back out sets the player's TARDIS id to 0, which stands for not being inside
        // any TARDIS.
        assertEquals(0, (int) onMain(() -> TardisPlayerManager.getPlayerTardisId(player())));

        run("/tardis id " + id + " door false");
        assertFalse(saved(id).get("door_state").getAsBoolean());
        await("door portals removed", 5, () -> portals(id).isEmpty());
    }

    @Test
    void dematerializeLandsAtTheDestination() {
        int id = newTardisAt(20, -20);
        Entity old = onMain(() -> TardisEntityManager.getTardisExterior(id));
        onMain(() -> {
            ServerLevel nether = server().getLevel(Level.NETHER);
            // A 7 by 7 stone floor at y 63, centred on -8 -8 in the Nether, gives the landing a
            // solid surface.
            for (int x = -11; x <= -5; x++)
                for (int z = -11; z <= -5; z++) nether.setBlock(new BlockPos(x, 63, z), Blocks.STONE.defaultBlockState(), 2);
        });
        run("/tardis id " + id + " destination minecraft:the_nether -8 64 -8 90 0");
        assertEquals("minecraft:the_nether", saved(id).get("destination_dimension").getAsString());
        // false dematerializes (then rematerializes at once); true only rematerializes a vanished TARDIS
        run("/tardis id " + id + " dematerialize false");
        // Right after the command, a negative demat_tick is expected. The wait then needs both the
        // saved dimension switched to the Nether and a demat_tick of exactly 33.
        assertTrue(saved(id).get("demat_tick").getAsInt() < 0);
        await("landing in the nether", 30, () -> "minecraft:the_nether".equals(record(id, "dimension"))
                && saved(id).get("demat_tick").getAsInt() == 33);
        Entity ext = onMain(() -> TardisEntityManager.getTardisExterior(id));
        assertEquals(Level.NETHER, ext.level().dimension());
        // The landing is the destination block's centre, -8 + 0.5 = -7.5 on x and z, with the
        // requested yaw of 90.
        assertTrue(ext.position().distanceToSqr(new Vec3(-7.5, 64, -7.5)) < 1e-9, ext.position().toString());
        assertEquals(90f, ext.getYRot());
        assertEquals(-7.5, saved(id).getAsJsonArray("pos").get(0).getAsDouble());
        await("old exterior removed", 5, old::isRemoved);
    }

    @Test
    void moveRespawnsEachPartAtItsNewPlace() {
        int id = newTardisAt(20, 20);
        Entity oldExt = onMain(() -> TardisEntityManager.getTardisExterior(id));
        Entity oldDoor = onMain(() -> TardisEntityManager.getTardisInterior(id));
        // a block beside the landing column, in the column that z -11.5 truncated toward zero would give
        onMain(() -> server().overworld().setBlock(new BlockPos(12, 64, -11), Blocks.STONE.defaultBlockState(), 2));
        // Moving the exterior and the interior each respawn a part. The new UUIDs must be saved in
        // the record, and the old entities must be removed.
        run("/tardis id " + id + " move exterior 12 64 -12 180 0 minecraft:overworld");
        run("/tardis id " + id + " move interior 10020 10 10040 0 0");
        Entity ext = onMain(() -> TardisEntityManager.getTardisExterior(id));
        Entity door = onMain(() -> TardisEntityManager.getTardisInterior(id));
        // The target z of -12 becomes block centre -11.5, and the interior coordinates likewise
        // gain 0.5 on x and z.
        assertEquals(new Vec3(12.5, 64, -11.5), ext.position());
        assertEquals(180f, ext.getYRot());
        assertEquals(new Vec3(10020.5, 10, 10040.5), door.position());
        assertEquals(interiorLevel(), door.level());
        JsonObject rec = saved(id);
        assertEquals(-11.5, rec.getAsJsonArray("pos").get(2).getAsDouble());
        assertEquals(10040.5, rec.getAsJsonArray("pos_interior").get(2).getAsDouble());
        assertEquals(ext.getStringUUID(), rec.get("uuid_exterior").getAsString());
        assertEquals(door.getStringUUID(), rec.get("uuid_interior").getAsString());
        await("old parts removed", 5, () -> oldExt.isRemoved() && oldDoor.isRemoved());
    }

    @Test
    void landingHelpersFindForcedChunksAndGiveUpOnBlockedHeadroom() {
        ServerLevel overworld = server().overworld();
        ChunkPos chunk = new ChunkPos(3, -2);
        // A chunk forced by ChunkUtils must read as force-loaded; it is released again so it does
        // not stay loaded for the rest of the run.
        onMain(() -> ChunkUtils.forceloadChunk(overworld, chunk));
        assertTrue(onMain(() -> ChunkUtils.isChunkForceloaded(overworld, chunk)));
        onMain(() -> ChunkUtils.unForceloadChunk(overworld, chunk));
        // a block over the head of the only spot on the floor: no safe spawn height
        onMain(() -> overworld.setBlock(new BlockPos(-30, 65, -30), Blocks.STONE.defaultBlockState(), 2));
        // findSafeSpawnY signals that no height was found by returning -1.
        assertEquals(-1, onMain(() -> SafeYFinder.findSafeSpawnY(overworld, -30, -30, 64)));
    }

    @Test
    void chameleonIsSavedAndShownUnknownOnesRefused() {
        int id = newTardisAt(0, -25);
        run("/tardis id " + id + " chameleon hartnell massacre");
        assertEquals("hartnell", saved(id).get("cameleon").getAsString());
        assertEquals("massacre", saved(id).get("variant").getAsString());
        for (TardisParts part : parts(id)) {
            // Both the exterior and the interior door must show the saved chameleon and variant.
            assertEquals("hartnell", onMain(() -> part.getChameleon().getName()));
            assertEquals("massacre", onMain(part::getVariant));
        }
        assertEquals(List.of("[chat] Unknown chameleon: nosuch"), run("/tardis id " + id + " chameleon nosuch"));
        assertEquals(List.of("[chat] Unknown variant: nosuch"), run("/tardis id " + id + " chameleon hartnell nosuch"));
        // Direct calls with unknown names must leave the saved chameleon and variant as they were,
        // just as the command refusals above do.
        onMain(() -> TardisChangeChameleon.changeChameleonVariant(id, "hartnell", "nosuch"));
        onMain(() -> TardisChangeChameleon.changeChameleon(id, "nosuch"));
        assertEquals("hartnell", saved(id).get("cameleon").getAsString());
        assertEquals("massacre", saved(id).get("variant").getAsString());
        // the glow layer renderer reads a variant's own glowing layer
        ResourceLocation glow = ResourceLocation.parse("tdwcm:textures/glow.png");
        // addVariant returns the chameleon, so the call can be chained; the lookup by variant name
        // must give back the same glow texture.
        assertEquals(glow, new TardisChameleon("x", "", "", List.of(), null).addVariant("v", glow).getGlowingLayer("v"));
    }

    @Test
    void flightIsSavedAndSetOnTheParts() {
        int id = newTardisAt(0, 25);
        // the exterior stands on the floor and lands again on the next tick, so look at once
        boolean[] state = onMain(() -> {
            server().getCommands().performPrefixedCommand(player().createCommandSourceStack(), "tardis id " + id + " flight true");
            List<TardisParts> parts = List.of(TardisEntityManager.getTardisExterior(id), TardisEntityManager.getTardisInterior(id));
            // The three flags are packed into one array so the saved record and both parts can be
            // read in the same main-thread task as the command.
            return new boolean[] {saved(id).get("in_flight").getAsBoolean(), parts.get(0).getInFlight(), parts.get(1).getInFlight()};
        });
        assertArrayEquals(new boolean[] {true, true, true}, state);
    }

    @Test
    void musicFilterAndLightingAreSavedAndSentToThePlayerInside() {
        int id = newTardisAt(-25, 0);
        run("/tardis id " + id + " door true");
        TardisDoorPortal out = portal(id, false);
        // an unknown name plays nothing and disconnects nobody, on entry or afterwards
        run("/tardis id " + id + " music No Such Track");
        // Marks how many messages the host had shown before entry, so the check below only looks
        // at those that came after.
        int from = TestHost.host().shown.size();
        onMain(() -> out.carry(player()));
        run("/tardis id " + id + " music 1st Doctor Theme");
        assertEquals("1st Doctor Theme", record(id, "music"));
        await("theme played", 5, () -> {
            DynamicMusicSource source = DynamicPlaylistUtils.MUSIC_MANAGER.getDynamicMusicSource();
            return source != null && source.getName().equals("1st Doctor Theme");
        });
        // The shown list is copied before slicing, so messages added while the stream runs do not
        // affect the check. No line since the mark may report a disconnect.
        assertFalse(List.copyOf(TestHost.host().shown).subList(from, TestHost.host().shown.size()).stream().anyMatch(l -> l.startsWith("[disconnected]")));
        run("/tardis id " + id + " music #mute");
        assertEquals("#mute", record(id, "music"));
        await("music stopped", 5, () -> !DynamicPlaylistUtils.MUSIC_MANAGER.isMusicPlaying());
        run("/tardis id " + id + " filter cathod");
        assertEquals("cathod", record(id, "filter"));
        await("filter on", 5, () -> FilterController.FILTER_MANAGER.isFilterActive()
                && FilterController.FILTER_MANAGER.getCurrentFilter().getName().equals("cathod"));
        run("/tardis id " + id + " filter none");
        // Choosing no filter is stored as #none, and the lighting value is saved as the string
        // 0.5.
        assertEquals("#none", record(id, "filter"));
        await("filter cleared", 5, () -> !FilterController.FILTER_MANAGER.isFilterActive());
        run("/tardis id " + id + " lighting 0.5");
        assertEquals("0.5", record(id, "lighting"));
        await("darkness eased to 0.5", 10, () -> Math.abs(LightingManager.getIntensity() - 0.5f) < 0.01f);
    }

    @Test
    void commandsOnUnknownIdsWriteNothing() {
        // Five past a freshly made id is an id that no TARDIS has yet. The last assertion also
        // expects tardis_count to be one more than the newest id.
        int unknown = newTardisAt(10, 0) + 5;
        for (String line : List.of("door true", "music #mute", "chameleon hartnell", "dematerialize false")) {
            run("/tardis id " + unknown + " " + line);
            // Id 0 is rejected by the argument's minimum of 1 before any command code runs, and
            // the first output line is that error.
            assertEquals("[chat] Integer must not be less than 1, found 0", run("/tardis id 0 " + line).get(0));
        }
        // Record 0 of the stored array must stay an empty object after all these commands.
        assertEquals(Set.of(), saved(0).keySet(), "placeholder record 0 was written");
        assertEquals(unknown - 4, onMain(() -> JsonDataManager.getJsonInt("tardis_count")));
    }

    @Test
    void argumentsOutOfBoundsAreRefused() {
        int id = newTardisAt(25, 0);
        run("/tardis id " + id + " lighting 0.25");
        // 1.5 is above the lighting argument's maximum of 1.0; the earlier value of 0.25 must
        // still be stored.
        assertEquals("[chat] Float must not be more than 1.0, found 1.5", run("/tardis id " + id + " lighting 1.5").get(0));
        assertEquals(0.25, saved(id).get("lighting").getAsDouble());
    }

    @Test
    void storeReloadsFromDiskWithTheSameValues() {
        int id = newTardisAt(-25, 25);
        run("/tardis id " + id + " music 2nd Doctor Theme");
        run("/tardis id " + id + " lighting 0.25");
        run("/tardis id " + id + " chameleon hartnell rebrushed");
        run("/tardis id " + id + " door true");
        // Dropping the DataManager instance makes the getters below load from disk, so each value
        // checks what was written, not what was cached.
        onMain(DataManager::clearInstance);
        assertEquals("2nd Doctor Theme", onMain(() -> TardisMusicManager.getTardisMusic(id).getName()));
        assertEquals(0.25f, onMain(() -> TardisLightingManager.getTardisLighting(id)));
        assertEquals("rebrushed", onMain(() -> TardisPartsManager.getTardisCameleonVariant(id)));
        assertTrue(onMain(() -> TardisDoorManager.isTardisDoorOpen(id)));
        assertEquals(-24.5, onMain(() -> TardisPositionManager.getTardisPos(id).x()));
        // Closes the door this test opened.
        run("/tardis id " + id + " door false");
    }

    /**
     * Resets the player, teleports them to the centre of block x, z at y 64 in the overworld, and
     * creates a TARDIS there. It returns the new id.
     */
    private static int newTardisAt(int x, int z) {
        TestHost.resetPlayer();
        onMain(() -> player().teleportTo(server().overworld(), x + 0.5, 64, z + 0.5, Set.of(), 0, 0));
        return TestHost.newTardis(player());
    }

    private static JsonObject saved(int id) {
        // the mod rewrites the whole file on each change, also from timer threads: retry a torn read
        for (int attempt = 0; ; attempt++) {
            try {
                String json = Files.readString(TestHost.WORLD.resolve("tdwcm_data.json"));
                return JsonParser.parseString(json).getAsJsonObject().getAsJsonArray("tardis").get(id).getAsJsonObject();
            } catch (IOException | RuntimeException e) {
                if (attempt == 20) throw new IllegalStateException(e);
                try { Thread.sleep(10); } catch (InterruptedException ie) { throw new IllegalStateException(ie); }
            }
        }
    }

    private static String record(int id, String key) {
        return saved(id).get(key).getAsString();
    }

    private static ServerLevel interiorLevel() {
        return (ServerLevel) DimensionRegister.TARDIS_INTERIOR.getLevel();
    }

    private static Entity entity(ServerLevel level, String uuid) {
        return onMain(() -> level.getEntity(UUID.fromString(uuid)));
    }

    private static List<TardisParts> parts(int id) {
        return onMain(() -> List.of(TardisEntityManager.getTardisExterior(id), TardisEntityManager.getTardisInterior(id)));
    }

    /**
     * Scans every loaded level for live door portals belonging to the given TARDIS. It returns an
     * empty list when none are found.
     */
    private static List<TardisDoorPortal> portals(int id) {
        List<TardisDoorPortal> found = new ArrayList<>();
        for (ServerLevel level : server().getAllLevels())
            for (Entity e : level.allEntities())
                if (e instanceof TardisDoorPortal p && p.getTardisId() == id && !p.isRemoved()) found.add(p);
        return found;
    }

    /**
     * Returns the first live portal whose interior flag matches, the one inside the TARDIS or the
     * one outside. It throws if there is none, for example when the door is closed.
     */
    private static TardisDoorPortal portal(int id, boolean interior) {
        return onMain(() -> portals(id).stream().filter(p -> p.isTardisInterior() == interior).findFirst().orElseThrow());
    }
}
