/*
 * Gson adapter for Long that turns JSON null into 0 and writes null as JSON null. A value too
 * large for a Long, or a fractional one, makes nextLong throw.
 */
package com.allalix.network

import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.google.gson.stream.JsonWriter

import java.io.IOException

object LongAdapter : TypeAdapter<Long>() {
    @Throws(IOException::class)
    override fun read(reader: JsonReader): Long {
        if (reader.peek() == JsonToken.NULL) {
            reader.nextNull()
            return 0
        }
        return reader.nextLong()
    }

    @Throws(IOException::class)
    override fun write(writer: JsonWriter, l: Long?) {
        if (l == null) {
            writer.nullValue()
            return
        }
        writer.value(l)
    }
}
