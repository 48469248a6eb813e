/*
 * Part of the stand-in for the app's backends (teacher API, marking API, login, config, upload): a local test
 * server, not the maker's code. Marking API paths (YueJuanService, URLTYPE.YUEJUAN) of the marking screen: the
 * scoring points of a block, the teacher's progress in it, handing out unmarked papers (blank block images), taking
 * the scores and annotations submitted (and re-marks from history), problem papers, skipping and rejecting abnormal
 * papers, the teacher's marking history, the block and teacher averages, the answer and extended-scope images, image
 * rotation and the essay-AI report. All state is MarkingData's; averages and counts are computed from the stored marks.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import static stubserver.MarkingData.intQ;
import static stubserver.MarkingData.longQ;
import static stubserver.StandInServer.obj;

final class PaperTaskRoutes {

    private static final String BASE = "/v353";
    private static final String TYPE_FINAL = "final";
    private static final String TYPE_ABNORMAL = "abnormal";

    /** The host's "no paper left to mark" code (YueJuanPresenter / YueJuanFragment). */
    private static final int CODE_NO_TASK = 3010;
    /** The host's "this paper was taken meanwhile" code: the app fetches the next one. */
    private static final int CODE_TASK_TAKEN = 3011;

    private final StandInServer s;
    private final MarkingData data;
    /** teacher id -> abnormal papers the teacher put aside (暂不处理). */
    private final Map<String, Set<String>> skipped = new ConcurrentHashMap<>();
    /** taskKey -> quarter turns of its image asked so far. */
    private final Map<String, Integer> rotations = new ConcurrentHashMap<>();
    /** Essay-AI reports posted: blockId -> count. */
    private final Map<Long, Integer> essayReports = new ConcurrentHashMap<>();

    PaperTaskRoutes(StandInServer s) {
        this.s = s;
        this.data = MarkingData.of(s);
    }

    void register() {
        s.get(BASE + "/block/points", this::points);
        s.get(BASE + "/block/progress", this::progress);
        s.get(BASE + "/block/average-score", this::average);
        s.get(BASE + "/block/abnormal/types", this::abnormalTypes);
        s.post(BASE + "/block/essay-ai", this::essayAi);
        s.get(BASE + "/task/review", this::review);
        s.get(BASE + "/task/history", this::history);
        s.get(BASE + "/task/histories", this::histories);
        s.get(BASE + "/task/detail", this::detail);
        s.post(BASE + "/task/submit", c -> submit(c, false));
        s.post(BASE + "/task/modify", c -> submit(c, true));
        s.post(BASE + "/task/yinan", this::yinan);
        s.post(BASE + "/task/skip", this::skip);
        s.post(BASE + "/task/abnormal/reject", this::rejectOne);
        s.post(BASE + "/task/image/rotate", this::rotate);
        s.post(BASE + "/task/image/scale", this::scale);
        s.get(BASE + "/subject/origin-pic", this::originPics);
    }

    // ---- block

    private Object points(StandInServer.Call c) {
        c.teacher();
        MarkingData.Block b = data.blockOrRefuse(longQ(c, "blockId"));
        List<Object> standard = new ArrayList<>();
        for (MarkingData.Point p : b.points) {
            standard.add(obj("key", p.key, "name", p.name, "score", p.score, "scoreStep", p.scoreStep,
                    "point", 0, "pointed", false, "changePoint", true));
        }
        return obj("blockInfo", obj("deviation", b.deviation, "deviationType", 1, "finalRule", null),
                "standardScore", standard);
    }

    /** The teacher's progress in the block for the review type (env): marked (his history), still to mark, total. */
    private Object progress(StandInServer.Call c) {
        Seed.Teacher t = c.teacher();
        MarkingData.Block b = data.blockOrRefuse(longQ(c, "blockId"));
        boolean fin = TYPE_FINAL.equals(c.q("env"));
        int read = historyOf(b, t, c.q("env")).size();
        int total = fin ? read + data.remainingFor(b, t.id, true).size() : data.tasks(b).size();
        return obj("hidden", false, "AIReviewMode", 0, "AIType", "", "isAI", false, "except", new ArrayList<>(),
                "reviewMode", b.subject.reviewMode, "reviewType", fin ? 1 : 0, "minTime", b.minTime,
                "progress", obj("availableCount", read, "reviewed", read, "total", total));
    }

    /** Mean of every normal mark of the block, and of the teacher's own marks. */
    private Object average(StandInServer.Call c) {
        Seed.Teacher t = c.teacher();
        MarkingData.Block b = data.blockOrRefuse(longQ(c, "blockId"));
        float all = 0;
        int n = 0;
        for (MarkingData.Task task : data.tasks(b)) {
            for (MarkingData.Mark m : data.marksOf(b, task.taskKey)) {
                if (!m.isFinal) {
                    all += m.score;
                    n++;
                }
            }
        }
        float mine = 0;
        int k = 0;
        for (MarkingData.Mark m : data.marksBy(b, t.id)) {
            mine += m.score;
            k++;
        }
        return obj("blockAvgScore", n == 0 ? 0 : all / n, "teacherAvgScore", k == 0 ? 0 : mine / k);
    }

    private Object abnormalTypes(StandInServer.Call c) {
        c.teacher();
        data.blockOrRefuse(longQ(c, "blockId"));
        return obj("option", obj("allowed", 0, "omrNum", 0, "reviewType", 0, "total", 0),
                "xuanzuos", new ArrayList<>(),
                "abnormalType", java.util.Arrays.asList("图像不清", "答错位置", "题卡不对应", "其他"));
    }

    private Object essayAi(StandInServer.Call c) {
        c.teacher();
        long blockId = c.body.has("blockId") ? c.body.get("blockId").getAsLong() : 0;
        essayReports.merge(blockId, 1, Integer::sum);
        return null;
    }

    // ---- handing out papers

    /** Up to scoreIndex papers the teacher may mark now (taskKey carries the review type). */
    private Object review(StandInServer.Call c) {
        Seed.Teacher t = c.teacher();
        MarkingData.Block b = data.blockOrRefuse(longQ(c, "blockId"));
        String type = c.q("taskKey");
        int count = Math.max(1, intQ(c, "scoreIndex", 1));
        List<MarkingData.Task> list = available(b, t, type);
        if (list.isEmpty()) {
            throw new StandInServer.Refusal(CODE_NO_TASK, "暂无可阅的试卷");
        }
        int remain = list.size();
        List<Object> out = new ArrayList<>();
        for (MarkingData.Task task : list.subList(0, Math.min(count, list.size()))) {
            Map<String, Object> m = task(c, b, task, type, t);
            m.put("remain", remain);
            m.put("reviewed", data.readBy(b, t.id, TYPE_FINAL.equals(type)));
            out.add(m);
        }
        return out;
    }

    private List<MarkingData.Task> available(MarkingData.Block b, Seed.Teacher t, String type) {
        if (TYPE_ABNORMAL.equals(type)) {
            if (!data.isAdmin(b.subject, t)) {
                throw new StandInServer.Refusal(3002, "没有处理异常卷的权限");
            }
            Set<String> aside = skipped.getOrDefault(t.id, Collections.emptySet());
            List<MarkingData.Task> list = new ArrayList<>();
            for (MarkingData.Problem p : data.openProblems(b)) {
                if (!aside.contains(p.taskKey)) {
                    list.add(data.task(p.taskKey));
                }
            }
            return list;
        }
        if (!data.isMarker(b, t)) {
            throw new StandInServer.Refusal(3002, "您不是该题组的阅卷老师");
        }
        if (!"marking".equals(b.subject.status)) {
            throw new StandInServer.Refusal(3018, "markPause".equals(b.subject.status) ? "阅卷已暂停" : "阅卷已结束");
        }
        return data.remainingFor(b, t.id, TYPE_FINAL.equals(type));
    }

    /** A paper block as YueJuanTask: its blank image, the student, and the marks the teacher may see. */
    private Map<String, Object> task(StandInServer.Call c, MarkingData.Block b, MarkingData.Task task, String type,
                                     Seed.Teacher viewer) {
        String img = host(c) + MarkingData.imagePath(task.taskKey);
        String paper = host(c) + MarkingData.imagePath("paper_" + task.student.id);
        List<Object> records = new ArrayList<>();
        MarkingData.Problem problem = data.problemOf(b, task.taskKey);
        if (TYPE_ABNORMAL.equals(type) && problem != null) {
            Seed.Teacher by = data.teacher(problem.teacherId);
            records.add(record(null, by, problem.reason, ""));
        }
        boolean excellent = false;
        for (MarkingData.Mark m : data.marksOf(b, task.taskKey)) {
            // the teacher sees his own marks; a final-review teacher sees the normal marks he arbitrates
            if (m.teacherId.equals(viewer.id) || (TYPE_FINAL.equals(type) && !m.isFinal)) {
                records.add(record(m, data.teacher(m.teacherId), null, ""));
                excellent |= m.teacherId.equals(viewer.id) && m.excellent;
            }
        }
        Map<String, Object> m = obj("taskKey", task.taskKey, "kaohao", task.kaohao, "name", task.student.name,
                "blockImg", img, "stuPaperImg", paper,
                "pos", Collections.singletonList(obj("i", 0, "x", 0, "y", 0, "w", 600, "h", 300, "file", paper)),
                "isExcellent", excellent, "subjectId", b.subject.subjectId, "blockId", b.blockId,
                "reviewMode", b.markMode, "isSample", false, "reviewRecords", records,
                "pointPositions", new ArrayList<>(), "finish", finishedCount(b));
        Float fin = data.finalScore(b, task);
        if (fin != null) {
            m.put("finalScore", fin);
        }
        if (b.aiType != null) {
            m.putAll(aiReview(b, task));
        }
        return m;
    }

    /**
     * The AI's reading of the paper: for an essay its score; for blanks each answer read on the paper against the
     * point's right answer (right gets the point's score; a math blank is right when it is the same number). A paper the AI has not read has neither.
     */
    private Map<String, Object> aiReview(MarkingData.Block b, MarkingData.Task task) {
        if ("essay".equals(b.aiType)) {
            Float score = b.essayScores.get(task.student.id);
            return score == null ? obj() : obj("essayAIScore", score, "essayAIResult", obj("exception", 0, "model", "",
                    "comment", "", "post_text", "", "grammar_mark", new ArrayList<>()));
        }
        Map<String, String> read = b.recognised.get(task.student.id);
        if (read == null) {
            return obj();
        }
        List<Object> blanks = new ArrayList<>();
        for (int i = 0; i < b.points.size(); i++) {
            MarkingData.Point p = b.points.get(i);
            String answer = read.get(p.key);
            boolean right = answer != null && (answer.equals(p.answer)
                    || "mathBlank".equals(b.aiType) && sameNumber(answer, p.answer));
            blanks.add(obj("key", p.key, "score", p.score, "result", p.answer, "flag", right, "changeScore", true,
                    "point", right ? p.score : 0, "AI", obj("answer", answer, "index", 0, "x", 20, "y", 20 + 60 * i,
                            "w", 200, "h", 50)));
        }
        return obj("fillBlankPoints", blanks);
    }

    /** A math blank read right: both are the same number, written as a decimal or a fraction ("1/2" and "0.5"). */
    private static boolean sameNumber(String read, String right) {
        try {
            return right != null && Math.abs(number(read) - number(right)) < 1e-9;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    private static double number(String s) {
        int slash = s.indexOf('/');
        return slash < 0 ? Double.parseDouble(s.trim())
                : Double.parseDouble(s.substring(0, slash).trim()) / Double.parseDouble(s.substring(slash + 1).trim());
    }

    private Map<String, Object> record(MarkingData.Mark m, Seed.Teacher t, String type, String comment) {
        List<Object> scores = new ArrayList<>();
        if (m != null) {
            MarkingData.Block b = data.task(m.taskKey).block;
            for (MarkingData.Point p : b.points) {
                Float v = m.pointScores.get(p.key);
                if (v != null) {
                    scores.add(obj("key", p.key, "name", p.name, "score", v));
                }
            }
        }
        return obj("as", m != null && m.isFinal ? TYPE_FINAL : "normal", "id", t == null ? 0 : t.userId,
                "name", t == null ? "" : t.name, "phone", t == null || t.bindPhones.isEmpty() ? "" : t.bindPhones.get(0),
                "isExcellent", m != null && m.excellent, "type", type, "comment", comment,
                "scores", scores, "marks", m == null || m.marks == null ? new JsonArray() : m.marks, "isSample", false);
    }

    private int finishedCount(MarkingData.Block b) {
        int n = 0;
        for (MarkingData.Task t : data.tasks(b)) {
            n += data.finished(b, t) ? 1 : 0;
        }
        return n;
    }

    // ---- history

    /**
     * The teacher's marks in the block for the review type, oldest first (index 1 = the first paper marked); the
     * papers he reported as problem papers count among his normal ones (as the app counts them), unscored. For an
     * admin's problem papers (abnormal), the block's handled problem papers (scored or sent back) and those he put
     * aside, as reported (the app pages a paper put aside as one handled).
     */
    private List<MarkingData.Mark> historyOf(MarkingData.Block b, Seed.Teacher t, String type) {
        boolean fin = TYPE_FINAL.equals(type);
        List<MarkingData.Mark> list = new ArrayList<>();
        if (TYPE_ABNORMAL.equals(type)) {
            for (MarkingData.Problem p : data.problems(b)) {
                MarkingData.Mark m = data.markOf(b, p.taskKey, t.id);
                if (p.handled || skipped.getOrDefault(t.id, Collections.emptySet()).contains(p.taskKey)) {
                    list.add(m != null ? m : unscored(p, t));
                }
            }
            return list;
        }
        for (MarkingData.Mark m : data.marksBy(b, t.id)) {
            if (m.isFinal == fin) {
                list.add(m);
            }
        }
        Collections.reverse(list);
        for (MarkingData.Problem p : fin ? Collections.<MarkingData.Problem>emptyList() : data.problems(b)) {
            if (p.teacherId.equals(t.id)) {
                list.add(unscored(p, t));
            }
        }
        list.sort((x, y) -> Long.compare(x.time, y.time));
        return list;
    }

    /** A problem paper as an unscored history entry of the teacher, at the time it was reported. */
    private static MarkingData.Mark unscored(MarkingData.Problem p, Seed.Teacher t) {
        MarkingData.Mark m = new MarkingData.Mark();
        m.taskKey = p.taskKey;
        m.teacherId = t.id;
        m.time = p.time;
        return m;
    }

    /** The paper the teacher marked at scoreIndex (1-based); the type comes as markType or version. */
    private Object history(StandInServer.Call c) {
        Seed.Teacher t = c.teacher();
        MarkingData.Block b = data.blockOrRefuse(longQ(c, "blockId"));
        String type = c.q("version");
        List<MarkingData.Mark> list = historyOf(b, t, type);
        int index = intQ(c, "scoreIndex", 0);
        if (index < 1 || index > list.size()) {
            throw new StandInServer.Refusal(3036, "没有找到该份历史试卷");
        }
        MarkingData.Mark m = list.get(index - 1);
        Map<String, Object> paper = task(c, b, data.task(m.taskKey), type, t);
        MarkingData.Problem problem = data.problemOf(b, m.taskKey);
        if (!TYPE_ABNORMAL.equals(type) && problem != null && problem.teacherId.equals(t.id)) {
            // his own problem paper shows its reason as his record
            ((List<Object>) paper.get("reviewRecords")).add(record(null, t, problem.reason, ""));
        }
        return paper;
    }

    private Object histories(StandInServer.Call c) {
        Seed.Teacher t = c.teacher();
        MarkingData.Block b = data.blockOrRefuse(longQ(c, "blockId"));
        String type = c.q("version");
        List<MarkingData.Mark> list = historyOf(b, t, type);
        int limit = Math.max(1, intQ(c, "limit", 100));
        int page = Math.max(1, intQ(c, "page", 1));
        List<Object> items = new ArrayList<>();
        for (int i = (page - 1) * limit; i < Math.min(list.size(), page * limit); i++) {
            MarkingData.Mark m = list.get(i);
            MarkingData.Task task = data.task(m.taskKey);
            items.add(obj("name", task.kaohao, "index", i + 1, "score", m.score, "answerKey", m.taskKey,
                    "isAbnormal", data.problemOf(b, m.taskKey) != null, "isExcell", m.excellent,
                    "reviewMode", b.markMode, "type", m.isFinal ? 1 : 0));
        }
        return obj("total", list.size(), "items", items);
    }

    /** A paper by its key (back review): the app sends the answer key as markType, the block id as itemKey. */
    private Object detail(StandInServer.Call c) {
        Seed.Teacher t = c.teacher();
        String key = c.q("markType");
        MarkingData.Task task = key == null ? null : data.task(key);
        if (task == null) {
            task = data.task(c.q("taskKey"));
        }
        if (task == null) {
            throw new StandInServer.Refusal(3036, "没有找到该份试卷");
        }
        return task(c, task.block, task, "normal", t);
    }

    // ---- taking scores

    /** A score of the paper: each point scored within its range; a re-mark (modify) replaces the teacher's mark. */
    private Object submit(StandInServer.Call c, boolean modify) {
        Seed.Teacher t = c.teacher();
        MarkingData.Block b = data.blockOrRefuse(c.body.get("blockId").getAsLong());
        MarkingData.Task task = data.task(c.str("taskKey"));
        if (task == null || task.block != b) {
            throw new StandInServer.Refusal(1, "试卷不存在");
        }
        String type = c.str("type");
        boolean fin = TYPE_FINAL.equals(type);
        JsonElement scores = c.body.get("scores");
        if (scores == null || !scores.isJsonArray() || scores.getAsJsonArray().size() == 0) {
            throw new StandInServer.Refusal(1, "请完成打分再提交");
        }
        MarkingData.Mark mark = new MarkingData.Mark();
        mark.taskKey = task.taskKey;
        mark.teacherId = t.id;
        mark.isFinal = fin;
        mark.marks = c.body.get("marks");
        mark.excellent = c.body.has("isExcellent") && c.body.get("isExcellent").getAsBoolean();
        for (JsonElement e : scores.getAsJsonArray()) {
            JsonObject o = e.getAsJsonObject();
            String key = o.get("key").getAsString();
            float v = o.get("score").getAsFloat();
            MarkingData.Point p = null;
            for (MarkingData.Point q : b.points) {
                if (q.key.equals(key)) {
                    p = q;
                }
            }
            if (p == null) {
                throw new StandInServer.Refusal(1, "给分点 " + key + " 不存在");
            }
            if (v < 0 || v > p.score) {
                throw new StandInServer.Refusal(1, "给分点 " + p.name + " 的分数应在 0 到 " + fmt(p.score) + " 之间");
            }
            mark.pointScores.put(key, v);
            mark.score += v;
        }
        if (mark.pointScores.size() < b.points.size()) {
            throw new StandInServer.Refusal(1, "请完成打分再提交");
        }
        MarkingData.Mark old = data.markOf(b, task.taskKey, t.id);
        if (modify) {
            if (old == null) {
                throw new StandInServer.Refusal(1, "您还没有评阅过这份试卷");
            }
            // a re-mark keeps the paper's place in the teacher's history
            mark.time = old.time;
            mark.isFinal = old.isFinal;
        } else {
            boolean abnormal = TYPE_ABNORMAL.equals(type) && data.isAdmin(b.subject, t)
                    && data.problemOf(b, task.taskKey) != null;
            if (!abnormal && !data.remainingFor(b, t.id, fin).contains(task)) {
                throw new StandInServer.Refusal(CODE_TASK_TAKEN, "这份试卷已评阅，将为您加载下一份");
            }
            long delay = c.body.has("delay") ? c.body.get("delay").getAsLong() : 0;
            if (b.minTime > 0 && delay < b.minTime * 1000) {
                throw new StandInServer.Refusal(-1000, "每份试卷至少需要评阅 " + b.minTime + " 秒");
            }
        }
        data.putMark(b, mark);
        return result(b, t, fin);
    }

    private Map<String, Object> result(MarkingData.Block b, Seed.Teacher t, boolean fin) {
        return obj("remain", data.remainingFor(b, t.id, fin).size(), "reviewed", data.readBy(b, t.id, fin),
                "finish", finishedCount(b));
    }

    /** Reports the paper as a problem paper (疑难) with its reason; it leaves normal marking until handled. */
    private Object yinan(StandInServer.Call c) {
        Seed.Teacher t = c.teacher();
        MarkingData.Block b = data.blockOrRefuse(c.body.get("blockId").getAsLong());
        MarkingData.Task task = data.task(c.str("taskKey"));
        if (task == null || task.block != b) {
            throw new StandInServer.Refusal(1, "试卷不存在");
        }
        if (c.str("type").isEmpty()) {
            throw new StandInServer.Refusal(1, "请选择疑难原因");
        }
        MarkingData.Problem p = new MarkingData.Problem();
        p.taskKey = task.taskKey;
        p.teacherId = t.id;
        p.reason = c.str("type") + (c.str("comment").isEmpty() ? "" : "（" + c.str("comment") + "）");
        data.putProblem(b, p);
        return result(b, t, TYPE_FINAL.equals(c.str("markType")));
    }

    /** Puts an abnormal paper aside for this teacher (暂不处理). */
    private Object skip(StandInServer.Call c) {
        Seed.Teacher t = c.teacher();
        MarkingData.Block b = data.blockOrRefuse(Long.parseLong(c.str("blockId")));
        if (data.problemOf(b, c.str("taskKey")) == null) {
            throw new StandInServer.Refusal(1, "试卷不存在");
        }
        skipped.computeIfAbsent(t.id, k -> ConcurrentHashMap.newKeySet()).add(c.str("taskKey"));
        return null;
    }

    /** Sends one abnormal paper back to normal marking (打回重阅). */
    private Object rejectOne(StandInServer.Call c) {
        Seed.Teacher t = c.teacher();
        MarkingData.Block b = data.blockOrRefuse(Long.parseLong(c.str("blockId")));
        if (!data.isAdmin(b.subject, t)) {
            throw new StandInServer.Refusal(3002, "没有处理异常卷的权限");
        }
        MarkingData.Problem p = data.problemOf(b, c.str("taskKey"));
        if (p == null) {
            throw new StandInServer.Refusal(1, "试卷不存在");
        }
        p.handled = true;
        return null;
    }

    // ---- images

    private Object rotate(StandInServer.Call c) {
        c.teacher();
        String img = c.str("stuPaperImg");
        if (img.isEmpty()) {
            throw new StandInServer.Refusal(1, "缺少图片");
        }
        rotations.merge(img, 1, Integer::sum);
        return obj("rotated", rotations.get(img) % 4);
    }

    /** One image per position asked (the extended scope of the paper around the block). */
    private Object scale(StandInServer.Call c) {
        c.teacher();
        JsonElement pos = c.body.get("pos");
        String img = c.str("stuPaperImg");
        List<String> out = new ArrayList<>();
        if (pos != null && pos.isJsonArray()) {
            for (int i = 0; i < pos.getAsJsonArray().size(); i++) {
                out.add(img);
            }
        }
        return out;
    }

    /** The subject's answer sheet (正确答案) pages. */
    private Object originPics(StandInServer.Call c) {
        c.teacher();
        MarkingData.Subject sub = data.subject(longQ(c, "subjectId"));
        if (sub == null) {
            throw new StandInServer.Refusal(1, "科目不存在");
        }
        List<String> out = new ArrayList<>();
        for (MarkingData.Block b : sub.blocks) {
            out.add(host(c) + MarkingData.imagePath("answer_" + b.blockId));
        }
        return out;
    }

    // ---- helpers

    private static String host(StandInServer.Call c) {
        String h = c.exchange.getRequestHeaders().getFirst("Host");
        return "http://" + (h == null ? "127.0.0.1" : h);
    }

    private static String fmt(float v) {
        return v == (long) v ? String.valueOf((long) v) : String.valueOf(v);
    }
}
