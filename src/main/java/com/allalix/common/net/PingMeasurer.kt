/*
 * Measures the download throughput of one URL by fetching it with OkHttp and reading the whole
 * body while discarding the data. startMeasure derives a per-run client from a lazily built base
 * client and adds a network interceptor that wraps the response body in ProgressResponseBody.
 * Reading that body in onResponse drives the wrapped source, which updates one shared
 * NetworkMetrics at most every 200 ms and at end of stream. Every update is posted to the main
 * looper as a copy. The measuring flag blocks overlapping runs, and cancel or completion clears
 * it.
 */
package com.allalix.common.net

import android.os.Handler
import android.os.Looper
import com.allalix.hfs.net.interceptors.DebugUrlInterceptor
import java.io.IOException
import java.util.concurrent.TimeUnit
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Interceptor
import okhttp3.MediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import okhttp3.ResponseBody
import okio.BufferedSource
import okio.ForwardingSource
import okio.Okio
import okio.Source

class PingMeasurer(private val url: String) {

    /**
     * Callbacks are delivered on the main thread, whichever OkHttp thread produced the update.
     */
    private val handler = Handler(Looper.getMainLooper())
    /**
     * Built once on first use, so every run inherits these timeouts and the debug interceptor
     * through newBuilder.
     */
    private val clientLazy = lazy {
        OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .addInterceptor(DebugUrlInterceptor())
            .build()
    }

    private var call: Call? = null
    private var measuring = false

    interface MetricsCallback {
        fun onMetrics(metrics: NetworkMetrics)
    }

    /**
     * Does nothing while a run is active, and each run gets a fresh NetworkMetrics.
     */
    fun startMeasure(callback: MetricsCallback?) {
        if (measuring) return
        measuring = true

        val metrics = NetworkMetrics()
        // no-cache asks caches to revalidate, so the measured bytes come from the server.
        val request = Request.Builder()
            .url(url)
            .header("Cache-Control", "no-cache")
            .build()

        val client = getOkHttpClient().newBuilder()
            .addNetworkInterceptor(object : Interceptor {
                override fun intercept(chain: Interceptor.Chain): Response {
                    val originalResponse = chain.proceed(chain.request())
                    // 先通知开始状态
                    notifyProgress(metrics, callback)
                    // The wrapped body replaces the original, so reading the body in onResponse
                    // goes through wrapSource and produces the throttled updates.
                    return originalResponse.newBuilder()
                        .body(ProgressResponseBody(originalResponse.body(), metrics) {
                            notifyProgress(it, callback)
                        })
                        .build()
                }
            })
            .build()

        call = client.newCall(request)
        call?.enqueue(object : Callback {
            // OkHttp also reports a cancelled call here, so cancel ends with a finished snapshot
            // carrying the error message.
            override fun onFailure(call: Call, e: IOException) {
                measuring = false
                metrics.error = e.message
                metrics.finished = true
                notifyProgress(metrics, callback)
            }

            override fun onResponse(call: Call, response: Response) {
                try {
                    // Reads in chunks of up to 8 KiB and clears each one, so memory stays bounded
                    // for any size; read returns -1 at the end. A null body is marked finished
                    // without reading.
                    response.body()?.source()?.use { source ->
                        val buffer = okio.Buffer()
                        var read: Long
                        while (source.read(buffer, 8 * 1024).also { read = it } != -1L) {
                            buffer.clear()
                        }
                    }
                    metrics.finished = true
                } catch (e: Exception) {
                    metrics.error = e.message
                    metrics.finished = true
                } finally {
                    measuring = false
                    response.close()
                    notifyProgress(metrics, callback)
                }
            }
        })
    }

    fun cancel() {
        measuring = false
        call?.cancel()
    }

    /**
     * copy() runs inside the posted block, so the snapshot reflects the metrics when the main
     * thread runs it, not when it was posted.
     */
    private fun notifyProgress(metrics: NetworkMetrics, callback: MetricsCallback?) {
        handler.post {
            callback?.onMetrics(metrics.copy())
        }
    }

    private fun getOkHttpClient(): OkHttpClient = clientLazy.value

    private inner class ProgressResponseBody(
        private val responseBody: ResponseBody?,
        private val metrics: NetworkMetrics,
        private val onUpdate: (NetworkMetrics) -> Unit
    ) : ResponseBody() {

        private var source: BufferedSource? = null
        /**
         * Timing starts when the interceptor wraps the body, after the response headers have
         * arrived.
         */
        private val startTime = android.os.SystemClock.elapsedRealtime()
        private var lastUpdateTime = startTime
        private var lastReportedBytes = 0L

        override fun contentType(): MediaType? = responseBody?.contentType()
        /**
         * -1 means the length is unknown, and progress is then left unset.
         */
        override fun contentLength(): Long = responseBody?.contentLength() ?: -1L

        /**
         * Wrapped once and cached, so repeated source() calls share one counted stream.
         */
        override fun source(): BufferedSource {
            if (source == null) {
                source = Okio.buffer(responseBody?.source()!!.wrapSource())
            }
            return source!!
        }

        private fun Source.wrapSource(): Source = object : ForwardingSource(this) {
            var bytesRead = 0L

            @Throws(IOException::class)
            override fun read(sink: okio.Buffer, byteCount: Long): Long {
                val bytes = super.read(sink, byteCount)
                val now = android.os.SystemClock.elapsedRealtime()
                if (bytes != -1L) {
                    bytesRead += bytes
                }

                // 每 200ms 更新一次速度
                if (now - lastUpdateTime >= 200 || bytes == -1L) {
                    // For example, 100,000 bytes in a 250 ms window give 100000*1000/250 = 400,000
                    // B/s. At end of stream a window of 0 ms is skipped.
                    val deltaTime = now - lastUpdateTime
                    if (deltaTime > 0) {
                        val deltaBytes = bytesRead - lastReportedBytes
                        val currentSpeed = deltaBytes * 1000 / deltaTime // bytes/s
                        metrics.currentSpeed = currentSpeed
                        // Windows with no bytes leave the max and min unchanged.
                        if (currentSpeed > 0) {
                            if (currentSpeed > metrics.maxSpeed) metrics.maxSpeed = currentSpeed
                            if (currentSpeed < metrics.minSpeed) {
                                metrics.minSpeed = currentSpeed
                            }
                        }
                        val totalElapsed = now - startTime
                        if (totalElapsed > 0) {
                            metrics.averageSpeed = bytesRead * 1000 / totalElapsed
                        }
                        val total = contentLength()
                        if (total > 0) {
                            // 500,000 of 2,000,000 bytes gives 25.
                            metrics.progress = (bytesRead * 100 / total).toInt()
                        }
                        metrics.totalBytes = bytesRead
                        // The baselines advance only after a report, so each window's bytes count
                        // exactly once.
                        lastUpdateTime = now
                        lastReportedBytes = bytesRead
                        onUpdate(metrics)
                    }
                }
                return bytes
            }
        }
    }
}
