package net.dalnofen.tdwcm.utils;

import net.minecraft.core.component.DataComponents;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.CustomData;

public class ItemUtils {

    /**
     * Keeps the value in the stack's custom data, beside the entries already there.
     */
    public static void setCompoundTagItem(ItemStack item, String key, Integer value){
        // The stack changes only through the set below, which stores a new component built from
        // the edited tag.
        CompoundTag tag = item.getOrDefault(DataComponents.CUSTOM_DATA, CustomData.EMPTY).copyTag();
        // A null value throws here when it is unboxed.
        tag.putInt(key, value);
        item.set(DataComponents.CUSTOM_DATA, CustomData.of(tag));
    }

    /**
     * Returns -1 when the stack holds no value under the key.
     */
    public static Integer getCompoundTagItem(ItemStack item, String key){
        CompoundTag tag = item.getOrDefault(DataComponents.CUSTOM_DATA, CustomData.EMPTY).copyTag();
        // A stored -1 reads the same as a missing key.
        return tag.contains(key) ? tag.getInt(key) : -1;
    }
}
