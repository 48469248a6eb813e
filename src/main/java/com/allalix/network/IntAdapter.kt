/*
 * Gson adapter for Int that reads JSON null as 0 and writes null as JSON null. A fractional number
 * such as 1.5 makes nextInt throw NumberFormatException.
 */
package com.allalix.network

import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.google.gson.stream.JsonWriter

import java.io.IOException

object IntAdapter : TypeAdapter<Int>() {
    @Throws(IOException::class)
    override fun read(reader: JsonReader): Int {
        if (reader.peek() == JsonToken.NULL) {
            reader.nextNull()
            return 0
        }
        return reader.nextInt()
    }

    @Throws(IOException::class)
    override fun write(writer: JsonWriter, integer: Int?) {
        if (integer == null) {
            writer.nullValue()
            return
        }
        writer.value(integer)
    }
}
