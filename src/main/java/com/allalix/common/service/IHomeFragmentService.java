/*
 * ARouter provider interface whose implementation receives a support-library Fragment to bind.
 */
package com.allalix.common.service;

import android.support.v4.app.Fragment;

import com.alibaba.android.arouter.facade.template.IProvider;

public interface IHomeFragmentService extends IProvider {
    void bindHomeFragment(Fragment fragment);
}
