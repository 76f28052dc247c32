// Stand-in for Minecraft's net.minecraft.world.level.block.state.properties.DoubleBlockHalf: plain replacement written for this mod, see README.
package net.minecraft.world.level.block.state.properties;

public enum DoubleBlockHalf {
    UPPER,
    LOWER
}
