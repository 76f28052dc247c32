// Stand-in for Minecraft's net.minecraft.server.level.ServerChunkCache: plain replacement written for this mod, see README.
package net.minecraft.server.level;

public class ServerChunkCache {
    public final ChunkMap chunkMap = new ChunkMap();
}
