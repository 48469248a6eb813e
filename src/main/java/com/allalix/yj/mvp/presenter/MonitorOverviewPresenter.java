/*
 * Presenter for the monitoring screen that turns view requests into MonitorTask network calls and
 * routes each response back to the MonitorOverviewView. Each public method follows one pattern: it
 * does nothing if the view is null; otherwise it builds the task's observable, applies
 * YxSchedulers.applySchedulers(), subscribes with a YxSubscriber whose handleNext inspects the
 * YxHttpResult, and registers the returned disposable through the view's addDisposable. Many
 * single-action requests share handleResult, which maps success to showNoMonitorData and failure
 * to a toast of the server message. The publish and cancel-publish paths add a captcha flow, and a
 * failed cancel that asks for an image captcha calls sendSmsByNumbers to fetch a captcha from the
 * url in the response. The only state is the view and task references set in the constructor.
 */
package com.allalix.yj.mvp.presenter;

import com.allalix.common.base.rxjava.YxSchedulers;
import com.allalix.common.base.rxjava.YxSubscriber;
import com.allalix.hfs.cache.sharepreference.CommonSp;
import com.allalix.hfs.repositories.YxHttpResult;
import com.allalix.hfs.repositories.yuejuan.entities.CaptchaInfo;
import com.allalix.hfs.repositories.yuejuan.entities.DivideClassSubjectStatus;
import com.allalix.hfs.repositories.yuejuan.entities.MonitorBlockOverview;
import com.allalix.hfs.repositories.yuejuan.entities.RemoveRelease;
import com.allalix.hfs.repositories.yuejuan.entities.SMSReceiver;
import com.allalix.hfs.repositories.yuejuan.entities.SubjectStatus;
import com.allalix.hfs.repositories.yuejuan.impl.MonitorTask;
import com.allalix.hfs.repositories.yuejuan.request.SMSReceiversReq;
import com.allalix.yj.mvp.contract.MonitorOverviewContract;

import java.util.List;

public class MonitorOverviewPresenter implements MonitorOverviewContract.MonitorOverviewBasePresenter {
    /**
     * View that receives every result. It is assigned once in the constructor, and the callbacks
     * use it without checking it again, relying on the null check made before subscribing.
     */
    private MonitorOverviewContract.MonitorOverviewView monitorView;
    /**
     * Data source for every request. One MonitorTask is created per presenter and reused by all
     * calls.
     */
    private MonitorTask monitorTask;

    /**
     * A null view is accepted, and every public method then returns without sending a request.
     */
    public MonitorOverviewPresenter(MonitorOverviewContract.MonitorOverviewView view) {
        monitorView = view;
        monitorTask = new MonitorTask();
    }

    /**
     * Sends cancelTongFen for the block and teacher ids. The outcome goes through handleResult, so
     * success calls showNoMonitorData and failure toasts the server message; a null result
     * produces no view call.
     */
    @Override
    public void unassignMonitorReviewers(long blockId, List<String> teacherIdList) {
        if (monitorView != null) {
            monitorView.addDisposable(
                    monitorTask.cancelTongFen(blockId, teacherIdList)
                            .compose(YxSchedulers.applySchedulers())
                            .subscribeWith(new YxSubscriber<YxHttpResult>() {
                                @Override
                                public void handleNext(YxHttpResult yxHttpResult) {
                                    handleResult(yxHttpResult);
                                }
                            }));
        }
    }

    /**
     * Calls startSubjectReview for the subject and reports through handleResult. Only the success
     * flag and message of the response are read, not its data.
     */
    @Override
    public void loadMonitorProgress(long subjectId) {
        if (monitorView != null) {
            monitorView.addDisposable(
                    monitorTask.startSubjectReview(subjectId)
                            .compose(YxSchedulers.applySchedulers())
                            .subscribeWith(new YxSubscriber<YxHttpResult>() {
                                @Override
                                public void handleNext(YxHttpResult yxHttpResult) {
                                    handleResult(yxHttpResult);
                                }
                            }));
        }
    }

    /**
     * Shows the monitor dialog before fetchSubjectStatus runs. On success the dialog is dismissed;
     * on failure showMonitorSendSuccess is called and then the server message is toasted, in that
     * order. A null result makes no view call, so the dialog is left as shown.
     */
    @Override
    public void loadMonitorClassStatus(long subjectId) {
        if (monitorView != null) {
            monitorView.showMonitorDialog();
            monitorView.addDisposable(
                    monitorTask.fetchSubjectStatus(subjectId)
                            .compose(YxSchedulers.applySchedulers())
                            .subscribeWith(new YxSubscriber<YxHttpResult<SubjectStatus>>() {
                                @Override
                                public void handleNext(YxHttpResult<SubjectStatus> subjectStatusYxHttpResult) {
                                    if (subjectStatusYxHttpResult != null) {
                                        if(subjectStatusYxHttpResult.isSuccess()){
                                            monitorView.dismissMonitorDialog();
                                        }else{
                                            monitorView.showMonitorSendSuccess();
                                            monitorView.showToast(subjectStatusYxHttpResult.getMessage());
                                        }
                                    }
                                }
                            }));
        }

    }

    /**
     * Calls getSubjectStatus and passes any non-null result, successful or not, straight to
     * showAbnormalError without checking isSuccess here.
     */
    @Override
    public void loadMonitorQuality(long subjectId) {
        if (monitorView != null) {
            monitorView.addDisposable(
                    monitorTask.getSubjectStatus(subjectId)
                            .compose(YxSchedulers.applySchedulers())
                            .subscribeWith(new YxSubscriber<YxHttpResult<SubjectStatus>>() {
                                @Override
                                public void handleNext(
                                        YxHttpResult<SubjectStatus> subjectStatusYxHttpResult) {
                                    if (subjectStatusYxHttpResult != null) {
                                        monitorView
                                                .showAbnormalError(subjectStatusYxHttpResult);
                                    }
                                }
                            }));
        }
    }

    /**
     * Wraps the block overview request in a progress indicator. showProgress runs before
     * subscribing, and doFinally calls dismissProgress when the stream completes, errors or is
     * disposed, so the indicator is cleared on each exit path. Success shows the overview data,
     * and failure passes the whole result to showMonitorError.
     */
    @Override
    public void loadMonitorBlockDetail(long subjectId) {
        if (monitorView != null) {
            monitorView.showProgress();
            monitorView.addDisposable(
                    monitorTask.getBlockOverview(subjectId)
                            .compose(YxSchedulers.applySchedulers())
                            .doFinally(() -> monitorView.dismissProgress())
                            .subscribeWith(new YxSubscriber<YxHttpResult<MonitorBlockOverview>>() {
                                @Override
                                public void handleNext(
                                        YxHttpResult<MonitorBlockOverview> listYxHttpResult) {
                                    if(listYxHttpResult!=null) {
                                        if(listYxHttpResult.isSuccess()){
                                            monitorView
                                                    .showMonitorOverview(listYxHttpResult.getData());
                                        }else{
                                            monitorView
                                                    .showMonitorError(listYxHttpResult);
                                        }
                                    }
                                }
                            }));
        }
    }

    /**
     * Calls submitSubject and reports the outcome through handleResult.
     */
    @Override
    public void refreshMonitorData(long subjectId) {
        if (monitorView != null) {
            monitorView.addDisposable(
                    monitorTask.submitSubject(subjectId)
                            .compose(YxSchedulers.applySchedulers())
                            .subscribeWith(new YxSubscriber<YxHttpResult>() {
                                @Override
                                public void handleNext(YxHttpResult yxHttpResult) {
                                    handleResult(yxHttpResult);
                                }
                            }));
        }
    }

    /**
     * Calls endSubject and reports through handleResult; the response body is not read.
     */
    @Override
    public void loadMonitorCaptchaInfo(long subjectId) {
        if (monitorView != null) {
            monitorView.addDisposable(
                    monitorTask.endSubject(subjectId)
                            .compose(YxSchedulers.applySchedulers())
                            .subscribeWith(new YxSubscriber<YxHttpResult>() {
                                @Override
                                public void handleNext(YxHttpResult yxHttpResult) {
                                    handleResult(yxHttpResult);
                                }
                            }));

        }
    }

    /**
     * Calls reopenSubject and reports through handleResult, like the other single-action requests.
     */
    @Override
    public void loadMonitorAbnormal(long subjectId) {
        if (monitorView != null) {
            monitorView.addDisposable(
                    monitorTask.reopenSubject(subjectId)
                            .compose(YxSchedulers.applySchedulers())
                            .subscribeWith(new YxSubscriber<YxHttpResult>() {
                                @Override
                                public void handleNext(YxHttpResult yxHttpResult) {
                                    handleResult(yxHttpResult);
                                }
                            }));

        }
    }

    /**
     * Calls closeSubject and reports through handleResult.
     */
    @Override
    public void loadMonitorStatistics(long subjectId) {
        if (monitorView != null) {
            monitorView.addDisposable(
                    monitorTask.closeSubject(subjectId)
                            .compose(YxSchedulers.applySchedulers())
                            .subscribeWith(new YxSubscriber<YxHttpResult>() {
                                @Override
                                public void handleNext(YxHttpResult yxHttpResult) {
                                    handleResult(yxHttpResult);
                                }
                            }));

        }
    }

    /**
     * Calls resetSubject and reports through handleResult.
     */
    @Override
    public void loadMonitorSummary(long subjectId) {
        if (monitorView != null) {
            monitorView.addDisposable(
                    monitorTask.resetSubject(subjectId)
                            .compose(YxSchedulers.applySchedulers())
                            .subscribeWith(new YxSubscriber<YxHttpResult>() {
                                @Override
                                public void handleNext(YxHttpResult yxHttpResult) {
                                    handleResult(yxHttpResult);
                                }
                            }));

        }
    }

    /**
     * This overload takes a second id and calls setSubjectTiming with both ids, while the
     * one-argument version fetches the block overview with a progress indicator. Results go
     * through handleResult.
     */
    @Override
    public void loadMonitorBlockDetail(long subjectId, long bizIds) {
        if (monitorView != null) {
            monitorView.addDisposable(
                    monitorTask.setSubjectTiming(subjectId, bizIds)
                            .compose(YxSchedulers.applySchedulers())
                            .subscribeWith(new YxSubscriber<YxHttpResult>() {
                                @Override
                                public void handleNext(YxHttpResult yxHttpResult) {
                                    handleResult(yxHttpResult);
                                }
                            }));

        }
    }

    /**
     * Queries SMS receivers for the given time value and shows them only when haveData() is true.
     * When it is false, no view method is called.
     */
    @Override
    public void loadSmsReceivers(long time) {
        if (monitorView != null) {
            monitorView.addDisposable(
                    monitorTask.querySMSReceivers(time)
                            .compose(YxSchedulers.applySchedulers())
                            .subscribeWith(new YxSubscriber<YxHttpResult<List<SMSReceiver>>>() {
                                @Override
                                public void handleNext(
                                        YxHttpResult<List<SMSReceiver>> listYxHttpResult) {
                                    if (listYxHttpResult.haveData()) {
                                        monitorView.showSmsReceivers(listYxHttpResult.getData());
                                    }
                                }
                            })
            );
        }
    }

    /**
     * Follows the same dialog pattern as loadMonitorClassStatus, but for tongFen with a block id
     * and teacher ids. The dialog is shown first and dismissed on success. On failure,
     * showMonitorSendSuccess is called and then the server message is toasted.
     */
    @Override
    public void assignMonitorReviewers(long blockId, List<String> teacherIds) {
        if (monitorView != null) {
            monitorView.showMonitorDialog();
            monitorView.addDisposable(
                    monitorTask.tongFen(blockId, teacherIds)
                            .compose(YxSchedulers.applySchedulers())
                            .subscribeWith(new YxSubscriber<YxHttpResult<SubjectStatus>>() {
                                @Override
                                public void handleNext(YxHttpResult<SubjectStatus> subjectStatusYxHttpResult) {
                                    if (subjectStatusYxHttpResult != null) {
                                        if(subjectStatusYxHttpResult.isSuccess()){
                                            monitorView.dismissMonitorDialog();
                                        }else{
                                            monitorView.showMonitorSendSuccess();
                                            monitorView.showToast(subjectStatusYxHttpResult.getMessage());
                                        }
                                    }
                                }
                            }));
        }
    }


    /**
     * Calls getGenerateResult and treats the outcome as finished only when the request succeeded
     * and the data is exactly the string "success". In that case showMonitorSendSuccess and
     * showNoMonitorData run in that order. Any other non-null result leads to
     * clearMonitorSelection, for example a successful result whose data is null, since
     * "success".equals(null) is false.
     */
    @Override
    public void loadMonitorOverview(long subjectId) {
        if (monitorView != null) {
            monitorView.addDisposable(
                    monitorTask.getGenerateResult(subjectId)
                            .compose(YxSchedulers.applySchedulers())
                            .subscribeWith(new YxSubscriber<YxHttpResult<String>>() {
                                @Override
                                public void handleNext(YxHttpResult<String> listYxHttpResult) {
                                    if (listYxHttpResult != null) {
                                        if (listYxHttpResult.isSuccess() && "success".equals(listYxHttpResult.getData())) {
                                            monitorView.showMonitorSendSuccess();
                                            monitorView.showNoMonitorData();
                                        } else {
                                            monitorView.clearMonitorSelection();
                                        }

                                    }
                                }
                            })
            );
        }
    }

    /**
     * Publishes through monitorTask.publish with the type, biz id, numbers and recovery flag. On
     * success, a data stage of exactly 410 makes the view show and then dismiss the monitor dialog
     * back to back. Any other stage, or null data, calls showNoMonitorData instead.
     */
    @Override
    public void sendMonitorMessage(int type, long bizId, List<String> numbers, String isRecovery) {
        if (monitorView != null) {
            monitorView.addDisposable(
                    monitorTask.publish(type, bizId, numbers, isRecovery)
                            .compose(YxSchedulers.applySchedulers())
                            .subscribeWith(new YxSubscriber<YxHttpResult<SubjectStatus>>() {
                                @Override
                                public void handleNext(
                                        YxHttpResult<SubjectStatus> subjectStatusYxHttpResult) {
                                    if (subjectStatusYxHttpResult != null) {
                                        if (subjectStatusYxHttpResult.isSuccess()) {
                                            if (subjectStatusYxHttpResult.getData() != null
                                                    && subjectStatusYxHttpResult.getData().getStage() == 410) {
                                                monitorView.showMonitorDialog();
                                                monitorView.dismissMonitorDialog();
                                            } else {
                                                monitorView.showNoMonitorData();
                                            }
                                        } else {
                                            // Failure handling checks the message text first. The
                                            // exact phone-captcha prompt opens the phone captcha
                                            // input with the bound phone, captcha type and
                                            // operation from the data, and shows nothing if the
                                            // data is null. Only when the message differs is the
                                            // data's operation compared with "bindPhone" to show a
                                            // fixed hint. Any other failure toasts the server
                                            // message.
                                            if ("请输入手机验证码".equals(subjectStatusYxHttpResult.getMessage())) {
                                                SubjectStatus status = subjectStatusYxHttpResult.getData();
                                                if (status != null) {
                                                    monitorView.showPhoneCaptcha(
                                                            status.getBindPhone(),
                                                            status.getCaptchaType(),
                                                            status.getOperation());
                                                }
                                            } else if (subjectStatusYxHttpResult.getData() != null &&
                                                    "bindPhone".equals(
                                                            subjectStatusYxHttpResult.getData()
                                                                    .getOperation())) {

                                                monitorView.showToast("未绑定手机号，请到网页版绑定手机号后操作");

                                            } else {
                                                monitorView.showToast(subjectStatusYxHttpResult.getMessage());
                                            }
                                        }
                                    }
                                }
                            }));
        }
    }

    /**
     * Cancels a publish through cancelPublish, adding the SMS code the user entered to the publish
     * arguments. On success the view is refreshed first when isRecovery is non-empty, then
     * handleResult calls showNoMonitorData, and then a fixed success toast is shown.
     */
    @Override
    public void sendMonitorMessageDetailed(int type, long bizId, List<String> numbers, String isRecovery, String smsCode) {
        if (monitorView != null) {
            monitorView.addDisposable(
                    monitorTask.cancelPublish(type, bizId, numbers, isRecovery, smsCode)
                            .compose(YxSchedulers.applySchedulers())
                            .subscribeWith(new YxSubscriber<YxHttpResult<RemoveRelease>>() {
                                @Override
                                public void handleNext(
                                        YxHttpResult<RemoveRelease> listYxHttpResult) {
                                    if (listYxHttpResult.isSuccess()) {
                                        // isRecovery is the captured method argument, and an empty
                                        // string skips only the refresh step.
                                        if (!isRecovery.isEmpty()) {
                                            monitorView.showMonitorRefreshing();
                                        }
                                        handleResult(listYxHttpResult);
                                        monitorView.showToast("取消发布成功");
                                    } else {
                                        String msg = listYxHttpResult.getMessage();
                                        // The failure branches are tried in order by message text,
                                        // so a captcha message takes the captcha path even when
                                        // the data's operation is "bindPhone".
                                        if ("请输入手机验证码".equals(msg)) {
                                            RemoveRelease item = listYxHttpResult.getData();
                                            if (item != null) {
                                                monitorView.showPhoneCaptcha(item.getBindPhone(), item.getCaptchaType(), item.getOperation());
                                            }
                                        } else if ("请填写图片验证码".equals(msg) || "图片验证码错误".equals(msg)){
                                                if ("图片验证码错误".equals(msg)){
                                                    monitorView.showToast("验证码不正确");
                                                }
                                                RemoveRelease item = listYxHttpResult.getData();
                                                if (item != null) {
                                                    // The same numbers list from this request is
                                                    // forwarded, so showCaptchaInfo receives it together
                                                    // with the captcha.
                                                    sendSmsByNumbers(item.getUrl(), numbers);
                                                }
                                        } else {
                                            if (listYxHttpResult.getData() != null &&
                                                    "bindPhone".equals(
                                                            listYxHttpResult.getData().getOperation())) {

                                                monitorView.showToast("未绑定手机号，请到网页版绑定手机号后操作");

                                            } else {
                                                monitorView.showToast(msg);
                                            }
                                        }
                                    }
                                }
                            }));
        }
    }

    /**
     * Sends the subject id, the value from CommonSp.getYjUd() and the remark to getClassStatus.
     * That stored value is read at each call, not when the presenter is built. Success shows the
     * returned class-subject status, and failure hands the whole result to showSmsError.
     */
    @Override
    public void updateMonitorRemark(final long subjectId, final String remark) {
        if (monitorView != null) {
            monitorView.addDisposable(
                    monitorTask.getClassStatus(subjectId, CommonSp.getYjUd(), remark)
                            .compose(YxSchedulers.applySchedulers())
                            .subscribeWith(new YxSubscriber<YxHttpResult<DivideClassSubjectStatus>>() {
                                @Override
                                public void handleNext(
                                        YxHttpResult<DivideClassSubjectStatus> classSubjectStatus) {
                                    if (classSubjectStatus != null) {
                                        if (classSubjectStatus.isSuccess())
                                            monitorView
                                                    .showClassSubjectStatus(
                                                            classSubjectStatus.getData());
                                        else {
                                            monitorView.showSmsError(classSubjectStatus);
                                        }
                                    }
                                }
                            }));
        }
    }

    /**
     * Saves the SMS receiver request. count is not sent to the server; the callback captures it
     * and passes it to showMonitorCount only on success. A failed non-null result toasts its
     * message, and a null result shows nothing.
     */
    @Override
    public void sendSmsToReceivers(SMSReceiversReq req, int count) {
        if (monitorView != null) {
            monitorView.addDisposable(
                    monitorTask.savaSMSReceivers(req)
                            .compose(YxSchedulers.applySchedulers())
                            .subscribeWith(new YxSubscriber<YxHttpResult>() {
                                @Override
                                public void handleNext(YxHttpResult yxHttpResult) {
                                    if (yxHttpResult != null && yxHttpResult.isSuccess()) {
                                        monitorView.showMonitorCount(count);
                                    } else if (yxHttpResult != null) {
                                        monitorView.showToast(yxHttpResult.getMessage());
                                    }
                                }
                            })
            );

        }
    }

    /**
     * Fetches a captcha from the given url and, when its data is non-null, passes the full result
     * with the numbers and url to showCaptchaInfo. It is also called internally from the
     * image-captcha branch of sendMonitorMessageDetailed.
     */
    @Override
    public void sendSmsByNumbers(String url, List<String> numbers) {
        if (monitorView != null) {
            monitorView.addDisposable(
                    monitorTask.getCaptcha(url)
                            .compose(YxSchedulers.applySchedulers())
                            .subscribeWith(new YxSubscriber<YxHttpResult<CaptchaInfo>>() {
                                @Override
                                public void handleNext(
                                        YxHttpResult<CaptchaInfo> captchaInfoYxHttpResult) {
                                    if (captchaInfoYxHttpResult.getData() != null) {
                                        monitorView.showCaptchaInfo(captchaInfoYxHttpResult, numbers,
                                                url);

                                    }
                                }
                            }));
        }
    }

    /**
     * Shared outcome reporter for requests whose payload is not read. A null result does nothing,
     * success calls showNoMonitorData, and failure toasts the server message. It uses monitorView
     * without a null check, relying on the check each caller made before subscribing.
     */
    private void handleResult(YxHttpResult yxHttpResult) {
        if (yxHttpResult != null) {
            if (yxHttpResult.isSuccess()) {
                monitorView.showNoMonitorData();
            } else {
                monitorView.showToast(yxHttpResult.getMessage());
            }
        }
    }
}
