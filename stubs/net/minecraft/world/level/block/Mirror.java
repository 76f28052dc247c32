// Stand-in for Minecraft's net.minecraft.world.level.block.Mirror: plain replacement written for this mod, see README.
package net.minecraft.world.level.block;

// LEFT_RIGHT flips z, FRONT_BACK flips x.
public enum Mirror {
    NONE, LEFT_RIGHT, FRONT_BACK
}
