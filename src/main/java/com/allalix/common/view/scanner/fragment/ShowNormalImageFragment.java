/*
 * Page fragment for plain photos: it loads the url at its page index into the PhotoView with no
 * marks. Loading uses the application context and the base listener that enables saving.
 */
package com.allalix.common.view.scanner.fragment;

import com.allalix.common.utils.GlideUtil;
import com.allalix.common.view.scanner.ImageInfo;

import java.util.ArrayList;
import java.util.List;

public class ShowNormalImageFragment extends ImageScannerFragment {
    List<String> urls = new ArrayList<>();


    public static ShowNormalImageFragment newInstance(ImageInfo imageInfo,
                                                      int position, boolean isShield) {
        ShowNormalImageFragment fragment = new ShowNormalImageFragment();
        fragment.setImageArguments(imageInfo, position, isShield);
        return fragment;
    }

    @Override
    protected void resetVisibilityFlags() {
        urls = (List<String>) imageInfo.getUrl();
        // Needs an attached activity, since getActivity() supplies the context.
        GlideUtil.loadWithListener(getActivity().getApplicationContext(), urls.get(position), mIv,
                new OnLoadBitmapListener(mIv,true));
    }

}
