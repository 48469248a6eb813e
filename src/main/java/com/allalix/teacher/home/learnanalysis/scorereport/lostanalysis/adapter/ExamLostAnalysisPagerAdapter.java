/*
 * Supplies one lost-analysis subject fragment per paper brief to a ViewPager and titles each tab
 * with that paper's subject. The exam id and sample flag are fixed at construction and passed to
 * every page. The paper list arrives later through setPaperBriefs, and until then getCount reports
 * zero pages.
 */
package com.allalix.teacher.home.learnanalysis.scorereport.lostanalysis.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.allalix.hfs.yxrequest.teacher.entity.exam.entity.PaperBrief;
import com.allalix.teacher.home.learnanalysis.scorereport.lostanalysis.fragment.ExamLostAnalysisSubjectFragment;

import java.util.List;

public class ExamLostAnalysisPagerAdapter extends FragmentPagerAdapter {

    private List<PaperBrief> paperBriefs;
    private String examId;
    private boolean isSample;

    public ExamLostAnalysisPagerAdapter(FragmentManager fm, String examId, boolean isSample) {
        super(fm);
        this.examId = examId;
        this.isSample = isSample;
    }

    /**
     * Replacing the list and notifying makes the pager query getCount again and, through
     * getItemPosition, re-place every page.
     */
    public void setPaperBriefs(List<PaperBrief> paperBriefs) {
        this.paperBriefs = paperBriefs;
        notifyDataSetChanged();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        if (paperBriefs == null || paperBriefs.size() == 0) {
            return "";
        } else {
            return paperBriefs.get(position).getSubject();
        }
    }

    @Override
    public Fragment getItem(int position) {
        if (paperBriefs == null || paperBriefs.size() == 0) {
            return null;
        }
        return ExamLostAnalysisSubjectFragment.create(examId, paperBriefs.get(position).getPaperId(),
                paperBriefs.get(position).getSubject(), isSample);
    }

    @Override
    public int getCount() {
        return (paperBriefs == null || paperBriefs.size() == 0) ? 0 : paperBriefs.size();
    }

    /**
     * POSITION_NONE marks every existing page as gone on each data change, so no page keeps its
     * old position after the list is replaced.
     */
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }
}
