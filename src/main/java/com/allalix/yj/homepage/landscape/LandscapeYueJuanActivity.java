/*
 * Landscape marking screen that differs from YueJuanActivity only in the layout it inflates.
 */
package com.allalix.yj.homepage.landscape;

import android.os.Bundle;

import com.allalix.yj.R;
import com.allalix.yj.homepage.YueJuanActivity;

public class LandscapeYueJuanActivity extends YueJuanActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is set before super.onCreate runs, so view work in the parent's onCreate
        // already finds the landscape views.
        setContentView(R.layout.activity_landscape_yue_juan);
        super.onCreate(savedInstanceState);
    }
}
