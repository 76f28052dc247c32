/*
 * Carries a music name and an ambient flag from the server to a client. On the client, the handler
 * passes them to DynamicPlaylistUtils on the main thread. STREAM_CODEC writes the UTF-8 string
 * before the boolean and rebuilds the record in that order. Registration at highest priority hands
 * the type, codec and handler to NetworkRegistry. A failure in the queued work disconnects the
 * connection.
 */
package net.dalnofen.tdwcm.networking.music;

import io.netty.buffer.ByteBuf;

import net.dalnofen.tdwcm.networking.NetworkRegistry;
import net.dalnofen.tdwcm.sound.dynamic_sound.music.DynamicPlaylistUtils;
import net.minecraft.network.chat.Component;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.bus.api.EventPriority;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.handling.IPayloadContext;

/** Used by the server to set music on a client */
@EventBusSubscriber
public record MusicServerToClient(String musicName, boolean ambient) implements CustomPacketPayload {

    /**
     * tdwcm:setmusic is distinct from tdwcm:jukebox, which the client-to-server music payload
     * uses, so the two directions have separate ids and codecs.
     */
    public static final Type<MusicServerToClient> TYPE = new Type<>(ResourceLocation.fromNamespaceAndPath("tdwcm", "setmusic"));

    public static final StreamCodec<ByteBuf, MusicServerToClient> STREAM_CODEC = StreamCodec.composite(
            ByteBufCodecs.STRING_UTF8,
            MusicServerToClient::musicName,
            ByteBufCodecs.BOOL,
            MusicServerToClient::ambient,
            MusicServerToClient::new
    );

    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    public class MusicServerToClientPayloadHandler {

        public static void handleData(final MusicServerToClient data, final IPayloadContext context) {

            context.enqueueWork(() -> {
                        // Check if on the client
                        if (context.player().level().isClientSide()) {
                            DynamicPlaylistUtils.setMusicToPlayerClient(data.musicName(), data.ambient);
                        }
                    })
                    .exceptionally(e -> {
                        // Handle exception
                        context.disconnect(Component.translatable("tdwcm.networking.failed", e.getMessage()));
                        // Returning null satisfies the function type that exceptionally expects,
                        // once the disconnect has been issued.
                        return null;
                    });
        }
    }

    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public static void register(final RegisterPayloadHandlersEvent event) {
        NetworkRegistry.addNetworkMessage(
                TYPE,
                STREAM_CODEC,
                MusicServerToClientPayloadHandler::handleData
        );
    }
}
