// Stand-in for Minecraft's net.minecraft.core.Position: plain replacement written for this mod, see README.
package net.minecraft.core;

public interface Position {
    double x();

    double y();

    double z();
}
