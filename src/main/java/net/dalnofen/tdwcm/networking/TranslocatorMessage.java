/*
 * Carries a target block position and an angle to the server, which uses them to send the sender's
 * TARDIS to a new spot in its own dimension. The handler defers translocatorOnSubmitServer to the
 * main thread and disconnects if it throws. That method checks the sender and then the target
 * before asking TardisTravelManager to dematerialise toward the spot. Registration goes through
 * NetworkRegistry's shared map, like the other payloads.
 */
package net.dalnofen.tdwcm.networking;

import io.netty.buffer.ByteBuf;

import net.dalnofen.tdwcm.savedData.tardismanager.TardisDimensionManager;
import net.dalnofen.tdwcm.savedData.tardismanager.TardisPlayerManager;
import net.dalnofen.tdwcm.savedData.tardismanager.TardisSecurityManager;
import net.dalnofen.tdwcm.savedData.tardismanager.TardisTravelManager;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec2;
import net.minecraft.world.phys.Vec3;
import net.neoforged.bus.api.EventPriority;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.handling.IPayloadContext;

@EventBusSubscriber
public record TranslocatorMessage(int xPos, int yPos, int zPos, float rot) implements CustomPacketPayload {
    public static final Type<TranslocatorMessage> TYPE = new Type<>(ResourceLocation.fromNamespaceAndPath("tdwcm", "translocator"));

    /**
     * Three ints then a float, 16 bytes, read back in the same order.
     */
    public static final StreamCodec<ByteBuf, TranslocatorMessage> STREAM_CODEC = StreamCodec.composite(
            ByteBufCodecs.INT, TranslocatorMessage::xPos,
            ByteBufCodecs.INT, TranslocatorMessage::yPos,
            ByteBufCodecs.INT, TranslocatorMessage::zPos,
            ByteBufCodecs.FLOAT, TranslocatorMessage::rot,
            TranslocatorMessage::new);

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    public class TranslocatorServerPayloadHandler {
        public static void handleData(final TranslocatorMessage data, final IPayloadContext context) {
            // Apply the data on the main thread
            context.enqueueWork(() -> translocatorOnSubmitServer(data, context))
                    .exceptionally(e -> {
                        // Disconnect on failure
                        context.disconnect(Component.translatable("tdwcm.networking.failed", e.getMessage()));
                        return null;
                    });
        }
    }

    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public static void register(final RegisterPayloadHandlersEvent event) {
        NetworkRegistry.addNetworkMessage(TYPE, STREAM_CODEC, TranslocatorServerPayloadHandler::handleData);
    }

    /**
     * Each check returns silently when it fails, so a rejected request gets no reply and changes
     * nothing.
     */
    private static void translocatorOnSubmitServer(final TranslocatorMessage data, final IPayloadContext context) {
        Player player = context.player();
        int id = TardisPlayerManager.getPlayerTardisId(player);
        if (!TardisPlayerManager.isPlayerInTardis(player)) {return;}
        if (!TardisSecurityManager.isIsomorphic(id, player)) {return;}
        Level dim = TardisDimensionManager.getTardisDimension(id);

        int xPos = data.xPos;
        int yPos = data.yPos;
        int zPos = data.zPos;
        BlockPos target = new BlockPos(xPos, yPos, zPos);
        // The target must lie inside the dimension's build bounds and its world border. A null
        // dimension also ends the request here, before any travel starts.
        if (dim == null || !dim.isInWorldBounds(target) || !dim.getWorldBorder().isWithinBounds(target)) {return;}
        // The Vec3 is the block's integer corner, not its centre: block (10, 64, -5) gives (10.0,
        // 64.0, -5.0).
        Vec3 pos = new Vec3(xPos, yPos, zPos);
        // The received angle is turned by 180 with no wrapping, so 90 becomes 270 and 200 becomes
        // 380. The second component is always 0.
        Vec2 rot = new Vec2(data.rot + 180, 0);
        TardisTravelManager.tardisDematTo(id, true, pos, rot, dim);
    }
}
