/*
 * ButterKnife binding for ImageScannerFragment. The constructor looks up the required R.id.iv
 * view, casts it to PhotoView into mIv, and routes its clicks through a debouncing listener to
 * onClickIv. unbind undoes both steps and may run only once.
 */
package com.allalix.common.view.scanner.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.allalix.common.R;
import com.allalix.common.view.photoview.PhotoView;

public class ImageScannerFragment_ViewBinding implements Unbinder {
    private ImageScannerFragment target;

    private View view;

    @UiThread
    public ImageScannerFragment_ViewBinding(final ImageScannerFragment target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.iv, "field 'mIv' and method 'onClickIv'");
        target.mIv = Utils.castView(view, R.id.iv, "field 'mIv'", PhotoView.class);
        this.view = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickIv(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        ImageScannerFragment target = this.target;
        // A second unbind throws, because the first one cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mIv = null;

        // Removing the listener stops late clicks from reaching a fragment whose view is gone.
        this.view.setOnClickListener(null);
        this.view = null;
    }
}
