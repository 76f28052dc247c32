/*
 * Defines the shake payload: three doubles named ampl, freq and noise, and three ints named in,
 * during and out. Its listener stores the type, codec and handler in NetworkRegistry's map. When
 * the payload arrives, the handler passes it with its context to ShakeProcedure.shakeClient on the
 * main thread and disconnects if that work throws.
 */
package net.dalnofen.tdwcm.networking;

import io.netty.buffer.ByteBuf;

import net.dalnofen.tdwcm.commands.shake.ShakeProcedure;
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
public record ShakeMessage(Double ampl, Double freq, Double noise, Integer in, Integer during, Integer out) implements CustomPacketPayload {
    public static final Type<ShakeMessage> TYPE = new Type<>(ResourceLocation.fromNamespaceAndPath("tdwcm", "shake_camera"));

    /**
     * The wire order is three doubles then three ints, 36 bytes. Both ends must use this same
     * codec, and a null component cannot be unboxed for writing.
     */
    public static final StreamCodec<ByteBuf, ShakeMessage> STREAM_CODEC = StreamCodec.composite(
            ByteBufCodecs.DOUBLE, ShakeMessage::ampl,
            ByteBufCodecs.DOUBLE, ShakeMessage::freq,
            ByteBufCodecs.DOUBLE, ShakeMessage::noise,
            ByteBufCodecs.INT, ShakeMessage::in,
            ByteBufCodecs.INT, ShakeMessage::during,
            ByteBufCodecs.INT, ShakeMessage::out,
            ShakeMessage::new);

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    public class ShakeMessageClientPayloadHandler {
        /**
         * NetworkRegistry registers every payload for both directions, so this handler runs on
         * whichever side receives the message.
         */
        public static void handleData(final ShakeMessage data, final IPayloadContext context) {
            // Apply the data on the main thread
            context.enqueueWork(() -> ShakeProcedure.shakeClient(context, data))
                    .exceptionally(e -> {
                        // Disconnect on failure
                        context.disconnect(Component.translatable("tdwcm.networking.failed", e.getMessage()));
                        return null;
                    });
        }
    }

    /**
     * HIGHEST priority puts the entry in the map before normal-priority listeners, such as
     * NetworkRegistry.register, read it.
     */
    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public static void register(final RegisterPayloadHandlersEvent event) {
        NetworkRegistry.addNetworkMessage(TYPE, STREAM_CODEC, ShakeMessageClientPayloadHandler::handleData);
    }
}
