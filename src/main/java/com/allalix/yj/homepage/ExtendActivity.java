/*
 * Shows one enlarged image chosen by launch extras: either a subject's answer image fetched by
 * subject id, or a student's paper image cut out by a list of positions. onCreate reads the title
 * and show type, builds the views and the presenter, then handleIntent starts the matching load
 * and shows a placeholder text. The presenter later calls showExtendImage or showExtendThumbnail,
 * which swap the placeholder for the bitmap. The title bar's right button closes with RESULT_OK
 * and a result code extra, while the left one just finishes.
 */
package com.allalix.yj.homepage;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.allalix.common.view.title.OnTitleClickListener;
import com.allalix.common.view.title.YxTitleBar;
import com.allalix.hfs.repositories.yuejuan.entities.YueJuanTask;
import com.allalix.yj.R;
import com.allalix.yj.mvp.contract.ExtendImageContract;
import com.allalix.yj.mvp.presenter.ExtendImagePresenter;

import java.util.List;

public class ExtendActivity extends YueJuanBaseActivity implements ExtendImageContract.ExtendImageView {
    private static final String TAG = "ExtendActivity";
    //key
    public static final String KEY_SHOW_TYPE = "key_show_type";
    public static final String KEY_SUBJECT_ID = "key_subject_id";
    public static final String KEY_SUBJECT_POS = "key_subject_pos";
    public static final String KEY_STU_PAPER_IMG = "key_stu_paper_img";
    /**
     * Values for KEY_SHOW_TYPE; any other non-negative value creates the views and presenter but
     * loads nothing.
     */
    public static final int SHOW_TYPE_ANSWER = 10000;
    public static final int SHOW_TYPE_PAPER = 10001;
    public static final String KEY_GET_TITLE_NAME="key_get_title_name";
    private ImageView imageView;
    private TextView noImageView;
    private int showType;
    private String titleName;
    private ExtendImageContract.ExtendImageBasePresenter presenter;

    private void initTitleBar(){
        YxTitleBar mYxTitleBar= (YxTitleBar) findViewById(R.id.title);
        mYxTitleBar.setTitleText(titleName);
        mYxTitleBar.setOnTitleClickListener(new OnTitleClickListener() {
            @Override
            public void onRightClick() {
                Intent intent = new Intent();
                // A right click returns RESULT_OK with key_result_code 3001, while a left click
                // finishes without setResult, so the caller then gets RESULT_CANCELED.
                intent.putExtra("key_result_code",3001);
                setResult(Activity.RESULT_OK,intent);
                finish();
            }

            @Override
            public void onMiddleClick() {

            }

            @Override
            public void onLeftClick() {
                finish();
            }
        });
    }

    private void loadPaperImage(List<YueJuanTask.Position>subjectPos,String paperImagePath){
        // A null or empty position list, or an empty image path, returns before any request, so
        // the views keep their layout state and no placeholder text is set.
        if (subjectPos==null||subjectPos.size()==0){
            return;
        }
        if (TextUtils.isEmpty(paperImagePath)){
            return;
        }
        presenter.loadPaperImage(paperImagePath,subjectPos);
        noImageView.setVisibility(View.VISIBLE);
        imageView.setVisibility(View.INVISIBLE);
        noImageView.setText(R.string.extend_no_extend_image);
    }

    private void initViews() {
        initTitleBar();
        imageView = (ImageView) findViewById(R.id.extend_iv);
        noImageView = (TextView) findViewById(R.id.extend_no_image_tv);
    }

    private void handleIntent(Intent intent) {
        int showType = this.showType;
        if(showType == SHOW_TYPE_ANSWER){
            // A missing subject id extra reaches the presenter as 0.
            loadAnswerImage(intent.getLongExtra(KEY_SUBJECT_ID,0));
        }else if (showType == SHOW_TYPE_PAPER){
            loadPaperImage((List<YueJuanTask.Position>) intent.getSerializableExtra(KEY_SUBJECT_POS),
                    intent.getStringExtra(KEY_STU_PAPER_IMG));
        }
    }

    @Override
    public void showExtendThumbnail(Bitmap bitmap) {
        // A null bitmap leaves the placeholder text set by the load call in view.
        if (bitmap!=null){
            noImageView.setVisibility(View.GONE);
            imageView.setVisibility(View.VISIBLE);
            imageView.setImageBitmap(bitmap);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int orientation = getIntent().getIntExtra("key_screen_orientation", 0);
        // With supportsLandscape false the screen is locked to portrait; otherwise the raw
        // orientation extra is used, and a missing extra gives 0, which is
        // SCREEN_ORIENTATION_LANDSCAPE.
        setRequestedOrientation(!supportsLandscape ? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                : orientation);
        setContentView(R.layout.activity_extend);
        Intent intent = getIntent();
        titleName=intent.getStringExtra(KEY_GET_TITLE_NAME);
        showType = intent.getIntExtra(KEY_SHOW_TYPE,-1);
        // A missing show type arrives as -1 and returns before initViews and the presenter are set
        // up, leaving only the bare layout.
        if (showType<0){
            return;
        }
        initViews();
        presenter = new ExtendImagePresenter(this);
        handleIntent(intent);
    }

    @Override
    public void showExtendImage(Bitmap bitmap) {
        if (bitmap!=null){
            noImageView.setVisibility(View.GONE);
            imageView.setVisibility(View.VISIBLE);
            imageView.setImageBitmap(bitmap);
        }
    }

    private void loadAnswerImage(long subjectCode) {
        // "answer" is the image kind passed to the presenter together with the subject id.
        presenter.loadSubjectImage(subjectCode,"answer");
        noImageView.setVisibility(View.VISIBLE);
        imageView.setVisibility(View.INVISIBLE);
        noImageView.setText(R.string.extend_no_answer_image);
    }
}
