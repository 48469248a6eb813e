/*
 * Stores one on/off flag, default off, in private SharedPreferences; SwitchEnvironmentInterceptor
 * reads it to decide whether to rewrite URLs.
 */
package com.allalix.network

import android.app.Activity
import android.content.SharedPreferences

object SwitchEnvironmentHelper {

    private const val preferencesName = "Yx_NET_SP_V1"
    private const val keySwitchEnvironment = "key_switch_environment"

    /**
     * Opened on first use. GlobalConfigHolder.application must already be set (constructing
     * NetworkConfig.Builder does this), or the !! throws.
     */
    private val preferences: SharedPreferences by lazy {
        GlobalConfigHolder.application!!.getSharedPreferences(preferencesName, Activity.MODE_PRIVATE)
    }

    /**
     * 描述：设置是否切换环境
     */
    fun setSwitchEnvironment(isEnable:Boolean) {
        preferences.edit().apply{
            this.putBoolean(keySwitchEnvironment, isEnable)
        }.apply()
    }

    /**
     * 描述：获取是否开启环境切换
     */
    fun isSwitchEnvironment() = preferences.getBoolean(keySwitchEnvironment, false)
}
