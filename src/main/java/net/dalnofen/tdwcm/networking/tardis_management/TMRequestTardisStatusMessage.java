/*
 * Answers an owner's request about one TARDIS with its block position and dimension. The handler
 * checks ownership, reads the exterior position from TardisPositionManager and the dimension key
 * from TardisDimensionManager, rounds the position down to whole block coordinates and sends them
 * with the dimension id in a TMSyncTardisStatusMessage to the same player. All work runs on the
 * main thread via enqueueWork, and any exception there disconnects the client.
 */
package net.dalnofen.tdwcm.networking.tardis_management;

import io.netty.buffer.ByteBuf;

import net.dalnofen.tdwcm.networking.NetworkRegistry;
import net.dalnofen.tdwcm.networking.NetworkUtils;
import net.dalnofen.tdwcm.savedData.tardismanager.TardisDimensionManager;
import net.dalnofen.tdwcm.savedData.tardismanager.TardisOwnerManager;
import net.dalnofen.tdwcm.savedData.tardismanager.TardisPositionManager;
import net.minecraft.core.Position;
import net.minecraft.network.chat.Component;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;
import net.neoforged.bus.api.EventPriority;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.handling.IPayloadContext;

/** Client → Server: requests the current status of a TARDIS. Server responds to its owner with TMSyncTardisStatusMessage. */
@EventBusSubscriber
public record TMRequestTardisStatusMessage(int tardisId) implements CustomPacketPayload {
    
    public static final Type<TMRequestTardisStatusMessage> TYPE = new Type<>(ResourceLocation.fromNamespaceAndPath("tdwcm", "tm_request_tardis_status"));
    
    /**
     * One fixed four-byte int carries the id; the codec and the record's single component must
     * stay in step.
     */
    public static final StreamCodec<ByteBuf, TMRequestTardisStatusMessage> STREAM_CODEC = StreamCodec.composite(
            ByteBufCodecs.INT, TMRequestTardisStatusMessage::tardisId,
            TMRequestTardisStatusMessage::new
    );
    
    @Override
    public Type<? extends CustomPacketPayload> type() { return TYPE; }
    
    public static class Handler {
        /**
         * Called for each received payload; deferring the body keeps the saved-data reads on the
         * main thread.
         */
        public static void handleData(final TMRequestTardisStatusMessage data, final IPayloadContext context) {
            context.enqueueWork(() -> {
                // The owner check gates the reply, so asking about another player's TARDIS
                // produces no answer.
                if (context.player() instanceof ServerPlayer player && TardisOwnerManager.isTardisOwner(player, data.tardisId())) {
                    int id = data.tardisId();
                    Position pos = TardisPositionManager.getTardisPos(id);
                    ResourceKey<Level> dimKey = TardisDimensionManager.getTardisDimensionKey(id);
                    // A missing dimension key is reported as the literal "unknown"; otherwise the
                    // id string such as "minecraft:overworld" is sent.
                    String dimension = dimKey != null ? dimKey.location().toString() : "unknown";

                    // Math.floor before the int cast rounds toward negative infinity, so x = -3.2
                    // becomes -4, the block that holds the point, where a bare cast would give -3.
                    int x = (int) Math.floor(pos.x());
                    int y = (int) Math.floor(pos.y());
                    int z = (int) Math.floor(pos.z());

                    // Coordinates go out as x, y, z followed by the dimension string, the order of
                    // the TMSyncTardisStatusMessage constructor.
                    NetworkUtils.sendDataToClient(player, new TMSyncTardisStatusMessage(x, y, z, dimension));
                }
            }).exceptionally(e -> {
                // Any exception in the queued work closes the connection with a translatable
                // reason holding its message.
                context.disconnect(Component.translatable("tdwcm.networking.failed", e.getMessage()));
                return null;
            });
        }
    }
    
    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public static void register(RegisterPayloadHandlersEvent event) {
        // Pairs this payload's id, codec and handler in one registration call.
        NetworkRegistry.addNetworkMessage(TYPE, STREAM_CODEC, Handler::handleData);
    }
}
