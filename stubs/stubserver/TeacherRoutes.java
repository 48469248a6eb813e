/*
 * Part of the stand-in for the app's backends (teacher API, marking API, login, config, upload): a local test
 * server, not the maker's code. Teacher API paths of the home page: TeacherService (info, classes, visible classes,
 * score-rate and rank-rate settings, latest exam of each class, operate log, avatar) and FxService (latest exams of
 * the school for leaders), plus the look-ups ClassRoutes shares (the teacher's classes, exams, papers, thresholds).
 * Settings the app posts are kept in memory.
 */
package stubserver;

import com.google.gson.JsonElement;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import static stubserver.StandInServer.obj;

final class TeacherRoutes {

    static final String HEAD = "班主任";
    private static final String[] ROLE_TITLES = {"校领导", "年级主任", "学科组长", "班主任", "任课老师"};

    private final StandInServer s;
    private final Seed seed;
    /** teacherId:classId -> visible. */
    private final Map<String, Boolean> visible = new ConcurrentHashMap<>();
    /** teacherId:examId:paperId -> thresholds. */
    private final Map<String, Stats.Rates> rates = new ConcurrentHashMap<>();
    /** teacherId -> rank levels (type -> [from, to]). */
    private final Map<String, Map<String, List<Integer>>> rankLevels = new ConcurrentHashMap<>();
    private final List<JsonElement> operateLogs = new ArrayList<>();
    /** The class figures; StudentRoutes' trends count the grade's scores as they do. */
    ClassRoutes classRoutes;

    TeacherRoutes(StandInServer s) {
        this.s = s;
        this.seed = s.seed;
    }

    void register() {
        // TeacherService (URLTYPE.TEACHER), and the old teacher-v2 copies of the same paths
        for (String base : new String[]{"/v3", "/teacher-v2"}) {
            s.get(base + "/teachers/info", this::teacherInfo);
            s.get(base + "/teachers/classes", this::classes);
            s.patch(base + "/teachers/visible-classes", this::modifyVisibleClasses);
            s.get(base + "/teachers/score-rate", this::getScoreRate);
            s.put(base + "/teachers/score-rate", this::updateScoreRate);
            s.post(base + "/teachers/profile/avatar", this::uploadAvatar);
        }
        s.get("/v3/teachers/classes/latest-exam-info", this::latestExamInfo);
        s.post("/v3/teachers/operate/log", this::operateLog);
        s.get("/v3/teachers/rank-rate", this::getRankRate);
        s.put("/v3/teachers/rank-rate", this::updateRankRate);
        s.get("/v3/teachers/exam/classes", this::examClasses);
        // FxService (URLTYPE.FEN_XI)
        s.post("/report/pri/v2/exam/latest/list", this::fxLatestExams);
        classRoutes = new ClassRoutes(s, this);
        classRoutes.register();
    }

    // ---- TeacherService

    private Object teacherInfo(StandInServer.Call c) {
        Seed.Teacher t = c.teacher();
        Seed.School school = seed.school;
        List<Object> classes = classList(t);
        List<Object> roleAll = new ArrayList<>();
        for (String title : roleTitles(t)) {
            roleAll.add(obj("from", 0, "index", java.util.Arrays.asList(ROLE_TITLES).indexOf(title), "title", title));
        }
        Object current = null;
        for (Object cl : classes) {
            if (Boolean.TRUE.equals(((Map<?, ?>) cl).get("isVisible"))) {
                current = cl;
                break;
            }
        }
        Map<String, Object> version = obj("displayVersion", false, "platform", school.platform,
                "schoolType", school.schoolType, "teacherAppVersion", 0, "vipType", school.vipType, "isYxZhiXue", 0);
        return obj("id", String.valueOf(t.userId), "name", t.name, "account", t.account, "avatar", t.avatar,
                "phone", t.bindPhones.isEmpty() ? "" : t.bindPhones.get(0), "schoolId", school.id,
                "schoolName", school.name, "version", t.version,
                "banner", t.banner.isEmpty() ? "" : s.url() + t.banner, "isLiveTeacher", false,
                "classes", classes, "curentClass", current, "currentClassModel", current,
                "currentRole", roleAll.isEmpty() ? "" : ((Map<?, ?>) roleAll.get(0)).get("title"),
                "roleAll", roleAll, "roles", roleAll, "schoolVersion", version);
    }

    private Object classes(StandInServer.Call c) {
        return classList(c.teacher());
    }

    /** Body {"classes":[{"id":..,"isVisible":..}]} (classId / visible accepted too). */
    private Object modifyVisibleClasses(StandInServer.Call c) {
        Seed.Teacher t = c.teacher();
        JsonElement list = c.body.get("classes");
        if (list == null || !list.isJsonArray()) {
            throw new StandInServer.Refusal(4, "缺少 classes");
        }
        for (JsonElement e : list.getAsJsonArray()) {
            JsonElement id = e.getAsJsonObject().has("id") ? e.getAsJsonObject().get("id") : e.getAsJsonObject().get("classId");
            JsonElement v = e.getAsJsonObject().has("isVisible") ? e.getAsJsonObject().get("isVisible")
                    : e.getAsJsonObject().get("visible");
            if (id != null && v != null && classRole(t, id.getAsString()) != null) {
                visible.put(t.id + ":" + id.getAsString(), v.getAsBoolean());
            }
        }
        return classList(t);
    }

    private Object getScoreRate(StandInServer.Call c) {
        Stats.Rates r = ratesOf(c.teacher(), c.q("examId"), c.q("paperId"));
        return obj("excellentRate", String.valueOf(r.excellent), "goodRate", String.valueOf(r.good),
                "passRate", String.valueOf(r.pass));
    }

    /** Body ScoreRateReq {examId, paperId, passRate, excellentRate, goodRate} in percent of the full mark. */
    private Object updateScoreRate(StandInServer.Call c) {
        Seed.Teacher t = c.teacher();
        int excellent = c.body.has("excellentRate") ? c.body.get("excellentRate").getAsInt() : -1;
        int good = c.body.has("goodRate") ? c.body.get("goodRate").getAsInt() : -1;
        int pass = c.body.has("passRate") ? c.body.get("passRate").getAsInt() : -1;
        if (pass <= 0 || good < pass || excellent < good || excellent > 100) {
            throw new StandInServer.Refusal(4, "比例设置不合法");
        }
        rates.put(t.id + ":" + c.str("examId") + ":" + c.str("paperId"), new Stats.Rates(excellent, good, pass));
        return null;
    }

    private Object uploadAvatar(StandInServer.Call c) {
        Seed.Teacher t = c.teacher();
        String url = c.str("avatar").isEmpty() ? c.str("url") : c.str("avatar");
        if (url.isEmpty()) {
            throw new StandInServer.Refusal(4, "缺少头像地址");
        }
        t.avatar = url;
        return c.body;
    }

    /** The latest exam of each of the teacher's classes. */
    private Object latestExamInfo(StandInServer.Call c) {
        Seed.Teacher t = c.teacher();
        List<Object> list = new ArrayList<>();
        for (Seed.ClassRole cr : t.classes) {
            Seed.Clazz cl = seed.clazz(cr.classId);
            List<Seed.Exam> exams = visibleExams(t, cr);
            Object latest = exams.isEmpty() ? null
                    : obj("id", exams.get(0).id, "name", exams.get(0).name, "time", String.valueOf(exams.get(0).time));
            list.add(obj("id", cl.id, "name", cl.name, "latestExamInfo", latest));
        }
        return list;
    }

    private Object operateLog(StandInServer.Call c) {
        c.teacher();
        synchronized (operateLogs) {
            operateLogs.add(c.body);
        }
        return null;
    }

    private Object getRankRate(StandInServer.Call c) {
        return rankLevel(levelsOf(c.teacher()));
    }

    /** Body {"level":[{"type":"1","range":[0,20]},...]}: types "1"-"4" are levels A-D, ranges in percent of the ranking. */
    private Object updateRankRate(StandInServer.Call c) {
        Seed.Teacher t = c.teacher();
        JsonElement list = c.body.get("level");
        if (list == null || !list.isJsonArray()) {
            throw new StandInServer.Refusal(4, "缺少 level");
        }
        Map<String, List<Integer>> levels = new LinkedHashMap<>();
        for (JsonElement e : list.getAsJsonArray()) {
            List<Integer> range = new ArrayList<>();
            for (JsonElement r : e.getAsJsonObject().getAsJsonArray("range")) {
                range.add(r.getAsInt());
            }
            levels.put(e.getAsJsonObject().get("type").getAsString(), range);
        }
        rankLevels.put(t.id, levels);
        return rankLevel(levels);
    }

    /** The exam's papers with the teacher's classes that took them (classIds: comma-separated filter). */
    private Object examClasses(StandInServer.Call c) {
        Seed.Teacher t = c.teacher();
        Seed.Exam e = exam(c.q("examId"));
        String filter = c.q("classIds");
        List<Object> papers = new ArrayList<>();
        for (Seed.Paper p : e.papers) {
            List<Object> cls = new ArrayList<>();
            for (Seed.ClassRole cr : t.classes) {
                Seed.Clazz cl = seed.clazz(cr.classId);
                boolean wanted = filter == null || filter.isEmpty() || java.util.Arrays.asList(filter.split(",")).contains(cl.id);
                if (wanted && !Stats.classScores(seed, e, p, cl).isEmpty()) {
                    cls.add(obj("id", cl.id, "name", cl.name, "grade", cl.grade, "year", cl.year,
                            "isMaster", cr.roles.contains(HEAD), "isVisible", isVisible(t, cr)));
                }
            }
            papers.add(obj("id", p.id, "name", p.name, "paper", String.valueOf(p.paper), "subject", p.subject,
                    "classes", cls));
        }
        return obj("papers", papers);
    }

    // ---- FxService

    /** The school's latest exams (those of the grades the teacher teaches; all grades for school-level roles). */
    private Object fxLatestExams(StandInServer.Call c) {
        Seed.Teacher t = c.teacher();
        List<String> grades = new ArrayList<>();
        for (Seed.ClassRole cr : t.classes) {
            grades.add(seed.clazz(cr.classId).grade);
        }
        List<Seed.Exam> exams = new ArrayList<>(seed.exams);
        exams.sort((a, b) -> Long.compare(b.time, a.time));
        List<Object> list = new ArrayList<>();
        for (Seed.Exam e : exams) {
            if (t.schoolRoles.isEmpty() && !grades.contains(e.grade)) {
                continue;
            }
            list.add(obj("name", e.name, "examid", String.valueOf(e.id), "paperCount", e.papers.size(),
                    "grade", e.grade, "manfen", Stats.manfen(e, null), "org", 0,
                    "schoolid", Long.parseLong(seed.school.id)));
        }
        return obj("examList", list);
    }

    // ---- shared

    private List<Object> classList(Seed.Teacher t) {
        List<Object> list = new ArrayList<>();
        for (Seed.ClassRole cr : t.classes) {
            Seed.Clazz cl = seed.clazz(cr.classId);
            list.add(obj("id", cl.id, "name", cl.name, "grade", cl.grade, "year", cl.year, "role", role(cr),
                    "roles", cr.roles, "isVisible", isVisible(t, cr)));
        }
        return list;
    }

    private static String role(Seed.ClassRole cr) {
        return cr.roles.contains(HEAD) || cr.roles.isEmpty() ? (cr.roles.isEmpty() ? "" : HEAD) : cr.roles.get(0);
    }

    private List<String> roleTitles(Seed.Teacher t) {
        List<String> titles = new ArrayList<>(t.schoolRoles);
        for (Seed.ClassRole cr : t.classes) {
            for (String r : cr.roles) {
                String title = HEAD.equals(r) ? HEAD : "任课老师";
                if (!titles.contains(title)) {
                    titles.add(title);
                }
            }
        }
        titles.sort((a, b) -> java.util.Arrays.asList(ROLE_TITLES).indexOf(a) - java.util.Arrays.asList(ROLE_TITLES).indexOf(b));
        return titles;
    }

    private boolean isVisible(Seed.Teacher t, Seed.ClassRole cr) {
        Boolean v = visible.get(t.id + ":" + cr.classId);
        return v == null ? cr.visible : v;
    }

    private static Seed.ClassRole classRole(Seed.Teacher t, String classId) {
        for (Seed.ClassRole cr : t.classes) {
            if (cr.classId.equals(classId)) {
                return cr;
            }
        }
        return null;
    }

    /** The teacher's role in the class; refuses a class the teacher does not teach. */
    Seed.ClassRole mine(Seed.Teacher t, String classId) {
        Seed.ClassRole cr = classRole(t, classId);
        if (cr == null) {
            throw new StandInServer.Refusal(3101, "没有该班级的权限");
        }
        return cr;
    }

    Seed.Exam exam(String id) {
        Seed.Exam e = seed.exam(id);
        if (e == null) {
            throw new StandInServer.Refusal(3102, "考试不存在");
        }
        return e;
    }

    Seed.Paper paper(Seed.Exam e, String id) {
        Seed.Paper p = Seed.paper(e, id);
        if (p == null) {
            throw new StandInServer.Refusal(3103, "试卷不存在");
        }
        return p;
    }

    /** A head teacher sees every paper of the exam; a subject teacher the papers of the subjects taught. */
    List<Seed.Paper> papersFor(Seed.ClassRole cr, Seed.Exam e) {
        List<Seed.Paper> list = new ArrayList<>();
        for (Seed.Paper p : e.papers) {
            if (cr.roles.contains(HEAD) || cr.roles.contains(p.subject)) {
                list.add(p);
            }
        }
        return list;
    }

    List<Seed.Exam> visibleExams(Seed.Teacher t, Seed.ClassRole cr) {
        List<Seed.Exam> list = new ArrayList<>();
        for (Seed.Exam e : seed.examsOfClass(cr.classId)) {
            if (!papersFor(cr, e).isEmpty()) {
                list.add(e);
            }
        }
        return list;
    }

    int topN(Seed.Exam e) {
        return seed.config.rankRange;
    }

    /** The teacher's thresholds for the paper, else for the exam, else the school's defaults. */
    Stats.Rates ratesOf(Seed.Teacher t, String examId, String paperId) {
        Stats.Rates r = rates.get(t.id + ":" + (examId == null ? "" : examId) + ":" + (paperId == null ? "" : paperId));
        if (r == null) {
            r = rates.get(t.id + ":" + (examId == null ? "" : examId) + ":");
        }
        return r != null ? r : new Stats.Rates(seed.config.excellentRate, seed.config.goodRate, seed.config.passRate);
    }

    /** Whether a grade rank falls in a level, its range [from, to] in percent of the ranked students (排名率). */
    static boolean inLevel(List<Integer> range, int rank, int count) {
        double rate = rank * 100.0 / count;
        return range != null && (rate > range.get(0) || range.get(0) == 0) && rate <= range.get(1);
    }

    Map<String, List<Integer>> levelsOf(Seed.Teacher t) {
        Map<String, List<Integer>> l = rankLevels.get(t.id);
        return l != null ? l : seed.config.rankLevels;
    }

    private static Object rankLevel(Map<String, List<Integer>> levels) {
        List<Object> list = new ArrayList<>();
        for (Map.Entry<String, List<Integer>> e : levels.entrySet()) {
            list.add(obj("type", e.getKey(), "range", e.getValue()));
        }
        return obj("level", list);
    }
}
