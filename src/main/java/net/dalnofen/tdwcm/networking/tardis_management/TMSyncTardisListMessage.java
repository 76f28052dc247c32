/*
 * Carries a list of TARDIS ids and their names from the server to the client, where the management
 * screen receives them. The two arrays travel as a count followed by id/name pairs, so both arrays
 * come out of decoding with the same length. The codec, type and handler are registered together
 * when payload handlers are registered. The handler runs on the main thread, acts only on the
 * client side and disconnects the connection if the work throws.
 */
package net.dalnofen.tdwcm.networking.tardis_management;

import io.netty.buffer.ByteBuf;

import net.dalnofen.tdwcm.networking.NetworkRegistry;
import net.dalnofen.tdwcm.screen.tardis_management.TardisManagementGui;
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
public record TMSyncTardisListMessage(int[] tardisIds, String[] tardisNames) implements CustomPacketPayload {
	
	public static final Type<TMSyncTardisListMessage> TYPE = new Type<>(ResourceLocation.fromNamespaceAndPath("tdwcm", "tm_sync_tardis_list"));
	
	public static final StreamCodec<ByteBuf, TMSyncTardisListMessage> STREAM_CODEC = StreamCodec.of(
		(buf, msg) -> encodeList(buf, msg),
		(buf) -> decodeList(buf));
		
	@Override
	public Type<? extends CustomPacketPayload> type() {
		return TYPE;
	}
	
	@SubscribeEvent(priority = EventPriority.HIGHEST)
	public static void register(final RegisterPayloadHandlersEvent event) {
		NetworkRegistry.addNetworkMessage(TYPE, STREAM_CODEC, TMSyncTardisListPayloadHandler::handleData);
	}
	
	/**
	 * Reads the count first and sizes both arrays from it, then reads each id before its name,
	 * mirroring encodeList. A count of 0 gives two empty arrays. For example, the bytes for 2, 5,
	 * "Alpha", 9, "Beta" decode to ids [5, 9] and names ["Alpha", "Beta"].
	 */
	private static TMSyncTardisListMessage decodeList(ByteBuf buf) {
		int size = ByteBufCodecs.INT.decode(buf);
		int[] ids = new int[size];
		String[] names = new String[size];
		for (int i = 0; i < size; i++) {
			ids[i] = ByteBufCodecs.INT.decode(buf);
			names[i] = ByteBufCodecs.STRING_UTF8.decode(buf);
		}
		return new TMSyncTardisListMessage(ids, names);
	}
	
	/**
	 * The loop is bounded by the id count, so tardisNames must hold at least that many entries,
	 * and any names beyond it are not written.
	 */
	private static void encodeList(ByteBuf buf, TMSyncTardisListMessage msg) {
		ByteBufCodecs.INT.encode(buf, msg.tardisIds().length);
		for (int i = 0; i < msg.tardisIds().length; i++) {
			ByteBufCodecs.INT.encode(buf, msg.tardisIds()[i]);
			ByteBufCodecs.STRING_UTF8.encode(buf, msg.tardisNames()[i]);
		}
	}
	
	public static class TMSyncTardisListPayloadHandler {
		public static void handleData(final TMSyncTardisListMessage data, final IPayloadContext context) {
			// enqueueWork moves the update onto the main thread. If the queued work fails,
			// exceptionally disconnects with a translated message carrying the exception text.
			context.enqueueWork(() -> {
						// Only a client-side level updates the screen, so a copy that arrives on
						// the server has no effect.
						if (context.player().level().isClientSide()) {
							TardisManagementGui.onTardisListReceived(data.tardisIds(), data.tardisNames());
						}
					}
			).exceptionally(e -> {
				context.disconnect(Component.translatable("tdwcm.networking.failed", e.getMessage()));
				return null;
			});
		}
	}
	
}
