/*
 * Passes Kodein binding blocks to the shared ConfigurableKodein, and puts the apiModule import
 * ahead of the first block.
 */
package com.allalix.hfs.yxrequest.di

import com.github.salomonbrys.kodein.Kodein
import com.allalix.hfs.yxrequest.di.modules.apiModule

/**
 * 向全局的ConfigurableKodein添加配置，仅在其仍可修改时生效。
 * 首次调用[addConfig]时会先导入[apiModule]提供的module。
 */
object KodeinConfig {

    /**
     * Cleared after apiModule is imported, so later calls only add their own block.
     */
    @Volatile
    private var pendingDefaultConfig = true


    fun addConfig(config: Kodein.Builder.() -> Unit) {
        // Once the container can no longer be configured, the block is dropped without error.
        if (getConfigurableKodein().canConfigure) {
            if (pendingDefaultConfig) {
                //只在首次添加配置时加载一次的module
                getConfigurableKodein().addConfig { import(apiModule) }
                pendingDefaultConfig = false
            }
            getConfigurableKodein().addConfig(config)
        }
    }
}
