// Stand-in for Minecraft's net.minecraft.world.level.block.RenderShape: plain replacement written for this mod, see README.
package net.minecraft.world.level.block;

public enum RenderShape {
    INVISIBLE,
    ENTITYBLOCK_ANIMATED,
    MODEL
}
