package com.allalix.network

import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.google.gson.stream.JsonWriter

object BooleanAdapter : TypeAdapter<Boolean>() {
    override fun read(reader: JsonReader): Boolean {
        if (reader.peek() == JsonToken.NULL) {
            reader.G()
            return false  // 统一返回 false
        }
        return reader.j()
    }

    override fun write(writer: JsonWriter, b: Boolean?) {
        if (b == null) {
            writer.h()
            return
        }
        writer.d(b)
    }
}
