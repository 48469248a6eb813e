package com.allalix.yuejuan

import com.alibaba.android.arouter.core.LogisticsCenter
import com.alibaba.android.arouter.facade.template.IRouteGroup
import com.alibaba.android.arouter.facade.template.IRouteRoot
import com.alibaba.android.arouter.launcher.ARouter
import com.alibaba.android.arouter.routes.`ARouter$$Root$$arouterapi`
import com.allalix.common.CommonApp
import com.allalix.common.apimodule.LoginModuleApi
import com.allalix.common.service.IYJAppService
import com.allalix.hfs.di.KodeinConfig
import com.allalix.log.YxLogger
import com.allalix.log.wrapper.DefaultBaseLogTemplate
import com.allalix.utils.UtilsApp

/**
 * 应用入口
 */
class App : CommonApp() {

    override fun onCreate() {
        super.onCreate()
        UtilsApp.getInstance().init(this, packageName)
        initRouter()
        YxLogger.getInstance().init(this, false, DefaultBaseLogTemplate(this), true, null)
        val yjAppService = ARouter.getInstance().build("/yuejuan/service/YjApp").navigation() as IYJAppService
        yjAppService.attachApplication(this)
        val loginModuleApi = ARouter.getInstance().build("/login/default").navigation() as LoginModuleApi
        KodeinConfig.addConfig {
            import(loginModuleApi.getModule())
            import(yjAppService.getKodeinModule())
        }
        registerActivityLifecycleCallbacks(ActivityLifecycleCallbacksImpl())
    }

    /**
     * 路由表由 arouter-compiler 生成；宿主里没有 dex 可扫描，启动时按路由根逐组注册
     */
    private fun initRouter() {
        val groups = HashMap<String, Class<out IRouteGroup>>()
        `ARouter$$Root$$arouterapi`().loadInto(groups)
        (Class.forName("com.alibaba.android.arouter.routes.ARouter\$\$Root\$\$app").newInstance() as IRouteRoot).loadInto(groups)
        groups.forEach { (name, group) -> LogisticsCenter.addRouteGroupDynamic(name, group.newInstance()) }
        ARouter.init(this)
    }
}
