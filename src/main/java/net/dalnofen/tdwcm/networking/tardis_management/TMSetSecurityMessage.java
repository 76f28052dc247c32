/*
 * Lets the owner of a TARDIS change one security setting, named by a field string and carried as a
 * string value. On the main thread the handler checks ownership and, by the field name, calls the
 * matching TardisSecurityManager setter, converting the value to a boolean for key_only. No reply
 * is sent, so a client that wants to show the new state has to ask again with
 * TMRequestSecurityDataMessage.
 */
package net.dalnofen.tdwcm.networking.tardis_management;

import io.netty.buffer.ByteBuf;

import net.dalnofen.tdwcm.networking.NetworkRegistry;
import net.dalnofen.tdwcm.savedData.tardismanager.TardisOwnerManager;
import net.dalnofen.tdwcm.savedData.tardismanager.TardisSecurityManager;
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

/** Client → Server: updates a security setting for a TARDIS. */
@EventBusSubscriber
public record TMSetSecurityMessage(int tardisId, String field, String value) implements CustomPacketPayload {
    
    public static final Type<TMSetSecurityMessage> TYPE = new Type<>(ResourceLocation.fromNamespaceAndPath("tdwcm", "tm_set_security"));
    
    /**
     * Wire order is int id, then field, then value, each string length-prefixed; STRING_UTF8
     * allows up to 32767 characters per string.
     */
    public static final StreamCodec<ByteBuf, TMSetSecurityMessage> STREAM_CODEC = StreamCodec.composite(
            ByteBufCodecs.INT, TMSetSecurityMessage::tardisId,
            ByteBufCodecs.STRING_UTF8, TMSetSecurityMessage::field,
            ByteBufCodecs.STRING_UTF8, TMSetSecurityMessage::value,
            TMSetSecurityMessage::new
    );
    
    @Override
    public Type<? extends CustomPacketPayload> type() { return TYPE; }
    
    public static class Handler {
        public static void handleData(final TMSetSecurityMessage data, final IPayloadContext context) {
            context.enqueueWork(() -> {
                // Requests from a sender who does not own the TARDIS are dropped without effect.
                if (context.player() instanceof ServerPlayer player && TardisOwnerManager.isTardisOwner(player, data.tardisId())) {
                    int id = data.tardisId();
                    // Only "key_only", "isomorphic" and "key_permissions" are matched; any other
                    // field name falls through the switch and changes nothing.
                    switch (data.field()) {
                        // Boolean.parseBoolean is true only for "true" in any case, so "TRUE"
                        // gives true while "yes", "1" or "" give false.
                        case "key_only" -> TardisSecurityManager.setKeyOnly(id, Boolean.parseBoolean(data.value()));
                        case "isomorphic" -> TardisSecurityManager.setIsomorphic(id, data.value());
                        case "key_permissions" -> TardisSecurityManager.setKeyPermissions(id, data.value());
                    }
                }
            }).exceptionally(e -> {
                // An exception during the update disconnects the sender with the exception
                // message.
                context.disconnect(Component.translatable("tdwcm.networking.failed", e.getMessage()));
                return null;
            });
        }
    }
    
    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public static void register(RegisterPayloadHandlersEvent event) {
        // HIGHEST priority places this ahead of normal-priority listeners of the same event.
        NetworkRegistry.addNetworkMessage(TYPE, STREAM_CODEC, Handler::handleData);
    }
}
