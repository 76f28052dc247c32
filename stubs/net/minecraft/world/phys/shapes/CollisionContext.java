// Stand-in for Minecraft's net.minecraft.world.phys.shapes.CollisionContext: plain replacement written for this mod, see README.
package net.minecraft.world.phys.shapes;

public interface CollisionContext {
}
