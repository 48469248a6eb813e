/*
 * Turns activity resume and pause callbacks into a foreground flag. A resume pushes 1 and a pause
 * pushes 0 into a processor, and debounce keeps only the last value after one quiet second. The
 * filter then drops that value if it equals lastState. A settled 1 calls startLogging, which has
 * YxLogger check whether it is enabled and force a backup, while a settled 0 calls stopLogging,
 * which does nothing.
 */
package com.allalix.yuejuan;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.allalix.log.LogUtils;
import com.allalix.log.YxLogger;

import io.reactivex.functions.Consumer;
import io.reactivex.functions.Predicate;
import io.reactivex.processors.PublishProcessor;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

public class ActivityLifecycleCallbacksImpl implements Application.ActivityLifecycleCallbacks {
    private static final String TAG = "EyeProtectHelper";

    private PublishProcessor<Integer> eventSubject = PublishProcessor.create();

    /**
     * This starts at 0, so a first settled 0 is filtered out and the first settled 1 triggers
     * startLogging.
     */
    private int lastState;

    public ActivityLifecycleCallbacksImpl() {
        // react only to state changes after the value has settled for a second
        eventSubject.subscribeOn(Schedulers.io()).debounce(1l, TimeUnit.SECONDS)
                .filter((Predicate<Integer>) integer -> lastState != integer).subscribe((Consumer<Integer>) i -> {
            // This is stored before acting, so that the filter only passes the next value that
            // differs from it.
            lastState = i;
            if (i == 1) {
                startLogging();
            } else {
                stopLogging();
            }
        });
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

    }

    @Override
    public void onActivityStarted(Activity activity) {

    }

    @Override
    public void onActivityResumed(Activity activity) {
        LogUtils.log(TAG, "onActivityResumed");
        // When moving between activities, a pause (0) and a resume (1) arrive within the second,
        // and debounce passes on only the 1.
        eventSubject.onNext(1);
    }

    @Override
    public void onActivityPaused(Activity activity) {
        eventSubject.onNext(0);
    }

    @Override
    public void onActivityStopped(Activity activity) {

    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {

    }

    /**
     * This runs on the thread that delivers the debounced value, not on the main thread.
     */
    private void startLogging() {
        YxLogger.getInstance().checkEnabled();
        YxLogger.getInstance().forceBackup();
    }

    private void stopLogging() {

    }
}
