/*
 * Records the dimension a TARDIS currently stands in, as a resource-location string under
 * dimension in its data map. It turns that string back into a key or a loaded server level through
 * ChunkUtils. getTardisInteriorDimension ignores any id and returns the level registered as
 * TARDIS_INTERIOR in DimensionRegister.
 */
package net.dalnofen.tdwcm.savedData.tardismanager;

import java.util.Map;

import net.dalnofen.tdwcm.dimensions.DimensionRegister;
import net.dalnofen.tdwcm.utils.ChunkUtils;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.Level;

public class TardisDimensionManager {
	public static void setTardisDimension(Integer id, Level dim) {
		TardisDataManager.setJsonObjContent("tardis", id, "dimension", levelKeyToString(dim.dimension()));
	}

	public static Level getTardisDimension(Integer id) {
		Map<String, Object> tardisObject = TardisDataManager.getTardisMap(id);
		String dim = (String) tardisObject.get("dimension");
		ResourceKey<Level> tardis_dim = ChunkUtils.stringToLevelKey(dim);
		return ChunkUtils.getCurrentServerLevel(tardis_dim);
	}

	/**
	 * Same lookup as getTardisDimension, but it stops at the key without asking ChunkUtils for a
	 * level.
	 */
	public static ResourceKey<Level> getTardisDimensionKey(Integer id) {
		Map<String, Object> tardisObject = TardisDataManager.getTardisMap(id);
		String dim = (String) tardisObject.get("dimension");
		return ChunkUtils.stringToLevelKey(dim);
	}

	public static Level getTardisInteriorDimension() {
		return DimensionRegister.TARDIS_INTERIOR.getLevel();
	}

	private static String levelKeyToString(ResourceKey<Level> levelKey) {
		return levelKey.location().toString();
	}
}
