// Stand-in for Minecraft's net.minecraft.world.InteractionHand: plain replacement written for this mod, see README.
package net.minecraft.world;

public enum InteractionHand {
    MAIN_HAND,
    OFF_HAND
}
