/*
 * Lets a client ask the server to perform the finger-snap action for the sending player. The
 * payload has no fields, so STREAM_CODEC writes nothing and the server works out who snapped from
 * the payload context. The handler queues the call and passes that player to
 * SnapFingers.snapFingers.
 */
package net.dalnofen.tdwcm.networking.player;

import io.netty.buffer.ByteBuf;

import net.dalnofen.tdwcm.keys.actions.SnapFingers;
import net.dalnofen.tdwcm.networking.NetworkRegistry;
import net.minecraft.network.chat.Component;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Player;
import net.neoforged.bus.api.EventPriority;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.handling.IPayloadContext;

/**
 * Network message sent from client → server<br>
 * <br>
 * Carries no data — the server identifies the sender via the payload context
 * and delegates to SnapFingers.snapFingers(player).
 */
@EventBusSubscriber
public record SnapFingersMessage() implements CustomPacketPayload {

    public static final Type<SnapFingersMessage> TYPE = new Type<>(
            ResourceLocation.fromNamespaceAndPath("tdwcm", "snap_fingers"));

    /**
     * A unit codec writes zero bytes, and every decode returns this one shared instance, which is
     * enough because all instances of a field-less record are equal.
     */
    public static final StreamCodec<ByteBuf, SnapFingersMessage> STREAM_CODEC =
            StreamCodec.unit(new SnapFingersMessage());

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    public static class SnapFingersMessageHandler {
        public static void handleData(final SnapFingersMessage data, final IPayloadContext context) {
            context.enqueueWork(() -> {
                Player player = context.player();
                // The action runs only where the receiving level is server-side; a copy that
                // arrives on a client does nothing.
                if (!player.level().isClientSide()) {
                    SnapFingers.snapFingers(player);
                }
            }).exceptionally(e -> {
                context.disconnect(Component.translatable("tdwcm.networking.failed", e.getMessage()));
                return null;
            });
        }
    }

    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public static void register(final RegisterPayloadHandlersEvent event) {
        NetworkRegistry.addNetworkMessage(TYPE, STREAM_CODEC, SnapFingersMessageHandler::handleData);
    }
}
