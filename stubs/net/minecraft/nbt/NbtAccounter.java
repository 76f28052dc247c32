// Stand-in for Minecraft's net.minecraft.nbt.NbtAccounter: plain replacement written for this mod, see README.
package net.minecraft.nbt;

/**
 * Tracks nothing; Minecraft's accounter counts bytes read and nesting depth.
 */
public class NbtAccounter {
    private NbtAccounter() {
    }

    public static NbtAccounter unlimitedHeap() {
        return new NbtAccounter();
    }
}
