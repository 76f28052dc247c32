/*
 * Declares the mod's sound events through one NeoForge DeferredRegister in the 'tdwcm' namespace.
 * Each public field calls registerSoundEvent during static initialization, which queues a factory
 * under the given key and returns a holder; the SoundEvent itself is built only when the registry
 * runs that factory. Calling a static method initializes the class first, so by the time register
 * attaches SOUND_EVENTS to the event bus, every field's entry is already queued.
 */
package net.dalnofen.tdwcm.sound;

import java.util.function.Supplier;

import net.dalnofen.tdwcm.utils.MiscUtils;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.DeferredRegister;

public class ModSounds {
    /**
     * This must stay declared above every field that calls registerSoundEvent. Static initializers
     * run in textual order, so a field placed before it would see SOUND_EVENTS as null and fail
     * class initialization.
     */
    public static final DeferredRegister<SoundEvent> SOUND_EVENTS =
            DeferredRegister.create(BuiltInRegistries.SOUND_EVENT, "tdwcm");

    /**
     * Each string is both the registry name and the id passed to MiscUtils.getResource. It must
     * therefore be a valid resource location path: lowercase letters, digits, '/', '.', '_' and
     * '-'. The dots only form one flat name, such as 'blocks.console_spawn'.
     */
    public static final Supplier<SoundEvent> BLOCKS_CONSOLE_SPAWN = registerSoundEvent("blocks.console_spawn");

    // TARDIS/doctor
    public static final Supplier<SoundEvent> MUSIC_TARDIS_1 = registerSoundEvent("music.tardis.doctor.1");
    /**
     * Field names and keys need not match in form: callers use the field, while the key is what
     * the registry records, so editing a key changes the registered id.
     */
    public static final Supplier<SoundEvent> MUSIC_TARDIS_2 = registerSoundEvent("music.tardis.doctor.2");
    public static final Supplier<SoundEvent> MUSIC_TARDIS_3 = registerSoundEvent("music.tardis.doctor.3");
    public static final Supplier<SoundEvent> MUSIC_TARDIS_4 = registerSoundEvent("music.tardis.doctor.4");
    public static final Supplier<SoundEvent> MUSIC_TARDIS_5 = registerSoundEvent("music.tardis.doctor.5");
    public static final Supplier<SoundEvent> MUSIC_TARDIS_6 = registerSoundEvent("music.tardis.doctor.6");
    public static final Supplier<SoundEvent> MUSIC_TARDIS_7 = registerSoundEvent("music.tardis.doctor.7");
    public static final Supplier<SoundEvent> MUSIC_TARDIS_WAR = registerSoundEvent("music.tardis.doctor.war");
    public static final Supplier<SoundEvent> MUSIC_TARDIS_8 = registerSoundEvent("music.tardis.doctor.8");
    public static final Supplier<SoundEvent> MUSIC_TARDIS_9 = registerSoundEvent("music.tardis.doctor.9");
    public static final Supplier<SoundEvent> MUSIC_TARDIS_10 = registerSoundEvent("music.tardis.doctor.10");
    public static final Supplier<SoundEvent> MUSIC_TARDIS_11 = registerSoundEvent("music.tardis.doctor.11");
    public static final Supplier<SoundEvent> MUSIC_TARDIS_12 = registerSoundEvent("music.tardis.doctor.12");
    public static final Supplier<SoundEvent> MUSIC_TARDIS_13 = registerSoundEvent("music.tardis.doctor.13");

    // TARDIS/hum
    public static final Supplier<SoundEvent> TARDIS_HUM_COPPER = registerSoundEvent("music.tardis.hum.copper");

    // TARDIS/companions
    public static final Supplier<SoundEvent> TARDIS_COMPANIONS_CLARA = registerSoundEvent("music.tardis.companions.clara");

    // TARDIS/floor0
    public static final Supplier<SoundEvent> TARDIS_FLOOR0_RUINED_CASTLE_COURTYARD = registerSoundEvent("music.tardis.floor0.ruined_castle_courtyard");
    /**
     * Keys must be distinct within this register, since each becomes its own name under the same
     * namespace; two fields sharing one key would collide.
     */
    public static final Supplier<SoundEvent> TARDIS_FLOOR0_SECONDARY_MAINTENANCE_UNIT = registerSoundEvent("music.tardis.floor0.secondary_maintenance_unit");
    public static final Supplier<SoundEvent> TARDIS_FLOOR0_ANGEL_SCREAM = registerSoundEvent("music.tardis.floor0.angel_scream");
    public static final Supplier<SoundEvent> TARDIS_FLOOR0_CHERRY_CAVES = registerSoundEvent("music.tardis.floor0.cherry_caves");
    public static final Supplier<SoundEvent> TARDIS_FLOOR0_CHERRY_PATHWAYS = registerSoundEvent("music.tardis.floor0.cherry_pathways");
    public static final Supplier<SoundEvent> TARDIS_FLOOR0_GOTHIC = registerSoundEvent("music.tardis.floor0.gothic");
    public static final Supplier<SoundEvent> TARDIS_FLOOR0_SLEEPING_CITY = registerSoundEvent("music.tardis.floor0.sleeping_city");

    // GUI/translocator
    public static final Supplier<SoundEvent> MUSIC_GUI_TRANSLOCATOR_0 = registerSoundEvent("music.gui.translocator.0");
    /**
     * Numbered suffixes are plain text in the key, and nothing in this class iterates over them,
     * so a run like translocator 0 to 5 is grouped only by naming.
     */
    public static final Supplier<SoundEvent> MUSIC_GUI_TRANSLOCATOR_1 = registerSoundEvent("music.gui.translocator.1");
    public static final Supplier<SoundEvent> MUSIC_GUI_TRANSLOCATOR_2 = registerSoundEvent("music.gui.translocator.2");
    public static final Supplier<SoundEvent> MUSIC_GUI_TRANSLOCATOR_3 = registerSoundEvent("music.gui.translocator.3");
    public static final Supplier<SoundEvent> MUSIC_GUI_TRANSLOCATOR_4 = registerSoundEvent("music.gui.translocator.4");
    public static final Supplier<SoundEvent> MUSIC_GUI_TRANSLOCATOR_5 = registerSoundEvent("music.gui.translocator.5");
    // GUI/lever
    public static final Supplier<SoundEvent> GUI_LEVER_0 = registerSoundEvent("gui.lever.0");
    public static final Supplier<SoundEvent> GUI_LEVER_1 = registerSoundEvent("gui.lever.1");
    public static final Supplier<SoundEvent> GUI_LEVER_2 = registerSoundEvent("gui.lever.2");
    /**
     * This field is keyed under 'gui.translocator', not 'gui.lever'; where a field sits in this
     * file has no effect on its registered name.
     */
    public static final Supplier<SoundEvent> GUI_TRANSLOCATOR_OPEN = registerSoundEvent("gui.translocator.open");
    // GUI/jukebox
    public static final Supplier<SoundEvent> GUI_JUKEBOX_NOTE = registerSoundEvent("gui.jukebox.note");
    public static final Supplier<SoundEvent> GUI_JUKEBOX_OPEN = registerSoundEvent("gui.jukebox.open");
    public static final Supplier<SoundEvent> GUI_JUKEBOX_CLOSE = registerSoundEvent("gui.jukebox.close");
    public static final Supplier<SoundEvent> GUI_JUKEBOX_NOTE_HOVER = registerSoundEvent("gui.jukebox.note_hover");

    // GUI/World Selector
    public static final Supplier<SoundEvent> GUI_WS_OPEN = registerSoundEvent("gui.world_selector.open");
    public static final Supplier<SoundEvent> GUI_WS_DEMAT = registerSoundEvent("gui.world_selector.demat");
    public static final Supplier<SoundEvent> GUI_WS_STATIC = registerSoundEvent("gui.world_selector.static");
    public static final Supplier<SoundEvent> GUI_WS_STATIC_AMBIENT = registerSoundEvent("gui.world_selector.static_ambient");
    /**
     * Underscored indices such as 'unzoom_0' differ from the dotted '.0' style used elsewhere.
     * Both are valid, and callers must use the exact spelling.
     */
    public static final Supplier<SoundEvent> GUI_WS_UNZOOM0 = registerSoundEvent("gui.world_selector.unzoom_0");
    public static final Supplier<SoundEvent> GUI_WS_UNZOOM1 = registerSoundEvent("gui.world_selector.unzoom_1");
    public static final Supplier<SoundEvent> GUI_WS_ZOOM0 = registerSoundEvent("gui.world_selector.zoom_0");
    public static final Supplier<SoundEvent> GUI_WS_ZOOM1 = registerSoundEvent("gui.world_selector.zoom_1");
    public static final Supplier<SoundEvent> GUI_WS_SATELLITE = registerSoundEvent("gui.world_selector.satellite");

    public static final Supplier<SoundEvent> MUSIC_GUI_WS_POD_0 = registerSoundEvent("music.gui.world_selector.pod.0");
    public static final Supplier<SoundEvent> MUSIC_GUI_WS_POD_1 = registerSoundEvent("music.gui.world_selector.pod.1");
    public static final Supplier<SoundEvent> MUSIC_GUI_WS_POD_2 = registerSoundEvent("music.gui.world_selector.pod.2");
    public static final Supplier<SoundEvent> MUSIC_GUI_WS_POD_3 = registerSoundEvent("music.gui.world_selector.pod.3");

    public static final Supplier<SoundEvent> MUSIC_GUI_WS_NCUTI_0 = registerSoundEvent("music.gui.world_selector.ncuti.0");
    public static final Supplier<SoundEvent> MUSIC_GUI_WS_NCUTI_1 = registerSoundEvent("music.gui.world_selector.ncuti.1");
    public static final Supplier<SoundEvent> MUSIC_GUI_WS_NCUTI_2 = registerSoundEvent("music.gui.world_selector.ncuti.2");

    // TARDIS
    public static final Supplier<SoundEvent> TARDIS_DEMAT = registerSoundEvent("tardis.demat.demat");
    public static final Supplier<SoundEvent> TARDIS_REMAT = registerSoundEvent("tardis.demat.remat");
    /**
     * A digit-led segment like '2005_open' is allowed, since resource location paths have no rule
     * about leading characters.
     */
    public static final Supplier<SoundEvent> TARDIS_DOOR_OPEN_2005 = registerSoundEvent("tardis.door.2005_open");
    public static final Supplier<SoundEvent> TARDIS_DOOR_CLOSE_2005 = registerSoundEvent("tardis.door.2005_close");

    // ACTIONS
    public static final Supplier<SoundEvent> ACTIONS_SNAP_FINGERS = registerSoundEvent("actions.snap_fingers");

    /**
     * Builds a holder for one sound: the id is resolved immediately, then captured by the factory
     * lambda that the register calls later.
     */
    private static Supplier<SoundEvent> registerSoundEvent(String name) {
        ResourceLocation id = MiscUtils.getResource(name);

        return SOUND_EVENTS.register(name, () -> {
            // A variable-range event takes its audible distance from the volume it is played at,
            // rather than from a fixed range.
            return SoundEvent.createVariableRangeEvent(id);
        });
    }

    /**
     * The holders created above only resolve once the register has been attached here and the
     * registry event has run.
     */
    public static void register(IEventBus eventBus) {
        SOUND_EVENTS.register(eventBus);
    }
}
