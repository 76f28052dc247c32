/*
 * Carries a list of dimension key strings from the server to the client, where the world selector
 * monitor receives them. It is the reply that WSUnregisteredDimensionsRequest sends. The wire
 * format is an int count followed by that many UTF-8 strings. Decoding builds a new mutable list.
 * The handler runs on the main thread, forwards the keys only on the client side, and disconnects
 * if that work fails.
 */
package net.dalnofen.tdwcm.networking.world_selector;

import io.netty.buffer.ByteBuf;

import java.util.ArrayList;
import java.util.List;

import net.dalnofen.tdwcm.networking.NetworkRegistry;
import net.dalnofen.tdwcm.screen.world_selector_gui.monitor.WSMonitorNerva;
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
public record WSUnregisteredDimensionsSync(List<String> dimensionKeys) implements CustomPacketPayload {
	
	public static final Type<WSUnregisteredDimensionsSync> TYPE = new Type<>(
		ResourceLocation.fromNamespaceAndPath("tdwcm", "ws_unregistered_dimensions_sync"));
	public static final StreamCodec<ByteBuf, WSUnregisteredDimensionsSync> STREAM_CODEC = StreamCodec.of(
		(buf, msg) -> encodeKeys(buf, msg),
		(buf) -> decodeKeys(buf));
		
	@Override
	public Type<? extends CustomPacketPayload> type() {
		return TYPE;
	}
	
	@SubscribeEvent(priority = EventPriority.HIGHEST)
	public static void register(final RegisterPayloadHandlersEvent event) {
		NetworkRegistry.addNetworkMessage(TYPE, STREAM_CODEC,
			WSUnregisteredDimensionsSyncPayloadHandler::handleData);
	}
	
	/**
	 * The count read first decides how many strings are read after it. A count of 0 yields an
	 * empty list. For example, the bytes for 2, "a:x", "b:y" decode to ["a:x", "b:y"].
	 */
	private static WSUnregisteredDimensionsSync decodeKeys(ByteBuf buf) {
		int size = ByteBufCodecs.INT.decode(buf);
		List<String> keys = new ArrayList<>();
		for (int i = 0; i < size; i++) {
			keys.add(ByteBufCodecs.STRING_UTF8.decode(buf));
		}
		return new WSUnregisteredDimensionsSync(keys);
	}
	
	/**
	 * The size is written before the keys, so decodeKeys knows how many strings follow. The keys
	 * are then written in the list's iteration order.
	 */
	private static void encodeKeys(ByteBuf buf, WSUnregisteredDimensionsSync msg) {
		ByteBufCodecs.INT.encode(buf, msg.dimensionKeys().size());
		for (String key : msg.dimensionKeys()) {
			ByteBufCodecs.STRING_UTF8.encode(buf, key);
		}
	}
	
	public class WSUnregisteredDimensionsSyncPayloadHandler {
		public static void handleData(final WSUnregisteredDimensionsSync data, final IPayloadContext context) {
			context.enqueueWork(() -> {
						// Only a client-side level forwards the keys to the monitor.
						if (context.player().level().isClientSide()) {
							WSMonitorNerva.onUnregisteredDimensionsPacketReceived(data.dimensionKeys());
						}
					}
			).exceptionally(e -> {
				context.disconnect(Component.translatable("tdwcm.networking.failed", e.getMessage()));
				return null;
			});
		}
	}
}
