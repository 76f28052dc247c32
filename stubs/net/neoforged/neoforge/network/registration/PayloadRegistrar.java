// Stand-in for NeoForge's net.neoforged.neoforge.network.registration.PayloadRegistrar: plain replacement written for this mod, see README.
package net.neoforged.neoforge.network.registration;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import io.netty.buffer.ByteBuf;

import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.neoforged.neoforge.network.handling.IPayloadHandler;

public class PayloadRegistrar {
    public record Registration<T extends CustomPacketPayload>(StreamCodec<? super ByteBuf, T> codec, IPayloadHandler<T> handler) {
    }

    // Stand-in: every payload type registered, read by PacketDistributor (and by tests).
    public static final Map<CustomPacketPayload.Type<?>, Registration<?>> REGISTERED = new ConcurrentHashMap<>();

    /**
     * No effect here; NeoForge marks later payloads optional.
     */
    public PayloadRegistrar optional() {
        return this;
    }

    // Codecs are kept as StreamCodec<ByteBuf, T>: the stand-in carries payloads in a plain netty buffer.
    public <T extends CustomPacketPayload> PayloadRegistrar playBidirectional(CustomPacketPayload.Type<T> type, StreamCodec<? super ByteBuf, T> codec, IPayloadHandler<T> handler) {
        if (REGISTERED.putIfAbsent(type, new Registration<>(codec, handler)) != null) {
            throw new IllegalStateException("Payload type registered twice: " + type);
        }
        return this;
    }
}
