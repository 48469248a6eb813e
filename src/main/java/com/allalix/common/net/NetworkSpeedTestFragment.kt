/*
 * Measures network transfer speed against a fixed test file URL and shows live and final results
 * in a fragment. The start button checks connectivity, then creates a PingMeasurer whose callbacks
 * update the speed labels and the circular progress. Updates continue until a metrics report is
 * finished or carries an error. The button handler, the metrics callback and resetTestState all
 * share isTesting, pingMeasurer and startTimeMillis. A connectivity receiver, registered from
 * onStart to onStop, keeps the network type label current.
 */
package com.allalix.common.net

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Bundle
import android.os.SystemClock
import android.support.v4.app.Fragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import android.widget.Toast

import com.allalix.common.R

class NetworkSpeedTestFragment : Fragment() {

    // 测试文件 URL
    private val testFileUrl = "https://files.example/packages/mobile_app/product/users/admin/2025-12-18/TestNetworkFile.pdf"

    /**
     * Holds the running measurement so it can be cancelled; it is null when no test is running.
     */
    private var pingMeasurer: PingMeasurer? = null
    /**
     * Elapsed-realtime timestamp taken at test start, used by showFinalResult to compute the
     * duration.
     */
    private var startTimeMillis = 0L
    /**
     * Decides whether a button tap starts a test or cancels the current one.
     */
    private var isTesting = false

    // Views
    private lateinit var circularProgressView: CircularProgressView
    private lateinit var networkTypeLabel: TextView
    private lateinit var averageSpeedLabel: TextView
    private lateinit var maxSpeedLabel: TextView
    private lateinit var minSpeedLabel: TextView
    private lateinit var resultLabel: TextView
    private lateinit var startButton: Button
    private lateinit var speedContainerView: View

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.fragment_network_speed_test, container, false)
        bindViews(view)
        return view
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cancels any running measurement before the views go away, so callbacks stop driving a
        // discarded layout.
        resetTestState()
        clearViewCache()
    }

    override fun onStart() {
        super.onStart()
        val filter = IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION)
        // Registration is paired with the unregister in onStop, so label updates happen only while
        // the fragment is started.
        context?.registerReceiver(networkReceiver, filter)
    }

    override fun onStop() {
        super.onStop()
        try {
            // If the receiver was never registered (for example, when context was null in
            // onStart), unregistering throws and the exception is ignored.
            context?.unregisterReceiver(networkReceiver)
        } catch (e: Exception) {
        }
    }

    // ================= Views =================

    private fun bindViews(view: View) {
        circularProgressView = view.findViewById(R.id.circular_progress_view)
        networkTypeLabel = view.findViewById(R.id.network_type_label)
        averageSpeedLabel = view.findViewById(R.id.average_speed_label)
        maxSpeedLabel = view.findViewById(R.id.max_speed_label)
        minSpeedLabel = view.findViewById(R.id.min_speed_label)
        resultLabel = view.findViewById(R.id.result_label)
        startButton = view.findViewById(R.id.start_button)
        speedContainerView = view.findViewById(R.id.speed_container_view)

        startButton.setOnClickListener {
            // The same button both starts and cancels a test; its text is switched in
            // startSpeedTest, resetTestState and showFinalResult.
            if (isTesting) {
                resetTestState()
            } else {
                startTestIfConnected()
            }
        }

        // Sets the label once at creation, before any connectivity broadcast arrives.
        updateNetworkTypeLabel()
    }

    // ================= 测速逻辑 =================

    private val networkReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            updateNetworkTypeLabel()
        }
    }

    private fun startTestIfConnected() {
        if (!isNetworkConnected()) {
            Toast.makeText(context, "网络未连接", Toast.LENGTH_SHORT).show()
            return
        }
        startSpeedTest()
    }

    private fun startSpeedTest() {
        isTesting = true
        startTimeMillis = SystemClock.elapsedRealtime()
        startButton.text = "取消测速"
        resultLabel.visibility = View.GONE
        circularProgressView.setProgress(0.0)

        // A new measurer is created for every run; the previous one is dropped in resetTestState.
        pingMeasurer = PingMeasurer(testFileUrl)
        pingMeasurer?.startMeasure(object : PingMeasurer.MetricsCallback {
            override fun onMetrics(metrics: NetworkMetrics) {
                // 判断 Fragment 是否仍然挂载
                if (!isAdded) return

                // Callbacks arriving after the fragment is detached are ignored by the isAdded
                // check above, so views are never touched then.
                updateSpeedLabels(metrics)
                // Progress arrives as a percentage, so 50 becomes 0.5 for the view.
                circularProgressView.setProgress(metrics.progress / 100.0)

                // An error also ends the test; the button is reset and the message is shown
                // instead of a speed rating.
                if (metrics.finished || metrics.error != null) {
                    showFinalResult(metrics)
                }
            }
        })
    }

    private fun resetTestState() {
        isTesting = false
        // The measurer is cancelled and cleared before the label is reset, so a later tap starts a
        // fresh run.
        pingMeasurer?.cancel()
        pingMeasurer = null
        startButton.text = "开始测速"
    }

    // ================= 辅助方法 =================

    private fun isNetworkConnected(): Boolean {
        // If the service is missing or context is null, the result is false and the "not
        // connected" toast is shown.
        val cm = context?.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager ?: return false
        val activeNetwork = cm.activeNetworkInfo
        return activeNetwork?.isConnected == true
    }

    private fun updateNetworkTypeLabel() {
        val ctx = context ?: return
        val cm = ctx.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

        val network = cm.activeNetwork
        val caps = cm.getNetworkCapabilities(network)

        // Wi-Fi is checked before cellular, so a network with both transports shows as Wi-Fi.
        networkTypeLabel.text = when {
            caps != null && caps.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) -> "📶 WiFi网络"
            caps != null && caps.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) -> "📱 移动网络"
            else -> "❌ 无网络连接"
        }
    }

    private fun updateSpeedLabels(metrics: NetworkMetrics) {
        averageSpeedLabel.text = formatSpeed("平均速度", metrics.averageSpeed)
        maxSpeedLabel.text = formatSpeed("最高速度", metrics.maxSpeed)

        // Long.MAX_VALUE marks that no minimum has been recorded yet, and it is shown as 0.
        val safeMin = if (metrics.minSpeed == Long.MAX_VALUE) 0L else metrics.minSpeed
        minSpeedLabel.text = formatSpeed("最低速度", safeMin)
    }

    private fun formatSpeed(label: String, speed: Long): String {
        // Bytes per second are divided by 1024 per unit: 1,572,864 gives 1536 KB, which crosses
        // 1024 and prints "1.50 MB/s", while 512,000 prints "500.00 KB/s".
        val kb = speed.toDouble() / 1024.0
        return if (kb >= 1024) {
            val mb = kb / 1024.0
            String.format("%s: %.2f MB/s", label, mb)
        } else {
            String.format("%s: %.2f KB/s", label, kb)
        }
    }

    // ================= 测试完成 =================

    private fun showFinalResult(metrics: NetworkMetrics) {
        isTesting = false
        startButton.text = "开始测速"
        resultLabel.visibility = View.VISIBLE

        if (metrics.error != null) {
            resultLabel.text = "失败: ${metrics.error}"
            return
        }

        // An average of 15,728,640 bytes/s gives 15.0 here, which falls in the second tier (10 up
        // to 20).
        val avgMbps = metrics.averageSpeed / (1024.0 * 1024.0)
        val fileSizeMB = metrics.totalBytes / (1024.0 * 1024.0)
        // Wall time from start to completion: 4500 ms prints as 4.5 seconds.
        val durationSec = (SystemClock.elapsedRealtime() - startTimeMillis) / 1000.0

        val statusText = when {
            avgMbps >= 20 -> "🚀 网速极快"
            avgMbps >= 10 -> "🟢 网速良好"
            avgMbps >= 1 -> "🔵 网速正常"
            else -> "🔴 网速较慢"
        }

        resultLabel.text = String.format(
            "%s（文件大小 %.2f MB，耗时 %.1f 秒）",
            statusText, fileSizeMB, durationSec
        )

        // Forces the ring to full on success, whatever the last reported progress was.
        circularProgressView.setProgress(1.0)
    }

    // ================= View 缓存 =================

    private var viewCache: HashMap<Int, View>? = null

    fun findCachedView(id: Int): View? {
        if (viewCache == null) viewCache = HashMap()
        // Lookups are cached lazily; a missing id or absent root view returns null and caches
        // nothing.
        return viewCache!![id] ?: view?.findViewById<View>(id)?.also { viewCache!![id] = it }
    }

    fun clearViewCache() {
        // Called from onDestroyView so that views from a destroyed hierarchy are not returned
        // later.
        viewCache?.clear()
    }
}
