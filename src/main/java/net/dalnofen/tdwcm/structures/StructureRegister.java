/*
 * Fixed structure identifiers for the mod. One is a plain resource location, and the rest are
 * split structures read from data packs. Each path names the shared prefix of its piece files, so
 * "tdwcm:gothic/gothic" is looked up as gothic/gothic_x0y0z0, gothic/gothic_x1y0z0 and so on.
 */
package net.dalnofen.tdwcm.structures;

import net.dalnofen.tdwcm.structures.huge_structures.HugeStructureResource;
import net.minecraft.resources.ResourceLocation;

public class StructureRegister {

    /**
     * A plain ResourceLocation rather than a HugeStructureResource, so no piece lookup is done for
     * it here.
     */
    public static final ResourceLocation HICKORY_CHRISTMAS_CONSOLE = ResourceLocation.parse("tdwcm:christmas_console");

    /**
     * Each instance caches its piece list after its first placement, so these shared statics scan
     * for pieces once for the life of the class.
     */
    public static final HugeStructureResource STRUCTURE_EXEMPLE = new HugeStructureResource("tdwcm:test/kiko", true);
    public static final HugeStructureResource HICKORY_CONSOLE = new HugeStructureResource("tdwcm:main_console/main_console", true);
    public static final HugeStructureResource RUINED_CASTLE_COURTYARD = new HugeStructureResource("tdwcm:ruined_castle_courtyard/ruined_castle_courtyard", true);
    public static final HugeStructureResource SECONDARY_MAINTENANCE_UNIT = new HugeStructureResource("tdwcm:secondary_maintenance_unit/secondary_maintenance_unit", true);

    public static final HugeStructureResource SLEEPING_CITY = new HugeStructureResource("tdwcm:sleeping_city/sleeping_city", true);
    public static final HugeStructureResource BEFORE_THE_WAR_EIGHTH = new HugeStructureResource("tdwcm:before_the_war/before_the_war", true);
    public static final HugeStructureResource ANGEL_SCREAM = new HugeStructureResource("tdwcm:angel_scream/angel_scream", true);
    public static final HugeStructureResource CHERRY_PATHWAYS = new HugeStructureResource("tdwcm:cherry_pathways/cherry_pathways", true);

    public static final HugeStructureResource CHERRY_CAVES = new HugeStructureResource("tdwcm:cherry_caves/cherry_caves", true);
    public static final HugeStructureResource GOTHIC = new HugeStructureResource("tdwcm:gothic/gothic", true);


}
