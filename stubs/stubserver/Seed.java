/*
 * Part of the stand-in for the app's backends (teacher API, marking API, login, config, upload): a local test
 * server, not the maker's code. The seed data of one school (classpath resource /stubserver/seed.json), read with
 * Gson into the plain classes below, with the look-ups the handlers share.
 */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class Seed {

    static final class School {
        String id;
        String name;
        String province;
        String schoolType;
        String platform;
        String platformName;
        /** The school's paid level (TeacherInfo.schoolVersion.vipType); 0 is a trial school. */
        int vipType;
    }

    static final class ClassRole {
        String classId;
        List<String> roles = new ArrayList<>();
        boolean visible = true;
    }

    static final class Teacher {
        String id;
        long userId;
        String name;
        String account;
        String password;
        List<String> bindPhones = new ArrayList<>();
        String avatar = "";
        /** The home's YL banner picture (TeacherInfo.banner), a path on this server; "" for none. */
        String banner = "";
        int version;
        /** What the login asks for after the password: "captcha", "sms" or "none". */
        String verify = "captcha";
        boolean needChangePwd;
        boolean admin;
        /** School-level roles beyond the class ones, e.g. 年级主任 / 校领导 (titles as the app's ROLES enum). */
        List<String> schoolRoles = new ArrayList<>();
        List<ClassRole> classes = new ArrayList<>();
    }

    static final class Clazz {
        String id;
        String name;
        String grade;
        String year;
    }

    static final class Student {
        String id;
        String name;
        String classId;
        boolean parentRegistered;
    }

    static final class Paper {
        String id;
        long paper;
        String subject;
        String name;
        double manfen;
        int gradingType;
        int selectType = 1;
    }

    static final class Exam {
        long id;
        String name;
        String grade;
        long time;
        int mode = 1;
        int type = 1;
        List<Paper> papers = new ArrayList<>();
    }

    static final class Release {
        String latestVersion;
        String minVersion;
        String url;
        String copy;
    }

    static final class Config {
        long privacyPublishTime;
        long privacyEndTime;
        int excellentRate = 85;
        int goodRate = 70;
        int passRate = 60;
        int rankRange = 3;
        /** Default rank levels (grade rank ranges) of /v3/teachers/rank-rate: type -> [from, to]. */
        Map<String, List<Integer>> rankLevels = new LinkedHashMap<>();
        JsonObject examConfig = new JsonObject();
        List<JsonObject> ads = new ArrayList<>();
        Release release;
    }

    School school;
    List<Teacher> teachers = new ArrayList<>();
    List<Clazz> classes = new ArrayList<>();
    List<Student> students = new ArrayList<>();
    List<Exam> exams = new ArrayList<>();
    /** paper id -> student id -> score. */
    Map<String, Map<String, Double>> scores = new LinkedHashMap<>();
    Config config = new Config();

    static Seed load() {
        InputStream in = Seed.class.getResourceAsStream("/stubserver/seed.json");
        if (in == null) {
            throw new IllegalStateException("classpath resource /stubserver/seed.json not found");
        }
        try (InputStreamReader r = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            return new Gson().fromJson(r, Seed.class);
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }

    Teacher teacherByLogin(String login) {
        if (login == null) {
            return null;
        }
        String l = login.trim();
        for (Teacher t : teachers) {
            if (l.equals(t.account) || t.bindPhones.contains(l)) {
                return t;
            }
        }
        return null;
    }

    Teacher teacherByPhone(String phone) {
        for (Teacher t : teachers) {
            if (t.bindPhones.contains(phone)) {
                return t;
            }
        }
        return null;
    }

    Student student(String id) {
        for (Student s : students) {
            if (s.id.equals(id)) {
                return s;
            }
        }
        return null;
    }

    Clazz clazz(String id) {
        for (Clazz c : classes) {
            if (c.id.equals(id)) {
                return c;
            }
        }
        return null;
    }

    List<Student> studentsOf(String classId) {
        List<Student> list = new ArrayList<>();
        for (Student s : students) {
            if (s.classId.equals(classId)) {
                list.add(s);
            }
        }
        return list;
    }

    List<Clazz> classesOfGrade(String grade) {
        List<Clazz> list = new ArrayList<>();
        for (Clazz c : classes) {
            if (c.grade.equals(grade)) {
                list.add(c);
            }
        }
        return list;
    }

    Exam exam(String id) {
        for (Exam e : exams) {
            if (String.valueOf(e.id).equals(id)) {
                return e;
            }
        }
        return null;
    }

    static Paper paper(Exam exam, String paperId) {
        for (Paper p : exam.papers) {
            if (p.id.equals(paperId) || String.valueOf(p.paper).equals(paperId)) {
                return p;
            }
        }
        return null;
    }

    /** Exams of the class's grade in which some student of the class has a score, newest first. */
    List<Exam> examsOfClass(String classId) {
        Clazz c = clazz(classId);
        List<Exam> list = new ArrayList<>();
        if (c == null) {
            return list;
        }
        List<Student> studs = studentsOf(classId);
        for (Exam e : exams) {
            if (!e.grade.equals(c.grade)) {
                continue;
            }
            boolean any = false;
            for (Paper p : e.papers) {
                Map<String, Double> ps = scores.get(p.id);
                for (Student s : studs) {
                    any |= ps != null && ps.containsKey(s.id);
                }
            }
            if (any) {
                list.add(e);
            }
        }
        list.sort(Comparator.comparingLong((Exam e) -> e.time).reversed());
        return list;
    }

    /** The exam of the same grade held just before this one (having the subject, when one is given). */
    Exam previousExam(Exam exam, String subject) {
        Exam best = null;
        for (Exam e : exams) {
            if (!e.grade.equals(exam.grade) || e.time >= exam.time || (best != null && e.time <= best.time)) {
                continue;
            }
            if (subject == null || paperOfSubject(e, subject) != null) {
                best = e;
            }
        }
        return best;
    }

    static Paper paperOfSubject(Exam exam, String subject) {
        for (Paper p : exam.papers) {
            if (p.subject.equals(subject)) {
                return p;
            }
        }
        return null;
    }
}
