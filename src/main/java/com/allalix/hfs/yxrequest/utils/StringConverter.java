/*
 * Gson adapter that JsonUtils registers for String. On write, null or any casing of the text
 * "null" becomes an empty string; on read, deserialize delegates to deserializeString.
 */
package com.allalix.hfs.yxrequest.utils;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;

/**
 * JsonDeserializer is implemented as a raw type, so deserialize has to return Object;
 * deserializeString holds the String-typed logic.
 */
public class StringConverter implements JsonDeserializer, JsonSerializer<String> {

    @Override
    public Object deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        return deserializeString(json, typeOfT, context);
    }

    @Override
    public JsonElement serialize(String src, Type typeOfSrc, JsonSerializationContext context) {
        // So NULL, Null and null all serialize as "".
        if (src == null || src.equalsIgnoreCase("null")) {
            return new JsonPrimitive("");
        } else {
            return new JsonPrimitive(src);
        }
    }

    public String deserializeString(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {

        return json.v().d();

    }
}
