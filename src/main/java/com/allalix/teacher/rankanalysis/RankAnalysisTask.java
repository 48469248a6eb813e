/*
 * Builds the network requests for rank analysis. Each method calls ExamService with the student id
 * stored in TeacherSp and wraps the returned Flowable with YxSchedulers.applyIoAndroidSchedulers.
 * The exam mode only changes the grade flag sent with the whole-exam requests. Per-paper requests
 * send a fixed flag of 0 or no flag.
 */
package com.allalix.teacher.rankanalysis;

import com.allalix.common.base.rxjava.YxSchedulers;
import com.allalix.hfs.cache.sharepreference.TeacherSp;
import com.allalix.hfs.enums.ExamMode;
import com.allalix.hfs.net.core.ServiceCreator;
import com.allalix.hfs.repositories.YxHttpResult;
import com.allalix.hfs.repositories.teacher.entities.exam.SameGroupAnalysis;
import com.allalix.hfs.repositories.teacher.entities.exam.ScoreTrend;
import com.allalix.hfs.repositories.teacher.service.ExamService;

import io.reactivex.Flowable;

import java.util.List;

public class RankAnalysisTask {
  private ExamService examService;

  public RankAnalysisTask() {
    examService = ServiceCreator.createService(ExamService.class);
  }

  public Flowable<YxHttpResult<SameGroupAnalysis>> getSameGroupAnalysis(String examId, ExamMode examMode) {
    return examService.getSameGroupAnalysis(examId, TeacherSp.getReportNeedStudentId(), getGradeFlag(examMode))
      .compose(YxSchedulers.applyIoAndroidSchedulers());
  }

  /**
   * Unlike the other requests, this one sends no exam id, only the stored student id and the grade
   * flag.
   */
  public Flowable<YxHttpResult<List<ScoreTrend>>> getScoreTrends(ExamMode examMode) {
    return examService.getScoreTrends(TeacherSp.getReportNeedStudentId(), getGradeFlag(examMode))
      .compose(YxSchedulers.applyIoAndroidSchedulers());
  }

  /**
   * gradeFlag：文理和312模式取 1，其余模式取 0
   */
  private int getGradeFlag(ExamMode mode) {

    int gradeFlag = 0;
    if (mode == null) {
      // 未设置考试模式时取 0
      return gradeFlag;
    }

    // Any mode not listed here, such as THREE_THREE or OTHER, reaches default and sends 0.
    switch (mode) {
      case WEN_LI:
      case THREE_ONE_TWO:
        gradeFlag = 1;
        break;
      default:
        gradeFlag = 0;
        break;
    }
    return gradeFlag;
  }

  private int getPaperGradeFlag(ExamMode mode) {
    // 按试卷查询时不区分考试模式，始终取 0
    return 0;
  }

  public Flowable<YxHttpResult<SameGroupAnalysis>> getSameGroupAnalysisByPaper(String examId, String paperId, ExamMode mode) {
    return examService.getPaperSameGroupAnalysis(examId, paperId, TeacherSp.getReportNeedStudentId(), getPaperGradeFlag(mode))
      .compose(YxSchedulers.applyIoAndroidSchedulers());
  }

  /**
   * Sends no grade flag, so the exam mode plays no part in per-paper trends.
   */
  public Flowable<YxHttpResult<List<ScoreTrend>>> getScoreTrendsByPaper(String examId, String paperId) {
    return examService.getPaperSubjectTrends(examId, paperId, TeacherSp.getReportNeedStudentId())
      .compose(YxSchedulers.applyIoAndroidSchedulers());
  }
}
