// Stand-in for Minecraft's net.minecraft.client.gui.Font: plain replacement written for this mod, see README.
package net.minecraft.client.gui;

import net.minecraft.network.chat.Component;

// Every character advances by the same width.
public class Font {
    public static final int CHAR_WIDTH = 6;
    public final int lineHeight = 9;

    public int width(String text) {
        return text == null ? 0 : text.length() * CHAR_WIDTH;
    }

    public int width(Component text) {
        return width(text.getString());
    }
}
