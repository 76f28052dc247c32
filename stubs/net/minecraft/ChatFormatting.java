// Stand-in for Minecraft's net.minecraft.ChatFormatting: plain replacement written for this mod, see README.
package net.minecraft;

public enum ChatFormatting {
    AQUA
}
