// Stand-in for Minecraft's net.minecraft.network.protocol.Packet: plain replacement written for this mod, see README.
package net.minecraft.network.protocol;

public interface Packet<T> {
}
