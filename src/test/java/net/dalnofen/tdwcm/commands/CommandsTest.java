/*
 * JUnit tests for the mod's server commands (animate, despawn, shake and tdwcm) and its client
 * commands (tdwcmc filter and darkness), each run through TestHost.run, whose returned lines are
 * searched with has. Results are checked in game state on both sides: GeckoLib animation
 * controllers, block entities, the client player's persistent data, the filter registry and the
 * lighting manager. The refusal tests pin the exact error text for bad targets, unknown names and
 * out-of-range numbers. The filter tests clear the active filters before or after use, because
 * that registry outlives a single test.
 */
package net.dalnofen.tdwcm.commands;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.Test;

import net.dalnofen.tdwcm.TestHost;
import net.dalnofen.tdwcm.block.ModBlocks;
import net.dalnofen.tdwcm.block.entity.plexus_door.PlexusDoorEntity;
import net.dalnofen.tdwcm.block.register.PlexusRegister;
import net.dalnofen.tdwcm.entity.ModEntities;
import net.dalnofen.tdwcm.entity.custom.gui_display.GuiDisplayEntity;
import net.dalnofen.tdwcm.entity.custom.tardis.TardisPartsExterior;
import net.dalnofen.tdwcm.item.ModItems;
import net.dalnofen.tdwcm.item.tardis_key.TardisKeyItem;
import net.dalnofen.tdwcm.rendering.filter.RegisteredFilters;
import net.dalnofen.tdwcm.rendering.filter.ScreenFilter;
import net.dalnofen.tdwcm.rendering.lighting.LightingManager;
import net.dalnofen.tdwcm.savedData.Variables;
import net.dalnofen.tdwcm.savedData.tardismanager.TardisEntityManager;
import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.DoubleBlockHalf;
import net.minecraft.world.phys.Vec3;
import software.bernie.geckolib.animatable.GeoAnimatable;

class CommandsTest {

    /**
     * Looks up the GeckoLib animation manager for the given instance id in the animatable's cache,
     * then returns the animation last triggered on its controller named "anim". Entities pass
     * their entity id; the block entity test passes 0.
     */
    static String triggered(GeoAnimatable animatable, long id) {
        return animatable.getAnimatableInstanceCache().getManagerForId(id).getAnimationControllers().get("anim").getTriggeredAnimation();
    }

    static int newTardis() {
        return TestHost.newTardis(TestHost.player());
    }

    /**
     * Looks for text as a substring of any line rather than an exact match, so formatting around a
     * message does not matter. It is false for an empty list.
     */
    static boolean has(List<String> lines, String text) {
        return lines.stream().anyMatch(l -> l.contains(text));
    }

    /**
     * Reads the client-side player, not the server one. The camera counts as shaking when any one
     * of the three shake floats stored in its persistent data is non-zero, and a missing key reads
     * as 0.
     */
    static boolean shaking() {
        CompoundTag data = Minecraft.getInstance().player.getPersistentData();
        return data.getFloat("data_shake_pitch") != 0 || data.getFloat("data_shake_yaw") != 0 || data.getFloat("data_shake_roll") != 0;
    }

    @Test
    void animateEntityAndConsole() {
        TestHost.resetPlayer();
        TardisPartsExterior exterior = TardisEntityManager.getTardisExterior(newTardis());
        TestHost.run("/animate entity " + exterior.getStringUUID() + " close");
        assertEquals("close", triggered(exterior, exterior.getId()));

        BlockPos pos = new BlockPos(2000, 64, 2000);
        // A console block is placed far from other tests' positions, so the block form of /animate
        // can address it by coordinates.
        TestHost.onMain(() -> TestHost.server().overworld().setBlock(pos, ModBlocks.CONSOLE.get().defaultBlockState(), 3));
        TestHost.run("/animate block 2000 64 2000 spawn");
        assertEquals("spawn", triggered((GeoAnimatable) TestHost.server().overworld().getBlockEntity(pos), 0));
    }

    @Test
    void despawnRemovesEntitiesButNotPlayers() {
        TestHost.resetPlayer();
        GuiDisplayEntity display = TestHost.onMain(() -> {
            GuiDisplayEntity e = new GuiDisplayEntity(ModEntities.GUI_DISPLAY_ENTITY.get(), TestHost.server().overworld());
            e.setPos(3.5, 64, 3.5);
            TestHost.server().overworld().addFreshEntity(e);
            return e;
        });
        // The despawn is first aimed at the host player by name. Later assertions show this must
        // neither remove the player nor drop them from the player list.
        TestHost.run("/despawn Dev");
        TestHost.run("/despawn " + display.getStringUUID());
        TestHost.await("display despawned", 5, display::isRemoved);
        assertFalse(TestHost.player().isRemoved());
        assertTrue(TestHost.server().getPlayerList().getPlayers().contains(TestHost.player()));
    }

    @Test
    void shakeMovesCameraUntilCancelled() {
        TestHost.resetPlayer();
        TestHost.run("/shake Dev set 2 1 0 2 400 2");
        TestHost.await("camera shaking", 5, CommandsTest::shaking);
        TestHost.run("/shake Dev cancel");
        // The shake must stop on the client, and the server-side CAMERASHAKE collection must also
        // be empty.
        TestHost.await("camera still", 5, () -> !shaking() && Variables.CAMERASHAKE.isEmpty());
    }

    @Test
    void tdwcmKeyPlexusAndStructureInfo() {
        TestHost.resetPlayer();
        // With no key in hand, the key command fails with the failure message. Once a key is
        // placed in the main hand, the same command binds it to id 5.
        assertTrue(has(TestHost.run("/tdwcm key Dev 5"), "chat.tdwcm.failure_tardis_key"));
        TestHost.onMain(() -> TestHost.player().setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(ModItems.TARDISKEY.get())));
        TestHost.run("/tdwcm key Dev 5");
        assertEquals(5, TardisKeyItem.getTardisKeyID(TestHost.player().getMainHandItem()));

        var level = TestHost.server().overworld();
        BlockPos a = new BlockPos(3000, 64, 3000), b = new BlockPos(3004, 64, 3000);
        // One plexus set command places two linked doors. Each door stores the other's block
        // centre and facing, so for b at 3004 64 3000, door a's destination is 3004.5 64 3000.5
        // facing SOUTH.
        TestHost.run("/tdwcm plexus set hickory 3000 64 3000 north 3004 64 3000 south");
        BlockState lower = level.getBlockState(a), upper = level.getBlockState(a.above());
        assertTrue(lower.is(ModBlocks.PLEXUS_DOOR.get()) && upper.is(ModBlocks.PLEXUS_DOOR.get()));
        assertEquals(Direction.NORTH, lower.getValue(BlockStateProperties.HORIZONTAL_FACING));
        assertEquals(DoubleBlockHalf.UPPER, upper.getValue(BlockStateProperties.DOUBLE_BLOCK_HALF));
        PlexusDoorEntity doorA = (PlexusDoorEntity) level.getBlockEntity(a), doorB = (PlexusDoorEntity) level.getBlockEntity(b);
        assertEquals(PlexusRegister.ZONE_HICKORY, doorA.getZone());
        assertEquals(new Vec3(3004.5, 64, 3000.5), doorA.getDestinationPos());
        assertEquals(Direction.SOUTH, doorA.getDestinationFacing());
        assertEquals(PlexusRegister.ZONE_HICKORY, doorB.getZone());
        assertEquals(new Vec3(3000.5, 64, 3000.5), doorB.getDestinationPos());
        assertEquals(Direction.NORTH, doorB.getDestinationFacing());

        // Editing the door at a changes its zone and destination id in place; the doorA block
        // entity fetched earlier shows the new values.
        TestHost.run("/tdwcm plexus edit angel-scream 3000 64 3000 2");
        assertEquals(PlexusRegister.ANGEL_SCREAM, doorA.getZone());
        assertEquals(2, doorA.getDestinationId());

        // The scan box runs from 2999 60 2999 to 3005 70 3001, which encloses both doors. The
        // output must list one of each facing and a count of 2.
        List<String> scan = TestHost.run("/tdwcm plexus scan hickory 2999 60 2999 3005 70 3001");
        assertTrue(has(scan, "| Facing: NORTH") && has(scan, "| Facing: SOUTH") && has(scan, "Plexus doors found: 2"), scan.toString());

        // The corner coordinates are inclusive, so 0 to 99 gives 100 blocks, 0 to 10 gives 11 and
        // 0 to 47 gives 48.
        assertTrue(has(TestHost.run("/tdwcm structure info 0 0 0 99 10 47"),
                "Structure Size: 100x11x48 blocks | Chunks: 3x1x1 (3 total files)"));
    }

    @Test
    void clientFilterAndDarkness() {
        // Clears first, so filters left by earlier tests cannot change the reported count of
        // active filters.
        TestHost.run("/tdwcmc filter clear");
        assertTrue(has(TestHost.run("/tdwcmc filter add noir 0.5"), "Added noir filter (Total active: 1)"));
        assertEquals(List.of(RegisteredFilters.NOIR), RegisteredFilters.getActiveFilters());
        // The list line carries Minecraft section-sign colour codes around the name and intensity;
        // the intensity is shown with two decimals.
        assertTrue(has(TestHost.run("/tdwcmc filter list"), "1. §fnoir §7(intensity: 0.50)"));
        TestHost.run("/tdwcmc filter intensity 0.25");
        assertEquals(0.25f, RegisteredFilters.NOIR.getIntensity());
        assertTrue(has(TestHost.run("/tdwcmc filter remove noir"), "Removed noir filter (0 remaining)"));
        assertTrue(RegisteredFilters.getActiveFilters().isEmpty());
        TestHost.run("/tdwcmc filter add classic");
        TestHost.run("/tdwcmc filter add cathod");
        assertTrue(has(TestHost.run("/tdwcmc filter clear"), "Cleared 2 filter(s)"));
        assertTrue(RegisteredFilters.getActiveFilters().isEmpty());

        assertTrue(has(TestHost.run("/tdwcmc darkness 0.4"), "Set darkness intensity to 0.40"));
        assertEquals(0.4f, LightingManager.getIntensity());
        TestHost.run("/tdwcmc darkness reset");
        assertEquals(0f, LightingManager.getIntensity());
    }

    @Test
    void refusals() {
        TestHost.resetPlayer();
        // Each refusal is checked by its message. For the bad facing, the block at the source
        // position must also stay unset, so nothing is placed half-way.
        assertTrue(has(TestHost.run("/shake @e cancel"), "Only players may be affected"));
        assertTrue(has(TestHost.run("/tdwcm key @a 5"), "Only one player is allowed"));
        assertTrue(has(TestHost.run("/tdwcm plexus set nowhere 0 64 0 north 4 64 0 south"), "Unknown plexus zone: nowhere"));
        assertTrue(has(TestHost.run("/tdwcm plexus set hickory 0 80 0 up 4 80 0 south"), "Unknown facing: up"));
        assertFalse(TestHost.server().overworld().getBlockState(new BlockPos(0, 80, 0)).is(ModBlocks.PLEXUS_DOOR.get()));
        assertTrue(has(TestHost.run("/tdwcm plexus edit hickory 0 90 0 1"), "No plexus door at 0 90 0"));
        assertTrue(has(TestHost.run("/tdwcmc filter add sepia"), "Unknown filter type: sepia"));
        TestHost.run("/tdwcmc filter clear");
        assertTrue(has(TestHost.run("/tdwcmc filter remove noir"), "Filter noir is not active"));
        // 2 is above the darkness argument's maximum of 1.0, so Brigadier's range check rejects it
        // before the command runs.
        assertTrue(has(TestHost.run("/tdwcmc darkness 2"), "Float must not be more than 1.0"));
        TestHost.run("/shake Dev cancel");
        TestHost.await("no shakes", 5, Variables.CAMERASHAKE::isEmpty);
        // With nothing shaking, a further cancel must produce no output at all.
        assertEquals(List.of(), TestHost.run("/shake Dev cancel"));
    }

    @Test
    void plexusSetWithDestinationOutsideWorldPlacesNothing() {
        // The destination's y of 400 is outside the world. The command must not fail with the
        // generic error text and must place no door at the source.
        List<String> shown = TestHost.run("/tdwcm plexus set hickory 0 100 0 north 4 400 0 south");
        assertFalse(has(shown, "An unexpected error"), shown.toString());
        assertFalse(TestHost.server().overworld().getBlockState(new BlockPos(0, 100, 0)).is(ModBlocks.PLEXUS_DOOR.get()));
    }

    @Test
    void filterIntensityReachesSeveralActiveFilters() {
        TestHost.run("/tdwcmc filter clear");
        TestHost.run("/tdwcmc filter add noir 0.5");
        TestHost.run("/tdwcmc filter add classic 0.5");
        try {
            // One intensity command must change every active filter, not just the first or the
            // latest one.
            TestHost.run("/tdwcmc filter intensity 0.2");
            assertEquals(0.2f, RegisteredFilters.NOIR.getIntensity());
            assertEquals(0.2f, RegisteredFilters.CLASSIC.getIntensity());
        } finally {
            TestHost.run("/tdwcmc filter clear");
        }
    }

    @Test
    void aFilterPlayedAgainDuringItsFadeOutStaysAtFullStrength() throws InterruptedException {
        ScreenFilter noir = RegisteredFilters.NOIR;
        // Play, fading stop, then play again, all in one main-thread task, so no tick runs between
        // them. The one-second sleep gives a fade time to run before the intensity is read.
        TestHost.onMain(() -> {
            noir.play(false);
            noir.stop(true);
            noir.play(false);
        });
        Thread.sleep(1000);
        try {
            assertEquals(1f, noir.getIntensity());
        } finally {
            TestHost.run("/tdwcmc filter clear");
        }
    }
}
