// Stand-in for Minecraft's net.minecraft.client.renderer.BlockEntityWithoutLevelRenderer: plain replacement written for this mod, see README.
package net.minecraft.client.renderer;

public class BlockEntityWithoutLevelRenderer {
}
