/*
 * Portrait marking screen that inflates its own layout and rebuilds the score-point list as a
 * single horizontal row. Score changes in that row feed back into the inherited mark and
 * fill-blank update methods, through the fields and helpers of YueJuanActivity.
 */
package com.allalix.yj.homepage.portrait;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;

import com.allalix.yj.R;
import com.allalix.yj.adapter.BlockPointQuickScoreAdapter;
import com.allalix.yj.adapter.BlockPointScoreAdapter;
import com.allalix.yj.homepage.YueJuanActivity;

public class PortraitYueJuanActivity extends YueJuanActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is set first, so the parent's onCreate works with the portrait views.
        setContentView(R.layout.activity_portrait_yue_juan);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initBlockPointList() {
        blockPointRecycler = findViewById(R.id.block_point_rv);
        pointLayoutManager = new LinearLayoutManager(this);
        // A horizontal orientation puts the score points in one scrolling row across the narrow
        // screen.
        pointLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        blockPointRecycler.setLayoutManager(pointLayoutManager);
        blockPointAdapter = new BlockPointScoreAdapter(this);
        // Passing this means the activity itself must implement both the focus and the title-click
        // listener types.
        blockPointAdapter.setFocusListener(this);
        blockPointAdapter.setTitleClickListener(this);
        // When point-level marking is on, only the changed point's mark is updated. Otherwise the
        // block score mark is recalculated, and for fill-blank questions with a processor present,
        // that blank's state is updated too. The fill-blank total is refreshed in both cases.
        blockPointAdapter.setChangeListener(point -> {
            boolean onlyPointScore = isPointLevel;
            if (onlyPointScore) {
                updatePointMark(point);
            } else {
                updateBlockScoreMark();
                if (isFillBlankType() && null != fillBlankProcessor) {
                    fillBlankProcessor.updateBlankState(point);
                }
            }
            updateFillBlankTotal();
        });
        quickPointAdapter = new BlockPointQuickScoreAdapter(this);
    }

}
