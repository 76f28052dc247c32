/*
 * Answers a TARDIS owner's request for the names of the players currently inside that TARDIS. The
 * handler checks that the sender is a server-side owner, then calls sendPlayersInTardisToClient.
 * TMKickPlayerMessage also calls that method after kicking, so the client receives the same
 * TMSyncPlayersInTardisMessage either way.
 */
package net.dalnofen.tdwcm.networking.tardis_management;

import io.netty.buffer.ByteBuf;

import java.util.List;
import java.util.stream.Collectors;

import net.dalnofen.tdwcm.networking.NetworkRegistry;
import net.dalnofen.tdwcm.networking.NetworkUtils;
import net.dalnofen.tdwcm.savedData.tardismanager.TardisOwnerManager;
import net.dalnofen.tdwcm.savedData.tardismanager.TardisPlayerManager;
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
 * Requests the list of players currently inside the given TARDIS.
 */
@EventBusSubscriber
public record TMRequestPlayersInTardisMessage(int tardisId) implements CustomPacketPayload {

    public static final Type<TMRequestPlayersInTardisMessage> TYPE = new Type<>(
            ResourceLocation.fromNamespaceAndPath("tdwcm", "tm_request_players_in_tardis"));

    /**
     * Carries just the TARDIS ID as a four-byte int.
     */
    public static final StreamCodec<ByteBuf, TMRequestPlayersInTardisMessage> STREAM_CODEC =
            StreamCodec.composite(
                    ByteBufCodecs.INT, TMRequestPlayersInTardisMessage::tardisId,
                    TMRequestPlayersInTardisMessage::new);

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    /**
     * Queries TardisPlayerManager for the current player set, filters out the
     * owner, and sends the names back to the client via TMSyncPlayersInTardisMessage.
     */
    public static void sendPlayersInTardisToClient(ServerPlayer requester, int tardisId) {
        // The occupant list goes through filterOutOwner with the requester before any names are
        // taken. Each remaining player becomes a plain string via getName().getString(), the text
        // of the name component, not the game-profile name the companion list uses.
        List<String> names = TardisOwnerManager.filterOutOwner(
                        TardisPlayerManager.getAllPlayersInTardis(tardisId), requester)
                .stream()
                .map(Player::getName)
                .map(Component::getString)
                .collect(Collectors.toList());

        // No ownership check happens here; callers must check first, as the handler below and
        // TMKickPlayerMessage do.
        NetworkUtils.sendDataToClient(requester, new TMSyncPlayersInTardisMessage(names));
    }

    public static class Handler {
        public static void handleData(final TMRequestPlayersInTardisMessage data, final IPayloadContext context) {
            context.enqueueWork(() -> {
                Player sender = context.player();
                if (!(sender instanceof ServerPlayer player)) return;
                // Non-owners receive no list at all.
                if (!TardisOwnerManager.isTardisOwner(player, data.tardisId())) return;
                sendPlayersInTardisToClient(player, data.tardisId());
            }).exceptionally(e -> {
                // An exception in the queued lookup or send disconnects the client, with its
                // message passed into the translated reason.
                context.disconnect(Component.translatable("tdwcm.networking.failed", e.getMessage()));
                return null;
            });
        }
    }

    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public static void register(final RegisterPayloadHandlersEvent event) {
        NetworkRegistry.addNetworkMessage(TYPE, STREAM_CODEC, Handler::handleData);
    }
}
