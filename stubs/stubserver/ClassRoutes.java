/*
 * Part of the stand-in for the app's backends (teacher API, marking API, login, config, upload): a local test
 * server, not the maker's code. ClassService paths (URLTYPE.TEACHER) of the latest-exam card: exam list, teach
 * subjects, overview and paper statistics, rank range, comparisons with the exam before, three rates, grade numbers.
 * Figures come from Stats over the seed's scores. The analysis paths of ClassService go here too.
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
        return statistics(t, tr.mine(t, c.var("classId")), tr.exam(c.var("examId")), null);
    }

    private Object paperStatistics(StandInServer.Call c) {
        Seed.Teacher t = c.teacher();
        Seed.Exam e = tr.exam(c.var("examId"));
        return statistics(t, tr.mine(t, c.var("classId")), e, tr.paper(e, c.var("paperId")));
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
                    "isConcerned", false, "isMember", st.parentRegistered, "concernedTime", 0,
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
                    "isConcerned", false, "isMember", st.parentRegistered, "concernedTime", 0,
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
            List<Integer> range = tr.levelsOf(t).get(type);
            int n = 0;
            for (String id : Stats.classScores(seed, e, p, cl).keySet()) {
                n += range != null && ranks.get(id) >= range.get(0) && ranks.get(id) <= range.get(1) ? 1 : 0;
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

    /** SubjectStatistics of the class in the exam (paper null) or in one paper. */
    private Object statistics(Seed.Teacher t, Seed.ClassRole cr, Seed.Exam e, Seed.Paper p) {
        Seed.Clazz cl = seed.clazz(cr.classId);
        Stats.Rates r = tr.ratesOf(t, String.valueOf(e.id), p == null ? null : p.id);
        double manfen = Stats.manfen(e, p);
        Map<String, Object> my = Stats.group(Stats.list(Stats.classScores(seed, e, p, cl)), manfen, r);
        my.put("name", cl.name);
        my.put("avgRank", Stats.classAvgRank(seed, e, p, cl));
        my.put("topCount", Stats.topCount(seed, e, p, cl, tr.topN(e)));
        Map<String, Object> grade = Stats.group(Stats.list(Stats.gradeScores(seed, e, p)), manfen, r);
        grade.put("classCount", Stats.classCount(seed, e, p));
        return obj("myClass", my, "grade", grade, "classGroups", new ArrayList<>(), "gradeGroups", new ArrayList<>());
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
