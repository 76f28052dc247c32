// Stand-in for Minecraft's net.minecraft.client.resources.model.ModelManager: plain replacement written for this mod, see README.
package net.minecraft.client.resources.model;

import net.minecraft.client.renderer.texture.TextureAtlas;
import net.minecraft.resources.ResourceLocation;

public class ModelManager {
    private final TextureAtlas blocks = new TextureAtlas();

    /**
     * Location is ignored; Minecraft picks the atlas by location.
     */
    public TextureAtlas getAtlas(ResourceLocation location) {
        return blocks;
    }
}
