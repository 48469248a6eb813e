/*
 * Part of the stand-in for the app's backends (teacher API, marking API, login, config, upload): a local test
 * server, not the maker's code. Marking monitoring (阅卷监控, MonitorService /v353/monitor/**) and admin progress
 * (YueJuanService /v353/progress/blocks|schools) of the subjects in MarkingData, plus the monitor gate
 * (/v353/subject/manage-limit): the review stage of each subject (not started, trial, scheduled, marking, paused,
 * finished, published) kept in memory and written through to the subject's status the marking list reads; 统分
 * (finish) and 发布 (publish) per class, allowed only when the class's papers are all marked (from the marks in
 * MarkingData, or the seed's scores for a subject whose marking ended before the server started); publishing and
 * cancelling it behind the security check: a picture captcha before an SMS code is "sent" to the teacher's bound
 * phone (StandInServer.lastSmsCode / captchaAnswer give them to tests), a wrong code refused; the SMS receivers of
 * marking notices; progress and quality figures computed from the marks.
 */
package stubserver;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import static stubserver.StandInServer.obj;

final class MonitorRoutes {

    private static final String BASE = "/v353/monitor";

    static final int STAGE_NOT_START = 100;
    static final int STAGE_TRIAL = 200;
    static final int STAGE_TRIAL_PAUSE = 210;
    static final int STAGE_SCHEDULED = 250;
    static final int STAGE_REVIEW = 300;
    static final int STAGE_REVIEW_PAUSE = 310;
    static final int STAGE_FINISHED = 400;
    static final int STAGE_PUBLISHED = 410;

    /** SMS codes a phone may be sent a day. */
    private static final int SMS_LIMIT = 5;

    /** The monitoring state of one subject. */
    private static final class State {
        int stage;
        long scheduledAt;
        /** The subject's marking ended before the server started: the seed's scores stand for its marks. */
        boolean endedWithSeed;
        /** class name -> time of the newest mark of the class when it was finished (统分). */
        final Map<String, Long> finished = new LinkedHashMap<>();
        final Set<String> published = new HashSet<>();
        boolean reportReady;
        final List<Map<String, Object>> receivers = new ArrayList<>();
    }

    private final StandInServer s;
    private final MarkingData data;
    private final Map<Long, State> states = new ConcurrentHashMap<>();
    /** purpose ("sms:" + phone, "cancel:" + teacher id) -> picture-captcha key pending. */
    private final Map<String, String> pendingCaptcha = new ConcurrentHashMap<>();
    private final Map<String, Integer> smsSent = new ConcurrentHashMap<>();
    private long nextReceiverId = 1;

    MonitorRoutes(StandInServer s) {
        this.s = s;
        this.data = MarkingData.of(s);
    }

    void register() {
        s.post("/v353/subject/manage-limit", this::manageLimit);
        s.post(BASE + "/subject/status", c -> status(subject(c), c.teacher()));
        s.post(BASE + "/subject/trial-review/start", c -> move(c, STAGE_TRIAL, "开始试评",
                STAGE_NOT_START, STAGE_SCHEDULED));
        s.post(BASE + "/subject/trial-review/pause", c -> move(c, STAGE_TRIAL_PAUSE, "暂停试评", STAGE_TRIAL));
        s.post(BASE + "/subject/trial-review/resume", c -> move(c, STAGE_TRIAL, "继续试评", STAGE_TRIAL_PAUSE));
        s.post(BASE + "/subject/review/start", c -> move(c, STAGE_REVIEW, "开始阅卷",
                STAGE_NOT_START, STAGE_TRIAL, STAGE_TRIAL_PAUSE, STAGE_SCHEDULED));
        s.post(BASE + "/subject/review/pause", c -> move(c, STAGE_REVIEW_PAUSE, "暂停阅卷", STAGE_REVIEW));
        s.post(BASE + "/subject/review/resume", c -> move(c, STAGE_REVIEW, "继续阅卷", STAGE_REVIEW_PAUSE));
        s.post(BASE + "/subject/review/schedule", this::schedule);
        s.post(BASE + "/subject/review/finish", this::finish);
        s.post(BASE + "/subject/review/finish/cancel", this::cancelFinish);
        s.post(BASE + "/subject/report/update", this::updateReport);
        s.post(BASE + "/subject/report/result", c -> state(subject(c)).reportReady ? "success" : "generating");
        s.post(BASE + "/subject/score/publish", this::publish);
        s.post(BASE + "/subject/score/publish/cancel", this::cancelPublish);
        s.get(BASE + "/subject/overview", this::overview);
        s.get(BASE + "/subject/schools", c -> {
            c.teacher();
            List<Object> list = new ArrayList<>();
            list.add(obj("schoolid", Long.parseLong(data.seed().school.id), "name", data.seed().school.name));
            return list;
        });
        s.get(BASE + "/subject/class/status", this::classStatus);
        s.post(BASE + "/subject/class/info", this::classInfo);
        s.get(BASE + "/block/school/overview", this::blockQuality);
        s.post(BASE + "/sms/receivers", this::saveReceivers);
        s.post(BASE + "/sms/receivers/query", c -> {
            c.teacher();
            return state(subject(c)).receivers;
        });
        s.post(BASE + "/security/code", this::sendCode);
        s.get("/v353/user/security/captcha/{key}", this::captcha);
        s.get("/v353/progress/blocks", this::progressBlocks);
        s.get("/v353/progress/schools", this::progressSchools);
    }

    // ---- helpers

    /** A refusal that still carries data (the app reads bindPhone / url / operation from it). */
    private StandInServer.Raw fail(int code, String msg, Object payload) {
        Map<String, Object> m = obj("code", code, "msg", msg, "data", payload);
        return new StandInServer.Raw("application/json; charset=utf-8",
                s.gson.toJson(m).getBytes(java.nio.charset.StandardCharsets.UTF_8));
    }

    private MarkingData.Subject subject(StandInServer.Call c) {
        String id = c.q("subjectId") != null ? c.q("subjectId") : c.str("subjectId");
        MarkingData.Subject sub;
        try {
            sub = data.subject(Long.parseLong(id));
        } catch (NumberFormatException e) {
            sub = null;
        }
        if (sub == null) {
            throw new StandInServer.Refusal(1, "科目不存在");
        }
        return sub;
    }

    private MarkingData.Subject adminSubject(StandInServer.Call c) {
        Seed.Teacher t = c.teacher();
        MarkingData.Subject sub = subject(c);
        if (!data.isAdmin(sub, t)) {
            throw new StandInServer.Refusal(403, "您没有该科目的管理权限");
        }
        return sub;
    }

    private synchronized State state(MarkingData.Subject sub) {
        State st = states.get(sub.subjectId);
        if (st == null) {
            st = new State();
            st.stage = "marking".equals(sub.status) ? STAGE_REVIEW : "markPause".equals(sub.status) ? STAGE_REVIEW_PAUSE
                    : "markEnd".equals(sub.status) ? STAGE_FINISHED : STAGE_NOT_START;
            st.endedWithSeed = "markEnd".equals(sub.status);
            states.put(sub.subjectId, st);
        }
        if (st.stage == STAGE_SCHEDULED && System.currentTimeMillis() >= st.scheduledAt) {
            setStage(sub, st, STAGE_REVIEW);
        }
        return st;
    }

    private void setStage(MarkingData.Subject sub, State st, int stage) {
        st.stage = stage;
        if (stage == STAGE_REVIEW || stage == STAGE_TRIAL) {
            sub.status = "marking";
        } else if (stage == STAGE_REVIEW_PAUSE || stage == STAGE_TRIAL_PAUSE) {
            sub.status = "markPause";
        } else if (stage >= STAGE_FINISHED) {
            sub.status = "markEnd";
        }
    }

    private List<String> strings(StandInServer.Call c, String name) {
        List<String> list = new ArrayList<>();
        JsonElement e = c.body.get(name);
        if (e != null && e.isJsonArray()) {
            for (JsonElement x : e.getAsJsonArray()) {
                list.add(x.getAsString());
            }
        }
        return list;
    }

    private List<Seed.Clazz> classes(MarkingData.Subject sub) {
        return data.seed().classesOfGrade(sub.exam.exam.grade);
    }

    private Seed.Clazz clazz(MarkingData.Subject sub, String name) {
        for (Seed.Clazz k : classes(sub)) {
            if (k.name.equals(name)) {
                return k;
            }
        }
        throw new StandInServer.Refusal(1, "班级不存在：" + name);
    }

    /** The teacher of the subject in the class (class role named as the paper's subject), or null. */
    private Seed.Teacher classTeacher(MarkingData.Subject sub, Seed.Clazz k) {
        for (Seed.Teacher t : data.seed().teachers) {
            for (Seed.ClassRole r : t.classes) {
                if (r.classId.equals(k.id) && r.roles.contains(sub.paper.subject)) {
                    return t;
                }
            }
        }
        return null;
    }

    private boolean inClass(MarkingData.Task t, Seed.Clazz k) {
        return k.id.equals(t.student.classId);
    }

    /** Every paper block of the class marked (or, for a subject that ended with the seed's scores, scored). */
    private boolean classMarked(MarkingData.Subject sub, State st, Seed.Clazz k) {
        Map<String, Double> seedScores = data.seed().scores.get(sub.paperId);
        boolean ended = st.endedWithSeed && seedScores != null;
        for (MarkingData.Block b : sub.blocks) {
            for (MarkingData.Task t : data.tasks(b)) {
                if (inClass(t, k) && !data.finished(b, t) && !(ended && seedScores.containsKey(t.student.id))) {
                    return false;
                }
            }
        }
        return true;
    }

    private long newestMark(MarkingData.Subject sub, Seed.Clazz k) {
        long newest = 0;
        for (MarkingData.Block b : sub.blocks) {
            for (MarkingData.Task t : data.tasks(b)) {
                if (inClass(t, k)) {
                    for (MarkingData.Mark m : data.marksOf(b, t.taskKey)) {
                        newest = Math.max(newest, m.time);
                    }
                }
            }
        }
        return newest;
    }

    /** REVIEW, REVIEW_END, TONGFEN, TONGFEN_AGAIN or PUBLISH. */
    private String classState(MarkingData.Subject sub, State st, Seed.Clazz k) {
        if (st.published.contains(k.name)) {
            return "PUBLISH";
        }
        Long at = st.finished.get(k.name);
        if (at != null) {
            return newestMark(sub, k) > at ? "TONGFEN_AGAIN" : "TONGFEN";
        }
        return classMarked(sub, st, k) ? "REVIEW_END" : "REVIEW";
    }

    private Map<String, Object> status(MarkingData.Subject sub, Seed.Teacher t) {
        State st = state(sub);
        return obj("stage", st.stage, "operation", "", "bindPhone", t.bindPhones.isEmpty() ? "" : t.bindPhones.get(0),
                "captchaType", "");
    }

    // ---- gate and stages

    /** The monitor permission of the teacher on the subjects asked for: one entry a subject he manages. */
    private Object manageLimit(StandInServer.Call c) {
        Seed.Teacher t = c.teacher();
        List<Object> list = new ArrayList<>();
        JsonElement infos = c.body.get("checkInfos");
        if (infos != null && infos.isJsonArray()) {
            for (JsonElement e : infos.getAsJsonArray()) {
                MarkingData.Subject sub = data.subject(e.getAsJsonObject().get("subjectId").getAsLong());
                if (sub == null || !data.isAdmin(sub, t)) {
                    continue;
                }
                List<Integer> schools = new ArrayList<>();
                schools.add(Integer.parseInt(data.seed().school.id));
                boolean creator = t.id.equals(sub.exam.creator);
                list.add(obj("userId", t.userId, "permission", 3, "subjectId", sub.subjectId, "id", sub.subjectId,
                        "name", t.name, "isCreator", creator, "schools", schools, "hide", false,
                        "type", creator ? "creator" : "admin", "default", true, "specified", false,
                        "kaosheng", "2", "task", "2", "question", "2", "template", "2", "scan", "2", "monitor", "3",
                        "originPaper", "2", "score", "2", "special", obj("hideOtherPhone", false)));
            }
        }
        if (list.isEmpty()) {
            throw new StandInServer.Refusal(403, "您没有该科目的监控权限");
        }
        return list;
    }

    private Object move(StandInServer.Call c, int to, String what, int... from) {
        MarkingData.Subject sub = adminSubject(c);
        State st = state(sub);
        for (int f : from) {
            if (st.stage == f) {
                setStage(sub, st, to);
                return null;
            }
        }
        throw new StandInServer.Refusal(1, "当前阅卷状态不能" + what);
    }

    private Object schedule(StandInServer.Call c) {
        MarkingData.Subject sub = adminSubject(c);
        State st = state(sub);
        long time = c.body.has("time") ? c.body.get("time").getAsLong() : 0;
        if (st.stage != STAGE_NOT_START && st.stage != STAGE_TRIAL && st.stage != STAGE_TRIAL_PAUSE
                && st.stage != STAGE_SCHEDULED) {
            throw new StandInServer.Refusal(1, "当前阅卷状态不能定时开始");
        }
        if (time <= System.currentTimeMillis()) {
            throw new StandInServer.Refusal(1, "开始时间须晚于当前时间");
        }
        st.scheduledAt = time;
        setStage(sub, st, STAGE_SCHEDULED);
        return null;
    }

    // ---- finish (统分), report, publish

    private Object finish(StandInServer.Call c) {
        MarkingData.Subject sub = adminSubject(c);
        State st = state(sub);
        List<String> names = strings(c, "banjis");
        if (names.isEmpty()) {
            throw new StandInServer.Refusal(1, "请选择班级");
        }
        for (String name : names) {
            Seed.Clazz k = clazz(sub, name);
            String cs = classState(sub, st, k);
            if ("REVIEW".equals(cs)) {
                throw new StandInServer.Refusal(1, name + "阅卷未完成，不能统分");
            }
            if ("PUBLISH".equals(cs)) {
                throw new StandInServer.Refusal(1, name + "成绩已发布，请先取消发布");
            }
        }
        for (String name : names) {
            st.finished.put(name, newestMark(sub, clazz(sub, name)));
        }
        st.reportReady = false;
        if (st.finished.size() == classes(sub).size() && st.stage < STAGE_FINISHED) {
            setStage(sub, st, STAGE_FINISHED);
        }
        return status(sub, c.teacher());
    }

    private Object cancelFinish(StandInServer.Call c) {
        MarkingData.Subject sub = adminSubject(c);
        State st = state(sub);
        List<String> names = strings(c, "banjis");
        for (String name : names) {
            clazz(sub, name);
            if (st.published.contains(name)) {
                throw new StandInServer.Refusal(1, name + "成绩已发布，请先取消发布");
            }
            if (!st.finished.containsKey(name)) {
                throw new StandInServer.Refusal(1, name + "未统分");
            }
        }
        for (String name : names) {
            st.finished.remove(name);
        }
        st.reportReady = false;
        if (st.stage >= STAGE_FINISHED) {
            setStage(sub, st, STAGE_REVIEW_PAUSE);
        }
        return null;
    }

    private Object updateReport(StandInServer.Call c) {
        MarkingData.Subject sub = adminSubject(c);
        State st = state(sub);
        if (st.finished.isEmpty()) {
            throw new StandInServer.Refusal(1, "请先统分再更新报告");
        }
        st.reportReady = true;
        return status(sub, c.teacher());
    }

    /** The teacher's picture captcha of this purpose is answered; else a refusal with a new captcha's url. */
    private StandInServer.Raw captchaRefusal(String purpose, String captcha, String emptyMsg, Map<String, Object> payload) {
        String key = pendingCaptcha.get(purpose);
        String answer = key == null ? null : s.captchaAnswers.get(key);
        if (answer != null && answer.equals(captcha)) {
            return null;
        }
        String newKey = java.util.UUID.randomUUID().toString().replace("-", "");
        s.captchaAnswers.put(newKey, Captcha.newCode(4));
        pendingCaptcha.put(purpose, newKey);
        payload.put("url", "/security/captcha/" + newKey);
        return fail(7, captcha.isEmpty() ? emptyMsg : "图片验证码错误", payload);
    }

    /** Null when the SMS code sent to one of the teacher's phones is given; else the refusal to answer. */
    private Object phoneRefusal(Seed.Teacher t, String phoneCaptcha, String operation) {
        if (t.bindPhones.isEmpty()) {
            return fail(8, "用户未绑定手机", obj("operation", "bindPhone", "bindPhone", "", "captchaType", ""));
        }
        if (phoneCaptcha.isEmpty()) {
            return fail(9, "请输入手机验证码", obj("operation", operation, "bindPhone", t.bindPhones.get(0),
                    "captchaType", "sms"));
        }
        for (String phone : t.bindPhones) {
            if (phoneCaptcha.equals(s.smsCodes.get(phone))) {
                s.smsCodes.remove(phone);
                return null;
            }
        }
        throw new StandInServer.Refusal(6, "手机验证码错误");
    }

    private Object publish(StandInServer.Call c) {
        MarkingData.Subject sub = adminSubject(c);
        Seed.Teacher t = c.teacher();
        State st = state(sub);
        List<String> names = strings(c, "banjis");
        if (names.isEmpty()) {
            throw new StandInServer.Refusal(1, "请选择班级");
        }
        for (String name : names) {
            String cs = classState(sub, st, clazz(sub, name));
            if (!"TONGFEN".equals(cs)) {
                throw new StandInServer.Refusal(1, "PUBLISH".equals(cs) ? name + "成绩已发布"
                        : "TONGFEN_AGAIN".equals(cs) ? name + "有新的评分，请重新统分" : name + "未统分，不能发布");
            }
        }
        Object refusal = phoneRefusal(t, c.str("phoneCaptcha"), "publishScore");
        if (refusal != null) {
            return refusal;
        }
        st.published.addAll(names);
        if (st.published.size() == classes(sub).size()) {
            setStage(sub, st, STAGE_PUBLISHED);
        }
        return status(sub, t);
    }

    private Object cancelPublish(StandInServer.Call c) {
        MarkingData.Subject sub = adminSubject(c);
        Seed.Teacher t = c.teacher();
        State st = state(sub);
        List<String> names = strings(c, "banjis");
        for (String name : names) {
            clazz(sub, name);
            if (!st.published.contains(name)) {
                throw new StandInServer.Refusal(1, name + "成绩未发布");
            }
        }
        Object refusal = captchaRefusal("cancel:" + t.id, c.str("captcha"), "Please finish the captcha",
                obj("bindPhone", "", "captchaType", "picture", "operation", "cancelPublish", "type", ""));
        if (refusal == null) {
            refusal = phoneRefusal(t, c.str("phoneCaptcha"), "cancelPublish");
        }
        if (refusal != null) {
            return refusal;
        }
        pendingCaptcha.remove("cancel:" + t.id);
        st.published.removeAll(names);
        if (st.stage == STAGE_PUBLISHED) {
            setStage(sub, st, STAGE_FINISHED);
        }
        return obj("url", "", "bindPhone", "", "captchaType", "", "operation", "cancelPublish", "type", "success");
    }

    /** Sends an SMS code to a phone bound to the teacher, once the picture captcha is answered. */
    private Object sendCode(StandInServer.Call c) {
        Seed.Teacher t = c.teacher();
        String phone = c.str("bindPhone");
        if (!t.bindPhones.contains(phone)) {
            return fail(8, "用户未绑定手机", obj("url", "", "errCode", ""));
        }
        StandInServer.Raw refusal = captchaRefusal("sms:" + phone, c.str("captcha"), "请填写图片验证码",
                obj("errCode", ""));
        if (refusal != null) {
            return refusal;
        }
        pendingCaptcha.remove("sms:" + phone);
        int sent = smsSent.merge(phone + "@" + java.time.LocalDate.now(), 1, Integer::sum);
        if (sent > SMS_LIMIT) {
            return fail(2000, "验证码发送次数已达上限", obj("url", "", "errCode", "2000"));
        }
        s.smsCodes.put(phone, Captcha.newCode(6));
        return obj("url", "", "errCode", "");
    }

    private Object captcha(StandInServer.Call c) {
        String answer = s.captchaAnswers.get(c.var("key"));
        if (answer == null) {
            throw new StandInServer.Refusal(1, "验证码已失效");
        }
        return obj("captcha", java.util.Base64.getEncoder().encodeToString(Captcha.png(answer)), "errCode", 0,
                "remainLimitTime", 0);
    }

    // ---- classes

    private Object classStatus(StandInServer.Call c) {
        MarkingData.Subject sub = adminSubject(c);
        State st = state(sub);
        Map<String, List<Object>> groups = new LinkedHashMap<>();
        for (String g : new String[]{"PUBLISH", "REVIEW", "REVIEW_END", "TONGFEN", "TONGFEN_AGAIN"}) {
            groups.put(g, new ArrayList<>());
        }
        for (Seed.Clazz k : classes(sub)) {
            Seed.Teacher teacher = classTeacher(sub, k);
            groups.get(classState(sub, st, k)).add(obj("name", k.name, "teacherId", teacher == null ? 0 : teacher.userId,
                    "teacherName", teacher == null ? "" : teacher.name, "isChecked", false));
        }
        return groups;
    }

    /** Each class with its subject teacher and how far it is: 1 marking, 2 marked, 3 finished (统分), 4 published. */
    private Object classInfo(StandInServer.Call c) {
        c.teacher();
        MarkingData.Subject sub = subject(c);
        State st = state(sub);
        List<Object> list = new ArrayList<>();
        for (Seed.Clazz k : classes(sub)) {
            Seed.Teacher teacher = classTeacher(sub, k);
            String cs = classState(sub, st, k);
            String status = "PUBLISH".equals(cs) ? "4" : cs.startsWith("TONGFEN") ? "3" : "REVIEW_END".equals(cs) ? "2"
                    : st.stage >= STAGE_TRIAL ? "1" : null;
            list.add(obj("name", k.name, "status", status, "teacherName", teacher == null ? "" : teacher.name));
        }
        return list;
    }

    // ---- SMS receivers

    private Object saveReceivers(StandInServer.Call c) {
        MarkingData.Subject sub = adminSubject(c);
        List<Map<String, Object>> list = new ArrayList<>();
        JsonElement e = c.body.get("receivers");
        if (e != null && e.isJsonArray()) {
            for (JsonElement x : e.getAsJsonArray()) {
                JsonObject r = x.getAsJsonObject();
                String name = r.has("name") ? r.get("name").getAsString().trim() : "";
                String phone = r.has("phone") ? r.get("phone").getAsString().trim() : "";
                if (name.isEmpty() || !phone.matches("1\\d{10}")) {
                    throw new StandInServer.Refusal(1, "接收人姓名或手机号不正确：" + name + " " + phone);
                }
                long id = r.has("receiverId") ? r.get("receiverId").getAsLong() : 0;
                synchronized (this) {
                    id = id > 0 ? id : nextReceiverId++;
                }
                list.add(obj("name", name, "phone", phone, "receiverId", id,
                        "schoolId", Long.parseLong(data.seed().school.id), "schoolName", data.seed().school.name,
                        "isSelect", true));
            }
        }
        State st = state(sub);
        synchronized (st) {
            st.receivers.clear();
            st.receivers.addAll(list);
        }
        return null;
    }

    // ---- overview and quality

    private Object overview(StandInServer.Call c) {
        c.teacher();
        MarkingData.Subject sub = subject(c);
        List<Object> subjective = new ArrayList<>();
        List<Object> objective = new ArrayList<>();
        float subSum = 0;
        float subAvg = 0;
        float objSum = 0;
        float objAvg = 0;
        for (MarkingData.Block b : sub.blocks) {
            int done = 0;
            float total = 0;
            List<MarkingData.Task> tasks = data.tasks(b);
            for (MarkingData.Task t : tasks) {
                Float score = data.finalScore(b, t);
                if (score != null) {
                    done++;
                    total += score;
                }
            }
            float avg = done == 0 ? 0 : total / done;
            if (b.objective) {
                List<List<Object>> rows = new ArrayList<>();
                for (MarkingData.Point p : b.points) {
                    int full = 0;
                    int half = 0;
                    for (MarkingData.Task t : tasks) {
                        for (MarkingData.Mark m : data.marksOf(b, t.taskKey)) {
                            Float v = m.pointScores.get(p.key);
                            if (v != null && v >= p.score) {
                                full++;
                            } else if (v != null && v > 0) {
                                half++;
                            }
                            break;
                        }
                    }
                    if (rows.isEmpty() || rows.get(rows.size() - 1).size() == 2) {
                        rows.add(new ArrayList<>());
                    }
                    rows.get(rows.size() - 1).add(obj("name", p.name,
                            "full", tasks.isEmpty() ? 0 : full * 100f / tasks.size(),
                            "half", tasks.isEmpty() ? 0 : half * 100f / tasks.size()));
                }
                objective.add(obj("name", b.name, "type", 0, "sum", b.fullScore(), "avg", avg,
                        "questionMonitorVos", rows));
                objSum += b.fullScore();
                objAvg += avg;
            } else {
                subjective.add(obj("id", b.blockId, "name", b.name, "groupName", null, "markMode", b.markMode,
                        "total", 0, "allowed", 0, "done", done, "remain", tasks.size() - done, "sum", b.fullScore(),
                        "avg", avg));
                subSum += b.fullScore();
                subAvg += avg;
            }
        }
        return obj("subjective", obj("sum", subSum, "avg", subAvg, "blocks", subjective),
                "objective", objective.isEmpty() ? null : obj("sum", objSum, "avg", objAvg, "blocks", objective));
    }

    /**
     * Marking quality of a block per teacher. MonitorDetailPresenter passes (subjectId, blockId, schoolId) on to
     * MonitorTask.getBlockQuality / MonitorService.getBlockSchoolOverview, whose query names for them are blockId,
     * qualityId and subjectId: read in that order.
     */
    private Object blockQuality(StandInServer.Call c) {
        c.teacher();
        MarkingData.Block b;
        try {
            b = data.blockOrRefuse(Long.parseLong(c.q("qualityId")));
        } catch (NumberFormatException | NullPointerException e) {
            throw new StandInServer.Refusal(1, "题块不存在");
        }
        List<String> teacherIds = new ArrayList<>(b.teachers);
        for (String id : b.finalTeachers) {
            if (!teacherIds.contains(id)) {
                teacherIds.add(id);
            }
        }
        List<Object> detail = new ArrayList<>();
        for (String id : teacherIds) {
            Seed.Teacher t = data.teacher(id);
            if (t == null) {
                continue;
            }
            for (boolean isFinal : new boolean[]{false, true}) {
                if (isFinal && !b.finalTeachers.contains(id) || !isFinal && !b.teachers.contains(id)) {
                    continue;
                }
                List<Float> scores = new ArrayList<>();
                int exceed = 0;
                int compared = 0;
                for (MarkingData.Mark m : data.marksBy(b, id)) {
                    if (m.isFinal != isFinal) {
                        continue;
                    }
                    scores.add(m.score);
                    if (!isFinal) {
                        for (MarkingData.Mark other : data.marksOf(b, m.taskKey)) {
                            if (!other.isFinal && !other.teacherId.equals(id)) {
                                compared++;
                                if (Math.abs(other.score - m.score) > b.deviation) {
                                    exceed++;
                                }
                                break;
                            }
                        }
                    }
                }
                float sum = 0;
                for (float v : scores) {
                    sum += v;
                }
                float avg = scores.isEmpty() ? 0 : sum / scores.size();
                double var = 0;
                for (float v : scores) {
                    var += (v - avg) * (v - avg);
                }
                float sd = scores.isEmpty() ? 0 : (float) Math.sqrt(var / scores.size());
                int quota = 0;
                for (MarkingData.Task task : data.tasks(b)) {
                    quota += isFinal ? (data.needsFinal(b, task) || data.markOf(b, task.taskKey, id) != null ? 1 : 0) : 1;
                }
                if (!isFinal) {
                    quota = quota * b.required() / Math.max(1, b.teachers.size());
                }
                detail.add(obj("id", t.userId, "teacherId", t.userId, "name", t.name,
                        "schoolid", Long.parseLong(data.seed().school.id), "quota", quota, "reviewed", scores.size(),
                        "sampledCount", compared,
                        "sampledAbnormalPercent", compared == 0 ? 0 : exceed * 100f / compared,
                        "scoreNumber", scores.size(), "nonabnormalsum", sum, "scoreSum", sum, "avgScore", avg,
                        "standardDeviation", sd, "qualityCheckCount", 0, "passCount", 0, "passPercent", "0",
                        "isFinal", isFinal, "isSample", false, "isQuality", false, "elapse", 0, "avgTime", 0,
                        "sampledExceedDeviationCount", exceed,
                        "available", compared == 0 ? 100 : (compared - exceed) * 100f / compared));
            }
        }
        int done = 0;
        float total = 0;
        for (MarkingData.Task t : data.tasks(b)) {
            Float v = data.finalScore(b, t);
            if (v != null) {
                done++;
                total += v;
            }
        }
        return obj("detail", detail, "entire", obj("totalScore", b.fullScore(), "avgScore", done == 0 ? 0 : total / done,
                "isSample", false, "isQuality", false));
    }

    // ---- admin progress

    private static String modeName(int mode) {
        return mode == MarkingData.MODE_DOUBLE ? "双评" : mode == MarkingData.MODE_MULTI ? "多评" : "单评";
    }

    private Object progressBlocks(StandInServer.Call c) {
        c.teacher();
        List<Object> list = new ArrayList<>();
        for (MarkingData.Block b : subject(c).blocks) {
            list.add(obj("id", b.blockId, "name", b.name, "mode", modeName(b.markMode)));
        }
        return list;
    }

    /** Progress of one round (primary = first marks, re = second marks, final = final review) with its teachers. */
    private Map<String, Object> evaluate(MarkingData.Block b, int round) {
        List<MarkingData.Task> tasks = data.tasks(b);
        int total = 0;
        int done = 0;
        for (MarkingData.Task t : tasks) {
            List<MarkingData.Mark> marks = data.marksOf(b, t.taskKey);
            int normal = 0;
            boolean fin = false;
            for (MarkingData.Mark m : marks) {
                normal += m.isFinal ? 0 : 1;
                fin |= m.isFinal;
            }
            if (round == 2) {
                boolean needed = fin || data.needsFinal(b, t);
                total += needed ? 1 : 0;
                done += fin ? 1 : 0;
            } else {
                total++;
                done += normal > round ? 1 : 0;
            }
        }
        int unavailable = data.openProblems(b).size();
        List<Object> teachers = new ArrayList<>();
        for (String id : round == 2 ? b.finalTeachers : b.teachers) {
            Seed.Teacher t = data.teacher(id);
            if (t == null) {
                continue;
            }
            int read = data.readBy(b, id, round == 2);
            int remain = data.remainingFor(b, id, round == 2).size();
            teachers.add(obj("id", t.userId, "name", t.name, "school", data.seed().school.name,
                    "tel", t.bindPhones.isEmpty() ? "" : t.bindPhones.get(0), "hidePhone", false, "online", false,
                    "read", read, "remain", remain, "total", read + remain, "unavailable", 0, "notCompose", 0,
                    "percentage", read + remain == 0 ? 0 : read * 100f / (read + remain)));
        }
        return obj("done", done, "total", total, "notCompose", 0, "unavailable", round == 0 ? unavailable : 0,
                "percentage", total == 0 ? 0 : done * 100f / total, "teachers", teachers);
    }

    private Object progressSchools(StandInServer.Call c) {
        c.teacher();
        List<Object> blocks = new ArrayList<>();
        for (MarkingData.Block b : subject(c).blocks) {
            blocks.add(obj("blockId", b.blockId, "blockName", b.name, "mode", modeName(b.markMode),
                    "primaryEvaluate", evaluate(b, 0),
                    "reEvaluate", b.required() >= 2 ? evaluate(b, 1) : null,
                    "finalEvaluate", b.required() >= 2 ? evaluate(b, 2) : null));
        }
        List<Object> schools = new ArrayList<>();
        schools.add(obj("schoolId", Long.parseLong(data.seed().school.id), "schoolName", data.seed().school.name,
                "blocks", blocks));
        return obj("schoolProgress", schools);
    }
}
