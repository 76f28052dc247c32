/*
 * Caches one JsonDataManager per server world, keyed by the world's root folder path. Both
 * getInstance and setServer build a new manager when none exists or when the running server's
 * world path differs from the cached one, so switching worlds swaps the data. getInstance returns
 * null while no server is running, and clearInstance forgets the cache.
 */
package net.dalnofen.tdwcm.savedData;

import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.storage.LevelResource;
import net.neoforged.neoforge.server.ServerLifecycleHooks;

public class DataManager {

	private static JsonDataManager instance;
	/**
	 * An empty string means nothing is cached. It is compared with the live world path to detect a
	 * world change.
	 */
	private static String currentWorldPath = "";

	public static JsonDataManager getInstance() {
		MinecraftServer server = ServerLifecycleHooks.getCurrentServer();
		if (server != null) {
			String worldPath = server.getWorldPath(LevelResource.ROOT).toString();
			if (instance == null || !currentWorldPath.equals(worldPath)) {
				instance = new JsonDataManager(server);
				currentWorldPath = worldPath;
			}
			return instance;
		}
		return null;
	}

	public static void setServer(MinecraftServer server) {
		if (server != null) {
			String worldPath = server.getWorldPath(LevelResource.ROOT).toString();
			if (instance == null || !currentWorldPath.equals(worldPath)) {
				instance = new JsonDataManager(server);
				currentWorldPath = worldPath;
			}
		}
	}

	public static void clearInstance() {
		instance = null;
		currentWorldPath = "";
	}
}
