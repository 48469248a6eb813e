/*
 * Loads the home invisible web page, building its URL from the stored unify token.
 */
package com.allalix.teacher.home.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.allalix.common.CommonConstants;
import com.allalix.common.web.WebFragment;
import com.allalix.hfs.cache.sharepreference.CommonSp;

public class HomeInvisibleFragment extends WebFragment {
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The x=true query parameter is appended after the token-based URL is built.
        url = CommonConstants.getHomeInvisibleUrl(CommonSp.getUnifyToken())+"&x=true";
        loadWebContent();
    }
}
