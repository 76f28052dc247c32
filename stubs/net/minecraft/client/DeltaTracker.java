// Stand-in for Minecraft's net.minecraft.client.DeltaTracker: plain replacement written for this mod, see README.
package net.minecraft.client;

public interface DeltaTracker {
    float getRealtimeDeltaTicks();
}
