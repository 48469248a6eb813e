// Stand-in for Matisse (com.zhihu.android:matisse), which is not served: only the members the project calls. The album is a screen of the device: from(activity) builds
// the request, forResult asks the system's picker for images, and obtainPathResult reads the chosen files' paths
// from the result under Matisse's own key.
package com.zhihu.matisse;

import android.app.Activity;
import android.content.Intent;

import java.util.List;

public final class Matisse {

    public static final String EXTRA_RESULT_SELECTION_PATH = "extra_result_selection_path";

    private final Activity activity;

    private Matisse(Activity activity) {
        this.activity = activity;
    }

    public static Matisse from(Activity activity) {
        return new Matisse(activity);
    }

    public static List<String> obtainPathResult(Intent data) {
        return data.getStringArrayListExtra(EXTRA_RESULT_SELECTION_PATH);
    }

    public SelectionCreator choose(java.util.Set<MimeType> mimeTypes, boolean mediaTypeExclusive) {
        return new SelectionCreator(activity, mimeTypes);
    }
}
