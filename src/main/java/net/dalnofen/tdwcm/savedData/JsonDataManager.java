/*
 * Keeps a world's key/value data as one JSON object in memory and mirrors it to a file in the
 * world folder. The constructor loads the file once. Readers query only the in-memory tree, and
 * every mutator edits it and then rewrites the whole file through saveData. Values are flat
 * strings and numbers, integer arrays, arrays of flat objects, or objects nested one level under a
 * parent key. Java maps and lists are turned into JSON by addPropertyToJsonObject and read back by
 * parseJsonElement. The static set/get wrappers forward to the instance from
 * DataManager.getInstance() and do nothing, or return an empty default, when it gives null.
 */
package net.dalnofen.tdwcm.savedData;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.storage.LevelResource;

public class JsonDataManager {
    /**
     * Shared by all instances; pretty printing makes the saved file indented and multi-line rather
     * than one long line.
     */
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    /**
     * Resolved against the world's root folder, so each world has its own file.
     */
    private static final String FILE_NAME = "tdwcm_data.json";
	private Path dataFile;
    /**
     * The root object. Every getter reads from it and no getter rereads the file, so edits made to
     * the file while an instance is alive are not seen until the next construction.
     */
    private JsonObject data;

    /**
     * Replaces any value stored under arrayKey, whatever its type. A null list stores an empty
     * array, and null elements are skipped, so [1, null, 3] is saved as [1,3].
     */
    public void putIntegerArray(String arrayKey, List<Integer> integers) {
        JsonArray jsonArray = new JsonArray();
        if (integers != null) {
            for (Integer i : integers) {
                if (i != null) {
                    jsonArray.add(i);
                }
            }
        }

        data.add(arrayKey, jsonArray);
        saveData();
    }

    /**
     * Returns a fresh list, empty when the key is missing or holds a non-array. Elements that are
     * not numbers, such as strings or nested arrays, are skipped, so ["a", 4] reads as [4].
     */
    public List<Integer> getIntegerArray(String arrayKey) {
        List<Integer> result = new ArrayList<>();

        if (data.has(arrayKey) && data.get(arrayKey).isJsonArray()) {
            JsonArray array = data.get(arrayKey).getAsJsonArray();
            for (JsonElement el : array) {
                if (el.isJsonPrimitive() && el.getAsJsonPrimitive().isNumber()) {
                    try {
                        result.add(el.getAsInt());
                    } catch (NumberFormatException e) {
                        result.add((int) el.getAsDouble());
                    }
                }
            }
        }
        return result;
    }

    /**
     * Every static wrapper in this class follows this pattern: it looks up the instance each call
     * and silently skips the write, or returns an empty or zero default, when none is available.
     */
    public static void setJsonIntegerArray(String arrayKey, List<Integer> integers) {
        JsonDataManager instance = DataManager.getInstance();
        if (instance != null) {
            instance.putIntegerArray(arrayKey, integers);
        }
    }

    public static List<Integer> getJsonIntegerArray(String arrayKey) {
        JsonDataManager instance = DataManager.getInstance();
        if (instance != null) {
            return instance.getIntegerArray(arrayKey);
        }
        return new ArrayList<>();
    }

    /**
     * Removes every occurrence, not just the first, so removing 1 from [1,2,1] leaves [2]. The
     * list is written back even when nothing matched, which also creates the key as an empty array
     * if it was missing.
     */
    public static void removeIntegerFromArray(String arrayName, Integer value) {
        List<Integer> integerArray = getJsonIntegerArray(arrayName);

        if (integerArray == null) {
            integerArray = new ArrayList<>();
        }

        integerArray.removeIf(i -> Objects.equals(i, value));

        setJsonIntegerArray(arrayName, integerArray);
    }

    /**
     * Loads immediately, so the instance reflects the file as it was at construction. If no file
     * exists yet, an empty one is created right away. An empty or corrupt file starts an empty
     * store.
     */
    public JsonDataManager(MinecraftServer server) {
        // LevelResource.ROOT gives the top folder of the running world.
        Path worldPath = server.getWorldPath(LevelResource.ROOT);
        this.dataFile = worldPath.resolve(FILE_NAME);
        // Set before loadData so that the field is never null, even if loading fails partway.
        this.data = new JsonObject();
        loadData();
    }

    /**
     * A file whose top level is not an object (an array, or an empty file that parses to JSON
     * null) makes getAsJsonObject throw IllegalStateException, which lands in the catch. After a
     * failed load the bad file stays on disk until the first mutator calls saveData and overwrites
     * it with the new contents.
     */
    private void loadData() {
        try {
            if (Files.exists(dataFile)) {
                String content = Files.readString(dataFile);
                data = JsonParser.parseString(content).getAsJsonObject();
            } else {
                data = new JsonObject();
                // Writes "{}" at once, so the file exists even if nothing is ever stored.
                saveData();
            }
        } catch (IOException | JsonParseException | IllegalStateException e) {
            System.err.println("Failed to load JSON data: " + e.getMessage());
            data = new JsonObject();
        }
    }

    /**
     * Serialises the whole tree each time, so the cost grows with the total data, not with the
     * size of the change. An IOException is only logged, so the in-memory state can run ahead of
     * the file.
     */
    private synchronized void saveData() {
        try {
            // Creates the parent folders first, so the write does not fail when the world folder
            // does not exist yet.
            Files.createDirectories(dataFile.getParent());
            Files.writeString(dataFile, GSON.toJson(data));
        } catch (IOException e) {
            System.err.println("Failed to save JSON data: " + e.getMessage());
        }
    }

    public void putString(String key, String value) {
        data.addProperty(key, value);
        saveData();
    }

    /**
     * The default is the empty string, so callers cannot tell a missing key from one stored as "".
     */
    public String getString(String key) {
        return getString(key, "");
    }

    /**
     * Any primitive passes the check, so a stored number comes back as its text, such as 5 as "5".
     * Objects, arrays and JSON null fall to the default.
     */
    public String getString(String key, String defaultValue) {
        if (data.has(key) && data.get(key).isJsonPrimitive()) {
            return data.get(key).getAsString();
        }
        return defaultValue;
    }

    public void putInt(String key, int value) {
        data.addProperty(key, value);
        saveData();
    }

    public int getInt(String key) {
        return getInt(key, 0);
    }

    /**
     * Any primitive passes the check, so getAsInt also gets stored strings and booleans, and only
     * numeric ones give a number. A stored 2.9 reads as 2.
     */
    public int getInt(String key, int defaultValue) {
        if (data.has(key) && data.get(key).isJsonPrimitive()) {
            return data.get(key).getAsInt();
        }
        return defaultValue;
    }

    public void putDouble(String key, double value) {
        data.addProperty(key, value);
        saveData();
    }

    public double getDouble(String key) {
        return getDouble(key, 0.0);
    }

    public double getDouble(String key, double defaultValue) {
        if (data.has(key) && data.get(key).isJsonPrimitive()) {
            return data.get(key).getAsDouble();
        }
        return defaultValue;
    }

    /**
     * Each entry goes through putString, so a map of three entries rewrites the file three times.
     * The same holds for putAllInts and putAllDoubles.
     */
    public void putAllStrings(Map<String, String> stringMap) {
        stringMap.forEach(this::putString);
    }

    public void putAllInts(Map<String, Integer> intMap) {
        intMap.forEach(this::putInt);
    }

    public void putAllDoubles(Map<String, Double> doubleMap) {
        doubleMap.forEach(this::putDouble);
    }

    /**
     * Only string-typed primitives are collected, so a key holding the number 5 is left out, not
     * returned as "5".
     */
    public Map<String, String> getAllStrings() {
        Map<String, String> result = new HashMap<>();
        data.entrySet().forEach(entry -> {
            if (entry.getValue().isJsonPrimitive() && entry.getValue().getAsJsonPrimitive().isString()) {
                result.put(entry.getKey(), entry.getValue().getAsString());
            }
        });
        return result;
    }

    /**
     * Includes every numeric top-level key, including fractional ones, which are truncated (2.5
     * appears as 2). The same keys also appear in getAllDoubles.
     */
    public Map<String, Integer> getAllInts() {
        Map<String, Integer> result = new HashMap<>();
        data.entrySet().forEach(entry -> {
            if (entry.getValue().isJsonPrimitive() && entry.getValue().getAsJsonPrimitive().isNumber()) {
                result.put(entry.getKey(), entry.getValue().getAsInt());
            }
        });
        return result;
    }

    public Map<String, Double> getAllDoubles() {
        Map<String, Double> result = new HashMap<>();
        data.entrySet().forEach(entry -> {
            if (entry.getValue().isJsonPrimitive() && entry.getValue().getAsJsonPrimitive().isNumber()) {
                result.put(entry.getKey(), entry.getValue().getAsDouble());
            }
        });
        return result;
    }

    public boolean hasKey(String key) {
        return data.has(key);
    }

    /**
     * Saves only when the key was present, so removing an absent key does not touch the file.
     */
    public void removeKey(String key) {
        if (data.has(key)) {
            data.remove(key);
            saveData();
        }
    }

    /**
     * Replaces the whole store, including arrays and nested objects, and writes "{}" to the file.
     */
    public void clear() {
        data = new JsonObject();
        saveData();
    }

    /**
     * Replaces the whole array under arrayKey. Each map becomes one JSON object through
     * addPropertyToJsonObject, so entries with unsupported value types (null, maps and others) are
     * left out of that object.
     */
    public void putObjectArray(String arrayKey, List<Map<String, Object>> objects) {
        JsonArray jsonArray = new JsonArray();

        for (Map<String, Object> obj : objects) {
            JsonObject jsonObject = new JsonObject();
            for (Map.Entry<String, Object> entry : obj.entrySet()) {
                addPropertyToJsonObject(jsonObject, entry.getKey(), entry.getValue());
            }
            jsonArray.add(jsonObject);
        }

        data.add(arrayKey, jsonArray);
        saveData();
    }

    /**
     * Elements that are not objects are skipped, so indexes in the returned list can differ from
     * those used by removeFromObjectArray and updateInObjectArray when the stored array mixes
     * types.
     */
    public List<Map<String, Object>> getObjectArray(String arrayKey) {
        List<Map<String, Object>> result = new ArrayList<>();

        if (data.has(arrayKey) && data.get(arrayKey).isJsonArray()) {
            JsonArray jsonArray = data.get(arrayKey).getAsJsonArray();

            for (JsonElement element : jsonArray) {
                if (element.isJsonObject()) {
                    JsonObject jsonObject = element.getAsJsonObject();
                    Map<String, Object> objMap = new HashMap<>();

                    for (Map.Entry<String, JsonElement> entry : jsonObject.entrySet()) {
                        JsonElement value = entry.getValue();
                        objMap.put(entry.getKey(), parseJsonElement(value));
                    }

                    result.add(objMap);
                }
            }
        }

        return result;
    }

    /**
     * Appends to the existing array in place. If the key is missing or holds something other than
     * an array, that value is replaced by a new array holding only this object.
     */
    public void addToObjectArray(String arrayKey, Map<String, Object> object) {
        JsonArray jsonArray;

        if (data.has(arrayKey) && data.get(arrayKey).isJsonArray()) {
            jsonArray = data.get(arrayKey).getAsJsonArray();
        } else {
            jsonArray = new JsonArray();
        }

        JsonObject jsonObject = new JsonObject();
        for (Map.Entry<String, Object> entry : object.entrySet()) {
            addPropertyToJsonObject(jsonObject, entry.getKey(), entry.getValue());
        }

        jsonArray.add(jsonObject);
        data.add(arrayKey, jsonArray);
        saveData();
    }

    /**
     * An out-of-range index is ignored without saving. Removing index 0 from three elements shifts
     * the other two down to 0 and 1.
     */
    public void removeFromObjectArray(String arrayKey, int index) {
        if (data.has(arrayKey) && data.get(arrayKey).isJsonArray()) {
            JsonArray jsonArray = data.get(arrayKey).getAsJsonArray();

            if (index >= 0 && index < jsonArray.size()) {
                jsonArray.remove(index);
                data.add(arrayKey, jsonArray);
                saveData();
            }
        }
    }

    /**
     * Only an existing key is reset, but it is reset to an empty array whatever type it held
     * before. A missing key stays missing.
     */
    public void clearObjectArray(String arrayKey) {
        if (data.has(arrayKey)) {
            data.add(arrayKey, new JsonArray());
            saveData();
        }
    }

    /**
     * Supported types are String, Boolean, Number (Integer, Double and Float have their own
     * branches; Long, Short and others fall to the Number branch) and List. Any other value, null
     * included, adds nothing, so an earlier value under the same key stays unchanged. This matters
     * for the update methods that call this.
     */
    private void addPropertyToJsonObject(JsonObject jsonObject, String key, Object value) {
        if (value instanceof String) {
            jsonObject.addProperty(key, (String) value);
        } else if (value instanceof Integer) {
            jsonObject.addProperty(key, (Integer) value);
        } else if (value instanceof Double) {
            jsonObject.addProperty(key, (Double) value);
        } else if (value instanceof Float) {
            jsonObject.addProperty(key, (Float) value);
        } else if (value instanceof Boolean) {
            jsonObject.addProperty(key, (Boolean) value);
        } else if (value instanceof Number) {
            jsonObject.addProperty(key, (Number) value);
        } else if (value instanceof List<?>) {
            // List items that are not strings, numbers or booleans are skipped, so ["a", null, 2]
            // is stored as ["a",2]. Nested lists and maps inside a list are dropped too.
            JsonArray jsonArray = new JsonArray();
            for (Object item : (List<?>) value) {
                if (item instanceof String) {
                    jsonArray.add((String) item);
                } else if (item instanceof Number) {
                    jsonArray.add((Number) item);
                } else if (item instanceof Boolean) {
                    jsonArray.add((Boolean) item);
                }
            }
            jsonObject.add(key, jsonArray);
        }
    }

    /**
     * Turns a stored value back into a Java object. Numbers written with a decimal point become
     * Double. Other numbers become Integer when they fit and Long otherwise, so 7 reads as Integer
     * 7, 3000000000 as Long, and 2.0 as Double 2.0. Arrays become lists by recursing on each item.
     * Nested objects and JSON null give null.
     */
    private Object parseJsonElement(JsonElement element) {
        if (element.isJsonPrimitive()) {
            if (element.getAsJsonPrimitive().isString()) {
                return element.getAsString();
            } else if (element.getAsJsonPrimitive().isNumber()) {
                String numStr = element.getAsString();
                // The check works on the stored text, so a value saved through putDouble as 2.0
                // keeps its decimal point and reads back as a Double, not an Integer.
                if (numStr.contains(".")) {
                    return element.getAsDouble();
                } else {
                    try {
                        // Math.toIntExact throws ArithmeticException when the long is outside the
                        // int range, which is what selects the Long branch below.
                        return Math.toIntExact(element.getAsLong());
                    } catch (ArithmeticException e) {
                        return element.getAsLong();
                    }
                }
            } else if (element.getAsJsonPrimitive().isBoolean()) {
                return element.getAsBoolean();
            }
        } else if (element.isJsonArray()) {
            List<Object> list = new ArrayList<>();
            JsonArray array = element.getAsJsonArray();
            for (JsonElement arrayElement : array) {
                list.add(parseJsonElement(arrayElement));
            }
            return list;
        }

        return null;
    }

    public static void setJsonString(String key, String info) {
        JsonDataManager instance = DataManager.getInstance();
        if (instance != null) {
            instance.putString(key, info);
        }
    }

    public static void setJsonInt(String key, Integer info) {
        JsonDataManager instance = DataManager.getInstance();
        if (instance != null) {
            instance.putInt(key, info);
        }
    }

    public static void setJsonDouble(String key, Double info) {
        JsonDataManager instance = DataManager.getInstance();
        if (instance != null) {
            instance.putDouble(key, info);
        }
    }

    /**
     * Reading a missing or empty key stores "" under it, so this getter can write the file and
     * create new keys as a side effect.
     */
    public static String getJsonString(String key) {
        JsonDataManager instance = DataManager.getInstance();
        if (instance != null) {
            String value = instance.getString(key);
            if (value != null && !value.isEmpty()) {
                return value;
            } else {
                setJsonString(key, "");
                return "";
            }
        }
        return "";
    }

    public static Integer getJsonInt(String key) {
        JsonDataManager instance = DataManager.getInstance();
        if (instance != null) {
            return instance.getInt(key);
        }
        return 0;
    }

    public static Double getJsonDouble(String key) {
        JsonDataManager instance = DataManager.getInstance();
        if (instance != null) {
            return instance.getDouble(key);
        }
        return 0.0;
    }

    public static void setJsonObjectArray(String arrayKey, List<Map<String, Object>> objects) {
        JsonDataManager instance = DataManager.getInstance();
        if (instance != null) {
            instance.putObjectArray(arrayKey, objects);
        }
    }

    public static List<Map<String, Object>> getJsonObjectArray(String arrayKey) {
        JsonDataManager instance = DataManager.getInstance();
        if (instance != null) {
            return instance.getObjectArray(arrayKey);
        }
        return new ArrayList<>();
    }

    public static void addToJsonObjectArray(String arrayKey, Map<String, Object> object) {
        JsonDataManager instance = DataManager.getInstance();
        if (instance != null) {
            instance.addToObjectArray(arrayKey, object);
        }
    }

    public static void removeFromJsonObjectArray(String arrayKey, int index) {
        JsonDataManager instance = DataManager.getInstance();
        if (instance != null) {
            instance.removeFromObjectArray(arrayKey, index);
        }
    }

    public static void clearJsonObjectArray(String arrayKey) {
        JsonDataManager instance = DataManager.getInstance();
        if (instance != null) {
            instance.clearObjectArray(arrayKey);
        }
    }

    /**
     * Overwrites or adds one property on the element at index, in place. The element must be a
     * JSON object; otherwise getAsJsonObject throws IllegalStateException. An out-of-range index
     * or a missing array changes nothing.
     */
    public void updateInObjectArray(String arrayKey, int index, String objectKey, Object value) {
        if (data.has(arrayKey) && data.get(arrayKey).isJsonArray()) {
            JsonArray jsonArray = data.get(arrayKey).getAsJsonArray();

            if (index >= 0 && index < jsonArray.size()) {
                JsonObject jsonObject = jsonArray.get(index).getAsJsonObject();
                addPropertyToJsonObject(jsonObject, objectKey, value);
                // Re-adding the same array under its key leaves the tree unchanged, because the
                // object was edited in place; the save below is what persists the change.
                data.add(arrayKey, jsonArray);
                saveData();
            }
        }
    }

    /**
     * Works like updateInObjectArray but applies every entry of updates before a single save, so
     * the file is written once, not once per property.
     */
    public void updateMultipleInObjectArray(String arrayKey, int index, Map<String, Object> updates) {
        if (data.has(arrayKey) && data.get(arrayKey).isJsonArray()) {
            JsonArray jsonArray = data.get(arrayKey).getAsJsonArray();

            if (index >= 0 && index < jsonArray.size()) {
                JsonObject jsonObject = jsonArray.get(index).getAsJsonObject();

                for (Map.Entry<String, Object> entry : updates.entrySet()) {
                    addPropertyToJsonObject(jsonObject, entry.getKey(), entry.getValue());
                }

                data.add(arrayKey, jsonArray);
                saveData();
            }
        }
    }

    /**
     * Updates every element whose searchKey matches, not just the first, and returns how many
     * matched. Each element must be a JSON object. The file is saved once, and only when at least
     * one element matched.
     */
    public int findAndUpdateInObjectArray(String arrayKey, String searchKey, Object searchValue,
                                          String updateKey, Object updateValue) {
        int updatedCount = 0;

        if (data.has(arrayKey) && data.get(arrayKey).isJsonArray()) {
            JsonArray jsonArray = data.get(arrayKey).getAsJsonArray();
            boolean modified = false;

            for (int i = 0; i < jsonArray.size(); i++) {
                JsonObject jsonObject = jsonArray.get(i).getAsJsonObject();

                if (jsonObject.has(searchKey) && objectMatchesValue(jsonObject.get(searchKey), searchValue)) {
                    addPropertyToJsonObject(jsonObject, updateKey, updateValue);
                    modified = true;
                    updatedCount++;
                }
            }

            if (modified) {
                data.add(arrayKey, jsonArray);
                saveData();
            }
        }

        return updatedCount;
    }

    /**
     * Same matching as findAndUpdateInObjectArray, but each match receives every entry of updates.
     * The returned count is of elements, not properties: two matches with three updates each
     * returns 2.
     */
    public int findAndUpdateMultipleInObjectArray(String arrayKey, String searchKey, Object searchValue,
                                                  Map<String, Object> updates) {
        int updatedCount = 0;

        if (data.has(arrayKey) && data.get(arrayKey).isJsonArray()) {
            JsonArray jsonArray = data.get(arrayKey).getAsJsonArray();
            boolean modified = false;

            for (int i = 0; i < jsonArray.size(); i++) {
                JsonObject jsonObject = jsonArray.get(i).getAsJsonObject();

                if (jsonObject.has(searchKey) && objectMatchesValue(jsonObject.get(searchKey), searchValue)) {
                    for (Map.Entry<String, Object> entry : updates.entrySet()) {
                        addPropertyToJsonObject(jsonObject, entry.getKey(), entry.getValue());
                    }
                    modified = true;
                    updatedCount++;
                }
            }

            if (modified) {
                data.add(arrayKey, jsonArray);
                saveData();
            }
        }

        return updatedCount;
    }

    /**
     * A match needs the same JSON kind: the string "5" never matches the number 5. Numbers are
     * compared as doubles, so a search for Integer 5 matches a stored 5.0. Non-primitive elements
     * never match.
     */
    private boolean objectMatchesValue(JsonElement element, Object value) {
        if (element.isJsonPrimitive()) {
            if (value instanceof String && element.getAsJsonPrimitive().isString()) {
                return element.getAsString().equals(value);
            } else if (value instanceof Number && element.getAsJsonPrimitive().isNumber()) {
                return element.getAsDouble() == ((Number) value).doubleValue();
            } else if (value instanceof Boolean && element.getAsJsonPrimitive().isBoolean()) {
                return element.getAsBoolean() == (Boolean) value;
            }
        }
        return false;
    }

    public static void updateInJsonObjectArray(String arrayKey, int index, String objectKey, Object value) {
        JsonDataManager instance = DataManager.getInstance();
        if (instance != null) {
            instance.updateInObjectArray(arrayKey, index, objectKey, value);
        }
    }

    public static void updateMultipleInJsonObjectArray(String arrayKey, int index, Map<String, Object> updates) {
        JsonDataManager instance = DataManager.getInstance();
        if (instance != null) {
            instance.updateMultipleInObjectArray(arrayKey, index, updates);
        }
    }

    public static int findAndUpdateInJsonObjectArray(String arrayKey, String searchKey, Object searchValue,
                                                     String updateKey, Object updateValue) {
        JsonDataManager instance = DataManager.getInstance();
        if (instance != null) {
            return instance.findAndUpdateInObjectArray(arrayKey, searchKey, searchValue, updateKey, updateValue);
        }
        return 0;
    }

    public static int findAndUpdateMultipleInJsonObjectArray(String arrayKey, String searchKey, Object searchValue,
                                                             Map<String, Object> updates) {
        JsonDataManager instance = DataManager.getInstance();
        if (instance != null) {
            return instance.findAndUpdateMultipleInObjectArray(arrayKey, searchKey, searchValue, updates);
        }
        return 0;
    }

    /**
     * Merges into the parent: other children under parentKey are kept, but the named child is
     * replaced whole, not merged. If parentKey holds something other than an object, it is
     * replaced by a new parent holding only this child.
     */
    public void putObjectObject(String parentKey, String childKey, Map<String, Object> childObject) {
        JsonObject parentObject;

        if (data.has(parentKey) && data.get(parentKey).isJsonObject()) {
            parentObject = data.get(parentKey).getAsJsonObject();
        } else {
            parentObject = new JsonObject();
        }

        JsonObject childJsonObject = new JsonObject();
        for (Map.Entry<String, Object> entry : childObject.entrySet()) {
            addPropertyToJsonObject(childJsonObject, entry.getKey(), entry.getValue());
        }

        parentObject.add(childKey, childJsonObject);
        data.add(parentKey, parentObject);
        saveData();
    }

    /**
     * Replaces the whole parent, so children not in nestedObjects are dropped. An empty map stores
     * an empty object.
     */
    public void putObjectObject(String parentKey, Map<String, Map<String, Object>> nestedObjects) {
        JsonObject parentObject = new JsonObject();

        for (Map.Entry<String, Map<String, Object>> entry : nestedObjects.entrySet()) {
            JsonObject childJsonObject = new JsonObject();
            Map<String, Object> childObject = entry.getValue();

            for (Map.Entry<String, Object> childEntry : childObject.entrySet()) {
                addPropertyToJsonObject(childJsonObject, childEntry.getKey(), childEntry.getValue());
            }

            parentObject.add(entry.getKey(), childJsonObject);
        }

        data.add(parentKey, parentObject);
        saveData();
    }

    /**
     * Returns an empty map both when the child is missing and when it exists but is empty, so use
     * hasObjectObject to tell these apart.
     */
    public Map<String, Object> getObjectObject(String parentKey, String childKey) {
        Map<String, Object> result = new HashMap<>();

        if (data.has(parentKey) && data.get(parentKey).isJsonObject()) {
            JsonObject parentObject = data.get(parentKey).getAsJsonObject();

            if (parentObject.has(childKey) && parentObject.get(childKey).isJsonObject()) {
                JsonObject childObject = parentObject.get(childKey).getAsJsonObject();

                for (Map.Entry<String, JsonElement> entry : childObject.entrySet()) {
                    result.put(entry.getKey(), parseJsonElement(entry.getValue()));
                }
            }
        }

        return result;
    }

    /**
     * Children that are not objects are skipped, so the result can have fewer entries than
     * getObjectObjectKeys returns for the same parent.
     */
    public Map<String, Map<String, Object>> getAllObjectObjects(String parentKey) {
        Map<String, Map<String, Object>> result = new HashMap<>();

        if (data.has(parentKey) && data.get(parentKey).isJsonObject()) {
            JsonObject parentObject = data.get(parentKey).getAsJsonObject();

            for (Map.Entry<String, JsonElement> entry : parentObject.entrySet()) {
                if (entry.getValue().isJsonObject()) {
                    JsonObject childObject = entry.getValue().getAsJsonObject();
                    Map<String, Object> childMap = new HashMap<>();

                    for (Map.Entry<String, JsonElement> childEntry : childObject.entrySet()) {
                        childMap.put(childEntry.getKey(), parseJsonElement(childEntry.getValue()));
                    }

                    result.put(entry.getKey(), childMap);
                }
            }
        }

        return result;
    }

    /**
     * Changes only an existing child and never creates the parent or the child, unlike
     * putObjectObject.
     */
    public void updateInObjectObject(String parentKey, String childKey, String propertyKey, Object value) {
        if (data.has(parentKey) && data.get(parentKey).isJsonObject()) {
            JsonObject parentObject = data.get(parentKey).getAsJsonObject();

            if (parentObject.has(childKey) && parentObject.get(childKey).isJsonObject()) {
                JsonObject childObject = parentObject.get(childKey).getAsJsonObject();
                addPropertyToJsonObject(childObject, propertyKey, value);
                data.add(parentKey, parentObject);
                saveData();
            }
        }
    }

    /**
     * Applies every entry before one save. As with the single-property version, a missing parent
     * or child is a no-op.
     */
    public void updateMultipleInObjectObject(String parentKey, String childKey, Map<String, Object> updates) {
        if (data.has(parentKey) && data.get(parentKey).isJsonObject()) {
            JsonObject parentObject = data.get(parentKey).getAsJsonObject();

            if (parentObject.has(childKey) && parentObject.get(childKey).isJsonObject()) {
                JsonObject childObject = parentObject.get(childKey).getAsJsonObject();

                for (Map.Entry<String, Object> entry : updates.entrySet()) {
                    addPropertyToJsonObject(childObject, entry.getKey(), entry.getValue());
                }
                data.add(parentKey, parentObject);
                saveData();
            }
        }
    }

    /**
     * Removes the child whatever its type. The parent stays, possibly empty, even after its last
     * child is removed.
     */
    public void removeFromObjectObject(String parentKey, String childKey) {
        if (data.has(parentKey) && data.get(parentKey).isJsonObject()) {
            JsonObject parentObject = data.get(parentKey).getAsJsonObject();

            if (parentObject.has(childKey)) {
                parentObject.remove(childKey);
                data.add(parentKey, parentObject);
                saveData();
            }
        }
    }

    /**
     * Saves only when the property existed, so removing an absent property does not touch the
     * file.
     */
    public void removePropertyFromObjectObject(String parentKey, String childKey, String propertyKey) {
        if (data.has(parentKey) && data.get(parentKey).isJsonObject()) {
            JsonObject parentObject = data.get(parentKey).getAsJsonObject();

            if (parentObject.has(childKey) && parentObject.get(childKey).isJsonObject()) {
                JsonObject childObject = parentObject.get(childKey).getAsJsonObject();

                if (childObject.has(propertyKey)) {
                    childObject.remove(propertyKey);
                    data.add(parentKey, parentObject);
                    saveData();
                }
            }
        }
    }

    /**
     * True only when the child is itself an object; a child holding a plain value gives false even
     * though the key exists.
     */
    public boolean hasObjectObject(String parentKey, String childKey) {
        return data.has(parentKey) && data.get(parentKey).isJsonObject() &&
                data.get(parentKey).getAsJsonObject().has(childKey) &&
                data.get(parentKey).getAsJsonObject().get(childKey).isJsonObject();
    }

    /**
     * The short-circuit on hasObjectObject guarantees both getAsJsonObject calls on the right
     * succeed.
     */
    public boolean hasPropertyInObjectObject(String parentKey, String childKey, String propertyKey) {
        return hasObjectObject(parentKey, childKey) &&
                data.get(parentKey).getAsJsonObject().get(childKey).getAsJsonObject().has(propertyKey);
    }

    /**
     * Lists every key under the parent, including children that are not objects, in the parent's
     * own iteration order.
     */
    public List<String> getObjectObjectKeys(String parentKey) {
        List<String> keys = new ArrayList<>();

        if (data.has(parentKey) && data.get(parentKey).isJsonObject()) {
            JsonObject parentObject = data.get(parentKey).getAsJsonObject();
            keys.addAll(parentObject.keySet());
        }

        return keys;
    }

    /**
     * Returns an empty list for a missing child or one that is not an object, and also for an
     * empty child.
     */
    public List<String> getChildObjectPropertyKeys(String parentKey, String childKey) {
        List<String> keys = new ArrayList<>();

        if (hasObjectObject(parentKey, childKey)) {
            JsonObject childObject = data.get(parentKey).getAsJsonObject().get(childKey).getAsJsonObject();
            keys.addAll(childObject.keySet());
        }

        return keys;
    }

    public static void setJsonObjectObject(String parentKey, String childKey, Map<String, Object> childObject) {
        JsonDataManager instance = DataManager.getInstance();
        if (instance != null) {
            instance.putObjectObject(parentKey, childKey, childObject);
        }
    }

    public static void setJsonObjectObject(String parentKey, Map<String, Map<String, Object>> nestedObjects) {
        JsonDataManager instance = DataManager.getInstance();
        if (instance != null) {
            instance.putObjectObject(parentKey, nestedObjects);
        }
    }

    public static Map<String, Object> getJsonObjectObject(String parentKey, String childKey) {
        JsonDataManager instance = DataManager.getInstance();
        if (instance != null) {
            return instance.getObjectObject(parentKey, childKey);
        }
        return new HashMap<>();
    }

    public static Map<String, Map<String, Object>> getAllJsonObjectObjects(String parentKey) {
        JsonDataManager instance = DataManager.getInstance();
        if (instance != null) {
            return instance.getAllObjectObjects(parentKey);
        }
        return new HashMap<>();
    }

    /**
     * Calls the same method as the three-argument setJsonObjectObject, so an existing child with
     * that key is replaced, not extended.
     */
    public static void addToJsonObjectObject(String parentKey, String childKey, Map<String, Object> childObject) {
        JsonDataManager instance = DataManager.getInstance();
        if (instance != null) {
            instance.putObjectObject(parentKey, childKey, childObject);
        }
    }

    public static void updateInJsonObjectObject(String parentKey, String childKey, String propertyKey, Object value) {
        JsonDataManager instance = DataManager.getInstance();
        if (instance != null) {
            instance.updateInObjectObject(parentKey, childKey, propertyKey, value);
        }
    }

    public static void updateMultipleInJsonObjectObject(String parentKey, String childKey, Map<String, Object> updates) {
        JsonDataManager instance = DataManager.getInstance();
        if (instance != null) {
            instance.updateMultipleInObjectObject(parentKey, childKey, updates);
        }
    }

    public static void removeFromJsonObjectObject(String parentKey, String childKey) {
        JsonDataManager instance = DataManager.getInstance();
        if (instance != null) {
            instance.removeFromObjectObject(parentKey, childKey);
        }
    }

    public static void removePropertyFromJsonObjectObject(String parentKey, String childKey, String propertyKey) {
        JsonDataManager instance = DataManager.getInstance();
        if (instance != null) {
            instance.removePropertyFromObjectObject(parentKey, childKey, propertyKey);
        }
    }

    public static boolean hasJsonObjectObject(String parentKey, String childKey) {
        JsonDataManager instance = DataManager.getInstance();
        if (instance != null) {
            return instance.hasObjectObject(parentKey, childKey);
        }
        return false;
    }

    public static boolean hasPropertyInJsonObjectObject(String parentKey, String childKey, String propertyKey) {
        JsonDataManager instance = DataManager.getInstance();
        if (instance != null) {
            return instance.hasPropertyInObjectObject(parentKey, childKey, propertyKey);
        }
        return false;
    }

    public static List<String> getJsonObjectObjectKeys(String parentKey) {
        JsonDataManager instance = DataManager.getInstance();
        if (instance != null) {
            return instance.getObjectObjectKeys(parentKey);
        }
        return new ArrayList<>();
    }

    public static List<String> getJsonChildObjectPropertyKeys(String parentKey, String childKey) {
        JsonDataManager instance = DataManager.getInstance();
        if (instance != null) {
            return instance.getChildObjectPropertyKeys(parentKey, childKey);
        }
        return new ArrayList<>();
    }
}
