/*
 * Collects an OkHttp/Retrofit setup (application and network interceptors, call adapter and
 * converter factories, cookie jar, cache and TLS settings) into one immutable NetworkConfig.
 * Builder gathers options through chained setters. Its constructor also writes the application
 * context and debug flag into GlobalConfigHolder, which later steps read. build() then fills in
 * defaults: a persistent cookie jar when none was set, a body-level logging network interceptor in
 * debug mode, a gzip request interceptor, an accessibility check interceptor when a listener
 * exists, a Gson converter factory and an RxJava error-handling call adapter factory.
 */
package com.allalix.network

import android.app.Application
import android.content.Context
import com.allalix.okhttp.cookie.CookieListener
import com.allalix.okhttp.cookie.OkHttpCookieManager
import com.allalix.okhttp.cookie.PersistentCookieStore
import io.reactivex.schedulers.Schedulers
import javax.net.ssl.SSLSocketFactory
import javax.net.ssl.X509TrustManager
import okhttp3.Cache
import okhttp3.CertificatePinner
import okhttp3.CookieJar
import okhttp3.Interceptor
import retrofit2.CallAdapter
import retrofit2.Converter

/**
 * Holds the finished settings. Only Builder.build() can create one, so every instance has a
 * non-null cookie jar and the defaults that build() appends.
 */
class NetworkConfig private constructor(
        val interceptors: List<Interceptor>,
        val networkInterceptors: List<Interceptor>,
        val callAdapterFactories: List<CallAdapter.Factory>,
        val converterFactories: List<Converter.Factory>,
        val cookieJar: CookieJar,
        val cache: Cache?,
        val sslSocketFactory: SSLSocketFactory?,
        val trustManager: X509TrustManager?,
        val certificatePinner: CertificatePinner?) {

    /**
     * context.applicationContext must be an Application, or the cast in init throws
     * ClassCastException.
     */
    class Builder(private val context: Context,
                  private val debug: Boolean) {

        /**
         * The caller's own interceptors stay ahead of the defaults, because build() appends the
         * defaults after them, and OkHttp runs interceptors in list order.
         */
        private val interceptors = ArrayList<Interceptor>()
        private val callAdapterFactories = ArrayList<CallAdapter.Factory>()
        /**
         * Retrofit asks converter factories in list order and uses the first that matches, so
         * factories added here win over the Gson factory that build() appends.
         */
        private val converterFactories = ArrayList<Converter.Factory>()
        private val networkInterceptors = ArrayList<Interceptor>()
        private var cookieJar: CookieJar? = null
        private var cache: Cache? = null
        private var cookieListener: CookieListener? = null
        private var accessibleCheckListener: OnAccessibleCheckListener? = null
        private var rxErrorHandler: RxErrorHandledCallAdapterFactory.RxJavaErrorHandler? = null
        private var gsonErrorListener: OnGsonErrorListener? = null
        private var sslSocketFactory: SSLSocketFactory? = null
        private var trustManager: X509TrustManager? = null
        private var certificatePinner: CertificatePinner? = null

        /**
         * Runs on construction, so GlobalConfigHolder is set even if build() is never called; a
         * second Builder overwrites what the first one stored.
         */
        init {
            GlobalConfigHolder.application = context.applicationContext as Application
            GlobalConfigHolder.isDebugMode = debug
        }

        fun addInterceptor(interceptor: Interceptor): Builder {
            interceptors.add(interceptor)
            return this
        }

        fun addNetworkInterceptor(interceptor: Interceptor): Builder {
            networkInterceptors.add(interceptor)
            return this
        }

        fun addConverterFactory(factory: Converter.Factory): Builder {
            converterFactories.add(factory)
            return this
        }

        fun addCallAdapterFactory(factory: CallAdapter.Factory): Builder {
            callAdapterFactories.add(factory)
            return this
        }

        fun setCookieJar(cookieJar: CookieJar): Builder {
            this.cookieJar = cookieJar

            return this
        }

        fun setCache(cache: Cache): Builder {
            this.cache = cache

            return this
        }

        fun setCookieListener(listener: CookieListener): Builder {
            cookieListener = listener

            return this
        }

        fun setAccessibleCheckListener(listener: OnAccessibleCheckListener): Builder {
            accessibleCheckListener = listener

            return this
        }

        fun setRxErrorHandler(handler: RxErrorHandledCallAdapterFactory.RxJavaErrorHandler): Builder {
            rxErrorHandler = handler

            return this
        }

        fun setGsonErrorListener(listener: OnGsonErrorListener?): Builder {
            gsonErrorListener = listener

            return this
        }

        fun setSslSocketFactory(sslSocketFactory: SSLSocketFactory?): Builder {
            this.sslSocketFactory = sslSocketFactory
            return this
        }

        fun setTrustManager(trustManager: X509TrustManager?): Builder {
            this.trustManager = trustManager
            return this
        }

        fun setCertificatePinner(certificate: CertificatePinner): Builder {
            this.certificatePinner = certificate
            return this
        }


        /**
         * Every call appends another set of default interceptors and factories to the same lists,
         * and the NetworkConfig receives those same ArrayList instances, so call it once per
         * Builder.
         */
        fun build(): NetworkConfig {
            Logger.info(msg = "NetworkConfigBuilder build")
            // cookieListener is read only inside createDefaultCookieJar, so it has no effect when
            // setCookieJar has already supplied a jar.
            if (cookieJar == null) {
                cookieJar = createDefaultCookieJar()
            }
            // Reads the flag from GlobalConfigHolder rather than the constructor's debug value;
            // the two match unless the holder was changed after init.
            addDefaultInterceptors(GlobalConfigHolder.isDebugMode)
            addGsonConverterFactory()
            addRxJavaErrorHandleCallAdapterFactory()

            return NetworkConfig(interceptors, networkInterceptors, callAdapterFactories, converterFactories,
                    cookieJar!!, cache, sslSocketFactory, trustManager, certificatePinner)
        }

        /**
         * Logging goes to the network interceptors, while gzip and then the check interceptor go
         * to the application interceptors, after the caller's own.
         */
        private fun addDefaultInterceptors(isDebug: Boolean) {
            addHttpLoggingInterceptor(isDebug)
            addGzipRequestInterceptor()
            if (accessibleCheckListener != null) {
                Logger.info(msg = "NetworkConfigBuilder addInitInterceptor")
                addAccessibleCheckInterceptor()
            }
        }

        private fun addHttpLoggingInterceptor(isDebug: Boolean) {
            Logger.info(msg = "NetworkConfigBuilder addHttpLoggingInterceptor isDebug == $isDebug")
            // Only in debug mode; BODY level logs headers and full bodies.
            if (isDebug) {
                val interceptor = YxHttpLoggingInterceptor()
                interceptor.setLevel(YxHttpLoggingInterceptor.Level.BODY)
                networkInterceptors.add(interceptor)
            }
        }


        private fun addGzipRequestInterceptor() {
            Logger.info(msg = "NetworkConfigBuilder addGzipRequestInterceptor ")
            interceptors.add(GzipRequestInterceptor())
        }

        private fun addAccessibleCheckInterceptor() {
            Logger.info(msg = "NetworkConfigBuilder addAccessibleCheckInterceptor")
            interceptors.add(AccessibleCheckInterceptor(accessibleCheckListener))
        }

        /**
         * The handler is attached only if it was set before build(); the wrapped RxJava factory
         * subscribes calls on Schedulers.io().
         */
        private fun addRxJavaErrorHandleCallAdapterFactory() {
            Logger.info(msg = "NetworkConfigBuilder addRxJavaErrorHandleCallAdapterFactory")
            val factory = RxErrorHandledCallAdapterFactory.createWithScheduler(Schedulers.io())
            if (rxErrorHandler != null) {
                factory.setRxJavaErrorHandler(rxErrorHandler!!)
            }
            callAdapterFactories.add(factory)
        }

        /**
         * Cookies persist through PersistentCookieStore, built on the application that init stored
         * in GlobalConfigHolder.
         */
        private fun createDefaultCookieJar(): CookieJar {
            Logger.info(msg = "NetworkConfigBuilder getDefaultCookieManager")
            val cookieManager = OkHttpCookieManager(
                    PersistentCookieStore(GlobalConfigHolder.application))
            cookieListener?.run {
                cookieManager.setCookieListener(this)
            }
            return cookieManager
        }

        /**
         * gsonErrorListener may be null here, in which case the factory gets no listener.
         */
        private fun addGsonConverterFactory() {
            Logger.info(msg = "NetworkConfigBuilder addGsonConvertFactory")
            converterFactories.add(YxGsonConverterFactory.create(GsonHolder.getGson(), gsonErrorListener))
        }
    }

}
