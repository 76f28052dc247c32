/*
 * Small helpers over the saved data: one forwards integer-array lookups, and one checks whether a
 * TARDIS id has stored data.
 */
package net.dalnofen.tdwcm.savedData.tardismanager;

import java.util.List;
import java.util.Map;

import net.dalnofen.tdwcm.savedData.JsonDataManager;

public class TardisUtils {
    public static List<Integer> getJsonIntegerArray(String key) {
        return JsonDataManager.getJsonIntegerArray(key);
    }
    /**
     * False when the map is null or empty or when the lookup throws, so callers never see an
     * exception from it.
     */
    public static boolean isTardisValid(Integer tardisId) {
        try {
            Map<String, Object> tardisData = TardisDataManager.getTardisMap(tardisId);
            return tardisData != null && !tardisData.isEmpty();
        } catch (Exception e) {
            return false;
        }
    }
}
