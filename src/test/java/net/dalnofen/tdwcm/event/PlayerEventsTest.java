/*
 * Exercises the player-facing handlers against the running test host: snapping opens and closes
 * doors, client and server logout and login clear and restore each TARDIS's music, filter and
 * lighting, respawning lands inside a TARDIS only while the spawn point is there, and a player far
 * past the interior is pulled back. Static helpers post the same NeoForge events the game would
 * post, always inside onMain. Results are polled with await, because effects arrive over later
 * ticks. Each test begins with leave(), and tidy resets the spawn and leaves again, so every test
 * starts from the shared host player outside any TARDIS. Two tests also check that the scheduler
 * and the value easer stay consistent when a task or fade is restarted under the id it already
 * uses.
 */
package net.dalnofen.tdwcm.event;

import static net.dalnofen.tdwcm.TestHost.*;
import static net.dalnofen.tdwcm.screen.T4Play.*;
import static org.junit.jupiter.api.Assertions.*;

import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;

import net.dalnofen.tdwcm.block.ModBlocks;
import net.dalnofen.tdwcm.dimensions.DimensionRegister;
import net.dalnofen.tdwcm.rendering.filter.*;
import net.dalnofen.tdwcm.rendering.lighting.LightingManager;
import net.dalnofen.tdwcm.savedData.tardismanager.*;
import net.dalnofen.tdwcm.screen.world_selector_gui.WorldSelectorGui;
import net.dalnofen.tdwcm.sound.ModSounds;
import net.dalnofen.tdwcm.sound.dynamic_sound.music.*;
import net.dalnofen.tdwcm.utils.ScheduleUtils;
import net.dalnofen.tdwcm.utils.SoundUtils;
import net.dalnofen.tdwcm.utils.ValueEaser;
import net.minecraft.client.*;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.*;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.*;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.client.event.ClientPlayerNetworkEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.*;

/** Snapping fingers, login/logout/respawn/set-spawn and the interior limit (J24, J25, J26). */
class PlayerEventsTest {
    /**
     * Waits until the scheduler holds no door-cooldown task before the M key is clicked on the
     * main thread, so two snaps in a row are never pressed while a cooldown is still scheduled.
     */
    static void snap() {
        await("the door cooldown", 5, () -> !ScheduleUtils.hasTasksWithId("Tardis_door_cooldown", "recovery"));
        onMain(() -> KeyMapping.click(GLFW.GLFW_KEY_M));
    }

    /**
     * True only when all four hold at once; requiring that no light_intensity easer is still
     * running means an intensity of 0.5 met in passing during a fade does not count as settled.
     */
    static boolean tardisEffectsOn() {
        return DynamicPlaylistUtils.MUSIC_MANAGER.getDynamicMusicSource() == RegisteredDynamicMusic.THEME_TENTH_DOCTOR
                && FilterController.FILTER_MANAGER.getCurrentFilter() == RegisteredFilters.NOIR
                && LightingManager.getIntensity() == 0.5f && !ValueEaser.hasEaser("light_intensity", "changing");
    }

    /**
     * Posts only the client-side logging-out event; tests that also need the server-side
     * PlayerLoggedOutEvent post it themselves.
     */
    static void logOutClient() {
        onMain(() -> NeoForge.EVENT_BUS.post(new ClientPlayerNetworkEvent.LoggingOut(Minecraft.getInstance().player)));
    }

    /**
     * The respawn position is stored before PlayerSetSpawnEvent is posted, so listeners already
     * see the new point; tidy passes a null position with the overworld.
     */
    static void setSpawn(ResourceKey<Level> dimension, BlockPos pos) {
        onMain(() -> {
            player().setRespawnPosition(dimension, pos, 0, true, false);
            NeoForge.EVENT_BUS.post(new PlayerSetSpawnEvent(player(), dimension));
        });
    }

    /** The player dies and respawns through the PlayerList; the host and the client follow the new player. */
    static ServerPlayer respawn() {
        return onMain(() -> {
            // PlayerList.respawn returns a new ServerPlayer, so the old reference goes stale; the
            // host's player, the client level and the LocalPlayer are all rebuilt from it so later
            // player() calls and client checks follow the new entity.
            ServerPlayer fresh = server().getPlayerList().respawn(player(), false, Entity.RemovalReason.KILLED);
            host().player = fresh;
            Minecraft.getInstance().level = new ClientLevel((ServerLevel) fresh.level());
            Minecraft.getInstance().player = new LocalPlayer(Minecraft.getInstance().level, fresh);
            // Posted only after the swap, so respawn handlers observe the fresh player and the
            // rebuilt client state.
            NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerRespawnEvent(fresh));
            return fresh;
        });
    }

    /**
     * Waits at most two seconds and then returns whether or not the latch reached zero;
     * interruption is rethrown unchecked so the helper can run inside lambdas.
     */
    static void hold(CountDownLatch latch) {
        try {
            latch.await(2, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
    }

    @AfterEach
    void tidy() {
        // Clears the spawn override and leaves any TARDIS, so the next test starts outside with
        // the default spawn.
        setSpawn(Level.OVERWORLD, null);
        leave();
    }

    @Test
    void snappingOpensThenClosesTheDoorOfTheTardisBeside() {
        leave();
        // Each test places its TARDIS at its own coordinates, so entities left behind by other
        // tests do not sit in the same spot.
        int id = newTardisAt(player(), -300, 300);
        snap();
        await("the door open", 5, () -> TardisDoorManager.isTardisDoorOpen(id));
        // The second snap closes the same door; snap() first waits out the cooldown left by the
        // first one.
        snap();
        await("the door closed", 5, () -> !TardisDoorManager.isTardisDoorOpen(id));
        // the snap sound, asked for on the client side, plays nothing there
        onMain(() -> SoundUtils.playSoundOnServer(Minecraft.getInstance().player, ModSounds.ACTIONS_SNAP_FINGERS.get(), 0.8f, 1f, SoundSource.PLAYERS));
    }

    @Test
    void aTardisThePlayerMayNotUseStaysShutAndDoesNotStopTheOwnDoorOpening() {
        leave();
        // A second player owns the neighbouring TARDIS, so the snap has two candidates beside the
        // player.
        ServerPlayer rose = otherPlayer("Rose");
        try {
            int hers = newTardisAt(rose, -330, 300);
            int mine = newTardisAt(player(), -326, 300);
            // With permission level 0, access to the other TARDIS cannot come from operator
            // rights.
            onMain(() -> player().setPermissionLevel(0));
            snap();
            await("the player's own door open", 5, () -> TardisDoorManager.isTardisDoorOpen(mine));
            // The other player's door must still be shut after the player's own door has opened.
            assertFalse(onMain(() -> TardisDoorManager.isTardisDoorOpen(hers)));
        } finally {
            // Logged out in finally, so the extra player is removed even when an assertion fails.
            logOut(rose);
        }
    }

    @Test
    void logoutClearsTheClientAndLoginGivesBackTheTardisEffectsAndTheSelectorAdvancement() {
        leave();
        ServerPlayer player = player();
        int id = newTardisAt(player, -300, 330);
        enter(player, id);
        // These three commands store the music, filter and lighting on the TARDIS, and the client
        // applies them while the player is inside.
        run("/tardis id " + id + " music " + RegisteredDynamicMusic.THEME_TENTH_DOCTOR.getName());
        run("/tardis id " + id + " filter noir");
        run("/tardis id " + id + " lighting 0.5");
        await("the TARDIS effects", 6, PlayerEventsTest::tardisEffectsOn);

        // The client logs out first, then the server-side logout follows; resetting the selector
        // advancement flag on the client means only the coming login can set it again.
        logOutClient();
        onMain(() -> {
            NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedOutEvent(player));
            WorldSelectorGui.setAdvancementStatus(false);
        });
        // Logout must leave no music playing, no active filter, and an intensity of exactly zero.
        assertFalse(onMain(() -> DynamicPlaylistUtils.MUSIC_MANAGER.isMusicPlaying() || FilterController.FILTER_MANAGER.isFilterActive()));
        assertEquals(0f, onMain(LightingManager::getIntensity));

        // The advancement is granted on the server before the login events, so the login handler
        // has it to send.
        setWorldSelectorDone(player, true);
        onMain(() -> {
            // Server login is posted before client login, in the order a real join follows.
            NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(player));
            NeoForge.EVENT_BUS.post(new ClientPlayerNetworkEvent.LoggingIn(Minecraft.getInstance().player));
        });
        await("the TARDIS effects again", 6, PlayerEventsTest::tardisEffectsOn);
        useBlockBeside(ModBlocks.WORLD_SELECTOR_BLOCK.get());
        // The POD_0 selector track plays only for players holding the advancement, so hearing it
        // proves the login restored the flag.
        await("the selector's music for players with the advancement", 5, () -> playing(ModSounds.MUSIC_GUI_WS_POD_0));
    }

    @Test
    void loggingOutWhileTheDarknessFadesInLeavesNoDarkness() {
        leave();
        int id = newTardisAt(player(), -300, 420);
        enter(player(), id);
        // Starts a fade of the interior light toward 0.5, and the logout follows at once, while
        // that fade may still be running.
        run("/tardis id " + id + " lighting 0.5");
        logOutClient();
        // Once no light_intensity easer remains, the intensity must be zero; a fade still running
        // at logout must not restore light afterwards.
        await("the fade over", 6, () -> !ValueEaser.hasEaser("light_intensity", "changing"));
        assertEquals(0f, onMain(LightingManager::getIntensity));
    }

    @Test
    void aTimerOrFadeRestartedUnderItsIdWhileTheOldOneEndsStaysCancellable() throws InterruptedException {
        CountDownLatch running = new CountDownLatch(1), release = new CountDownLatch(1), after = new CountDownLatch(1);
        // Folder "restarted", id "changing": the task blocks inside hold until release, so its
        // entry is still registered while a new task is scheduled under the same folder and id.
        ScheduleUtils.scheduleActionTick("restarted", "changing", 0, () -> { running.countDown(); hold(release); });
        assertTrue(running.await(2, TimeUnit.SECONDS));
        // The replacement is 200 ticks away, so it is still pending when the cancellation below
        // runs.
        ScheduleUtils.scheduleActionTick("restarted", "changing", 200, () -> {});
        release.countDown();
        // A zero-delay probe in another folder; once it has run, the scheduler has finished
        // handling the blocked task's end.
        ScheduleUtils.scheduleActionTick("restarted_probe", "after", 0, after::countDown);
        assertTrue(after.await(2, TimeUnit.SECONDS));
        // cancelTask returns true only if the restarted task survived the old task finishing under
        // the same id.
        assertTrue(ScheduleUtils.cancelTask("restarted", "changing"));

        CountDownLatch last = new CountDownLatch(1), go = new CountDownLatch(1), next = new CountDownLatch(1);
        // A one-tick fade reaches 1f at its end and blocks there, so the new 200-tick fade below
        // replaces it while the old one is still finishing.
        ValueEaser.easeValueTick("restarted", "changing", 0f, 1f, 1, v -> { if (v == 1f) { last.countDown(); hold(go); } });
        assertTrue(last.await(2, TimeUnit.SECONDS));
        ValueEaser.easeValueTick("restarted", "changing", 0f, 1f, 200, v -> next.countDown());
        go.countDown();
        // The replacement must deliver a value after the old fade ends, and cancelEaser must then
        // still find it.
        assertTrue(next.await(2, TimeUnit.SECONDS));
        assertTrue(ValueEaser.cancelEaser("restarted", "changing"));
    }

    @Test
    void fadesOfZeroTicksOrWithAFailingConsumerEndAndStrongElasticCurvesKeepTheirEnds() {
        // The consumer throws on every value; the easer must still end and remove itself rather
        // than stay registered.
        ValueEaser.easeValueTick("failing", "changing", 0f, 1f, 20, v -> { throw new IllegalStateException("test consumer fails"); });
        await("the failing fade over", 2, () -> !ValueEaser.hasEaser("failing", "changing"));
        List<Float> values = new CopyOnWriteArrayList<>();
        // Started on the easers' own thread, so that their first ticks follow in the same millisecond.
        ValueEaser.easeValueTick("zero_ticks", "start", 0f, 1f, 1, v -> {
            // When the starter reaches 1f it launches 20 zero-tick fades in one folder; each must
            // deliver exactly one value, 1f, and end, giving a list of twenty 1f.
            for (int i = 0; v == 1f && i < 20; i++) ValueEaser.easeValueTick("zero_ticks", "changing" + i, 0f, 1f, 0, values::add);
        });
        // The folder count falls to zero only after every zero-tick fade has ended.
        await("the zero-tick fades over", 2, () -> ValueEaser.getEaserCountInFolder("zero_ticks") == 0);
        assertEquals(Collections.nCopies(20, 1f), values);
        // Near each end of the curve the strong elastic easings must stay within 0.05 of that end:
        // at 0.001 the out-curve is near 0, and at 0.999 the in-curve is near 1.
        assertEquals(0f, ValueEaser.Easing.EASE_OUT_ELASTIC_STRONG.ease(0.001f), 0.05f);
        assertEquals(1f, ValueEaser.Easing.EASE_IN_ELASTIC_STRONG.ease(0.999f), 0.05f);
    }

    @Test
    void aPlayerWhoLeftRespawnsInsideTheTardisOnlyWhileItsSpawnPointIsThere() {
        leave();
        int id = newTardisAt(player(), -300, 360);
        enter(player(), id);
        // The spawn point is the player's current block inside the interior dimension.
        setSpawn(DimensionRegister.TARDIS_INTERIOR.getKey(), onMain(() -> player().blockPosition()));
        run("/tardis id " + id + " door true");
        // The door is opened and the interior portal carries the player out, so the player is
        // outside the TARDIS before dying.
        onMain(() -> TardisPortalManager.getTardisPartsPortal(TardisEntityManager.getTardisInterior(id)).carry(player()));
        assertFalse(onMain(() -> TardisPlayerManager.isPlayerInTardis(player())));
        ServerPlayer fresh = respawn();
        // The respawn must put the new player back inside this TARDIS and in the interior
        // dimension.
        assertTrue(onMain(() -> TardisPlayerManager.isPlayerInTardis(fresh, id)));
        assertEquals(DimensionRegister.TARDIS_INTERIOR.getKey(), fresh.level().dimension());

        // Once the spawn is moved to the overworld, the next respawn must not use the TARDIS.
        setSpawn(Level.OVERWORLD, new BlockPos(0, 64, 0));
        ServerPlayer again = respawn();
        assertFalse(onMain(() -> TardisPlayerManager.isPlayerInTardis(again)));
        assertEquals(Level.OVERWORLD, again.level().dimension());
    }

    @Test
    void aSurvivalPlayerWanderingPastTheInteriorLimitIsSentBackToTheDoor() {
        leave();
        ServerPlayer player = player();
        int id = newTardisAt(player, -300, 390);
        enter(player, id);
        Position door = onMain(() -> TardisPositionManager.getTardisDoorPos(id));
        // Moves the player 6000 blocks along x from the interior door in the same level, keeping y
        // and z.
        onMain(() -> player.teleportTo((ServerLevel) player.level(), door.x() + 6000, door.y(), door.z(), Set.of(), 0, 0));
        // Back at the door means within one block of it on both x and z; y is not checked.
        await("the player back at the interior door", 5, () -> Math.abs(player.getX() - door.x()) < 1 && Math.abs(player.getZ() - door.z()) < 1);
    }
}
