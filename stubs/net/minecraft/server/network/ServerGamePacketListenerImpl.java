// Stand-in for Minecraft's net.minecraft.server.network.ServerGamePacketListenerImpl: plain replacement written for this mod, see README.
package net.minecraft.server.network;

import net.minecraft.network.protocol.Packet;

public class ServerGamePacketListenerImpl {
    // Vanilla packets (sounds...) are dropped: nothing is played in the stand-in.
    public void send(Packet<?> packet) {
    }
}
