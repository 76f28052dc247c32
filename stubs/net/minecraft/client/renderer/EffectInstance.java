// Stand-in for Minecraft's net.minecraft.client.renderer.EffectInstance: plain replacement written for this mod, see README.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.shaders.Uniform;

public class EffectInstance {
    public Uniform getUniform(String name) {
        // Always null here; Minecraft returns the uniform when the shader defines that name.
        return null;
    }
}
