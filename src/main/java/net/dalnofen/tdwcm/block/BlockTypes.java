package net.dalnofen.tdwcm.block;

import net.minecraft.world.level.block.state.properties.BlockSetType;

/**
 * This holds the block set types of the mod's own blocks.
 */
public class BlockTypes {
    /**
     * Door set of the plexus doors; it keeps the default settings, so the doors open by hand.
     */
    public static final BlockSetType PLEXUS = new BlockSetType("tdwcm:plexus");
}
