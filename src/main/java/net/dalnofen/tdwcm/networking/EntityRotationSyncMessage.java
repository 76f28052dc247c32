/*
 * Defines a payload that carries an entity id, a position and two rotation angles, plus a codec
 * that turns it into bytes and back. A high-priority listener on the payload registration event
 * stores the type, codec and handler in NetworkRegistry's shared map, and NetworkRegistry.register
 * later turns that map into real registrations. When the payload arrives, the handler defers
 * EntityUtils.instantPosRotationClient to the main thread and disconnects if that work throws.
 */
package net.dalnofen.tdwcm.networking;

import io.netty.buffer.ByteBuf;

import net.dalnofen.tdwcm.utils.EntityUtils;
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
public record EntityRotationSyncMessage(Integer id, Double x, Double y, Double z, Float xrot, Float yrot) implements CustomPacketPayload {
    public static final Type<EntityRotationSyncMessage> TYPE = new Type<>(ResourceLocation.fromNamespaceAndPath("tdwcm", "entity_rotation_sync"));

    /**
     * Fields are written and read in exactly this order: an int, three doubles, then two floats,
     * 36 bytes in all. A change on one side only would misread every field, and a null component
     * cannot be unboxed for writing.
     */
    public static final StreamCodec<ByteBuf, EntityRotationSyncMessage> STREAM_CODEC = StreamCodec.composite(
            ByteBufCodecs.INT, EntityRotationSyncMessage::id,
            ByteBufCodecs.DOUBLE, EntityRotationSyncMessage::x,
            ByteBufCodecs.DOUBLE, EntityRotationSyncMessage::y,
            ByteBufCodecs.DOUBLE, EntityRotationSyncMessage::z,
            ByteBufCodecs.FLOAT, EntityRotationSyncMessage::xrot,
            ByteBufCodecs.FLOAT, EntityRotationSyncMessage::yrot,
            EntityRotationSyncMessage::new);


    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    public class EntityRotationSyncMessageClientPayloadHandler {
        public static void handleData(final EntityRotationSyncMessage data, final IPayloadContext context) {
            // Apply the data on the main thread
            context.enqueueWork(() -> EntityUtils.instantPosRotationClient(context, data))
                    .exceptionally(e -> {
                        // Disconnect on failure
                        context.disconnect(Component.translatable("tdwcm.networking.failed", e.getMessage()));
                        return null;
                    });
        }
    }

    /**
     * HIGHEST priority runs this before normal-priority listeners of the same event, such as
     * NetworkRegistry.register, so the entry is already in the map when the map is read.
     */
    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public static void register(final RegisterPayloadHandlersEvent event) {
        NetworkRegistry.addNetworkMessage(TYPE, STREAM_CODEC, EntityRotationSyncMessageClientPayloadHandler::handleData);
    }
}
