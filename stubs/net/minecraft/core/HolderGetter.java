// Stand-in for Minecraft's net.minecraft.core.HolderGetter: plain replacement written for this mod, see README.
package net.minecraft.core;

public interface HolderGetter<T> {
}
