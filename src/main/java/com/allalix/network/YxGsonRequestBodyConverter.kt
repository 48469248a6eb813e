package com.allalix.network

import com.google.gson.Gson
import com.google.gson.TypeAdapter
import java.io.OutputStreamWriter
import okhttp3.MediaType
import okhttp3.RequestBody
import okio.Buffer
import retrofit2.Converter

/**
 * 把请求体按 gson 写成 json，失败时通知 OnGsonErrorListener
 */
class YxGsonRequestBodyConverter<T>(private val gson: Gson,
                                    private val adapter: TypeAdapter<T>,
                                    private val errorListener: OnGsonErrorListener?) : Converter<T, RequestBody> {

    override fun convert(value: T): RequestBody {
        val buffer = Buffer()
        try {
            val jsonWriter = gson.newJsonWriter(OutputStreamWriter(buffer.outputStream(), Charsets.UTF_8))
            adapter.write(jsonWriter, value)
            jsonWriter.close()
        } catch (e: Exception) {
            errorListener?.onError(e)
            throw e
        }
        return RequestBody.create(MEDIA_TYPE, buffer.readByteString())
    }

    companion object {
        private val MEDIA_TYPE = MediaType.get("application/json; charset=UTF-8")
    }
}
