// Stand-in for Minecraft's net.minecraft.client.renderer.texture.TextureAtlasSprite: plain replacement written for this mod, see README.
package net.minecraft.client.renderer.texture;

public class TextureAtlasSprite {
}
