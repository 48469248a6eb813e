/*
 * Holds the one process-wide ConfigurableKodein that KodeinConfig.addConfig writes into.
 */
package com.allalix.hfs.yxrequest.di

import com.github.salomonbrys.kodein.conf.ConfigurableKodein

private val configurableKodein = ConfigurableKodein()


fun getConfigurableKodein(): ConfigurableKodein {
    return configurableKodein
}
