// Stand-in for Minecraft's net.minecraft.world.entity.RelativeMovement: plain replacement written for this mod, see README.
package net.minecraft.world.entity;

public enum RelativeMovement {
    X, Y, Z, Y_ROT, X_ROT
}
