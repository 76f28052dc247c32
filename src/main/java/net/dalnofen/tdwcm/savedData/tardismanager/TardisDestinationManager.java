/*
 * Stores where a TARDIS will land next, all in the TARDIS's data map. The position is an [x, y, z]
 * list, the rotation an [x, y] list and the dimension its resource-location string.
 * setTardisDestination first snaps the position inside the target dimension's world border. When a
 * rematerialization begins, tardisDestinationMove reads the three values back and hands them to
 * TardisMove.
 */
package net.dalnofen.tdwcm.savedData.tardismanager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.dalnofen.tdwcm.commands.tardis.TardisMove;
import net.dalnofen.tdwcm.utils.ChunkUtils;
import net.dalnofen.tdwcm.utils.NumberUtils;
import net.minecraft.core.Position;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.border.WorldBorder;
import net.minecraft.world.phys.Vec2;
import net.minecraft.world.phys.Vec3;

public class TardisDestinationManager {
	public static void setTardisPosDestination(Integer id, Position pos) {
		ArrayList<Double> pos_ar = new ArrayList<>(3);
		pos_ar.add(pos.x());
		pos_ar.add(pos.y());
		pos_ar.add(pos.z());
		TardisDataManager.setJsonObjContent("tardis", id, "destination_pos", pos_ar);
	}

	public static void setTardisRotDestination(Integer id, Vec2 rot) {
		// The capacity of 3 is only an initial size; two values are stored.
		ArrayList<Float> rot_ar = new ArrayList<>(3);
		rot_ar.add(rot.x);
		rot_ar.add(rot.y);
		TardisDataManager.setJsonObjContent("tardis", id, "destination_rot", rot_ar);
	}

	public static void setTardisDimDestination(Integer id, Level dim) {
		TardisDataManager.setJsonObjContent("tardis", id, "destination_dimension", levelKeyToString(dim.dimension()));
	}

	public static void setTardisDestination(Integer id, Position pos, Level dim, Vec2 rot) {
		// The border of the destination dimension, not the current one, bounds the position.
		pos = posFilter(pos, dim);
		setTardisPosDestination(id, pos);
		setTardisRotDestination(id, rot);
		setTardisDimDestination(id, dim);
	}

	@SuppressWarnings("unchecked")
	public static Position getTardisPosDestination(Integer id) {
		Map<String, Object> tardisObject = TardisDataManager.getTardisMap(id);
		// Entries are assumed to be Double, matching what setTardisPosDestination writes. The
		// returned Position reads this list on each x(), y() or z() call.
		List<Double> posDouble = (List<Double>) tardisObject.get("destination_pos");
		return new Position() {
			@Override public double x() {return posDouble.get(0);}
			@Override public double y() {return posDouble.get(1);}
			@Override public double z() {return posDouble.get(2);}
		};
	}

	@SuppressWarnings("unchecked")
	public static Vec2 getTardisRotDestination(Integer id) {
		Map<String, Object> tardisObject = TardisDataManager.getTardisMap(id);
		// Reading the entries as Number and converting them accepts any numeric element type in
		// the stored list.
		List<Number> rotNumbers = (List<Number>) tardisObject.get("destination_rot");
		return new Vec2(rotNumbers.get(0).floatValue(), rotNumbers.get(1).floatValue());
	}

	public static Level getTardisDimDestination(Integer id) {
		Map<String, Object> tardisObject = TardisDataManager.getTardisMap(id);
		String dim = (String) tardisObject.get("destination_dimension");
		// Resolves the stored string back to a dimension key, then to the loaded server level
		// through ChunkUtils.
		ResourceKey<Level> tardis_dim = ChunkUtils.stringToLevelKey(dim);
		return ChunkUtils.getCurrentServerLevel(tardis_dim);
	}

	public static void tardisDestinationMove(Integer id) {
		Position pos = getTardisPosDestination(id);
		Double x = pos.x();
		Double y = pos.y();
		Double z = pos.z();
		Vec2 rot = getTardisRotDestination(id);
		Level dim = getTardisDimDestination(id);
		TardisMove.tardisMove(id, x, y, z, rot, dim);
	}

	private static String levelKeyToString(ResourceKey<Level> levelKey) {
		return levelKey.location().toString();
	}

	/**
	 * Turns x and z into the blocks that contain them, keeps them 5 blocks inside the world border, and centres
	 * them on the block. For example, x = 12.9 becomes 12.5 and x = -0.5 becomes -0.5. y is floored but not centred.
	 */
	private static Position posFilter(Position pos, Level dim) {
		Vec3 vec = NumberUtils.positionToVec3(pos);
		double center = 0.5;
		WorldBorder border = dim.getWorldBorder();
		// Border bounds are doubles. The int cast truncates toward zero, so -100.7 becomes -100.
		int xMinBorder = (int) border.getMinX();
		int zMinBorder = (int) border.getMinZ();
		int xMaxBorder = (int) border.getMaxX();
		int zMaxBorder = (int) border.getMaxZ();
		// Example: with a border from -100 to 100 and x = 120.7, floor gives 120, clampCoord caps
		// it at 95, and the final x is 95.5.
		int xPos = clampCoord(xMinBorder, (int) Math.floor(vec.x), xMaxBorder);
		int yPos = (int) Math.floor(vec.y);
		int zPos = clampCoord(zMinBorder, (int) Math.floor(vec.z), zMaxBorder);
		vec = new Vec3(xPos + center, yPos, zPos + center);
		return NumberUtils.vec3ToPosition(vec);
	}

	private static int clampCoord(int min, int value, int max) {
		int safe = 5;
		// Both limits move inward by 5, so with limits -100 and 100, values are kept within
		// -95..95.
		min = min + safe;
		max = max - safe;
		if (value < min) {
			return min;
		} else if (max < value) {
			return max;
		} else {
			return value;
		}
	}
}
