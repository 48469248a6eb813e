/*
 * Shows a swipeable full-screen gallery of images described by one ImageInfo that travels in the
 * launching Intent. Callers fill an Intent through one of the three static builders. Each builder
 * sets the ImageInfo type, page count, payload and start page, and some also add shield and
 * paper-id extras. onCreate reads those extras and hands them to ImageAdapter, which picks a
 * fragment kind from the type. The pager then jumps to the start page, and the dot indicator is
 * shown only when there is more than one page.
 */
package com.allalix.common.view.scanner.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.allalix.common.R;
import com.allalix.common.base.BaseActivity;
import com.allalix.common.view.scanner.CirclePageIndicator;
import com.allalix.common.view.scanner.HackyViewPager;
import com.allalix.common.view.scanner.ImageInfo;
import com.allalix.common.view.scanner.ImageTypeEnum;
import com.allalix.common.view.scanner.adapter.ImageAdapter;
import com.allalix.hfs.repositories.teacher.entities.AnswerSheet;
import com.allalix.hfs.repositories.teacher.entities.Remark;

import java.util.ArrayList;
import java.util.List;

public class ImageScannerActivity extends BaseActivity {
    /**
     * readIntentExtras replaces this with whatever the "data" extra holds, so it is null when the
     * extra is absent.
     */
    private ImageInfo imageInfo = new ImageInfo();
    public static final String PAPER_ID = "paper_id";
    public static final String KEY_IS_SHIELD = "key_is_shield";

    private HackyViewPager viewPager;
    private CirclePageIndicator indicator;

    private boolean isShield;
    private String paperId;

    /**
     * Missing extras fall back to false for the shield flag and null for the paper id.
     */
    private void readIntentExtras() {
        Intent intent = getIntent();
        imageInfo = (ImageInfo) intent.getSerializableExtra("data");
        isShield = intent.getBooleanExtra(KEY_IS_SHIELD, false);
        paperId = intent.getStringExtra(PAPER_ID);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_scanner);
        // Must run before initView, which builds the adapter from these fields.
        readIntentExtras();
        initView();
    }

    private void initView() {
        if (imageInfo != null) {
            viewPager = (HackyViewPager) findViewById(R.id.hv_view_pager);
            indicator = (CirclePageIndicator) findViewById(R.id.indicator);
            viewPager.setAdapter(new ImageAdapter(getSupportFragmentManager(), imageInfo, isShield, paperId));
            viewPager.setCurrentItem(imageInfo.getPosition());
            // A single page (count 1), or none, gets no indicator. From two pages up the indicator
            // is tied to the pager and starts on the same page as the pager.
            if (imageInfo.getCount() < 2) {
                indicator.setVisibility(View.GONE);
            } else {
                indicator.setViewPager(viewPager, imageInfo.getPosition());
            }

        }
    }

    /**
     * Sets neither the shield nor the paper-id extra, so the activity reads false and null for
     * them. The photo list itself is the url payload, with one page per entry.
     */
    public static Intent newNormalIntent(List<String> photos, int position, Intent intent) {
        ImageInfo<Object> imageInfo = new ImageInfo<>();
        imageInfo.setType(ImageTypeEnum.NORMAL_TYPE);
        imageInfo.setCount(photos.size());
        imageInfo.setMT(null, photos);
        imageInfo.setPosition(position);
        intent.putExtra("data", imageInfo);
        return intent;
    }

    public static Intent newPaperAnswerIntent(AnswerSheet answerSheet, Intent intent,
                                              int position, boolean isShield,
                                              String paperId) {
        ImageInfo<AnswerSheet> imageInfo = new ImageInfo<AnswerSheet>();
        imageInfo.setType(ImageTypeEnum.PAPER_ANSWER_TYPE);
        // One page per answer sheet entry, e.g. three entries give three pages.
        imageInfo.setCount(answerSheet.getAnswerSheets().size());
        imageInfo.setMT(answerSheet, answerSheet.getAnswerSheets());
        imageInfo.setPosition(position);

        intent.putExtra("data", imageInfo);
        intent.putExtra(KEY_IS_SHIELD, isShield);
        intent.putExtra(PAPER_ID, paperId);

        return intent;
    }

    public static Intent newAnswerDetailIntent(Remark remark, List<String> urls, Intent intent,
                                               int position, boolean isShield) {

        ImageInfo<Object> imageInfo = new ImageInfo<>();
        imageInfo.setType(ImageTypeEnum.ANSWER_DETAIL_TYPE);
        if (remark != null) {
            imageInfo.setCount(remark.getAnswers().size());
            imageInfo.setMT(remark, remark.getAnswers());
        } else {
            List<List<String>> data = new ArrayList<>();
            data.add(urls);
            imageInfo.setCount(data.size());
            imageInfo.setMT(null, data);
        }

        imageInfo.setPosition(position);

        intent.putExtra("data", imageInfo);
        intent.putExtra(KEY_IS_SHIELD, isShield);

        return intent;
    }
}
