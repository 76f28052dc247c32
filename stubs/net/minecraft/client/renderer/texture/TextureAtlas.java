// Stand-in for Minecraft's net.minecraft.client.renderer.texture.TextureAtlas: plain replacement written for this mod, see README.
package net.minecraft.client.renderer.texture;

import net.minecraft.resources.ResourceLocation;

// No texture is loaded: every name gets an empty sprite.
public class TextureAtlas {
    public static final ResourceLocation LOCATION_BLOCKS = ResourceLocation.withDefaultNamespace("textures/atlas/blocks.png");

    public TextureAtlasSprite getSprite(ResourceLocation name) {
        return new TextureAtlasSprite();
    }
}
