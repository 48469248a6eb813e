/*
 * Lets the user build a list of quick-score step values for one question block, pick some of them,
 * and persist both through YueJuanSp under subjectId, blockId and key. onCreate reads the
 * arguments; onCreateView builds both lists once, then initScores loads the saved step list (or
 * defaults derived from maxScore) and restoreSelection reapplies saved picks. Tapping a step
 * appends its label to selectedPoints and its adapter position to selectedIds, two lists kept
 * index-aligned; tapping a picked chip removes that index from both. saveSettings writes
 * everything back and passes the chosen scores to the host SettingPointActivity.
 */
package com.allalix.yj.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.allalix.common.base.BaseFragment;
import com.allalix.common.umeng.EventUtils;
import com.allalix.hfs.cache.sharepreference.CommonSp;
import com.allalix.hfs.cache.sharepreference.YueJuanSp;
import com.allalix.hfs.utils.JsonUtils;
import com.allalix.utils.CommonUtils;
import com.allalix.utils.ToastUtils;
import com.allalix.yj.R;
import com.allalix.yj.YjApp;
import com.allalix.yj.adapter.QuickScoreStepAdapter;
import com.allalix.yj.adapter.SettingPointListAdapter;
import com.allalix.yj.homepage.SettingPointActivity;
import com.allalix.yj.view.YJCustomDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class QuickScoreFragment extends BaseFragment implements
        QuickScoreStepAdapter.OnItemClickListener, View.OnClickListener {

    private static final String TAG = "QuickScoreFragment";

    private long subjectId;
    private long blockId;
    private String key;
    private RecyclerView stepRecyclerView;
    private QuickScoreStepAdapter stepAdapter;
    /**
     * Labels of the picked steps in tap order; index i here belongs with index i of selectedIds,
     * which removePoint relies on.
     */
    private ArrayList<String> selectedPoints;
    /**
     * Step-list adapter positions of the picked steps, used to deselect them again; positions are
     * only valid for the step list they were taken from.
     */
    private List<Integer> selectedIds;
    /**
     * Built once from maxScore and size in initScores; the restore-default button copies it back
     * into scores.
     */
    private List<String> defaultScores;
    private List<String> scores;
    private SettingPointListAdapter pointAdapter;
    private RecyclerView pointRecyclerView;
    private RelativeLayout pointListLayout;
    /**
     * Upper limit for a newly added step, and the value that decides how many defaults are
     * offered.
     */
    private float maxScore;
    private int size;

    private YJCustomDialog dialog;
    private View rootView;

    /**
     * Needs initViews to have run, since it uses stepAdapter and, through restoreSelection,
     * pointAdapter and pointListLayout. Example: maxScore 2.5 gives "0.5","1","2"; with size 2,
     * "对错" is put in front. A saved step list replaces the defaults entirely.
     */
    private void initScores() {
        if(defaultScores == null) {
            defaultScores = new ArrayList<>();
        }
        if(maxScore >= 3) {
            defaultScores.addAll(Arrays.asList("0.5", "1", "2", "3"));
        } else if(maxScore >= 2) {
            defaultScores.addAll(Arrays.asList("0.5", "1", "2"));
        } else if(maxScore >= 1) {
            defaultScores.addAll(Arrays.asList("0.5", "1"));
        } else {
            defaultScores.add("0.5");
        }
        if(size > 1) {
            defaultScores.add(0, "对错");
        }
        scores = new ArrayList<>();
        String json = YueJuanSp.getQuickScoreStepList(subjectId, blockId,key);
        if(TextUtils.isEmpty(json)) {
            scores.addAll(defaultScores);
        } else {
            // An unparseable saved list yields null and leaves the step list empty rather than
            // falling back to defaults.
            List<String> temp = JsonUtils.fromJson(json, new TypeToken<List<String>>(){}.getType());
            if(temp == null) {
                temp = new ArrayList<>();
            }
            scores.addAll(temp);
        }
        stepAdapter.setData(scores);
        // Runs after setData so the saved positions are applied to the step list just loaded.
        restoreSelection();
    }

    private void initStepList() {
        stepRecyclerView = rootView.findViewById(R.id.step_setting_rv);
        stepAdapter = new QuickScoreStepAdapter(getActivity());
        stepRecyclerView.setLayoutManager(new LinearLayoutManager(getHostContext(), LinearLayoutManager.HORIZONTAL, false));
        stepRecyclerView.setAdapter(stepAdapter);
        stepAdapter.setOnItemClickListener(this);
        rootView.findViewById(R.id.recover_default_ll).setOnClickListener(this);
    }

    private void initPointList() {
        pointRecyclerView = rootView.findViewById(R.id.point_list_recycler_view);
        // Ten columns in landscape or on large screens, six otherwise, matching the layout choice
        // in onCreateView.
        pointRecyclerView.setLayoutManager(new GridLayoutManager(getActivity(),
                CommonSp.isYueJuanLandscape() || YjApp.getInstance().isLargeScreen() ? 10 : 6));
        pointAdapter = new SettingPointListAdapter(getActivity());
        pointAdapter.setOnItemClickListener(new SettingPointListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, String text) {
                removePoint(position);
            }
        });
        pointRecyclerView.setAdapter(pointAdapter);
        pointListLayout = rootView.findViewById(R.id.point_list_rl);
        rootView.findViewById(R.id.reset_ll).setOnClickListener(this);
    }

    private void initViews() {
        initStepList();
        initPointList();
    }

    /**
     * Labels and positions are stored separately; if either value is missing or unparseable, that
     * list keeps its current value (null on first load).
     */
    private void restoreSelection() {
        String json = YueJuanSp.getQuickScorePoint(subjectId, blockId, key);
        if(!TextUtils.isEmpty(json)) {
            selectedPoints = JsonUtils.fromJson(json, new TypeToken<List<String>>(){}.getType());
            if(selectedPoints != null) {
                pointAdapter.setItems(selectedPoints);
                if(pointListLayout.getVisibility() != View.VISIBLE) {
                    pointListLayout.setVisibility(View.VISIBLE);
                }
            }
        }
        json = YueJuanSp.getQuickScorePosition(subjectId, blockId, key);
        if(!TextUtils.isEmpty(json)) {
            selectedIds = JsonUtils.fromJson(json, new TypeToken<List<Integer>>(){}.getType());
            if(selectedIds != null) {
                stepAdapter.selectPositions(selectedIds);
            }
        }
    }


    private void showAddStepDialog() {
        YJCustomDialog.Builder builder = new YJCustomDialog.Builder(getHostContext());
        builder.setTitle("新增步长值");
        View content = LayoutInflater.from(getHostContext()).inflate(R.layout.layout_add_step_score, null);
        EditText et = content.findViewById(R.id.et);
        TextView tv = content.findViewById(R.id.tv);

        SpannableString str = new SpannableString("注：填写0.5的整数倍分数，不要与已有的重复，不要超过满分。");
        str.setSpan(new ForegroundColorSpan(Color.parseColor("#FB293D")), 0, 2, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        tv.setText(str);
        builder.setContentView(content);
        builder.setCancelable(false);
        // On invalid input addScore returns early, so its own dismiss at the end runs only after a
        // value is accepted.
        builder.setPositiveButton("保存", (di, i) -> addScore(et.getText()));
        builder.setNegativeButton("取消", (di, i) -> {
        });
        dialog = builder.create();
        dialog.show();
    }

    /**
     * Checks run in order: empty, non-numeric, not above zero, not a multiple of 0.5, above
     * maxScore, already in the list by string match. Example with maxScore 3: "2.5" passes since
     * 2.5 % 0.5 is 0, "0.3" fails the multiple check, "3.5" fails the maximum.
     */
    private void addScore(Editable editable) {
        if(TextUtils.isEmpty(editable)) {
            showToast("分数应为0.5的整数倍");
            return;
        }
        String text = editable.toString();
        if(!CommonUtils.isNumeric(text)) {
            ToastUtils.showShort(getHostContext(), "请输入数字~");
            return;
        }
        float num = Float.parseFloat(text);
        if(num <= 0) {
            showToast("请输入大于0的数字~");
            return;
        } else if(num % 0.5 != 0) {
            showToast("分数应为0.5的整数倍");
            return;
        } else if(num > maxScore) {
            showToast("分数不能超满分");
            return;
        } else if(scores.contains(text)) {
            showToast("分数不能与已有的重复");
            return;
        }
        if(getActivity() != null) {
            EventUtils.reportEvent(getActivity(), "yj_dfsz_Btjbc");
        }
        scores.add(text);
        // The new value was appended at the end, so sorting is needed to keep the numeric order.
        sortScores();
        stepAdapter.setData(scores);
        // Sorting shifts adapter positions, so saved picks would point at the wrong steps; they
        // are dropped and the chip panel hidden.
        if(selectedPoints != null) {
            selectedPoints.clear();
            pointListLayout.setVisibility(View.GONE);
        }
        if(selectedIds != null) {
            selectedIds.clear();
        }
        if(scores != null && scores.size() > 0) {
            stepRecyclerView.scrollToPosition(scores.size());
        }
        if(dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    // "对错" is not numeric: take it out for sorting and put it back in front
    private void sortScores() {
        boolean flag = false;
        if(scores.contains("对错")) {
            scores.remove("对错");
            flag = true;
        }
        // Every entry other than "对错" must parse as a float here. Example: "2","0.5","1.5" becomes
        // "0.5","1.5","2".
        Collections.sort(scores, (o1, o2) -> Float.compare(Float.parseFloat(o1), Float.parseFloat(o2)));
        if(flag) {
            scores.add(0, "对错");
        }
    }

    /**
     * Lists are created lazily on the first tap. A label already picked is ignored, so each step
     * appears at most once among the chips.
     */
    @Override
    public void onItemClick(String data, int position) {
        if(selectedPoints == null) {
            selectedPoints = new ArrayList<>();
        }
        if(selectedIds == null) {
            selectedIds = new ArrayList<>();
        }
        if(selectedPoints.contains(data)) return;
        stepAdapter.selectItem(position);
        if(pointListLayout.getVisibility() != View.VISIBLE) {
            pointListLayout.setVisibility(View.VISIBLE);
        }
        selectedPoints.add(data);
        selectedIds.add(position);
        pointAdapter.setItems(selectedPoints);
    }

    /**
     * Restore-default rebuilds the steps from defaultScores and drops all picks; reset keeps the
     * current steps and only clears the picks.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.recover_default_ll) {
            if(scores != null) {
                scores.clear();
                scores.addAll(defaultScores);
            }
            stepAdapter.clearSelectionSilently();
            stepAdapter.setData(scores);
            if(selectedIds != null) {
                selectedIds.clear();
            }
            if(selectedPoints != null) {
                selectedPoints.clear();
            }
            pointAdapter.setItems(selectedPoints);
            pointListLayout.setVisibility(View.GONE);
        } else if (id == R.id.reset_ll) {
            stepAdapter.clearSelection();
            if(selectedIds != null) {
                selectedIds.clear();
            }
            if(selectedPoints != null) {
                selectedPoints.clear();
            }
            pointAdapter.setItems(selectedPoints);
            pointListLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onAddClick() {
        showAddStepDialog();
    }

    /**
     * When size is above 1 the key argument is discarded and replaced, so all reads and saves for
     * this block use the replaced key.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if(bundle != null) {
            subjectId = bundle.getLong("subjectId");
            blockId = bundle.getLong("blockId");
            key = bundle.getString("key");
            maxScore = bundle.getFloat("maxScore");
            size = bundle.getInt("size");
            if(size > 1) {
                key = "";
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NotNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // The view is cached so the setup runs only once per instance; initViews must come before
        // initScores.
        if(rootView == null) {
            rootView = inflater.inflate(CommonSp.isYueJuanLandscape() || YjApp.getInstance().isLargeScreen()
                    ? R.layout.fragment_quick_score : R.layout.fragment_portrait_quick_score, container, false);
            initViews();
            initScores();
        }
        return rootView;
    }

    /**
     * key goes in with putSerializable and is read back with getString in onCreate, which works
     * because the value is a String.
     */
    public static QuickScoreFragment newInstance(long subjectId, long blockId, String key, float maxScore, int size) {
        QuickScoreFragment fragment = new QuickScoreFragment();
        Bundle bundle = new Bundle();
        bundle.putLong("subjectId", subjectId);
        bundle.putLong("blockId", blockId);
        bundle.putSerializable("key", key);
        bundle.putFloat("maxScore", maxScore);
        bundle.putInt("size", size);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * position indexes both aligned lists. Example: points "1","2" with ids 3,4; removing 0
     * deselects step 3 and leaves "2" with id 4. If either list empties, both are cleared and the
     * panel is hidden.
     */
    private void removePoint(int position) {
        if(selectedPoints == null || selectedIds == null) return;
        if(position < selectedPoints.size()) {
            selectedPoints.remove(position);
            pointAdapter.removeItem(position);
        }
        if(position < selectedIds.size()) {
            int id = selectedIds.get(position);
            stepAdapter.deselectItem(id);
            selectedIds.remove(position);
        }
        if(selectedPoints.size() == 0 || selectedIds.size() == 0) {
            selectedPoints.clear();
            selectedIds.clear();
            pointListLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Closes a still-open add dialog so it does not outlive the fragment.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * The score list handed back is the picks if any exist, else every step; e.g. no picks and
     * steps "0.5","1" returns both. Mode 1002 is saved and passed to saveAndFinish; empty picks
     * are stored as an empty string. The cast expects the host to be SettingPointActivity.
     */
    public void saveSettings() {
        ArrayList<String> list = new ArrayList<>();
        if(selectedPoints != null && selectedPoints.size() != 0) {
            list.addAll(selectedPoints);
        } else {
            list.addAll(scores);
        }
        YueJuanSp.saveQuickScoreScoreList(subjectId, blockId, key, JsonUtils.toJson(list));
        YueJuanSp.saveQuickScoreStepList(subjectId, blockId, key, JsonUtils.toJson(scores));
        YueJuanSp.saveScoreMode(subjectId, blockId, key, 1002);
        YueJuanSp.saveQuickScorePosition(subjectId, blockId, key, (selectedIds == null || selectedIds.size() == 0) ?
                "" : JsonUtils.toJson(selectedIds));
        YueJuanSp.saveQuickScorePoint(subjectId, blockId, key, (selectedPoints == null || selectedPoints.size() == 0) ?
                "" : JsonUtils.toJson(selectedPoints));
        SettingPointActivity activity = (SettingPointActivity) getActivity();
        if(activity != null) {
            activity.saveAndFinish(list, 1002);
        }
    }
}
