/*
 * Tracks which players count as companions of a TARDIS, storing their UUIDs as strings in the
 * companions list of that TARDIS's data map. Reads go through getCompanionList. Writes copy the
 * list, change the copy and store it back with TardisDataManager.setJsonObjContent. The owner
 * always counts as a companion without being stored. Names are taken from online players, then
 * from the profile cache, and otherwise fall back to the raw UUID string.
 */
package net.dalnofen.tdwcm.savedData.tardismanager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;

public class TardisCompanionManager {
	private static final String COMPANIONS_KEY = "companions";

	@SuppressWarnings("unchecked")
	private static List<String> getCompanionList(int tardisId) {
		Map<String, Object> tardis = TardisDataManager.getTardisMap(tardisId);
		// A TARDIS with no companions key yields a fresh empty list. Otherwise the stored value is
		// cast and returned as is, which is why every writer copies it before changing it.
		return (List<String>) tardis.getOrDefault(COMPANIONS_KEY, new ArrayList<String>());
	}

	public static void addCompanion(int tardisId, Player player) {
		// Owners already pass isCompanion, so they are never added to the stored list.
		if (player == null || isCompanion(tardisId, player)) return;

		List<String> companions = new ArrayList<>(getCompanionList(tardisId));
		String uuidStr = player.getStringUUID();
		if (!companions.contains(uuidStr)) {
			companions.add(uuidStr);
			TardisDataManager.setJsonObjContent("tardis", tardisId, COMPANIONS_KEY, companions);
		}
	}

	public static void removeCompanion(int tardisId, Player player) {
		// For an owner who is not in the list, remove finds nothing and nothing is written.
		if (player == null || !isCompanion(tardisId, player)) return;

		List<String> companions = new ArrayList<>(getCompanionList(tardisId));
		String uuidStr = player.getStringUUID();
		if (companions.remove(uuidStr)) {
			TardisDataManager.setJsonObjContent("tardis", tardisId, COMPANIONS_KEY, companions);
		}
	}

	public static void removeCompanionByUUID(int tardisId, String uuid) {
		List<String> companions = new ArrayList<>(getCompanionList(tardisId));
		if (companions.remove(uuid)) {
			TardisDataManager.setJsonObjContent("tardis", tardisId, COMPANIONS_KEY, companions);
		}
	}

	public static boolean isCompanion(int tardisId, Player player) {
		if (player == null) return false;
		if (TardisOwnerManager.isTardisOwner(player, tardisId)) return true;
		return getCompanionList(tardisId).contains(player.getStringUUID());
	}

	public static List<String> getCompanionUuids(int tardisId) {
		return new ArrayList<>(getCompanionList(tardisId));
	}

	public static List<String> getCompanionNames(int tardisId, MinecraftServer server) {
		List<String> uuids = getCompanionUuids(tardisId);
		List<String> names = new ArrayList<>();
		for (String uuid : uuids) {
			// Each entry is parsed on its own. A string that is not a valid UUID throws
			// IllegalArgumentException and is shown unchanged.
			try {
				ServerPlayer online = server.getPlayerList().getPlayer(UUID.fromString(uuid));
				if (online != null) {
					names.add(online.getGameProfile().getName());
				} else {
					server.getProfileCache().get(UUID.fromString(uuid)).ifPresentOrElse(
							profile -> names.add(profile.getName()),
							() -> names.add(uuid)
					);
				}
			} catch (IllegalArgumentException e) {
				names.add(uuid);
			}
		}
		return names;
	}
}
