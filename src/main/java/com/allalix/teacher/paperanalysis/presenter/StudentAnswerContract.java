/*
 * Declares the two roles for loading a remark on one student's answer. The presenter takes exam,
 * paper, student and question ids, and the view receives the remark, a no-network notice or an
 * error result.
 */
package com.allalix.teacher.paperanalysis.presenter;

import android.content.Context;

import com.allalix.common.base.BaseView;
import com.allalix.hfs.repositories.YxHttpResult;
import com.allalix.hfs.repositories.teacher.entities.Remark;

public class StudentAnswerContract {

    public interface Presenter  {
        void fetchRemark(String examId, String paperId, String studentId, String questionId);
    }

    public interface StudentAnswerView extends BaseView {

        Context getContext();

        void showRemark(Remark remark);

        void showNoNetwork();

        void showError(YxHttpResult result);

    }
}
