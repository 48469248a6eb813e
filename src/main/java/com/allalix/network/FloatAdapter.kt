/*
 * Gson adapter for Float that reads JSON null as 0.0f and writes null as JSON null. Numbers are
 * read as double and then narrowed, so 0.1 becomes the nearest float.
 */
package com.allalix.network

import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.google.gson.stream.JsonWriter

object FloatAdapter : TypeAdapter<Float>() {
    override fun read(reader: JsonReader): Float {
        if (reader.peek() == JsonToken.NULL) {
            reader.nextNull()
            return 0.0f
        }
        return reader.nextDouble().toFloat()
    }

    override fun write(writer: JsonWriter, f: Float?) {
        if (f == null) {
            writer.nullValue()
            return
        }
        writer.value(f)
    }
}
