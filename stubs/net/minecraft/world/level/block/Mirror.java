// Stand-in for Minecraft's net.minecraft.world.level.block.Mirror: plain replacement written for this mod, see README.
package net.minecraft.world.level.block;

public enum Mirror {
    NONE
}
