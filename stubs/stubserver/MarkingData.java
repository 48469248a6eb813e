/*
 * Part of the stand-in for the app's backends (teacher API, marking API, login, config, upload): a local test
 * server, not the maker's code. The marking (阅卷) state shared by the marking paths (MarkingRoutes: exams, subjects,
 * blocks, progress; PaperTaskRoutes: papers handed out, scores taken): the exams/subjects/blocks of the classpath
 * resource /stubserver/marking.json laid over the seed's exams, papers, teachers and students, one task (paper
 * block) per student of the exam's grade, and the marks and problem papers the app posts, kept in memory.
 * One instance per server: MarkingData.of(server).
 */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonElement;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

final class MarkingData {

    static final int MODE_SINGLE = 0;
    static final int MODE_DOUBLE = 1;
    static final int MODE_MULTI = 2;

    /** A scoring point of a block. */
    static final class Point {
        String key;
        String name;
        float score;
        float scoreStep = 1;
        /** The right answer of a blank (smart fill-in-blank blocks). */
        String answer;
    }

    /** A block (题组) of a subject: its points, mode, and who marks it. */
    static final class Block {
        long blockId;
        String name;
        /** 0 single, 1 double, 2 multi (as BlockItemList.BlockItem.MARK_MODE_*). */
        int markMode;
        /** Largest difference of two marks that needs no final review (仲裁); double/multi only. */
        float deviation = 2;
        boolean objective;
        /** Minimum seconds on one paper before a score may be submitted. */
        long minTime;
        List<String> teachers = new ArrayList<>();
        /** Teachers of the final review (仲裁). */
        List<String> finalTeachers = new ArrayList<>();
        List<Point> points = new ArrayList<>();
        /** The AI review of the block (BlockItem.aiType): "blank" (smart fill-in-blank), "essay", or none. */
        String aiType;
        /** Smart fill-in-blank: student id -> point key -> the answer the AI read on the paper. */
        Map<String, Map<String, String>> recognised = new LinkedHashMap<>();
        /** AI essay review: student id -> the AI's score of the essay. */
        Map<String, Float> essayScores = new LinkedHashMap<>();
        transient Subject subject;

        float fullScore() {
            float sum = 0;
            for (Point p : points) {
                sum += p.score;
            }
            return sum;
        }

        /** Marks each paper needs (before any final review). */
        int required() {
            return markMode == MODE_DOUBLE ? 2 : markMode == MODE_MULTI ? 3 : 1;
        }
    }

    /** A subject (one paper of a seed exam) being marked. */
    static final class Subject {
        /** = the seed paper's numeric id (Seed.Paper.paper). */
        long subjectId;
        /** Seed paper id, e.g. "3003-sx". */
        String paperId;
        /** ExamListItem.SubjectItem.STATUS_*: marking, markPause, markEnd, scanning, ... */
        String status;
        int reviewMode;
        /** Teachers managing (monitoring) the subject beside the school admins. */
        List<String> admins = new ArrayList<>();
        List<Block> blocks = new ArrayList<>();
        transient ExamEntry exam;
        transient Seed.Paper paper;
    }

    /** A seed exam under marking. */
    static final class ExamEntry {
        long examId;
        String examType = "public";
        String examStage = "public";
        String examScope = "school";
        String beginTime;
        String endTime;
        /** Teacher id of the creator. */
        String creator;
        List<Subject> subjects = new ArrayList<>();
        transient Seed.Exam exam;
    }

    /** One paper block to mark: the block of one student's paper. */
    static final class Task {
        final String taskKey;
        final Block block;
        final Seed.Student student;
        /** 1-based number within the block. */
        final int index;
        final String kaohao;

        Task(Block block, Seed.Student student, int index) {
            this.block = block;
            this.student = student;
            this.index = index;
            this.taskKey = block.blockId + "_" + student.id;
            this.kaohao = "2024" + student.id.replaceAll("\\D", "");
        }
    }

    /** One teacher's mark of one task. */
    static final class Mark {
        String taskKey;
        String teacherId;
        float score;
        /** point key -> score. */
        Map<String, Float> pointScores = new LinkedHashMap<>();
        /** Annotations as the app posted them. */
        JsonElement marks;
        boolean excellent;
        /** true for a final-review (仲裁) mark. */
        boolean isFinal;
        long time;
    }

    /** A paper a teacher reported as a problem (疑难/异常) paper. */
    static final class Problem {
        String taskKey;
        String teacherId;
        String reason;
        long time;
        boolean handled;
    }

    /** A homework (作业) of a class, for the homework list. */
    static final class Homework {
        long examId;
        String name;
        String subject;
        long subjectId;
        String classId;
        /** Teacher id of the creator. */
        String creator;
        String zujuanId;
        String createdAt;
        String endTime;
        /** Students who handed it in, and those whose paper is corrected. */
        List<String> submitted = new ArrayList<>();
        List<String> corrected = new ArrayList<>();
    }

    String notice = "";
    List<ExamEntry> exams = new ArrayList<>();
    List<Homework> homeworks = new ArrayList<>();

    private transient Seed seed;
    private transient StandInServer server;
    /** blockId -> taskKey -> marks in the order given. */
    private final transient Map<Long, Map<String, List<Mark>>> marks = new LinkedHashMap<>();
    /** blockId -> taskKey -> problem. */
    private final transient Map<Long, Map<String, Problem>> problems = new LinkedHashMap<>();
    private final transient Map<Long, List<Task>> tasks = new LinkedHashMap<>();

    private static final Map<StandInServer, MarkingData> INSTANCES = new WeakHashMap<>();

    /** The marking state of this server (loaded on first use). */
    static MarkingData of(StandInServer s) {
        synchronized (INSTANCES) {
            MarkingData d = INSTANCES.get(s);
            if (d == null) {
                d = load(s.seed);
                d.server = s;
                INSTANCES.put(s, d);
            }
            return d;
        }
    }

    static MarkingData load(Seed seed) {
        InputStream in = MarkingData.class.getResourceAsStream("/stubserver/marking.json");
        if (in == null) {
            throw new IllegalStateException("classpath resource /stubserver/marking.json not found");
        }
        MarkingData d;
        try (InputStreamReader r = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            d = new Gson().fromJson(r, MarkingData.class);
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
        d.seed = seed;
        for (ExamEntry e : d.exams) {
            e.exam = seed.exam(String.valueOf(e.examId));
            for (Subject s : e.subjects) {
                s.exam = e;
                s.paper = Seed.paper(e.exam, s.paperId);
                for (Block b : s.blocks) {
                    b.subject = s;
                    List<Task> list = new ArrayList<>();
                    for (Seed.Student st : d.studentsOf(e.exam)) {
                        list.add(new Task(b, st, list.size() + 1));
                    }
                    d.tasks.put(b.blockId, Collections.unmodifiableList(list));
                }
            }
        }
        return d;
    }

    // ---- look-ups

    Seed seed() {
        return seed;
    }

    /** Students of the exam's grade, by id. */
    List<Seed.Student> studentsOf(Seed.Exam exam) {
        List<Seed.Student> list = new ArrayList<>();
        for (Seed.Clazz c : seed.classesOfGrade(exam.grade)) {
            list.addAll(seed.studentsOf(c.id));
        }
        list.sort((a, b) -> a.id.compareTo(b.id));
        return list;
    }

    ExamEntry exam(long examId) {
        for (ExamEntry e : exams) {
            if (e.examId == examId) {
                return e;
            }
        }
        return null;
    }

    Subject subject(long subjectId) {
        for (ExamEntry e : exams) {
            for (Subject s : e.subjects) {
                if (s.subjectId == subjectId) {
                    return s;
                }
            }
        }
        return null;
    }

    Block block(long blockId) {
        for (ExamEntry e : exams) {
            for (Subject s : e.subjects) {
                for (Block b : s.blocks) {
                    if (b.blockId == blockId) {
                        return b;
                    }
                }
            }
        }
        return null;
    }

    /** The block, refusing an unknown id. */
    Block blockOrRefuse(long blockId) {
        Block b = block(blockId);
        if (b == null) {
            throw new StandInServer.Refusal(1, "题组不存在");
        }
        return b;
    }

    /** Server path of a task's blank block image (served by the paper routes). */
    static String imagePath(String taskKey) {
        return "/v353/task/image/" + taskKey + ".png";
    }

    /** Absolute URL of a task's blank block image on this server (what the app loads). */
    String imageUrl(String taskKey) {
        return server.url() + imagePath(taskKey);
    }

    /** A whole-number query parameter, or def when absent or not a number. */
    static int intQ(StandInServer.Call c, String name, int def) {
        try {
            return Integer.parseInt(c.q(name));
        } catch (RuntimeException e) {
            return def;
        }
    }

    /** A long query parameter (an id), refusing the call when it is missing. */
    static long longQ(StandInServer.Call c, String name) {
        try {
            return Long.parseLong(c.q(name));
        } catch (RuntimeException e) {
            throw new StandInServer.Refusal(400, "缺少参数 " + name);
        }
    }

    List<Task> tasks(Block b) {
        List<Task> list = tasks.get(b.blockId);
        return list == null ? Collections.<Task>emptyList() : list;
    }

    Task task(String taskKey) {
        for (List<Task> list : tasks.values()) {
            for (Task t : list) {
                if (t.taskKey.equals(taskKey)) {
                    return t;
                }
            }
        }
        return null;
    }

    boolean isMarker(Block b, Seed.Teacher t) {
        return b.teachers.contains(t.id) || b.finalTeachers.contains(t.id);
    }

    /** Admin of the subject: a school admin, the exam's creator or a named subject admin. */
    boolean isAdmin(Subject s, Seed.Teacher t) {
        return t.admin || t.id.equals(s.exam.creator) || s.admins.contains(t.id);
    }

    Seed.Teacher teacher(String id) {
        for (Seed.Teacher t : seed.teachers) {
            if (t.id.equals(id)) {
                return t;
            }
        }
        return null;
    }

    // ---- marks

    /** The marks of the task, oldest first (a copy). */
    synchronized List<Mark> marksOf(Block b, String taskKey) {
        Map<String, List<Mark>> m = marks.get(b.blockId);
        List<Mark> list = m == null ? null : m.get(taskKey);
        return list == null ? new ArrayList<>() : new ArrayList<>(list);
    }

    /** The teacher's mark of the task, or null. */
    synchronized Mark markOf(Block b, String taskKey, String teacherId) {
        for (Mark m : marksOf(b, taskKey)) {
            if (m.teacherId.equals(teacherId)) {
                return m;
            }
        }
        return null;
    }

    /** Stores the mark; a teacher's new mark of the same task (re-mark from history) replaces the old one. */
    synchronized void putMark(Block b, Mark mark) {
        if (mark.time == 0) {
            mark.time = System.currentTimeMillis();
        }
        List<Mark> list = marks.computeIfAbsent(b.blockId, k -> new LinkedHashMap<>())
                .computeIfAbsent(mark.taskKey, k -> new ArrayList<>());
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).teacherId.equals(mark.teacherId) && list.get(i).isFinal == mark.isFinal) {
                list.set(i, mark);
                return;
            }
        }
        list.add(mark);
        Problem p = problemOf(b, mark.taskKey);
        if (p != null) {
            p.handled = true;
        }
    }

    /** The teacher's marks in the block, newest first. */
    synchronized List<Mark> marksBy(Block b, String teacherId) {
        List<Mark> list = new ArrayList<>();
        Map<String, List<Mark>> m = marks.get(b.blockId);
        if (m != null) {
            for (List<Mark> l : m.values()) {
                for (Mark mk : l) {
                    if (mk.teacherId.equals(teacherId)) {
                        list.add(mk);
                    }
                }
            }
        }
        list.sort((x, y) -> Long.compare(y.time, x.time));
        return list;
    }

    private int normalMarks(Block b, String taskKey) {
        int n = 0;
        for (Mark m : marksOf(b, taskKey)) {
            n += m.isFinal ? 0 : 1;
        }
        return n;
    }

    /** The task still needs a normal mark (fewer marks than the mode requires, and not a pending problem). */
    synchronized boolean needsMark(Block b, Task t) {
        Problem p = problemOf(b, t.taskKey);
        return normalMarks(b, t.taskKey) < b.required() && (p == null || p.handled);
    }

    /** The task has all normal marks and they differ by more than the block's deviation, with no final mark yet. */
    synchronized boolean needsFinal(Block b, Task t) {
        if (b.required() < 2 || normalMarks(b, t.taskKey) < b.required()) {
            return false;
        }
        float min = Float.MAX_VALUE;
        float max = -Float.MAX_VALUE;
        for (Mark m : marksOf(b, t.taskKey)) {
            if (m.isFinal) {
                return false;
            }
            min = Math.min(min, m.score);
            max = Math.max(max, m.score);
        }
        return max - min > b.deviation;
    }

    /** Marking of the task is done: every normal mark given and no final review pending. */
    synchronized boolean finished(Block b, Task t) {
        return normalMarks(b, t.taskKey) >= b.required() && !needsFinal(b, t);
    }

    /** The task's score: the final-review mark, else the mean of the normal marks; null when not finished. */
    synchronized Float finalScore(Block b, Task t) {
        if (!finished(b, t)) {
            return null;
        }
        float sum = 0;
        int n = 0;
        for (Mark m : marksOf(b, t.taskKey)) {
            if (m.isFinal) {
                return m.score;
            }
            sum += m.score;
            n++;
        }
        return n == 0 ? null : sum / n;
    }

    /** Tasks the teacher may still mark in the block (normal marking, or final review for its teachers). */
    synchronized List<Task> remainingFor(Block b, String teacherId, boolean finalReview) {
        List<Task> list = new ArrayList<>();
        for (Task t : tasks(b)) {
            if (finalReview) {
                if (b.finalTeachers.contains(teacherId) && needsFinal(b, t)) {
                    list.add(t);
                }
            } else if (b.teachers.contains(teacherId) && needsMark(b, t) && markOf(b, t.taskKey, teacherId) == null) {
                list.add(t);
            }
        }
        return list;
    }

    /** Number of tasks the teacher marked in the block (normal or final). */
    synchronized int readBy(Block b, String teacherId, boolean finalReview) {
        int n = 0;
        for (Mark m : marksBy(b, teacherId)) {
            n += m.isFinal == finalReview ? 1 : 0;
        }
        return n;
    }

    /** Normal marks given in the block by anyone. */
    synchronized int marksGiven(Block b) {
        int n = 0;
        for (Task t : tasks(b)) {
            n += Math.min(normalMarks(b, t.taskKey), b.required());
        }
        return n;
    }

    /** The block's stored marks and problem papers by taskKey, as JSON (what tests read of the posted data). */
    synchronized String describe(long blockId) {
        return new Gson().toJson(StandInServer.obj("marks", marks.get(blockId), "problems", problems.get(blockId)));
    }

    // ---- problem papers

    synchronized Problem problemOf(Block b, String taskKey) {
        Map<String, Problem> m = problems.get(b.blockId);
        return m == null ? null : m.get(taskKey);
    }

    synchronized void putProblem(Block b, Problem p) {
        if (p.time == 0) {
            p.time = System.currentTimeMillis();
        }
        problems.computeIfAbsent(b.blockId, k -> new LinkedHashMap<>()).put(p.taskKey, p);
    }

    /** Problem papers of the block not handled yet. */
    synchronized List<Problem> openProblems(Block b) {
        List<Problem> list = new ArrayList<>();
        Map<String, Problem> m = problems.get(b.blockId);
        if (m != null) {
            for (Problem p : m.values()) {
                if (!p.handled) {
                    list.add(p);
                }
            }
        }
        return list;
    }

    /** All problem papers of the block (handled ones too). */
    synchronized List<Problem> problems(Block b) {
        Map<String, Problem> m = problems.get(b.blockId);
        return m == null ? new ArrayList<>() : new ArrayList<>(m.values());
    }
}
