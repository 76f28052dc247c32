// Stand-in for Minecraft (Blaze3D)'s com.mojang.blaze3d.platform.Lighting: plain replacement written for this mod, see README.
package com.mojang.blaze3d.platform;

public class Lighting {
    /**
     * These do nothing here, while Minecraft's set up lights.
     */
    public static void setupForEntityInInventory() {
    }

    public static void setupFor3DItems() {
    }
}
