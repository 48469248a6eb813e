/*
 * Service entry for this module, registered with ARouter at the @Route path. It supplies its
 * Kodein module from YueJuanModuleKt and hands the Application to the YjApp singleton, while its
 * init does nothing.
 */
package com.allalix.yj;

import android.app.Application;
import android.content.Context;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.github.salomonbrys.kodein.Kodein;
import com.allalix.common.service.IYJAppService;

@Route(path = "/yuejuan/service/YjApp")
public class YjServiceImpl implements IYJAppService {

    @Override
    public Kodein.Module getKodeinModule() {
        return YueJuanModuleKt.getYueJuanModule();
    }

    @Override
    public void attachApplication(Application application) {
        YjApp.getInstance().setApplication(application);
    }

    @Override
    public void init(Context context) {

    }

}
