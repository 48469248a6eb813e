/*
 * An ARouter service, registered at the path below, that asks the home fragment to load login data
 * when it is handed that fragment.
 */
package com.allalix.teacher;

import android.content.Context;
import android.support.v4.app.Fragment;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.allalix.common.service.IHomeFragmentService;
import com.allalix.teacher.home.fragment.HomeFragment;

@Route(path = "/teacher/service/HomeFragmentService")
public class HomeFragmentServiceImpl implements IHomeFragmentService {


    @Override
    public void bindHomeFragment(Fragment homeFragment) {
        // Null or any other fragment type is ignored.
        if (homeFragment != null && homeFragment instanceof HomeFragment) {
            ((HomeFragment) homeFragment).loadLoginData();
        }
    }

    @Override
    public void init(Context context) {

    }
}
