/*
 * Shows one image for a question, either its answer images or its extended area cut from the
 * student's paper, as chosen by the show-type extra. onCreate reads the title and the type, then
 * loadAnswerImages takes a comma-separated list of image URLs, while loadExtendImages asks
 * BlockTaskManager to split the paper image by the task's positions. Both paths download each
 * image with ImageLoader, decode it downsampled through decodeSampled, join the pieces in
 * mergeBitmaps and post a Message to the handler. The handler either sets the ImageView or shows a
 * no-image text for the type. calculateSampleSize reads the shared showType field to cap the
 * sample factor, so onCreate must set that field before any decode.
 */
package com.allalix.yuejuan.homepage;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import bolts.Continuation;
import bolts.Task;

import com.squareup.okhttp.v;
import com.squareup.okhttp.x;
import com.allalix.yuejuan.BaseActivity;
import com.allalix.yuejuan.R;
import com.allalix.yuejuan.bean.YueJuanTask;
import com.allalix.yuejuan.utils.BitmapUtils;
import com.allalix.yuejuan.utils.ImageLoader;
import com.allalix.yuejuan.utils.Logger;
import com.allalix.yuejuan.net.ApiCallback;
import com.allalix.yuejuan.net.HttpResult;
import com.allalix.yuejuan.task.BlockTaskManager;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;

/**
 * 拓展试题、查看答案页面Activity
 */
public class ExtendActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = "ExtendActivity";

    public static final String EXTRA_EXTEND_TASK = "extend_key_get_task";
    public static final float EXTEND_SCALE = 1.3f;
    public static final String EXTRA_TITLE_NAME = "key_get_title_name";
    private String titleName;
    /**
     * Width and height bounds passed to decodeSampled for each answer image.
     */
    private static final int ANSWER_IMAGE_MAX_W = 1024;
    private static final int ANSWER_IMAGE_MAX_H = 1024;
    /**
     * Bound for each extended piece on both sides.
     */
    private static final int EXTEND_IMAGE_SIZE = 768;
    private static final int DEFAULT_IMAGE_SIZE = 768;
    public static final String EXTRA_ANSWER_IMAGE_URL = "check_answer_key_get_image_url";
    public static final String EXTRA_SHOW_TYPE = "key_show_type";
    /**
     * The show types double as msg.arg1 on MSG_LOAD_FAILED, so the handler can choose the matching
     * no-image text.
     */
    public static final int SHOW_TYPE_ANSWER = 10000;

    private static final int MSG_IMAGE_READY = 20001;
    private static final int MSG_LOAD_FAILED = 20002;

    public static final int SHOW_TYPE_EXTEND = 10001;

    private int showType;

    private LinearLayout titleBackLayout;

    private TextView titleNameText;

    private ImageView extendImage;

    private TextView noImageText;

    private BlockTaskManager paperSplitter = new BlockTaskManager();

    /**
     * MSG_IMAGE_READY expects the merged Bitmap in obj; MSG_LOAD_FAILED reads the show type from
     * arg1, and any other arg1 leaves the text unchanged.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_IMAGE_READY:
                    Bitmap imageBitmap = (Bitmap) msg.obj;
                    extendImage.setImageBitmap(imageBitmap);
                    dismissLoadingDialog();
                    break;
                case MSG_LOAD_FAILED:
                    dismissLoadingDialog();
                    noImageText.setVisibility(View.VISIBLE);
                    extendImage.setVisibility(View.INVISIBLE);
                    if(msg.arg1 == SHOW_TYPE_ANSWER) {
                        noImageText.setText(R.string.extend_no_answer_image);
                    } else if(msg.arg1 == SHOW_TYPE_EXTEND) {
                        noImageText.setText(R.string.extend_no_extend_image);
                    }
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_extend);

        Intent intent = getIntent();
        titleName = intent.getStringExtra(EXTRA_TITLE_NAME);
        // A missing extra yields -1, which skips view setup and all loading; a non-negative value
        // other than the two show types binds the views but loads nothing.
        showType = intent.getIntExtra(EXTRA_SHOW_TYPE, -1);

        // initViews must come first because both load methods touch noImageText and extendImage
        // directly when their input is empty.
        if(showType >= 0) {
            initViews();

            if(showType == SHOW_TYPE_ANSWER) {
                final String imageUrls = intent.getStringExtra(EXTRA_ANSWER_IMAGE_URL);
                Logger.i(TAG, "查看正确答案  imageUrl == " + imageUrls);
                loadAnswerImages(imageUrls);
            } else if(showType == SHOW_TYPE_EXTEND) {
                YueJuanTask task = (YueJuanTask) intent.getSerializableExtra(EXTRA_EXTEND_TASK);
                if(task != null) {
                    loadExtendImages(task);
                    Logger.i(TAG, "拓展试题范围  " + task.getBlockImg());
                }
            }
        }
    }

    /**
     * 按照题目截取的范围，从总的图片中截取所需要的题目部分展示出来
     * @param task
     */
    private void loadExtendImages(final YueJuanTask task) {
        if(task != null) {
            String personalPaperImage = task.getStuPaperImg();
            List<YueJuanTask.Position> pos = task.getPos();
            // With no paper image or no positions, the no-extend text is shown at once and no
            // request is made.
            if(TextUtils.isEmpty(personalPaperImage) || pos == null || pos.size() == 0) {
                noImageText.setVisibility(View.VISIBLE);
                extendImage.setVisibility(View.INVISIBLE);
                noImageText.setText(R.string.extend_no_extend_image);
            } else {
                Logger.i(TAG, "stuPaperImg == " + personalPaperImage);
                showLoadingDialog(getString(R.string.is_loading));
                // ExtendImageCallback closes the loading dialog on success, error and failure;
                // each entry of the String[] task result is later passed to
                // ImageLoader.downloadFile.
                paperSplitter.splitPaperImage(personalPaperImage, pos, new ExtendImageCallback())
                        .a(new Continuation<String[], Object>() {
                            @Override
                            public Object then(Task<String[]> task) throws Exception {
                                String[] result = task.getResult();
                                // A null result from the splitter ends in the no-extend text.
                                if(result != null) {
                                    Bitmap[] bitmaps = new Bitmap[result.length];
                                    for(int i = 0; i < result.length; i++) {
                                        int size = EXTEND_IMAGE_SIZE;
                                        File f = ImageLoader.downloadFile(ExtendActivity.this, result[i]);
                                        if(f != null) {
                                            // 将图片内容大小控制在规定的范围之内，宽高都为768
                                            bitmaps[i] = decodeSampled(f, size, size);
                                        } else {
                                            // A missing download posts a failure and leaves the
                                            // loop over the remaining pieces.
                                            Message msg = Message.obtain();
                                            msg.what = MSG_LOAD_FAILED;
                                            msg.arg1 = SHOW_TYPE_EXTEND;
                                            handler.sendMessage(msg);
                                            break;
                                        }
                                    }
                                    Message msg = Message.obtain();
                                    // bitmaps has result.length slots, so an empty array from the
                                    // splitter falls to the failure branch.
                                    if(bitmaps.length > 0) {
                                        msg.what = MSG_IMAGE_READY;
                                        mergeBitmaps(msg, bitmaps);
                                    } else {
                                        msg.what = MSG_LOAD_FAILED;
                                        msg.arg1 = SHOW_TYPE_EXTEND;
                                    }
                                    handler.sendMessage(msg);
                                } else {
                                    Message msg = Message.obtain();
                                    msg.what = MSG_LOAD_FAILED;
                                    msg.arg1 = SHOW_TYPE_EXTEND;
                                    handler.sendMessage(msg);
                                }
                                return null;
                            }
                        });
            }
        }
    }

    private void loadAnswerImages(final String imageUrls) {
        // An empty or null URL string shows the no-answer text without starting any work.
        if(TextUtils.isEmpty(imageUrls)) {
            noImageText.setVisibility(View.VISIBLE);
            extendImage.setVisibility(View.INVISIBLE);
            noImageText.setText(R.string.extend_no_answer_image);
        } else {
            Task.a(new Callable<Object>() {
                @Override
                public Object call() {
                    // Splits on commas, so "a,b" gives two URLs; String.split drops trailing empty
                    // parts, so "a," gives one and "," gives none, which the else branch below
                    // turns into a failure.
                    String[] imageUrlArr = imageUrls.split(",");
                    if(imageUrlArr.length > 0) {
                        Bitmap[] bitmaps = new Bitmap[imageUrlArr.length];
                        for(int i = 0; i < imageUrlArr.length; i++) {
                            File f = null;
                            try {
                                // Either caught exception leaves f null, which the check below
                                // treats as a failed download.
                                f = ImageLoader.downloadFile(ExtendActivity.this, imageUrlArr[i]);
                            } catch (ExecutionException e) {
                                e.printStackTrace();
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                            // The first missing file posts a failure and returns, so no partial
                            // answer image is shown.
                            if (f != null) {
                                bitmaps[i] = decodeSampled(f, ANSWER_IMAGE_MAX_W,
                                        ANSWER_IMAGE_MAX_H);
                            } else {
                                Message msg = Message.obtain();
                                msg.what = MSG_LOAD_FAILED;
                                msg.arg1 = SHOW_TYPE_ANSWER;
                                handler.sendMessage(msg);
                                return null;
                            }
                        }
                        Message msg = Message.obtain();
                        if(bitmaps.length > 0) {
                            msg.what = MSG_IMAGE_READY;
                            mergeBitmaps(msg, bitmaps);
                        } else {
                            msg.what = MSG_LOAD_FAILED;
                            msg.arg1 = SHOW_TYPE_ANSWER;
                        }
                        handler.sendMessage(msg);
                    } else {
                        Message msg = Message.obtain();
                        msg.what = MSG_LOAD_FAILED;
                        msg.arg1 = SHOW_TYPE_ANSWER;
                        handler.sendMessage(msg);
                    }
                    return null;
                }
            });
        }
    }

    /**
     * One bitmap is used as is and two are combined once; three or four are combined left to
     * right, for example combine(combine(b0, b1), b2), and the result then goes through
     * BitmapUtils.resize.
     */
    private void mergeBitmaps(Message msg, Bitmap[] bitmaps) {
        if(bitmaps.length == 1) {
            msg.obj = bitmaps[0];
        } else if(bitmaps.length == 2) {
            msg.obj = BitmapUtils.combine(bitmaps[0],
                    bitmaps[1]);
        } else if(bitmaps.length == 3) {
            Bitmap tmp = BitmapUtils.combine(bitmaps[0], bitmaps[1]);
            tmp = BitmapUtils.combine(tmp, bitmaps[2]);
            msg.obj = BitmapUtils.resize(tmp);
        } else if(bitmaps.length == 4) {
            Bitmap tmp = BitmapUtils.combine(bitmaps[0], bitmaps[1]);
            tmp = BitmapUtils.combine(tmp, bitmaps[2]);
            tmp = BitmapUtils.combine(tmp, bitmaps[3]);
            msg.obj = BitmapUtils.resize(tmp);
        }
    }

    /**
     * Two passes: with inJustDecodeBounds set, the first only fills outWidth and outHeight without
     * allocating pixels, and the second decodes with the computed inSampleSize. Note the parameter
     * order is height, then width.
     */
    private Bitmap decodeSampled(File f, int h, int w) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(f.getAbsolutePath(), options);
        options.inSampleSize = calculateSampleSize(options, h, w);
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(f.getAbsolutePath(), options);
    }

    /**
     * Divides the longer side by its bound with integer division, then caps the factor by
     * showType. For example, an answer image 3500 high and 2000 wide gives 3500 / 1024 = 3 and
     * stays 3, while an extended piece 2400 high with bound 768 gives 3, capped to 2.
     */
    private int calculateSampleSize(BitmapFactory.Options options, int h, int w) {
        int sampleSize = 1;
        int height = options.outHeight;
        int width = options.outWidth;
        // A square image takes the height branch.
        if(height >= width) {
            if(height > h) {
                sampleSize = height / h;
            }
        } else {
            if(width > w) {
                sampleSize = width / w;
            }
        }

        // The cap keeps at least a third of each side for answers and at least half for extended
        // pieces, whatever the source size.
        if(showType == SHOW_TYPE_ANSWER) {
            if(sampleSize > 3) {
                sampleSize = 3;
            }
        } else if(showType == SHOW_TYPE_EXTEND) {
            if(sampleSize > 2) {
                sampleSize = 2;
            }
        }

        return sampleSize;
    }

    private void initViews() {

        titleBackLayout = (LinearLayout) findViewById(R.id.extend_title_back_ll);
        titleBackLayout.setOnClickListener(this);
        titleNameText = (TextView) findViewById(R.id.extend_title_name_tv);
        extendImage = (ImageView) findViewById(R.id.extend_iv);
        titleNameText.setText(titleName);

        noImageText = (TextView) findViewById(R.id.extend_no_image_tv);
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.extend_title_back_ll:
                finish();
                break;
        }
    }

    /**
     * Each success, error and failure override closes the loading dialog opened in
     * loadExtendImages; onStart and onResponse only delegate to the base class.
     */
    private class ExtendImageCallback extends ApiCallback {

        @Override
        public void onStart() {
            super.onStart();
        }

        @Override
        public void onSuccess(String response) {
            super.onSuccess(response);
            dismissLoadingDialog();
        }

        @Override
        public void onError(String errorMsg, int errorCode) {
            super.onError(errorMsg, errorCode);
            dismissLoadingDialog();
        }

        @Override
        public void onError(String errorMsg, int errorCode, String response) {
            super.onError(errorMsg, errorCode, response);
            dismissLoadingDialog();
        }

        @Override
        public void onSuccess(String response, String cookie) {
            super.onSuccess(response, cookie);
            dismissLoadingDialog();
        }

        @Override
        public void onFailure(v request, IOException e) {
            super.onFailure(request, e);
            dismissLoadingDialog();
        }

        @Override
        public void onResponse(x response, String s) {
            super.onResponse(response, s);
        }
    }

    /**
     * HttpResult subtype whose payload is a single string held in data.
     */
    public static class ImageResult extends HttpResult {
        private String data;

        public void setData(String data) {
            this.data = data;
        }

        public String getData() {
            return this.data;
        }
    }
}
