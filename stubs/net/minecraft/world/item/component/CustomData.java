// Stand-in for Minecraft's net.minecraft.world.item.component.CustomData: plain replacement written for this mod, see README.
package net.minecraft.world.item.component;

import net.minecraft.nbt.CompoundTag;

/**
 * Equality is identity here; Minecraft's CustomData compares the tags.
 */
public final class CustomData {
    public static final CustomData EMPTY = new CustomData(new CompoundTag());
    private final CompoundTag tag;

    private CustomData(CompoundTag tag) {
        this.tag = tag;
    }

    public static CustomData of(CompoundTag tag) {
        return new CustomData(tag.copy());
    }

    public CompoundTag copyTag() {
        return tag.copy();
    }

    @Override
    public String toString() {
        return tag.toString();
    }
}
