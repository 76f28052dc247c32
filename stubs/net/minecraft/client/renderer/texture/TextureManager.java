// Stand-in for Minecraft's net.minecraft.client.renderer.texture.TextureManager: plain replacement written for this mod, see README.
package net.minecraft.client.renderer.texture;

public class TextureManager {
}
