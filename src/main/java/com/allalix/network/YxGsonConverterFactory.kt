/*
 * Retrofit converter factory that builds request and response converters from one Gson instance
 * and an optional error listener. Each converter gets the TypeAdapter for the exact declared type,
 * together with the listener for reporting failures. create() with no arguments uses a default
 * Gson and no listener.
 */
package com.allalix.network

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.lang.reflect.Type
import okhttp3.RequestBody
import okhttp3.ResponseBody
import retrofit2.Converter
import retrofit2.Retrofit

/**
 * Retrofit2  自定义 gson 解析Converter.Factory
 */
class YxGsonConverterFactory private constructor(private val gson: Gson,
                                                 private val errorListener: OnGsonErrorListener?):
        Converter.Factory() {


    companion object {

        fun create(): YxGsonConverterFactory {
            return create(Gson(), null)
        }

        fun create(gson: Gson, errorListener: OnGsonErrorListener?): YxGsonConverterFactory {
            return YxGsonConverterFactory(gson, errorListener)
        }

    }

    /**
     * Always returns a converter, so Retrofit picks this factory for every response type and never
     * asks factories added after it.
     */
    override fun responseBodyConverter(type: Type, annotations: Array<Annotation>, retrofit: Retrofit): Converter<ResponseBody, *> {
        val adapter = gson.getAdapter<Any>(TypeToken.get(type) as TypeToken<Any>)
        return YxGsonResponseBodyConverter<Any>(gson, adapter, errorListener)
    }

    /**
     * Same lookup as for responses, so request bodies are serialized with the same Gson
     * configuration.
     */
    override fun requestBodyConverter(type: Type, parameterAnnotations: Array<Annotation>, methodAnnotations: Array<Annotation>, retrofit: Retrofit): Converter<*, RequestBody> {
        val adapter = gson.getAdapter<Any>(TypeToken.get(type) as TypeToken<Any>)
        return YxGsonRequestBodyConverter<Any>(gson, adapter, errorListener)
    }
}
