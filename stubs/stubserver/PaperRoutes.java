/*
 * Part of the stand-in for the app's backends (teacher API, marking API, login, config, upload): a local test
 * server, not the maker's code. Paper analysis (试卷讲评): ClassService question details and score intervals,
 * StudentService answer sheets and a student's answer to one question, the original-paper status and upload of
 * PaperBizService / PaperJiaoYanService, ActionService. The questions are the written ones of student.json (each
 * student's score per question) and the choice questions of paper.json (each student's choice); rates, averages,
 * score bands and who answered what are computed from them. Answer images are plain PNGs served here.
 */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import static stubserver.StandInServer.obj;

final class PaperRoutes {

    private final StandInServer s;
    private final Seed seed;
    private final TeacherRoutes tr;
    private final JsonObject written;
    private final JsonObject choices;
    /** teacherId:classId:examId:paperId:questionId -> score-band width the teacher set. */
    private final Map<String, Long> intervals = new ConcurrentHashMap<>();
    /** disk file id -> the file the app added (url, hash, size, name, type). */
    final Map<String, JsonElement> diskFiles = new ConcurrentHashMap<>();
    /** upload QR id -> disk file ids the app attached to it. */
    final Map<String, List<String>> uploadQrs = new ConcurrentHashMap<>();
    /** The actions the app reported (ActionService). */
    final List<JsonObject> actions = new ArrayList<>();
    private final AtomicInteger nextFileId = new AtomicInteger(1);

    PaperRoutes(StandInServer s) {
        this.s = s;
        this.seed = s.seed;
        this.tr = s.teacher;
        this.written = load("/stubserver/student.json").getAsJsonObject("questions");
        this.choices = load("/stubserver/paper.json").getAsJsonObject("choiceQuestions");
    }

    private static JsonObject load(String resource) {
        InputStream in = PaperRoutes.class.getResourceAsStream(resource);
        if (in == null) {
            throw new IllegalStateException("classpath resource " + resource + " not found");
        }
        try (InputStreamReader r = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            return new Gson().fromJson(r, JsonObject.class);
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }

    void register() {
        String paper = "/v3/classes/{classId}/exams/{examId}/papers/{paperId}";
        s.get(paper + "/question-detail", this::questionDetails);
        s.patch(paper + "/score-interval", this::scoreInterval);
        s.get("/teacher-v2/students/{studentId}/exams/{examId}/papers/{paperId}/answer-pic", this::answerSheet);
        s.get("/teacher-v2/students/{studentId}/papers/{paperId}/questions/{questionId}/brief", this::questionBrief);
        s.get("/paper-answer/{kind}/{paperId}/{studentId}/{file}", c -> new StandInServer.Raw("image/png",
                Captcha.solid(800, "sheet".equals(c.var("kind")) ? 1100 : 300, 0xffffff)));
        // PaperBizService / PaperJiaoYanService (URLTYPE.PAPER_BIZ, PAPER_JIAO_YAN), ActionService
        s.get("/exam-subjects/paper/{subjectId}/status", this::originStatus);
        s.get("/upload/post-policy", this::postPolicy);
        s.post("/disk-files/actions/batchAddFile", this::batchAddFile);
        s.put("/paper-upload-qrs/{id}", this::updateUploadQr);
        s.post("/be-proxy/v3/action", this::action);
        // ExamService: a student's lost-score analysis of a paper, from the questions' scores
        String lost = "/teacher-v2/students/{studentId}/analysis/exam/{examId}/papers/{paperId}";
        s.get(lost + "/questions-lost", this::questionsLost);
        s.get(lost + "/knowledge-stat", this::knowledgeStat);
        s.get(lost + "/questions-score", this::questionsScore);
    }

    // ---- question details

    /** One question of a paper: written (student.json) or choice (paper.json), with each student's score. */
    private static final class Question {
        String id;
        String name;
        int type;
        double manfen;
        String answer = "";
        JsonElement knowledges;
        final Map<String, Double> scores = new LinkedHashMap<>();
        final Map<String, String> chosen = new LinkedHashMap<>();
    }

    private List<Question> questions(Seed.Paper p) {
        List<Question> list = new ArrayList<>();
        JsonElement cs = choices.get(p.id);
        if (cs != null) {
            for (JsonElement el : cs.getAsJsonArray()) {
                JsonObject o = el.getAsJsonObject();
                Question q = base(o, 0);
                q.answer = o.get("answer").getAsString();
                for (Map.Entry<String, JsonElement> e : o.getAsJsonObject("choices").entrySet()) {
                    String choice = e.getValue().getAsString();
                    q.chosen.put(e.getKey(), choice);
                    q.scores.put(e.getKey(), choice.equals(q.answer) ? q.manfen : 0);
                }
                list.add(q);
            }
        }
        JsonElement ws = written.get(p.id);
        if (ws != null) {
            for (JsonElement el : ws.getAsJsonArray()) {
                JsonObject o = el.getAsJsonObject();
                Question q = base(o, 1);
                for (Map.Entry<String, JsonElement> e : o.getAsJsonObject("scores").entrySet()) {
                    q.scores.put(e.getKey(), e.getValue().getAsDouble());
                }
                list.add(q);
            }
        }
        return list;
    }

    private static Question base(JsonObject o, int type) {
        Question q = new Question();
        q.id = o.get("id").getAsString();
        q.name = o.get("name").getAsString();
        q.type = type;
        q.manfen = o.get("manfen").getAsDouble();
        q.knowledges = o.get("knowledges");
        return q;
    }

    private Object questionDetails(StandInServer.Call c) {
        Seed.Teacher t = c.teacher();
        Seed.Clazz cl = seed.clazz(tr.mine(t, c.var("classId")).classId);
        Seed.Exam e = tr.exam(c.var("examId"));
        Seed.Paper p = tr.paper(e, c.var("paperId"));
        List<Object> list = new ArrayList<>();
        int n = 0;
        for (Question q : questions(p)) {
            list.add(detail(t, cl, e, p, q, ++n));
        }
        return list;
    }

    /** ScoreIntervalReq {questionId, intervalValue}: the width of the score bands of one written question. */
    private Object scoreInterval(StandInServer.Call c) {
        Seed.Teacher t = c.teacher();
        Seed.Clazz cl = seed.clazz(tr.mine(t, c.var("classId")).classId);
        Seed.Exam e = tr.exam(c.var("examId"));
        Seed.Paper p = tr.paper(e, c.var("paperId"));
        String qid = c.str("questionId");
        long step;
        try {
            step = Long.parseLong(c.str("intervalValue"));
        } catch (NumberFormatException ex) {
            throw new StandInServer.Refusal(4, "分数区间不正确");
        }
        int n = 0;
        for (Question q : questions(p)) {
            n++;
            if (q.id.equals(qid)) {
                if (q.type != 1 || step <= 0 || step > q.manfen) {
                    throw new StandInServer.Refusal(4, "分数区间不正确");
                }
                intervals.put(key(t, cl, e, p, qid), step);
                return detail(t, cl, e, p, q, n);
            }
        }
        throw new StandInServer.Refusal(4, "题目不存在");
    }

    private static String key(Seed.Teacher t, Seed.Clazz cl, Seed.Exam e, Seed.Paper p, String qid) {
        return t.id + ":" + cl.id + ":" + e.id + ":" + p.id + ":" + qid;
    }

    /** PaperDetail of one question for the class, against the grade. */
    private Map<String, Object> detail(Seed.Teacher t, Seed.Clazz cl, Seed.Exam e, Seed.Paper p, Question q, int n) {
        Map<String, Double> classScores = new LinkedHashMap<>();
        for (Seed.Student st : seed.studentsOf(cl.id)) {
            if (q.scores.containsKey(st.id)) {
                classScores.put(st.id, q.scores.get(st.id));
            }
        }
        List<Double> grade = new ArrayList<>();
        for (Seed.Clazz gc : seed.classesOfGrade(e.grade)) {
            for (Seed.Student st : seed.studentsOf(gc.id)) {
                if (q.scores.containsKey(st.id)) {
                    grade.add(q.scores.get(st.id));
                }
            }
        }
        double classAvg = Stats.round(Stats.avg(classScores.values()), 2);
        double gradeAvg = Stats.round(Stats.avg(grade), 2);
        int right = 0;
        int wrong = 0;
        for (double v : classScores.values()) {
            right += v >= q.manfen ? 1 : 0;
            wrong += v <= 0 ? 1 : 0;
        }
        Long step = intervals.get(key(t, cl, e, p, q.id));
        long width = step != null ? step : (q.manfen >= 30 ? 10 : 5);
        Map<String, Object> m = obj("id", q.id, "questionId", n, "name", q.name, "type", q.type,
                "manfen", q.manfen, "answer", q.answer, "pictures", new ArrayList<>(), "pics", new ArrayList<>(),
                "myAnswerPics", new ArrayList<>(),
                "knowledges", q.knowledges, "avgScore", classAvg, "classAvg", classAvg, "gradeScore", gradeAvg,
                "classScoreRate", q.manfen == 0 ? 0 : Stats.round(classAvg / q.manfen, 4),
                "gradeScoreRate", q.manfen == 0 ? 0 : Stats.round(gradeAvg / q.manfen, 4),
                "rightNum", right, "wrongNum", wrong, "intervalRange", String.valueOf(width),
                "question", obj("questionId", n, "promotionQuestions", new ArrayList<>()));
        if (q.type == 1) {
            m.put("options", new ArrayList<>());
            m.put("scores", bands(classScores, q.manfen, width));
            m.put("xbAnswerInfos", bestAnswers(classScores, p, q));
        } else {
            m.put("options", options(classScores, q));
            m.put("scores", new ArrayList<>());
            m.put("xbAnswerInfos", new ArrayList<>());
        }
        return m;
    }

    private Map<String, Object> student(String id, double score, String answer) {
        Seed.Student st = seed.student(id);
        return obj("studentId", id, "studentName", st == null ? id : st.name, "score", score, "answer", answer);
    }

    /** Options A-D: how many of the class chose each, and who. */
    private List<Object> options(Map<String, Double> classScores, Question q) {
        List<Object> list = new ArrayList<>();
        for (String option : new String[]{"A", "B", "C", "D"}) {
            List<Object> who = new ArrayList<>();
            for (String id : classScores.keySet()) {
                if (option.equals(q.chosen.get(id))) {
                    who.add(student(id, classScores.get(id), option));
                }
            }
            list.add(obj("option", option, "count", who.size(), "right", option.equals(q.answer), "students", who));
        }
        return list;
    }

    /** Score bands of the given width from the full marks down: (max-width, max], ..., [0, width]. */
    private List<Object> bands(Map<String, Double> classScores, double manfen, long width) {
        List<Object> list = new ArrayList<>();
        for (double hi = manfen; hi > 0; hi -= width) {
            double lo = Math.max(hi - width, 0);
            List<Object> who = new ArrayList<>();
            for (Map.Entry<String, Double> en : classScores.entrySet()) {
                double v = en.getValue();
                if (v <= hi && (v > lo || (lo == 0 && v >= 0))) {
                    who.add(student(en.getKey(), v, ""));
                }
            }
            list.add(obj("score", hi, "min", lo, "max", hi, "count", who.size(), "students", who));
        }
        return list;
    }

    /** The class's three best answers, highest first; a full-marks answer is marked excellent. */
    private List<Object> bestAnswers(Map<String, Double> classScores, Seed.Paper p, Question q) {
        List<Map.Entry<String, Double>> sorted = new ArrayList<>(classScores.entrySet());
        sorted.sort((a, b) -> Double.compare(b.getValue(), a.getValue()));
        List<Object> list = new ArrayList<>();
        for (Map.Entry<String, Double> en : sorted.subList(0, Math.min(3, sorted.size()))) {
            String url = answerUrl(p, en.getKey(), q.id);
            Seed.Student st = seed.student(en.getKey());
            list.add(obj("studentName", st == null ? en.getKey() : st.name, "url", url, "score", en.getValue(),
                    "excellentFlag", en.getValue() >= q.manfen ? 1 : 0, "pics", listOf(url)));
        }
        return list;
    }

    private String answerUrl(Seed.Paper p, String studentId, String questionId) {
        return s.url() + "/paper-answer/answer/" + p.id + "/" + studentId + "/" + questionId + ".png";
    }

    private static List<Object> listOf(Object... items) {
        List<Object> list = new ArrayList<>();
        for (Object o : items) {
            list.add(o);
        }
        return list;
    }

    // ---- a student's answers

    private Seed.Paper paperOf(Seed.Exam e, String paperId) {
        if (e != null) {
            return tr.paper(e, paperId);
        }
        for (Seed.Exam ex : seed.exams) {
            Seed.Paper p = Seed.paper(ex, paperId);
            if (p != null) {
                return p;
            }
        }
        throw new StandInServer.Refusal(3103, "试卷不存在");
    }

    private Seed.Student studentOf(Seed.Teacher t, String studentId) {
        Seed.Student st = seed.student(studentId);
        if (st == null) {
            throw new StandInServer.Refusal(3104, "学生不存在");
        }
        tr.mine(t, st.classId);
        return st;
    }

    /** AnswerSheet: the scanned sheet of the student's paper and each question's score and answer image. */
    private Object answerSheet(StandInServer.Call c) {
        Seed.Teacher t = c.teacher();
        Seed.Student st = studentOf(t, c.var("studentId"));
        Seed.Paper p = paperOf(tr.exam(c.var("examId")), c.var("paperId"));
        List<Object> qs = new ArrayList<>();
        double objective = 0;
        double subjective = 0;
        for (Question q : questions(p)) {
            Double v = q.scores.get(st.id);
            if (v == null) {
                continue;
            }
            if (q.type == 1) {
                subjective += v;
            } else {
                objective += v;
            }
            qs.add(obj("id", q.id, "name", q.name, "manfen", q.manfen, "score", v, "type", q.type,
                    "answers", listOf(answerUrl(p, st.id, q.id))));
        }
        if (qs.isEmpty()) {
            throw new StandInServer.Refusal(4, "该学生没有这份试卷的答卷");
        }
        return obj("answerSheets", listOf(s.url() + "/paper-answer/sheet/" + p.id + "/" + st.id + "/1.png"),
                "questions", qs, "isExam2", false, "score", objective + subjective, "objectScore", objective,
                "subjectScore", subjective);
    }

    /** Remark: the student's score and answer image of one question. */
    private Object questionBrief(StandInServer.Call c) {
        Seed.Teacher t = c.teacher();
        Seed.Student st = studentOf(t, c.var("studentId"));
        Seed.Exam e = c.q("examId") == null || c.q("examId").isEmpty() ? null : tr.exam(c.q("examId"));
        Seed.Paper p = paperOf(e, c.var("paperId"));
        for (Question q : questions(p)) {
            if (q.id.equals(c.var("questionId")) && q.scores.containsKey(st.id)) {
                return obj("score", q.scores.get(st.id), "manfen", q.manfen,
                        "answers", listOf(answerUrl(p, st.id, q.id)), "remark", new ArrayList<>(),
                        "remark2", new ArrayList<>());
            }
        }
        throw new StandInServer.Refusal(4, "该学生没有这道题的作答");
    }

    // ---- original paper

    /** OriginStatus of a subject's original paper: "none" until the app attached uploaded files to its upload record. */
    private Object originStatus(StandInServer.Call c) {
        List<String> ids = uploadQrs.get(c.var("subjectId"));
        return obj("status", ids == null || ids.isEmpty() ? "none" : "upload", "finish_time", null,
                "paper", null, "exception", null);
    }

    /** PolicyResult for an upload under keyPrefix, posted to this server as the policy host. */
    private Object postPolicy(StandInServer.Call c) {
        c.teacher();
        String prefix = c.q("keyPrefix");
        if (prefix == null || prefix.isEmpty()) {
            throw new StandInServer.Refusal(4, "缺少上传路径");
        }
        String policy = java.util.UUID.randomUUID().toString().replace("-", "");
        return obj("accessKey", "stand-in", "bucket", "jiaoyan", "host", "paper-upload.example", "policy", policy,
                "signature", Integer.toHexString((policy + prefix).hashCode()));
    }

    /** BatchAddFilesReq {files:[{url, hash, size, name, type}]} -> IdsResult {ids}. */
    private Object batchAddFile(StandInServer.Call c) {
        c.teacher();
        JsonElement files = c.body.get("files");
        if (files == null || !files.isJsonArray() || files.getAsJsonArray().size() == 0) {
            throw new StandInServer.Refusal(4, "没有要添加的文件");
        }
        List<String> ids = new ArrayList<>();
        for (JsonElement f : files.getAsJsonArray()) {
            String id = "disk-" + nextFileId.getAndIncrement();
            diskFiles.put(id, f);
            ids.add(id);
        }
        return obj("ids", ids);
    }

    /** DiskIds {disk_ids, status}: the files of an upload QR (a paper-upload record). */
    private Object updateUploadQr(StandInServer.Call c) {
        JsonElement ids = c.body.get("disk_ids");
        List<String> list = new ArrayList<>();
        if (ids != null && ids.isJsonArray()) {
            for (JsonElement id : ids.getAsJsonArray()) {
                if (!diskFiles.containsKey(id.getAsString())) {
                    throw new StandInServer.Refusal(4, "文件不存在: " + id.getAsString());
                }
                list.add(id.getAsString());
            }
        }
        if (list.isEmpty()) {
            throw new StandInServer.Refusal(4, "没有上传的文件");
        }
        uploadQrs.put(c.var("id"), list);
        return null;
    }

    private Object action(StandInServer.Call c) {
        synchronized (actions) {
            actions.add(c.body);
        }
        return null;
    }

    // ---- a student's lost-score analysis

    private Seed.Student lostStudent(StandInServer.Call c) {
        c.teacher();
        Seed.Student st = seed.student(c.var("studentId"));
        if (st == null) {
            throw new StandInServer.Refusal(4, "学生不存在");
        }
        return st;
    }

    private List<Question> lostQuestions(StandInServer.Call c, Seed.Student st) {
        Seed.Paper p = tr.paper(tr.exam(c.var("examId")), c.var("paperId"));
        List<Question> list = new ArrayList<>();
        for (Question q : questions(p)) {
            if (q.scores.containsKey(st.id)) {
                list.add(q);
            }
        }
        if (list.isEmpty()) {
            throw new StandInServer.Refusal(4, "该学生没有这份试卷的小题得分");
        }
        return list;
    }

    /** 1 easy .. 5 hard, by the school's score rate of the question. */
    private static int difficulty(Question q) {
        double rate = Stats.avg(q.scores.values()) / q.manfen;
        return rate >= 0.9 ? 1 : rate >= 0.75 ? 2 : rate >= 0.6 ? 3 : rate >= 0.4 ? 4 : 5;
    }

    /** Questions tagged full marks (3), lost though easy (1) or to gain (2, 提分题); the score the ones to gain lost,
     *  and the class places that score would gain. */
    private Object questionsLost(StandInServer.Call c) {
        Seed.Student st = lostStudent(c);
        List<Object> list = new ArrayList<>();
        double raise = 0;
        for (Question q : lostQuestions(c, st)) {
            double mine = q.scores.get(st.id);
            int tag = mine >= q.manfen ? 3 : difficulty(q) <= 2 ? 1 : 2;
            raise += tag == 2 ? q.manfen - mine : 0;
            list.add(obj("name", q.name, "score", mine, "manfen", q.manfen, "difficulty", difficulty(q),
                    "questionAnalysisTag", tag));
        }
        Seed.Exam e = tr.exam(c.var("examId"));
        Map<String, Double> mates = Stats.classScores(seed, e, tr.paper(e, c.var("paperId")), seed.clazz(st.classId));
        double total = mates.getOrDefault(st.id, 0.0);
        int places = 0;
        for (double v : mates.values()) {
            places += v > total && v <= total + raise ? 1 : 0;
        }
        return obj("canRaiseScore", raise, "canRaiseRank", places, "questions", list);
    }

    /** Per knowledge point: the student's score and the full mark over the questions that test it, and the exam's rate on them. */
    private Object knowledgeStat(StandInServer.Call c) {
        Seed.Student st = lostStudent(c);
        Map<String, double[]> byName = new LinkedHashMap<>();
        for (Question q : lostQuestions(c, st)) {
            if (q.knowledges != null && q.knowledges.isJsonArray()) {
                for (JsonElement k : q.knowledges.getAsJsonArray()) {
                    double[] sum = byName.computeIfAbsent(k.getAsJsonObject().get("name").getAsString(), n -> new double[3]);
                    sum[0] += q.scores.get(st.id);
                    sum[1] += q.manfen;
                    sum[2] += Stats.avg(q.scores.values());
                }
            }
        }
        List<Object> list = new ArrayList<>();
        for (Map.Entry<String, double[]> k : byName.entrySet()) {
            double[] sum = k.getValue();
            list.add(obj("name", k.getKey(), "score", sum[0], "manfen", sum[1], "scoreRate", Stats.round(sum[2] / sum[1], 4)));
        }
        return list;
    }

    /** Per question: the student's score beside the school's and the class's averages. */
    private Object questionsScore(StandInServer.Call c) {
        Seed.Student st = lostStudent(c);
        List<Object> list = new ArrayList<>();
        for (Question q : lostQuestions(c, st)) {
            List<Double> mates = new ArrayList<>();
            for (Seed.Student other : seed.studentsOf(st.classId)) {
                if (q.scores.containsKey(other.id)) {
                    mates.add(q.scores.get(other.id));
                }
            }
            list.add(obj("questionId", q.id, "questionName", q.name, "myScore", q.scores.get(st.id), "manfen", q.manfen,
                    "schoolAvgScore", Stats.round(Stats.avg(q.scores.values()), 2),
                    "sameGroupAvgScore", Stats.round(Stats.avg(mates), 2)));
        }
        return list;
    }
}
