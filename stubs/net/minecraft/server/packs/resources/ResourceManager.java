// Stand-in for Minecraft's net.minecraft.server.packs.resources.ResourceManager: plain replacement written for this mod, see README.
package net.minecraft.server.packs.resources;

public interface ResourceManager {
}
