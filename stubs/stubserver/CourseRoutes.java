/*
 * Part of the stand-in for the app's backends (teacher API, marking API, login, config, upload): a local test
 * server, not the maker's code. CourseService (URLTYPE.TEACHER): the recorded courses of course.json, a page at a
 * time, a course's detail with its sessions, and the uv the app reports when a teacher opens a course; how many
 * have studied a course is the number of teachers who opened it.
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
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import static stubserver.StandInServer.obj;

final class CourseRoutes {

    private final StandInServer s;
    private final JsonArray courses;
    /** course id -> ids of the teachers who opened it. */
    private final Map<String, Set<String>> learners = new ConcurrentHashMap<>();

    CourseRoutes(StandInServer s) {
        this.s = s;
        InputStream in = CourseRoutes.class.getResourceAsStream("/stubserver/course.json");
        if (in == null) {
            throw new IllegalStateException("classpath resource /stubserver/course.json not found");
        }
        try (InputStreamReader r = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            this.courses = new Gson().fromJson(r, JsonObject.class).getAsJsonArray("courses");
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }

    void register() {
        s.get("/v3/app/course/teacher/list", this::list);
        s.post("/v3/app/course/teacher/uv", this::uv);
        s.get("/v3/app/course/teacher/{courseId}", this::detail);
    }

    /** RecordingList {courses, total}: page (from 1) of pageSize courses on shelf. */
    private Object list(StandInServer.Call c) {
        c.teacher();
        int page = intOf(c.q("page"), 1);
        int pageSize = intOf(c.q("pageSize"), 10);
        if (page < 1 || pageSize < 1) {
            throw new StandInServer.Refusal(4, "分页参数不正确");
        }
        List<JsonObject> shelf = new ArrayList<>();
        for (JsonElement el : courses) {
            if (el.getAsJsonObject().get("onShelfStatus").getAsInt() == 1) {
                shelf.add(el.getAsJsonObject());
            }
        }
        List<Object> list = new ArrayList<>();
        for (int i = (page - 1) * pageSize; i < Math.min(page * pageSize, shelf.size()); i++) {
            JsonObject co = shelf.get(i);
            JsonObject teacher = co.getAsJsonObject("teacher");
            list.add(obj("courseId", str(co, "courseId"), "courseName", str(co, "courseName"),
                    "courseCover", s.url() + str(co, "courseCover"), "courseHighlight", str(co, "courseHighlight"),
                    "grade", str(co, "grade"), "subject", str(co, "subject"), "onShelfStatus", 1,
                    "sessionCount", co.getAsJsonArray("sessions").size(), "studyCount", studyCount(str(co, "courseId")),
                    "teacherId", str(teacher, "teacherId"), "teacherName", str(teacher, "liveTeacherName")));
        }
        return obj("courses", list, "total", shelf.size());
    }

    /** CourseDetail: the course with its teacher and sessions (video links on this server). */
    private Object detail(StandInServer.Call c) {
        c.teacher();
        JsonObject co = course(c.var("courseId"));
        JsonObject d = co.deepCopy();
        JsonArray sessions = d.remove("sessions").getAsJsonArray();
        for (JsonElement el : sessions) {
            JsonObject session = el.getAsJsonObject();
            session.addProperty("data_url", s.url() + str(session, "data_url"));
        }
        d.add("sessionsInfos", sessions);
        d.addProperty("courseCover", s.url() + str(co, "courseCover"));
        d.addProperty("sessionCount", sessions.size());
        d.addProperty("studyCount", studyCount(str(co, "courseId")));
        return d;
    }

    /** ReportUVReq {courseId}: the teacher opened the course. */
    private Object uv(StandInServer.Call c) {
        Seed.Teacher t = c.teacher();
        JsonObject co = course(c.str("courseId"));
        learners.computeIfAbsent(str(co, "courseId"), k -> ConcurrentHashMap.newKeySet()).add(t.id);
        return null;
    }

    private JsonObject course(String id) {
        for (JsonElement el : courses) {
            if (str(el.getAsJsonObject(), "courseId").equals(id)) {
                return el.getAsJsonObject();
            }
        }
        throw new StandInServer.Refusal(4, "课程不存在");
    }

    private int studyCount(String courseId) {
        Set<String> set = learners.get(courseId);
        return set == null ? 0 : set.size();
    }

    private static String str(JsonObject o, String name) {
        JsonElement e = o.get(name);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private static int intOf(String v, int def) {
        try {
            return v == null || v.isEmpty() ? def : Integer.parseInt(v);
        } catch (NumberFormatException e) {
            throw new StandInServer.Refusal(4, "分页参数不正确");
        }
    }
}
