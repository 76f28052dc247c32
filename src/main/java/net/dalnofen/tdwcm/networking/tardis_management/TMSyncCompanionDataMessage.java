/*
 * Delivers three lists of strings to the client's TARDIS management detail screen: online players,
 * companion names and companion UUIDs. Each list goes on the wire as a four-byte count followed by
 * that many length-prefixed strings, and the three lists are written and read in the same fixed
 * order. On receipt the handler, on the main thread, passes the lists to
 * TardisManagementDetailGui.onCompanionDataReceived only when the player's level is client-side.
 */
package net.dalnofen.tdwcm.networking.tardis_management;

import io.netty.buffer.ByteBuf;

import java.util.ArrayList;
import java.util.List;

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
public record TMSyncCompanionDataMessage(List<String> onlinePlayers, List<String> companionNames, List<String> companionUuids) implements CustomPacketPayload {

    public static final Type<TMSyncCompanionDataMessage> TYPE = new Type<>(ResourceLocation.fromNamespaceAndPath("tdwcm", "tm_sync_companion_data"));

    /**
     * Java evaluates constructor arguments left to right, so the three decodeStringList calls read
     * the lists back in the order they were encoded; reordering either side alone would swap the
     * lists without any error.
     */
    public static final StreamCodec<ByteBuf, TMSyncCompanionDataMessage> STREAM_CODEC = StreamCodec.of(
        (buf, msg) -> {
            encodeStringList(buf, msg.onlinePlayers());
            encodeStringList(buf, msg.companionNames());
            encodeStringList(buf, msg.companionUuids());
        },
        buf -> new TMSyncCompanionDataMessage(decodeStringList(buf), decodeStringList(buf), decodeStringList(buf))
    );

    /**
     * Writes the count first, then each element; ["a", "bc"] becomes the int 2 followed by "a" and
     * "bc", each with its own byte-length prefix.
     */
    private static void encodeStringList(ByteBuf buf, List<String> list) {
        ByteBufCodecs.INT.encode(buf, list.size());
        for (String s : list) {
            ByteBufCodecs.STRING_UTF8.encode(buf, s);
        }
    }

    /**
     * Reads the count and then exactly that many strings into a list presized to it; a count of 0
     * yields an empty list and reads nothing more.
     */
    private static List<String> decodeStringList(ByteBuf buf) {
        int size = ByteBufCodecs.INT.decode(buf);
        List<String> list = new ArrayList<>(size);
        for (int i = 0; i < size; i++) {
            list.add(ByteBufCodecs.STRING_UTF8.decode(buf));
        }
        return list;
    }

    @Override
    public Type<? extends CustomPacketPayload> type() { return TYPE; }

    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public static void register(RegisterPayloadHandlersEvent event) {
        NetworkRegistry.addNetworkMessage(TYPE, STREAM_CODEC, Handler::handleData);
    }

    public static class Handler {
        public static void handleData(final TMSyncCompanionDataMessage data, final IPayloadContext context) {
            context.enqueueWork(() -> {
                // The GUI callback is reached only when the receiving player's level is
                // client-side.
                if (context.player().level().isClientSide()) {
                    TardisManagementDetailGui.onCompanionDataReceived(data.onlinePlayers(), data.companionNames(), data.companionUuids());
                }
            }).exceptionally(e -> {
                // A failure while updating the screen disconnects with the exception message.
                context.disconnect(Component.translatable("tdwcm.networking.failed", e.getMessage()));
                return null;
            });
        }
    }
}
