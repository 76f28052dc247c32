// Stand-in for Minecraft's net.minecraft.nbt.IntTag: plain replacement written for this mod, see README.
package net.minecraft.nbt;

public class IntTag extends NumericTag {
    private IntTag(int value) {
        super(value);
    }

    public static IntTag valueOf(int value) {
        return new IntTag(value);
    }

    @Override
    public byte getId() {
        return 3;
    }
}
