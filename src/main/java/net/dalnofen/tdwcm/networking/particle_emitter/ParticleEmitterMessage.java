/*
 * Carries particle emitter settings and a block position from a client to the server, which writes
 * them into the ParticleBlockEntity at that position. encode and decode form a hand-written codec
 * over thirteen fields in a fixed order, and register hands it with the handler to
 * NetworkRegistry. The handler queues handleParticleEmitterServer on the main thread. That method
 * acts only on a server level, at a loaded position within the player's reach, when the block
 * entity there is a ParticleBlockEntity. It then stores the settings, marks the block entity
 * changed and sends a block update; any exception in this work disconnects the sender.
 */
package net.dalnofen.tdwcm.networking.particle_emitter;

import io.netty.buffer.ByteBuf;

import net.dalnofen.tdwcm.block.entity.particle_block.ParticleBlockEntity;
import net.dalnofen.tdwcm.networking.NetworkRegistry;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.phys.Vec3;
import net.neoforged.bus.api.EventPriority;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.handling.IPayloadContext;

@EventBusSubscriber
public record ParticleEmitterMessage(
        String particleId,
        int delay,
        int count,
        float speed,
        double posX, double posY, double posZ,
        double deltaX, double deltaY, double deltaZ,
        int blockX, int blockY, int blockZ
) implements CustomPacketPayload {

    public static final Type<ParticleEmitterMessage> TYPE = new Type<>(ResourceLocation.fromNamespaceAndPath("tdwcm", "particle_emitter"));

    /**
     * StreamCodec.of takes the encoder first and the decoder second, and both are the private
     * methods below.
     */
    public static final StreamCodec<ByteBuf, ParticleEmitterMessage> STREAM_CODEC =
            StreamCodec.of(
                    ParticleEmitterMessage::encode,
                    ParticleEmitterMessage::decode
            );

    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    /**
     * Writes the string first, then two 4-byte ints, a 4-byte float, six 8-byte doubles and three
     * 4-byte ints. That is 8 + 4 + 48 + 12 = 72 bytes after the string. decode must read the same
     * types in the same order, or every later field is misread.
     */
    private static void encode(ByteBuf buf, ParticleEmitterMessage msg) {
        ByteBufCodecs.STRING_UTF8.encode(buf, msg.particleId());
        ByteBufCodecs.INT.encode(buf, msg.delay());
        ByteBufCodecs.INT.encode(buf, msg.count());
        ByteBufCodecs.FLOAT.encode(buf, msg.speed());
        ByteBufCodecs.DOUBLE.encode(buf, msg.posX());
        ByteBufCodecs.DOUBLE.encode(buf, msg.posY());
        ByteBufCodecs.DOUBLE.encode(buf, msg.posZ());
        ByteBufCodecs.DOUBLE.encode(buf, msg.deltaX());
        ByteBufCodecs.DOUBLE.encode(buf, msg.deltaY());
        ByteBufCodecs.DOUBLE.encode(buf, msg.deltaZ());
        ByteBufCodecs.INT.encode(buf, msg.blockX());
        ByteBufCodecs.INT.encode(buf, msg.blockY());
        ByteBufCodecs.INT.encode(buf, msg.blockZ());
    }

    /**
     * Relies on Java evaluating constructor arguments left to right, so each decode call consumes
     * the next field in the order that encode wrote it.
     */
    private static ParticleEmitterMessage decode(ByteBuf buf) {
        return new ParticleEmitterMessage(
                ByteBufCodecs.STRING_UTF8.decode(buf),
                ByteBufCodecs.INT.decode(buf),
                ByteBufCodecs.INT.decode(buf),
                ByteBufCodecs.FLOAT.decode(buf),
                ByteBufCodecs.DOUBLE.decode(buf),
                ByteBufCodecs.DOUBLE.decode(buf),
                ByteBufCodecs.DOUBLE.decode(buf),
                ByteBufCodecs.DOUBLE.decode(buf),
                ByteBufCodecs.DOUBLE.decode(buf),
                ByteBufCodecs.DOUBLE.decode(buf),
                ByteBufCodecs.INT.decode(buf),
                ByteBufCodecs.INT.decode(buf),
                ByteBufCodecs.INT.decode(buf)
        );
    }

    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public static void register(final RegisterPayloadHandlersEvent event) {
        NetworkRegistry.addNetworkMessage(
                TYPE,
                STREAM_CODEC,
                ParticleEmitterServerPayloadHandler::handleData
        );
    }

    public class ParticleEmitterServerPayloadHandler {
        public static void handleData(final ParticleEmitterMessage data, IPayloadContext context) {
            context.enqueueWork(() -> handleParticleEmitterServer(data, context)).exceptionally(
                    e -> {
                        context.disconnect(Component.translatable("tdwcm.networking.failed", e.getMessage()));
                        return null;
                    }
            );
        }
    }

    private static void handleParticleEmitterServer(ParticleEmitterMessage data, IPayloadContext context) {
        Player player = context.player();
        Level level = player.level();
        if (level instanceof ServerLevel serverLevel) {
            BlockPos blockPos = new BlockPos(data.blockX(), data.blockY(), data.blockZ());
            // Rejects positions in unloaded chunks and blocks beyond the player's interaction
            // range plus one block of slack, so a client cannot edit an emitter it could not
            // reach.
            if (!level.isLoaded(blockPos) || !player.canInteractWithBlock(blockPos, 1.0)) return;
            BlockEntity be = level.getBlockEntity(blockPos);
            if (be instanceof ParticleBlockEntity particleBlock) {
                particleBlock.setSettings(
                        data.particleId,
                        data.delay,
                        data.count,
                        data.speed,
                        new Vec3(data.posX, data.posY, data.posZ),
                        new Vec3(data.deltaX, data.deltaY, data.deltaZ)
                );
                // setChanged marks the block entity for saving. sendBlockUpdated passes the same
                // state as old and new because only the block entity data changed, and the
                // UPDATE_ALL flags send the change to clients.
                particleBlock.setChanged();
                serverLevel.sendBlockUpdated(blockPos, level.getBlockState(blockPos), level.getBlockState(blockPos), Block.UPDATE_ALL);
            }
        }
    }
}
