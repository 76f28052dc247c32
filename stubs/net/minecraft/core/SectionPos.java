// Stand-in for Minecraft's net.minecraft.core.SectionPos: plain replacement written for this mod, see README.
package net.minecraft.core;

public class SectionPos extends Vec3i {
    private SectionPos(int x, int y, int z) {
        super(x, y, z);
    }

    public static SectionPos of(int x, int y, int z) {
        return new SectionPos(x, y, z);
    }

    public long asLong() {
        return ((long) getX() & 0x3FFFFFL) << 42 | ((long) getZ() & 0x3FFFFFL) << 20 | (long) getY() & 0xFFFFFL;
    }
}
