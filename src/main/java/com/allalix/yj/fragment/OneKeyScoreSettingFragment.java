/*
 * Lets the user set up one-key scoring for one block. It builds a list of score values from a
 * step, records the values the user picks in click order, and saves the result. onCreate reads the
 * arguments and turns on specific mode when the block carries specific steps. onCreateView
 * inflates the layout once, then wires the views and loads saved state. The step and point click
 * callbacks edit two parallel lists, the picked values and their positions. resetVisibilityFlags
 * builds the final ordered list, stores it in YueJuanSp under keys made from subjectId, blockId
 * and the block key, and passes it to the hosting SettingPointActivity.
 */
package com.allalix.yj.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.allalix.common.base.BaseFragment;
import com.allalix.common.umeng.EventUtils;
import com.allalix.hfs.cache.sharepreference.CommonSp;
import com.allalix.hfs.cache.sharepreference.YueJuanSp;
import com.allalix.hfs.repositories.yuejuan.entities.BlockInfoPoint;
import com.allalix.hfs.utils.JsonUtils;
import com.allalix.utils.CommonUtils;
import com.allalix.yj.R;
import com.allalix.yj.YjApp;
import com.allalix.yj.adapter.SettingPointAdapter;
import com.allalix.yj.adapter.SettingPointListAdapter;
import com.allalix.yj.adapter.SettingPointStepAdapter;
import com.allalix.yj.homepage.SettingPointActivity;
import com.allalix.yj.view.SwitchButton;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class OneKeyScoreSettingFragment extends BaseFragment implements View.OnClickListener,
        SettingPointStepAdapter.OnStepClickListener, SettingPointAdapter.OnPointClickListener {
    private RecyclerView stepRecyclerView;
    private RecyclerView pointRecyclerView;
    private SettingPointAdapter pointAdapter;
    private View rootView;
    /**
     * Runs the deferred rebuild posted by onStepClick; onDestroy removes its pending posts.
     */
    private Handler handler = new Handler();
    private TextView stepTitleTv;
    private TextView alreadyStepTipTv;
    private List<String> stepValues;
    private List<String> pointValues;
    private SettingPointListAdapter pointListAdapter;
    private RecyclerView pointListRecyclerView;
    /**
     * Parallel to pointIndexes: entry i is the value text of the i-th pick and pointIndexes entry
     * i is that value's position in the point adapter, so both must be added to and removed from
     * together.
     */
    private List<String> selectedPoints;
    private List<Integer> pointIndexes;
    private RelativeLayout pointListRl;
    private SwitchButton showUnSortedSwitch;
    /**
     * When true, the saved result also lists the values that were not picked, after the picked
     * ones.
     */
    private boolean showUnSorted = true;
    private float score;
    private BlockInfoPoint blockPoint;
    private long subjectId;
    private long blockId;
    /**
     * Step text for the current list of values; it is saved as the step in normal mode and chooses
     * the reported event.
     */
    private String currentStep = "1";
    private float scoreStep;
    private SettingPointStepAdapter stepAdapter;
    /**
     * True only when the block supplies a non-empty specificSteps array; this switches both
     * loading and saving to the specific-step keys.
     */
    private boolean specificMode = false;
    private float[] specificSteps;
    /**
     * Only ever appended to, by collectResultPoints, and then handed to the activity.
     */
    private ArrayList<String> resultPoints = new ArrayList<>();

    /**
     * Puts the picked values first, in click order, then (if showUnSorted) the rest of pointValues
     * from highest to lowest. With values 0,1,2,3, picks [2,0] and showUnSorted on, the result is
     * [2,0,3,1]; with the switch off it is [2,0]. With no picks, every value is added in
     * descending order whatever the switch says.
     */
    private void collectResultPoints() {
        if (null != selectedPoints && selectedPoints.size() != 0) {
            resultPoints.addAll(selectedPoints);
            if (showUnSorted) {
                for (int i = pointValues.size() - 1; i >= 0; i--) {
                    String point = pointValues.get(i);
                    if (!selectedPoints.contains(point)) {
                        resultPoints.add(point);
                    }
                }
            }
        } else {
            for (int i = pointValues.size() - 1; i >= 0; i--) {
                resultPoints.add(pointValues.get(i));
            }
        }
    }

    /**
     * Shows each specific step, formatted to one decimal, as a step choice; specificSteps must be
     * non-null, so this runs only in specific mode.
     */
    private void refreshStepValues() {
        if (stepValues == null) {
            stepValues = new ArrayList<>();
        } else {
            stepValues.clear();
        }
        for (float specificStep : specificSteps) {
            stepValues.add(CommonUtils.formatScore(specificStep, 1));
        }
        stepAdapter.setItems(stepValues);
    }

    /**
     * In specific mode the point values are the specific steps themselves, not multiples of a
     * step. The adapter selection is dropped before the items change so old positions do not point
     * at new values.
     */
    private void refreshSpecificPointValues() {
        if (pointValues == null) {
            pointValues = new ArrayList<>();
        } else {
            pointValues.clear();
        }
        for (float specificStep : specificSteps) {
            pointValues.add(CommonUtils.formatScore(specificStep, 1));
        }
        pointAdapter.clearSelectionSilently();
        pointAdapter.setItems(pointValues);
    }

    /**
     * With no fixed step the user may choose 1 to 5, 0.5, 1.5 or 2.5; loadStep relies on "1" being
     * at index 0. A fixed step gives a single choice formatted to two decimals.
     */
    private void refreshStepChoices() {
        if (stepValues == null) {
            stepValues = new ArrayList<>();
        } else {
            stepValues.clear();
        }
        if (scoreStep == 0) {
            for (int i = 1; i <= 5; i++) {
                stepValues.add(String.valueOf(i));
            }
            stepValues.add("0.5");
            stepValues.add("1.5");
            stepValues.add("2.5");
        } else {
            stepValues.add(CommonUtils.formatScore(scoreStep, 2));
        }
        stepAdapter.setItems(stepValues);
    }

    /**
     * The block's full score and fixed step default to 0 when no block was passed.
     */
    private void updateViews() {
        if (blockPoint != null) {
            score = blockPoint.getScore();
            scoreStep = blockPoint.getScoreStep();
        } else {
            score = 0;
            scoreStep = 0;
        }
        // The tip stays hidden only when the step is free to choose and specific mode is off.
        if (scoreStep == 0 && !specificMode) {
            alreadyStepTipTv.setVisibility(View.GONE);
        } else {
            stepTitleTv.setText(specificMode ? "特定步长" : "查看步长");
            alreadyStepTipTv.setVisibility(View.VISIBLE);
        }
        // Order matters: the step list must be filled before loadStep looks up the saved step in
        // it, and the value list must be rebuilt (which silently clears selection) before the
        // saved positions are selected again.
        if (specificMode) {
            refreshStepValues();
            resetSpecificSteps();
            loadSpecificSelectedPoints();
        } else {
            refreshStepChoices();
            loadStep();
            loadSelectedPoints();
        }
    }

    /**
     * Horizontal strip of candidate values; clicks go to onPointClick.
     */
    private void initPointRecycler() {
        pointRecyclerView = (RecyclerView) rootView.findViewById(R.id.point_recycler_view);
        pointRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        pointAdapter = new SettingPointAdapter(getActivity());
        pointAdapter.setOnPointClickListener(this);
        pointRecyclerView.setAdapter(pointAdapter);
    }

    /**
     * Horizontal strip of step choices; clicks go to onStepClick.
     */
    private void initStepRecycler() {
        stepRecyclerView = (RecyclerView) rootView.findViewById(R.id.step_recycler_view);
        stepTitleTv = (TextView) rootView.findViewById(R.id.step_title_tv);
        stepRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        stepAdapter = new SettingPointStepAdapter(getActivity());
        stepAdapter.setOnStepClickListener(this);
        stepRecyclerView.setAdapter(stepAdapter);
        alreadyStepTipTv = (TextView) rootView.findViewById(R.id.already_step_tip_tv);
    }

    private void initPointListRecycler() {
        // Reads the saved switch state before the switch is set up below, so the switch starts in
        // that state; it defaults to true when nothing was saved.
        showUnSorted = YueJuanSp.getFlagOrTrue(YueJuanSp.unsortedKey(subjectId, blockId, blockPoint == null ? "" : blockPoint.getKey()));
        pointListRecyclerView = (RecyclerView) rootView.findViewById(R.id.point_list_recycler_view);
        showUnSortedSwitch = (SwitchButton) rootView.findViewById(R.id.showUnSortedPointCB);
        // The picked-values grid is 10 columns in landscape or on a large screen, and 6 otherwise.
        int spanCount = 10;
        boolean isLandscape = CommonSp.isYueJuanLandscape() || YjApp.getInstance().isLargeScreen();
        if (!isLandscape) {
            spanCount = 6;
        }
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), spanCount);
        pointListRecyclerView.setLayoutManager(layoutManager);
        pointListAdapter = new SettingPointListAdapter(getActivity());
        // Tapping a picked value removes it; the position is its place in the picked list.
        pointListAdapter.setOnItemClickListener((SettingPointListAdapter.OnItemClickListener) (position, item) -> {
            removePoint(position);
        });
        showUnSortedSwitch.setChecked(showUnSorted);
        // The switch only updates the field; the value is stored when resetVisibilityFlags saves.
        showUnSortedSwitch.setOnCheckedChangeListener(
                (compoundButton, b) -> {
                    showUnSorted = b;
                }
        );
        pointListRecyclerView.setAdapter(pointListAdapter);
        pointListRl = (RelativeLayout) rootView.findViewById(R.id.point_list_rl);
    }

    /**
     * Relies on onCreate having set subjectId, blockId and blockPoint, which initPointListRecycler
     * uses for its key.
     */
    private void initViews() {
        initStepRecycler();
        initPointRecycler();
        initPointListRecycler();
        rootView.findViewById(R.id.reset_ll).setOnClickListener(this);
    }

    /**
     * Unlike clearSelectionSilently, this uses the adapter's plain clearSelection. Both parallel
     * lists are emptied and the picked-values panel is hidden.
     */
    private void resetSelection() {
        pointAdapter.clearSelection();
        if (selectedPoints != null) {
            selectedPoints.clear();
        }
        if (pointIndexes != null) {
            pointIndexes.clear();
        }
        pointListRl.setVisibility(View.GONE);
    }

    /**
     * Restores normal-mode picks. Saving writes "" when nothing was picked, so an empty string
     * means no saved state. The value texts fill the picked-values grid and the stored positions
     * reselect the matching items in the point strip.
     */
    private void loadSelectedPoints() {
        String point = YueJuanSp.getOneKeyPoint(subjectId, blockId, blockPoint == null ? "" : blockPoint.getKey());
        if (!TextUtils.isEmpty(point)) {
            selectedPoints = JsonUtils.fromJson(point, new TypeToken<List<String>>() {
            }.getType());
            if (selectedPoints != null) {
                pointListAdapter.setItems(selectedPoints);
                if (pointListRl.getVisibility() != View.VISIBLE) {
                    pointListRl.setVisibility(View.VISIBLE);
                }
            }
        }
        String indexes = YueJuanSp.getSmartPosition(subjectId, blockId, blockPoint == null ? "" : blockPoint.getKey());
        if (!TextUtils.isEmpty(indexes)) {
            pointIndexes = JsonUtils.fromJson(indexes, new TypeToken<List<Integer>>() {
            }.getType());
            if (pointIndexes != null) {
                pointAdapter.selectPositions(pointIndexes);
            }
        }
    }

    /**
     * Same as loadSelectedPoints but reads the specific-step keys.
     */
    private void loadSpecificSelectedPoints() {
        String point = YueJuanSp.getSpecificStepsPoint(subjectId, blockId, blockPoint == null ? "" : blockPoint.getKey());
        if (!TextUtils.isEmpty(point)) {
            selectedPoints = JsonUtils.fromJson(point, new TypeToken<List<String>>() {
            }.getType());
            if (selectedPoints != null) {
                pointListAdapter.setItems(selectedPoints);
                if (pointListRl.getVisibility() != View.VISIBLE) {
                    pointListRl.setVisibility(View.VISIBLE);
                }
            }
        }
        String indexes = YueJuanSp.getSpecificStepsPosition(subjectId, blockId, blockPoint == null ? "" : blockPoint.getKey());
        if (!TextUtils.isEmpty(indexes)) {
            pointIndexes = JsonUtils.fromJson(indexes, new TypeToken<List<Integer>>() {
            }.getType());
            if (pointIndexes != null) {
                pointAdapter.selectPositions(pointIndexes);
            }
        }
    }

    /**
     * All specific steps are selected and locked, and the value list is rebuilt from them.
     */
    private void resetSpecificSteps() {
        stepAdapter.lock();
        stepAdapter.selectAll();
        refreshSpecificPointValues();
    }

    /**
     * With a free step, the saved step text is reused and its index is looked up in stepValues.
     * For example, "2.5" builds values with step 2.5 and selects index 7. With nothing saved the
     * step is "1" at index 0. A fixed step is the only choice, so index 0 is selected.
     */
    private void loadStep() {
        if (scoreStep == 0) {
            String step = YueJuanSp.getText(YueJuanSp.stepKey(subjectId, blockId, blockPoint == null ? "" : blockPoint.getKey()));
            if (TextUtils.isEmpty(step)) {
                currentStep = "1";
                buildPointValues(1);
                stepAdapter.selectItem(0);
            } else {
                currentStep = step;
                buildPointValues(Float.parseFloat(step));
                stepAdapter.selectItem(stepValues.indexOf(step));
            }
        } else {
            currentStep = CommonUtils.formatScore(scoreStep, 1);
            buildPointValues(scoreStep);
            stepAdapter.selectItem(0);
        }
    }

    /**
     * Only steps 0.5 and 1 to 5 map to an event; any other step text leaves eventId empty and
     * nothing is reported.
     */
    private void logStepEvent() {
        String eventId = "";
        switch (currentStep) {
            case "0.5":
                eventId = "yj_cygf_B0d5qd";
                break;
            case "1":
                eventId = "yj_cygf_B1qd";
                break;
            case "2":
                eventId = "yj_cygf_B2qd";
                break;
            case "3":
                eventId = "yj_cygf_B3qd";
                break;
            case "4":
                eventId = "yj_cygf_B4qd";
                break;
            case "5":
                eventId = "yj_cygf_B5qd";
                break;
        }
        if (!TextUtils.isEmpty(eventId) && getActivity() != null) {
            EventUtils.reportEvent(getActivity(), eventId);
        }

    }

    /**
     * The argument keys must match those read in onCreate; the block is passed as a Serializable.
     */
    public static OneKeyScoreSettingFragment newInstance(long subjectId, long blockId, BlockInfoPoint point) {
        OneKeyScoreSettingFragment fragment = new OneKeyScoreSettingFragment();
        Bundle args = new Bundle();
        args.putLong("subjectId", subjectId);
        args.putLong("blockId", blockId);
        args.putSerializable("point", point);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Values run from 0 up in multiples of step. If score is an exact multiple, the last multiple
     * is the score. For score 10 and step 2.5 the values are 0, 2.5, 5, 7.5, 10. Otherwise the
     * full score is added after the highest multiple: score 10 and step 3 give 0, 3, 6, 9, 10. A
     * score of 0 gives just "0".
     */
    private void buildPointValues(float step) {
        if (pointValues == null) {
            pointValues = new ArrayList<>();
        } else {
            pointValues.clear();
        }
        if (score % step == 0) {
            int s = (int) (score / step);
            for (int i = 0; i <= s; i++) {
                pointValues.add(CommonUtils.formatScore(i * step, 1));
            }
        } else {
            int max = (int) Math.floor(score / step);
            for (int i = 0; i <= max; i++) {
                pointValues.add(CommonUtils.formatScore(i * step, 1));
            }
            pointValues.add(CommonUtils.formatScore(score));
        }
        pointAdapter.clearSelectionSilently();
        pointAdapter.setItems(pointValues);
    }

    /**
     * The position refers to the picked list, and the point-strip position is read from
     * pointIndexes at the same position before removal. If either list ends up empty, both are
     * cleared and the panel is hidden so they stay in step.
     */
    private void removePoint(int position) {
        if (selectedPoints == null || pointIndexes == null) {
            return;
        }
        if (position < selectedPoints.size()) {
            selectedPoints.remove(position);
            pointListAdapter.removeItem(position);
        }
        if (position < pointIndexes.size()) {
            int pointIndex = pointIndexes.get(position);
            pointAdapter.deselectItem(pointIndex);
            pointIndexes.remove(position);
        }
        if (selectedPoints.size() == 0 || pointIndexes.size() == 0) {
            selectedPoints.clear();
            pointIndexes.clear();
            pointListRl.setVisibility(View.GONE);
        }
    }

    /**
     * Saves and closes. The result list is built first, then stored together with the picks and
     * positions under either the specific-step keys or the normal keys (normal mode also stores
     * the step). Empty picks are stored as "" so the load methods skip them.
     */
    public void resetVisibilityFlags() {
        collectResultPoints();
        if (specificMode) {
            YueJuanSp.saveValue(YueJuanSp.specificStepsSettingKey(subjectId, blockId, blockPoint == null ? "" : blockPoint.getKey()), JsonUtils.toJson(resultPoints));
            YueJuanSp.saveScoreMode(subjectId, blockId, blockPoint == null ? "" : blockPoint.getKey(), 1001);
            YueJuanSp.saveSpecificStepsPosition(subjectId, blockId, blockPoint == null ? "" : blockPoint.getKey(), pointIndexes == null || pointIndexes.size() == 0 ? "" : JsonUtils.toJson(pointIndexes));
            YueJuanSp.saveSpecificStepsPoint(subjectId, blockId, blockPoint == null ? "" : blockPoint.getKey(), selectedPoints == null || selectedPoints.size() == 0 ? "" : JsonUtils.toJson(selectedPoints));
        } else {
            YueJuanSp.saveStringValue(YueJuanSp.scoreKey(subjectId, blockId, blockPoint == null ? "" : blockPoint.getKey()), JsonUtils.toJson(resultPoints));
            YueJuanSp.saveText(YueJuanSp.stepKey(subjectId, blockId, blockPoint == null ? "" : blockPoint.getKey()), currentStep);
            YueJuanSp.saveScoreMode(subjectId, blockId, blockPoint == null ? "" : blockPoint.getKey(), 1001);
            YueJuanSp.saveSmartPosition(subjectId, blockId, blockPoint == null ? "" : blockPoint.getKey(), pointIndexes == null || pointIndexes.size() == 0 ? "" : JsonUtils.toJson(pointIndexes));
            YueJuanSp.saveOneKeyPoint(subjectId, blockId, blockPoint == null ? "" : blockPoint.getKey(), selectedPoints == null || selectedPoints.size() == 0 ? "" : JsonUtils.toJson(selectedPoints));
        }
        // Applies to both modes and feeds the default read in initPointListRecycler.
        YueJuanSp.saveFlagValue(YueJuanSp.unsortedKey(subjectId, blockId, blockPoint == null ? "" : blockPoint.getKey()), showUnSorted);
        // The score mode is also stored under an empty block key, besides the per-block save
        // above.
        YueJuanSp.saveScoreMode(subjectId, blockId, "", 1001);
        logStepEvent();
        // The host must be a SettingPointActivity or this cast throws.
        SettingPointActivity activity = (SettingPointActivity) getActivity();
        if (activity != null) {
            activity.saveAndFinish(resultPoints, 1001);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            subjectId = args.getLong("subjectId");
            blockId = args.getLong("blockId");
            blockPoint = (BlockInfoPoint) args.getSerializable("point");
        }
        // Without a block, specificSteps stays null and specific mode stays off.
        if (blockPoint != null) {
            specificSteps = blockPoint.getSpecificSteps();
            specificMode = specificSteps != null && specificSteps.length > 0;
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NotNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The inflated view is kept and reused, so wiring and loading happen only on the first
        // call and the picks survive view recreation.
        if (rootView == null) {
            // The same landscape or large-screen test as the grid column count picks the layout.
            boolean isLandscape = CommonSp.isYueJuanLandscape() || YjApp.getInstance().isLargeScreen();
            rootView = inflater.inflate(isLandscape ? R.layout.fragment_one_key_score_setting : R.layout.fragment_portrait_one_key_score_setting, container, false);
            initViews();
            updateViews();
        }
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops any value-list rebuild still queued by onStepClick.
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * The step highlight and currentStep change at once. The rebuild is posted, so it runs after
     * this callback returns. It also clears the picks, because their positions referred to the old
     * value list.
     */
    @Override
    public void onStepClick(int position, String item) {
        stepAdapter.selectItem(position);
        currentStep = item;
        handler.post(() -> {
            buildPointValues(Float.parseFloat(item));
            resetSelection();
        });
    }

    /**
     * A value that is already picked is ignored, so duplicates cannot enter either list. The lists
     * are created on the first pick and grow in click order, which becomes the order of the saved
     * result.
     */
    @Override
    public void onPointClick(int position, String item) {
        if (selectedPoints == null) {
            selectedPoints = new ArrayList<>();
        }
        if (pointIndexes == null) {
            pointIndexes = new ArrayList<>();
        }
        if (selectedPoints.contains(item)) {
            return;
        }
        pointAdapter.selectItem(position);
        if (pointListRl.getVisibility() != View.VISIBLE) {
            pointListRl.setVisibility(View.VISIBLE);
        }
        selectedPoints.add(item);
        pointIndexes.add(position);
        pointListAdapter.setItems(selectedPoints);
    }

    /**
     * Reset only clears the picks on screen; nothing is stored until resetVisibilityFlags runs.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.reset_ll) {
            resetSelection();
        }
    }
}
