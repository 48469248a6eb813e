/*
 * Part of the stand-in for the app's backends (teacher API, marking API, login, config, upload): a local test
 * server, not the maker's code. Marking API paths (YueJuanService, URLTYPE.YUEJUAN) of the marking tab and the block
 * list: exams and subjects to mark (paged), the system notice, the review limit, the blocks of a subject with the
 * teacher's read/remaining counts (normal and problem papers), rejecting a block's problem papers, the progress of a
 * block, back review of the teacher's marked papers and their blank block images; and the homework list
 * (HomeworkService). Counts come from the marks kept in MarkingData (the papers and scores are PaperTaskRoutes').
 */
package stubserver;

import com.google.gson.JsonElement;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static stubserver.MarkingData.intQ;
import static stubserver.MarkingData.longQ;
import static stubserver.StandInServer.obj;

final class MarkingRoutes {

    private static final String BASE = "/v353";

    private final StandInServer s;
    private final MarkingData data;

    MarkingRoutes(StandInServer s) {
        this.s = s;
        this.data = MarkingData.of(s);
    }

    void register() {
        s.get(BASE + "/exams", this::exams);
        s.get(BASE + "/system/notice", c -> obj("notice", data.notice));
        s.get(BASE + "/subject/review-limit", this::reviewLimit);
        s.get(BASE + "/subject/tasks", c -> blocks(c, false));
        s.get(BASE + "/subject/abnormal/tasks", c -> blocks(c, true));
        s.get(BASE + "/subject/progress/setting", this::progressSetting);
        s.post(BASE + "/block/abnormal/reject", this::rejectAbnormal);
        s.get(BASE + "/progress/block", this::blockProgress);
        s.post(BASE + "/back-review", this::backReview);
        s.post(BASE + "/back-review/history", this::backReviewHistory);
        s.get(BASE + "/task/image/{file}", c -> {
            if (s.lostImages.contains(c.var("file"))) {
                throw new StandInServer.Refusal(404, "图片不存在");
            }
            return new StandInServer.Raw("image/png", Captcha.solid(600, 300, 0xffffff));
        });
        s.post("/v1/user/school/homeWorks", this::homeworks);
    }

    // ---- exams and subjects

    /** Exams with a subject the teacher marks or manages, newest first; offset is the page (1-based). */
    private Object exams(StandInServer.Call c) {
        Seed.Teacher t = c.teacher();
        int page = Math.max(1, intQ(c, "offset", 1));
        int limit = Math.max(1, intQ(c, "limit", 10));
        List<Map<String, Object>> items = new ArrayList<>();
        List<MarkingData.ExamEntry> exams = new ArrayList<>(data.exams);
        exams.sort((a, b) -> Long.compare(b.exam.time, a.exam.time));
        for (MarkingData.ExamEntry e : exams) {
            List<Object> mark = new ArrayList<>();
            List<Object> scan = new ArrayList<>();
            List<Object> create = new ArrayList<>();
            for (MarkingData.Subject sub : e.subjects) {
                boolean marker = false;
                for (MarkingData.Block b : sub.blocks) {
                    marker |= data.isMarker(b, t);
                }
                boolean admin = data.isAdmin(sub, t);
                if (!marker && !admin) {
                    continue;
                }
                Map<String, Object> item = subjectItem(e, sub, t, marker, admin);
                if ("scanning".equals(sub.status)) {
                    scan.add(item);
                } else if ("createEnd".equals(sub.status)) {
                    create.add(item);
                } else {
                    mark.add(item);
                }
            }
            if (mark.isEmpty() && scan.isEmpty() && create.isEmpty()) {
                continue;
            }
            Seed.Teacher creator = data.teacher(e.creator);
            items.add(obj("examId", e.examId, "examName", e.exam.name, "examType", e.examType,
                    "examStage", e.examStage, "examScope", e.examScope, "beginTime", e.beginTime,
                    "endTime", e.endTime, "mark", mark, "scan", scan, "create", create,
                    "publicStage", new ArrayList<>(), "topublish", new ArrayList<>(),
                    "creator", creator == null ? null : obj("userId", creator.userId, "name", creator.name,
                            "avatar", creator.avatar, "phone", creator.bindPhones.isEmpty() ? "" : creator.bindPhones.get(0),
                            "schoolName", data.seed().school.name, "schoolId", Long.parseLong(data.seed().school.id))));
        }
        int totalPage = (items.size() + limit - 1) / limit;
        int from = Math.min(items.size(), (page - 1) * limit);
        int to = Math.min(items.size(), from + limit);
        return obj("exams", obj("totalPage", totalPage, "items", new ArrayList<>(items.subList(from, to))));
    }

    private Map<String, Object> subjectItem(MarkingData.ExamEntry e, MarkingData.Subject sub, Seed.Teacher t,
                                            boolean marker, boolean admin) {
        boolean finalTeacher = false;
        for (MarkingData.Block b : sub.blocks) {
            finalTeacher |= b.finalTeachers.contains(t.id);
        }
        int abnormal = 0;
        if (admin) {
            for (MarkingData.Block b : sub.blocks) {
                abnormal += data.openProblems(b).size();
            }
        }
        return obj("subjectId", sub.subjectId, "subject", sub.paper.subject, "subjectName", sub.paper.name,
                "grade", e.exam.grade, "state", 0, "isTeacher", marker, "isReviewTeacher", finalTeacher,
                "isAdmin", admin, "status", sub.status, "reviewMode", sub.reviewMode, "abnormalCount", abnormal,
                "examId", e.examId, "isBlockLeader", false);
    }

    /** A teacher may enter a subject he marks (or, for problem papers, manages) while marking is on. */
    private Object reviewLimit(StandInServer.Call c) {
        Seed.Teacher t = c.teacher();
        MarkingData.Subject sub = subject(c);
        boolean can = data.isAdmin(sub, t);
        for (MarkingData.Block b : sub.blocks) {
            can |= data.isMarker(b, t);
        }
        return obj("canReview", can, "ip", "");
    }

    private Object progressSetting(StandInServer.Call c) {
        Seed.Teacher t = c.teacher();
        MarkingData.Subject sub = subject(c);
        boolean any = data.isAdmin(sub, t);
        for (MarkingData.Block b : sub.blocks) {
            any |= data.isMarker(b, t);
        }
        return any;
    }

    /** The subject's blocks the teacher marks (or, abnormal, the blocks with problem papers for its admins), by mode. */
    private Object blocks(StandInServer.Call c, boolean abnormal) {
        Seed.Teacher t = c.teacher();
        MarkingData.Subject sub = subject(c);
        if (!"marking".equals(sub.status) && !abnormal) {
            throw new StandInServer.Refusal(1, "markPause".equals(sub.status) ? "阅卷已暂停" : "阅卷已结束");
        }
        Map<Integer, List<Object>> byMode = new LinkedHashMap<>();
        for (MarkingData.Block b : sub.blocks) {
            Map<String, Object> item;
            if (abnormal) {
                if (!data.isAdmin(sub, t)) {
                    continue;
                }
                int open = data.openProblems(b).size();
                item = blockItem(b);
                item.put("read", data.problems(b).size() - open);
                item.put("remain", open);
            } else {
                if (!data.isMarker(b, t)) {
                    continue;
                }
                item = blockItem(b);
                int total = data.tasks(b).size();
                if (b.teachers.contains(t.id)) {
                    int read = data.readBy(b, t.id, false);
                    int remain = data.remainingFor(b, t.id, false).size();
                    item.put("read", read);
                    item.put("remain", remain);
                    item.put("primaryEvaluate", evaluate(read, remain, total));
                }
                if (b.finalTeachers.contains(t.id) && b.required() > 1) {
                    int read = data.readBy(b, t.id, true);
                    int remain = data.remainingFor(b, t.id, true).size();
                    item.put("finalEvaluate", evaluate(read, remain, read + remain));
                }
            }
            byMode.computeIfAbsent(b.markMode, k -> new ArrayList<>()).add(item);
        }
        return obj("singleBlocks", byMode.get(MarkingData.MODE_SINGLE), "doubleBlocks", byMode.get(MarkingData.MODE_DOUBLE),
                "multiBlocks", byMode.get(MarkingData.MODE_MULTI), "partDoubleBlocks", null, "multiNoFinalBlocks", null);
    }

    private Map<String, Object> blockItem(MarkingData.Block b) {
        int total = data.tasks(b).size() * b.required();
        int given = data.marksGiven(b);
        List<String> points = new ArrayList<>();
        for (MarkingData.Point p : b.points) {
            points.add(p.name);
        }
        return obj("name", b.name, "blockid", b.blockId, "markMode", b.markMode, "assignMode", "平均分配",
                "assignModeFinal", "", "remainText", "待阅数量", "remainTextFinal", "待仲裁数量",
                "blockVersion", "1", "blockTotal", total, "blockRead", given, "blockRemain", total - given,
                "points", points, "AIReviewMode", b.aiType == null ? 0 : 1, "aiType", b.aiType == null ? "" : b.aiType);
    }

    private static Map<String, Object> evaluate(int read, int remain, int total) {
        return obj("read", read, "remain", remain, "total", total, "availRead", read, "notAvailRead", 0,
                "notComposeScore", 0);
    }

    /** Sends all open problem papers of the block back to normal marking. */
    private Object rejectAbnormal(StandInServer.Call c) {
        Seed.Teacher t = c.teacher();
        MarkingData.Block b = data.blockOrRefuse(longQ(c, "blockId"));
        if (!data.isAdmin(b.subject, t)) {
            throw new StandInServer.Refusal(1, "没有处理疑难卷的权限");
        }
        for (MarkingData.Problem p : data.openProblems(b)) {
            p.handled = true;
        }
        return null;
    }

    // ---- progress

    /** Progress of a block: the whole block, and per mark round each marker's read/remaining. */
    private Object blockProgress(StandInServer.Call c) {
        c.teacher();
        MarkingData.Block b = data.blockOrRefuse(longQ(c, "blockId"));
        int tasks = data.tasks(b).size();
        int total = tasks * b.required();
        int given = data.marksGiven(b);
        List<Object> primaryTeachers = new ArrayList<>();
        int share = b.teachers.isEmpty() ? 0 : (total + b.teachers.size() - 1) / b.teachers.size();
        for (String id : b.teachers) {
            int read = data.readBy(b, id, false);
            int remain = data.remainingFor(b, id, false).size();
            primaryTeachers.add(teacherInfo(id, read, remain, Math.max(share, read)));
        }
        int finalRead = 0;
        int finalRemain = 0;
        List<Object> finalTeachers = new ArrayList<>();
        if (b.required() > 1) {
            for (MarkingData.Task task : data.tasks(b)) {
                finalRemain += data.needsFinal(b, task) ? 1 : 0;
            }
            for (String id : b.finalTeachers) {
                int read = data.readBy(b, id, true);
                finalRead += read;
                finalTeachers.add(teacherInfo(id, read, finalRemain, read + finalRemain));
            }
        }
        Map<String, Object> detail = obj("examType", "public", "policy", "",
                "blockPrimaryPercentage", ratio(given, total), "blockPrimaryReviewedTaskCount", given,
                "blockPrimaryRemainTaskCount", total - given,
                "blockRePercentage", 0f, "blockReReviewedTaskCount", 0, "blockReRemainTaskCount", 0,
                "blockFinalPercentage", ratio(finalRead, finalRead + finalRemain),
                "blockFinalReviewedTaskCount", finalRead, "blockFinalRemainTaskCount", finalRemain,
                "blockNoFinalPercentage", String.valueOf(ratio(given, total)),
                "blockNoFinalReviewedTaskCount", String.valueOf(given),
                "blockNoFinalRemainTaskCount", String.valueOf(total - given),
                "primaryEvaluate", java.util.Collections.singletonList(evaluateBean(primaryTeachers, given, total)),
                "reEvaluate", new ArrayList<>(),
                "finalEvaluate", b.required() > 1 ? java.util.Collections.singletonList(
                        evaluateBean(finalTeachers, finalRead, finalRead + finalRemain)) : new ArrayList<>());
        return obj("detail", detail, "entire", obj("blockRead", given, "blockRemain", total - given,
                "markMode", b.markMode, "percentage", ratio(given, total)));
    }

    private Map<String, Object> evaluateBean(List<Object> teachers, int read, int total) {
        return obj("school", data.seed().school.name, "schoolId", Long.parseLong(data.seed().school.id),
                "policy", "", "read", read, "quote", total, "notCompose", 0, "unavailable", 0,
                "percentage", ratio(read, total), "teachers", teachers);
    }

    private Map<String, Object> teacherInfo(String id, int read, int remain, int total) {
        Seed.Teacher t = data.teacher(id);
        return obj("id", t.userId, "name", t.name, "school", data.seed().school.name,
                "tel", t.bindPhones.isEmpty() ? "" : t.bindPhones.get(0), "hidePhone", false, "online", false,
                "read", read, "remain", remain, "total", total, "unavailable", 0, "notCompose", 0,
                "percentage", ratio(read, total));
    }

    private static float ratio(int part, int whole) {
        return whole <= 0 ? 0f : Math.min(1f, part / (float) whole);
    }

    // ---- back review (回评) of the teacher's own marks

    /** The teacher's marks of the block, filtered by the posted scores, ordered by time, paged by p/s. */
    private Object backReview(StandInServer.Call c) {
        Seed.Teacher t = c.teacher();
        MarkingData.Block b = data.blockOrRefuse(longOf(c.body.get("blockId")));
        List<MarkingData.Mark> marks = filtered(c, t, b);
        int p = Math.max(1, c.body.has("p") ? c.body.get("p").getAsInt() : 1);
        int size = Math.max(1, c.body.has("s") && c.body.get("s").getAsInt() > 0 ? c.body.get("s").getAsInt() : 20);
        int from = Math.min(marks.size(), (p - 1) * size);
        int to = Math.min(marks.size(), from + size);
        List<Object> items = new ArrayList<>();
        for (MarkingData.Mark m : marks.subList(from, to)) {
            items.add(backReviewItem(b, m, t));
        }
        List<String> names = new ArrayList<>();
        List<Object> points = new ArrayList<>();
        List<Float> scores = new ArrayList<>();
        for (MarkingData.Point pt : b.points) {
            names.add(pt.name);
            scores.add(pt.score);
            points.add(obj("key", pt.key, "merge", false, "name", pt.name, "score", pt.score, "isCheck", false));
        }
        List<String> history = new ArrayList<>();
        for (MarkingData.Mark m : data.marksBy(b, t.id)) {
            String sc = score(m.score);
            if (!m.isFinal && !history.contains(sc)) {
                history.add(sc);
            }
        }
        history.sort((x, y) -> Float.compare(Float.parseFloat(x), Float.parseFloat(y)));
        int totalPage = (marks.size() + size - 1) / size;
        return obj("blockInfo", obj("blockName", b.name, "names", names, "points", points, "scores", scores,
                        "teachers", new ArrayList<>(), "type", b.markMode),
                "historyScores", history,
                "pageData", obj("item", items, "offset", from, "page", p, "pageRequest", obj("p", p, "s", size),
                        "size", size, "total", marks.size(), "totalPage", totalPage),
                "summary", obj("chayi", new ArrayList<>(), "normal", new ArrayList<>()));
    }

    /** The index list of the same filtered marks (for paging through them one by one). */
    private Object backReviewHistory(StandInServer.Call c) {
        Seed.Teacher t = c.teacher();
        MarkingData.Block b = data.blockOrRefuse(longOf(c.body.get("blockId")));
        List<Object> items = new ArrayList<>();
        int index = 0;
        for (MarkingData.Mark m : filtered(c, t, b)) {
            MarkingData.Task task = data.task(m.taskKey);
            items.add(obj("name", task == null ? "" : task.kaohao, "index", ++index, "score", m.score,
                    "answerKey", m.taskKey, "isAbnormal", false, "isExcell", m.excellent, "reviewMode", b.markMode,
                    "type", m.isFinal ? 1 : 0));
        }
        return obj("items", items);
    }

    private List<MarkingData.Mark> filtered(StandInServer.Call c, Seed.Teacher t, MarkingData.Block b) {
        List<Float> wanted = new ArrayList<>();
        JsonElement hs = c.body.get("historyScores");
        if (hs != null && hs.isJsonArray()) {
            for (JsonElement e : hs.getAsJsonArray()) {
                wanted.add(e.getAsFloat());
            }
        }
        boolean finalReview = "final".equals(c.str("type"));
        List<MarkingData.Mark> list = new ArrayList<>();
        for (MarkingData.Mark m : data.marksBy(b, t.id)) {
            if (m.isFinal == finalReview && (wanted.isEmpty() || wanted.contains(m.score))) {
                list.add(m);
            }
        }
        if ("ASC".equalsIgnoreCase(c.str("order"))) {
            list.sort((x, y) -> Long.compare(x.time, y.time));
        }
        return list;
    }

    private Map<String, Object> backReviewItem(MarkingData.Block b, MarkingData.Mark m, Seed.Teacher t) {
        MarkingData.Task task = data.task(m.taskKey);
        List<String> scores = new ArrayList<>();
        List<Object> pointScores = new ArrayList<>();
        for (MarkingData.Point p : b.points) {
            Float v = m.pointScores.get(p.key);
            scores.add(score(v == null ? (b.points.size() == 1 ? m.score : 0) : v));
            pointScores.add(obj("key", p.key, "name", p.name, "score", v == null ? m.score : v));
        }
        Map<String, Object> record = obj("id", t.userId, "name", t.name, "type", m.isFinal ? "final" : "normal",
                "isExcellent", m.excellent, "scores", pointScores, "marks", m.marks);
        Map<String, Object> detail = obj("taskKey", m.taskKey, "kaohao", task == null ? "" : task.kaohao,
                "name", task == null ? "" : task.student.name, "subjectId", b.subject.subjectId, "blockId", b.blockId,
                "blockImg", data.imageUrl(m.taskKey), "finalScore", m.score,
                "isExcellent", m.excellent, "reviewRecords", java.util.Collections.singletonList(record));
        return obj("detail", detail, "mark_time", m.time,
                "mark_time_format", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date(m.time)),
                "reviewerid", t.userId, "scores", scores, "totalScore", m.score, "type", m.isFinal ? "final" : "normal",
                "uploadKey", m.taskKey);
    }

    // ---- homework (作业) list of HomeworkService

    /** The homeworks of the teacher's classes (from marking.json), newest first, paged by p/s. */
    private Object homeworks(StandInServer.Call c) {
        Seed.Teacher t = c.teacher();
        List<String> classIds = new ArrayList<>();
        for (Seed.ClassRole r : t.classes) {
            classIds.add(r.classId);
        }
        List<Map<String, Object>> all = new ArrayList<>();
        for (MarkingData.Homework h : data.homeworks) {
            if (!classIds.contains(h.classId)) {
                continue;
            }
            Seed.Clazz clazz = data.seed().clazz(h.classId);
            int students = data.seed().studentsOf(h.classId).size();
            Map<String, Object> count = obj("committed", h.submitted.size(), "corrected", h.corrected.size(),
                    "studenNumber", students, "reviewMode", 1, "zujuanId", h.zujuanId, "subjectId", h.subjectId,
                    "report", false, "scanNumber", h.submitted.size(), "recognzeAbnormalNumber", 0, "kaohaoExcep", 0,
                    "kaohaoRepeat", 0, "anchorExcep", 0, "keguantiExcep", 0,
                    "zhuguantiExcep", h.submitted.size() - h.corrected.size(), "fencengZuoye", false, "fencengLabel", 0);
            Seed.Teacher creator = data.teacher(h.creator);
            all.add(obj("examId", h.examId, "examName", h.name, "subject", h.subject, "grade", clazz.grade,
                    "banji", clazz.name, "creator", creator.name, "creatorId", creator.userId, "isHomeWork", true,
                    "reviewMode", 1, "zujuanId", h.zujuanId, "zuoyeType", "normal", "subjectScan", true,
                    "createdAt", h.createdAt, "startTime", h.createdAt, "endTime", h.endTime, "AIReviewMode", false,
                    "schoolId", Long.parseLong(data.seed().school.id), "academicYear", Integer.parseInt(clazz.year),
                    "deleted", false, "subjectId", h.subjectId, "isBelongTeacher", h.creator.equals(t.id),
                    "dotMatrixPen", false, "fencengZuoye", false, "zuoyeLabel", 0, "relatedExamId", null,
                    "count", java.util.Collections.singletonList(count)));
        }
        all.sort((x, y) -> String.valueOf(y.get("createdAt")).compareTo(String.valueOf(x.get("createdAt"))));
        int p = Math.max(1, c.body.has("p") ? c.body.get("p").getAsInt() : 1);
        int size = Math.max(1, c.body.has("s") && c.body.get("s").getAsInt() > 0 ? c.body.get("s").getAsInt() : 10);
        int from = Math.min(all.size(), (p - 1) * size);
        return obj("item", new ArrayList<>(all.subList(from, Math.min(all.size(), from + size))), "taskCount", all.size());
    }

    // ---- helpers

    private MarkingData.Subject subject(StandInServer.Call c) {
        MarkingData.Subject sub = data.subject(longQ(c, "subjectId"));
        if (sub == null) {
            throw new StandInServer.Refusal(1, "科目不存在");
        }
        return sub;
    }

    private static String score(float v) {
        return v == (long) v ? String.valueOf((long) v) : String.valueOf(v);
    }

    private static long longOf(JsonElement e) {
        if (e == null || e.isJsonNull()) {
            throw new StandInServer.Refusal(400, "缺少参数 blockId");
        }
        return e.getAsLong();
    }
}
