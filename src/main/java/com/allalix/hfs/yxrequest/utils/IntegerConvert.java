/*
 * Gson TypeAdapter for Integer whose read path turns a JSON null token into 0 instead of null.
 */
package com.allalix.hfs.yxrequest.utils;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

public class IntegerConvert extends TypeAdapter<Integer> {
    @Override
    public void write(JsonWriter writer, Integer value) throws IOException {
        if (null == value) {
            writer.f();
            return;
        }

        writer.a(value);
    }

    // a JSON null is read as 0
    @Override
    public Integer read(JsonReader reader) throws IOException {
        // Every token other than NULL is handed straight to reader.m().
        if (reader.f() == JsonToken.NULL) {
            reader.j();
            return 0;
        }
        return reader.m();

    }
}
