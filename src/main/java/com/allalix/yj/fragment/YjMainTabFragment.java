/*
 * Shows one of two child fragments, exam or homework, in a single container, switching with
 * hide/show in the child fragment manager so each child is created and added only once. Header
 * clicks go to selectExam or selectHomework, which return early when that tab's icon is already
 * visible, then recolor the labels, swap the icons and call switchTab. currentFragment tracks the
 * child last shown; onFragmentVisible forwards visibility to it. On recreation, restored children
 * are reused and hidden before the default tab is shown.
 */
package com.allalix.yj.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.res.ResourcesCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.allalix.common.base.BaseFragment;
import com.allalix.utils.LogUtils;
import com.allalix.yj.R;

/**
 * 阅卷主页
 */
@Route(path = "/yuejuan/fragment/YjTabMainFragment")
public class YjMainTabFragment extends BaseFragment implements View.OnClickListener {

    public static final int TAB_EXAM = 1;
    public static final int TAB_HOMEWORK = 2;

    private int currentTab;
    private View rootView;
    private ExamContainerFragment examFragment;
    private HomeworkContainerFragment homeworkFragment;
    /**
     * Child last shown by switchTab; the next switch hides it first.
     */
    private Fragment currentFragment;
    private TextView homeworkTextView;
    private ImageView homeworkIconView;
    private ImageView examIconView;
    private TextView examTextView;
    private View fragmentContainer;

    private void selectExam() {
        //假如已经是默认tab --> return
        if (examIconView.getVisibility() == View.VISIBLE) return;

        // The chosen tab's label gets b24 and the other b33; selectHomework mirrors this.
        homeworkTextView.setTextColor(ResourcesCompat.getColor(getResources(), R.color.b33, null));
        examTextView.setTextColor(ResourcesCompat.getColor(getResources(), R.color.b24, null));

        homeworkIconView.setVisibility(View.GONE);
        examIconView.setVisibility(View.VISIBLE);

        currentTab = TAB_EXAM;
        switchTab(TAB_EXAM);
    }

    private void selectHomework() {
        //假如已经是当前tab --> return
        if (homeworkIconView.getVisibility() == View.VISIBLE) return;

        homeworkTextView.setTextColor(ResourcesCompat.getColor(getResources(), R.color.b24, null));
        examTextView.setTextColor(ResourcesCompat.getColor(getResources(), R.color.b33, null));

        examIconView.setVisibility(View.GONE);
        homeworkIconView.setVisibility(View.VISIBLE);

        currentTab = TAB_HOMEWORK;
        switchTab(TAB_HOMEWORK);
    }


    /**
     * Switches only the fragment; header colors and icons keep what the layout defines, and the
     * select methods later read the icon visibility to decide whether to act.
     */
    private void selectDefaultTab() {
        switchTab(TAB_EXAM);
    }

    private void initViews() {
        rootView.findViewById(R.id.yj_exam_fl).setOnClickListener(this);
        rootView.findViewById(R.id.yj_homework_fl).setOnClickListener(this);

        examIconView = rootView.findViewById(R.id.yj_exam_iv);
        examTextView = rootView.findViewById(R.id.yj_exam_tv);
        homeworkIconView = rootView.findViewById(R.id.yj_homework_iv);
        homeworkTextView = rootView.findViewById(R.id.yj_homework_tv);
        fragmentContainer = rootView.findViewById(R.id.fragment_container);
    }

    public static YjMainTabFragment newInstance() {
        return new YjMainTabFragment();
    }

    /**
     * Example: exam shown, then TAB_HOMEWORK: exam is hidden and homework is added on first use,
     * shown on later switches. An unknown tab value still hides the current child and leaves
     * currentFragment unchanged.
     */
    private void switchTab(int tab) {
        FragmentManager fragmentManager = getChildFragmentManager();
        FragmentTransaction ft = fragmentManager.beginTransaction();

        if (currentFragment != null) {
            ft.hide(currentFragment);
        }

        Fragment targetFragment = null;

        //准备要显示的fragment
        if (tab == TAB_EXAM) {
            if (examFragment == null) {
                examFragment = ExamContainerFragment.Companion.newInstance();
            }
            targetFragment = examFragment;
        } else if (tab == TAB_HOMEWORK) {
            if (homeworkFragment == null) {
                homeworkFragment = HomeworkContainerFragment.Companion.newInstance();
            }
            targetFragment = homeworkFragment;
        }

        //显示目标fragment
        if (targetFragment != null) {
            if (targetFragment.isAdded()) {
                ft.show(targetFragment);
            } else {
                ft.add(R.id.fragment_container, targetFragment);
            }

            currentFragment = targetFragment;
        }

        // Commit is asynchronous; the hide and show take effect when the manager runs the
        // transaction.
        ft.commit();

    }

    /**
     * Forwarded only when the current child is a BaseFragment, since forceFragmentVisible is
     * defined there.
     */
    @Override
    protected void onFragmentVisible() {
        super.onFragmentVisible();
        LogUtils.verbose("YjMainTabFragment onFragmentVisible: "+(currentFragment != null ? currentFragment.getClass().getSimpleName() : "null"));
        if(currentFragment != null && currentFragment instanceof BaseFragment) {
            LogUtils.verbose("YjMainTabFragment calling forceFragmentVisible");
            ((BaseFragment)currentFragment).forceFragmentVisible();
        }

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.yj_exam_fl) {
            selectExam();
        } else if (id == R.id.yj_homework_fl) {
            selectHomework();
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_yj_main_tab, container, false);
            initViews();
            // Restored children are already in the child manager; reusing them avoids adding
            // second copies, and hiding all lets switchTab show just one. currentFragment is still
            // null here, so switchTab hides nothing itself.
            if (savedInstanceState != null) {
                //复用恢复的子fragment并先隐藏
                FragmentTransaction ft = getChildFragmentManager().beginTransaction();
                for (Fragment f : getChildFragmentManager().getFragments()) {
                    if (f == null) continue;
                    if (f instanceof ExamContainerFragment) {
                        examFragment = (ExamContainerFragment) f;
                    } else if (f instanceof HomeworkContainerFragment) {
                        homeworkFragment = (HomeworkContainerFragment) f;
                    }
                    ft.hide(f);
                }
                ft.commit();
            }
            selectDefaultTab();
            // Matches TAB_EXAM, the tab selectDefaultTab just showed.
            currentTab = 1;


        }
        return rootView;
    }
}
