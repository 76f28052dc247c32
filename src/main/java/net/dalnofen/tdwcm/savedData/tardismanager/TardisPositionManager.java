/*
 * Reads and writes the two stored positions of a TARDIS in its saved map: "pos" for the exterior
 * and "pos_interior" for the interior door. Each is kept as a three-element list [x, y, z], and
 * reads wrap that list in a Position view.
 */
package net.dalnofen.tdwcm.savedData.tardismanager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.minecraft.core.Position;
import net.minecraft.world.phys.Vec3;

public class TardisPositionManager {

    /**
     * The id overload fetches the saved map first; the map overload reuses a map the caller
     * already holds.
     */
    public static Position getTardisPos(Integer num) {
        Map<String, Object> tardisObject = TardisDataManager.getTardisMap(num);
        return extractPosition(tardisObject, "pos");
    }

    public static Position getTardisPos(Map<String, Object> tardisObject) {
        return extractPosition(tardisObject, "pos");
    }

    public static Position getTardisDoorPos(Integer num) {
        Map<String, Object> tardisObject = TardisDataManager.getTardisMap(num);
        return extractPosition(tardisObject, "pos_interior");
    }

    public static Position getTardisDoorPos(Map<String, Object> tardisObject) {
        return extractPosition(tardisObject, "pos_interior");
    }

    /**
     * The list is fetched once, but its elements are read on every x, y or z call, so the view
     * reflects later changes to that same list.
     */
    private static Position extractPosition(Map<String, Object> tardisObject, String key) {
        List<Double> posDouble = (List) tardisObject.get(key);
        return new Position() {
            @Override
            public double x() {
                return posDouble.get(0);
            }
            @Override
            public double y() {
                return posDouble.get(1);
            }
            @Override
            public double z() {
                return posDouble.get(2);
            }
        };
    }

    /**
     * isInterior only switches the key to pos_interior; the value written is a new list [x, y, z]
     * in the "tardis" data.
     */
    public static void setTardisPartsPos(Integer num, Double x, Double y, Double z, Boolean isInterior) {
        ArrayList<Double> pos_ar = new ArrayList<Double>(3);
        String key = "pos";
        pos_ar.add(x); pos_ar.add(y); pos_ar.add(z);
        if (isInterior) key = "pos_interior";
        TardisDataManager.setJsonObjContent("tardis", num, key, pos_ar);
    }

    public static void setTardisPartsPos(Integer num, Position pos, Boolean isInterior) {
        setTardisPartsPos(num, pos.x(), pos.y(), pos.z(), isInterior);
    }

    public static void setTardisPartsPos(Integer num, Vec3 pos, Boolean isInterior) {
        setTardisPartsPos(num, pos.x(), pos.y(), pos.z(), isInterior);
    }
}
