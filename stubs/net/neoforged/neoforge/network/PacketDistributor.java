// Stand-in for NeoForge's net.neoforged.neoforge.network.PacketDistributor: plain replacement written for this mod, see README.
package net.neoforged.neoforge.network;

import java.util.concurrent.CompletableFuture;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.chat.Component;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.network.handling.IPayloadContext;
import net.neoforged.neoforge.network.handling.IPayloadHandler;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;
import net.neoforged.neoforge.server.ServerLifecycleHooks;

// One JVM plays both sides: a payload is encoded, decoded and handed at once to its handler on the other side.
public final class PacketDistributor {
    private record Context(Player player) implements IPayloadContext {
        @Override
        public CompletableFuture<Void> enqueueWork(Runnable task) {
            // Client work waits for the next client tick, as on Minecraft's render thread; server work runs at once.
            return CompletableFuture.runAsync(task, player.level().isClientSide() ? Minecraft.getInstance()::execute : Runnable::run);
        }

        @Override
        public void disconnect(Component reason) {
            // The player is shown the reason, as on Minecraft's disconnect screen.
            player.shown.add("[disconnected] " + reason.getString());
        }
    }

    public static void sendToServer(CustomPacketPayload payload) {
        LocalPlayer local = Minecraft.getInstance().player;
        MinecraftServer server = ServerLifecycleHooks.getCurrentServer();
        // Only a server in this JVM is reached, unlike NeoForge, which sends over the client
        // connection.
        ServerPlayer player = local == null || server == null ? null : server.getPlayerList().getPlayer(local.getUUID());
        if (player == null) {
            throw new IllegalStateException("sendToServer without a connected client player");
        }
        deliver(payload, player);
    }

    // Only the player that has the client in this JVM receives anything; other players have no client here.
    public static void sendToPlayer(ServerPlayer player, CustomPacketPayload payload) {
        LocalPlayer local = Minecraft.getInstance().player;
        if (local != null && local.getUUID().equals(player.getUUID())) {
            deliver(payload, local);
        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends CustomPacketPayload> void deliver(T payload, Player receiver) {
        PayloadRegistrar.Registration<T> reg = (PayloadRegistrar.Registration<T>) PayloadRegistrar.REGISTERED.get(payload.type());
        if (reg == null) {
            throw new IllegalStateException("Unregistered payload type " + payload.type());
        }
        ByteBuf buf = Unpooled.buffer();
        ((StreamCodec<ByteBuf, T>) reg.codec()).encode(buf, payload);
        T decoded = ((StreamCodec<ByteBuf, T>) reg.codec()).decode(buf);
        IPayloadHandler<T> handler = reg.handler();
        handler.handle(decoded, new Context(receiver));
    }
}
