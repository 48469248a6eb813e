/*
 * Part of the stand-in for the app's backends (teacher API, marking API, login, config, upload): a local test
 * server, not the maker's code. ClassService paths (URLTYPE.TEACHER) of the latest-exam card: exam list, teach
 * subjects, overview and paper statistics, rank range, comparisons with the exam before, three rates, grade numbers.
 * Figures come from Stats over the seed's scores (assigned scores in new-gaokao exams unless raw ones are asked).
 * The analysis paths of ClassService go here too.
 */
package stubserver;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static stubserver.StandInServer.obj;
import static stubserver.TeacherRoutes.HEAD;

final class ClassRoutes {

    private final StandInServer s;
    private final Seed seed;
    private final TeacherRoutes tr;

    ClassRoutes(StandInServer s, TeacherRoutes tr) {
        this.s = s;
        this.seed = s.seed;
        this.tr = tr;
    }

    void register() {
        s.get("/v3/classes/{classId}/exams", this::examList);
        s.get("/v3/classes/{classId}/teach-subjects", this::teachSubjects);
        s.get("/v3/classes/{classId}/subjects", this::subjects);
        s.get("/v3/classes/{classId}/exams/{examId}/overview", this::examOverview);
        s.get("/v3/classes/{classId}/exams/{examId}/papers/{paperId}/statistics", this::paperStatistics);
        s.get("/v3/classes/{classId}/exams/{examId}/rank-range", this::rankRange);
        s.get("/v3/classes/{classId}/exams/{examId}/papers/{paperId}/rank-range", this::rankRange);
        s.get("/v3/classes/{classId}/exams/{examId}/comparison", this::examComparison);
        s.get("/v3/classes/{classId}/exams/{examId}/papers/{paperId}/comparison", this::paperComparison);
        s.get("/v3/classes/{classId}/exams/{examId}/three-rate", this::examThreeRate);
        s.get("/v3/classes/{classId}/exams/{examId}/papers/{paperId}/three-rate", this::paperThreeRate);
        s.get("/v3/classes/{classId}/exams/{examId}/rank/grade-number", this::gradeNumber);
        s.get("/v3/classes/{classId}/exams/{examId}/papers/{paperId}/rank/grade-number", this::gradeNumber);
    }

    /** ExamList {list, latestExamBeingBanned}: the class's exams, newest first, with the papers the teacher sees. */
    private Object examList(StandInServer.Call c) {
        Seed.Teacher t = c.teacher();
        Seed.ClassRole cr = tr.mine(t, c.var("classId"));
        List<Object> list = new ArrayList<>();
        for (Seed.Exam e : tr.visibleExams(t, cr)) {
            list.add(examJson(e, tr.papersFor(cr, e)));
        }
        return obj("list", list, "latestExamBeingBanned", 0);
    }

    private Object teachSubjects(StandInServer.Call c) {
        Seed.ClassRole cr = tr.mine(c.teacher(), c.var("classId"));
        List<String> subjects = new ArrayList<>();
        for (Seed.Exam e : seed.examsOfClass(cr.classId)) {
            for (Seed.Paper p : tr.papersFor(cr, e)) {
                if (!subjects.contains(p.subject)) {
                    subjects.add(p.subject);
                }
            }
        }
        return subjects;
    }

    private Object subjects(StandInServer.Call c) {
        Seed.ClassRole cr = tr.mine(c.teacher(), c.var("classId"));
        List<String> subjects = new ArrayList<>();
        for (Seed.Exam e : seed.examsOfClass(cr.classId)) {
            for (Seed.Paper p : e.papers) {
                if (!subjects.contains(p.subject)) {
                    subjects.add(p.subject);
                }
            }
        }
        return subjects;
    }

    private Object examOverview(StandInServer.Call c) {
        Seed.Teacher t = c.teacher();
        return statistics(t, tr.mine(t, c.var("classId")), tr.exam(c.var("examId")), null, c.q("scoreType"));
    }

    private Object paperStatistics(StandInServer.Call c) {
        Seed.Teacher t = c.teacher();
        Seed.Exam e = tr.exam(c.var("examId"));
        return statistics(t, tr.mine(t, c.var("classId")), e, tr.paper(e, c.var("paperId")), c.q("scoreType"));
    }

    private Object rankRange(StandInServer.Call c) {
        Seed.Teacher t = c.teacher();
        tr.mine(t, c.var("classId"));
        Seed.Exam e = tr.exam(c.var("examId"));
        if (c.var("paperId") != null) {
            tr.paper(e, c.var("paperId"));
        }
        return obj("rankRange", tr.topN(e));
    }

    /** Each student of the class in the exam (all subjects) and in the exam before it. */
    private Object examComparison(StandInServer.Call c) {
        Seed.Teacher t = c.teacher();
        Seed.Clazz cl = seed.clazz(tr.mine(t, c.var("classId")).classId);
        Seed.Exam e = tr.exam(c.var("examId"));
        Seed.Exam prev = seed.previousExam(e, null);
        List<Object> list = new ArrayList<>();
        for (Seed.Student st : seed.studentsOf(cl.id)) {
            Map<String, Object> cur = standing(e, null, cl, st);
            if (cur == null) {
                continue;
            }
            cur.put("allPublished", 1);
            cur.put("papers", paperScores(e, st));
            Map<String, Object> before = prev == null ? null : standing(prev, null, cl, st);
            if (before != null) {
                before.put("allPublished", 1);
                before.put("papers", paperScores(prev, st));
            }
            list.add(obj("studentId", st.id, "studentName", st.name, "isShowInvite", st.parentRegistered ? 0 : 1,
                    "isConcerned", StudentRoutes.isConcerned(s, t, st.id), "isMember", st.parentRegistered, "concernedTime", 0,
                    "paixuClassRank", cur.get("classRank"), "current", cur, "previous", before));
        }
        return list;
    }

    /** Each student of the class in the paper and in the same subject of the exam before. */
    private Object paperComparison(StandInServer.Call c) {
        Seed.Teacher t = c.teacher();
        Seed.Clazz cl = seed.clazz(tr.mine(t, c.var("classId")).classId);
        Seed.Exam e = tr.exam(c.var("examId"));
        Seed.Paper p = tr.paper(e, c.var("paperId"));
        Seed.Exam prev = seed.previousExam(e, p.subject);
        List<Object> list = new ArrayList<>();
        for (Seed.Student st : seed.studentsOf(cl.id)) {
            Map<String, Object> cur = standing(e, p, cl, st);
            if (cur == null) {
                continue;
            }
            Map<String, Object> before = prev == null ? null : standing(prev, Seed.paperOfSubject(prev, p.subject), cl, st);
            Object jinbu = before == null ? 0 : (Integer) before.get("classRank") - (Integer) cur.get("classRank");
            Object jinbuGrade = before == null ? 0 : (Integer) before.get("gradeRank") - (Integer) cur.get("gradeRank");
            list.add(obj("studentId", st.id, "studentName", st.name, "isShowInvite", st.parentRegistered ? 0 : 1,
                    "isConcerned", StudentRoutes.isConcerned(s, t, st.id), "isMember", st.parentRegistered, "concernedTime", 0,
                    "hasPaperComment", false, "paixuClassRank", cur.get("classRank"), "jinbu", jinbu,
                    "jinbuGrade", jinbuGrade, "current", cur, "previous", before));
        }
        return list;
    }

    private Object examThreeRate(StandInServer.Call c) {
        Seed.Teacher t = c.teacher();
        Seed.Clazz cl = seed.clazz(tr.mine(t, c.var("classId")).classId);
        Seed.Exam e = tr.exam(c.var("examId"));
        Map<String, Object> all = Stats.group(Stats.list(Stats.classScores(seed, e, null, cl)),
                Stats.manfen(e, null), tr.ratesOf(t, String.valueOf(e.id), null));
        List<Object> papers = new ArrayList<>();
        for (Seed.Paper p : e.papers) {
            Map<String, Object> g = Stats.group(Stats.list(Stats.classScores(seed, e, p, cl)), p.manfen,
                    tr.ratesOf(t, String.valueOf(e.id), p.id));
            papers.add(threeRate(g, "paperId", p.id, "subject", p.subject));
        }
        Map<String, Object> r = threeRate(all, "examId", e.id, "name", cl.name);
        r.put("papers", papers);
        return r;
    }

    private Object paperThreeRate(StandInServer.Call c) {
        Seed.Teacher t = c.teacher();
        tr.mine(t, c.var("classId"));
        Seed.Exam e = tr.exam(c.var("examId"));
        Seed.Paper p = tr.paper(e, c.var("paperId"));
        List<Object> classes = new ArrayList<>();
        for (Seed.Clazz cl : seed.classesOfGrade(e.grade)) {
            Map<String, Double> sc = Stats.classScores(seed, e, p, cl);
            if (!sc.isEmpty()) {
                classes.add(threeRate(Stats.group(Stats.list(sc), p.manfen, tr.ratesOf(t, String.valueOf(e.id), p.id)),
                        "className", cl.name));
            }
        }
        return obj("classes", classes, "groupClasses", new ArrayList<>(), "paperId", p.id, "subject", p.subject);
    }

    /** How many of the class's students fall in each grade-rank level (A-D) of the teacher's rank-rate setting. */
    private Object gradeNumber(StandInServer.Call c) {
        Seed.Teacher t = c.teacher();
        Seed.Clazz cl = seed.clazz(tr.mine(t, c.var("classId")).classId);
        Seed.Exam e = tr.exam(c.var("examId"));
        Seed.Paper p = c.var("paperId") == null ? null : tr.paper(e, c.var("paperId"));
        Map<String, Integer> ranks = Stats.ranks(Stats.gradeScores(seed, e, p));
        Map<String, Object> r = new LinkedHashMap<>();
        for (String type : new String[]{"A", "B", "C", "D"}) {
            List<Integer> range = tr.levelsOf(t).get(String.valueOf(type.charAt(0) - 'A' + 1));
            int n = 0;
            for (String id : Stats.classScores(seed, e, p, cl).keySet()) {
                n += TeacherRoutes.inLevel(range, ranks.get(id), ranks.size()) ? 1 : 0;
            }
            r.put("gradeRank" + type + "Number", n);
            r.put("gradeGroupRank" + type + "Number", 0);
        }
        return r;
    }

    private static Map<String, Object> examJson(Seed.Exam e, List<Seed.Paper> papers) {
        List<Object> ps = new ArrayList<>();
        for (Seed.Paper p : papers) {
            ps.add(obj("id", p.id, "paper", p.paper, "subject", p.subject, "name", p.name, "grade", e.grade,
                    "manfen", p.manfen, "gradingType", p.gradingType, "selectType", p.selectType, "publishStatus", 1));
        }
        return obj("id", e.id, "name", e.name, "grade", e.grade, "time", e.time, "eventTime", e.time, "mode", e.mode,
                "type", e.type, "manfen", Stats.manfen(e, null), "allPublished", 1, "papersAllPublished", 1,
                "papers", ps);
    }

    /** SubjectStatistics of the class in the exam (paper null) or in one paper, from the grade's scores as
     * gradeScores counts them (scoreType 1 = raw scores); exams in subject groups (mode 2, 3) also give the figures
     * of their one group here, the whole grade. */
    private Object statistics(Seed.Teacher t, Seed.ClassRole cr, Seed.Exam e, Seed.Paper p, String scoreType) {
        Seed.Clazz cl = seed.clazz(cr.classId);
        Stats.Rates r = tr.ratesOf(t, String.valueOf(e.id), p == null ? null : p.id);
        double manfen = Stats.manfen(e, p);
        Map<String, Double> all = gradeScores(e, p, "1".equals(scoreType));
        Map<String, Integer> ranks = Stats.ranks(all);
        Map<String, Double> avgs = new LinkedHashMap<>();
        for (Seed.Clazz c : seed.classesOfGrade(e.grade)) {
            Map<String, Double> sc = new LinkedHashMap<>(all);
            sc.keySet().retainAll(Stats.classScores(seed, e, p, c).keySet());
            if (!sc.isEmpty()) {
                avgs.put(c.id, Stats.avg(sc.values()));
            }
        }
        Map<String, Double> mine = new LinkedHashMap<>(all);
        mine.keySet().retainAll(Stats.classScores(seed, e, p, cl).keySet());
        int top = 0;
        for (String id : mine.keySet()) {
            top += ranks.get(id) <= tr.topN(e) ? 1 : 0;
        }
        Map<String, Object> my = Stats.group(Stats.list(mine), manfen, r);
        my.put("name", cl.name);
        my.put("avgRank", Stats.ranks(avgs).getOrDefault(cl.id, 0));
        my.put("topCount", top);
        Map<String, Object> grade = Stats.group(Stats.list(all), manfen, r);
        grade.put("classCount", avgs.size());
        List<Object> classGroups = new ArrayList<>();
        List<Object> gradeGroups = new ArrayList<>();
        if (e.mode == 2 || e.mode == 3) {
            classGroups.add(group(my, "全年级"));
            gradeGroups.add(group(grade, "全年级"));
        }
        return obj("myClass", my, "grade", grade, "classGroups", classGroups, "gradeGroups", gradeGroups);
    }

    private static Map<String, Object> group(Map<String, Object> figures, String name) {
        Map<String, Object> g = new LinkedHashMap<>(figures);
        g.put("groupName", name);
        return g;
    }

    /** Student id -> score of the grade in the paper, or the exam's total (paper null). In a new-gaokao exam (mode 3,
     * 4) the papers of gradingType 1 count with their assigned scores unless raw scores are asked. */
    Map<String, Double> gradeScores(Seed.Exam e, Seed.Paper p, boolean raw) {
        if (raw || (e.mode != 3 && e.mode != 4)) {
            return Stats.gradeScores(seed, e, p);
        }
        if (p != null) {
            return p.gradingType == 1 ? assigned(Stats.gradeScores(seed, e, p)) : Stats.gradeScores(seed, e, p);
        }
        Map<String, Double> total = new LinkedHashMap<>();
        for (Seed.Paper q : e.papers) {
            gradeScores(e, q, false).forEach((id, v) -> total.merge(id, v, Double::sum));
        }
        return total;
    }

    /** Assigned scores (等级赋分) from the grade's raw scores: by rank, bands A 15% / B 35% / C 35% / D 13% / E 2%
     * map to 100-86 / 85-71 / 70-56 / 55-41 / 40-30, the raw scores of a band spread linearly over its range. */
    static Map<String, Double> assigned(Map<String, Double> raw) {
        List<Map.Entry<String, Double>> sorted = new ArrayList<>(raw.entrySet());
        sorted.sort((a, b) -> Double.compare(b.getValue(), a.getValue()));
        double[] share = {0.15, 0.35, 0.35, 0.13, 0.02};
        int[] high = {100, 85, 70, 55, 40};
        int[] low = {86, 71, 56, 41, 30};
        Map<String, Double> out = new LinkedHashMap<>();
        double upTo = 0;
        int from = 0;
        for (int b = 0; b < share.length; b++) {
            upTo += share[b];
            int to = b == share.length - 1 ? sorted.size() : (int) Math.round(upTo * sorted.size());
            for (int i = from; i < to; i++) {
                double max = sorted.get(from).getValue(), min = sorted.get(to - 1).getValue();
                double x = sorted.get(i).getValue();
                out.put(sorted.get(i).getKey(), (double) Math.round(max == min ? high[b]
                        : low[b] + (x - min) * (high[b] - low[b]) / (max - min)));
            }
            from = Math.max(from, to);
        }
        return out;
    }

    /** A student's score and class/grade ranks in the exam (paper null) or paper; null when the student has none. */
    private Map<String, Object> standing(Seed.Exam e, Seed.Paper p, Seed.Clazz cl, Seed.Student st) {
        Double score = Stats.score(seed, e, p, st.id);
        if (score == null) {
            return null;
        }
        int classRank = Stats.ranks(Stats.classScores(seed, e, p, cl)).get(st.id);
        int gradeRank = Stats.ranks(Stats.gradeScores(seed, e, p)).get(st.id);
        Map<String, Object> m = obj("examId", e.id, "examName", e.name, "score", score, "scoreS", fmt(score),
                "manfen", Stats.manfen(e, p), "classRank", classRank, "classRankS", String.valueOf(classRank),
                "gradeRank", gradeRank, "gradeRankS", String.valueOf(gradeRank), "classGroupRank", 0,
                "gradeGroupRank", 0, "groupName", "");
        if (p != null) {
            m.put("paperId", p.id);
            m.put("paperid", p.id);
            m.put("subject", p.subject);
            m.put("publishStatus", 1);
        }
        return m;
    }

    private List<Object> paperScores(Seed.Exam e, Seed.Student st) {
        List<Object> list = new ArrayList<>();
        for (Seed.Paper p : e.papers) {
            Double sc = Stats.score(seed, e, p, st.id);
            if (sc != null) {
                list.add(obj("paperId", p.id, "subject", p.subject, "score", sc, "scoreS", fmt(sc),
                        "manfen", p.manfen, "publishStatus", 1));
            }
        }
        return list;
    }

    private static Map<String, Object> threeRate(Map<String, Object> g, Object... extra) {
        Map<String, Object> m = obj(extra);
        for (String k : new String[]{"excellentNum", "excellentRate", "goodNum", "goodRate", "passNum", "passRate"}) {
            m.put(k, g.get(k));
        }
        return m;
    }

    private static String fmt(double v) {
        return v == Math.rint(v) ? String.valueOf((long) v) : String.valueOf(v);
    }
}
