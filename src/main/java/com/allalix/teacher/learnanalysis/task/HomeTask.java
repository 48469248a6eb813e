package com.allalix.teacher.learnanalysis.task;

import android.text.TextUtils;

import com.allalix.hfs.cache.sharepreference.TeacherSp;
import com.allalix.hfs.yxrequest.UploadKSCloudUtil;
import com.allalix.hfs.yxrequest.common.ServiceCreator;
import com.allalix.hfs.yxrequest.common.YxHttpResult;
import com.allalix.hfs.yxrequest.imageServ.entity.ChangAvatar;
import com.allalix.hfs.yxrequest.teacher.InviteSecret;
import com.allalix.hfs.yxrequest.teacher.entity.AllComparison;
import com.allalix.hfs.yxrequest.teacher.entity.AnswerSheet;
import com.allalix.hfs.yxrequest.teacher.entity.Classes;
import com.allalix.hfs.yxrequest.teacher.entity.Comparison;
import com.allalix.hfs.yxrequest.teacher.entity.ExamList;
import com.allalix.hfs.yxrequest.teacher.entity.InviteStudentList;
import com.allalix.hfs.yxrequest.teacher.entity.MarkInfo;
import com.allalix.hfs.yxrequest.teacher.entity.MarkInfoNew;
import com.allalix.hfs.yxrequest.teacher.entity.Paper;
import com.allalix.hfs.yxrequest.teacher.entity.PaperList;
import com.allalix.hfs.yxrequest.teacher.entity.ScoreRate;
import com.allalix.hfs.yxrequest.teacher.entity.SubjectStatistics;
import com.allalix.hfs.yxrequest.teacher.entity.TeacherInfo;
import com.allalix.hfs.yxrequest.teacher.entity.config.ConfigService;
import com.allalix.hfs.yxrequest.teacher.request.LoginReq;
import com.allalix.hfs.yxrequest.teacher.request.ModifyTeacherClassesReq;
import com.allalix.hfs.yxrequest.teacher.request.ScoreRateReq;
import com.allalix.hfs.yxrequest.teacher.service.ClassService;
import com.allalix.hfs.yxrequest.teacher.service.OperationsService;
import com.allalix.hfs.yxrequest.teacher.service.StudentService;
import com.allalix.hfs.yxrequest.teacher.service.TeacherService;

import io.reactivex.Flowable;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.BiFunction;
import io.reactivex.functions.Function;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class HomeTask {
    TeacherService teacherService = ServiceCreator.create(TeacherService.class);
    ClassService classService = ServiceCreator.create(ClassService.class);
    StudentService studentService = ServiceCreator.create(StudentService.class);
    ConfigService configService = ServiceCreator.create(ConfigService.class);
    OperationsService operationsService = ServiceCreator.create(OperationsService.class);

    public Flowable<YxHttpResult<TeacherInfo>> login(final String loginName, final String password) {
        LoginReq loginReq = new LoginReq();
        loginReq.setLoginName(loginName);
        loginReq.setPassword(password);
        return teacherService.login(loginReq)
                .i(new Function<YxHttpResult, Flowable<YxHttpResult<TeacherInfo>>>() {
                    @Override
                    public Flowable<YxHttpResult<TeacherInfo>> apply(@NonNull YxHttpResult teaYxHttpResult) throws Exception {
                        if (teaYxHttpResult != null) {
                            if (teaYxHttpResult.isSuccess()) {
                                return teacherService.getTeacherInfo();
                            } else {
                                YxHttpResult<TeacherInfo> result = new YxHttpResult();
                                result.setCode(teaYxHttpResult.getCode());
                                result.setMessage(teaYxHttpResult.getMessage());
                                result.setData(null);
                                return Flowable.just(result);
                            }
                        }
                        return Flowable.b();
                    }
                });
    }

    public Flowable<YxHttpResult<List<Classes>>> getClasses() {
        return teacherService.getClasses();
    }

    public Flowable<YxHttpResult<TeacherInfo>> getTeacherInfo() {
        return teacherService.getTeacherInfo();
    }

    public Flowable<YxHttpResult<List<Classes>>> modifyClasses(ModifyTeacherClassesReq modifyTeacherClassesReq) {
        return teacherService.modifyVisibleClasses(modifyTeacherClassesReq);
    }

    public Flowable<YxHttpResult<SubjectStatistics>> getClassSubjectStatistics(String jobId, String classId) {
        return classService.getExamOverview(jobId, classId);
    }


    public Flowable<YxHttpResult<SubjectStatistics>> getSubjectStatistics(String jobId, String paperId, String classId) {
        return classService.getPaperStatistics(jobId, paperId, classId);
    }

    public Flowable<YxHttpResult<ExamList>> getExamList(String gradeId) {
        return Flowable.b(classService.listExams(gradeId),
                configService.fetchExamConfig(), new BiFunction<YxHttpResult<ExamList>, YxHttpResult<String>, YxHttpResult<ExamList>>() {
                    @Override
                    public YxHttpResult<ExamList> apply(@NonNull YxHttpResult<ExamList> examListYxHttpResult,
                                                        @NonNull YxHttpResult<String> listYxHttpResult) throws Exception {
                        if (listYxHttpResult != null && listYxHttpResult.isSuccess()) {
                            TeacherSp.setExamConfig(listYxHttpResult.getData());
                        }
                        return examListYxHttpResult;
                    }
                })
                .i(new Function<YxHttpResult<ExamList>, Flowable<YxHttpResult<ExamList>>>() {
                    @Override
                    public Flowable<YxHttpResult<ExamList>> apply(@NonNull YxHttpResult<ExamList> yxHttpResult) throws Exception {
                        return Flowable.just(yxHttpResult);
                    }
                });
    }

    public Flowable<YxHttpResult<PaperList>> getPaperList(String jobId, String gradeId) {
        return classService.listPapers(jobId, gradeId);
    }

    public Flowable<YxHttpResult<Paper>> getPaper(String jobId, String paperId, String gradeId) {
        return classService.getPaperAverage(jobId, paperId, gradeId);
    }

    public Flowable<YxHttpResult<List<AllComparison>>> getAllComparisons(String jobId, String gradeId) {
        return classService.getExamComparison(jobId, gradeId);
    }

    public Flowable<YxHttpResult<List<Comparison>>> getComparisons(String jobId, String paperId, String gradeId) {
        return classService.getPaperComparison(jobId, paperId, gradeId);
    }

    public Flowable<YxHttpResult<ChangAvatar>> changeAvatar(String avatar) {
        return teacherService.uploadAvatar(new ChangAvatar(avatar));
    }

    public Flowable<YxHttpResult<AnswerSheet>> getAnswerSheet(String jobId, String StudentId, String paperId, String loginName) {
        return studentService.getAnswerSheet(jobId, StudentId, paperId, loginName).o(new Function() {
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
                                            String tag = answer.substring(0, answer.indexOf("@", 0));
                                            answerSheet.setTag(tag);

                                            if (sheet.startsWith(tag)) {
                                                AnswerSheet.BlockInfo block = new AnswerSheet.BlockInfo();
                                                if (k == 0) {
                                                    block.setDrawScore(true);
                                                } else {
                                                    block.setDrawScore(false);
                                                }
                                                block.setCurrentPage(j);
                                                block.setId(question.getId());
                                                block.setName(question.getName());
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
                mergeBlockInfo(answerSheet);
            }
        }
        return httpResult;
    }

    private String parsePositionX(String answer) {

        String rx = "0";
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
                if (hashMap.size() > 0) {
                    List<AnswerSheet.BlockInfo> blockInfos = new ArrayList<>();
                    for (Map.Entry<String, AnswerSheet.BlockInfo> entry : hashMap.entrySet()) {
                        blockInfos.add(entry.getValue());
                    }
                    answerSheet.setFilterBlockInfoList(blockInfos);
                }
            }
        }
    }

    public Flowable<String> uploadFile(File file) {
        return UploadKSCloudUtil.uploadFile(file, UUID.randomUUID().toString());
    }

    public Flowable<YxHttpResult<ScoreRate>> getScoreRate(String examId, String subject) {
        Map<String, String> params = new HashMap<>();
        if (!TextUtils.isEmpty(examId)) {
            params.put("examId", examId);
        }
        if (!TextUtils.isEmpty(subject)) {
            params.put("paperId", subject);
        }
        return teacherService.getScoreRate(params);

    }

    public Flowable<YxHttpResult> saveScoreRate(String examId, String subject, ScoreRate scoreRate) {
        ScoreRateReq scoreRateReq = new ScoreRateReq(examId, subject, scoreRate.getPass(), scoreRate.getExcellent(), scoreRate.getGood());
        return teacherService.updateScoreRate(scoreRateReq);
    }

    public Flowable<YxHttpResult<List<String>>> getPaperIds(String examId) {
        return classService.listTeachSubjects(examId);
    }
}
