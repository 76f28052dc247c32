/*
 * Sends a filter name and an ambient flag to a client so FilterController can apply that filter
 * for the player. The listener adds the type, codec and handler to NetworkRegistry's map. When the
 * payload arrives, the handler runs on the main thread, applies the filter only when the receiving
 * player's level is client-side, and disconnects if the work throws.
 */
package net.dalnofen.tdwcm.networking.filter;

import io.netty.buffer.ByteBuf;

import net.dalnofen.tdwcm.networking.NetworkRegistry;
import net.dalnofen.tdwcm.rendering.filter.FilterController;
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
public record FilterServerToClient(String filterName, boolean ambient) implements CustomPacketPayload {
    public static final Type<FilterServerToClient> TYPE = new Type<>(ResourceLocation.fromNamespaceAndPath("tdwcm", "setfilter"));

    /**
     * A UTF-8 string followed by a one-byte boolean. The string codec refuses names longer than
     * its default maximum length, on both encode and decode.
     */
    public static final StreamCodec<ByteBuf, FilterServerToClient> STREAM_CODEC = StreamCodec.composite(
            ByteBufCodecs.STRING_UTF8, FilterServerToClient::filterName,
            ByteBufCodecs.BOOL, FilterServerToClient::ambient,
            FilterServerToClient::new);

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    public class FilterServerToClientPayloadHandler {
        public static void handleData(final FilterServerToClient data, final IPayloadContext context) {
            // Apply the data on the main thread
            context.enqueueWork(() -> {
                        // The payload is registered for both directions, so a copy that reaches
                        // the server also lands here. This check stops it from calling the client
                        // filter method there.
                        if (context.player().level().isClientSide()) {
                            FilterController.setFilterToPlayerClient(data.filterName(), data.ambient);
                        }
                    })
                    .exceptionally(e -> {
                        // Disconnect on failure
                        context.disconnect(Component.translatable("tdwcm.networking.failed", e.getMessage()));
                        return null;
                    });
        }
    }

    /**
     * HIGHEST priority adds the entry before normal-priority listeners, such as
     * NetworkRegistry.register, read the map.
     */
    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public static void register(final RegisterPayloadHandlersEvent event) {
        NetworkRegistry.addNetworkMessage(TYPE, STREAM_CODEC, FilterServerToClientPayloadHandler::handleData);
    }
}
