// Stand-in for Minecraft's net.minecraft.world.entity.MobCategory: plain replacement written for this mod, see README.
package net.minecraft.world.entity;

public enum MobCategory {
    AMBIENT, MISC
}
