/*
 * Pager adapter that creates one image fragment per page of an ImageInfo. It chooses the fragment
 * class from the info's type and passes along the shield flag and, for paper answers, the paper
 * id. As a FragmentStatePagerAdapter it may destroy off-screen fragments and call getItem again
 * when the page comes back.
 */
package com.allalix.common.view.scanner.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.allalix.common.view.scanner.ImageInfo;
import com.allalix.common.view.scanner.fragment.ImageScannerFragment;
import com.allalix.common.view.scanner.fragment.ShowAnswerDetailImageFragment;
import com.allalix.common.view.scanner.fragment.ShowNormalImageFragment;
import com.allalix.common.view.scanner.fragment.ShowPaperAnswerImageFragment;

public class ImageAdapter extends FragmentStatePagerAdapter {

    private ImageInfo imageInfo;
    private boolean isShield;
    private String paperId;

    public ImageAdapter(FragmentManager fm, ImageInfo imageInfo, boolean isShield,
                        String paperId) {
        super(fm);
        this.imageInfo = imageInfo;
        this.isShield = isShield;
        this.paperId = paperId;
    }

    private Fragment createFragment(int position) {
        ImageScannerFragment fragment = null;
        switch (imageInfo.getType()) {
            case NORMAL_TYPE:
                // The normal type ignores the stored shield flag and always passes false.
                fragment = ShowNormalImageFragment.newInstance(imageInfo, position, false);
                break;
            case ANSWER_DETAIL_TYPE:
                fragment = ShowAnswerDetailImageFragment.newInstance(imageInfo, position, isShield);
                break;
            case PAPER_ANSWER_TYPE:
                fragment = ShowPaperAnswerImageFragment.newInstance(imageInfo, position, isShield, paperId);
                break;
        }
        // A type outside the three cases leaves this null.
        return fragment;
    }

    @Override
    public Fragment getItem(int position) {
        return createFragment(position);
    }

    @Override
    public int getCount() {
        // Zero pages when no ImageInfo was supplied.
        return imageInfo != null ? imageInfo.getCount() : 0;
    }

}
