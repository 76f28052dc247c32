// Stand-in for Minecraft's net.minecraft.client.gui.narration.NarratedElementType: plain replacement written for this mod, see README.
package net.minecraft.client.gui.narration;

public enum NarratedElementType {
    TITLE, USAGE
}
