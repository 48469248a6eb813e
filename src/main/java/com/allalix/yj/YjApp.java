/*
 * Keeps one lazily created instance holding the host Application, which
 * YjServiceImpl.attachApplication supplies through setApplication. It returns that object as both
 * Application and Context, and reads the screen-size class from it, so every getter needs
 * setApplication to have run first.
 */
package com.allalix.yj;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;

public final class YjApp {

    private static YjApp instance;

    private Application application;

    private YjApp() {}

    public static YjApp getInstance() {
        if (instance == null) {
            instance = new YjApp();
        }

        return instance;
    }

    public Application getApplication() {
        return application;
    }

    public Context getContext() {
        return application;
    }

    /**
     * 是否是平板
     *
     * @return 是否是平板
     */
    public boolean isLargeScreen() {
        // The mask keeps only the size bits of screenLayout. The size constants rise from small to
        // extra-large, so any value at or above LARGE counts as a large screen.
        int mScreenSize = application.getResources().getConfiguration().screenLayout &
                Configuration.SCREENLAYOUT_SIZE_MASK;
        return mScreenSize >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    public boolean isPad() {
        return isLargeScreen();
    }

    public void setApplication(Application application) {
        this.application = application;
    }

}
