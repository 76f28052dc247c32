// Stand-in for Minecraft's net.minecraft.network.protocol.game.ClientGamePacketListener: plain replacement written for this mod, see README.
package net.minecraft.network.protocol.game;

public interface ClientGamePacketListener {
}
