/*
 * Gson adapter for Boolean that reads JSON null as false and writes a null value as JSON null. Any
 * other token, such as a quoted "true", makes nextBoolean throw.
 */
package com.allalix.network

import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.google.gson.stream.JsonWriter

object BooleanAdapter : TypeAdapter<Boolean>() {
    override fun read(reader: JsonReader): Boolean {
        if (reader.peek() == JsonToken.NULL) {
            reader.nextNull()
            return false  // 统一返回 false
        }
        return reader.nextBoolean()
    }

    override fun write(writer: JsonWriter, b: Boolean?) {
        if (b == null) {
            writer.nullValue()
            return
        }
        writer.value(b)
    }
}
