/*
 * Tells the client whether the player has the world-selector advancement, as a single boolean. The
 * client stores it through the world selector screen. The codec is built from one BOOL field. The
 * handler applies the value on the main thread, only when the level is client-side, and
 * disconnects on failure. Registration links the type, codec and handler when payload handlers are
 * registered.
 */
package net.dalnofen.tdwcm.networking.world_selector;

import io.netty.buffer.ByteBuf;

import net.dalnofen.tdwcm.networking.NetworkRegistry;
import net.dalnofen.tdwcm.screen.world_selector_gui.WorldSelectorGui;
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
public record WSAdvancementSyncMessage(boolean hasWorldSelector) implements CustomPacketPayload {
	
	public static final Type<WSAdvancementSyncMessage> TYPE = new Type<>(
		ResourceLocation.fromNamespaceAndPath("tdwcm", "ws_advancement_sync"));
	/**
	 * composite maps the record's only component to a BOOL and rebuilds the record through the
	 * canonical constructor, so each packet is one boolean on the wire.
	 */
	public static final StreamCodec<ByteBuf, WSAdvancementSyncMessage> STREAM_CODEC = StreamCodec.composite(
		ByteBufCodecs.BOOL, WSAdvancementSyncMessage::hasWorldSelector,
		WSAdvancementSyncMessage::new
	);
	
	@Override
	public Type<? extends CustomPacketPayload> type() {
		return TYPE;
	}
	
	public class WSAdvancementSyncPayloadHandler {
		public static void handleData(WSAdvancementSyncMessage data, IPayloadContext context) {
			context.enqueueWork(() -> {
						// Only a client-side level updates the screen state, so a copy that
						// reaches the server does nothing.
						if (context.player().level().isClientSide()) {
							WorldSelectorGui.setAdvancementStatus(data.hasWorldSelector());
						}
					}
			).exceptionally(e -> {
				context.disconnect(Component.translatable("tdwcm.networking.failed", e.getMessage()));
				return null;
			});
		}
	}
	
	/**
	 * Runs at the highest priority, so this payload is added before lower-priority subscribers of
	 * the same registration event.
	 */
	@SubscribeEvent(priority = EventPriority.HIGHEST)
	public static void register(final RegisterPayloadHandlersEvent event) {
		NetworkRegistry.addNetworkMessage(TYPE, STREAM_CODEC, WSAdvancementSyncPayloadHandler::handleData);
	}
	
}
