/*
 * Reads and writes a TARDIS's nickname as the "nickname" string in its saved "tardis" record,
 * looked up by TARDIS id.
 */
package net.dalnofen.tdwcm.savedData.tardismanager;

import java.util.Map;

public class TardisNameManager {
    private static final String KEY_NAME = "nickname";

    public static void setName(int id, String name) {
        TardisDataManager.setJsonObjContent("tardis", id, KEY_NAME, name);
    }

    public static String getName(int id) {
        Map<String, Object> tardisMap = TardisDataManager.getTardisMap(id);
        // Map.get gives null when no nickname has been stored for this id.
        return (String) tardisMap.get(KEY_NAME);
    }

}
