/*
 * Pager adapter over an exam's paper briefs. With one paper, the only page is that paper's
 * fragment, titled with its subject. With more papers, page 0 is the all-subjects page titled 全部
 * and page n shows paper n − 1. Every fragment receives examId and the sample flag.
 */
package com.allalix.teacher.home.learnanalysis.scorereport.rankanalysis;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import com.allalix.hfs.yxrequest.teacher.entity.exam.entity.PaperBrief;
import com.allalix.utils.ListUtils;

import java.util.List;

public class RankAnalysisPagerAdapter extends FragmentPagerAdapter {

    private List<PaperBrief> paperBriefs;
    private String examId;
    private boolean isSample;

    public RankAnalysisPagerAdapter(FragmentManager fm, String examId, boolean isSample) {
        super(fm);
        this.examId = examId;
        this.isSample = isSample;
    }

    /**
     * A null or empty list gives zero pages.
     */
    public void setPaperBriefs(List<PaperBrief> paperBriefs) {
        this.paperBriefs = paperBriefs;
        notifyDataSetChanged();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        if (position == 0) {
            if (getCount() == 1) {
                return paperBriefs.get(position).getSubject();
            } else {
                return "全部";
            }
        }
        // Positions after 0 are shifted by one to skip the 全部 page. For example, 3 papers give 4
        // pages, and position 2 shows the paper at index 1.
        return paperBriefs.get(position - 1).getSubject();
    }

    @Override
    public int getCount() {
        if (ListUtils.isEmpty(paperBriefs)) {
            return 0;
        } else {
            if (paperBriefs.size() == 1) {
                return 1;
            } else {
                return paperBriefs.size() + 1;
            }
        }
    }

    @Override
    public Fragment getItem(int position) {
        if (position == 0) {
            if (getCount() == 1) {// 如果只有一个单科，为 paper fragment
                PaperBrief brief = paperBriefs.get(position);
                return RankAnalysisPaperFragment.newInstance(examId, brief.getPaperId(), isSample);
            } else {// 其他情况下, 为 全部 fragment
                return RankAnalysisAllFragment.newInstance(examId, isSample);
            }
        } else {
            PaperBrief brief = paperBriefs.get(position - 1);
            return RankAnalysisPaperFragment.newInstance(examId, brief.getPaperId(), isSample);
        }
    }

    @Override
    public void a(ViewGroup container, int position, Object object) {
        super.a(container, position, object);
    }

    @Override
    public int getItemPosition(Object object) {
        // Returning POSITION_NONE makes the pager treat every existing page as gone after
        // notifyDataSetChanged, so pages are rebuilt from the new list.
        return POSITION_NONE;
    }
}
