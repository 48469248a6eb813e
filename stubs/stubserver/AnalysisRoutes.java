/*
 * Part of the stand-in for the app's backends (teacher API): a local test server, not the maker's code. The learn
 * analysis paths not served elsewhere: the subjects' averages of an exam (class, grade, other classes, trend of the
 * grade's exams), the rank distribution of a class in an exam or paper (score bands by the teacher's score rates,
 * grade-rank levels by the teacher's rank rates), the comments on a student's paper (kept while the server runs),
 * a class's invitation secret, and a student's score report (exam brief, same-group analysis, beat-rate trends,
 * subject strengths). Figures come from Stats over the seed's scores.
 */
package stubserver;

import com.google.gson.JsonElement;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import static stubserver.StandInServer.obj;

final class AnalysisRoutes {

    private final StandInServer s;
    private final Seed seed;
    private final TeacherRoutes tr;
    /** "examId:paperId:studentId" -> the comment. */
    private final Map<String, Map<String, Object>> comments = new LinkedHashMap<>();
    private final Map<String, String> secrets = new LinkedHashMap<>();
    private int commentIds;

    AnalysisRoutes(StandInServer s) {
        this.s = s;
        this.seed = s.seed;
        this.tr = s.teacher;
    }

    void register() {
        s.get("/v3/classes/{classId}/exams/{examId}/papers/avg-info", this::papersAvgInfo);
        s.get("/v3/classes/{classId}/exams/{examId}/papers/{paperId}/avg-info", this::paperAvgInfo);
        s.get("/v3/classes/{classId}/exams/{examId}/rank-distribution", this::rankDistribution);
        s.get("/v3/classes/{classId}/exams/{examId}/papers/{paperId}/rank-distribution", this::rankDistribution);
        String comment = "/teacher-v2/exams/{examId}/papers/{paperId}/comment";
        s.get(comment, this::getComment);
        s.post(comment, this::createComment);
        s.patch(comment, this::updateComment);
        s.delete(comment, this::deleteComment);
        s.get("/v3/operations/invitation/classes/{classId}/secret", this::inviteSecret);
        // ExamService: a student's score report drill-downs (rank analysis, subject strengths)
        String exam = "/teacher-v2/students/{studentId}/analysis/exam";
        s.get(exam + "/{examId}/brief", this::examBrief);
        s.get(exam + "/{examId}/same-group-analysis", this::sameGroup);
        s.get(exam + "/{examId}/papers/{paperId}/same-group-analysis", this::sameGroup);
        s.get(exam + "/trends", this::scoreTrends);
        s.get(exam + "/{examId}/papers/{paperId}/subject-trends", this::scoreTrends);
        s.get(exam + "/{examId}/papers-analysis", this::papersAnalysis);
    }

    // ---- avg-info (PaperList)

    private Object papersAvgInfo(StandInServer.Call c) {
        Seed.Teacher t = c.teacher();
        Seed.Clazz my = seed.clazz(tr.mine(t, c.var("classId")).classId);
        Seed.Exam e = tr.exam(c.var("examId"));
        List<Object> classes = new ArrayList<>();
        for (Seed.Clazz cl : seed.classesOfGrade(e.grade)) {
            if (!Stats.classScores(seed, e, null, cl).isEmpty()) {
                Map<String, Object> m = avgsOf(e, Stats.classScores(seed, e, null, cl), cl);
                m.put("name", cl.name);
                classes.add(m);
            }
        }
        Map<String, Object> grade = avgsOf(e, Stats.gradeScores(seed, e, null), null);
        grade.put("name", "本年级");
        List<Object> infos = new ArrayList<>();
        for (Seed.Paper p : e.papers) {
            Map<String, Double> mine = Stats.classScores(seed, e, p, my);
            if (mine.isEmpty()) {
                continue;
            }
            Map<String, Object> g = Stats.group(Stats.list(mine), p.manfen, tr.ratesOf(t, String.valueOf(e.id), p.id));
            infos.add(obj("subject", p.subject, "classAvg", g.get("avg"),
                    "gradeAvg", Stats.round(Stats.avg(Stats.gradeScores(seed, e, p).values()), 2),
                    "classRank", Stats.classAvgRank(seed, e, p, my), "excellentRate", g.get("excellentRate"),
                    "goodRate", g.get("goodRate"), "passRate", g.get("passRate")));
        }
        return obj("gradeTopNRankRange", tr.topN(e), "grade", grade, "classes", classes, "groups", new ArrayList<>(),
                "subjectInfos", infos, "localExam", trend(e, null));
    }

    /** Paper: each class of the grade in one paper (average, three rates, students, students in the grade's top N),
     * and the trend of the grade's exams in the paper's subject. */
    private Object paperAvgInfo(StandInServer.Call c) {
        Seed.Teacher t = c.teacher();
        tr.mine(t, c.var("classId"));
        Seed.Exam e = tr.exam(c.var("examId"));
        Seed.Paper p = tr.paper(e, c.var("paperId"));
        List<Object> classes = new ArrayList<>();
        for (Seed.Clazz cl : seed.classesOfGrade(e.grade)) {
            Map<String, Double> sc = Stats.classScores(seed, e, p, cl);
            if (sc.isEmpty()) {
                continue;
            }
            Map<String, Object> g = Stats.group(Stats.list(sc), p.manfen, tr.ratesOf(t, String.valueOf(e.id), p.id));
            classes.add(obj("name", cl.name, "avg", g.get("avg"), "excellentRate", g.get("excellentRate"),
                    "goodRate", g.get("goodRate"), "passRate", g.get("passRate"), "examNumCount", sc.size(),
                    "topNCount", Stats.topCount(seed, e, p, cl, tr.topN(e))));
        }
        return obj("gradeTopNRankRange", tr.topN(e), "classes", classes, "localExam", trend(e, p.subject));
    }

    /** A class's (or the grade's) average in each paper, and in the whole exam. */
    private Map<String, Object> avgsOf(Seed.Exam e, Map<String, Double> whole, Seed.Clazz cl) {
        List<Object> papers = new ArrayList<>();
        for (Seed.Paper p : e.papers) {
            Map<String, Double> sc = cl == null ? Stats.gradeScores(seed, e, p) : Stats.classScores(seed, e, p, cl);
            if (!sc.isEmpty()) {
                papers.add(obj("subject", p.subject, "avg", Stats.round(Stats.avg(sc.values()), 2)));
            }
        }
        return obj("allPublished", 1, "papers", papers, "examAvg", Stats.round(Stats.avg(whole.values()), 2),
                "groupAvg", 0);
    }

    /** The grade's exams up to this one (or their papers of the subject): each class's average, its rank, its students in the grade's top 50, and
     * its standard score ((class avg - grade avg) / grade standard deviation). */
    private List<Object> trend(Seed.Exam upTo, String subject) {
        List<Object> list = new ArrayList<>();
        for (Seed.Exam e : seed.exams) {
            Seed.Paper p = subject == null ? null : Seed.paperOfSubject(e, subject);
            if (!e.grade.equals(upTo.grade) || e.time > upTo.time || (subject != null && p == null)) {
                continue;
            }
            Collection<Double> all = Stats.gradeScores(seed, e, p).values();
            if (all.isEmpty()) {
                continue;
            }
            double avg = Stats.avg(all);
            double sd = sd(all, avg);
            List<Object> classes = new ArrayList<>();
            for (Seed.Clazz cl : seed.classesOfGrade(e.grade)) {
                Map<String, Double> sc = Stats.classScores(seed, e, p, cl);
                if (sc.isEmpty()) {
                    continue;
                }
                double ca = Stats.avg(sc.values());
                classes.add(obj("className", cl.name, "avgScore", Stats.round(ca, 2),
                        "avgScoreRank", Stats.classAvgRank(seed, e, p, cl),
                        "topGrade50", Stats.topCount(seed, e, p, cl, 50),
                        "standardScore", sd == 0 ? 0 : Stats.round((ca - avg) / sd, 2)));
            }
            list.add(obj("examId", e.id, "examName", e.name, "examType", e.type, "eventTime", e.time, "mode", e.mode,
                    "allPublished", 1, "papersAllPublished", 1, "paperGrade", e.grade,
                    "grade", obj("avgScore", Stats.round(avg, 2), "avgScoreRank", 0, "topGrade50", 50,
                            "standardScore", 0),
                    "classes", classes, "groups", new ArrayList<>(), "gradeGroups", new ArrayList<>()));
        }
        return list;
    }

    private static double sd(Collection<Double> values, double avg) {
        double sum = 0;
        for (double v : values) {
            sum += (v - avg) * (v - avg);
        }
        return values.isEmpty() ? 0 : Math.sqrt(sum / values.size());
    }

    // ---- rank distribution (AllRankDistribution / SingleRankDistribution)

    private Object rankDistribution(StandInServer.Call c) {
        Seed.Teacher t = c.teacher();
        Seed.Clazz cl = seed.clazz(tr.mine(t, c.var("classId")).classId);
        Seed.Exam e = tr.exam(c.var("examId"));
        Seed.Paper p = c.var("paperId") == null ? null : tr.paper(e, c.var("paperId"));
        double manfen = Stats.manfen(e, p);
        Stats.Rates r = tr.ratesOf(t, String.valueOf(e.id), p == null ? null : p.id);
        Map<String, Double> mine = Stats.classScores(seed, e, p, cl);
        Map<String, Double> grade = Stats.gradeScores(seed, e, p);
        Map<String, Integer> classRanks = Stats.ranks(mine);
        Map<String, Integer> gradeRanks = Stats.ranks(grade);
        // score bands: each score falls in the highest band whose threshold (a share of the full mark) it reaches
        double[] min = {manfen * r.excellent / 100.0, manfen * r.good / 100.0, manfen * r.pass / 100.0, -1};
        String[] bands = {"excellent", "good", "pass", "fail"};
        Map<String, Object> m = new LinkedHashMap<>();
        for (int b = 0; b < bands.length; b++) {
            List<Object> who = new ArrayList<>();
            for (Map.Entry<String, Double> sc : mine.entrySet()) {
                if (band(sc.getValue(), min) == b) {
                    who.add(student(e, p, sc.getKey(), sc.getValue(), classRanks, gradeRanks));
                }
            }
            int gradeNum = 0;
            for (double v : grade.values()) {
                gradeNum += band(v, min) == b ? 1 : 0;
            }
            put(m, bands[b], who, gradeNum, mine.size());
        }
        // grade-rank levels A-D (types "1"-"4") by the teacher's rank rates
        Map<String, List<Integer>> levels = tr.levelsOf(t);
        List<Object> level = new ArrayList<>();
        for (String type : new String[]{"A", "B", "C", "D"}) {
            String code = String.valueOf(type.charAt(0) - 'A' + 1);
            List<Integer> range = levels.get(code);
            List<Object> who = new ArrayList<>();
            int gradeNum = 0;
            if (range != null) {
                for (Map.Entry<String, Double> sc : mine.entrySet()) {
                    if (TeacherRoutes.inLevel(range, gradeRanks.get(sc.getKey()), gradeRanks.size())) {
                        who.add(student(e, p, sc.getKey(), sc.getValue(), classRanks, gradeRanks));
                    }
                }
                for (int rank : gradeRanks.values()) {
                    gradeNum += TeacherRoutes.inLevel(range, rank, gradeRanks.size()) ? 1 : 0;
                }
                level.add(obj("type", code, "range", range));
            }
            put(m, "level" + type, who, gradeNum, mine.size());
        }
        m.put("level", level);
        m.put("isStudentScoreValueShield", false);
        m.put("isGradeRankValueShield", false);
        return m;
    }

    private static int band(double score, double[] min) {
        for (int b = 0; b < min.length; b++) {
            if (score >= min[b] - 1e-9) {
                return b;
            }
        }
        return min.length - 1;
    }

    private static void put(Map<String, Object> m, String key, List<Object> who, int gradeNum, int total) {
        m.put(key + "Num", who.size());
        m.put(key + "GradeNum", gradeNum);
        m.put(key + "Percent", total == 0 ? 0 : Stats.round((double) who.size() / total, 4));
        m.put(key + "List", who);
    }

    private Map<String, Object> student(Seed.Exam e, Seed.Paper p, String id, double score,
                                        Map<String, Integer> classRanks, Map<String, Integer> gradeRanks) {
        Seed.Student st = null;
        for (Seed.Student x : seed.students) {
            if (x.id.equals(id)) {
                st = x;
            }
        }
        Map<String, Object> cur = obj("examId", e.id, "examName", e.name, "score", score, "manfen", Stats.manfen(e, p),
                "classRank", classRanks.get(id), "gradeRank", gradeRanks.get(id), "allPublished", 1);
        if (p != null) {
            cur.put("paperid", p.id);
            cur.put("subject", p.subject);
        }
        return obj("studentId", id, "studentName", st == null ? "" : st.name,
                "isMember", st != null && st.parentRegistered, "current", cur);
    }

    // ---- comments on a student's paper

    private Object getComment(StandInServer.Call c) {
        c.teacher();
        return comments.get(commentKey(c, c.q("studentId")));
    }

    private Object createComment(StandInServer.Call c) {
        Seed.Teacher t = c.teacher();
        String content = content(c);
        String key = commentKey(c, studentId(c));
        if (comments.containsKey(key)) {
            throw new StandInServer.Refusal(4, "已点评过该学生");
        }
        comments.put(key, obj("id", String.valueOf(++commentIds), "content", content, "teacherName", t.name,
                "time", System.currentTimeMillis()));
        return null;
    }

    private Object updateComment(StandInServer.Call c) {
        c.teacher();
        String content = content(c);
        Map<String, Object> m = comments.get(commentKey(c, studentId(c)));
        if (m == null) {
            throw new StandInServer.Refusal(4, "点评不存在");
        }
        m.put("content", content);
        m.put("time", System.currentTimeMillis());
        return null;
    }

    private Object deleteComment(StandInServer.Call c) {
        c.teacher();
        if (comments.remove(commentKey(c, studentId(c))) == null) {
            throw new StandInServer.Refusal(4, "点评不存在");
        }
        return null;
    }

    private String commentKey(StandInServer.Call c, String studentId) {
        Seed.Exam e = tr.exam(c.var("examId"));
        Seed.Paper p = tr.paper(e, c.var("paperId"));
        if (studentId == null || studentId.isEmpty()) {
            throw new StandInServer.Refusal(4, "缺少 studentId");
        }
        return e.id + ":" + p.id + ":" + studentId;
    }

    private static String studentId(StandInServer.Call c) {
        JsonElement id = c.body == null ? null : c.body.get("studentId");
        return id == null || id.isJsonNull() ? null : id.getAsString();
    }

    private static String content(StandInServer.Call c) {
        JsonElement v = c.body == null ? null : c.body.get("content");
        String content = v == null || v.isJsonNull() ? "" : v.getAsString().trim();
        if (content.isEmpty()) {
            throw new StandInServer.Refusal(4, "点评内容不能为空");
        }
        return content;
    }

    // ---- a student's score report

    private Seed.Student studentOf(StandInServer.Call c) {
        c.teacher();
        Seed.Student st = seed.student(c.var("studentId"));
        if (st == null) {
            throw new StandInServer.Refusal(4, "学生不存在");
        }
        return st;
    }

    private Double scoreOf(Seed.Exam e, Seed.Paper p, Seed.Student st) {
        Double v = Stats.score(seed, e, p, st.id);
        if (v == null) {
            throw new StandInServer.Refusal(4, "该学生没有这次考试的成绩");
        }
        return v;
    }

    private Object examBrief(StandInServer.Call c) {
        Seed.Student st = studentOf(c);
        Seed.Exam e = tr.exam(c.var("examId"));
        double score = scoreOf(e, null, st);
        List<Object> papers = new ArrayList<>();
        for (Seed.Paper p : e.papers) {
            Double v = Stats.score(seed, e, p, st.id);
            if (v != null) {
                papers.add(obj("paperId", p.id, "subject", p.subject, "score", v, "manfen", p.manfen,
                        "orgScore", v, "orgManfen", p.manfen, "gradingType", p.gradingType,
                        "paperSelectType", p.selectType));
            }
        }
        return obj("name", e.name, "time", e.time, "mode", e.mode, "score", score, "manfen", Stats.manfen(e, null),
                "orgScore", score, "orgManfen", Stats.manfen(e, null), "groupName", "", "papers", papers);
    }

    /** The student's score and ranks, the class and grade averages, and how many students of the class and of the
     * grade scored in each tenth of the full mark. */
    private Object sameGroup(StandInServer.Call c) {
        Seed.Student st = studentOf(c);
        Seed.Exam e = tr.exam(c.var("examId"));
        Seed.Paper p = c.var("paperId") == null ? null : tr.paper(e, c.var("paperId"));
        double score = scoreOf(e, p, st);
        double manfen = Stats.manfen(e, p);
        Map<String, Double> mine = Stats.classScores(seed, e, p, seed.clazz(st.classId));
        Map<String, Double> grade = Stats.gradeScores(seed, e, p);
        List<Object> groups = new ArrayList<>();
        int myIndex = 0;
        for (int i = 0; i < 10; i++) {
            double lo = manfen * i / 10.0;
            double hi = manfen * (i + 1) / 10.0;
            groups.add(obj("min", lo, "max", hi, "classStuNum", inBand(mine.values(), lo, hi, i == 9),
                    "gradeStuNum", inBand(grade.values(), lo, hi, i == 9)));
            if (score >= lo && (score < hi || i == 9)) {
                myIndex = i;
            }
        }
        double gradeAvg = Stats.round(Stats.avg(grade.values()), 2);
        int gradeRank = Stats.ranks(grade).get(st.id);
        return obj("score", score, "originalScore", score, "classRank", Stats.ranks(mine).get(st.id),
                "gradeRank", gradeRank, "allRank", gradeRank, "classAvg", Stats.round(Stats.avg(mine.values()), 2),
                "gradeAvg", gradeAvg, "allAvg", gradeAvg, "myGradeIndex", myIndex, "groups", groups);
    }

    private static int inBand(Collection<Double> values, double lo, double hi, boolean last) {
        int n = 0;
        for (double v : values) {
            n += v >= lo && (v < hi || (last && v <= hi)) ? 1 : 0;
        }
        return n;
    }

    /** Share of the other students that scored below the student, in percent (the app draws 0..100). */
    private static double beat(Map<String, Double> scores, String studentId) {
        Double mine = scores.get(studentId);
        if (mine == null || scores.size() < 2) {
            return 0;
        }
        int below = 0;
        for (double v : scores.values()) {
            below += v < mine ? 1 : 0;
        }
        return Stats.round(100.0 * below / (scores.size() - 1), 2);
    }

    /** The student's beat rates in the grade's exams (whole exam, or the paper's subject), oldest first. */
    private Object scoreTrends(StandInServer.Call c) {
        Seed.Student st = studentOf(c);
        String subject = null;
        if (c.var("paperId") != null) {
            subject = tr.paper(tr.exam(c.var("examId")), c.var("paperId")).subject;
        }
        Seed.Clazz cl = seed.clazz(st.classId);
        List<Seed.Exam> exams = new ArrayList<>(seed.exams);
        exams.sort((a, b) -> Long.compare(a.time, b.time));
        List<Object> list = new ArrayList<>();
        for (Seed.Exam e : exams) {
            Seed.Paper p = subject == null ? null : Seed.paperOfSubject(e, subject);
            if (!e.grade.equals(cl.grade) || (subject != null && p == null) || Stats.score(seed, e, p, st.id) == null) {
                continue;
            }
            list.add(obj("examId", String.valueOf(e.id), "paperId", p == null ? null : p.id, "name", e.name,
                    "beatRate", beat(Stats.gradeScores(seed, e, p), st.id),
                    "classGroupBeat", beat(Stats.classScores(seed, e, p, cl), st.id),
                    "groupBeat", beat(Stats.gradeScores(seed, e, p), st.id), "subject", subject, "time", e.time));
        }
        return list;
    }

    /** Each subject of the student against the class and the grade; a subject whose grade beat rate is at least the
     * whole exam's is an advantage, the others are weaknesses. */
    private Object papersAnalysis(StandInServer.Call c) {
        Seed.Student st = studentOf(c);
        Seed.Exam e = tr.exam(c.var("examId"));
        Seed.Clazz cl = seed.clazz(st.classId);
        double examGradeBeat = beat(Stats.gradeScores(seed, e, null), st.id);
        double total = scoreOf(e, null, st);
        List<Object> papers = new ArrayList<>();
        List<String> adv = new ArrayList<>();
        List<String> weak = new ArrayList<>();
        for (Seed.Paper p : e.papers) {
            Double v = Stats.score(seed, e, p, st.id);
            if (v == null) {
                continue;
            }
            Map<String, Double> grade = Stats.gradeScores(seed, e, p);
            double gradeBeat = beat(grade, st.id);
            double gradeAvg = Stats.round(Stats.avg(grade.values()), 2);
            papers.add(obj("paperId", p.id, "subject", p.subject, "score", v, "manfen", p.manfen,
                    "classAvg", Stats.round(Stats.avg(Stats.classScores(seed, e, p, cl).values()), 2),
                    "gradeAvg", gradeAvg, "classBeat", beat(Stats.classScores(seed, e, p, cl), st.id),
                    "gradeBeat", gradeBeat, "sameGroupAvg", gradeAvg, "sameGroupBeat", gradeBeat,
                    "subjectContribution", total == 0 ? 0 : Stats.round(v / total, 4)));
            (gradeBeat >= examGradeBeat ? adv : weak).add(p.subject);
        }
        List<Object> advWeak = new ArrayList<>();
        advWeak.add(adv);
        advWeak.add(weak);
        return obj("mode", e.mode, "papers", papers,
                "examClassBeat", beat(Stats.classScores(seed, e, null, cl), st.id), "examGradeBeat", examGradeBeat,
                "examSameGroupBeat", examGradeBeat, "classWeakAdvantage", advWeak, "gradeWeakAdvantage", advWeak,
                "sameGroupWeakAdvantage", advWeak);
    }

    // ---- invitation

    private Object inviteSecret(StandInServer.Call c) {
        Seed.Teacher t = c.teacher();
        String classId = tr.mine(t, c.var("classId")).classId;
        String secret = secrets.get(classId);
        if (secret == null) {
            secret = UUID.randomUUID().toString().replace("-", "");
            secrets.put(classId, secret);
        }
        return obj("secret", secret);
    }
}
