/*
 * Handles a client's choice of destination dimension from the world selector monitor. The payload
 * is one key string. On the server's main thread, the handler grants the world-selector
 * advancement. It then goes on only if the player is inside their TARDIS and passes the isomorphic
 * check for that TARDIS. If the key resolves to a level, the TARDIS dematerialises toward that
 * level, keeping its stored position and rotation. Any exception during this work disconnects the
 * player.
 */
package net.dalnofen.tdwcm.networking.world_selector;

import io.netty.buffer.ByteBuf;

import net.dalnofen.tdwcm.advancements.AdvancementRegisterer;
import net.dalnofen.tdwcm.dimensions.DimensionStorer;
import net.dalnofen.tdwcm.networking.NetworkRegistry;
import net.dalnofen.tdwcm.savedData.tardismanager.TardisPlayerManager;
import net.dalnofen.tdwcm.savedData.tardismanager.TardisPositionManager;
import net.dalnofen.tdwcm.savedData.tardismanager.TardisRotationManager;
import net.dalnofen.tdwcm.savedData.tardismanager.TardisSecurityManager;
import net.dalnofen.tdwcm.savedData.tardismanager.TardisTravelManager;
import net.dalnofen.tdwcm.utils.AdvancementUtils;
import net.dalnofen.tdwcm.utils.NumberUtils;
import net.minecraft.network.chat.Component;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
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
public record WorldSelectorToServerMessage(String stringKey) implements CustomPacketPayload {
	
	public static final Type<WorldSelectorToServerMessage> TYPE = new Type<>(
		ResourceLocation.fromNamespaceAndPath("tdwcm", "world_selector"));
	public static final StreamCodec<ByteBuf, WorldSelectorToServerMessage> STREAM_CODEC = StreamCodec.composite(
		ByteBufCodecs.STRING_UTF8, WorldSelectorToServerMessage::stringKey,
		WorldSelectorToServerMessage::new);
		
	@Override
	public Type<? extends CustomPacketPayload> type() {
		return TYPE;
	}
	
	public class WorldSelectorToServerPayloadHandler {
		public static void handleData(final WorldSelectorToServerMessage data, final IPayloadContext context) {
			context.enqueueWork(() -> worldSelectorOnSubmitServer(data, context)
			).exceptionally(e -> {
				context.disconnect(Component.translatable("tdwcm.networking.failed", e.getMessage()));
				return null;
			});
		}
	}
	
	@SubscribeEvent(priority = EventPriority.HIGHEST)
	public static void register(final RegisterPayloadHandlersEvent event) {
		NetworkRegistry.addNetworkMessage(TYPE, STREAM_CODEC, WorldSelectorToServerPayloadHandler::handleData);
	}
	
	/**
	 * The steps run in a fixed order: find the TARDIS id, grant the advancement, check location
	 * and isomorphism, resolve the level, and then travel. Each failed check returns without
	 * changing the TARDIS.
	 */
	private static void worldSelectorOnSubmitServer(WorldSelectorToServerMessage data, IPayloadContext context) {
		Player player = context.player();
		int id = TardisPlayerManager.getPlayerTardisId(player);
		// The advancement is granted before any check, so the player gets it even when a later
		// check rejects the request.
		AdvancementUtils.grant((ServerPlayer) player, AdvancementRegisterer.WORLD_SELECTOR);
		if (!TardisPlayerManager.isPlayerInTardis(player)) { return; } // Monitor cannot be used outside the TARDIS
		if (!TardisSecurityManager.isIsomorphic(id, player)) { return; } // Monitor can only be used by isomorph players
			
		String dimensionKey = data.stringKey();
		// Only the resolved level is tested for null. The lookup result itself is used directly.
		Level dim = DimensionStorer.getDimensionFromKeyString(dimensionKey).getLevel();
		if (dim == null) { return; }
		
		// The current stored position and rotation are passed along, so only the dimension
		// changes. The coordinates and facing carry over to the new level.
		Vec3 pos = NumberUtils.positionToVec3(TardisPositionManager.getTardisPos(id));
		Vec2 rot = TardisRotationManager.getTardisRot(id);
		TardisTravelManager.tardisDematTo(id, true, pos, rot, dim);
	}
}
