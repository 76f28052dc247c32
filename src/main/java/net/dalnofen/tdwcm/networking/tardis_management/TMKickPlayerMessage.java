/*
 * Lets a TARDIS owner remove one named player, or every other occupant, from that TARDIS and then
 * returns the updated occupant list. After the owner check, the handler takes one of two branches,
 * each ending in TardisPlayerManager.kickPlayerFromTardis. It then reuses
 * TMRequestPlayersInTardisMessage.sendPlayersInTardisToClient, so the reply matches what a plain
 * list request would return.
 */
package net.dalnofen.tdwcm.networking.tardis_management;

import io.netty.buffer.ByteBuf;

import java.util.List;

import net.dalnofen.tdwcm.networking.NetworkRegistry;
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
 * Network message sent to the server.<br>
 * Handles kick-one-by-name and kick-all inside the TARDIS.<br>
 * For kick-all, the player list is passed through TardisOwnerManager.filterOutOwner first.<br>
 * After processing, the server replies with a fresh TMSyncPlayersInTardisMessage.
 */
@EventBusSubscriber
public record TMKickPlayerMessage(int tardisId, String playerName, boolean kickAll) implements CustomPacketPayload {

    public static final Type<TMKickPlayerMessage> TYPE = new Type<>(
            ResourceLocation.fromNamespaceAndPath("tdwcm", "tm_kick_player"));

    /**
     * Encoded as the int ID, a length-prefixed UTF-8 name, then the kickAll flag; when kickAll is
     * set, the name is still sent but never read.
     */
    public static final StreamCodec<ByteBuf, TMKickPlayerMessage> STREAM_CODEC = StreamCodec.composite(
            ByteBufCodecs.INT, TMKickPlayerMessage::tardisId,
            ByteBufCodecs.STRING_UTF8, TMKickPlayerMessage::playerName,
            ByteBufCodecs.BOOL, TMKickPlayerMessage::kickAll,
            TMKickPlayerMessage::new);

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    public static class Handler {
        public static void handleData(final TMKickPlayerMessage data, final IPayloadContext context) {
            context.enqueueWork(() -> {
                Player sender = context.player();
                if (!(sender instanceof ServerPlayer requester)) return;
                // Requests from players who do not own this TARDIS are dropped before anything is
                // kicked or sent back.
                if (!TardisOwnerManager.isTardisOwner(requester, data.tardisId())) return;

                if (data.kickAll()) {
                    // Kick everyone in the TARDIS except those removed by filterOutOwner
                    List<Player> players = TardisOwnerManager.filterOutOwner(
                            TardisPlayerManager.getAllPlayersInTardis(data.tardisId()), requester);
                    // The occupant list is fetched once before the loop, and each player in it is
                    // kicked in turn against the same tardisId.
                    for (Player p : players) {
                        TardisPlayerManager.kickPlayerFromTardis(p, data.tardisId());
                    }
                } else {
                    // Kick one player by name — null-check covers players that are not online
                    Player target = requester.getServer().getPlayerList().getPlayerByName(data.playerName());
                    // getPlayerByName searches the server's whole online list, not just the TARDIS
                    // occupants, so the name can match a player elsewhere; what happens then is
                    // decided by kickPlayerFromTardis.
                    if (target != null) TardisPlayerManager.kickPlayerFromTardis(target, data.tardisId());
                }

                // Always reply with the updated player list so the client UI refreshes
                TMRequestPlayersInTardisMessage.sendPlayersInTardisToClient(requester, data.tardisId());
            }).exceptionally(e -> {
                // Exceptions from the queued work, including any thrown by a kick, disconnect the
                // requesting client with the translated failure reason.
                context.disconnect(Component.translatable("tdwcm.networking.failed", e.getMessage()));
                return null;
            });
        }
    }

    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public static void register(final RegisterPayloadHandlersEvent event) {
        NetworkRegistry.addNetworkMessage(TYPE, STREAM_CODEC, TMKickPlayerMessage.Handler::handleData);
    }
}
