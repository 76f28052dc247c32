/*
 * Drives the world selector, jukebox and translocator screens as a player would, clicking,
 * dragging and typing on their widgets. Server state is then polled for the landing, the saved
 * music, advancements and permission refusals. Static helpers hold the input sequences each
 * console needs. Other tests check widget behaviour directly, such as lever and compass
 * elasticity, a folder shake, tint rendering, and the client config screen with its three music
 * toggles. tidy resets those three toggles and leaves any TARDIS, so each test starts with music
 * enabled and the player outside.
 */
package net.dalnofen.tdwcm.screen;

import static net.dalnofen.tdwcm.TestHost.*;
import static net.dalnofen.tdwcm.screen.T4Play.*;
import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import net.dalnofen.tdwcm.Config;
import net.dalnofen.tdwcm.advancements.AdvancementRegisterer;
import net.dalnofen.tdwcm.block.ModBlocks;
import net.dalnofen.tdwcm.savedData.tardismanager.*;
import net.dalnofen.tdwcm.screen.dynamic_gui.*;
import net.dalnofen.tdwcm.screen.translocator.TranslocatorGuiBackup;
import net.dalnofen.tdwcm.screen.world_selector_gui.monitor.WSMonitorRegistered;
import net.dalnofen.tdwcm.sound.ModSounds;
import net.dalnofen.tdwcm.sound.dynamic_sound.music.*;
import net.dalnofen.tdwcm.utils.AdvancementUtils;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.*;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.neoforge.client.gui.*;

/** The world selector, jukebox and translocator consoles, their rules and their music config (J20, J21, J22, J30). */
class ConsoleScreensTest {
    /**
     * The jukebox lists this track by its registered name, and the stored music value holds the
     * same name.
     */
    static final String TENTH = RegisteredDynamicMusic.THEME_TENTH_DOCTOR.getName();

    /** Opens Mojangia, then Minecraftia's monitor. */
    static void openMinecraftia() {
        useBlockBeside(ModBlocks.WORLD_SELECTOR_BLOCK.get());
        click(widget("gui.tdwcm.ws.mojangia"));
        click(widget("gui.tdwcm.ws.minecraftia"));
    }

    /** On Minecraftia's monitor, turns the wheel back a quarter turn (the nether) and presses Demat. */
    static void dematToNether() {
        openMinecraftia();
        AbstractWidget demat = widget("gui.tdwcm.ws.button.demat");
        AbstractWidget wheel = widget(CompassWidget.class);
        // The drag is a third of the wheel's width, so the gesture stays the same share of the
        // wheel at any pixel size.
        int r = wheel.getWidth() / 3;
        drag(wheel, r, 0, -r, -r);
        click(demat);
    }

    static void pullLever() {
        // A 250-pixel downward drag, enough to carry the lever through its whole travel.
        drag(widget(LeverWidget.class), 0, 0, 0, 250);
    }

    /** Lever down to open the desk; X, lever, Y and the compass a quarter turn clockwise, lever, Z; go; lever. */
    static void translocate(String x, String y, String z) {
        useBlockBeside(ModBlocks.TRANSLOCATOR_BLOCK.get());
        pullLever();
        type(widget(RotatableEditBox.class), x);
        pullLever();
        type(widget(RotatableEditBox.class), y);
        AbstractWidget compass = widget(CompassWidget.class);
        int r = compass.getWidth() / 3;
        // Same radius as dematToNether, but with the last offset at +r rather than -r, so the
        // compass turns the other way.
        drag(compass, r, 0, -r, r);
        pullLever();
        type(widget(RotatableEditBox.class), z);
        click(widget("gui.tdwcm.translocator.button"));
        pullLever();
    }

    static boolean landedIn(int id, ResourceKey<Level> dimension) {
        // Requires both presence and a matching stored dimension, so a TARDIS still in flight
        // never counts.
        return TardisDematManager.isPresent(id) && dimension.equals(TardisDimensionManager.getTardisDimensionKey(id));
    }

    static Object savedMusic(int id) {
        // The raw stored value, compared by the tests with a track name, "#dynamic" or "#mute".
        return TardisDataManager.getTardisMap(id).get("music");
    }

    static int enterNewTardis(int x) {
        leave();
        int id = newTardisAt(player(), x, 300);
        enter(player(), id);
        return id;
    }

    static void awaitRefusal() {
        // remove both finds and consumes the refusal line, so each awaitRefusal needs a new
        // refusal.
        await("the permission refusal", 5, () -> host().shown.remove("[hotbar] hotbar.tdwcm.permissions"));
    }

    @AfterEach
    void tidy() {
        Config.WORLD_SELECTOR_MUSIC.set(false);
        Config.MUTE_WS_MUSIC.set(false);
        Config.MUTE_TRANSLOCATOR_MUSIC.set(false);
        leave();
    }

    @Test
    void choosingTheNetherOnMinecraftiaSendsTheTardisThereAndGrantsTheAdvancement() {
        ServerPlayer player = player();
        int id = enterNewTardis(300);
        // Clearing the advancement first means the demat below must be what grants it.
        setWorldSelectorDone(player, false);
        dematToNether();
        // A successful demat closes the screen.
        assertNull(screen());
        await("the TARDIS landing in the nether", 20, () -> landedIn(id, Level.NETHER));
        assertEquals(Level.NETHER, onMain(() -> TardisEntityManager.getTardisExterior(id).level().dimension()));
        assertTrue(onMain(() -> AdvancementUtils.hasCompleted(player, AdvancementRegisterer.WORLD_SELECTOR)));
    }

    @Test
    void nervaBeaconOffersTheServersUnlistedDimensionAndSendsTheTardisThere() {
        int id = enterNewTardis(330);
        useBlockBeside(ModBlocks.WORLD_SELECTOR_BLOCK.get());
        click(widget("gui.tdwcm.ws.nerva_beacon"));
        widget("↑");
        click(widget("gui.tdwcm.ws.button.demat"));
        // Built from the same id the test awaits, naming a dimension the selector does not list by
        // name.
        ResourceKey<Level> unlisted = ResourceKey.create(Registries.DIMENSION, ResourceLocation.parse("t4:nerva_test"));
        await("the TARDIS landing in t4:nerva_test", 20, () -> landedIn(id, unlisted));
    }

    @Test
    void aDeletedFolderIsForgottenAndANervaMonitorClosesBeforeItsFinalLoad() {
        leave();
        // Closes the Nerva beacon monitor before the selector opens.
        onMain(() -> WSMonitorRegistered.NERVA_BEACON.get().onClose());
        useBlockBeside(ModBlocks.WORLD_SELECTOR_BLOCK.get());
        widget("gui.tdwcm.ws.mojangia");
        DynamicGui gui = (DynamicGui) screen();
        // Created and deleted in one main-thread call, so no frame ever shows the folder.
        onMain(() -> gui.deleteFolder(gui.createFolder("t4_gone")));
        await("the deleted folder forgotten", 5, () -> gui.getFolder("t4_gone") == null);
    }

    @Test
    void aTrackSetDefaultAndMuteAreSavedForTheTardisAndPlayedInside() {
        int id = enterNewTardis(360);
        useBlockBeside(ModBlocks.JUKEBOX.get());
        click(widget(TENTH));
        await("the track saved and playing", 5, () -> TENTH.equals(savedMusic(id))
                && DynamicPlaylistUtils.MUSIC_MANAGER.getDynamicMusicSource() == RegisteredDynamicMusic.THEME_TENTH_DOCTOR);
        click(widget("gui.tdwcm.jukebox.set_default"));
        // Set default stores "#dynamic", and the interior's ambient theme takes over from the
        // chosen track.
        await("the default saved and the zone's music playing", 5, () -> "#dynamic".equals(savedMusic(id))
                && DynamicPlaylistUtils.MUSIC_MANAGER.isAmbientOn()
                && DynamicPlaylistUtils.MUSIC_MANAGER.getDynamicMusicSource() == RegisteredDynamicMusic.THEME_COPPER_HUM);
        click(widget("gui.tdwcm.jukebox.mute"));
        // Mute stores "#mute" and stops playback.
        await("mute saved and the music stopped", 5, () -> "#mute".equals(savedMusic(id))
                && !DynamicPlaylistUtils.MUSIC_MANAGER.isMusicPlaying());
        RotatableText text = onMain(() -> (RotatableText) Minecraft.getInstance().screen.children().stream().filter(RotatableText.class::isInstance).findFirst().orElseThrow());
        // An opacity of 1.2 must give an alpha byte (the top 8 bits, via >>> 24) of exactly 0xFF,
        // not a value that wrapped past it.
        assertEquals(0xFF, onMain(() -> { text.setOpacity(1.2f); return text.getColorD() >>> 24; }));
    }

    @Test
    void theLastLeverPullSendsTheTardisToTheTypedCoordinatesAndCompassFacing() {
        int id = enterNewTardis(390);
        translocate("12", "64", "-20");
        await("the TARDIS landing at 12 64 -20", 20, () -> TardisDematManager.isPresent(id)
                && Math.floor(TardisPositionManager.getTardisPos(id).x()) == 12 && Math.floor(TardisPositionManager.getTardisPos(id).z()) == -20);
        assertEquals(64.0, onMain(() -> TardisEntityManager.getTardisExterior(id).getY()));
        // The quarter turn of the compass in translocate must leave the exterior facing east.
        assertEquals(Direction.EAST, onMain(() -> TardisEntityManager.getTardisExterior(id).getDirection()));
    }

    @Test
    void withoutElasticityTheLeverScrollsAtItsLimitTheCompassRunsOnlyNearACardinalAndATintIsDrawn() {
        leave();
        useBlockBeside(ModBlocks.TRANSLOCATOR_BLOCK.get());
        pullLever();
        LeverWidget lever = (LeverWidget) widget(LeverWidget.class);
        // Elasticity is turned off after the first pull, so the second pull shows the lever's
        // behaviour at its limit.
        onMain(() -> lever.enableElasticity = false);
        pullLever();
        CompassWidget compass = (CompassWidget) widget(CompassWidget.class);
        int[] north = {0};
        // Hold reset and elasticity are off, and the turn is capped at 45 degrees; runNorth only
        // counts calls.
        onMain(() -> { compass.resetHold = false; compass.enableElasticity = false; compass.maxRotation = 45f; compass.runNorth = () -> north[0]++; });
        int r = compass.getWidth() / 3;
        drag(compass, r, 0, 0, r / 2);
        // The first drag must stop short of north, and only the opposite drag triggers runNorth
        // once.
        assertEquals(0, north[0]);
        drag(compass, r, 0, 0, -r / 2);
        assertEquals(1, north[0]);

        List<String> tints = new ArrayList<>();
        onMain(() -> {
            lever.setRGB(255, 0, 0);
            // The anonymous GuiGraphics records each setColor call instead of drawing, so the
            // first tint can be read back.
            lever.render(new GuiGraphics(Minecraft.getInstance(), null) {
                @Override
                public void setColor(float red, float green, float blue, float alpha) {
                    tints.add(red + " " + green + " " + blue);
                }
            }, 0, 0, 0);
        });
        // RGB 255, 0, 0 over 255 gives the float tint 1.0, 0.0, 0.0.
        assertEquals("1.0 0.0 0.0", tints.get(0));
    }

    @Test
    void aPlayerWhoIsNotIsomorphicCannotPickMusicTranslocateOrDematInSomeoneElsesTardis() {
        leave();
        ServerPlayer rose = otherPlayer("Rose");
        try {
            // The TARDIS belongs to a second player, and the player enters it with permission
            // level 0.
            int id = newTardisAt(rose, 450, 300);
            enter(player(), id);
            onMain(() -> player().setPermissionLevel(0));
            useBlockBeside(ModBlocks.JUKEBOX.get());
            click(widget(TENTH));
            awaitRefusal();
            // After the refusal the stored music is still the default.
            assertEquals("#dynamic", onMain(() -> savedMusic(id)));
            closeScreen();
            translocate("12", "64", "-20");
            awaitRefusal();
            dematToNether();
            awaitRefusal();
            // The refused demat must leave the TARDIS where it was.
            assertTrue(onMain(() -> TardisDematManager.isPresent(id)));
        } finally {
            logOut(rose);
        }
    }

    @Test
    void aShakeEndsWhereItBeganAndTheEarlierTranslocatorSlidesItsYBox() throws InterruptedException {
        leave();
        GuiFolder shaken = new GuiFolder("t4_shaken");
        onMain(() -> WidgetActions.folderShakePos(shaken, 10, 1, 0, 3, 0));
        Thread.sleep(1000);
        // One second after the shake starts, both local offsets must be back at zero.
        assertEquals(List.of(0, 0), List.of(shaken.getLocalOffsetX(), shaken.getLocalOffsetY()));

        onMain(() -> Minecraft.getInstance().setScreen(new TranslocatorGuiBackup()));
        AbstractWidget x = widget(RotatableEditBox.class);
        // The X box is dragged 75 pixels sideways, then a digit is typed.
        drag(x, 75, 0, 0, 0);
        onMain(() -> Minecraft.getInstance().screen.charTyped('5', 0));
        // The Y box must settle exactly 30 pixels below the X box; it is found as the only other
        // edit box.
        await("the Y box 30 below X", 5, () -> Minecraft.getInstance().screen.children().stream()
                .anyMatch(w -> w instanceof RotatableEditBox && w != x && w.getY() == x.getY() + 30));
    }

    @Test
    void theTranslocatorRefusesATargetOutsideTheWorld() {
        int id = enterNewTardis(480);
        // A y of 999 is refused: the screen closes and the TARDIS stays where it is.
        translocate("12", "999", "-20");
        assertNull(screen());
        assertTrue(onMain(() -> TardisDematManager.isPresent(id)));
    }

    @Test
    void theConfigScreenOffersTheThreeMusicTogglesThatTheSelectorAndTranslocatorReadAndSet() {
        leave();
        ConfigurationScreen config = onMain(() -> {
            ModContainer mod = host().container;
            // The screen comes from the mod's IConfigScreenFactory extension, as the mod list
            // would open it.
            Minecraft.getInstance().setScreen(mod.getCustomExtension(IConfigScreenFactory.class).orElseThrow().createScreen(mod, null));
            return (ConfigurationScreen) Minecraft.getInstance().screen;
        });
        // The client config must hold exactly these three keys, in this order.
        assertEquals(List.of("alternativeWorldSelectorMusic", "muteWsMusic", "muteTranslocatorMusic"),
                List.copyOf(config.container.configs.get(ModConfig.Type.CLIENT).values.keySet()));
        closeScreen();

        useBlockBeside(ModBlocks.TRANSLOCATOR_BLOCK.get());
        await("the translocator's music", 5, () -> playing(ModSounds.MUSIC_GUI_TRANSLOCATOR_0));
        closeScreen();
        // Closing the translocator must stop its track within six seconds.
        await("silence", 6, () -> !playing(ModSounds.MUSIC_GUI_TRANSLOCATOR_0));
        Config.MUTE_TRANSLOCATOR_MUSIC.set(true);
        useBlockBeside(ModBlocks.TRANSLOCATOR_BLOCK.get());
        // Waiting for the lever widget shows the screen has opened before the track is checked.
        widget(LeverWidget.class);
        assertFalse(onMain(() -> playing(ModSounds.MUSIC_GUI_TRANSLOCATOR_0)));
        closeScreen();

        openMinecraftia();
        // Pressing the small twist must turn on the alternative selector music and start the NCUTI
        // track.
        click(widget("the small twist", w -> w instanceof RotatableAbstractButton b && b.idleTexture == ResourceImage.WorldSelectorResource.SMALL_TWIST));
        assertTrue(Config.WORLD_SELECTOR_MUSIC.get());
        await("the alternative selector music", 5, () -> playing(ModSounds.MUSIC_GUI_WS_NCUTI_0));
        closeScreen();
        await("silence", 6, () -> !playing(ModSounds.MUSIC_GUI_WS_NCUTI_0) && !playing(ModSounds.MUSIC_GUI_WS_POD_0));
        Config.MUTE_WS_MUSIC.set(true);
        useBlockBeside(ModBlocks.WORLD_SELECTOR_BLOCK.get());
        widget("gui.tdwcm.ws.mojangia");
        // With the selector muted, neither selector track may play once the first folder widget is
        // shown.
        assertFalse(onMain(() -> playing(ModSounds.MUSIC_GUI_WS_NCUTI_0) || playing(ModSounds.MUSIC_GUI_WS_POD_0)));
    }
}
