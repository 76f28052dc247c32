/*
 * Returns a TARDIS's security settings to the client: the key-only flag, the isomorphic value and
 * the key permissions, as built by TMRequestSecurityDataMessage's handler. The codec writes one
 * boolean byte and two length-prefixed UTF-8 strings, and decodes them in that order. On the main
 * thread the handler hands the three values to TardisManagementDetailGui.onSecurityDataReceived,
 * only when the player's level is client-side.
 */
package net.dalnofen.tdwcm.networking.tardis_management;

import io.netty.buffer.ByteBuf;

import net.dalnofen.tdwcm.networking.NetworkRegistry;
import net.dalnofen.tdwcm.screen.tardis_management.TardisManagementDetailGui;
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

@EventBusSubscriber
public record TMSyncSecurityDataMessage(boolean keyOnly, String isomorphic, String keyPermissions) implements CustomPacketPayload {

    public static final Type<TMSyncSecurityDataMessage> TYPE = new Type<>(ResourceLocation.fromNamespaceAndPath("tdwcm", "tm_sync_security_data"));

    /**
     * Both strings share one type, so swapping isomorphic and keyPermissions on only one side
     * would pass silently and exchange their values; the decoder's left-to-right argument
     * evaluation matches the encoder's order.
     */
    public static final StreamCodec<ByteBuf, TMSyncSecurityDataMessage> STREAM_CODEC = StreamCodec.of(
        (buf, msg) -> {
            // The flag takes a single byte, 1 for true and 0 for false.
            ByteBufCodecs.BOOL.encode(buf, msg.keyOnly());
            ByteBufCodecs.STRING_UTF8.encode(buf, msg.isomorphic());
            ByteBufCodecs.STRING_UTF8.encode(buf, msg.keyPermissions());
        },
        buf -> new TMSyncSecurityDataMessage(
            ByteBufCodecs.BOOL.decode(buf),
            ByteBufCodecs.STRING_UTF8.decode(buf),
            ByteBufCodecs.STRING_UTF8.decode(buf)
        )
    );

    @Override
    public Type<? extends CustomPacketPayload> type() { return TYPE; }

    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public static void register(RegisterPayloadHandlersEvent event) {
        NetworkRegistry.addNetworkMessage(TYPE, STREAM_CODEC, Handler::handleData);
    }

    public static class Handler {
        public static void handleData(final TMSyncSecurityDataMessage data, final IPayloadContext context) {
            context.enqueueWork(() -> {
                // The GUI callback runs only when the receiving level is client-side.
                if (context.player().level().isClientSide()) {
                    TardisManagementDetailGui.onSecurityDataReceived(data.keyOnly(), data.isomorphic(), data.keyPermissions());
                }
            }).exceptionally(e -> {
                // A failure while applying the data to the screen ends the connection with the
                // exception message.
                context.disconnect(Component.translatable("tdwcm.networking.failed", e.getMessage()));
                return null;
            });
        }
    }
}
