/*
 * Holds one shared DimensionStorer for each of four dimensions and gathers them in a fixed,
 * immutable list. Creating each constant also adds it to DimensionStorer.dimensionList.
 */
package net.dalnofen.tdwcm.dimensions;

import java.util.List;

import net.minecraft.world.level.Level;

public class DimensionRegister {
    public static final DimensionStorer OVERWORLD = new DimensionStorer(Level.OVERWORLD);
    public static final DimensionStorer NETHER = new DimensionStorer(Level.NETHER);
    public static final DimensionStorer END = new DimensionStorer(Level.END);
    public static final DimensionStorer TARDIS_INTERIOR = new DimensionStorer("tdwcm:tardis_interior");

    /**
     * List.of rejects null elements and cannot be changed, so its order is fixed.
     */
    public static final List<DimensionStorer> REGISTERED_DIMENSIONS_WS = List.of(OVERWORLD, NETHER, END, TARDIS_INTERIOR);
}
