package org.ta.easy.utils.parse_json;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Reads the JSON strings the address screens pass around: server replies, address objects and
 * favourite entries. Every method answers with a plain value instead of throwing.
 */
public final class SuperParser {

    private SuperParser() {
    }

    /**
     * The elements of the reply's "response" array (or of its first array field), each as a JSON
     * string. Bad input gives an empty list; the list can always be added to.
     */
    public static List<String> getAdreesFromResponse(String json) {
        List<String> result = new ArrayList<>();
        try {
            JSONObject root = new JSONObject(json);
            JSONArray array = root.optJSONArray("response");
            for (Iterator<String> keys = root.keys(); array == null && keys.hasNext(); ) {
                array = root.optJSONArray(keys.next());
            }
            for (int i = 0; array != null && i < array.length(); i++) {
                result.add(String.valueOf(array.get(i)));
            }
        } catch (Exception ignored) {
        }
        return result;
    }

    /**
     * A top-level field of a JSON object: strings as they are, objects and arrays as JSON text,
     * JSON null as "null". A missing field or invalid JSON gives "".
     */
    public static String getTypePoleString(String json, String key) {
        try {
            Object value = new JSONObject(json).opt(key);
            if (value == null) return "";
            if (value == JSONObject.NULL) return "null";
            return value.toString();
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * The address object of a favourite entry ({"type","name","address":{...}}); an address object
     * itself, such as a history entry, is returned as it is.
     */
    public static String getAdressString(String json) {
        String address = getTypePoleString(json, "address");
        return address.startsWith("{") ? address : json;
    }
}
