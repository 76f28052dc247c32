/*
 * Reads and writes the two stored rotations of a TARDIS: "rot" for the exterior and "rot_interior"
 * for the interior door. Reads turn the first two list elements into a Vec2, and writes store a
 * two-element list under the "tardis" data.
 */
package net.dalnofen.tdwcm.savedData.tardismanager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.minecraft.world.phys.Vec2;

public class TardisRotationManager {

    /**
     * The id overloads fetch the saved map; the map overloads reuse one already held.
     */
    public static Vec2 getTardisRot(Integer num) {
        Map<String, Object> tardisObject = TardisDataManager.getTardisMap(num);
        return extractRotation(tardisObject, "rot");
    }

    public static Vec2 getTardisRot(Map<String, Object> tardisObject) {
        return extractRotation(tardisObject, "rot");
    }

    public static Vec2 getTardisDoorRot(Integer num) {
        Map<String, Object> tardisObject = TardisDataManager.getTardisMap(num);
        return extractRotation(tardisObject, "rot_interior");
    }

    public static Vec2 getTardisDoorRot(Map<String, Object> tardisObject) {
        return extractRotation(tardisObject, "rot_interior");
    }

    private static Vec2 extractRotation(Map<String, Object> tardisObject, String key) {
        // Elements are read as Number and converted with floatValue, so the list may hold Double
        // or Float values.
        List<Number> rotNumbers = (List) tardisObject.get(key);
        return new Vec2(rotNumbers.get(0).floatValue(), rotNumbers.get(1).floatValue());
    }

    public static void setTardisPartsRot(Integer num, Float x, Float y, Boolean isInterior) {
        ArrayList<Float> rot_ar = new ArrayList<Float>(2);
        String key = "rot";
        rot_ar.add(y); rot_ar.add(x); // stored as [y, x]
        if (isInterior) key = "rot_interior";
        TardisDataManager.setJsonObjContent("tardis", num, key, rot_ar);
    }

    public static void setTardisPartsRot(Integer num, Vec2 rot, Boolean isInterior) {
        setTardisPartsRot(num, rot.x, rot.y, isInterior);
    }
}
