// Stand-in for Minecraft's net.minecraft.nbt.NumericTag: plain replacement written for this mod, see README.
package net.minecraft.nbt;

// Immutable number tag; the subclasses only fix the NBT id.
public abstract class NumericTag implements Tag {
    private final Number value;

    protected NumericTag(Number value) {
        this.value = value;
    }

    public byte getAsByte() {
        return value.byteValue();
    }

    public int getAsInt() {
        return value.intValue();
    }

    public float getAsFloat() {
        return value.floatValue();
    }

    public double getAsDouble() {
        return value.doubleValue();
    }

    @Override
    public Tag copy() {
        return this;
    }

    @Override
    public String getAsString() {
        // Bare number here; Minecraft adds the SNBT suffix, as in 1b or 1.5f.
        return value.toString();
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof NumericTag t && t.getId() == getId() && t.value.equals(value);
    }

    @Override
    public int hashCode() {
        return value.hashCode();
    }

    @Override
    public String toString() {
        return getAsString();
    }
}
