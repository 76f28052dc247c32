/*
 * Gives typed access to the TARDIS records kept by JsonDataManager. A TARDIS id is the index of
 * its entry in the tardis object array, and writes go through updateInJsonObjectArray.
 */
package net.dalnofen.tdwcm.savedData.tardismanager;

import java.util.List;
import java.util.Map;

import net.dalnofen.tdwcm.savedData.JsonDataManager;

public class TardisDataManager {
	//TARDIS
	public static Object getTardisObject(Integer num) {
		// List.get throws IndexOutOfBoundsException for an id outside the array.
		return JsonDataManager.getJsonObjectArray("tardis").get(num);
	}

	@SuppressWarnings("unchecked")
	public static Map<String, Object> getTardisMap(Integer num) {
		return (Map<String, Object>) getTardisObject(num);
	}

	public static void setJsonObjContent(String array, Integer num, String key, Object value) {
		JsonDataManager.updateInJsonObjectArray(array, num, key, value);
	}

	public static List<Map<String, Object>> getJsonArray(String string) {
		return JsonDataManager.getJsonObjectArray(string);
	}
}
