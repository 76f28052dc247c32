/*
 * Renames a TARDIS on behalf of its owner. The payload carries the id and the new name; on the
 * main thread the handler confirms the sender owns that id and hands the name to
 * TardisNameManager. Nothing is sent back, and TMRequestTardisListMessage reads these stored names
 * when it builds its reply.
 */
package net.dalnofen.tdwcm.networking.tardis_management;

import io.netty.buffer.ByteBuf;

import net.dalnofen.tdwcm.networking.NetworkRegistry;
import net.dalnofen.tdwcm.savedData.tardismanager.TardisNameManager;
import net.dalnofen.tdwcm.savedData.tardismanager.TardisOwnerManager;
import net.minecraft.network.chat.Component;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.bus.api.EventPriority;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.handling.IPayloadContext;

/** Client → Server: updates the name of an existing TARDIS. */
@EventBusSubscriber
public record TMSetTardisNameMessage(int tardisId, String name) implements CustomPacketPayload {
    
    public static final Type<TMSetTardisNameMessage> TYPE = new Type<>(ResourceLocation.fromNamespaceAndPath("tdwcm", "tm_set_tardis_name"));
    
    /**
     * Encodes the int id first and the UTF-8 name second; decoding reads them in that order into
     * the record's constructor.
     */
    public static final StreamCodec<ByteBuf, TMSetTardisNameMessage> STREAM_CODEC = StreamCodec.composite(
            ByteBufCodecs.INT, TMSetTardisNameMessage::tardisId,
            ByteBufCodecs.STRING_UTF8, TMSetTardisNameMessage::name,
            TMSetTardisNameMessage::new
    );
    
    @Override
    public Type<? extends CustomPacketPayload> type() { return TYPE; }
    
    public static class Handler {
        /**
         * Runs per received payload, deferring the rename to the main thread where saved data is
         * changed.
         */
        public static void handleData(final TMSetTardisNameMessage data, final IPayloadContext context) {
            context.enqueueWork(() -> {
                // A rename from anyone but the owner is ignored without any reply.
                if (context.player() instanceof ServerPlayer player && TardisOwnerManager.isTardisOwner(player, data.tardisId())) {
                    // The name is stored exactly as received, so an empty string is passed on like
                    // any other value.
                    TardisNameManager.setName(data.tardisId(), data.name());
                }
            }).exceptionally(e -> {
                // Any exception in the rename ends the connection with a translatable message.
                context.disconnect(Component.translatable("tdwcm.networking.failed", e.getMessage()));
                return null;
            });
        }
    }
    
    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public static void register(RegisterPayloadHandlersEvent event) {
        // Registers id, codec and handler together when payload registration runs.
        NetworkRegistry.addNetworkMessage(TYPE, STREAM_CODEC, Handler::handleData);
    }
}
