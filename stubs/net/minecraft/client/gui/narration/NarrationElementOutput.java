// Stand-in for Minecraft's net.minecraft.client.gui.narration.NarrationElementOutput: plain replacement written for this mod, see README.
package net.minecraft.client.gui.narration;

import net.minecraft.network.chat.Component;

public interface NarrationElementOutput {
    void add(NarratedElementType type, Component contents);
}
