/*
 * Gson adapter for Double that turns JSON null into 0.0 and writes null as JSON null. A field sent
 * as null and one sent as 0 therefore read the same.
 */
package com.allalix.network

import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.google.gson.stream.JsonWriter

object DoubleAdapter : TypeAdapter<Double>() {
    override fun read(reader: JsonReader): Double {
        if (reader.peek() == JsonToken.NULL) {
            reader.nextNull()
            return 0.0
        }
        return reader.nextDouble()
    }

    override fun write(writer: JsonWriter, d: Double?) {
        if (d == null) {
            writer.nullValue()
            return
        }
        writer.value(d)
    }
}
