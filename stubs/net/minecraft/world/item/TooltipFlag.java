// Stand-in for Minecraft's net.minecraft.world.item.TooltipFlag: plain replacement written for this mod, see README.
package net.minecraft.world.item;

public interface TooltipFlag {
    TooltipFlag NORMAL = () -> false;
    TooltipFlag ADVANCED = () -> true;

    boolean isAdvanced();
}
