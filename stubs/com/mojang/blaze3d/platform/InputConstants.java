// Stand-in for Minecraft (Blaze3D)'s com.mojang.blaze3d.platform.InputConstants: plain replacement written for this mod, see README.
package com.mojang.blaze3d.platform;

public class InputConstants {
    /**
     * Minecraft also has SCANCODE and MOUSE.
     */
    public enum Type {
        KEYSYM
    }
}
