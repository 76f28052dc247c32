/*
 * Sends one TARDIS's block position and dimension name from the server to the client, which passes
 * them to the detail screen. The wire format is three ints for x, y and z followed by a UTF-8
 * string, and the encoder and decoder must keep that exact order. Registration ties the type,
 * codec and handler together. The handler runs the update on the main thread and only on the
 * client side, and it disconnects if that work throws.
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
public record TMSyncTardisStatusMessage(int x, int y, int z, String dimension) implements CustomPacketPayload {
	
	public static final Type<TMSyncTardisStatusMessage> TYPE =
		new Type<>(ResourceLocation.fromNamespaceAndPath("tdwcm", "tm_sync_tardis_status"));
		
	public static final StreamCodec<ByteBuf, TMSyncTardisStatusMessage> STREAM_CODEC = StreamCodec.of(
		(buf, msg) -> encodeStatus(buf, msg),
		(buf) -> decodeStatus(buf));
		
	@Override
	public Type<? extends CustomPacketPayload> type() {
		return TYPE;
	}
	
	@SubscribeEvent(priority = EventPriority.HIGHEST)
	public static void register(final RegisterPayloadHandlersEvent event) {
		NetworkRegistry.addNetworkMessage(TYPE, STREAM_CODEC, Handler::handleData);
	}
	
	/**
	 * Java evaluates constructor arguments left to right, so the three INT reads fill x, y and z
	 * in order, followed by the dimension string. This matches encodeStatus; swapping any two
	 * calls here or there would mix up the fields silently, because they share a type.
	 */
	private static TMSyncTardisStatusMessage decodeStatus(ByteBuf buf) {
		return new TMSyncTardisStatusMessage(
			ByteBufCodecs.INT.decode(buf),
			ByteBufCodecs.INT.decode(buf),
			ByteBufCodecs.INT.decode(buf),
			ByteBufCodecs.STRING_UTF8.decode(buf)
		);
	}
	
	/**
	 * Writes the fields in the order decodeStatus reads them. For example (10, 64, -3,
	 * "minecraft:overworld") becomes three ints and then the string.
	 */
	private static void encodeStatus(ByteBuf buf, TMSyncTardisStatusMessage msg) {
		ByteBufCodecs.INT.encode(buf, msg.x());
		ByteBufCodecs.INT.encode(buf, msg.y());
		ByteBufCodecs.INT.encode(buf, msg.z());
		ByteBufCodecs.STRING_UTF8.encode(buf, msg.dimension());
	}
	
	public static class Handler {
		public static void handleData(TMSyncTardisStatusMessage data, IPayloadContext context) {
			// The work is queued on the main thread. Any failure in it ends the connection with
			// the translated networking error.
			context.enqueueWork(() -> {
						if (context.player().level().isClientSide()) {
							TardisManagementDetailGui.onTardisStatusReceived(data.x(), data.y(), data.z(),
								data.dimension());
						}
					}
			).exceptionally(e -> {
				context.disconnect(Component.translatable("tdwcm.networking.failed", e.getMessage()));
				return null;
			});
		}
	}
	
}
