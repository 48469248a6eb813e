/*
 * ARouter provider that supplies a Kodein dependency module and a callback receiving the Android
 * Application instance.
 */
package com.allalix.common.service;

import android.app.Application;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.github.salomonbrys.kodein.Kodein;

public interface IYJAppService extends IProvider {
    Kodein.Module getKodeinModule();

    void attachApplication(Application application);
}
