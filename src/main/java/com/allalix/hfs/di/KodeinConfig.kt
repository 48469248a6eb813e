package com.allalix.hfs.di

import com.github.salomonbrys.kodein.Kodein
import com.github.salomonbrys.kodein.conf.ConfigurableKodein
import com.allalix.hfs.di.modules.apiModule
import com.allalix.hfs.di.modules.backReviewModule
import com.allalix.hfs.di.modules.dsModule

val kodein = ConfigurableKodein()

object KodeinConfig {

    // The base modules are imported once, together with the first added config
    @Volatile
    private var needsConfig = true

    fun addConfig(config: Kodein.Builder.() -> Unit) {
        if (kodein.canConfigure) {
            if (needsConfig) {
                kodein.addConfig {
                    import(apiModule)
                    import(dsModule)
                    import(backReviewModule)
                }
                needsConfig = false
            }
            kodein.addConfig(config)
        }
    }

}
