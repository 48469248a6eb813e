/*
 * Thin facade over MonitorService for subject status changes, school and class lookups, score
 * publishing and SMS or captcha codes. The constructor obtains one service through ServiceCreator
 * and every method uses it. Most methods pack their arguments into a request object and return the
 * service's Flowable unchanged, while a few pass ids or caller-built requests straight through. No
 * method subscribes, adds retries or reads the result, so error handling and threading are left to
 * the caller.
 */
package com.allalix.hfs.repositories.yuejuan.impl;

import com.allalix.hfs.net.core.ServiceCreator;
import com.allalix.hfs.repositories.YxHttpResult;
import com.allalix.hfs.repositories.yuejuan.entities.CaptchaInfo;
import com.allalix.hfs.repositories.yuejuan.entities.ClassInfo;
import com.allalix.hfs.repositories.yuejuan.entities.DivideClassSubjectStatus;
import com.allalix.hfs.repositories.yuejuan.entities.MonitorBlockOverview;
import com.allalix.hfs.repositories.yuejuan.entities.MonitorBlockQuality;
import com.allalix.hfs.repositories.yuejuan.entities.RemoveRelease;
import com.allalix.hfs.repositories.yuejuan.entities.SMSReceiver;
import com.allalix.hfs.repositories.yuejuan.entities.School;
import com.allalix.hfs.repositories.yuejuan.entities.SendCode;
import com.allalix.hfs.repositories.yuejuan.entities.SubjectStatus;
import com.allalix.hfs.repositories.yuejuan.request.CancelPublishScoreReq;
import com.allalix.hfs.repositories.yuejuan.request.DivideSubjectStatusReq;
import com.allalix.hfs.repositories.yuejuan.request.PublishScoreReq;
import com.allalix.hfs.repositories.yuejuan.request.QuerySMSReceiversReq;
import com.allalix.hfs.repositories.yuejuan.request.SMSReceiversReq;
import com.allalix.hfs.repositories.yuejuan.request.SendCodeReq;
import com.allalix.hfs.repositories.yuejuan.request.SubjectStatusReq;
import com.allalix.hfs.repositories.yuejuan.request.SubjectTimingReq;
import com.allalix.hfs.repositories.yuejuan.service.MonitorService;

import io.reactivex.Flowable;

import java.util.List;

public class MonitorTask {
    /**
     * Set once in the constructor and shared by all methods; each MonitorTask builds its own
     * service.
     */
    private MonitorService service;

    public MonitorTask() {
        service = ServiceCreator.createService(MonitorService.class);
    }

    /**
     * Forwards the caller's request object as is, rather than building one, and returns an untyped
     * YxHttpResult.
     */
    public Flowable<YxHttpResult> savaSMSReceivers(SMSReceiversReq smsReceiverReq) {
        return service.storeSmsReceivers(smsReceiverReq);
    }

    /**
     * Builds the same DivideSubjectStatusReq shape as cancelTongFen, a subject id plus a class
     * list, but sends it to finishReview and expects a SubjectStatus back.
     */
    public Flowable<YxHttpResult<SubjectStatus>> tongFen(long subjectId, List<String> banjis) {

        DivideSubjectStatusReq req = new DivideSubjectStatusReq();
        req.setSubjectId(subjectId);
        req.setBanjis(banjis);
        return service.finishReview(req);
    }

    public Flowable<YxHttpResult<List<School>>> getSchools(long subjectId) {
        return service.getSchools(subjectId);
    }

    public Flowable<YxHttpResult<SubjectStatus>> getSubjectStatus(long subjectId) {

        SubjectStatusReq subjectStatusReq = new SubjectStatusReq();
        subjectStatusReq.setSubjectId(subjectId);
        return service.getReviewStatus(subjectStatusReq);
    }

    /**
     * This method and the five after it each send a SubjectStatusReq with only the subject id set,
     * each to a different service call, so the service method reached, not the wrapper's name,
     * decides the effect.
     */
    public Flowable<YxHttpResult> endSubject(long subjectId) {
        SubjectStatusReq req = new SubjectStatusReq();
        req.setSubjectId(subjectId);
        return service.pauseReview(req);
    }

    public Flowable<YxHttpResult> startSubjectReview(long subjectId) {
        SubjectStatusReq req = new SubjectStatusReq();
        req.setSubjectId(subjectId);
        return service.pauseTrialReview(req);
    }

    /**
     * Uses a fixed string literal as the second constructor argument, so every call from here
     * sends the same value.
     */
    public Flowable<YxHttpResult<List<SMSReceiver>>> querySMSReceivers(long subjectId) {
        QuerySMSReceiversReq req = new QuerySMSReceiversReq(subjectId, "app");
        return service.querySmsReceivers(req);
    }

    public Flowable<YxHttpResult> submitSubject(long subjectId) {
        SubjectStatusReq req = new SubjectStatusReq();
        req.setSubjectId(subjectId);
        return service.resumeReview(req);
    }

    public Flowable<YxHttpResult> reopenSubject(long subjectId) {
        SubjectStatusReq req = new SubjectStatusReq();
        req.setSubjectId(subjectId);
        return service.resumeTrialReview(req);
    }
    public Flowable<YxHttpResult> closeSubject(long subjectId) {
        SubjectStatusReq req = new SubjectStatusReq();
        req.setSubjectId(subjectId);
        return service.startReview(req);
    }
    public Flowable<YxHttpResult> resetSubject(long subjectId) {
        SubjectStatusReq req = new SubjectStatusReq();
        req.setSubjectId(subjectId);
        return service.startTrialReview(req);
    }
    /**
     * Same request as getSubjectStatus but routed to updateReport; both return a SubjectStatus.
     */
    public Flowable<YxHttpResult<SubjectStatus>> fetchSubjectStatus(long subjectId) {
        SubjectStatusReq req = new SubjectStatusReq();
        req.setSubjectId(subjectId);
        return service.updateReport(req);
    }
    /**
     * timing is copied to setTime without conversion or check, so the caller supplies it in the
     * unit the request expects.
     */
    public Flowable<YxHttpResult> setSubjectTiming(long subjectId, long timing) {
        SubjectTimingReq req = new SubjectTimingReq();
        req.setSubjectId(subjectId);
        req.setTime(timing);
        return service.scheduleReviewTime(req);
    }
    public Flowable<YxHttpResult<String>> getGenerateResult(long subjectId) {
        SubjectStatusReq req = new SubjectStatusReq();
        req.setSubjectId(subjectId);
        return service.getGenerateResult(req);
    }
    public Flowable<YxHttpResult> cancelTongFen(long subjectId,List<String> banjis) {
        DivideSubjectStatusReq req = new DivideSubjectStatusReq();
        req.setSubjectId(subjectId);
        req.setBanjis(banjis);
        return service.cancelReviewFinish(req);
    }
    /**
     * securityExamId is an int while subjectId is a long; publish sets only phoneCaptcha, whereas
     * cancelPublish also sends a second captcha.
     */
    public Flowable<YxHttpResult<SubjectStatus>> publish(int securityExamId,long subjectId, List<String> banjis,String phoneCaptcha) {
        PublishScoreReq req = new PublishScoreReq();
        req.setSecurityExamId(securityExamId);
        req.setSubjectId(subjectId);
        req.setBanjis(banjis);
        req.setPhoneCaptcha(phoneCaptcha);
        return service.publishScore(req);
    }
    public Flowable<YxHttpResult<RemoveRelease>> cancelPublish(int securityExamId,long subjectId,List<String> banjis,String captcha,String phoneCaptcha) {
        CancelPublishScoreReq req = new CancelPublishScoreReq();
        req.setSecurityExamId(securityExamId);
        req.setSubjectId(subjectId);
        req.setBanjis(banjis);
        req.setCaptcha(captcha);
        req.setPhoneCaptcha(phoneCaptcha);
        return service.removeScoreRelease(req);
    }

    /**
     * All four strings go into SendCodeReq unchecked; a null stays null in the request.
     */
    public Flowable<YxHttpResult<SendCode>> sendCode(String bindPhone,String captcha,String captchaType,String operation) {
        SendCodeReq req = new SendCodeReq();
        req.setBindPhone(bindPhone);
        req.setCaptcha(captcha);
        req.setCaptchaType(captchaType);
        req.setOperation(operation);
        return service.sendSecurityCode(req);
    }
    public Flowable<YxHttpResult<CaptchaInfo>> getCaptcha(String codeName) {

        // codeName is appended directly with no separator, so "/x" gives "/v353/user/x" and "x"
        // gives "/v353/userx"; a null codeName becomes the text null.
        return service.fetchCaptchaInfo("/v353/user" +codeName);
    }
    public Flowable<YxHttpResult<MonitorBlockOverview>> getBlockOverview(long subjectId) {

        return service.getSubjectOverview(subjectId);
    }
    /**
     * The three long ids are forwarded in the same order; since they share a type, swapped
     * arguments compile without error.
     */
    public Flowable<YxHttpResult<MonitorBlockQuality>> getBlockQuality(long blockId, long qualityId, long subjectId) {
        return service.getBlockSchoolOverview(blockId, qualityId, subjectId);
    }
    public Flowable<YxHttpResult<DivideClassSubjectStatus>> getClassStatus(long subjectId,long schoolId,String clazzName) {

        return service.getClassStatus(subjectId, schoolId, clazzName);

    }
    /**
     * Takes a caller-built SubjectStatusReq instead of a bare subject id, so any fields the caller
     * sets reach getClassInfo unchanged.
     */
    public Flowable<YxHttpResult<List<ClassInfo>>> getClassInfo(SubjectStatusReq request) {
        return service.getClassInfo(request);

    }
}
