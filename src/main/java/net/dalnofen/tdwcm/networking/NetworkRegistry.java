/*
 * Collects payload types with their codecs and handlers in a static map, which each payload's own
 * listener fills. It hands every collected entry to the registrar once, when the registration
 * event reaches register.
 */
package net.dalnofen.tdwcm.networking;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.handling.IPayloadHandler;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

public class NetworkRegistry {

    private static boolean registered = false;

    private static final Map<CustomPacketPayload.Type, NetworkMessage> MESSAGES = new HashMap<>();

    private record NetworkMessage<T extends CustomPacketPayload>(StreamCodec codec, IPayloadHandler<T> handler) {
    }

    public static <T extends CustomPacketPayload> void addNetworkMessage(CustomPacketPayload.Type type, StreamCodec codec, IPayloadHandler<T> handler) {
        MESSAGES.put(type, new NetworkMessage<>(codec, handler));
    }

    @SubscribeEvent
    public static void register(final RegisterPayloadHandlersEvent event) {
        // Only the first call registers; a later event registers nothing, and so do entries added
        // after that first call.
        if (registered) {
            return;
        }
        registered = true;
        // Every entry shares version "1.0", is marked optional, and is registered for both
        // directions with a single handler.
        final PayloadRegistrar registrar = event.registrar("1.0").optional();
        MESSAGES.forEach((type, networkMessage) ->
                registrar.playBidirectional(type, networkMessage.codec, networkMessage.handler));
    }
}
