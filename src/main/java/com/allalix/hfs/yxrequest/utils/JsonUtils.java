/*
 * Holds one shared Gson, built when the class loads, that routes String values through
 * StringConverter, and wraps it so callers need no Gson setup of their own.
 */
package com.allalix.hfs.yxrequest.utils;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;

public class JsonUtils {

    public static final Gson GSON = new GsonBuilder()
            .setDateFormat("yyyy-MM-dd")
            .c()
            .registerTypeAdapter((Type) String.class, (Object) new StringConverter())
            .j();


    public static String toJson(Object o) {
        return GSON.b(o);
    }

    public static String toJson(Object o, Type typeOfSrc) {
        return GSON.b(o, typeOfSrc);
    }

    /**
     * JsonSyntaxException extends JsonParseException, so malformed input also returns null;
     * callers must check for null.
     */
    public static <T> T fromJson(String json, Type typeOfT) {
        try {
            return GSON.fromJson(json, typeOfT);
        } catch (JsonParseException e) {
            ThrowableExtension.b(e);
            return null;
        }
    }
}
