package com.allalix.network

import android.app.Application
import android.content.Context
import java.util.concurrent.TimeUnit
import okhttp3.Cache
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

/**
 * 按名字区分的网络管理：每个名字一份 NetworkConfig、一个 OkHttpClient，按 baseUrl 缓存 Retrofit
 */
class YxNetworkManager private constructor(val name: String) {

    private var config: NetworkConfig? = null
    private var okHttpClient: OkHttpClient? = null
    private val retrofitMap = HashMap<String, Retrofit>()

    var isRelease = true
        private set

    fun init(context: Context, debug: Boolean): YxNetworkManager {
        GlobalConfigHolder.application = context.applicationContext as Application
        GlobalConfigHolder.isDebugMode = debug
        return this
    }

    @Synchronized
    fun setConfig(release: Boolean, config: NetworkConfig) {
        this.isRelease = release
        this.config = config
        Logger.isEnabled = !release
        okHttpClient = null
        retrofitMap.clear()
    }

    fun getConfig(): NetworkConfig? = config

    fun getCache(): Cache? = config?.cache

    @Synchronized
    fun getOkHttpClient(): OkHttpClient {
        okHttpClient?.let { return it }
        val builder = OkHttpClient.Builder()
                .connectTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
                .readTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
                .writeTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
        config?.apply {
            interceptors.forEach { builder.addInterceptor(it) }
            networkInterceptors.forEach { builder.addNetworkInterceptor(it) }
            builder.cookieJar(cookieJar)
            cache?.let { builder.cache(it) }
            if (sslSocketFactory != null && trustManager != null) {
                builder.sslSocketFactory(sslSocketFactory, trustManager)
            }
            certificatePinner?.let { builder.certificatePinner(it) }
        }
        return builder.build().also { okHttpClient = it }
    }

    @Synchronized
    private fun getRetrofit(baseUrl: String): Retrofit {
        retrofitMap[baseUrl]?.let { return it }
        val builder = Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(getOkHttpClient())
        val config = config
        if (config != null) {
            config.converterFactories.forEach { builder.addConverterFactory(it) }
            config.callAdapterFactories.forEach { builder.addCallAdapterFactory(it) }
        } else {
            builder.addConverterFactory(GsonConverterFactory.create(GsonHolder.getGson()))
            builder.addCallAdapterFactory(RxJava2CallAdapterFactory.create())
        }
        return builder.build().also { retrofitMap[baseUrl] = it }
    }

    /**
     * 按 service 上的 @BaseUrl 创建
     */
    fun <T> create(service: Class<T>): T {
        val baseUrl = service.getAnnotation(BaseUrl::class.java)
                ?: throw IllegalArgumentException(service.name + " need BaseUrl annotation")
        return createService(baseUrl.baseUrl, baseUrl.path, service)
    }

    fun <T> createService(baseUrl: String, path: String, service: Class<T>): T {
        return getRetrofit(baseUrl + path).create(service)
    }

    companion object {
        private const val TIMEOUT_SECONDS = 30L

        private val managers = HashMap<String, YxNetworkManager>()

        @JvmStatic
        @Synchronized
        fun getInstance(name: String): YxNetworkManager {
            return managers.getOrPut(name) { YxNetworkManager(name) }
        }
    }
}
