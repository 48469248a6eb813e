/*
 * Supplies a ViewPager with one YueJuanFragment per page, each built from the task, exam, question
 * type, source and flag settings given to the constructor. Callers set the page count, and
 * optionally the single-page mode, after construction. Each setter calls notifyDataSetChanged so
 * the pager reads getCount again. The pager then calls getItem to build pages and setPrimaryItem
 * to report the page on screen, which getPrimaryFragment hands back to callers.
 */
package com.allalix.yj.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.ViewGroup;

import com.allalix.utils.CommonUtils;
import com.allalix.yj.fragment.YueJuanFragment;

public class TaskPagerAdapter extends FragmentStatePagerAdapter {

    private Context context;
    private String  taskName;
    private long    taskId;
    private long    examId;
    private int     questionType;
    private String  source;
    private int     pageCount;
    /**
     * When true, every page is built with the boolean flag set; when false, only the last page has
     * it cleared.
     */
    private boolean singleMode;
    private YueJuanFragment primaryFragment;
    private boolean quickScoreEnabled;
    private boolean tablet;
    private boolean readOnly;

    public TaskPagerAdapter(FragmentManager fm, Context context, String taskName, long examId, long taskId, int questionType, String source, boolean quickScoreEnabled, boolean readOnly) {
        super(fm);
        this.context = context;
        this.taskName = taskName;
        this.taskId = taskId;
        this.examId = examId;
        this.questionType = questionType;
        this.source = source;
        this.quickScoreEnabled = quickScoreEnabled;
        // Evaluated once here, so every page gets the same tablet flag for the adapter's lifetime.
        this.tablet = CommonUtils.isTablet(context);
        this.readOnly = readOnly;
    }

    public void setPageCountAndMode(int pageCount, boolean singleMode) {
        this.singleMode = singleMode;
        this.pageCount = pageCount;
        notifyDataSetChanged();
    }

    public void setPageCount(int pageCount) {
        this.pageCount = pageCount;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return pageCount;
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        super.setPrimaryItem(container, position, object);
        // Skips the reassignment when the same fragment is reported again; the field stays null
        // until the pager first sets a primary item.
        if (object != null && primaryFragment != object)
        {
            primaryFragment = (YueJuanFragment) object;
        }
    }

    @Override
    public Fragment getItem(int position) {
        if (singleMode) {
            return YueJuanFragment.newInstance(taskName, examId, taskId, questionType, true, position + 1, source, quickScoreEnabled, tablet, readOnly);
        } else {
            // Example: with pageCount 3 and singleMode false, positions 0 and 1 give pages 1 and 2
            // with the flag true, and position 2 gives page 3 with it false.
            if (position == pageCount - 1) {
                return YueJuanFragment.newInstance(taskName, examId, taskId, questionType, false, position + 1, source, quickScoreEnabled, tablet, readOnly);
            } else {
                return YueJuanFragment.newInstance(taskName, examId, taskId, questionType, true, position + 1, source, quickScoreEnabled, tablet, readOnly);
            }
        }
    }

    public YueJuanFragment getPrimaryFragment() {
        return primaryFragment;
    }
}
