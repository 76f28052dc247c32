/*
 * Tests the TARDIS key item from the player's side. A blank key used on a block creates a TARDIS,
 * binds to it and lands it there, and a bound key calls that TARDIS to the next block used. It
 * also checks the tooltip and three refusals: the TARDIS limit, a key clicked on another TARDIS,
 * and calling while the TARDIS is away. Public static helpers build and hold keys, click entities,
 * and read the lines shown to the player through shown lists, comparing only lines added after a
 * recorded index.
 */
package net.dalnofen.tdwcm.item;

import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

import net.dalnofen.tdwcm.TestHost;
import net.dalnofen.tdwcm.gamerules.ModGamerules;
import net.dalnofen.tdwcm.item.tardis_key.TardisKeyItem;
import net.dalnofen.tdwcm.savedData.tardismanager.TardisDematManager;
import net.dalnofen.tdwcm.savedData.tardismanager.TardisDoorManager;
import net.dalnofen.tdwcm.savedData.tardismanager.TardisEntityManager;
import net.dalnofen.tdwcm.savedData.tardismanager.TardisOwnerManager;
import net.dalnofen.tdwcm.savedData.tardismanager.TardisRotationManager;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.phys.Vec2;
import net.minecraft.world.phys.Vec3;

public class TardisKeyItemTest {
    /** A new TARDIS owned by the player, through "/tardis new Dev"; returns its id. */
    public static int newTardis() {
        return TestHost.newTardis(TestHost.player());
    }

    /** resetPlayer, first taking the player out of any TARDIS (else J26 pulls it back to the interior door). */
    public static ItemStack key(int id) {
        // An id of -1 leaves the key unbound; any other id is written onto the stack.
        ItemStack key = new ItemStack(ModItems.TARDISKEY.get());
        if (id != -1) TardisKeyItem.setTardisKeyID(key, id);
        return key;
    }

    public static void hold(ItemStack stack) {
        TestHost.onMain(() -> TestHost.player().setItemInHand(InteractionHand.MAIN_HAND, stack));
    }

    /** The player right-clicks the entity; returns what it was shown meanwhile. */
    public static List<String> click(Player player, Entity part) {
        return TestHost.onMain(() -> {
            // The list size is recorded first, so only lines shown during this interaction are
            // returned; copying detaches the result from the live subList view.
            int from = player.shown.size();
            part.interactAt(player, Vec3.ZERO, InteractionHand.MAIN_HAND);
            return new ArrayList<>(player.shown.subList(from, player.shown.size()));
        });
    }

    public static void awaitShown(int from, String line) {
        List<String> shown = TestHost.host().shown;
        // Polls for up to three seconds, searching only lines shown after index from, so earlier
        // copies of the same line do not count.
        TestHost.await("shown: " + line, 3, () -> shown.subList(from, shown.size()).contains(line));
    }

    static boolean landedAt(int id, BlockPos pos) {
        Entity ex = TardisEntityManager.getTardisExterior(id);
        // Null when no exterior exists; a landing counts only at the block centre, so block 6 on x
        // means an exterior x of 6.5.
        return ex != null && TardisDematManager.isPresent(id) && ex.getX() == pos.getX() + 0.5 && ex.getZ() == pos.getZ() + 0.5;
    }

    /** The stored rotation (yaw, pitch) and the exterior's yaw and pitch. */
    static float[] facing(int id) {
        // Returned in the order stored yaw, stored pitch, exterior yaw, exterior pitch.
        return TestHost.onMain(() -> {
            Vec2 rot = TardisRotationManager.getTardisRot(id);
            Entity ex = TardisEntityManager.getTardisExterior(id);
            return new float[] {rot.x, rot.y, ex.getYRot(), ex.getXRot()};
        });
    }

    @Test
    void unboundKeyCreatesAndBindsThenBoundKeyCallsTheTardis() {
        TestHost.resetPlayer();
        // looking down at the floor, facing west: the TARDIS faces the player, upright
        TestHost.onMain(() -> TestHost.player().setXRot(35));
        TestHost.onMain(() -> TestHost.player().setYRot(-90));
        ItemStack key = key(-1);
        hold(key);
        BlockPos a = new BlockPos(6, 63, 3);
        TestHost.useItemOn(a, Direction.UP);
        int[] ids = TestHost.onMain(() -> TardisOwnerManager.getTardisIds(TestHost.player()));
        // The new TARDIS is taken as the last id in the player's list.
        int id = ids[ids.length - 1];
        assertEquals(id, TardisKeyItem.getTardisKeyID(key));
        TestHost.await("the new TARDIS lands at the click", 15, () -> landedAt(id, a));
        // The player faces yaw -90, and the expected yaw of 90 is the opposite direction, with
        // pitch 0 both in storage and on the exterior.
        assertArrayEquals(new float[] {90, 0, 90, 0}, facing(id));

        BlockPos b = new BlockPos(-7, 63, 9);
        TestHost.useItemOn(b, Direction.UP);
        // A bound key on a new block first makes the TARDIS leave, then land at b.
        TestHost.await("the TARDIS leaves", 3, () -> !TardisDematManager.isPresent(id));
        TestHost.await("the TARDIS is called to the second click", 20, () -> landedAt(id, b));
        assertArrayEquals(new float[] {90, 0, 90, 0}, facing(id));

        List<Component> tooltip = new ArrayList<>();
        key.getItem().appendHoverText(key, Item.TooltipContext.EMPTY, tooltip, TooltipFlag.NORMAL);
        // The tooltip must be exactly one line naming the bound id.
        assertEquals(List.of("Tardis ID : " + id), tooltip.stream().map(Component::getString).toList());
    }

    @Test
    void keyRefusals() {
        TestHost.resetPlayer();
        Player player = TestHost.player();
        int count = TestHost.onMain(() -> TardisOwnerManager.getTardisCount(player));
        ItemStack blank = key(-1);
        hold(blank);
        int from = TestHost.host().shown.size();
        try {
            // Setting the limit to the current count makes one more TARDIS exceed it; finally
            // restores -1 even if the use fails.
            TestHost.onMain(() -> TestHost.server().getGameRules().getRule(ModGamerules.MAX_TARDIS_COUNT).set(count, TestHost.server()));
            TestHost.useItemOn(new BlockPos(4, 63, -6), Direction.UP);
        } finally {
            TestHost.onMain(() -> TestHost.server().getGameRules().getRule(ModGamerules.MAX_TARDIS_COUNT).set(-1, TestHost.server()));
        }
        // The refusal line carries the count, and the count afterwards shows no TARDIS was
        // created.
        awaitShown(from, "[hotbar] hotbar.tdwcm.key.tardis_limit " + count + " !");
        assertEquals(count, TestHost.onMain(() -> TardisOwnerManager.getTardisCount(player)));
        // A refused blank key must stay unbound.
        assertTrue(TardisKeyItem.isTardisKeyNull(blank));

        int a = newTardis(), b = newTardis();
        ItemStack keyA = key(a);
        hold(keyA);
        // Clicking TARDIS b with a key bound to a must neither unlock b nor rebind the key.
        click(player, TardisEntityManager.getTardisExterior(b));
        assertFalse(TardisDoorManager.isTardisLocked(b));
        assertEquals(a, TardisKeyItem.getTardisKeyID(keyA));

        TestHost.run("/tardis id " + a + " dematerialize false");
        TestHost.await("the TARDIS leaves", 3, () -> !TardisDematManager.isPresent(a));
        from = TestHost.host().shown.size();
        TestHost.useItemOn(new BlockPos(4, 63, -6), Direction.UP);
        // While TARDIS a is away, using its key only shows the wait message.
        awaitShown(from, "[hotbar] hotbar.tdwcm.key.tardis_wait");
    }
}
