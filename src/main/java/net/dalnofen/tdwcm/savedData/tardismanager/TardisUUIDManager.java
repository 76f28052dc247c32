/*
 * Reads and writes the UUID strings kept in a TARDIS's saved map: the exterior and interior
 * entities, and the exterior and interior door portals. An empty portal UUID is what
 * tardisPartsDeletePortal writes to clear it.
 */
package net.dalnofen.tdwcm.savedData.tardismanager;

import java.util.Map;

import net.minecraft.world.entity.LivingEntity;

public class TardisUUIDManager {
    
    public static String getTardisExteriorUUID(Integer id) {
        Map<String, Object> tardisObject = TardisDataManager.getTardisMap(id);
        // The value is cast directly to String, so a non-String value throws ClassCastException
        // and a missing key returns null.
        return (String) tardisObject.get("uuid_exterior");
    }

    public static void setTardisExteriorUUID(Integer id, LivingEntity living) {
        TardisDataManager.setJsonObjContent("tardis", id,
            "uuid_exterior", living.getStringUUID());
    }
    
    public static void setTardisExteriorUUID(Integer id, String uuid) {
        TardisDataManager.setJsonObjContent("tardis", id, "uuid_exterior", uuid);
    }

    public static String getTardisInteriorUUID(Integer id) {
        Map<String, Object> tardisObject = TardisDataManager.getTardisMap(id);
        return (String) tardisObject.get("uuid_interior");
    }

    public static void setTardisInteriorUUID(Integer id, LivingEntity living) {
        TardisDataManager.setJsonObjContent("tardis", id,
            "uuid_interior", living.getStringUUID());
    }
    
    public static void setTardisInteriorUUID(Integer id, String uuid) {
        TardisDataManager.setJsonObjContent("tardis", id, "uuid_interior", uuid);
    }

    /**
     * Unlike the entity getters, a missing or non-String value reads as the empty string, the same
     * marker used for "no portal".
     */
    public static String getTardisExteriorPortalUUID(int id) {
        Object value = TardisDataManager.getTardisMap(id).get("uuid_portal_exterior");
        return value instanceof String s ? s : "";
    }

    public static void setTardisExteriorPortalUUID(int id, String uuid) {
        TardisDataManager.setJsonObjContent("tardis", id, "uuid_portal_exterior", uuid);
    }

    public static String getTardisInteriorPortalUUID(int id) {
        Object value = TardisDataManager.getTardisMap(id).get("uuid_portal_interior");
        return value instanceof String s ? s : "";
    }

    public static void setTardisInteriorPortalUUID(int id, String uuid) {
        TardisDataManager.setJsonObjContent("tardis", id, "uuid_portal_interior", uuid);
    }
}
