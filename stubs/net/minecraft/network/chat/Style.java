// Stand-in for Minecraft's net.minecraft.network.chat.Style: plain replacement written for this mod, see README.
package net.minecraft.network.chat;

import net.minecraft.ChatFormatting;

// Styles change nothing in the text, so they are accepted and dropped.
public class Style {
    public static final Style EMPTY = new Style();

    private Style() {
    }

    public Style withClickEvent(ClickEvent event) {
        return this;
    }

    public Style withUnderlined(Boolean underlined) {
        return this;
    }

    public Style withColor(ChatFormatting color) {
        return this;
    }
}
