// Stand-in for Minecraft (Blaze3D)'s com.mojang.blaze3d.shaders.Uniform: plain replacement written for this mod, see README.
package com.mojang.blaze3d.shaders;

public class Uniform {
    /**
     * This ignores the value, which Minecraft's Uniform stores.
     */
    public void set(float value) {
    }
}
