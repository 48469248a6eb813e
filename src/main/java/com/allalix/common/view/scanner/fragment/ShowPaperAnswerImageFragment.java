/*
 * Page fragment for answer-sheet images. It adds a paper id to the shared arguments and reads it
 * back in onCreate. That id, the AnswerSheet and the page index feed a GlidePaperAnswerTransform,
 * which is applied when the page's url is loaded over a placeholder.
 */
package com.allalix.common.view.scanner.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.allalix.common.R;
import com.allalix.common.utils.MarkPaperUtils;
import com.allalix.common.utils.glide.GlidePaperAnswerTransform;
import com.allalix.common.view.scanner.ImageInfo;
import com.allalix.hfs.repositories.teacher.entities.AnswerSheet;

import java.util.List;

public class ShowPaperAnswerImageFragment extends ImageScannerFragment {
    public static final String ARG_PAPER_ID = "paper_id";
    private String paperId = "0";


    public static ShowPaperAnswerImageFragment newInstance(ImageInfo imageInfo, int position,
                                                           boolean isShield, String paperId) {
        ShowPaperAnswerImageFragment fragment = new ShowPaperAnswerImageFragment();
        fragment.setImageArguments(imageInfo, position, isShield);
        // getArguments is non-null here because setImageArguments has just set a bundle.
        fragment.getArguments().putString(ARG_PAPER_ID, paperId);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle bundle = getArguments();
        // The default "0" stays only when there are no arguments; a bundle without the key yields
        // null.
        if (bundle != null) {
            paperId = bundle.getString(ARG_PAPER_ID);
        }
    }

    @Override
    protected void resetVisibilityFlags() {
        // The url list and answer sheet are the pair stored by newPaperAnswerIntent.
        List<String> urls = (List<String>) imageInfo.getUrl();
        AnswerSheet answerSheet = (AnswerSheet) imageInfo.getData();
        MarkPaperUtils.showPaperImage(getContext2(), urls.get(position),
                GlidePaperAnswerTransform.create(getContext2(), answerSheet, position, mIv, isShield, paperId),
                R.drawable.placeholder_score, mIv, new OnLoadBitmapListener(mIv, true));
    }
}
