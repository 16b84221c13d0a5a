/*
 * Converts JSON text into an object of the requested class with Gson; the JSONObject and Object
 * overloads pass their toString() into the String version.
 */
package com.belrivel.conveniencenet.utils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import org.json.JSONObject;

public class GsonUtils {
    private static Gson gson;

    public static <T> T parseJSON(String jsonObject, Class<T> clazz) {
        gson = new Gson();
        T result = null;
        try {
            result = gson.fromJson(jsonObject, clazz);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
        // Malformed JSON is printed and yields null, so callers must check for null.
        return result;
    }

    public static <T> T parseJSON(JSONObject jsonObject, Class<T> clazz) {
        return parseJSON(jsonObject.toString(), clazz);
    }

    public static <T> T parseJSON(Object object, Class<T> clazz) {
        // A null argument fails both instanceof tests and also ends in this exception.
        if (!(object instanceof String || object instanceof JSONObject))
            throw new RuntimeException("object must be JSONObject or String");
        return parseJSON(object.toString(), clazz);
    }
}
