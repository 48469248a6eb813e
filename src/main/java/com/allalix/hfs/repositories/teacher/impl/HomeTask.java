/*
 * Gives teacher screens one entry point to the backend: most public methods pass their arguments
 * to one of seven service proxies made by ServiceCreator and return that Flowable as is.
 * getExamList zips the exam list request with the exam configuration request through
 * HomeResultZip2. The score-rate query builds its parameter map only from non-empty arguments. The
 * answer sheet response is post-processed in place: each question answer URL that carries a tag
 * becomes a BlockInfo region with coordinates read from its query string, question scores are
 * totalled by type, and regions sharing a URL are merged.
 */
package com.allalix.hfs.repositories.teacher.impl;

import android.text.TextUtils;

import com.allalix.hfs.DataApp;
import com.allalix.hfs.cache.sharepreference.TeacherSp;
import com.allalix.hfs.net.core.ServiceCreator;
import com.allalix.hfs.repositories.YxHttpResult;
import com.allalix.hfs.repositories.teacher.entities.AllComparison;
import com.allalix.hfs.repositories.teacher.entities.AllRankDistribution;
import com.allalix.hfs.repositories.teacher.entities.AnswerSheet;
import com.allalix.hfs.repositories.teacher.entities.Classes;
import com.allalix.hfs.repositories.teacher.entities.Comparison;
import com.allalix.hfs.repositories.teacher.entities.ExamInfo;
import com.allalix.hfs.repositories.teacher.entities.ExamList;
import com.allalix.hfs.repositories.teacher.entities.FxExams;
import com.allalix.hfs.repositories.teacher.entities.GradeNumRate;
import com.allalix.hfs.repositories.teacher.entities.InviteSecret;
import com.allalix.hfs.repositories.teacher.entities.InviteStudentList;
import com.allalix.hfs.repositories.teacher.entities.Level;
import com.allalix.hfs.repositories.teacher.entities.MarkInfo;
import com.allalix.hfs.repositories.teacher.entities.MarkInfoNew;
import com.allalix.hfs.repositories.teacher.entities.Paper;
import com.allalix.hfs.repositories.teacher.entities.PaperList;
import com.allalix.hfs.repositories.teacher.entities.PrivacyAgree;
import com.allalix.hfs.repositories.teacher.entities.RankLevel;
import com.allalix.hfs.repositories.teacher.entities.RankRange;
import com.allalix.hfs.repositories.teacher.entities.ScoreRate;
import com.allalix.hfs.repositories.teacher.entities.SingleRankDistribution;
import com.allalix.hfs.repositories.teacher.entities.SubjectStatistics;
import com.allalix.hfs.repositories.teacher.entities.TeacherInfo;
import com.allalix.hfs.repositories.teacher.entities.config.ExamConfigList;
import com.allalix.hfs.repositories.teacher.entities.image.ChangAvatar;
import com.allalix.hfs.repositories.teacher.request.CLIENT_TYPE;
import com.allalix.hfs.repositories.teacher.request.ModifyTeacherClassesReq;
import com.allalix.hfs.repositories.teacher.request.RangeRateReq;
import com.allalix.hfs.repositories.teacher.request.ScoreRateReq;
import com.allalix.hfs.repositories.teacher.service.AuthLoginService;
import com.allalix.hfs.repositories.teacher.service.ClassService;
import com.allalix.hfs.repositories.teacher.service.ConfigService;
import com.allalix.hfs.repositories.teacher.service.FxService;
import com.allalix.hfs.repositories.teacher.service.OperationsService;
import com.allalix.hfs.repositories.teacher.service.StudentService;
import com.allalix.hfs.repositories.teacher.service.TeacherService;

import io.reactivex.Flowable;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class HomeTask {
    /**
     * Each HomeTask instance builds its own set of service proxies when it is constructed; the
     * methods below only read these fields.
     */
    TeacherService teacherService = ServiceCreator.createService(TeacherService.class);
    ClassService classService = ServiceCreator.createService(ClassService.class);
    StudentService studentService = ServiceCreator.createService(StudentService.class);
    ConfigService configService = ServiceCreator.createService(ConfigService.class);
    OperationsService operationsService = ServiceCreator.createService(OperationsService.class);
    FxService fxService = ServiceCreator.createService(FxService.class);
    AuthLoginService authLoginService = ServiceCreator.createService(AuthLoginService.class);

    public Flowable<YxHttpResult<List<Classes>>> getClasses2() {
        return teacherService.getClasses();
    }

    public Flowable<YxHttpResult<TeacherInfo>> getTeacherInfo() {
        return teacherService.getTeacherInfo();
    }

    public Flowable<YxHttpResult<List<Classes>>> updateTeacherClasses(ModifyTeacherClassesReq modifyTeacherClassesReq) {
        return teacherService.modifyTeacherClasses(modifyTeacherClassesReq);
    }

    public Flowable<YxHttpResult<SubjectStatistics>> getSubjectStatistics(String jobId, String classId, int scoreType) {
        return classService.getExamOverview(jobId, classId, scoreType);
    }


    public Flowable<YxHttpResult<SubjectStatistics>> getSubjectStatisticsForGroup(String jobId, String paperId, String classId, int scoreType) {
        return classService.getSubjectStatistics(jobId, paperId, classId, scoreType);
    }

    public Flowable<YxHttpResult<ExamList>> getExamList(String gradeId) {
        // zip subscribes to both requests and pairs their results, and HomeResultZip2.INSTANCE
        // combines each pair into one YxHttpResult<ExamList>; the flatMap re-emits that combined
        // result unchanged through Flowable.just.
        return Flowable.zip(classService.getExamList(gradeId), configService.getExamConfig(), HomeResultZip2.INSTANCE)
                .flatMap(new Function<YxHttpResult<ExamList>, Flowable<YxHttpResult<ExamList>>>() {
                    @Override
                    public Flowable<YxHttpResult<ExamList>> apply(YxHttpResult<ExamList> yxHttpResult) throws Exception {
                        return Flowable.just(yxHttpResult);
                    }
                });
    }

    /**
     * 保存随考试列表一起取回的考试配置
     */
    static void saveExamConfigResult(YxHttpResult<ExamList> examListYxHttpResult,
                                     YxHttpResult<ExamConfigList> configYxHttpResult) {
        // Only a non-null, successful config response is written to TeacherSp; otherwise nothing
        // is stored.
        if (configYxHttpResult != null && configYxHttpResult.isSuccess()) {
            TeacherSp.setExamConfig(configYxHttpResult.getData());
        }
    }

    public Flowable<YxHttpResult<PaperList>> getPaperList(String jobId, String gradeId, String subjectId, int scoreType) {
        return classService.getPapersAvgInfo(jobId, gradeId, scoreType);
    }

    public Flowable<YxHttpResult<Paper>> getPaperDetail(String jobId, String paperId, String gradeId, int scoreType) {
        return classService.getPaperAvgInfo(jobId, paperId, gradeId, scoreType);
    }

    public Flowable<YxHttpResult<List<AllComparison>>> getAllComparisons(String jobId, String gradeId, int scoreType) {
        return classService.getExamComparison(gradeId, jobId, scoreType);
    }

    public Flowable<YxHttpResult<List<Comparison>>> getComparisons(String jobId, String gradeId, String paperId, int scoreType) {
        return classService.getPaperComparison(gradeId, jobId, paperId, scoreType);
    }

    public Flowable<YxHttpResult<ChangAvatar>> changeAvatar(String avatar) {
        return teacherService.uploadAvatar(new ChangAvatar(avatar));
    }

    public Flowable<YxHttpResult<AnswerSheet>> getAnswerSheet(String jobId, String paperId, String StudentId, String loginName) {
        // The raw Function casts each emission back to YxHttpResult<AnswerSheet>. Only code 0
        // results go through processAnswerSheet, which fills derived fields on the same
        // AnswerSheet object; other codes pass through untouched. An exception thrown while
        // parsing reaches subscribers as an error on the returned Flowable.
        return studentService.getAnswerSheet(StudentId, paperId, jobId, loginName).map(new Function() {
            @Override
            public Object apply(Object o) throws Exception {
                return buildAnswerSheet((YxHttpResult<AnswerSheet>) o);
            }

            public YxHttpResult<AnswerSheet> buildAnswerSheet(YxHttpResult<AnswerSheet> result) throws Exception {
                if (result != null && result.getCode() == 0) {
                    return processAnswerSheet(result);
                }
                return result;
            }
        });
    }

    public Flowable<YxHttpResult<List<InviteStudentList>>> getInviteStudentList() {
        return operationsService.listInvitationStudents();
    }

    public Flowable<YxHttpResult<InviteSecret>> getInviteSecret(String id) {
        return operationsService.getSecretInvitationInfo(id);
    }

    /**
     * 按空封装答题卡的辅助数据
     */
    private YxHttpResult<AnswerSheet> processAnswerSheet(YxHttpResult<AnswerSheet> httpResult) {
        if (httpResult != null && httpResult.getCode() == 0) {
            AnswerSheet answerSheet = httpResult.getData();
            if (answerSheet != null) {
                List<String> answerSheets = answerSheet.getAnswerSheets();
                // A BlockInfo is built for each combination of sheet, question and answer where
                // the answer contains "@" and the sheet string starts with the text before that
                // "@". The loops run sheets outermost, then questions, then that question's
                // answers, and blocks are appended in that order.
                if (answerSheets != null && answerSheets.size() > 0) {
                    List<AnswerSheet.BlockInfo> blockInfoList = new ArrayList();
                    for (int i = 0; i < answerSheets.size(); i++) {
                        String sheet = answerSheets.get(i);
                        List<AnswerSheet.PaperAnswerQuestion> questions = answerSheet.getQuestions();
                        if (null != questions && questions.size() > 0) {
                            for (int j = 0; j < questions.size(); j++) {
                                AnswerSheet.PaperAnswerQuestion question = questions.get(j);
                                List<String> answerList = question.getAnswers();
                                if (null != answerList && answerList.size() > 0) {
                                    for (int k = 0; k < answerList.size(); k++) {
                                        String answer = answerList.get(k);
                                        if (answer.contains("@")) {
                                            // The sheet-level tag is overwritten on every tagged
                                            // answer, whether or not a block matches. After the
                                            // loops it holds the tag of the last tagged answer of
                                            // the last question.
                                            String tag = answer.substring(0, answer.indexOf("@", 0));
                                            answerSheet.setTag(tag);

                                            if (sheet.startsWith(tag)) {
                                                AnswerSheet.BlockInfo block = new AnswerSheet.BlockInfo();
                                                // Only a question's first answer region (k == 0)
                                                // gets drawScore set; every later region of the same
                                                // question has it cleared.
                                                if (k == 0) {
                                                    block.setDrawScore(true);
                                                } else {
                                                    block.setDrawScore(false);
                                                }
                                                block.setCurrentPage(j);
                                                block.setId(question.getId());
                                                block.setName(question.getName());
                                                // Position and size come from the answer URL's cox,
                                                // coy, w and h values. A missing key yields 0, but a
                                                // value that is not an integer makes parseInt throw.
                                                block.setPositionX(Integer.parseInt(parsePositionX(answer)));
                                                block.setPositionY(Integer.parseInt(parsePositionY(answer)));
                                                block.setWidth(Integer.parseInt(parseWidth(answer)));
                                                block.setHeight(Integer.parseInt(parseHeight(answer)));
                                                block.setTag(tag);
                                                block.setType(question.getType());
                                                block.setUrl(answer);
                                                block.setScore(question.getScore());
                                                block.setManfen(question.getManfen());

                                                if (answerSheet.isExam2()) {
                                                    //新版，这里只拿第k对应的remark2
                                                    List<MarkInfoNew> markInfoNewList = question.getRemark2();
                                                    // In the isExam2 format, marks are matched to answer
                                                    // regions by comparing getI() with k. Example:
                                                    // remarks with i = 0, 1, 0 give the k == 0 block two
                                                    // marks and the k == 1 block one.
                                                    if (markInfoNewList != null && markInfoNewList.size() > 0) {
                                                        List<MarkInfoNew> markInfoNews = new ArrayList<>();
                                                        for (int m = 0; m < markInfoNewList.size(); m++) {
                                                            MarkInfoNew markInfoNew = markInfoNewList.get(m);
                                                            if (markInfoNew.getI() == k) {
                                                                markInfoNews.add(markInfoNew);
                                                            }
                                                        }
                                                        block.setRemark2(markInfoNews);
                                                    }
                                                } else {
                                                    //原有版
                                                    List<MarkInfo> mark = question.getRemark();
                                                    // The older format has no per-answer index, so every
                                                    // block of the question gets its own copy of the
                                                    // full remark list.
                                                    if (mark != null && mark.size() > 0) {
                                                        List<MarkInfo> markInfos = new ArrayList<>();
                                                        for (int m = 0; m < mark.size(); m++) {
                                                            markInfos.add(mark.get(m));
                                                        }
                                                        block.setRemark(markInfos);
                                                    }
                                                }
                                                blockInfoList.add(block);
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                    answerSheet.setBlockInfoList(blockInfoList);

                }
                // Totals are computed from all questions even when there are no sheets. Questions
                // with a negative score are skipped; type 1 adds to subjectScore, type 2 to
                // objectScore, and any other type counts only toward score. Example: scores 5
                // (type 1), 3 (type 2), 2 (type 3) and -1 (type 1) give score 10, subjectScore 5
                // and objectScore 3.
                List<AnswerSheet.PaperAnswerQuestion> questions = answerSheet.getQuestions();
                float score = 0;
                float objectScore = 0;
                float subjectScore = 0;
                if (questions != null && questions.size() > 0) {
                    for (int i = 0; i < questions.size(); i++) {
                        AnswerSheet.PaperAnswerQuestion question = questions.get(i);
                        if (question.getScore() < 0) {
                            continue;
                        }
                        score += question.getScore();
                        if (question.getType() == 1) {
                            subjectScore += question.getScore();
                        } else if (question.getType() == 2) {
                            objectScore += question.getScore();
                        }
                    }
                }
                answerSheet.setScore(score);
                answerSheet.setObjectScore(objectScore);
                answerSheet.setSubjectScore(subjectScore);
                // Runs last because it reads the block list built above.
                mergeBlockInfo(answerSheet);
            }
        }
        return httpResult;
    }

    private String parsePositionX(String answer) {

        String rx = "0";
        // The lazy match stops just before the next '&' or '?', so a value at the very end of the
        // URL with neither after it is not matched and "0" is returned. If the key matches several
        // times, the last match wins. Example: "...?cox=12&coy=40&" gives "12".
        Pattern pattern = Pattern.compile("cox=.*?(?=[&?])");
        Matcher matcher = pattern.matcher(answer);
        while (matcher.find()) {
            String px = matcher.group();
            rx = px.substring(px.indexOf("cox=") + 4);
        }

        return rx;
    }

    private String parsePositionY(String answer) {

        String ry = "0";
        // Same scheme as parsePositionX for the coy key; the + 4 skips the four characters of
        // "coy=".
        Pattern pattern = Pattern.compile("coy=.*?(?=[&?])");
        Matcher matcher = pattern.matcher(answer);
        while (matcher.find()) {
            String py = matcher.group();
            ry = py.substring(py.indexOf("coy=") + 4);
        }

        return ry;
    }

    private String parseHeight(String answer) {

        String rh = "0";
        // Same scheme for the h key; the + 2 skips "h=".
        Pattern pattern = Pattern.compile("h=.*?(?=[&?])");
        Matcher matcher = pattern.matcher(answer);
        while (matcher.find()) {
            String h = matcher.group();
            rh = h.substring(h.indexOf("h=") + 2);
        }

        return rh;
    }

    private String parseWidth(String answer) {

        String rw = "0";
        // Same scheme for the w key; the + 2 skips "w=".
        Pattern pattern = Pattern.compile("w=.*?(?=[&?])");
        Matcher matcher = pattern.matcher(answer);
        while (matcher.find()) {
            String w = matcher.group();
            rw = w.substring(w.indexOf("w=") + 2);
        }
        return rw;
    }

    private void mergeBlockInfo(AnswerSheet answerSheet) {
        if (answerSheet != null) {
            List<AnswerSheet.BlockInfo> blockInfoList = answerSheet.getBlockInfoList();
            if (blockInfoList != null && blockInfoList.size() > 0) {
                // Blocks are keyed by URL. A later block with the same URL adds its manfen and
                // score into the first one. That first block is the same object still held in the
                // block list, so the list sees the sums too. Example: two blocks with URL u,
                // scores 2 and 3 and manfen 4 and 6, leave one block with score 5 and manfen 10.
                HashMap<String, AnswerSheet.BlockInfo> hashMap = new HashMap<>();
                for (int i = 0; i < blockInfoList.size(); i++) {
                    AnswerSheet.BlockInfo blockInfo = blockInfoList.get(i);
                    String id = blockInfo.getUrl();
                    AnswerSheet.BlockInfo bf = hashMap.get(id);
                    if (null == bf) {
                        hashMap.put(id, blockInfo);
                    } else {
                        bf.setManfen(bf.getManfen() + blockInfo.getManfen());
                        bf.setScore(bf.getScore() + blockInfo.getScore());
                    }
                }
                // With an empty block list the filtered list is never set.
                if (hashMap.size() > 0) {
                    List<AnswerSheet.BlockInfo> blockInfos = new ArrayList<>();
                    // The filtered list follows HashMap iteration order, not the order in which
                    // the blocks were built.
                    for (Map.Entry<String, AnswerSheet.BlockInfo> entry : hashMap.entrySet()) {
                        blockInfos.add(entry.getValue());
                    }
                    answerSheet.setFilterBlockInfoList(blockInfos);
                }
            }
        }
    }

    public Flowable<YxHttpResult<ScoreRate>> getScoreRate(String examId, String subject) {
        Map<String, String> params = new HashMap<>();
        // Null or empty arguments are left out of the map rather than sent as empty values;
        // subject is sent under the paperId key.
        if (!TextUtils.isEmpty(examId)) {
            params.put("examId", examId);
        }
        if (!TextUtils.isEmpty(subject)) {
            params.put("paperId", subject);
        }
        return teacherService.getScoreRate(params);

    }

    public Flowable<YxHttpResult> saveScoreRate(String examId, String subject, ScoreRate scoreRate) {
        // scoreRate must be non-null; only its pass, excellent and good values are copied into the
        // request.
        ScoreRateReq scoreRateReq = new ScoreRateReq(examId, subject, scoreRate.getPass(), scoreRate.getExcellent(), scoreRate.getGood());
        return teacherService.updateScoreRate(scoreRateReq);
    }

    public Flowable<YxHttpResult<List<String>>> getClassNames(String classId) {
        return classService.getTeachSubjects(classId);
    }

    public Flowable<YxHttpResult<PrivacyAgree>> getPrivacyAgree() {
        // Always requests the agreement for the MOBILE client type.
        return configService.getPrivacyAgreement(CLIENT_TYPE.MOBILE.getValue());
    }

    public Flowable<YxHttpResult<FxExams>> getFxExams() {
        // Sends an empty parameter map.
        return fxService.listLatestExams(new HashMap<String, Object>());
    }

    public Flowable<YxHttpResult<List<ExamInfo>>> getExamInfos() {
        return teacherService.getLatestExamInfo();
    }

    /**
     * 查询老师在统一登录中的认证状态，code 为 1 表示已认证
     */
    public Flowable<YxHttpResult<Object>> getAuthLogin() {
        // Passes the running app's package name, read from the DataApp context.
        return authLoginService.checkLogin(DataApp.getInstance().getContext().getPackageName());
    }

    public Flowable<YxHttpResult<RankRange>> getRankRange2(String classId, String examId, String paperId) {
        // Unlike getRankRangeByExam, this also passes a paperId to the service.
        return classService.getPaperRankRange(classId, examId, paperId);
    }

    public Flowable<YxHttpResult<RankRange>> getRankRangeByExam(String classId, String examId) {
        return classService.getRankRange(classId, examId);
    }

    public Flowable<YxHttpResult<GradeNumRate>> getGradeNumRate(String classId, String examId, String paperId, int scoreType) {
        return classService.getPaperGradeNumRate(classId, examId, paperId, scoreType);
    }

    public Flowable<YxHttpResult<RankLevel>> getRankLevel(Map<String, String> params) {
        return teacherService.getRankLevelByParams(params);
    }

    public Flowable<YxHttpResult<RankLevel>> saveRangeRate(String examId, String paperId, List<Level> level) {
        // The level list is sent as given inside a RangeRateReq together with the exam and paper
        // ids.
        return teacherService.updateRankRate(new RangeRateReq(examId, paperId, level));
    }

    public Flowable<YxHttpResult<AllRankDistribution>> getAllRankDistribution(String examId, String classId, int scoreType) {
        return classService.getAllRankDistribution(classId, examId, scoreType);
    }

    public Flowable<YxHttpResult<SingleRankDistribution>> getSingleRankDistribution(String examId, String classId, String paperId, int scoreType) {
        return classService.getSingleRankDistribution(classId, examId, paperId, scoreType);
    }
}
