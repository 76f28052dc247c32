// Stand-in for Minecraft's net.minecraft.client.renderer.PostChain: plain replacement written for this mod, see README.
package net.minecraft.client.renderer;

import java.util.ArrayList;
import java.util.List;

import com.mojang.blaze3d.pipeline.RenderTarget;

import net.minecraft.client.renderer.texture.TextureManager;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.ResourceManager;

// No shader is loaded: the chain has no passes (the mod reads the "passes" field by reflection).
public class PostChain implements AutoCloseable {
    private final List<PostPass> passes = new ArrayList<>();

    /**
     * Arguments are ignored and nothing is read; Minecraft loads the named chain's passes.
     */
    public PostChain(TextureManager textureManager, ResourceManager resourceManager, RenderTarget target, ResourceLocation name) {
    }

    public void resize(int width, int height) {
    }

    public void process(float partialTick) {
    }

    @Override
    public void close() {
    }
}
