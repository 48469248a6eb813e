package com.allalix.yuejuan;

import com.alibaba.android.arouter.core.LogisticsCenter;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.facade.template.IRouteRoot;
import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.android.arouter.routes.ARouter$$Root$$arouterapi;
import com.allalix.common.CommonApp;
import com.allalix.utils.UtilsApp;

import java.util.HashMap;
import java.util.Map;

/**
 * 应用入口
 */
public class App extends CommonApp {

    @Override
    public void onCreate() {
        super.onCreate();
        UtilsApp.getInstance().init(this, getPackageName());
        initRouter();
    }

    /**
     * 路由表由 arouter-compiler 生成；宿主里没有 dex 可扫描，启动时按路由根逐组注册
     */
    private void initRouter() {
        Map<String, Class<? extends IRouteGroup>> groups = new HashMap<>();
        new ARouter$$Root$$arouterapi().loadInto(groups);
        try {
            ((IRouteRoot) Class.forName("com.alibaba.android.arouter.routes.ARouter$$Root$$app").newInstance()).loadInto(groups);
            for (Map.Entry<String, Class<? extends IRouteGroup>> group : groups.entrySet()) {
                LogisticsCenter.addRouteGroupDynamic(group.getKey(), group.getValue().newInstance());
            }
        } catch (Exception e) {
            throw new IllegalStateException("ARouter route groups", e);
        }
        ARouter.init(this);
    }
}
