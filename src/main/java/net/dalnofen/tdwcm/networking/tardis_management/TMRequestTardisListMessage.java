/*
 * Asks the server for the sender's own TARDIS list; the payload has no fields, and the reply pairs
 * every owned id with its stored name in two parallel arrays. The handler defers its work to the
 * main thread, and any exception there disconnects the client.
 */
package net.dalnofen.tdwcm.networking.tardis_management;

import io.netty.buffer.ByteBuf;

import net.dalnofen.tdwcm.networking.NetworkRegistry;
import net.dalnofen.tdwcm.networking.NetworkUtils;
import net.dalnofen.tdwcm.savedData.tardismanager.TardisNameManager;
import net.dalnofen.tdwcm.savedData.tardismanager.TardisOwnerManager;
import net.minecraft.network.chat.Component;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.bus.api.EventPriority;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.handling.IPayloadContext;

/** Client → Server: requests the list of TARDIS IDs the player owns. Server responds with TMSyncTardisListMessage. */
@EventBusSubscriber
public record TMRequestTardisListMessage() implements CustomPacketPayload {
    
    public static final Type<TMRequestTardisListMessage> TYPE = new Type<>(ResourceLocation.fromNamespaceAndPath("tdwcm", "tm_request_tardis_list"));
    
    /**
     * StreamCodec.unit writes no bytes and decodes to this one shared instance, which suffices
     * because the record has no fields.
     */
    public static final StreamCodec<ByteBuf, TMRequestTardisListMessage> STREAM_CODEC = StreamCodec.unit(new TMRequestTardisListMessage());
    
    @Override
    public Type<? extends CustomPacketPayload> type() { return TYPE; }
    
    public static class TMRequestTardisListPayloadHandler {
        public static void handleData(final TMRequestTardisListMessage data, final IPayloadContext context) {
            context.enqueueWork(() -> {
                // The ids are taken from the sender itself, so unlike the per-TARDIS requests no
                // ownership test is made.
                if (context.player() instanceof ServerPlayer player) {
                    int[] tardisIds = TardisOwnerManager.getTardisIds(player);
                    // names is index-aligned with tardisIds, names[i] belonging to tardisIds[i];
                    // an empty id array yields two empty arrays in the reply.
                    String[] names = new String[tardisIds.length];
                    for (int i = 0; i < tardisIds.length; i++) {
                        String name = TardisNameManager.getName(tardisIds[i]);
                        // A TARDIS with no stored name is sent as an empty string, keeping null
                        // out of the array handed to the reply message; ids [3, 8] with names
                        // "Home" and none become ["Home", ""].
                        names[i] = name != null ? name : "";
                    }
                    
                    NetworkUtils.sendDataToClient(player, new TMSyncTardisListMessage(tardisIds, names));
                }
            }).exceptionally(e -> {
                // Failure inside the queued work disconnects the client with the exception
                // message.
                context.disconnect(Component.translatable("tdwcm.networking.failed", e.getMessage()));
                return null;
            });
        }
    }
    
    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public static void register(RegisterPayloadHandlersEvent event) {
        // Runs at HIGHEST priority, ahead of normal-priority listeners of the same event.
        NetworkRegistry.addNetworkMessage(TYPE, STREAM_CODEC, TMRequestTardisListPayloadHandler::handleData);
    }
}
