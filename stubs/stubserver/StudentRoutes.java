/*
 * Part of the stand-in for the app's backends (teacher API, marking API, login, config, upload): a local test
 * server, not the maker's code. Class diagnosis (ClassService trends, question and knowledge statistics, question
 * scores; KnowledgeBaseService knowledge content) and my students / student file (StudentService follow status,
 * a student's exam and subject trends). Figures are computed from the seed's scores and from student.json (the
 * questions of each paper with each student's score per question, and the knowledge base's 5-year figures).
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
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import static stubserver.StandInServer.obj;

final class StudentRoutes {

    private final StandInServer s;
    private final Seed seed;
    private final TeacherRoutes tr;
    private final JsonObject data;
    /** teacher id -> student ids the teacher follows (关注). */
    private final Map<String, Set<String>> concerned = new LinkedHashMap<>();
    private static final Map<StandInServer, StudentRoutes> BY_SERVER = new java.util.WeakHashMap<>();

    StudentRoutes(StandInServer s) {
        this.s = s;
        this.seed = s.seed;
        this.tr = s.teacher;
        this.data = load();
        BY_SERVER.put(s, this);
    }

    void register() {
        s.get("/v3/classes/{classId}/exam-trends", this::examTrends);
        s.get("/v3/classes/{classId}/exams/{examId}/papers/{paperId}/trends", this::paperTrends);
        s.get("/v3/classes/{classId}/subjects/{subject}/question-stat", this::questionStat);
        s.get("/v3/classes/{classId}/subjects/{subject}/knowledge-stat", this::knowledgeStat);
        s.get("/v3/classes/{classId}/exams/{examId}/papers/{paperId}/question-scores", this::questionScores);
        s.get("/v3/knowledge-base/knowledges/{knowledgeId}/content", this::knowledgeContent);
        s.post("/teacher-v2/students/{studentId}/concerned-status", this::concernedStatus);
        s.get("/teacher-v2/students/{studentId}/exams/trends", this::studentExamTrends);
        s.get("/teacher-v2/students/{studentId}/subjects/{subject}/trends", this::studentSubjectTrends);
        s.get("/teacher-v2/students/{studentId}/latest-significant-exams/defeat-rate", this::defeatRate);
        s.get("/teacher-v2/students/{studentId}/subjects/{subject}/knowledge-stat", this::studentKnowledgeStat);
        s.get("/teacher-v2/students/{studentId}/exams/{examId}/papers/{paperId}/knowledge-detail", this::studentKnowledgeDetail);
    }

    private static JsonObject load() {
        InputStream in = StudentRoutes.class.getResourceAsStream("/stubserver/student.json");
        if (in == null) {
            throw new IllegalStateException("classpath resource /stubserver/student.json not found");
        }
        try (InputStreamReader r = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            return new Gson().fromJson(r, JsonObject.class);
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }

    // ---- class diagnosis

    /** ExamTrend {exams}: every exam of the class, all subjects, with each class's average, rank and top-50 count. */
    private Object examTrends(StandInServer.Call c) {
        Seed.ClassRole cr = tr.mine(c.teacher(), c.var("classId"));
        List<Object> exams = new ArrayList<>();
        for (Seed.Exam e : seed.examsOfClass(cr.classId)) {
            exams.add(trendOf(e, null, "1".equals(c.q("scoreType"))));
        }
        return obj("exams", exams);
    }

    /** The same subject as the paper, in every exam of the class that has it. */
    private Object paperTrends(StandInServer.Call c) {
        Seed.ClassRole cr = tr.mine(c.teacher(), c.var("classId"));
        Seed.Exam exam = tr.exam(c.var("examId"));
        String subject = tr.paper(exam, c.var("paperId")).subject;
        List<Object> list = new ArrayList<>();
        for (Seed.Exam e : seed.examsOfClass(cr.classId)) {
            Seed.Paper p = Seed.paperOfSubject(e, subject);
            if (p != null) {
                list.add(trendOf(e, p, "1".equals(c.q("scoreType"))));
            }
        }
        return list;
    }

    /** The classes' averages, their ranks and their students in the grade's top 50, from the grade's scores as the
     * home card counts them (ClassRoutes.gradeScores: assigned ones in a new-gaokao exam unless raw ones are asked). */
    private Map<String, Object> trendOf(Seed.Exam e, Seed.Paper p, boolean raw) {
        Map<String, Double> all = tr.classRoutes.gradeScores(e, p, raw);
        Map<String, Integer> ranks = Stats.ranks(all);
        Map<String, Double> avgs = new LinkedHashMap<>();
        Map<String, Long> tops = new LinkedHashMap<>();
        for (Seed.Clazz cl : seed.classesOfGrade(e.grade)) {
            Map<String, Double> sc = new LinkedHashMap<>(all);
            sc.keySet().retainAll(Stats.classScores(seed, e, p, cl).keySet());
            if (!sc.isEmpty()) {
                avgs.put(cl.name, Stats.avg(sc.values()));
                tops.put(cl.name, sc.keySet().stream().filter(id -> ranks.get(id) <= 50).count());
            }
        }
        Map<String, Integer> avgRanks = Stats.ranks(avgs);
        List<Object> classes = new ArrayList<>();
        avgs.forEach((name, avg) -> classes.add(obj("className", name, "avgScore", Stats.round(avg, 2),
                "avgScoreRank", avgRanks.get(name), "topGrade50", tops.get(name))));
        return obj("examId", e.id, "examName", e.name, "examType", e.type, "eventTime", e.time, "mode", e.mode,
                "allPublished", 1, "papersAllPublished", 1, "paperGrade", e.grade,
                "grade", obj("avgScore", Stats.round(Stats.avg(all.values()), 2)),
                "classes", classes, "groups", new ArrayList<>(), "gradeGroups", new ArrayList<>());
    }

    /** Per paper of the subject: its questions, and how many the class scores lower on than the grade. */
    private Object questionStat(StandInServer.Call c) {
        Seed.Clazz cl = seed.clazz(tr.mine(c.teacher(), c.var("classId")).classId);
        List<Object> papers = new ArrayList<>();
        for (Seed.Exam e : seed.examsOfClass(cl.id)) {
            Seed.Paper p = Seed.paperOfSubject(e, c.var("subject"));
            if (p == null) {
                continue;
            }
            int weak = 0;
            JsonArray qs = questions(p);
            for (JsonElement q : qs) {
                weak += rate(q.getAsJsonObject(), classIds(cl)) < rate(q.getAsJsonObject(), gradeIds(e)) ? 1 : 0;
            }
            papers.add(overview(e, p, "totalQuestionCount", qs.size(), "weakQuestionCount", weak));
        }
        return obj("papers", papers);
    }

    /** Per paper of the subject: its knowledge points, and how many the class scores lower on than the grade. */
    private Object knowledgeStat(StandInServer.Call c) {
        Seed.Clazz cl = seed.clazz(tr.mine(c.teacher(), c.var("classId")).classId);
        List<Object> papers = new ArrayList<>();
        for (Seed.Exam e : seed.examsOfClass(cl.id)) {
            Seed.Paper p = Seed.paperOfSubject(e, c.var("subject"));
            if (p == null) {
                continue;
            }
            Map<String, double[]> byKnowledge = knowledgeTotals(p, classIds(cl), gradeIds(e));
            int weak = 0;
            for (double[] t : byKnowledge.values()) {
                weak += t[0] / t[1] < t[2] / t[3] ? 1 : 0;
            }
            papers.add(overview(e, p, "totalKnowledgeCount", byKnowledge.size(), "weakKnowledgeCount", weak));
        }
        return obj("papers", papers);
    }

    /** KnowledgePoint list: each question with its knowledge points and the class's / grade's score totals. */
    private Object questionScores(StandInServer.Call c) {
        Seed.Clazz cl = seed.clazz(tr.mine(c.teacher(), c.var("classId")).classId);
        Seed.Exam e = tr.exam(c.var("examId"));
        Seed.Paper p = tr.paper(e, c.var("paperId"));
        List<Object> list = new ArrayList<>();
        for (JsonElement el : questions(p)) {
            JsonObject q = el.getAsJsonObject();
            double[] cls = total(q, classIds(cl));
            double[] grade = total(q, gradeIds(e));
            list.add(obj("id", q.get("id").getAsString(), "name", q.get("name").getAsString(),
                    "score", Stats.round(cls[1] == 0 ? 0 : cls[0] / cls[1], 2), "manfen", q.get("manfen").getAsDouble(),
                    "knowledges", q.get("knowledges"), "classTotalScore", cls[0], "classTotalStudent", (int) cls[1],
                    "gradeTotalScore", grade[0], "gradeTotalStudent", (int) grade[1]));
        }
        return list;
    }

    /** KnowledgeContent {years, regions} of the knowledge base. */
    private Object knowledgeContent(StandInServer.Call c) {
        JsonElement k = data.getAsJsonObject("knowledgeContents").get(c.var("knowledgeId"));
        if (k == null) {
            throw new StandInServer.Refusal(3104, "考点不存在");
        }
        return obj("years", k.getAsJsonObject().get("years"), "regions", k.getAsJsonObject().get("regions"));
    }

    // ---- my students

    /** Follow (concernedStatus 1) or unfollow (2) a student of the class; answers the students now followed. */
    private Object concernedStatus(StandInServer.Call c) {
        Seed.Teacher t = c.teacher();
        Seed.Clazz cl = seed.clazz(tr.mine(t, c.str("classId")).classId);
        String studentId = c.var("studentId");
        boolean inClass = false;
        for (Seed.Student st : seed.studentsOf(cl.id)) {
            inClass |= st.id.equals(studentId);
        }
        if (!inClass) {
            throw new StandInServer.Refusal(3105, "学生不在该班级");
        }
        Set<String> mine = concerned.computeIfAbsent(t.id, k -> new LinkedHashSet<>());
        if ("1".equals(c.str("concernedStatus"))) {
            mine.add(studentId);
        } else {
            mine.remove(studentId);
        }
        return obj("concernedStudents", new ArrayList<>(mine));
    }

    // ---- student file

    /** StudentExamTrend {exams}: the student's total score and class / grade ranks in every exam of the class. */
    private Object studentExamTrends(StandInServer.Call c) {
        Seed.Student st = myStudent(c);
        Seed.Clazz cl = seed.clazz(st.classId);
        List<Object> exams = new ArrayList<>();
        for (Seed.Exam e : seed.examsOfClass(cl.id)) {
            Map<String, Object> m = standing(e, null, cl, st);
            if (m != null) {
                m.put("allPublished", 1);
                exams.add(m);
            }
        }
        return obj("exams", exams);
    }

    /** StudentSubjectExamTrend {exams}: the same for one subject. */
    private Object studentSubjectTrends(StandInServer.Call c) {
        Seed.Student st = myStudent(c);
        Seed.Clazz cl = seed.clazz(st.classId);
        List<Object> exams = new ArrayList<>();
        for (Seed.Exam e : seed.examsOfClass(cl.id)) {
            Seed.Paper p = Seed.paperOfSubject(e, c.var("subject"));
            Map<String, Object> m = p == null ? null : standing(e, p, cl, st);
            if (m != null) {
                m.put("paperId", p.id);
                m.put("paperName", p.name);
                m.put("subject", p.subject);
                m.put("publishStatus", 1);
                exams.add(m);
            }
        }
        return obj("exams", exams);
    }

    /** DefeatRate list: in each exam of the class, the share of the grade's students with a lower total score. */
    private Object defeatRate(StandInServer.Call c) {
        Seed.Student st = myStudent(c);
        List<Object> list = new ArrayList<>();
        for (Seed.Exam e : seed.examsOfClass(st.classId)) {
            Map<String, Double> grade = Stats.gradeScores(seed, e, null);
            Double mine = grade.get(st.id);
            if (mine == null) {
                continue;
            }
            int lower = 0;
            for (double v : grade.values()) {
                lower += v < mine ? 1 : 0;
            }
            list.add(obj("examId", String.valueOf(e.id), "examName", e.name, "eventTime", e.time,
                    "defeatRate", Stats.round(100.0 * lower / grade.size(), 1)));
        }
        return list;
    }

    /** StudentExamSiteList {papers}: the student's papers of the subject, newest first. */
    private Object studentKnowledgeStat(StandInServer.Call c) {
        Seed.Student st = myStudent(c);
        List<Object> papers = new ArrayList<>();
        for (Seed.Exam e : seed.examsOfClass(st.classId)) {
            Seed.Paper p = Seed.paperOfSubject(e, c.var("subject"));
            Double score = p == null ? null : Stats.score(seed, e, p, st.id);
            if (score != null) {
                papers.add(obj("examId", String.valueOf(e.id), "paperId", p.id, "paperid", String.valueOf(p.paper),
                        "name", e.name, "time", e.time, "score", score, "manfen", p.manfen));
            }
        }
        return obj("papers", papers);
    }

    /** StudentExamSiteDetail list: per knowledge point of the paper, the student's and the class's scoring rates. */
    private Object studentKnowledgeDetail(StandInServer.Call c) {
        Seed.Student st = myStudent(c);
        Seed.Exam e = tr.exam(c.var("examId"));
        Seed.Paper p = tr.paper(e, c.var("paperId"));
        List<String> cls = classIds(seed.clazz(st.classId));
        Map<String, double[]> mine = knowledgeTotals(p, java.util.Collections.singletonList(st.id), cls);
        Map<String, List<Object>> questionsOf = new LinkedHashMap<>();
        Map<String, String> ids = new LinkedHashMap<>();
        for (JsonElement el : questions(p)) {
            JsonObject q = el.getAsJsonObject();
            for (JsonElement k : q.getAsJsonArray("knowledges")) {
                String name = k.getAsJsonObject().get("name").getAsString();
                ids.put(name, k.getAsJsonObject().get("id").getAsString());
                JsonObject scores = q.getAsJsonObject("scores");
                questionsOf.computeIfAbsent(name, x -> new ArrayList<>()).add(obj("id", q.get("id").getAsString(),
                        "name", q.get("name").getAsString(), "manfen", q.get("manfen").getAsDouble(),
                        "score", scores.has(st.id) ? scores.get(st.id).getAsDouble() : 0));
            }
        }
        List<Object> list = new ArrayList<>();
        for (Map.Entry<String, double[]> k : mine.entrySet()) {
            double[] t = k.getValue();
            double rate = t[1] == 0 ? 0 : Stats.round(t[0] / t[1], 4);
            double classRate = t[3] == 0 ? 0 : Stats.round(t[2] / t[3], 4);
            list.add(obj("id", ids.get(k.getKey()), "name", k.getKey(), "scoringRate", rate,
                    "classScoringRate", classRate, "diff", Stats.round(rate - classRate, 4),
                    "questions", questionsOf.get(k.getKey())));
        }
        return list;
    }

    /** The student, who must be in a class the teacher teaches. */
    private Seed.Student myStudent(StandInServer.Call c) {
        Seed.Teacher t = c.teacher();
        Seed.Student st = seed.student(c.var("studentId"));
        if (st == null) {
            throw new StandInServer.Refusal(3105, "学生不存在");
        }
        tr.mine(t, st.classId);
        return st;
    }

    /** The student's score, class and grade ranks in the exam (paper null) or paper; null without a score. */
    private Map<String, Object> standing(Seed.Exam e, Seed.Paper p, Seed.Clazz cl, Seed.Student st) {
        Double score = Stats.score(seed, e, p, st.id);
        if (score == null) {
            return null;
        }
        Map<String, Double> classScores = Stats.classScores(seed, e, p, cl);
        Map<String, Double> gradeScores = Stats.gradeScores(seed, e, p);
        return obj("examId", e.id, "name", e.name, "time", e.time, "type", e.type, "mode", e.mode, "grade", e.grade,
                "score", score, "manfen", Stats.manfen(e, p),
                "classRank", Stats.ranks(classScores).get(st.id), "classTotalNum", classScores.size(),
                "gradeRank", Stats.ranks(gradeScores).get(st.id), "gradeTotalNum", gradeScores.size(),
                "groupName", "", "groupRank", 0, "groupTotalNum", 0);
    }

    /** Whether the teacher follows the student, for the comparison lists of ClassRoutes (isConcerned). */
    static boolean isConcerned(StandInServer server, Seed.Teacher t, String studentId) {
        StudentRoutes r = BY_SERVER.get(server);
        Set<String> mine = r == null ? null : r.concerned.get(t.id);
        return mine != null && mine.contains(studentId);
    }

    // ---- helpers

    private JsonArray questions(Seed.Paper p) {
        JsonElement qs = data.getAsJsonObject("questions").get(p.id);
        return qs == null ? new JsonArray() : qs.getAsJsonArray();
    }

    private Map<String, Object> overview(Seed.Exam e, Seed.Paper p, Object... counts) {
        Map<String, Object> m = obj("id", p.id, "examId", e.id, "paperId", p.id, "examName", e.name, "publishStatus", 1);
        m.putAll(obj(counts));
        return m;
    }

    private List<String> classIds(Seed.Clazz cl) {
        List<String> ids = new ArrayList<>();
        for (Seed.Student st : seed.studentsOf(cl.id)) {
            ids.add(st.id);
        }
        return ids;
    }

    private List<String> gradeIds(Seed.Exam e) {
        List<String> ids = new ArrayList<>();
        for (Seed.Clazz cl : seed.classesOfGrade(e.grade)) {
            ids.addAll(classIds(cl));
        }
        return ids;
    }

    /** {sum of the students' scores on the question, number of students with a score}. */
    private static double[] total(JsonObject q, List<String> students) {
        JsonObject scores = q.getAsJsonObject("scores");
        double sum = 0;
        int n = 0;
        for (String id : students) {
            if (scores.has(id)) {
                sum += scores.get(id).getAsDouble();
                n++;
            }
        }
        return new double[]{sum, n};
    }

    private static double rate(JsonObject q, List<String> students) {
        double[] t = total(q, students);
        return t[1] == 0 ? 0 : t[0] / (t[1] * q.get("manfen").getAsDouble());
    }

    /** knowledge name -> {class score, class full marks, grade score, grade full marks} over the paper's questions. */
    private Map<String, double[]> knowledgeTotals(Seed.Paper p, List<String> cls, List<String> grade) {
        Map<String, double[]> m = new LinkedHashMap<>();
        for (JsonElement el : questions(p)) {
            JsonObject q = el.getAsJsonObject();
            double manfen = q.get("manfen").getAsDouble();
            double[] c = total(q, cls);
            double[] g = total(q, grade);
            for (JsonElement k : q.getAsJsonArray("knowledges")) {
                double[] t = m.computeIfAbsent(k.getAsJsonObject().get("name").getAsString(), x -> new double[4]);
                t[0] += c[0];
                t[1] += c[1] * manfen;
                t[2] += g[0];
                t[3] += g[1] * manfen;
            }
        }
        return m;
    }
}
