// Stand-in for Minecraft's net.minecraft.core.HolderLookup: plain replacement written for this mod, see README.
package net.minecraft.core;

public interface HolderLookup<T> extends HolderGetter<T> {
    interface Provider {
    }
}
