// Stand-in for Minecraft's net.minecraft.world.level.GameType: plain replacement written for this mod, see README.
package net.minecraft.world.level;

public enum GameType {
    SURVIVAL, CREATIVE, ADVENTURE, SPECTATOR
}
