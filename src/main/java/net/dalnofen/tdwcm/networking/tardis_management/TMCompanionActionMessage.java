/*
 * Applies an owner's request to add or remove a companion of a TARDIS, then sends the refreshed
 * companion data back to that owner. The handler first requires a server-side sender who owns the
 * given TARDIS, then branches on isAdd. It finally calls
 * TMRequestCompanionDataMessage.sendCompanionDataToClient, so this message and the plain data
 * request share one reply path.
 */
package net.dalnofen.tdwcm.networking.tardis_management;

import io.netty.buffer.ByteBuf;

import net.dalnofen.tdwcm.networking.NetworkRegistry;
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
 * Behaviour:
 * <ul>
 *   <li>isAdd = true  - Add a companion that is online (value = player name)</li>
 *   <li>isAdd = false - Remove a companion (value = UUID string)</li>
 * </ul>
 * After processing, refreshed companion data is sent back to the client.
 */
@EventBusSubscriber
public record TMCompanionActionMessage(int tardisId, String value, boolean isAdd) implements CustomPacketPayload {

    public static final Type<TMCompanionActionMessage> TYPE = new Type<>(
            ResourceLocation.fromNamespaceAndPath("tdwcm", "tm_companion_action"));

    /**
     * Fields are written and read in the listed order: the int ID, the UTF-8 string value, then
     * the boolean. The decoder hands them to the constructor in that same order.
     */
    public static final StreamCodec<ByteBuf, TMCompanionActionMessage> STREAM_CODEC = StreamCodec.composite(
            ByteBufCodecs.INT, TMCompanionActionMessage::tardisId,
            ByteBufCodecs.STRING_UTF8, TMCompanionActionMessage::value,
            ByteBufCodecs.BOOL, TMCompanionActionMessage::isAdd,
            TMCompanionActionMessage::new);

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    public static class Handler {
        public static void handleData(final TMCompanionActionMessage data, final IPayloadContext context) {
            context.enqueueWork(() -> {
                Player sender = context.player();
                // On a client, context.player() is not a ServerPlayer, so this check also keeps
                // the handler from running there.
                if (!(sender instanceof ServerPlayer player)) return;
                // A non-owner gets no change and no reply at all, not even a refresh.
                if (!TardisOwnerManager.isTardisOwner(player, data.tardisId())) return;

                if (data.isAdd()) {
                    // value = player name - look it up among the players online on the server
                    ServerPlayer target = player.getServer().getPlayerList().getPlayerByName(data.value());
                    // A name that matches no online player yields null, so nothing is added, but
                    // the refresh below still runs.
                    if (target != null) TardisCompanionManager.addCompanion(data.tardisId(), target);
                } else {
                    // The string is passed through as-is; how it is read as a UUID is left to
                    // TardisCompanionManager.
                    TardisCompanionManager.removeCompanionByUUID(data.tardisId(), data.value());
                }
                // Refresh client data after any change
                TMRequestCompanionDataMessage.sendCompanionDataToClient(player, data.tardisId());
            }).exceptionally(e -> {
                context.disconnect(Component.translatable("tdwcm.networking.failed", e.getMessage()));
                return null;
            });
        }
    }

    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public static void register(final RegisterPayloadHandlersEvent event) {
        NetworkRegistry.addNetworkMessage(TYPE, STREAM_CODEC, TMCompanionActionMessage.Handler::handleData);
    }
}
