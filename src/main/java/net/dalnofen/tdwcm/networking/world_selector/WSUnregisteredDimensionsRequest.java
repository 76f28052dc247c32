/*
 * Handles a client's request for the list of server dimensions that the world selector does not
 * register. The request carries one boolean, and a false value is ignored. On the server, the
 * handler collects the key of every loaded level that is absent from
 * DimensionRegister.REGISTERED_DIMENSIONS_WS. It sends that list back to the same player as a
 * WSUnregisteredDimensionsSync. The work runs on the main thread, and any failure disconnects the
 * player.
 */
package net.dalnofen.tdwcm.networking.world_selector;

import io.netty.buffer.ByteBuf;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.stream.Collectors;

import net.dalnofen.tdwcm.dimensions.DimensionRegister;
import net.dalnofen.tdwcm.dimensions.DimensionStorer;
import net.dalnofen.tdwcm.networking.NetworkRegistry;
import net.dalnofen.tdwcm.networking.NetworkUtils;
import net.minecraft.network.chat.Component;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.neoforged.bus.api.EventPriority;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.handling.IPayloadContext;
import net.neoforged.neoforge.server.ServerLifecycleHooks;

@EventBusSubscriber
public record WSUnregisteredDimensionsRequest(boolean request) implements CustomPacketPayload {
	
	public static final Type<WSUnregisteredDimensionsRequest> TYPE = new Type<>(
		ResourceLocation.fromNamespaceAndPath("tdwcm", "ws_unregistered_dimensions_request")
	);
	
	public static final StreamCodec<ByteBuf, WSUnregisteredDimensionsRequest> STREAM_CODEC = StreamCodec.composite(
		ByteBufCodecs.BOOL,
		WSUnregisteredDimensionsRequest::request,
		WSUnregisteredDimensionsRequest::new
	);
	
	@Override
	public Type<? extends CustomPacketPayload> type() {
		return TYPE;
	}
	
	public class WSUnregisteredDimensionsRequestPayloadHandler {
		public static void handleData(final WSUnregisteredDimensionsRequest data, final IPayloadContext context) {
			context.enqueueWork(() -> {
						// A request whose flag is false produces no reply.
						if (!data.request())
							return;
						Player currentPlayer = context.player();
						// Only a ServerPlayer gets a reply, because sendDataToClient needs one. On
						// the client side the context player is not a ServerPlayer, so nothing is
						// sent from there.
						if (currentPlayer instanceof ServerPlayer player) {
							List<String> unregisteredDimensions = getUnregisteredDimensionsOnServer();
							NetworkUtils.sendDataToClient(player,
								new WSUnregisteredDimensionsSync(unregisteredDimensions));
						}
					}
			).exceptionally(e -> {
				context.disconnect(Component.translatable("tdwcm.networking.failed", e.getMessage()));
				return null;
			});
		}
	}
	
	@SubscribeEvent(priority = EventPriority.HIGHEST)
	public static void register(final RegisterPayloadHandlersEvent event) {
		NetworkRegistry.addNetworkMessage(TYPE, STREAM_CODEC,
			WSUnregisteredDimensionsRequestPayloadHandler::handleData);
	}
	
	/**
	 * Returns an empty list when no server is running. The caller then sends an empty sync rather
	 * than skipping the reply.
	 */
	private static List<String> getUnregisteredDimensionsOnServer() {
		MinecraftServer server = ServerLifecycleHooks.getCurrentServer();
		if (Objects.isNull(server))
			return List.of();
			
		// The registered entries are turned into a set of key strings, so each level check is a
		// set lookup. Those strings must use the same format as the level keys built below for the
		// comparison to match.
		Set<String> registered = DimensionRegister.REGISTERED_DIMENSIONS_WS.stream()
			.map(DimensionStorer::getKeyString).collect(Collectors.toSet());
			
		List<String> result = new ArrayList<>();
		for (ServerLevel level : server.getAllLevels()) {
			// The key is the level's resource location as "namespace:path", for example
			// "minecraft:the_nether". The result keeps the iteration order of getAllLevels.
			String key = level.dimension().location().toString();
			if (!registered.contains(key)) {
				result.add(key);
			}
		}
		return result;
	}
}
