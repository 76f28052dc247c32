/*
 * Carries one TARDIS id to the server, where the handler runs on the main thread through
 * enqueueWork, checks that the sender is a ServerPlayer owning that id, reads the three security
 * values from TardisSecurityManager and answers with a single TMSyncSecurityDataMessage. A request
 * for a TARDIS the sender does not own gets no reply at all. The static register method attaches
 * TYPE, STREAM_CODEC and the handler to NetworkRegistry when RegisterPayloadHandlersEvent fires.
 */
package net.dalnofen.tdwcm.networking.tardis_management;

import io.netty.buffer.ByteBuf;

import net.dalnofen.tdwcm.networking.NetworkRegistry;
import net.dalnofen.tdwcm.networking.NetworkUtils;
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

/** Client → Server: requests the current security data for a TARDIS. Server responds to its owner with TMSyncSecurityDataMessage. */
@EventBusSubscriber
public record TMRequestSecurityDataMessage(int tardisId) implements CustomPacketPayload {
    
    public static final Type<TMRequestSecurityDataMessage> TYPE = new Type<>(ResourceLocation.fromNamespaceAndPath("tdwcm", "tm_request_security_data"));
    
    /**
     * Writes the id as a fixed four-byte int, so id 7 travels as the bytes 00 00 00 07.
     */
    public static final StreamCodec<ByteBuf, TMRequestSecurityDataMessage> STREAM_CODEC = StreamCodec.composite(
            ByteBufCodecs.INT, TMRequestSecurityDataMessage::tardisId,
            TMRequestSecurityDataMessage::new
    );
    
    @Override
    public Type<? extends CustomPacketPayload> type() { return TYPE; }
    
    public static class Handler {
        /**
         * Invoked once per received payload; the body is deferred so the saved-data managers are
         * read on the main thread, not the network thread.
         */
        public static void handleData(final TMRequestSecurityDataMessage data, final IPayloadContext context) {
            context.enqueueWork(() -> {
                // A non-owner or non-server sender skips the whole block, so nothing is read and
                // nothing is sent back.
                if (context.player() instanceof ServerPlayer player && TardisOwnerManager.isTardisOwner(player, data.tardisId())) {
                    int id = data.tardisId();
                    boolean keyOnly = TardisSecurityManager.isKeyOnly(id);
                    String isomorphic = TardisSecurityManager.getIsomorphic(id);
                    String keyPermissions = TardisSecurityManager.getKeyPermissions(id);

                    // The reply goes only to the requesting player, with arguments in the record's
                    // order keyOnly, isomorphic, keyPermissions.
                    NetworkUtils.sendDataToClient(player, new TMSyncSecurityDataMessage(keyOnly, isomorphic, keyPermissions));
                }
            }).exceptionally(e -> {
                // An exception thrown inside the queued work ends the connection with a
                // translatable message holding the exception text; returning null completes the
                // future normally.
                context.disconnect(Component.translatable("tdwcm.networking.failed", e.getMessage()));
                return null;
            });
        }
    }
    
    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public static void register(RegisterPayloadHandlersEvent event) {
        NetworkRegistry.addNetworkMessage(TYPE, STREAM_CODEC, Handler::handleData);
    }
}
