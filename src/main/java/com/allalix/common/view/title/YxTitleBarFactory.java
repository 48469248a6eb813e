/*
 * Maps a title style code to the matching ITitleBar implementation, each built around the given
 * root view. fromAttributes reads the code from the titleStyle attribute and passes the TypedArray
 * on, so the implementation can bind its XML values. createTitleBar takes the code directly and
 * passes null, so the implementation starts from its built-in defaults.
 */
package com.allalix.common.view.title;

import android.content.res.TypedArray;
import android.view.View;

import com.allalix.common.R;

import io.reactivex.annotations.Nullable;

public class YxTitleBarFactory {

    public static ITitleBar createTitleBar(@YxTitleBar.TITLE_STYLE int titleStyle, View view) {
        ITitleBar titleBar;
        switch (titleStyle) {
            // default sits before style A with no break, so unknown codes fall through to
            // ATitleBar. For example, 5001 yields style A.
            default:
            case YxTitleBar.TITLE_STYLE_A:
                titleBar = createDefaultTitleBar(null, view);
                break;
            case YxTitleBar.TITLE_STYLE_B:
                titleBar = createSecondaryTitleBar(null, view);
                break;
            case YxTitleBar.TITLE_STYLE_C:
                titleBar = createArrowTitleBar(null, view);
                break;
            case YxTitleBar.TITLE_STYLE_D:
                titleBar = createSwitchTitleBar(null, view);
                break;
        }
        return titleBar;
    }


    private static ITitleBar createSecondaryTitleBar(@Nullable TypedArray typedArray, View view) {
        return new BTitleBar(typedArray, view);
    }

    private static ITitleBar createArrowTitleBar(@Nullable TypedArray typedArray, View view) {
        return new CTitleBar(typedArray, view);
    }

    private static ITitleBar createSwitchTitleBar(@Nullable TypedArray typedArray, View view) {
        return new DTitleBar(typedArray, view);
    }



    /**
     * The array must not have been recycled yet, because the chosen constructor reads it
     * immediately.
     */
    public static ITitleBar fromAttributes(@Nullable TypedArray typedArray, View view) {
        // A missing attribute reads as TITLE_STYLE_A.
        int titleStyle = typedArray.getInt(R.styleable.YxTitleBar_titleStyle, YxTitleBar.TITLE_STYLE_A);
        ITitleBar titleBar;
        switch (titleStyle) {
            default:
            case YxTitleBar.TITLE_STYLE_A:
                titleBar = createDefaultTitleBar(typedArray, view);
                break;
            case YxTitleBar.TITLE_STYLE_B:
                titleBar = createSecondaryTitleBar(typedArray, view);
                break;
            case YxTitleBar.TITLE_STYLE_C:
                titleBar = createArrowTitleBar(typedArray, view);
                break;
            case YxTitleBar.TITLE_STYLE_D:
                titleBar = createSwitchTitleBar(typedArray, view);
                break;
        }
        return titleBar;
    }

    private static ITitleBar createDefaultTitleBar(@Nullable TypedArray typedArray, View view) {
        return new ATitleBar(typedArray, view);
    }
}
