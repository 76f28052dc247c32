// Stand-in for Minecraft's net.minecraft.core.component.DataComponents: plain replacement written for this mod, see README.
package net.minecraft.core.component;

import net.minecraft.world.item.component.CustomData;

public class DataComponents {
    public static final DataComponentType<CustomData> CUSTOM_DATA = new DataComponentType<>() {
        @Override
        public String toString() {
            return "minecraft:custom_data";
        }
    };
}
