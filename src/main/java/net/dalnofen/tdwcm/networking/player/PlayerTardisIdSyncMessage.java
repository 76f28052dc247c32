/*
 * Sends the ID of the TARDIS a player belongs to from the server to the client and records it in
 * TardisPlayerManager against the local player. STREAM_CODEC carries the ID as one int. register
 * links TYPE, codec and handler through NetworkRegistry at highest priority, and the handler runs
 * the update as queued work.
 */
package net.dalnofen.tdwcm.networking.player;

import io.netty.buffer.ByteBuf;

import net.dalnofen.tdwcm.networking.NetworkRegistry;
import net.dalnofen.tdwcm.savedData.tardismanager.TardisPlayerManager;
import net.minecraft.network.chat.Component;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.bus.api.EventPriority;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.handling.IPayloadContext;

/**
 * Network message sent from server → client<br>
 * <br>
 * Carries the TARDIS ID the player belongs to and stores it in the
 * client-side TardisPlayerManager.
 */
@EventBusSubscriber
public record PlayerTardisIdSyncMessage(int tardisId) implements CustomPacketPayload {

    public static final Type<PlayerTardisIdSyncMessage> TYPE = new Type<>(
            ResourceLocation.fromNamespaceAndPath("tdwcm", "player_tardis_id_sync"));

    /**
     * The ID travels as a fixed four-byte int, so negative values and zero survive the round trip
     * unchanged.
     */
    public static final StreamCodec<ByteBuf, PlayerTardisIdSyncMessage> STREAM_CODEC = StreamCodec.composite(
            ByteBufCodecs.INT, PlayerTardisIdSyncMessage::tardisId,
            PlayerTardisIdSyncMessage::new
    );

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    public static class PlayerTardisIdSyncMessageHandler {
        public static void handleData(final PlayerTardisIdSyncMessage data, final IPayloadContext context) {
            context.enqueueWork(() -> {
                if (context.player().level().isClientSide()) {
                    // On the client, context.player() is the receiving client's own player, so the
                    // ID is stored for that player rather than for whoever triggered the send.
                    TardisPlayerManager.setPlayerTardisId(context.player(), data.tardisId());
                }
            }).exceptionally(e -> {
                context.disconnect(Component.translatable("tdwcm.networking.failed", e.getMessage()));
                return null;
            });
        }
    }

    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public static void register(final RegisterPayloadHandlersEvent event) {
        // HIGHEST priority puts this registration ahead of lower-priority listeners of the same
        // event.
        NetworkRegistry.addNetworkMessage(TYPE, STREAM_CODEC, PlayerTardisIdSyncMessageHandler::handleData);
    }
}
