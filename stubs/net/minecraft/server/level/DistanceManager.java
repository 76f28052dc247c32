// Stand-in for Minecraft's net.minecraft.server.level.DistanceManager: plain replacement written for this mod, see README.
package net.minecraft.server.level;

public class DistanceManager {
    // No chunk loading: every chunk ticks its entities.
    public boolean inEntityTickingRange(long chunkPos) {
        return true;
    }
}
