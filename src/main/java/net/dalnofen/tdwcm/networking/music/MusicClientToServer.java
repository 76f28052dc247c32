/*
 * Lets a client ask the server to change the music of the Tardis its player is in. The payload
 * carries only a music name, encoded as a UTF-8 string. The handler queues work on the main thread
 * and skips it when the player's level is client-side. Otherwise it passes the player and the name
 * to handleMusicOnServer, which sets the music only after the player passes the Tardis membership
 * and isomorphic checks. If the queued work throws, the sender is disconnected.
 */
package net.dalnofen.tdwcm.networking.music;

import io.netty.buffer.ByteBuf;

import net.dalnofen.tdwcm.networking.NetworkRegistry;
import net.dalnofen.tdwcm.savedData.tardismanager.TardisMusicManager;
import net.dalnofen.tdwcm.savedData.tardismanager.TardisPlayerManager;
import net.dalnofen.tdwcm.savedData.tardismanager.TardisSecurityManager;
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

/** Used by a client to set the music of the Tardis it is in */
@EventBusSubscriber
public record MusicClientToServer(String musicName) implements CustomPacketPayload {

    public static final Type<MusicClientToServer> TYPE = new Type<>(ResourceLocation.fromNamespaceAndPath("tdwcm", "jukebox"));

    public static final StreamCodec<ByteBuf, MusicClientToServer> STREAM_CODEC = StreamCodec.composite(
            ByteBufCodecs.STRING_UTF8, MusicClientToServer::musicName,
            MusicClientToServer::new
    );
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    public class MusicClientToServerPayloadHandler {

        public static void handleData(final MusicClientToServer data, final IPayloadContext context) {

            context.enqueueWork(() -> {
                        // Check if on the server
                        Player player = context.player();
                        if (!player.level().isClientSide()) {
                            // The ServerPlayer cast is only reached when the player's level is not
                            // client-side.
                            handleMusicOnServer((ServerPlayer) player, data.musicName());
                        }
                    })
                    .exceptionally(e -> {
                        // Handle exception
                        context.disconnect(Component.translatable("tdwcm.networking.failed", e.getMessage()));
                        // exceptionally needs a return value, and null completes the recovered
                        // future after the disconnect.
                        return null;
                    });
        }
    }

    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public static void register(final RegisterPayloadHandlersEvent event) {
        NetworkRegistry.addNetworkMessage(
                TYPE,
                STREAM_CODEC,
                MusicClientToServerPayloadHandler::handleData
        );
    }

    /**
     * Checks run in a fixed order. The Tardis id is looked up only after confirming the player is
     * in a Tardis, and the isomorphic check uses that id. A player outside any Tardis, or one who
     * fails the check, changes nothing and gets no reply.
     */
    private static void handleMusicOnServer(ServerPlayer player, String musicName) {
        // Check if the player is in a Tardis
        if (!TardisPlayerManager.isPlayerInTardis(player)) return;

        // Get the players current Tardis
        int id = TardisPlayerManager.getPlayerTardisId(player);

        // Check if the player can interact with the console
        if (!TardisSecurityManager.isIsomorphic(id, player)) return;

        // Set the music for the Tardis
        TardisMusicManager.setTardisMusic(id, musicName);
    }
}
