/*
 * Keeps layout params for quick-score views by index in two maps, reached through a single eagerly
 * created instance. Every read and write picks its map by asking CommonSp.isYueJuanLandscape() at
 * call time, so params stored under one setting are not seen after it flips.
 */
package com.allalix.yj.operation;

import android.widget.RelativeLayout;

import com.allalix.hfs.cache.sharepreference.CommonSp;

import java.util.HashMap;
import java.util.Map;

public final class MultiQuickScoreViewLocationManager {
    private static MultiQuickScoreViewLocationManager instance = new MultiQuickScoreViewLocationManager();

    public static MultiQuickScoreViewLocationManager getInstance() {
        return instance;
    }

    /**
     * normalParams is used when isYueJuanLandscape() returns true, altParams when false; putting
     * an index that already exists replaces its entry.
     */
    private Map<Integer, RelativeLayout.LayoutParams> normalParams = new HashMap<>();
    private Map<Integer, RelativeLayout.LayoutParams> altParams = new HashMap<>();

    private MultiQuickScoreViewLocationManager() {
    }

    public void putLayoutParams(int index, RelativeLayout.LayoutParams layoutParams) {
        boolean portrait = CommonSp.isYueJuanLandscape();
        if (portrait) {
            normalParams.put(index, layoutParams);
        } else {
            altParams.put(index, layoutParams);
        }
    }

    public Map<Integer, RelativeLayout.LayoutParams> getLayoutParamsMap() {
        boolean portrait = CommonSp.isYueJuanLandscape();
        if (portrait) {
            return normalParams;
        } else {
            return altParams;
        }
    }

    public RelativeLayout.LayoutParams getLayoutParams(int index) {
        boolean portrait = CommonSp.isYueJuanLandscape();
        if (portrait) {
            return normalParams.get(index);
        } else {
            return altParams.get(index);
        }
    }

    /**
     * Empties both maps at once, whatever the current setting.
     */
    public void clearLayoutParams() {
        normalParams.clear();
        altParams.clear();
    }
}
