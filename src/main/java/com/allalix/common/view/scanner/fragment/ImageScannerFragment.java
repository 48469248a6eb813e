/*
 * Base page for the image viewer: each page holds one PhotoView and receives its ImageInfo, page
 * index and shield flag through arguments, while subclasses do the actual loading.
 * setImageArguments writes the arguments and onCreate reads them back. onCreateView then inflates
 * and binds the view and calls resetVisibilityFlags, the hook where a subclass starts loading into
 * mIv. Once an image arrives, the load listener installs a long-press handler that offers a save
 * dialog. Confirming asks for storage permissions and, once they are granted, saves the bitmap and
 * reports the outcome in a toast; a tap on the image closes the hosting activity.
 */
package com.allalix.common.view.scanner.fragment;

import android.Manifest;
import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.allalix.common.R;
import com.allalix.common.base.BaseFragment;
import com.allalix.common.base.rxjava.YxSchedulers;
import com.allalix.common.base.rxjava.YxSubscriber;
import com.allalix.common.utils.PermissionUtil;
import com.allalix.common.utils.SaveUtils;
import com.allalix.common.view.photoview.PhotoView;
import com.allalix.common.view.scanner.ImageInfo;
import com.allalix.permission.callback.OnGrantedListener;
import com.allalix.utils.ImageUtils;
import com.allalix.utils.ToastUtils;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.FlowableEmitter;

import kotlin.Unit;

public abstract class ImageScannerFragment extends BaseFragment {
    public static final String ARG_DATA = "data";
    public static final String ARG_POSITION = "position";
    public static final String ARG_IS_SHIELD = "key_is_shield";


    @BindView(R.id.iv)
    protected PhotoView mIv;

    private Unbinder unbinder;
    protected int position;
    protected boolean isShield;


    protected ImageInfo imageInfo;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        // Assumes the arguments were set through setImageArguments; with no arguments,
        // getArguments returns null and this line throws.
        imageInfo =  (ImageInfo) bundle.getSerializable(ARG_DATA);
        position = bundle.getInt(ARG_POSITION);
        isShield = bundle.getBoolean(ARG_IS_SHIELD);

    }

    /**
     * Called from onCreateView after binding, so mIv and the argument fields are already set when
     * a subclass runs it.
     */
    protected abstract void resetVisibilityFlags();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_image_scanner, container, false);
        // Binding has to come before the hook call, otherwise mIv would still be null.
        unbinder = ButterKnife.bind(this, view);
        resetVisibilityFlags();
        return view;
    }

    @Override
    public void onDestroyView() {
        // Covers the case where onCreateView never bound a view.
        if (unbinder != null) {
            unbinder.unbind();
        }
        super.onDestroyView();
    }

    /**
     * Builds a fresh Bundle, so any extra keys must be added after this call, as
     * ShowPaperAnswerImageFragment does.
     */
    public void setImageArguments(ImageInfo imageInfo, int position, boolean isShield) {
        Bundle bundle = new Bundle();
        bundle.putSerializable(ARG_DATA, imageInfo);
        bundle.putInt(ARG_POSITION, position);
        bundle.putBoolean(ARG_IS_SHIELD, isShield);
        setArguments(bundle);
    }


    @OnClick(R.id.iv)
    public void onClickIv(View view) {
        if (getActivity() != null) {
            getActivity().finish();
        }
    }


    /**
     * Glide listener shared by the subclasses; it handles both Bitmap and Drawable results.
     */
    protected class OnLoadBitmapListener<T> implements RequestListener<T> {
        private View view;
        private boolean showToastOnFail;

        public OnLoadBitmapListener(View view, boolean showToastOnFail) {
            this.showToastOnFail = showToastOnFail;
            this.view = view;
        }

        @Override
        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<T> target, boolean isFirstResource) {
            if (showToastOnFail) {
                ToastUtils.showShort(getContext2(), "图片加载失败！");
            }
            // Returning false lets Glide carry on with its own failure handling on the target.
            return false;
        }

        @Override
        public boolean onResourceReady(final T resource, Object model, Target<T> target, DataSource
                dataSource, boolean isFirstResource) {
            // The long-press handler is attached only after a successful load, so there is nothing
            // to save before the image arrives. A Drawable is converted to a Bitmap first; any
            // other resource is cast to Bitmap.
            view.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (resource instanceof Drawable) {
                        showSaveDialog(ImageUtils.drawableToBitmap((Drawable) resource));
                    } else {
                        showSaveDialog((Bitmap) resource);
                    }
                    return true;
                }
            });
            // False keeps Glide's default behaviour of putting the resource into the target.
            return false;
        }
    }


    private void showSaveDialog(final Bitmap bitmap) {
        new AlertDialog.Builder(getContext2())
                .setMessage("保存图片到本地")
                .setPositiveButton("确认", (dialog, which) -> {
                    // A null bitmap is ignored when the user confirms.
                    if (bitmap != null) {
                        checkPermissionAndSave(bitmap);
                    }
                })
                .setNegativeButton("取消", (dialog, which) -> dialog.cancel())
                .create()
                .show();

    }

    protected void checkPermissionAndSave(Bitmap bitmap) {
        if (getActivity() != null) {
            OnGrantedListener onGrantedListener = () -> saveBitmap(bitmap);
            // The save runs only in the granted callback, so without the permissions nothing is
            // saved.
            PermissionUtil.Companion.create(getActivity())
                    .setPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
                    .check(() -> {
                        onGrantedListener.onGranted();
                        return Unit.INSTANCE;
                    });
        }
    }

    private void saveBitmap(Bitmap bitmap) {
        hideProgress();
        // Emits a single boolean, false when the bitmap is null or SaveUtils reports failure, then
        // completes.
        addDisposable(Flowable.create((FlowableEmitter<Boolean> emitter) -> {
            boolean b;
            if (bitmap != null) {
                b = SaveUtils.saveBitmap(getContext2(), bitmap);
            } else {
                b = false;
            }
            emitter.onNext(b);
            emitter.onComplete();
        }, BackpressureStrategy.BUFFER)
                .compose(YxSchedulers.applyIoAndroidSchedulers())
                .subscribeWith(new YxSubscriber<Boolean>() {
                    @Override
                    public void handleNext(Boolean s) {
                        // The progress indicator is dismissed first, then the toast picks its
                        // success or failure text from the emitted value.
                        dismissProgress();
                        if (!s) {
                            ToastUtils.showShort(getContext2(), "保存失败");
                        } else {
                            ToastUtils.showShort(getContext2(), "保存成功");
                        }
                    }
                }));
    }


}
