/*
 * Gson adapter for String that reads JSON null as an empty string but still writes a null value as
 * JSON null.
 */
package com.allalix.network

import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.google.gson.stream.JsonWriter

object StringAdapter: TypeAdapter<String>() {
    override fun read(jsonReader: JsonReader): String {
        // Consumes the null token so the reader moves on.
        if (jsonReader.peek() === JsonToken.NULL) {
            jsonReader.nextNull()
            return ""
        }
        return jsonReader.nextString()
    }

    override fun write(jsonWriter: JsonWriter, value: String?) {
        if (value == null ) {
            jsonWriter.nullValue()
        } else {
            jsonWriter.value(value)
        }
    }
}
