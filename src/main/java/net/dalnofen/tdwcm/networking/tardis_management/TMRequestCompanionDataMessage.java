/*
 * Serves a TARDIS owner's request for companion data: the online players that could be added, plus
 * the current companions by name and by UUID. The handler checks that the sender is a server-side
 * owner, then calls sendCompanionDataToClient. TMCompanionActionMessage also calls that method
 * after each change, so both paths answer with the same TMSyncCompanionDataMessage.
 */
package net.dalnofen.tdwcm.networking.tardis_management;

import io.netty.buffer.ByteBuf;

import java.util.List;
import java.util.stream.Collectors;

import net.dalnofen.tdwcm.networking.NetworkRegistry;
import net.dalnofen.tdwcm.networking.NetworkUtils;
import net.dalnofen.tdwcm.savedData.tardismanager.TardisCompanionManager;
import net.dalnofen.tdwcm.savedData.tardismanager.TardisOwnerManager;
import net.minecraft.network.chat.Component;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.neoforged.bus.api.EventPriority;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.handling.IPayloadContext;

/**
 * Network message sent to the server<br>
 * <br>
 * Requests the companion data of the given TARDIS together with the list of
 * online players.
 */
@EventBusSubscriber
public record TMRequestCompanionDataMessage(int tardisId) implements CustomPacketPayload {

    public static final Type<TMRequestCompanionDataMessage> TYPE = new Type<>(
            ResourceLocation.fromNamespaceAndPath("tdwcm", "tm_request_companion_data"));

    /**
     * Only the TARDIS ID is sent; all of the reply's contents are built on the server.
     */
    public static final StreamCodec<ByteBuf, TMRequestCompanionDataMessage> STREAM_CODEC =
            StreamCodec.composite(
                    ByteBufCodecs.INT, TMRequestCompanionDataMessage::tardisId,
                    TMRequestCompanionDataMessage::new);

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    public static class Handler {
        public static void handleData(final TMRequestCompanionDataMessage data, final IPayloadContext context) {
            context.enqueueWork(() -> {
                Player sender = context.player();
                if (!(sender instanceof ServerPlayer player)) return;
                // A non-owner is dropped without any reply.
                if (!TardisOwnerManager.isTardisOwner(player, data.tardisId())) return;
                sendCompanionDataToClient(player, data.tardisId());
            }).exceptionally(e -> {
                context.disconnect(Component.translatable("tdwcm.networking.failed", e.getMessage()));
                return null;
            });
        }
    }

    /**
     * Builds and sends the full TMSyncCompanionDataMessage packet for the given TARDIS.
     * Called both from the request handler and from TMCompanionActionMessage.
     */
    public static void sendCompanionDataToClient(ServerPlayer player, int tardisId) {
        // Online players, passed through filterOutOwner for the "available to add" list
        List<String> onlinePlayers = TardisOwnerManager.filterOutOwner(
                        player.getServer().getPlayerList().getPlayers(), player)
                .stream()
                .map(p -> p.getGameProfile().getName())
                .collect(Collectors.toList());

        // Online entries use game-profile names, while companion names and UUIDs come from two
        // separate calls. The names call gets the server instance, and the UUID call needs only
        // the ID.
        List<String> companionNames = TardisCompanionManager.getCompanionNames(tardisId, player.getServer());
        List<String> companionUuids = TardisCompanionManager.getCompanionUuids(tardisId);

        // This method does no ownership check of its own, so callers must verify ownership first,
        // as the request handler here and TMCompanionActionMessage do. The reply goes only to the
        // given player.
        NetworkUtils.sendDataToClient(player,
                new TMSyncCompanionDataMessage(onlinePlayers, companionNames, companionUuids));
    }

    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public static void register(final RegisterPayloadHandlersEvent event) {
        NetworkRegistry.addNetworkMessage(TYPE, STREAM_CODEC, Handler::handleData);
    }
}
