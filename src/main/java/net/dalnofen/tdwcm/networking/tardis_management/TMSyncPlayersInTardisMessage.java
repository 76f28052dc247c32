/*
 * Sends the client a list of player names for the TARDIS management detail screen. The codec
 * writes a four-byte count followed by each name as a length-prefixed UTF-8 string and reads them
 * back in the same order into a new list. The handler forwards the list to
 * TardisManagementDetailGui.onPlayersInTardisReceived on the main thread, only when the player's
 * level is client-side.
 */
package net.dalnofen.tdwcm.networking.tardis_management;

import io.netty.buffer.ByteBuf;

import java.util.ArrayList;
import java.util.List;

import net.dalnofen.tdwcm.networking.NetworkRegistry;
import net.dalnofen.tdwcm.screen.tardis_management.TardisManagementDetailGui;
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

@EventBusSubscriber
public record TMSyncPlayersInTardisMessage(List<String> playerNames) implements CustomPacketPayload {

    public static final Type<TMSyncPlayersInTardisMessage> TYPE = new Type<>(ResourceLocation.fromNamespaceAndPath("tdwcm", "tm_sync_players_in_tardis"));

    public static final StreamCodec<ByteBuf, TMSyncPlayersInTardisMessage> STREAM_CODEC = StreamCodec.of(
        (buf, msg) -> {
            // The count precedes the names so the decoder knows how many strings to read; ["Alex",
            // "Sam"] is written as 2, "Alex", "Sam".
            ByteBufCodecs.INT.encode(buf, msg.playerNames().size());
            for (String s : msg.playerNames()) {
                ByteBufCodecs.STRING_UTF8.encode(buf, s);
            }
        },
        buf -> {
            // The list is presized from the decoded count and filled with exactly that many names,
            // so a count of 0 produces an empty list.
            int size = ByteBufCodecs.INT.decode(buf);
            List<String> list = new ArrayList<>(size);
            for (int i = 0; i < size; i++) {
                list.add(ByteBufCodecs.STRING_UTF8.decode(buf));
            }
            return new TMSyncPlayersInTardisMessage(list);
        }
    );

    @Override
    public Type<? extends CustomPacketPayload> type() { return TYPE; }

    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public static void register(RegisterPayloadHandlersEvent event) {
        // Adds this payload to NetworkRegistry at HIGHEST priority when payload handlers are
        // registered.
        NetworkRegistry.addNetworkMessage(TYPE, STREAM_CODEC, Handler::handleData);
    }

    public static class Handler {
        /**
         * Called once per received payload; the GUI update is queued for the main thread.
         */
        public static void handleData(final TMSyncPlayersInTardisMessage data, final IPayloadContext context) {
            context.enqueueWork(() -> {
                // Only a client-side level passes the names to the GUI; otherwise the payload is
                // dropped.
                if (context.player().level().isClientSide()) {
                    TardisManagementDetailGui.onPlayersInTardisReceived(data.playerNames());
                }
            }).exceptionally(e -> {
                // An exception in the queued GUI update closes the connection with its message.
                context.disconnect(Component.translatable("tdwcm.networking.failed", e.getMessage()));
                return null;
            });
        }
    }
}
