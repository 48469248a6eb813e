package com.allalix.network

import com.google.gson.Gson
import com.google.gson.TypeAdapter
import okhttp3.ResponseBody
import retrofit2.Converter

/**
 * 把返回体按 gson 解析，解析失败时通知 OnGsonErrorListener
 */
class YxGsonResponseBodyConverter<T>(private val gson: Gson,
                                     private val adapter: TypeAdapter<T>,
                                     private val errorListener: OnGsonErrorListener?) : Converter<ResponseBody, T> {

    override fun convert(value: ResponseBody): T? {
        value.use {
            val json = it.string()
            try {
                return adapter.read(gson.newJsonReader(json.reader()))
            } catch (e: Exception) {
                errorListener?.onError(json, e)
                throw e
            }
        }
    }
}
