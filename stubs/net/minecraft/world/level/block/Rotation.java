// Stand-in for Minecraft's net.minecraft.world.level.block.Rotation: plain replacement written for this mod, see README.
package net.minecraft.world.level.block;

// Turns about the vertical axis, seen from above.
public enum Rotation {
    NONE, CLOCKWISE_90, CLOCKWISE_180, COUNTERCLOCKWISE_90
}
