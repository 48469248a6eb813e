/*
 * MVP contract for the exam list. The presenter loads exams, updates paging, and submits or checks
 * subject reviews. The view receives counts, lists, filtered lists, a system notice, errors, and
 * the results of the two subject checks.
 */
package com.allalix.yj.mvp.contract;

import com.allalix.common.base.BaseView;
import com.allalix.hfs.repositories.YxHttpResult;
import com.allalix.hfs.repositories.yuejuan.entities.CheckReviewLimit;
import com.allalix.hfs.repositories.yuejuan.entities.CheckSubjectManageLimit;
import com.allalix.hfs.repositories.yuejuan.entities.ExamListItem;
import com.allalix.hfs.repositories.yuejuan.entities.YueJuanSystemNotice;

import java.util.List;

public interface ExamContract {

    interface ExamView extends BaseView {

        void showExamCount(int examCount);

        void showExamError(YxHttpResult yxHttpResult);

        void showExamListError(YxHttpResult yxHttpResult);

        void showExamList(List<ExamListItem> examList);

        void showFilteredExams(List<ExamListItem> examList);

        /**
         * After the result, its parameters match those of submitSubjectReview, so the presenter
         * can hand the request's subject item and strings back together with the result.
         */
        void showSubjectManageLimit(YxHttpResult<List<CheckSubjectManageLimit>> result,
                ExamListItem.SubjectItem subjectItem, String extra, String remark, boolean needUpdate);

        void showSystemNotice(YueJuanSystemNotice systemNotice);

        /**
         * Besides the result, it takes the subject item, the extra string and a flag, mirroring
         * the arguments of checkSubjectReview.
         */
        void showReviewLimit(YxHttpResult<CheckReviewLimit> result, ExamListItem.SubjectItem subjectItem, String extra, boolean reviewCount);
    }

    interface ExamBasePresenter {

        void loadExams();

        /**
         * Paging is driven by a count and a page size passed in by the caller.
         */
        void updateExamPage(int count, int pageSize);

        void submitSubjectReview(ExamListItem.SubjectItem subjectItem, String extra, String remark, boolean needUpdate);

        void checkSubjectReview(ExamListItem.SubjectItem subjectItem, String extra, boolean manageLimit);

    }
}
