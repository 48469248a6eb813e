/*
 * Loads the Jy web page for the signed-in user, building its URL from the stored unify token and
 * giving the page a WebJs bridge.
 */
package com.allalix.teacher.home.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.allalix.common.CommonConstants;
import com.allalix.common.base.BaseActivity;
import com.allalix.common.web.WebFragment;
import com.allalix.common.web.WebJs;
import com.allalix.hfs.cache.sharepreference.CommonSp;

public class JyFragment extends WebFragment {
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        url = CommonConstants.getJyUrl(CommonSp.getUnifyToken());
        // The bridge is bound to the host activity and this fragment's web view before the content
        // loads.
        webJs = new WebJs((BaseActivity) getActivity(), webView);
        loadWebContent();

    }
}
