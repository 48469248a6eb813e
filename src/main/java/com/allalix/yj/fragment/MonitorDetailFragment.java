/*
 * Shows quality statistics for one block, taken from the subject and block ids in the arguments,
 * with an optional school filter and two tabs of detail rows. On first visibility it starts the
 * refresh layout, whose listener calls the presenter; the result comes back through
 * showMonitorBlockQuality, which splits the details into normal and final lists and redraws the
 * scores and the active tab. Each tab owns one child fragment. A child is created on first use and
 * later reused through hide/show and showDetails. The school list is taken from this fragment,
 * then from the host activity, and otherwise loaded through a presenter that answers in
 * showSchoolList.
 */
package com.allalix.yj.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.allalix.common.base.BaseFragment;
import com.allalix.common.utils.DialogUtil;
import com.allalix.common.view.dialog.YxBottomDialog;
import com.allalix.hfs.cache.sharepreference.CommonSp;
import com.allalix.hfs.cache.sharepreference.YueJuanSp;
import com.allalix.hfs.repositories.YxHttpResult;
import com.allalix.hfs.repositories.yuejuan.entities.MonitorBlockQuality;
import com.allalix.hfs.repositories.yuejuan.entities.School;
import com.allalix.utils.CommonUtils;
import com.allalix.yj.R;
import com.allalix.yj.activity.MonitorDetailActivity;
import com.allalix.yj.adapter.MonitorSchoolListAdapter;
import com.allalix.yj.mvp.contract.MonitorDetailContact;
import com.allalix.yj.mvp.contract.MonitorSchoolContact;
import com.allalix.yj.mvp.presenter.MonitorDetailPresenter;
import com.allalix.yj.mvp.presenter.MonitorSchoolPresenter;

import java.util.ArrayList;
import java.util.List;

public class MonitorDetailFragment extends BaseFragment implements
        MonitorDetailContact.View, View.OnClickListener,
        MonitorSchoolContact.View {
    /**
     * Tab ids stored in tabMode: TAB_NORMAL selects normalDetails and topFragment, TAB_FINAL
     * selects finalDetails and bottomFragment.
     */
    private static final int TAB_NORMAL = 1;
    private static final int TAB_FINAL = 2;

    private View rootView;
    private TextView totalScoreTv;
    private TextView avgScoreTv;
    private RelativeLayout choseSchoolRl;
    private TextView schoolNameTv;
    private TextView normalTv;
    private ImageView normalIv;
    private TextView finalTv;
    private ImageView finalIv;
    /**
     * Survives reloads, so updateUi redraws whichever tab the user last picked.
     */
    private int tabMode = TAB_NORMAL;
    private SmartRefreshLayout refreshLayout;
    private YxBottomDialog schoolDialog;
    private MonitorSchoolListAdapter schoolAdapter;
    private boolean showSchool;
    private Handler handler;
    /**
     * Null until a list is loaded or borrowed from the activity; selectedSchool null means all
     * schools, sent as -1 by requestData.
     */
    private List<School> schools;
    private School selectedSchool;
    /**
     * Starts at 0 and becomes -1 once the checked row is unchecked; the dialog's sure button reads
     * that -1 as no choice.
     */
    private int selectedIndex = 0;
    private long subjectId;
    private long blockId;
    private int markMode;
    /**
     * Copied from the block's entire entry in updateUi, but passed to a child fragment only when
     * that child is first created.
     */
    private boolean sample = false;
    private boolean quality = false;
    /**
     * Both children sit in the same container and are toggled with hide/show instead of being
     * replaced.
     */
    private MonitorDetailBaseFragment topFragment;
    private MonitorDetailBaseFragment bottomFragment;
    private MonitorDetailPresenter detailPresenter;
    private MonitorSchoolPresenter schoolPresenter;
    private MonitorBlockQuality blockQuality;
    /**
     * Cleared and refilled in place by resetVisibilityFlags rather than reassigned.
     */
    private List<MonitorBlockQuality.QualityDetail> normalDetails;
    private List<MonitorBlockQuality.QualityDetail> finalDetails;


    /**
     * Splits blockQuality's details by isFinal, keeping their order; for example [A final, B, C
     * final] gives finalDetails [A, C] and normalDetails [B]. Both lists are emptied first, so a
     * null block or an empty detail list leaves both tabs with no rows instead of stale ones.
     */
    private void resetVisibilityFlags() {
        if (normalDetails == null) {
            normalDetails = new ArrayList<>();
        } else {
            normalDetails.clear();
        }
        if (finalDetails == null) {
            finalDetails = new ArrayList<>();
        } else {
            finalDetails.clear();
        }
        if (blockQuality == null) {
            return;
        }
        List<MonitorBlockQuality.QualityDetail> details = blockQuality.getDetail();
        if (details == null || details.size() == 0) {
            return;
        }
        for (int i = 0; i < details.size(); i++) {
            MonitorBlockQuality.QualityDetail detail = details.get(i);
            if (detail.isFinal()) {
                finalDetails.add(detail);
            } else {
                normalDetails.add(detail);
            }
        }

    }

    /**
     * Looks for schools in this order: this fragment's field, the host activity's cache, then a
     * network load. Only the first two open the dialog at once. The cast requires the host to be a
     * MonitorDetailActivity.
     */
    private void chooseSchool() {
        if (schools != null) {
            showSchoolDialog();
        } else {
            List<School> cacheSchools = ((MonitorDetailActivity) getActivity()).getSchools();
            if (cacheSchools == null) {
                if (schoolPresenter == null) {
                    schoolPresenter = new MonitorSchoolPresenter(this);
                }
                // Asynchronous: the dialog opens later from showSchoolList, or showSchoolError
                // shows a toast.
                schoolPresenter.loadMonitorSchoolList(YueJuanSp.getSchoolId());
            } else {
                schools = cacheSchools;
                showSchoolDialog();
            }
        }
    }

    private void refreshData() {
        // Fires the OnRefreshListener set in initViews, so the spinner and requestData start
        // together.
        refreshLayout.autoRefresh();
    }

    private void initViews() {
        totalScoreTv = rootView.findViewById(R.id.total_score_tv);
        avgScoreTv = rootView.findViewById(R.id.avg_score_tv);
        choseSchoolRl = rootView.findViewById(R.id.chose_school_rl);
        schoolNameTv = rootView.findViewById(R.id.school_name_tv);
        schoolNameTv.setOnClickListener(this);
        normalTv = rootView.findViewById(R.id.normal_tv);
        normalIv = rootView.findViewById(R.id.normal_iv);
        finalTv = rootView.findViewById(R.id.final_tv);
        finalIv = rootView.findViewById(R.id.final_iv);
        rootView.findViewById(R.id.normal_ll).setOnClickListener(this);
        RelativeLayout finalLayout = rootView.findViewById(R.id.final_ll);
        finalLayout.setOnClickListener(this);
        rootView.findViewById(R.id.testMarkIv).setVisibility(CommonSp.isTestMark() ? View.VISIBLE : View.GONE);
        refreshLayout = rootView.findViewById(R.id.smart_refresh_layout);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                requestData();
            }
        });
        // The school row appears only when the caller asked for it, starting with the all-schools
        // label.
        if (showSchool) {
            choseSchoolRl.setVisibility(View.VISIBLE);
            schoolNameTv.setText("全部");
        } else {
            choseSchoolRl.setVisibility(View.GONE);
        }
        // Mark modes 0 and 4 leave the normal tab unmarked and hide the final tab with INVISIBLE,
        // which keeps its space in the row.
        if (markMode == 0 || markMode == 4) {
            finalLayout.setVisibility(View.INVISIBLE);
            normalIv.setVisibility(View.INVISIBLE);
            normalTv.setTextColor(getResources().getColor(R.color.b25));
        } else {
            finalLayout.setVisibility(View.VISIBLE);
            normalIv.setVisibility(View.VISIBLE);
            normalTv.setTextColor(getResources().getColor(R.color.b24));
        }
    }

    /**
     * Creates the presenter on first use. Without a selected school it sends -1 as the school id.
     */
    private void requestData() {
        if (detailPresenter == null) {
            detailPresenter = new MonitorDetailPresenter(this);
        }
        detailPresenter
                .loadMonitorBlockQuality(subjectId,
                        blockId,
                        selectedSchool == null ? -1 : selectedSchool.getSchoolid());
    }


    private void showFinalTab() {
        finalTv.setTextColor(getResources().getColor(R.color.b24));
        finalIv.setVisibility(View.VISIBLE);
        normalTv.setTextColor(getResources().getColor(R.color.b25));
        normalIv.setVisibility(View.INVISIBLE);
    }

    /**
     * Only mark mode 0 dims the normal tab here; the other modes show its indicator.
     */
    private void showNormalTab() {
        finalTv.setTextColor(getResources().getColor(R.color.b25));
        finalIv.setVisibility(View.INVISIBLE);
        if (markMode == 0) {
            normalIv.setVisibility(View.INVISIBLE);
            normalTv.setTextColor(getResources().getColor(R.color.b25));
        } else {
            normalIv.setVisibility(View.VISIBLE);
            normalTv.setTextColor(getResources().getColor(R.color.b24));
        }
    }

    /**
     * Hides both children, then adds bottomFragment on first use or gives the existing one the
     * fresh finalDetails; it is always a normal fragment with sample off.
     */
    private void showFinalFragment() {
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        hideFragments(transaction);
        if (bottomFragment == null) {
            bottomFragment = MonitorDetailNormalFragment.newInstance(finalDetails, false);
            transaction.add(R.id.fragment_container_ll, bottomFragment);
        } else {
            bottomFragment.showDetails(finalDetails);
            transaction.show(bottomFragment);
        }
        transaction.commit();
    }

    private void showNormalFragment() {
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        hideFragments(transaction);
        if (topFragment == null) {
            // Mark modes 1 to 4 use the YouXiaoDu fragment, with flags for mode 3 and mode 4; any
            // other mode uses the normal fragment. sample and quality count only here, since later
            // reloads go through showDetails.
            if (markMode == 2 || markMode == 1 ||
                    markMode == 3 || markMode == 4) {
                topFragment = MonitorDetailYouXiaoDuFragment.newInstance(
                        normalDetails,
                        markMode == 3,
                        markMode == 4,
                        sample, quality);
            } else {
                topFragment = MonitorDetailNormalFragment.newInstance(normalDetails, sample);
            }
            transaction.add(R.id.fragment_container_ll, topFragment);
        } else {
            topFragment.showDetails(normalDetails);
            transaction.show(topFragment);
        }
        transaction.commit();
    }

    /**
     * Scores are set only when data exists. When blockQuality is set, getEntire() must not return
     * null. The tab is redrawn even without data.
     */
    private void updateUi() {
        if (blockQuality != null) {
            MonitorBlockQuality.ScoreEntry entire = blockQuality.getEntire();
            totalScoreTv.setText(CommonUtils.formatScore(entire.getTotalScore()));
            avgScoreTv.setText(CommonUtils.formatScore(entire.getAvgScore()));
            sample = entire.isSample();
            quality = entire.isQuality();
        }
        if (tabMode == TAB_NORMAL) {
            showNormalTab();
            showNormalFragment();
        } else {
            showFinalTab();
            showFinalFragment();
        }

    }

    /**
     * The first call selects the first school by default, so schools must not be empty then. The
     * dialog is built once. Later calls just show it again and re-check selectedIndex.
     */
    private void showSchoolDialog() {
        if (selectedIndex == 0 && selectedSchool == null) {
            selectedSchool = schools.get(0);
        }
        if (schoolDialog == null) {
            schoolAdapter = new MonitorSchoolListAdapter(getActivity());
            schoolAdapter.setSchools(schools);
            schoolAdapter.setOnItemCheckedListener(new MonitorSchoolListAdapter.OnItemCheckedListener() {
                @Override
                public void onItemChecked(final int position, boolean isChecked) {
                    // Ignores positions outside the current list.
                    if (position >= 0 && position < schools.size()) {
                        if (isChecked) {
                            selectedSchool = schools.get(position);

                            selectedIndex = position;
                            if (handler == null) {
                                handler = new Handler();
                            }
                            // Handler.post defers selectItem on the adapter until this check
                            // callback has returned.
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    schoolAdapter.selectItem(position);
                                }
                            });

                        } else {
                            // Unchecking the chosen row clears the choice; unchecking any other
                            // row changes nothing.
                            if (position == selectedIndex) {
                                selectedSchool = null;
                                selectedIndex = -1;
                            }

                        }
                    }
                }
            });
            schoolDialog = DialogUtil.createBottomListDialog(
                    getActivity(),
                    schoolAdapter,
                    new DialogUtil.OnBottomClickListener() {
                        @Override
                        public void onCloseClick() {
                            schoolDialog.dismiss();
                        }

                        @Override
                        public void onSureClick() {
                            // With no choice it only shows a toast. Otherwise it reloads with the
                            // school id and closes; the name label changes only when data arrives.
                            // This path does not start the spinner and needs detailPresenter to
                            // exist already.
                            if (selectedSchool == null && selectedIndex == -1) {
                                showToast("请选择学校~");
                            } else if (selectedSchool != null) {
                                detailPresenter.loadMonitorBlockQuality(subjectId,
                                        blockId,
                                        selectedSchool.getSchoolid());
                                schoolDialog.dismiss();
                            }
                        }
                    }, "选择学校"
            ).create();
            schoolDialog.getContentView().setBackgroundResource(R.color.transparent);
            schoolDialog.show();
        } else if (!schoolDialog.isShowing()) {
            schoolDialog.show();
            // Restores the check mark to selectedIndex, which may be -1.
            schoolAdapter.selectItem(selectedIndex);
        }

    }

    @Override
    public void showMonitorDetailError(YxHttpResult result) {
        // Finishes only an active refresh, because loads started from the school dialog never
        // start one.
        if (refreshLayout.getState() == RefreshState.Refreshing) {
            refreshLayout.finishRefresh();
        }
        showToast(result.getMessage());
    }


    @Override
    public void onClick(View v) {
        // Tab clicks set tabMode before redrawing, so later reloads stay on the same tab.
        int id = v.getId();
        if (id == R.id.school_name_tv) {
            chooseSchool();
        } else if (id == R.id.final_ll) {
            tabMode = TAB_FINAL;
            showFinalTab();
            showFinalFragment();
        } else if (id == R.id.normal_ll) {
            tabMode = TAB_NORMAL;
            showNormalTab();
            showNormalFragment();
        }
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Expects the bundle built by newInstance; keys that are missing read as 0 or false.
        Bundle arguments = getArguments();
        subjectId = arguments.getLong("subjectId");
        blockId = arguments.getLong("blockId");
        showSchool = arguments.getBoolean("showSchool");
        markMode = arguments.getInt("markMode");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view is inflated once and kept, so initViews runs only once even if the view is
        // requested again.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_monitor_detail, container, false);
            initViews();
        }
        return rootView;
    }


    @Override
    public void showSchoolList(List<School> schools) {
        this.schools = schools;
        showSchoolDialog();
    }


    /**
     * The first time the fragment becomes visible it loads data if none is held yet, or only
     * redraws if it already has some.
     */
    @Override
    protected void onFragmentFirstVisible() {
        super.onFragmentFirstVisible();
        if (blockQuality == null) {
            refreshData();
        } else {
            updateUi();
        }

    }

    @Override
    public void showSchoolError(YxHttpResult result) {
        showToast(result.getMessage());
    }

    /**
     * Hides each child that exists, before the caller adds or shows the one for the selected tab.
     */
    private void hideFragments(FragmentTransaction transaction) {
        if (transaction == null) {
            return;
        }
        if (topFragment != null) {
            transaction.hide(topFragment);
        }
        if (bottomFragment != null) {
            transaction.hide(bottomFragment);
        }
    }

    /**
     * The keys must match those read in onCreate.
     */
    public static MonitorDetailFragment newInstance(long subjectId, long blockId, boolean showSchool, int markMode) {
        MonitorDetailFragment fragment = new MonitorDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putLong("subjectId", subjectId);
        bundle.putLong("blockId", blockId);
        bundle.putBoolean("showSchool", showSchool);
        bundle.putInt("markMode", markMode);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Order matters: store the result, stop the spinner, split the details, then updateUi, which
     * reads the split lists. The school label is updated only after a successful load.
     */
    @Override
    public void showMonitorBlockQuality(MonitorBlockQuality blockQuality) {
        this.blockQuality = blockQuality;
        if (refreshLayout.getState() == RefreshState.Refreshing) {
            refreshLayout.finishRefresh();
        }
        resetVisibilityFlags();
        updateUi();
        if (selectedSchool != null) {
            schoolNameTv.setText(selectedSchool.getName());
        }
    }


}
