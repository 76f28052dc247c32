// Stand-in for Minecraft's net.minecraft.world.level.material.Fluids: plain replacement written for this mod, see README.
package net.minecraft.world.level.material;

public class Fluids {
    public static final Fluid EMPTY = new Fluid();
    public static final Fluid WATER = new Fluid();
    public static final Fluid FLOWING_WATER = new Fluid();
    public static final Fluid LAVA = new Fluid();
    public static final Fluid FLOWING_LAVA = new Fluid();
}
