package net.dalnofen.tdwcm.networking;

import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.network.PacketDistributor;

public class NetworkUtils {
    /**
     * Client side only: the payload goes to the server through the codec registered for its type.
     */
    public static void sendDataToServer(CustomPacketPayload payload) {
        PacketDistributor.sendToServer(payload);
    }

    /**
     * The payload is encoded with the codec registered for its type, and it goes to this player
     * only.
     */
    public static void sendDataToClient(ServerPlayer player, CustomPacketPayload payload) {
        PacketDistributor.sendToPlayer(player, payload);
    }

    /**
     * Vanilla packets, such as sounds, go straight down the player's connection.
     */
    public static void sendDataToClient(ServerPlayer player, Packet<?> packet) {
        player.connection.send(packet);
    }
}
