/*
 * Registers every piece of music at class load as a public constant, each built by createMusic and
 * filled with its sound suppliers through chained add calls. createMusic also stores the source
 * under its lowercased display name, so lookups by name ignore case and the returned views keep
 * the order the constants appear in. That display name is what the server sends in its packet
 * through getName, so it must stay unique across entries.
 */
package net.dalnofen.tdwcm.sound.dynamic_sound.music;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import net.dalnofen.tdwcm.sound.ModSounds;

public class RegisteredDynamicMusic {

    /**
     * Declared before every createMusic constant because static fields initialize in text order;
     * placed below them, it would still be null when the first createMusic call runs put.
     * LinkedHashMap keeps registration order for iteration.
     */
    private static final Map<String, DynamicMusicSource> MUSICS = new LinkedHashMap<>();
    // composers
    private static final String murray = "Murray Gold";
    /**
     * These String constants are compile-time constants, so their position relative to the entries
     * does not affect their values.
     */
    private static final String paddy = "Paddy Kingsland";
    private static final String nobleDemon = "The Noble Demon";
    private static final String matClark = "Mat Clark";
    private static final String chadTYork = "Chad York";
    private static final String darrenRadtke = "Darren Radtke";
    private static final String unknown = "???";

    // region TARDIS Themes
    public static final DynamicMusicSource THEME_FIRST_DOCTOR = createMusic("1st Doctor Theme",     0.1f, "Marche", "Daniel Ouzenoff")
            .add(ModSounds.MUSIC_TARDIS_1);

    /**
     * Single-event entries give a DynamicMusic with one partition, so changePartition clamps any
     * request to 0 and never switches.
     */
    public static final DynamicMusicSource THEME_SECOND_DOCTOR = createMusic("2nd Doctor Theme",    0.1f, "Chromophone Band", "Dudley Simpson")
            .add(ModSounds.MUSIC_TARDIS_2);

    public static final DynamicMusicSource THEME_THIRD_DOCTOR = createMusic("3rd Doctor Theme",     0.1f, unknown, unknown)
            .add(ModSounds.MUSIC_TARDIS_3);

    public static final DynamicMusicSource THEME_FOURTH_DOCTOR = createMusic("4th Doctor Theme",    0.1f, "It’s The End...", "Paddy Kingsland")
            .add(ModSounds.MUSIC_TARDIS_4);

    public static final DynamicMusicSource THEME_FIFTH_DOCTOR = createMusic("5th Doctor Theme",     0.1f, "Castrovalva Suite", "Paddy Kingsland")
            .add(ModSounds.MUSIC_TARDIS_5);

    public static final DynamicMusicSource THEME_SIXTH_DOCTOR = createMusic("6th Doctor Theme",     0.1f, "The Twin Dilemma", "Malcolm Clarke")
            .add(ModSounds.MUSIC_TARDIS_6);

    public static final DynamicMusicSource THEME_SEVENTH_DOCTOR = createMusic("7th Doctor Theme",   0.1f, "Survival", "Dominic Glynn")
            .add(ModSounds.MUSIC_TARDIS_7);

    public static final DynamicMusicSource THEME_EIGHTH_DOCTOR = createMusic("8th Doctor Theme",    0.1f, "There’s A Man I Know", "Jamie Robertson")
            .add(ModSounds.MUSIC_TARDIS_8);

    public static final DynamicMusicSource THEME_NINTH_DOCTOR = createMusic("9th Doctor Theme",     0.1f, "The Doctor's Theme", murray)
            .add(ModSounds.MUSIC_TARDIS_9);

    public static final DynamicMusicSource THEME_TENTH_DOCTOR = createMusic("10th Doctor Theme",    0.1f, "The Doctor's Theme Series 4", murray)
            .add(ModSounds.MUSIC_TARDIS_10);

    public static final DynamicMusicSource THEME_ELEVENTH_DOCTOR = createMusic("11th Doctor Theme", 0.1f, "I Am The Doctor", murray)
            .add(ModSounds.MUSIC_TARDIS_11);

    public static final DynamicMusicSource THEME_TWELFTH_DOCTOR = createMusic("12th Doctor Theme",  0.1f, "A Good Man? (Twelve's Theme)", murray)
            .add(ModSounds.MUSIC_TARDIS_12);

    public static final DynamicMusicSource THEME_THIRTEENTH_DOCTOR = createMusic("13th Doctor Theme", 0.1f, "The Thirteenth Doctor's Theme", "Segun Akinola")
            .add(ModSounds.MUSIC_TARDIS_13);

    public static final DynamicMusicSource THEME_WAR_DOCTOR = createMusic("War Doctor Theme",       0.1f, "I'm Not The Doctor", "Howard Carter")
            .add(ModSounds.MUSIC_TARDIS_WAR);
//    endregion

    // region TARDIS Other
    public static final DynamicMusicSource THEME_COPPER_HUM = createMusic("Copper Hum",     0.3f, "Tardis Hum (2010)", unknown)
            .add(ModSounds.TARDIS_HUM_COPPER);

    public static final DynamicMusicSource THEME_COMPANIONS_CLARA = createMusic("Clara Oswald Theme", 0.1f, "Clara?", murray)
            .add(ModSounds.TARDIS_COMPANIONS_CLARA);
//    endregion

    // region TARDIS Floor 0
    public static final DynamicMusicSource THEME_RUINED_CASTLE_COURTYARD = createMusic("Ruined Castle Courtyard", 0.1f, "Astral Observatory", nobleDemon)
            .add(ModSounds.TARDIS_FLOOR0_RUINED_CASTLE_COURTYARD);

    /**
     * Several credits are joined into one author string with a comma and a space.
     */
    public static final DynamicMusicSource THEME_SECONDARY_MAINTENANCE_UNIT = createMusic("Secondary Maintenance Unit", 0.1f, "Old Clockworks", chadTYork + ", " + darrenRadtke + ", " + "Mike Peacock")
            .add(ModSounds.TARDIS_FLOOR0_SECONDARY_MAINTENANCE_UNIT);

    public static final DynamicMusicSource THEME_ANGEL_SCREAM = createMusic("Angel's Scream", 0.1f, "Garden Suites", chadTYork + ", " + darrenRadtke)
            .add(ModSounds.TARDIS_FLOOR0_ANGEL_SCREAM);

    /**
     * 0.25f here against 0.1f for most entries: this is the level DynamicMusic sets or fades the
     * current layer to.
     */
    public static final DynamicMusicSource THEME_CHERRY_CAVES = createMusic("Cherry Caves", 0.25f, "Cavi Cape", "GOTWinds")
            .add(ModSounds.TARDIS_FLOOR0_CHERRY_CAVES);

    public static final DynamicMusicSource THEME_CHERRY_PATHWAYS = createMusic("Cherry Pathways", 0.1f, "Crystal Lake Zone", "InfinityVas")
            .add(ModSounds.TARDIS_FLOOR0_CHERRY_PATHWAYS);

    public static final DynamicMusicSource THEME_GOTHIC = createMusic("Gothic", 0.1f, "Castle MacFrights", chadTYork + ", " + darrenRadtke)
            .add(ModSounds.TARDIS_FLOOR0_GOTHIC);

    public static final DynamicMusicSource THEME_SLEEPING_CITY = createMusic("Sleeping City", 0.1f, "#20 Stagnant", "Vibe Warden")
            .add(ModSounds.TARDIS_FLOOR0_SLEEPING_CITY);

    //    endregion

    // region GUI Music
    public static final DynamicMusicSource GUI_TRANSLOCATOR = createMusic("Translocator Gui", 0.1f, "To the Next Kingdom", "Mahito Yokota, Koji Kondo, Shiho Fujii, Naoto Kubo")
            .add(ModSounds.MUSIC_GUI_TRANSLOCATOR_0)
            .add(ModSounds.MUSIC_GUI_TRANSLOCATOR_1)
            .add(ModSounds.MUSIC_GUI_TRANSLOCATOR_2)
            .add(ModSounds.MUSIC_GUI_TRANSLOCATOR_3)
            .add(ModSounds.MUSIC_GUI_TRANSLOCATOR_4)
            .add(ModSounds.MUSIC_GUI_TRANSLOCATOR_5);

    /**
     * Four partitions, indices 0 to 3 in add order; changePartition(2, t) crossfades to the third
     * event added.
     */
    public static final DynamicMusicSource GUI_WORLD_SELECTOR_POD = createMusic("World selector GUI POD", 0.3f, "The Pod", matClark)
            .add(ModSounds.MUSIC_GUI_WS_POD_0)
            .add(ModSounds.MUSIC_GUI_WS_POD_1)
            .add(ModSounds.MUSIC_GUI_WS_POD_2)
            .add(ModSounds.MUSIC_GUI_WS_POD_3);

    /**
     * Three partitions; a request of 5 is clamped to index 2.
     */
    public static final DynamicMusicSource GUI_WORLD_SELECTOR_NCUTI = createMusic("World selector GUI NCUTI", 0.2f, "The Fifteenth Doctor", murray)
            .add(ModSounds.MUSIC_GUI_WS_NCUTI_0)
            .add(ModSounds.MUSIC_GUI_WS_NCUTI_1)
            .add(ModSounds.MUSIC_GUI_WS_NCUTI_2);
//    endregion


    private static DynamicMusicSource createMusic(String registryName, float volume, String album, String composer) {
        // Arguments are reordered for the constructor: album becomes the credits field and
        // composer the author field, while registryName keeps its case for getName.
        DynamicMusicSource music = new DynamicMusicSource(volume, registryName, album, composer);
        // A second entry with the same lowercased name replaces the first in the map, though both
        // constants still exist.
        MUSICS.put(registryName.toLowerCase(), music);
        return music;
    }

    public static DynamicMusicSource getFromName(String name) {
        if (name == null) return null;
        // Case-insensitive: "Cherry Caves" and "CHERRY CAVES" both find the same source.
        return MUSICS.get(name.toLowerCase());
    }

    public static Map<String, DynamicMusicSource> getAllMusics() {
        // Read-only view over the live map, not a copy.
        return Collections.unmodifiableMap(MUSICS);
    }

    public static Set<String> getAllMusicNames() {
        // Keys are the lowercased names, not the display names from getName.
        return Collections.unmodifiableSet(MUSICS.keySet());
    }

    public static boolean hasMusic(String name) {
        // False for null rather than throwing, matching getFromName.
        return name != null && MUSICS.containsKey(name.toLowerCase());
    }
}
