// Stand-in for Minecraft's net.minecraft.core.component.DataComponentType: plain replacement written for this mod, see README.
package net.minecraft.core.component;

public interface DataComponentType<T> {
}
