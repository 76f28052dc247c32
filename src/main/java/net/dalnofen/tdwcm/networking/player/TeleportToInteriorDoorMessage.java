package net.dalnofen.tdwcm.networking.player;

import io.netty.buffer.ByteBuf;

import net.dalnofen.tdwcm.networking.NetworkRegistry;
import net.dalnofen.tdwcm.savedData.tardismanager.TardisPlayerManager;
import net.dalnofen.tdwcm.savedData.tardismanager.TardisSecurityManager;
import net.minecraft.network.chat.Component;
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
 * Network message sent from client → server<br>
 * <br>
 * Carries no data — asks the server to move the sending player to the
 * TARDIS interior door.
 *
 * <p>The handler:
 * <ol>
 *   <li>Verifies the player is on the server side</li>
 *   <li>Verifies the player belongs to a TARDIS</li>
 *   <li>Verifies the player is actually outside the TARDIS limit</li>
 *   <li>Calls TardisPlayerManager.teleportPlayerToInteriorDoor()</li>
 * </ol>
 */
@EventBusSubscriber
public record TeleportToInteriorDoorMessage() implements CustomPacketPayload {

    public static final Type<TeleportToInteriorDoorMessage> TYPE = new Type<>(
            ResourceLocation.fromNamespaceAndPath("tdwcm", "teleport_to_interior_door"));

    /**
     * Empty payload: the unit codec writes nothing and decodes to the same shared instance.
     */
    public static final StreamCodec<ByteBuf, TeleportToInteriorDoorMessage> STREAM_CODEC =
            StreamCodec.unit(new TeleportToInteriorDoorMessage());

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    public static class TeleportToInteriorDoorMessageHandler {
        public static void handleData(final TeleportToInteriorDoorMessage data, final IPayloadContext context) {
            context.enqueueWork(() -> {
                Player player = context.player();
                // This return must stay before the cast below. On the client the player is not a
                // ServerPlayer, and the cast would throw.
                if (player.level().isClientSide()) return;

                // The side check above is what makes this cast hold.
                ServerPlayer serverPlayer = (ServerPlayer) player;

                // Players who belong to no TARDIS are ignored, so the id lookup below only runs
                // for members.
                if (!TardisPlayerManager.isPlayerInTardis(serverPlayer)) return;

                // The same id is used for both the limit check and the teleport, so both act on
                // the player's own TARDIS.
                int id = TardisPlayerManager.getPlayerTardisId(serverPlayer);

                // Only teleport if the player is outside the TARDIS limit
                if (!TardisSecurityManager.isInTardisLimit(id, serverPlayer.position())) {
                    // Players already inside the limit stay where they are. A repeated request
                    // does nothing once the player is back inside.
                    TardisPlayerManager.teleportPlayerToInteriorDoor(id, serverPlayer);
                }
            }).exceptionally(e -> {
                // Any exception in the checks or the teleport disconnects the sender.
                context.disconnect(Component.translatable("tdwcm.networking.failed", e.getMessage()));
                return null;
            });
        }
    }

    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public static void register(final RegisterPayloadHandlersEvent event) {
        NetworkRegistry.addNetworkMessage(TYPE, STREAM_CODEC, TeleportToInteriorDoorMessageHandler::handleData);
    }
}
