/*
 * Runs a second animation once the first animation it listens to has ended. The image shrinks from
 * twice its size to normal over 1.5 s while moving so its left and top edges land 10 dp from the
 * parent's corner. While this runs, fragment.submitting is true. At the end the image is copied
 * onto fragment.markIconIv, the moving view is hidden, and, if requested, the fragment goes on to
 * the next task.
 */
package com.allalix.yj.fragment;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.view.View;
import android.widget.ImageView;

import com.allalix.utils.ScreenUtils;
import com.allalix.yj.YjApp;

class YueJuanFragmentClosure extends AnimatorListenerAdapter {

    final YueJuanFragment fragment;
    final ImageView view;
    final int imageResId;
    final boolean goToNext;

    YueJuanFragmentClosure(YueJuanFragment fragment, ImageView view, int imageResId, boolean goToNext) {
        this.fragment = fragment;
        this.view = view;
        this.imageResId = imageResId;
        this.goToNext = goToNext;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        // One animated value drives both axes, keeping the shrink uniform.
        ValueAnimator widthAnimator = ValueAnimator.ofFloat(2f, 1f);
        widthAnimator.addUpdateListener((value) -> {
            view.setScaleX(((float) value.getAnimatedValue()));
            view.setScaleY(((float) value.getAnimatedValue()));
        });

        // The end offset −left + 10dp places the view's left edge 10 dp from the parent's left.
        // With left 300 px and 10 dp equal to 30 px, it moves by −270 px.
        ObjectAnimator objectAnimator1 = ObjectAnimator.ofFloat(view, "translationX", 0.0F,
                -view.getLeft() + ScreenUtils.dp2px(YjApp.getInstance().getApplication(), 10.0F));
        ObjectAnimator objectAnimator2 = ObjectAnimator.ofFloat(view, "translationY", 0.0F,
                -view.getTop() + ScreenUtils.dp2px(YjApp.getInstance().getApplication(), 10.0F));
        AnimatorSet set = new AnimatorSet();
        set.playTogether(objectAnimator1, objectAnimator2, widthAnimator);
        set.setDuration(1500);
        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // submitting is set in onAnimationStart and cleared only here, so it covers the
                // whole second animation.
                fragment.submitting = false;
                fragment.markIconIv.setVisibility(View.VISIBLE);
                fragment.markIconIv.setImageResource(imageResId);
                // The moving view is hidden only after markIconIv shows the same image.
                view.setVisibility(View.INVISIBLE);

                if (goToNext){
                    fragment.goToNextTask();
                }
            }

            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                fragment.submitting = true;
            }
        });
        set.start();
    }
}
