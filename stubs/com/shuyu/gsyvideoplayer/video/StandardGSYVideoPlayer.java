// Stand-in for GSYVideoPlayer (com.shuyu:gsyVideoPlayer), which is not served: only the members the project calls or
// overrides, under their real names, folded into one class. It plays the url with android.media.MediaPlayer on a
// TextureView in the layout's "surface_container", and finds the other views of the layout by the library's id names
// ("start", "thumb", "layout_top", "layout_bottom", "loading", "bottom_progressbar", "lock_screen").
package com.shuyu.gsyvideoplayer.video;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.SurfaceTexture;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.listener.VideoAllCallBack;
import com.shuyu.gsyvideoplayer.utils.Debuger;

import moe.codeest.enviews.ENDownloadView;

public abstract class StandardGSYVideoPlayer extends FrameLayout implements TextureView.SurfaceTextureListener,
        MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener {

    public static final int CURRENT_STATE_NORMAL = 0;
    public static final int CURRENT_STATE_PREPAREING = 1;
    public static final int CURRENT_STATE_PLAYING = 2;
    public static final int CURRENT_STATE_PAUSE = 5;
    public static final int CURRENT_STATE_AUTO_COMPLETE = 6;
    public static final int CURRENT_STATE_ERROR = 7;

    protected int mCurrentState = -1;
    protected boolean mIfCurrentIsFullscreen = false;
    protected boolean mNeedLockFull = false;

    // touch gestures
    protected int mThreshold = 80;
    protected int mSeekEndOffset;
    protected int mDownPosition;
    protected int mGestureDownVolume;
    protected int mSeekTimePosition;
    protected int mDismissControlTime = 2500;
    protected float mDownX;
    protected float mDownY;
    protected float mSeekRatio = 1;
    protected boolean mChangePosition;
    protected boolean mChangeVolume;
    protected boolean mBrightness;
    protected boolean mShowVKey;
    protected boolean mFirstTouch;
    protected AudioManager mAudioManager;

    // views of the layout
    protected View mStartButton;
    protected View mLoadingProgressBar;
    protected ViewGroup mTopContainer;
    protected ViewGroup mBottomContainer;
    protected ViewGroup mTextureViewContainer;
    protected RelativeLayout mThumbImageViewLayout;
    protected ProgressBar mBottomProgressBar;
    protected ImageView mLockScreen;

    // gesture dialogs
    protected Dialog mBrightnessDialog;
    protected Dialog mVolumeDialog;
    protected Dialog mProgressDialog;
    protected ProgressBar mDialogProgressBar;
    protected ProgressBar mDialogVolumeProgressBar;
    protected TextView mDialogSeekTime;
    protected TextView mDialogTotalTime;
    protected ImageView mDialogIcon;
    protected Drawable mVolumeProgressDrawable;
    protected Drawable mDialogProgressBarDrawable;
    protected int mDialogProgressHighLightColor = -11;
    protected int mDialogProgressNormalColor = -11;

    protected VideoAllCallBack mVideoAllCallBack;
    protected String mUrl;
    protected String mTitle;
    protected float mSpeed = 1;

    private MediaPlayer mMediaPlayer;
    private Surface mSurface;

    private final Runnable mDismissControlTask = new Runnable() {
        @Override
        public void run() {
            if (mCurrentState == CURRENT_STATE_PLAYING) {
                hideAllWidget();
            }
        }
    };

    private final Runnable mProgressTask = new Runnable() {
        @Override
        public void run() {
            int duration = getDuration();
            if (mBottomProgressBar != null && duration > 0) {
                mBottomProgressBar.setProgress(getCurrentPositionWhenPlaying() * 100 / duration);
            }
            if (mCurrentState == CURRENT_STATE_PLAYING) {
                postDelayed(this, 300);
            }
        }
    };

    public StandardGSYVideoPlayer(Context context) {
        super(context);
        init(context);
    }

    public StandardGSYVideoPlayer(Context context, Boolean fullFlag) {
        super(context);
        mIfCurrentIsFullscreen = fullFlag;
        init(context);
    }

    public StandardGSYVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public abstract int getLayoutId();

    protected void init(Context context) {
        mAudioManager = (AudioManager) context.getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
        mSeekEndOffset = (int) (50 * context.getResources().getDisplayMetrics().density);
        View.inflate(context, getLayoutId(), this);
        mStartButton = findByName("start");
        mThumbImageViewLayout = findByName("thumb");
        mTopContainer = findByName("layout_top");
        mBottomContainer = findByName("layout_bottom");
        mLoadingProgressBar = findByName("loading");
        mBottomProgressBar = findByName("bottom_progressbar");
        mLockScreen = findByName("lock_screen");
        mTextureViewContainer = findByName("surface_container");
        if (mStartButton != null) {
            mStartButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    clickStartIcon();
                }
            });
        }
        if (mTextureViewContainer != null) {
            TextureView textureView = new TextureView(context);
            textureView.setSurfaceTextureListener(this);
            mTextureViewContainer.addView(textureView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
    }

    @SuppressWarnings("unchecked")
    private <T extends View> T findByName(String name) {
        int id = getResources().getIdentifier(name, "id", getContext().getPackageName());
        return id == 0 ? null : (T) findViewById(id);
    }

    // ---- playing

    public boolean setUp(String url, boolean cacheWithPlay, String title) {
        mUrl = url;
        mTitle = title;
        setStateAndUi(CURRENT_STATE_NORMAL);
        return true;
    }

    public void startPlayLogic() {
        if (TextUtils.isEmpty(mUrl)) {
            return;
        }
        GSYVideoManager.setCurrentPlayer(this);
        releasePlayer();
        mMediaPlayer = new MediaPlayer();
        mMediaPlayer.setOnPreparedListener(this);
        mMediaPlayer.setOnCompletionListener(this);
        mMediaPlayer.setOnErrorListener(this);
        try {
            mMediaPlayer.setDataSource(getContext(), Uri.parse(mUrl));
            if (mSurface != null) {
                mMediaPlayer.setSurface(mSurface);
            }
            setStateAndUi(CURRENT_STATE_PREPAREING);
            mMediaPlayer.prepareAsync();
        } catch (Exception e) {
            Debuger.printfLog("startPlayLogic " + e);
            setStateAndUi(CURRENT_STATE_ERROR);
        }
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        applySpeed();
        mp.start();
        setStateAndUi(CURRENT_STATE_PLAYING);
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        setStateAndUi(CURRENT_STATE_AUTO_COMPLETE);
        if (mVideoAllCallBack != null) {
            mVideoAllCallBack.onAutoComplete(mUrl, mTitle, this);
        }
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        setStateAndUi(CURRENT_STATE_ERROR);
        return true;
    }

    public void onVideoPause() {
        if (mMediaPlayer != null && mCurrentState == CURRENT_STATE_PLAYING) {
            mMediaPlayer.pause();
            setStateAndUi(CURRENT_STATE_PAUSE);
        }
    }

    public void onVideoResume() {
        if (mMediaPlayer != null && mCurrentState == CURRENT_STATE_PAUSE) {
            mMediaPlayer.start();
            setStateAndUi(CURRENT_STATE_PLAYING);
        }
    }

    public void release() {
        releasePlayer();
        setStateAndUi(CURRENT_STATE_NORMAL);
    }

    private void releasePlayer() {
        if (mMediaPlayer != null) {
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
    }

    public int getDuration() {
        if (mMediaPlayer != null && (mCurrentState == CURRENT_STATE_PLAYING || mCurrentState == CURRENT_STATE_PAUSE
                || mCurrentState == CURRENT_STATE_AUTO_COMPLETE)) {
            return mMediaPlayer.getDuration();
        }
        return 0;
    }

    public int getCurrentPositionWhenPlaying() {
        if (mMediaPlayer != null && (mCurrentState == CURRENT_STATE_PLAYING || mCurrentState == CURRENT_STATE_PAUSE)) {
            return mMediaPlayer.getCurrentPosition();
        }
        return 0;
    }

    public void setSpeed(float speed) {
        mSpeed = speed;
        if (mCurrentState == CURRENT_STATE_PLAYING) {
            applySpeed();
        }
    }

    private void applySpeed() {
        if (mMediaPlayer != null && Build.VERSION.SDK_INT >= 23) {
            try {
                mMediaPlayer.setPlaybackParams(mMediaPlayer.getPlaybackParams().setSpeed(mSpeed));
            } catch (Exception e) {
                Debuger.printfLog("setSpeed " + e);
            }
        }
    }

    public void setSeekRatio(float seekRatio) {
        if (seekRatio > 0) {
            mSeekRatio = seekRatio;
        }
    }

    public void setVideoAllCallBack(VideoAllCallBack videoAllCallBack) {
        mVideoAllCallBack = videoAllCallBack;
    }

    // ---- ui

    protected void setStateAndUi(int state) {
        mCurrentState = state;
        if (state == CURRENT_STATE_NORMAL) {
            cancelProgressTimer();
            changeUiToNormal();
            return;
        }
        setViewShowState(mLoadingProgressBar, state == CURRENT_STATE_PREPAREING ? VISIBLE : INVISIBLE);
        if (state == CURRENT_STATE_PREPAREING && mLoadingProgressBar instanceof ENDownloadView) {
            ((ENDownloadView) mLoadingProgressBar).start();
        }
        setViewShowState(mThumbImageViewLayout, state == CURRENT_STATE_AUTO_COMPLETE || state == CURRENT_STATE_ERROR ? VISIBLE : INVISIBLE);
        if (state == CURRENT_STATE_PLAYING) {
            post(mProgressTask);
            startDismissControlViewTimer();
        } else {
            cancelProgressTimer();
            cancelDismissControlViewTimer();
        }
        updateStartImage();
    }

    protected void clickStartIcon() {
        if (TextUtils.isEmpty(mUrl)) {
            return;
        }
        if (mCurrentState == CURRENT_STATE_PLAYING) {
            onVideoPause();
        } else if (mCurrentState == CURRENT_STATE_PAUSE) {
            onVideoResume();
        } else if (mCurrentState != CURRENT_STATE_PREPAREING) {
            startPlayLogic();
        }
    }

    protected void setViewShowState(View view, int visibility) {
        if (view != null) {
            view.setVisibility(visibility);
        }
    }

    /** the start button shows play or pause as the state is; the subclass draws it */
    protected void updateStartImage() {
        setViewShowState(mStartButton, VISIBLE);
    }

    protected void changeUiToNormal() {
        setViewShowState(mTopContainer, VISIBLE);
        setViewShowState(mBottomContainer, INVISIBLE);
        setViewShowState(mStartButton, VISIBLE);
        setViewShowState(mLoadingProgressBar, INVISIBLE);
        setViewShowState(mThumbImageViewLayout, VISIBLE);
        setViewShowState(mBottomProgressBar, INVISIBLE);
        setViewShowState(mLockScreen, (mIfCurrentIsFullscreen && mNeedLockFull) ? VISIBLE : GONE);
        updateStartImage();
    }

    protected void hideAllWidget() {
        setViewShowState(mTopContainer, INVISIBLE);
        setViewShowState(mBottomContainer, INVISIBLE);
        setViewShowState(mStartButton, INVISIBLE);
        setViewShowState(mBottomProgressBar, VISIBLE);
    }

    protected void startDismissControlViewTimer() {
        cancelDismissControlViewTimer();
        postDelayed(mDismissControlTask, mDismissControlTime);
    }

    protected void cancelDismissControlViewTimer() {
        removeCallbacks(mDismissControlTask);
    }

    protected void cancelProgressTimer() {
        removeCallbacks(mProgressTask);
    }

    // ---- touch gestures: seek by a horizontal move, volume or brightness by a vertical one

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = x;
                mDownY = y;
                mChangePosition = false;
                mChangeVolume = false;
                mBrightness = false;
                mShowVKey = false;
                mFirstTouch = true;
                cancelDismissControlViewTimer();
                break;
            case MotionEvent.ACTION_MOVE:
                float deltaX = x - mDownX;
                float deltaY = y - mDownY;
                if (!mChangePosition && !mChangeVolume && !mBrightness) {
                    touchSurfaceMoveFullLogic(Math.abs(deltaX), Math.abs(deltaY));
                }
                touchSurfaceMove(deltaX, deltaY, y);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dismissProgressDialog();
                dismissVolumeDialog();
                dismissBrightnessDialog();
                if (mChangePosition && mMediaPlayer != null && getDuration() > 0) {
                    mMediaPlayer.seekTo(mSeekTimePosition);
                } else if (!mChangeVolume && !mBrightness) {
                    setViewShowState(mBottomContainer, VISIBLE);
                    setViewShowState(mStartButton, VISIBLE);
                }
                if (mCurrentState == CURRENT_STATE_PLAYING) {
                    startDismissControlViewTimer();
                }
                break;
        }
        return true;
    }

    protected abstract void touchSurfaceMoveFullLogic(float absDeltaX, float absDeltaY);

    protected abstract void touchSurfaceMove(float deltaX, float deltaY, float y);

    protected void onBrightnessSlide(float percent) {
        Context context = getContext();
        while (context instanceof ContextWrapper && !(context instanceof Activity)) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        if (!(context instanceof Activity)) {
            return;
        }
        WindowManager.LayoutParams lp = ((Activity) context).getWindow().getAttributes();
        float brightness = (lp.screenBrightness < 0 ? 0.5f : lp.screenBrightness) + percent;
        lp.screenBrightness = Math.max(0.01f, Math.min(1f, brightness));
        ((Activity) context).getWindow().setAttributes(lp);
        showBrightnessDialog(lp.screenBrightness);
    }

    protected abstract void showProgressDialog(float deltaX, String seekTime, int seekTimePosition, String totalTime, int totalTimeDuration);

    protected abstract void dismissProgressDialog();

    protected abstract void showVolumeDialog(float deltaY, int volumePercent);

    protected abstract void dismissVolumeDialog();

    protected abstract void showBrightnessDialog(float percent);

    protected abstract void dismissBrightnessDialog();

    // ---- surface

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        mSurface = new Surface(surface);
        if (mMediaPlayer != null) {
            mMediaPlayer.setSurface(mSurface);
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        if (mMediaPlayer != null) {
            mMediaPlayer.setSurface(null);
        }
        if (mSurface != null) {
            mSurface.release();
            mSurface = null;
        }
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
    }
}
