/*
 * JUnit tests that drive a running game through TestHost, covering how TARDIS keys bind, lock and
 * unlock, how door clicks are checked against security settings, how a key used on a door frame
 * moves the interior door, and how plexus doors open in pairs, carry the player between zones and
 * close again. Most actions go through the player and statically imported key helpers, and world
 * changes run on the main thread through TestHost.onMain. Each test starts with resetPlayer and a
 * fresh TARDIS. The tests that enter the interior return the player in a finally block, so a
 * failure does not leave later tests inside.
 */
package net.dalnofen.tdwcm.block;

import static net.dalnofen.tdwcm.item.TardisKeyItemTest.*;
import static org.junit.jupiter.api.Assertions.*;

import java.util.List;
import java.util.UUID;

import org.junit.jupiter.api.Test;

import com.mojang.authlib.GameProfile;

import net.dalnofen.tdwcm.TestHost;
import net.dalnofen.tdwcm.block.entity.plexus_door.PlexusDoorEntity;
import net.dalnofen.tdwcm.block.register.PlexusRegister;
import net.dalnofen.tdwcm.block.register.PlexusZone;
import net.dalnofen.tdwcm.entity.custom.portal.PlexusPortal;
import net.dalnofen.tdwcm.item.tardis_key.TardisKeyItem;
import net.dalnofen.tdwcm.rendering.filter.FilterController;
import net.dalnofen.tdwcm.rendering.filter.RegisteredFilters;
import net.dalnofen.tdwcm.rendering.lighting.LightingManager;
import net.dalnofen.tdwcm.savedData.tardismanager.TardisCompanionManager;
import net.dalnofen.tdwcm.savedData.tardismanager.TardisDematManager;
import net.dalnofen.tdwcm.savedData.tardismanager.TardisDimensionManager;
import net.dalnofen.tdwcm.savedData.tardismanager.TardisDoorManager;
import net.dalnofen.tdwcm.savedData.tardismanager.TardisEntityManager;
import net.dalnofen.tdwcm.savedData.tardismanager.TardisPlexusManager;
import net.dalnofen.tdwcm.savedData.tardismanager.TardisPortalManager;
import net.dalnofen.tdwcm.savedData.tardismanager.TardisSecurityManager;
import net.dalnofen.tdwcm.sound.dynamic_sound.music.DynamicPlaylistUtils;
import net.dalnofen.tdwcm.sound.dynamic_sound.music.RegisteredDynamicMusic;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.DoorBlock;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

class TardisDoorsTest {
    /**
     * Opens the door of TARDIS id by command and waits until the exterior's door portal exists. It
     * then carries the host player through that portal on the main thread and asserts that the
     * carry succeeded. Tests that need the player inside the interior dimension call this first.
     */
    static void enter(int id) {
        TestHost.run("/tardis id " + id + " door true");
        Entity ex = TardisEntityManager.getTardisExterior(id);
        TestHost.await("the door portal", 5, () -> TardisPortalManager.getTardisPartsPortal((LivingEntity) ex) != null);
        assertTrue(TestHost.onMain(() -> TardisPortalManager.getTardisPartsPortal((LivingEntity) ex).carry(TestHost.player())));
    }

    @Test
    void keyBindsLocksAndDoorsOpenAndClose() {
        TestHost.resetPlayer();
        int id = newTardis();
        Entity exterior = TardisEntityManager.getTardisExterior(id), interior = TardisEntityManager.getTardisInterior(id);
        ServerPlayer player = TestHost.player();
        // The key is made with id -1, so it is unbound; the first click on the exterior binds it
        // to this TARDIS, which the next assertion checks.
        ItemStack key = key(-1);
        hold(key);
        click(player, exterior);
        assertEquals(id, TardisKeyItem.getTardisKeyID(key));
        // A second click with the now-bound key locks the TARDIS, and the only message shown is
        // the lock hotbar text.
        assertEquals(List.of("[hotbar] hotbar.tdwcm.tardis_lock"), click(player, exterior));
        assertTrue(TardisDoorManager.isTardisLocked(id));

        hold(ItemStack.EMPTY);
        // An empty hand on the locked interior door is refused with a locked message and leaves
        // the door shut.
        assertEquals(List.of("[hotbar] The Tardis is locked."), click(player, interior));
        assertFalse(TardisDoorManager.isTardisDoorOpen(id));
        hold(key);
        assertEquals(List.of("[hotbar] hotbar.tdwcm.tardis_unlock"), click(player, interior));
        hold(ItemStack.EMPTY);
        // Once unlocked, an empty-hand click on the interior door is enough to open it.
        click(player, interior);
        assertTrue(TardisDoorManager.isTardisDoorOpen(id));
        // The exterior is clicked again on each poll rather than once, because the test expects a
        // close attempt to take effect only after a cooldown; the wait ends on the first poll that
        // finds the door closed.
        TestHost.await("the door closes by hand after its cooldown", 3, () -> {
            exterior.interactAt(player, Vec3.ZERO, InteractionHand.MAIN_HAND);
            return !TardisDoorManager.isTardisDoorOpen(id);
        });
    }

    @Test
    void securityLevels() {
        TestHost.resetPlayer();
        int id = newTardis();
        Entity exterior = TardisEntityManager.getTardisExterior(id);
        ServerPlayer owner = TestHost.player();
        // A second, offline player with a name-based UUID, so the same name always gives the same
        // id and that player is never the owner.
        ServerPlayer other = TestHost.onMain(() -> new ServerPlayer(TestHost.server(), TestHost.server().overworld(),
                new GameProfile(UUID.nameUUIDFromBytes("Other".getBytes()), "Other")));
        String refused = "[hotbar] hotbar.tdwcm.permissions";
        // The owner's permission level drops to 0 so that operator rights cannot let the owner
        // through the checks; the finally block puts it back to 4.
        TestHost.onMain(() -> owner.setPermissionLevel(0));
        try {
            ItemStack blank = key(-1);
            other.setItemInHand(InteractionHand.MAIN_HAND, blank);
            // A non-owner holding a blank key is refused, and the key must stay unbound rather
            // than being bound to someone else's TARDIS.
            assertEquals(List.of(refused), click(other, exterior));
            assertTrue(TardisKeyItem.isTardisKeyNull(blank));
            ItemStack ownerKey = key(-1);
            hold(ownerKey);
            click(owner, exterior);
            assertEquals(id, TardisKeyItem.getTardisKeyID(ownerKey));

            other.setItemInHand(InteractionHand.MAIN_HAND, key(id));
            // With key permissions set to companions, a correctly bound key is not enough: the
            // stranger is refused and the lock state does not change until addCompanion makes them
            // a companion.
            TestHost.onMain(() -> TardisSecurityManager.setKeyPermissions(id, TardisSecurityManager.COMPANIONS));
            assertEquals(List.of(refused), click(other, exterior));
            assertFalse(TardisDoorManager.isTardisLocked(id));
            TestHost.onMain(() -> TardisCompanionManager.addCompanion(id, other));
            click(other, exterior);
            assertTrue(TardisDoorManager.isTardisLocked(id));

            // In key-only mode the owner's empty hand is refused with the key-only message, while
            // the companion's key still works and the door ends up open.
            TestHost.onMain(() -> TardisSecurityManager.setKeyOnly(id, true));
            hold(ItemStack.EMPTY);
            assertEquals(List.of("[hotbar] hotbar.tdwcm.tardis_key_only"), click(owner, exterior));
            click(other, exterior);
            assertTrue(TardisDoorManager.isTardisDoorOpen(id));

            // The key is used on a block on the main thread; the other player must get the
            // permissions refusal and the TARDIS must still be present afterwards.
            TestHost.onMain(() -> other.getMainHandItem().useOn(new UseOnContext(other.level(), other, InteractionHand.MAIN_HAND,
                    other.getMainHandItem(), new BlockHitResult(Vec3.ZERO, Direction.UP, new BlockPos(9, 63, -9), false))));
            assertTrue(other.shown.contains(refused));
            assertTrue(TardisDematManager.isPresent(id));
        } finally {
            TestHost.onMain(() -> owner.setPermissionLevel(4));
        }
    }

    @Test
    void keyOnDoorFrameMovesTheInteriorDoor() {
        TestHost.resetPlayer();
        int id = newTardis();
        try {
            enter(id);
            ServerLevel interior = (ServerLevel) TardisDimensionManager.getTardisInteriorDimension();
            int c = TardisPlexusManager.getTardisCenterPos(id);
            // The frame is placed relative to the TARDIS centre position in the interior. Setting
            // two door blocks, one above the other, makes a full-height frame at that spot.
            BlockPos frame = new BlockPos(c + 8, 20, c - 6);
            TestHost.onMain(() -> {
                interior.setBlock(frame, ModBlocks.TARDIS_DOOR_BLOCK.get().defaultBlockState(), 3);
                interior.setBlock(frame.above(), ModBlocks.TARDIS_DOOR_BLOCK.get().defaultBlockState(), 3);
            });
            hold(key(id));
            TestHost.useItemOn(frame, Direction.NORTH);
            Vec3 door = TardisEntityManager.getTardisInterior(id).position();
            // The interior door must land half a block into the frame's x, at its y, and 1.001
            // blocks short of its z, just north of the clicked NORTH face. A squared distance
            // below 1e-4 allows an error of up to 0.01 blocks.
            assertTrue(door.distanceToSqr(new Vec3(frame.getX() + 0.5, frame.getY(), frame.getZ() - 1.001)) < 1e-4, door.toString());
        } finally {
            TestHost.resetPlayer();
        }
    }

    /**
     * Reads the vanilla open property of the door block at pos. It throws if that block has no
     * such property.
     */
    static boolean open(ServerLevel level, BlockPos pos) {
        return level.getBlockState(pos).getValue(DoorBlock.OPEN);
    }

    @Test
    void plexusDoorsOpenInPairsCarryBetweenZonesAndCloseByThemselves() {
        TestHost.resetPlayer();
        int id = newTardis();
        try {
            enter(id);
            ServerLevel level = (ServerLevel) TardisDimensionManager.getTardisInteriorDimension();
            int c = TardisPlexusManager.getTardisCenterPos(id);
            // Both door sites are offsets from the TARDIS centre. The later zone assertion shows
            // that the city site lies in the sleeping city zone.
            BlockPos city = new BlockPos(c + 238, 27, c + 13), paths = new BlockPos(c + 473, 21, c + 13);
            // Each door is placed by using the plexus_door item on the top face of a stone block
            // set directly below the target position, so the door stands at the listed position.
            for (BlockPos door : List.of(city, paths)) {
                TestHost.onMain(() -> level.setBlock(door.below(), Blocks.STONE.defaultBlockState(), 3));
                hold(BlocksTest.item("plexus_door"));
                TestHost.useItemOn(door.below(), Direction.UP);
            }
            hold(ItemStack.EMPTY);
            TestHost.onMain(() -> new LightingManager().play(false, 0.5f));
            // An empty hand on one door is enough to open its partner as well, which the next line
            // checks.
            TestHost.useItemOn(paths, Direction.WEST);
            assertTrue(open(level, city) && open(level, paths));
            // Each block entity is named after where its portal leads: the door at paths carries
            // to the city, and the door at city carries back.
            PlexusDoorEntity toCity = (PlexusDoorEntity) level.getBlockEntity(paths), toPaths = (PlexusDoorEntity) level.getBlockEntity(city);

            assertTrue(TestHost.onMain(() -> toCity.getPortal().carry(TestHost.player())));
            assertEquals(PlexusRegister.SLEEPING_CITY, PlexusZone.getPlayerPlexusZone(TestHost.player()));
            // After the carry, the zone's theme, the cathode filter and a lighting intensity
            // within 1e-3 of zero must all show up within the wait. Returning to the pathways
            // swaps the theme and removes the filter.
            TestHost.await("the city's music, filter and darkness", 4, () -> DynamicPlaylistUtils.MUSIC_MANAGER.getDynamicMusicSource() == RegisteredDynamicMusic.THEME_SLEEPING_CITY
                    && FilterController.FILTER_MANAGER.getCurrentFilter() == RegisteredFilters.CATHOD && Math.abs(LightingManager.getIntensity()) < 1e-3);
            assertTrue(TestHost.onMain(() -> toPaths.getPortal().carry(TestHost.player())));
            TestHost.await("the pathways' music, no filter", 2, () -> DynamicPlaylistUtils.MUSIC_MANAGER.getDynamicMusicSource() == RegisteredDynamicMusic.THEME_CHERRY_PATHWAYS
                    && FilterController.FILTER_MANAGER.getCurrentFilter() == null);

            // No one touches the doors here. Both must shut on their own, drop their portals, and
            // leave no live PlexusPortal anywhere in a box from centre -500 to +1000 on x and z,
            // which covers both doors at +238 and +473.
            TestHost.await("both doors close by themselves", 8, () -> !open(level, city) && !open(level, paths));
            assertNull(toCity.getPortal());
            assertNull(toPaths.getPortal());
            assertEquals(List.of(), level.getEntitiesOfClass(PlexusPortal.class, new AABB(c - 500, -64, c - 500, c + 1000, 320, c + 1000), p -> !p.isRemoved()));
        } finally {
            TestHost.resetPlayer();
        }
    }
}
