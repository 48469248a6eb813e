package com.allalix.hfs.di.modules

import com.github.salomonbrys.kodein.Kodein
import com.github.salomonbrys.kodein.bindings.ProviderBinding

val dsModule = Kodein.Module (allowSilentOverride = false) {
    bind(dsModuleBind1) with ProviderBinding(dsModuleProvider1, dsModule1)
    bind(dsModuleBind2) with ProviderBinding(dsModuleProvider2, dsModule2)
    bind(dsModuleBind3) with ProviderBinding(dsModuleProvider3, dsModule3)
    bind(dsModuleBind4) with ProviderBinding(dsModuleProvider4, dsModule4)
    bind(dsModuleBind5) with ProviderBinding(dsModuleProvider5, dsModule5)
    bind(dsModuleBind6) with ProviderBinding(dsModuleProvider6, dsModule6)
    bind(dsModuleBind7) with ProviderBinding(dsModuleProvider7, dsModule7)
    bind(dsModuleBind8) with ProviderBinding(dsModuleProvider8, dsModule8)
    bind(dsModuleBind9) with ProviderBinding(dsModuleProvider9, dsModule9)
    bind(dsModuleBind10) with ProviderBinding(dsModuleProvider10, dsModule10)
}
