/*
 * Builds a fixed registry of plexus zones when the class loads. Each zone constant is made by
 * createZone, which constructs a PlexusZone and files it in ZONES under its lowercase name, and
 * then chained addDoor calls append that zone's doors in order. A door's position is relative to
 * its zone's origin vector. An optional destination is a door index plus a zone name string, not
 * an object reference, so a door can point to a zone declared further down. PlexusZone.fromName
 * resolves those names against ZONES later, and getAllZones exposes the filled map read-only.
 */
package net.dalnofen.tdwcm.block.register;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import net.dalnofen.tdwcm.rendering.filter.RegisteredFilters;
import net.dalnofen.tdwcm.rendering.filter.ScreenFilter;
import net.dalnofen.tdwcm.sound.dynamic_sound.music.DynamicMusicSource;
import net.dalnofen.tdwcm.sound.dynamic_sound.music.RegisteredDynamicMusic;
import net.dalnofen.tdwcm.structures.StructureRegister;
import net.dalnofen.tdwcm.structures.huge_structures.HugeStructureResource;
import net.minecraft.core.Direction;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.phys.Vec3;

public class PlexusRegister {

    /**
     * Must stay declared above the zone constants. Static fields initialize in textual order, so
     * if this map came after them, every createZone call would meet a null map during class
     * initialization. LinkedHashMap keeps zones in creation order for anyone iterating
     * getAllZones.
     */
    public static Map<String, PlexusZone> ZONES = new LinkedHashMap<>();




    /**
     * Lighting passed only for the hickory zone; the other zones pass their own literals, from 0
     * up to 0.06.
     */
    private static final float defaultLighting = 0.0f;

    /**
     * These names serve both as registry keys and as destination references in addDoor. They are
     * already lowercase, so the lowercasing in createZone and addDoor leaves them unchanged.
     */
    private static final String HICKORY_STRING = "hickory";
    private static final String HICKORY_CHRISTMAS_STRING = "hickory_christmas";
    private static final String SLEEPING_CITY_STRING = "sleeping-city";
    private static final String RUINED_CASTLE_COURTYARD_STRING = "ruined-castle-courtyard";
    private static final String SECONDARY_MAINTENANCE_UNIT_STRING = "secondary-maintenance-unit";
    private static final String BEFORE_THE_WAR_STRING = "before-the-war-eighth";
    private static final String ANGEL_SCREAM_STRING = "angel-scream";
    private static final String CHERRY_PATHWAYS_STRING = "cherry-pathways";
    private static final String CHERRY_CAVES_STRING = "cherry-caves";
    private static final String GOTHIC_STRING = "gothic";

    /**
     * Door indexes count from 0 in addDoor order, and destinations here pair up. Door 2 at
     * (29,3,47) leads to door 0 of the ruined castle courtyard, and that door, at (5,2,19), leads
     * back to door 2 here. Door 4 pairs the same way with door 0 of the secondary maintenance
     * unit.
     */
    public static final PlexusZone ZONE_HICKORY = createZone(HICKORY_STRING, RegisteredDynamicMusic.THEME_COPPER_HUM, null, defaultLighting, new Vec3(0, 0, 0), StructureRegister.HICKORY_CONSOLE)
            .addDoor(new Vec3(2,3,28), Direction.EAST)
            .addDoor(new Vec3(2,3,27), Direction.EAST)



                .addDoor(new Vec3(29, 3,47), Direction.SOUTH, 0, RUINED_CASTLE_COURTYARD_STRING)
            .addDoor(new Vec3(29, 2,2), Direction.SOUTH)
            .addDoor(new Vec3(52, 2,22), Direction.NORTH, 0, SECONDARY_MAINTENANCE_UNIT_STRING)
            ;


    /**
     * Door 1 at (9,6,34) targets cherry caves door 2, the (67,9,50) door, whose own destination is
     * index 1 of this zone.
     */
    public static final PlexusZone RUINED_CASTLE_COURTYARD = createZone(RUINED_CASTLE_COURTYARD_STRING, RegisteredDynamicMusic.THEME_RUINED_CASTLE_COURTYARD, null, 0.05f, new Vec3(0, 100, 0), StructureRegister.RUINED_CASTLE_COURTYARD)
            .addDoor(new Vec3(5,2,19), Direction.EAST, 2, HICKORY_STRING)

            .addDoor(new Vec3(9,6,34), Direction.NORTH, 2, CHERRY_CAVES_STRING)
            .addDoor(new Vec3(3,7,36), Direction.SOUTH)
            .addDoor(new Vec3(14,2,65), Direction.NORTH)
            ;

    /**
     * Door 2 targets angel scream door 4, the (67,21,52) door that points back to index 2 here.
     */
    public static final PlexusZone SECONDARY_MAINTENANCE_UNIT = createZone(SECONDARY_MAINTENANCE_UNIT_STRING, RegisteredDynamicMusic.THEME_SECONDARY_MAINTENANCE_UNIT, null, 0.04f, new Vec3(0, 200, 0), StructureRegister.SECONDARY_MAINTENANCE_UNIT)
            .addDoor(new Vec3(49, 10,15), Direction.WEST, 4, HICKORY_STRING)
            .addDoor(new Vec3(35, 10,1), Direction.NORTH)
            .addDoor(new Vec3(35, 10,57), Direction.NORTH, 4, ANGEL_SCREAM_STRING)
            .addDoor(new Vec3(7, 10,53), Direction.WEST)
            .addDoor(new Vec3(28, 10,34), Direction.EAST)
            ;


    /**
     * The sleeping city and the Christmas variant are the only zones with a screen filter; a null
     * filter becomes "#none" on entry. Doors 5 and 6, the two adjacent ones at z 20, map onto
     * before-the-war doors 2 and 3, which point back to 5 and 6.
     */
    public static final PlexusZone SLEEPING_CITY = createZone(SLEEPING_CITY_STRING, RegisteredDynamicMusic.THEME_SLEEPING_CITY, RegisteredFilters.CATHOD, 0f, new Vec3(200, 0, 0), StructureRegister.SLEEPING_CITY)
            .addDoor(new Vec3(45,2,10), Direction.NORTH)
            .addDoor(new Vec3(45,2,29), Direction.SOUTH)
            .addDoor(new Vec3(10,11,10), Direction.NORTH)
            .addDoor(new Vec3(11,11,10), Direction.NORTH)

            .addDoor(new Vec3(38,27,13), Direction.WEST, 1, CHERRY_PATHWAYS_STRING)
            .addDoor(new Vec3(25,29,20), Direction.SOUTH, 2, BEFORE_THE_WAR_STRING)
            .addDoor(new Vec3(24,29,20), Direction.SOUTH, 3, BEFORE_THE_WAR_STRING)
            .addDoor(new Vec3(38,25,33), Direction.NORTH)
            .addDoor(new Vec3(59,25,33), Direction.NORTH)
            .addDoor(new Vec3(18,25,44), Direction.WEST)
            ;

    /**
     * Door 0 targets gothic door 1, the (83,6,82) door that points back to index 0 here.
     */
    public static final PlexusZone BEFORE_THE_WAR = createZone(BEFORE_THE_WAR_STRING, RegisteredDynamicMusic.THEME_EIGHTH_DOCTOR, null, 0.02f, new Vec3(200, 100, 0), StructureRegister.BEFORE_THE_WAR_EIGHTH)
            .addDoor(new Vec3(19,2,27), Direction.EAST, 1, GOTHIC_STRING)
            .addDoor(new Vec3(19,2,52), Direction.EAST)
            .addDoor(new Vec3(2,6,39), Direction.EAST, 5, SLEEPING_CITY_STRING)
            .addDoor(new Vec3(2,6,40), Direction.EAST, 6, SLEEPING_CITY_STRING)
            .addDoor(new Vec3(80,2,61), Direction.NORTH)
            .addDoor(new Vec3(80,2,73), Direction.SOUTH)
            .addDoor(new Vec3(16,3,70), Direction.NORTH)
            ;

    /**
     * Door 0 targets cherry pathways door 2, the (39,11,22) door, which points back to index 0
     * here.
     */
    public static final PlexusZone ANGEL_SCREAM = createZone(ANGEL_SCREAM_STRING, RegisteredDynamicMusic.THEME_ANGEL_SCREAM, null, 0.05f, new Vec3(200, 200, 0), StructureRegister.ANGEL_SCREAM)
            .addDoor(new Vec3(59,10,12), Direction.SOUTH, 2, CHERRY_PATHWAYS_STRING)
            .addDoor(new Vec3(83,10,41), Direction.NORTH)
            .addDoor(new Vec3(95,10,52), Direction.EAST)
            .addDoor(new Vec3(114,18,52), Direction.EAST)
            .addDoor(new Vec3(67,21,52), Direction.WEST, 2, SECONDARY_MAINTENANCE_UNIT_STRING)
            .addDoor(new Vec3(33,10,60), Direction.SOUTH)
            .addDoor(new Vec3(96,4,68), Direction.NORTH)
            ;



    /**
     * Door 1 at (73,21,13) targets sleeping city door 4, the (38,27,13) door that names index 1 of
     * this zone.
     */
    public static final PlexusZone CHERRY_PATHWAYS = createZone(CHERRY_PATHWAYS_STRING, RegisteredDynamicMusic.THEME_CHERRY_PATHWAYS, null, 0.0f, new Vec3(400, 0, 0), StructureRegister.CHERRY_PATHWAYS)
            .addDoor(new Vec3(65,21,3), Direction.SOUTH)
            .addDoor(new Vec3(73,21,13), Direction.WEST, 4, SLEEPING_CITY_STRING)
            .addDoor(new Vec3(39,11,22), Direction.NORTH, 0, ANGEL_SCREAM_STRING)
            .addDoor(new Vec3(15,11,44), Direction.EAST)
            ;

    /**
     * Door 3 at (50,9,61) targets gothic door 0, and gothic door 0 targets index 3 here.
     */
    public static final PlexusZone CHERRY_CAVES = createZone(CHERRY_CAVES_STRING, RegisteredDynamicMusic.THEME_CHERRY_CAVES, null, 0.06f, new Vec3(400, 200, 0), StructureRegister.CHERRY_CAVES)
            .addDoor(new Vec3(16,12,5), Direction.SOUTH)
            .addDoor(new Vec3(17,12,5), Direction.SOUTH)
            .addDoor(new Vec3(67,9,50), Direction.NORTH, 1, RUINED_CASTLE_COURTYARD_STRING)
            .addDoor(new Vec3(50,9,61), Direction.WEST, 0, GOTHIC_STRING)
            .addDoor(new Vec3(101,2,76), Direction.WEST)
            ;

    /**
     * Both of this zone's doors carry destinations, so indexes 0 and 1 are the ones other zones
     * may name.
     */
    public static final PlexusZone GOTHIC = createZone(GOTHIC_STRING, RegisteredDynamicMusic.THEME_GOTHIC, null, 0.05f, new Vec3(400, 100, 0), StructureRegister.GOTHIC)
            .addDoor(new Vec3(35,6,76), Direction.SOUTH, 3, CHERRY_CAVES_STRING)
            .addDoor(new Vec3(83,6,82), Direction.WEST, 0, BEFORE_THE_WAR_STRING)
            ;

    /**
     * Holds one door with no destination, so hasRegisteredDestination is false for its only entry.
     */
    public static final PlexusZone HICKORY_CHRISTMAS = createZone(HICKORY_CHRISTMAS_STRING, RegisteredDynamicMusic.THEME_COMPANIONS_CLARA, RegisteredFilters.CLASSIC, 0f, new Vec3(0, 100, 0), StructureRegister.HICKORY_CHRISTMAS_CONSOLE)
            .addDoor(new Vec3(21,2,3), Direction.SOUTH)
            ;




    // Getters
    public static Map<String, PlexusZone> getAllZones() {
        // The view blocks writes through this return value, but changes made through the public
        // ZONES field still show through it.
        return Collections.unmodifiableMap(ZONES);
    }

    // Creation Helpers
    public static PlexusZone createZone(String name, DynamicMusicSource music, ScreenFilter filter, float lighting, Vec3 coords, ResourceLocation structure) {
        PlexusZone zone = new PlexusZone(name, music, filter, lighting, coords, structure);
        // Putting a name that is already present replaces the earlier zone, so fromName returns
        // whichever was registered last under that key.
        ZONES.put(name.toLowerCase(), zone);
        return zone;
    }

    /**
     * The compile-time type of the structure argument picks this overload or the one above, which
     * decides what PlexusZone stores and so what isHugeStructure reports.
     */
    public static PlexusZone createZone(String name, DynamicMusicSource music, ScreenFilter filter, float lighting, Vec3 coords, HugeStructureResource structure) {
        PlexusZone zone = new PlexusZone(name, music, filter, lighting, coords, structure);
        ZONES.put(name.toLowerCase(), zone);
        return zone;
    }

}
