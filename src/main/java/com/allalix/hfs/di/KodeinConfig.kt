package com.allalix.hfs.di

import com.github.salomonbrys.kodein.Kodein
import com.github.salomonbrys.kodein.conf.ConfigurableKodein
import com.allalix.hfs.di.modules.apiModule
import com.allalix.hfs.di.modules.backReviewModule
import com.allalix.hfs.di.modules.dsModule

val kodein = ConfigurableKodein()

object KodeinConfig {

    // The base modules and the app's config are added once per process (a second Application, as in tests, finds them)
    @Volatile
    private var needsConfig = true

    fun addConfig(config: Kodein.Builder.() -> Unit) {
        // Once kodein has been used, canConfigure is false and this call silently does nothing, so
        // config must be added before the first retrieval.
        if (kodein.canConfigure && needsConfig) {
            kodein.addConfig {
                import(apiModule)
                import(dsModule)
                import(backReviewModule)
            }
            kodein.addConfig(config)
            needsConfig = false
        }
    }

}
