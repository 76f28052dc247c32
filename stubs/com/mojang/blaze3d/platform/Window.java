// Stand-in for Minecraft (Blaze3D)'s com.mojang.blaze3d.platform.Window: plain replacement written for this mod, see README.
package com.mojang.blaze3d.platform;

// Fixed 1920x1080 window at GUI scale 3, nothing is opened.
public final class Window {
    public long getWindow() {
        // Minecraft returns its GLFW handle; this is always 0.
        return 0L;
    }

    public int getWidth() {
        return 1920;
    }

    public int getHeight() {
        return 1080;
    }

    public double getGuiScale() {
        return 3;
    }

    public int getGuiScaledWidth() {
        return (int) Math.ceil(getWidth() / getGuiScale());
    }

    public int getGuiScaledHeight() {
        return (int) Math.ceil(getHeight() / getGuiScale());
    }
}
