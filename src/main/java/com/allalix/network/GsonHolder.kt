/*
 * Lazily builds one shared Gson with the null-tolerant adapters, then any registered type
 * adapters, then any factories. Because the instance is created on the first getGson call,
 * registerAdapter and addFactory only take effect if called before then.
 */
package com.allalix.network

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonParseException
import com.google.gson.TypeAdapterFactory

import java.lang.reflect.Type

object GsonHolder{
    private val typeAdapters = mutableMapOf<Type, Any>()
    private var factories = arrayListOf<TypeAdapterFactory>()

    private val gsonLazy = lazy{
        val builder = GsonBuilder()
            .setDateFormat("yyyy-MM-dd HH:mm:ss")
            .disableHtmlEscaping()
            .serializeNulls()
            .registerNullAdapters()
        applyTypeAdapters(builder)
        for (factory in factories){
            builder.registerTypeAdapterFactory(factory)
        }
        builder.create()
    }

    fun addFactory(factory: TypeAdapterFactory){
        factories.add(factory)
    }

    fun registerAdapter(type: Type, adapter: Any){
        typeAdapters[type] = adapter
    }

    /**
     * Only JsonParseException is turned into null, so a caller cannot tell bad JSON from a JSON
     * null. Other exceptions still propagate.
     */
    fun <T> fromJson(json: String, type: Type): T?{
        return try {
            getGson().fromJson(json, type)
        }catch (jse: JsonParseException){
            jse.printStackTrace()
            null
        }
    }

    /**
     * Kotlin prefers this overload over the defaulted one below when a single argument is passed.
     */
    fun toJson(any: Any): String{
        return getGson().toJson(any)
    }

    fun toJson(any: Any, type: Type = any.javaClass): String{
        return getGson().toJson(any, type)
    }

    private fun applyTypeAdapters(builder: GsonBuilder){
        if (typeAdapters.isNotEmpty()){
            for (key in typeAdapters.keys){
                builder.registerTypeAdapter(key, typeAdapters[key])
            }
        }
    }

    fun getGson(): Gson{
        return gsonLazy.value
    }
}
