// Stand-in for Minecraft's net.minecraft.nbt.FloatTag: plain replacement written for this mod, see README.
package net.minecraft.nbt;

public class FloatTag extends NumericTag {
    private FloatTag(float value) {
        super(value);
    }

    public static FloatTag valueOf(float value) {
        return new FloatTag(value);
    }

    @Override
    public byte getId() {
        return 5;
    }
}
