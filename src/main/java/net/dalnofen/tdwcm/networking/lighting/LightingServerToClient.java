/*
 * Carries a lighting value and an ambient flag from the server to a client. On the client, the
 * handler applies them through LightingUtils on the main thread. STREAM_CODEC writes the float and
 * then the boolean, and reads them back in that same order into the record constructor. register
 * runs at highest priority during payload registration and hands the type, codec and handler to
 * NetworkRegistry. If the queued work throws, the handler disconnects the connection.
 */
package net.dalnofen.tdwcm.networking.lighting;

import io.netty.buffer.ByteBuf;

import net.dalnofen.tdwcm.networking.NetworkRegistry;
import net.dalnofen.tdwcm.utils.LightingUtils;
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

/** Used by the server to set lighting on a client */
@EventBusSubscriber
public record LightingServerToClient(float lightingValue, boolean ambient) implements CustomPacketPayload {

    /**
     * The id tdwcm:setlighting must match on both sides so that a received payload is paired with
     * this codec and handler.
     */
    public static final Type<LightingServerToClient> TYPE = new Type<>(ResourceLocation.fromNamespaceAndPath("tdwcm", "setlighting"));

    public static final StreamCodec<ByteBuf, LightingServerToClient> STREAM_CODEC = StreamCodec.composite(
            ByteBufCodecs.FLOAT, LightingServerToClient::lightingValue,
            ByteBufCodecs.BOOL, LightingServerToClient::ambient,
            LightingServerToClient::new
    );
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    public class LightingServerToClientPayloadHandler {

        public static void handleData(final LightingServerToClient data, final IPayloadContext context) {

            // The lighting change is queued onto the main thread rather than run on the network
            // thread. The returned future feeds exceptionally, so any exception thrown while
            // applying the lighting ends in a disconnect that carries the error message.
            context.enqueueWork(() -> {
                        // Check if on the client
                        if (context.player().level().isClientSide()) {
                            LightingUtils.setLightingToPlayerClient(data.lightingValue(), data.ambient);
                        }
                    })
                    .exceptionally(e -> {
                        // Handle exception
                        context.disconnect(Component.translatable("tdwcm.networking.failed", e.getMessage()));
                        // exceptionally needs a return value, and null completes the recovered
                        // future.
                        return null;
                    });
        }
    }

    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public static void register(final RegisterPayloadHandlersEvent event) {
        NetworkRegistry.addNetworkMessage(
                TYPE,
                STREAM_CODEC,
                LightingServerToClientPayloadHandler::handleData
        );
    }
}
