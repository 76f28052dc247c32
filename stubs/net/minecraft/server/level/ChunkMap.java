// Stand-in for Minecraft's net.minecraft.server.level.ChunkMap: plain replacement written for this mod, see README.
package net.minecraft.server.level;

public class ChunkMap {
    private final DistanceManager distanceManager = new DistanceManager();

    public DistanceManager getDistanceManager() {
        return distanceManager;
    }
}
