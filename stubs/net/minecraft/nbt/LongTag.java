// Stand-in for Minecraft's net.minecraft.nbt.LongTag: plain replacement written for this mod, see README.
package net.minecraft.nbt;

public class LongTag extends NumericTag {
    private LongTag(long value) {
        super(value);
    }

    public static LongTag valueOf(long value) {
        return new LongTag(value);
    }

    @Override
    public byte getId() {
        return 4;
    }
}
