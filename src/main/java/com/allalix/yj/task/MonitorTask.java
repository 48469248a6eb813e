/*
 * Drives the marking-monitor service for a subject or block. The subject methods each build a
 * fresh SubjectStatusReq holding only the subject id, or a SubjectTimingReq for the schedule. They
 * send it to one review-control endpoint: status, start, pause, resume, schedule, finish, cancel
 * finish, report update, result generation, score release or release removal. The block methods
 * pass their ids directly.
 */
package com.allalix.yj.task;

import com.allalix.hfs.yxrequest.common.ServiceCreator;
import com.allalix.hfs.yxrequest.common.YxHttpResult;
import com.allalix.hfs.yxrequest.yuejuan.entity.MonitorBlockOverview;
import com.allalix.hfs.yxrequest.yuejuan.entity.MonitorBlockQuality;
import com.allalix.hfs.yxrequest.yuejuan.entity.School;
import com.allalix.hfs.yxrequest.yuejuan.entity.SubjectStatus;
import com.allalix.hfs.yxrequest.yuejuan.req.SubjectStatusReq;
import com.allalix.hfs.yxrequest.yuejuan.req.SubjectTimingReq;
import com.allalix.hfs.yxrequest.yuejuan.service.MonitorService;

import io.reactivex.Flowable;

import java.util.List;

public class MonitorTask {

    /**
     * Created once in the constructor from ServiceCreator and used by every method below.
     */
    private MonitorService monitorService;

    public MonitorTask() {
        monitorService = ServiceCreator.create(MonitorService.class);
    }

    /**
     * Reads the subject's review status through getReviewStatus; the reply is typed as
     * SubjectStatus.
     */
    public Flowable<YxHttpResult<SubjectStatus>> getSubjectStatus(long subjectId){
        SubjectStatusReq subjectStatusReq = new SubjectStatusReq();
        subjectStatusReq.setSubjectId(subjectId);
        return monitorService.getReviewStatus(subjectStatusReq);

    }
    /**
     * Sends the subject id to startSubjectReview; the reply is a raw YxHttpResult with no typed
     * data.
     */
    public Flowable<YxHttpResult> getSubjectSummary(long subjectId){
        SubjectStatusReq subjectStatusReq = new SubjectStatusReq();
        subjectStatusReq.setSubjectId(subjectId);
        return monitorService.startSubjectReview(subjectStatusReq);
    }
    /**
     * Sends the subject id to pauseSubjectReview; the reply is untyped.
     */
    public Flowable<YxHttpResult> getSubjectQuality(long subjectId){
        SubjectStatusReq subjectStatusReq = new SubjectStatusReq();
        subjectStatusReq.setSubjectId(subjectId);
        return monitorService.pauseSubjectReview(subjectStatusReq);
    }
    /**
     * Sends the subject id to resumeSubjectReview; the reply is untyped.
     */
    public Flowable<YxHttpResult> getSubjectWorkload(long subjectId){
        SubjectStatusReq subjectStatusReq = new SubjectStatusReq();
        subjectStatusReq.setSubjectId(subjectId);
        return monitorService.resumeSubjectReview(subjectStatusReq);
    }
    /**
     * Builds a SubjectTimingReq carrying both the subject id and the time value and posts it to
     * saveReviewSchedule; the time is passed through as given, with no range or unit check here.
     */
    public Flowable<YxHttpResult> updateSubjectTiming(long subjectId,long time){
        SubjectTimingReq subjectTimingReq = new SubjectTimingReq();
        subjectTimingReq.setSubjectId(subjectId);
        subjectTimingReq.setTime(time);
        return monitorService.saveReviewSchedule(subjectTimingReq);
    }
    /**
     * Sends the subject id to finishReview and returns its SubjectStatus-typed reply.
     */
    public Flowable<YxHttpResult<SubjectStatus>> getSubjectDetail(long subjectId){
        SubjectStatusReq subjectStatusReq = new SubjectStatusReq();
        subjectStatusReq.setSubjectId(subjectId);
        return monitorService.finishReview(subjectStatusReq);
    }
    /**
     * Sends the subject id to updateReport and returns its SubjectStatus-typed reply.
     */
    public Flowable<YxHttpResult<SubjectStatus>> getSubjectProgress(long subjectId){
        SubjectStatusReq subjectStatusReq = new SubjectStatusReq();
        subjectStatusReq.setSubjectId(subjectId);
        return monitorService.updateReport(subjectStatusReq);
    }
    /**
     * Sends the subject id to getGenerateResult and returns its SubjectStatus-typed reply.
     */
    public Flowable<YxHttpResult<SubjectStatus>> getSubjectScores(long subjectId){
        SubjectStatusReq subjectStatusReq = new SubjectStatusReq();
        subjectStatusReq.setSubjectId(subjectId);
        return monitorService.getGenerateResult(subjectStatusReq);
    }
    /**
     * Sends the subject id to cancelFinishReview; the reply is untyped.
     */
    public Flowable<YxHttpResult> getSubjectMarkingState(long subjectId){
        SubjectStatusReq subjectStatusReq = new SubjectStatusReq();
        subjectStatusReq.setSubjectId(subjectId);
        return monitorService.cancelFinishReview(subjectStatusReq);
    }
    /**
     * Sends the subject id to releaseScore and returns its SubjectStatus-typed reply.
     */
    public Flowable<YxHttpResult<SubjectStatus>> getSubjectTeachers(long subjectId){
        SubjectStatusReq subjectStatusReq = new SubjectStatusReq();
        subjectStatusReq.setSubjectId(subjectId);
        return monitorService.releaseScore(subjectStatusReq);
    }
    /**
     * Sends the subject id to removeRelease; the reply is untyped.
     */
    public Flowable<YxHttpResult> getSubjectIssues(long subjectId){
        SubjectStatusReq subjectStatusReq = new SubjectStatusReq();
        subjectStatusReq.setSubjectId(subjectId);
        return monitorService.removeRelease(subjectStatusReq);
    }
    /**
     * Passes the block id straight to getSubjectOverview; unlike the subject methods, no request
     * object is built.
     */
    public Flowable<YxHttpResult<MonitorBlockOverview>> getBlockOverview(long blockId){
        return monitorService.getSubjectOverview(blockId);
    }
    /**
     * Forwards the block, block paper and subject ids in the same order to getBlockSchoolOverview.
     */
    public Flowable<YxHttpResult<MonitorBlockQuality>> getBlockQuality(long blockId,long blockPaperId,long subjectId){
        return monitorService.getBlockSchoolOverview(blockId,blockPaperId,subjectId);
    }
    /**
     * Lists the schools of a block through getSubjectSchools, passing the block id unchanged.
     */
    public Flowable<YxHttpResult<List<School>>> getSchools(long blockId){
        return monitorService.getSubjectSchools(blockId);
    }
}
