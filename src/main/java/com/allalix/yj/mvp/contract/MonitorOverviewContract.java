/*
 * MVP contract for an exam's monitoring overview. The presenter loads overview, class-subject
 * status, progress, quality, abnormal and summary data, assigns or unassigns reviewers, updates
 * remarks, and sends SMS or monitor messages. The view shows that data and its counts and errors,
 * plus captcha and phone-verification prompts and a monitor dialog it can open and dismiss.
 */
package com.allalix.yj.mvp.contract;

import com.allalix.common.base.BaseView;
import com.allalix.hfs.repositories.YxHttpResult;
import com.allalix.hfs.repositories.yuejuan.entities.CaptchaInfo;
import com.allalix.hfs.repositories.yuejuan.entities.DivideClassSubjectStatus;
import com.allalix.hfs.repositories.yuejuan.entities.MonitorBlockOverview;
import com.allalix.hfs.repositories.yuejuan.entities.SMSReceiver;
import com.allalix.hfs.repositories.yuejuan.request.SMSReceiversReq;

import java.util.List;

public interface MonitorOverviewContract {

    interface MonitorOverviewView extends BaseView {

        void showNoMonitorData();

        void showMonitorOverview(MonitorBlockOverview blockOverview);

        void showClassSubjectStatus(DivideClassSubjectStatus subjectStatus);

        void showMonitorCount(int teacherCount);

        void showMonitorError(YxHttpResult yxHttpResult);

        void showMonitorRefreshing();

        void showSmsReceivers(List<SMSReceiver> smsReceivers);

        void showSmsError(YxHttpResult yxHttpResult);

        void showAbnormalError(YxHttpResult yxHttpResult);

        /**
         * Receives the check list and content strings along with the captcha HTTP result.
         */
        void showCaptchaInfo(YxHttpResult<CaptchaInfo> result, List<String> checkList, String content);

        void showMonitorDialog();

        void dismissMonitorDialog();

        void showMonitorSendSuccess();

        void clearMonitorSelection();

        /**
         * Phones and names arrive as single strings, not as lists.
         */
        void showMonitorNotice(String phones, String names, String content);

        void showPhoneCaptcha(String bindPhone, String captchaType, String operation);
    }

    interface MonitorOverviewBasePresenter {

        void loadMonitorOverview(long examId);

        void loadMonitorClassStatus(long examId);

        void loadMonitorProgress(long examId);

        void loadMonitorQuality(long examId);

        void refreshMonitorData(long examId);

        /**
         * Reviewers are identified by a list of code strings, and the same shape is used for
         * unassigning.
         */
        void assignMonitorReviewers(long id, List<String> codes);

        void unassignMonitorReviewers(long id, List<String> codes);

        /**
         * Overloaded: this form also takes a block id, while the later form takes only the id.
         */
        void loadMonitorBlockDetail(long id, long blockId);

        void loadMonitorCaptchaInfo(long id);

        void loadMonitorAbnormal(long id);

        void loadMonitorStatistics(long id);

        void loadMonitorBlockDetail(long id);

        void loadMonitorSummary(long id);

        void updateMonitorRemark(long examId, String remark);

        void loadSmsReceivers(long examId);

        /**
         * Takes a request object plus a separate int score.
         */
        void sendSmsToReceivers(SMSReceiversReq smsReceiversReq, int score);

        void sendSmsByNumbers(String smsContent, List<String> info);

        void sendMonitorMessage(int messageNum, long id, List<String> list, String content);

        /**
         * Takes the same arguments as sendMonitorMessage, plus a remark.
         */
        void sendMonitorMessageDetailed(int messageNum, long id, List<String> list, String content, String remark);
    }
}
