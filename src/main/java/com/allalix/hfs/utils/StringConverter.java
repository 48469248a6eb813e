/*
 * Gson converter for String, used by JsonUtils. Serializing writes null, and "null" in any casing,
 * as an empty string; deserializing reads any primitive as text.
 */
package com.allalix.hfs.utils;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;

public class StringConverter implements JsonSerializer<String>,
        JsonDeserializer<String> {

    @Override
    public JsonElement serialize(String src, Type srcType, JsonSerializationContext context) {
        if(src == null || src.equalsIgnoreCase("null")){
            return new JsonPrimitive("");
        }else{
            return new JsonPrimitive(src);
        }
    }

    @Override
    public String deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context)
            throws JsonParseException {
        // Numbers and booleans become text, so 12 becomes "12"; an object or array throws.
        return json.getAsJsonPrimitive().getAsString();
    }
}
