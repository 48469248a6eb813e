/*
 * Part of the stand-in for the app's backends (teacher API, marking API, login, config, upload): a local test
 * server, not the maker's code. Login and account paths: AuthLoginService (password check, verify step, picture
 * captcha, SMS code, login by picture / by phone, login check), ScanRequestLoginService, ProfileService (login
 * without CAS, SMS captcha, forgotten and changed password) and the old TeacherService session login.
 *
 * The flow: userList/check (SM4 password) -> userInfo/verify (Base64 password) hands out an "authorization" ticket
 * and the unify token (a session once the login is done), saying whether a picture captcha or an SMS code is
 * needed -> captcha key + image, or SMS code -> login/picture or login/phone with the ticket -> token (session). For an SMS ticket, login/picture only checks the picture captcha
 * and sends the SMS code to the chosen bound phone (code 0, no token); login/phone then logs in.
 * Codes: 2 wrong password, 3 unknown account, 6 wrong SMS code, 7 wrong picture captcha (the app then refreshes
 * it), 8 ticket unknown or used (the app closes the dialog), 1 on /login/check without a session.
 */
package stubserver;

import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import static stubserver.StandInServer.obj;

final class LoginRoutes {

    /** A password-checked login waiting for its second step. */
    private static final class Ticket {
        final Seed.Teacher teacher;
        final String mobileCode;
        final boolean needCaptcha;
        final boolean needPhone;
        String captchaAnswer;
        /** Handed out by the verify step, where the app stores it; a session once the login is done. */
        String unifyToken;

        Ticket(Seed.Teacher teacher, String mobileCode) {
            this.teacher = teacher;
            this.mobileCode = mobileCode;
            this.needCaptcha = "captcha".equals(teacher.verify);
            this.needPhone = "sms".equals(teacher.verify);
        }
    }

    /** captcha key -> answer (all keys handed out). */
    private final Map<String, String> captchaAnswers;
    private final Map<String, String> captchaTickets = new ConcurrentHashMap<>();
    private final Map<String, Ticket> tickets = new ConcurrentHashMap<>();
    private final StandInServer s;

    LoginRoutes(StandInServer s) {
        this.s = s;
        this.captchaAnswers = s.captchaAnswers;
    }

    void register() {
        // AuthLoginService (URLTYPE.AUTH_WAN_LOGIN)
        s.get("/login/check", this::checkLogin);
        s.post("/user/query/yj/userList/check", this::checkUserList);
        s.post("/login/userInfo/verify/forPlatform", this::verifyLoginUserInfo);
        s.post("/verify/captchaCode/refresh/authorizationre", this::refreshAuthCaptcha);
        s.post("/verify/captchaCode/image/app", this::requestImageVerifyCode);
        s.get("/verify/captchaCode/image/{captchaCode}", this::captchaPicture);
        s.post("/verify/query/code", this::queryVerifyCode);
        s.post("/login/picture/app", this::loginByPicture);
        s.post("/login/phone/app", this::loginByPhone);
        s.post("/appScanLogin/set/loginInfo", this::submitAppScanLogin);
        // ScanRequestLoginService (URLTYPE.SCAN_REQUEST_LOGIN)
        s.post("/api/v1/verify/query/code", this::queryVerifyCode);
        s.post("/qrCodeHandle/AddCacheUserInfo", this::addCacheUserInfo);
        // ProfileService (URLTYPE.YUEJUAN, /v353/user)
        s.post("/v353/user/login", this::loginWithoutCas);
        s.post("/v353/user/captcha", this::requestCaptcha);
        s.post("/v353/user/captcha/validate", this::validateCaptcha);
        s.post("/v353/user/password/find", this::findPassword);
        s.post("/v353/user/password/alter", this::alterPassword);
        // old TeacherService (teacher-v2) session login, used by the re-login helper
        s.post("/teacher-v2/teachers/sessions", this::teacherSessions);
        s.post("/v3/teachers/sessions", this::teacherSessions);
    }

    // ---- AuthLoginService

    private Object checkLogin(StandInServer.Call c) {
        Seed.Teacher t = c.teacherOrNull();
        if (t == null) {
            throw new StandInServer.Refusal(1, "未登录");
        }
        return obj("userId", t.userId, "appId", c.q("appId"));
    }

    /** The schools (here: the one school) the account may log in to; the password comes SM4-encrypted. */
    private Object checkUserList(StandInServer.Call c) {
        Seed.Teacher t = checkPassword(c.str("phone"), Sm4.decrypt(c.str("password")), c.str("password"));
        Seed.School school = s.seed.school;
        List<String> roles = new ArrayList<>();
        roles.add(t.admin ? "admin" : "teacher");
        Map<String, Object> r = obj("userId", t.userId, "schoolId", Long.parseLong(school.id), "schoolName", school.name,
                "isSadmin", false, "isAdmin", t.admin, "schoolRoleType", roles, "disable", false,
                "schoolType", school.schoolType, "accountPhone", first(t.bindPhones),
                "platform", school.platform, "platformName", school.platformName);
        List<Object> list = new ArrayList<>();
        list.add(r);
        return list;
    }

    /** Checks account + password (Base64 of the plain password) and hands out the ticket of the second step. */
    private Object verifyLoginUserInfo(StandInServer.Call c) {
        String b64 = c.str("password");
        String plain;
        try {
            plain = new String(Base64.getMimeDecoder().decode(b64.trim()), "UTF-8");
        } catch (IllegalArgumentException | java.io.UnsupportedEncodingException e) {
            plain = null;
        }
        Seed.Teacher t = checkPassword(c.str("account"), plain, b64);
        Ticket ticket = new Ticket(t, c.str("mobileCode"));
        String authorization = UUID.randomUUID().toString();
        tickets.put(authorization, ticket);
        Map<String, Object> r = obj("needCaptchaCode", ticket.needCaptcha, "needPhoneCode", ticket.needPhone,
                "bindPhone", new ArrayList<>(t.bindPhones), "authorization", authorization,
                "mobileCode", ticket.mobileCode, "needChangePwd", t.needChangePwd, "verifyTime", 60);
        ticket.unifyToken = ticket.needCaptcha || ticket.needPhone ? UUID.randomUUID().toString().replace("-", "")
                : c.startSession(t);
        r.put("unifyToken", ticket.unifyToken);
        return r;
    }

    /** A new picture-captcha key for the ticket. */
    private Object refreshAuthCaptcha(StandInServer.Call c) {
        return newCaptcha(ticket(c.str("authorization")), c.str("authorization"));
    }

    /** The captcha image of the key, as Base64 PNG; an unknown or empty key gets a new captcha on the ticket. */
    private Object requestImageVerifyCode(StandInServer.Call c) {
        String key = c.str("captchaCode");
        String answer = captchaAnswers.get(key);
        if (answer == null || !c.str("authorization").equals(captchaTickets.get(key))) {
            key = newCaptcha(ticket(c.str("authorization")), c.str("authorization"));
            answer = captchaAnswers.get(key);
        }
        return obj("img", Base64.getEncoder().encodeToString(Captcha.png(answer)));
    }

    /** The captcha of a key handed out, as a plain PNG (for people and tests; the app takes the Base64 form). */
    private Object captchaPicture(StandInServer.Call c) {
        String answer = captchaAnswers.get(c.var("captchaCode"));
        if (answer == null) {
            throw new StandInServer.Refusal(8, "验证码已失效");
        }
        return new StandInServer.Raw("image/png", Captcha.png(answer));
    }

    /** A captcha key for the ticket; when the ticket needs an SMS code, also "sends" one to the bound phone. */
    private Object queryVerifyCode(StandInServer.Call c) {
        Ticket t = ticket(c.str("authorization"));
        if (t.needPhone) {
            String phone = c.str("phone");
            sendSms(t.teacher.bindPhones.contains(phone) ? phone : first(t.teacher.bindPhones));
        }
        return obj("captchaCode", newCaptcha(t, c.str("authorization")));
    }

    private Object loginByPicture(StandInServer.Call c) {
        String authorization = c.str("authorization");
        Ticket t = ticket(authorization);
        checkDevice(t, c);
        if (t.needPhone) {
            // the verify dialog's picture step (needNavigate=false): captcha checked, SMS code sent, no login yet
            String phone = c.str("phone").isEmpty() ? first(t.teacher.bindPhones) : c.str("phone");
            if (!t.teacher.bindPhones.contains(phone)) {
                throw new StandInServer.Refusal(6, "手机号未绑定该账号");
            }
            checkCaptcha(t, authorization, c);
            sendSms(phone);
            return null;
        }
        if (t.needCaptcha) {
            checkCaptcha(t, authorization, c);
        }
        return loginResult(c, authorization, t);
    }

    /** The picture captcha of the ticket (the key sent, else the ticket's last one); each answer is good once. */
    private void checkCaptcha(Ticket t, String authorization, StandInServer.Call c) {
        String key = c.str("captchaCode");
        String expected = captchaAnswers.containsKey(key) && authorization.equals(captchaTickets.get(key))
                ? captchaAnswers.get(key) : t.captchaAnswer;
        captchaAnswers.remove(key);
        t.captchaAnswer = null;
        if (expected == null || !expected.equalsIgnoreCase(c.str("captchaValue").trim())) {
            throw new StandInServer.Refusal(7, "图形验证码错误，请重新输入");
        }
    }

    private Object loginByPhone(StandInServer.Call c) {
        String authorization = c.str("authorization");
        Ticket t = ticket(authorization);
        checkDevice(t, c);
        String phone = c.str("phone").isEmpty() ? first(t.teacher.bindPhones) : c.str("phone");
        if (!t.teacher.bindPhones.contains(phone)) {
            throw new StandInServer.Refusal(6, "手机号未绑定该账号");
        }
        String code = s.smsCodes.get(phone);
        if (code == null || !code.equals(c.str("captchaValue").trim())) {
            throw new StandInServer.Refusal(6, "短信验证码错误");
        }
        s.smsCodes.remove(phone);
        return loginResult(c, authorization, t);
    }

    private Object submitAppScanLogin(StandInServer.Call c) {
        Seed.Teacher t = c.teacher();
        if (c.str("key").isEmpty()) {
            throw new StandInServer.Refusal(4, "二维码无效");
        }
        return obj("key", c.str("key"), "userId", t.userId);
    }

    // ---- ScanRequestLoginService

    private Object addCacheUserInfo(StandInServer.Call c) {
        if (c.str("data").isEmpty()) {
            throw new StandInServer.Refusal(4, "缺少 data");
        }
        return null;
    }

    // ---- ProfileService

    /** Login with account + plain password, no second step (the re-login helper). */
    private Object loginWithoutCas(StandInServer.Call c) {
        Seed.Teacher t = checkPassword(c.str("loginName"), c.str("password"), c.str("password"));
        Seed.School school = s.seed.school;
        return obj("token", c.startSession(t), "user", obj("userId", t.userId, "name", t.name, "avatar", t.avatar,
                "schoolId", Long.parseLong(school.id), "schoolName", school.name));
    }

    /** "Sends" an SMS code to a bound phone (forgotten password). */
    private Object requestCaptcha(StandInServer.Call c) {
        String phone = c.str("phone").isEmpty() ? c.str("mobile") : c.str("phone");
        if (s.seed.teacherByPhone(phone) == null) {
            throw new StandInServer.Refusal(3, "该手机号未绑定账号");
        }
        sendSms(phone);
        return obj("sign", UUID.randomUUID().toString().replace("-", ""));
    }

    private Object validateCaptcha(StandInServer.Call c) {
        String phone = c.str("phone").isEmpty() ? c.str("mobile") : c.str("phone");
        String code = s.smsCodes.get(phone);
        if (code == null || !code.equals(c.str("code").isEmpty() ? c.str("mobileCode") : c.str("code"))) {
            return obj("valid", false);
        }
        return obj("valid", true);
    }

    /** Forgotten password: the SMS code of the phone, then the new password of the account bound to it. */
    private Object findPassword(StandInServer.Call c) {
        String phone = c.str("mobile").isEmpty() ? c.str("phone") : c.str("mobile");
        String code = s.smsCodes.get(phone);
        Seed.Teacher t = s.seed.teacherByPhone(phone);
        if (t == null) {
            throw new StandInServer.Refusal(3, "该手机号未绑定账号");
        }
        if (code == null || !code.equals(c.str("mobileCode").trim())) {
            throw new StandInServer.Refusal(6, "验证码错误");
        }
        if (c.str("password").isEmpty()) {
            throw new StandInServer.Refusal(4, "新密码不能为空");
        }
        s.smsCodes.remove(phone);
        s.passwords.put(t.id, c.str("password"));
        return null;
    }

    /** Changed password of the logged-in teacher: the old one must match. */
    private Object alterPassword(StandInServer.Call c) {
        Seed.Teacher t = c.teacher();
        if (!c.str("oldPassword").equals(s.passwords.get(t.id))) {
            throw new StandInServer.Refusal(2, "原密码错误");
        }
        if (c.str("password").isEmpty()) {
            throw new StandInServer.Refusal(4, "新密码不能为空");
        }
        s.passwords.put(t.id, c.str("password"));
        t.needChangePwd = false;
        return null;
    }

    // ---- old TeacherService

    private Object teacherSessions(StandInServer.Call c) {
        Seed.Teacher t = checkPassword(c.str("loginName"), c.str("password"), c.str("password"));
        return obj("token", c.startSession(t), "id", t.id);
    }

    // ---- shared

    private Seed.Teacher checkPassword(String account, String plain, String sent) {
        if (account.trim().isEmpty() || sent.isEmpty()) {
            throw new StandInServer.Refusal(4, "请输入账号和密码");
        }
        Seed.Teacher t = s.seed.teacherByLogin(account);
        if (t == null) {
            throw new StandInServer.Refusal(3, "账号不存在");
        }
        if (plain == null) {
            throw new StandInServer.Refusal(2, "密码无法解密，账号或密码错误");
        }
        if (!plain.equals(s.passwords.get(t.id))) {
            throw new StandInServer.Refusal(2, "账号或密码错误");
        }
        return t;
    }

    private Ticket ticket(String authorization) {
        Ticket t = authorization == null ? null : tickets.get(authorization);
        if (t == null) {
            throw new StandInServer.Refusal(8, "登录信息已失效，请重新登录");
        }
        return t;
    }

    private static void checkDevice(Ticket t, StandInServer.Call c) {
        if (!t.mobileCode.isEmpty() && !c.str("mobileCode").isEmpty() && !t.mobileCode.equals(c.str("mobileCode"))) {
            throw new StandInServer.Refusal(8, "设备信息不一致，请重新登录");
        }
    }

    private String newCaptcha(Ticket t, String authorization) {
        String key = UUID.randomUUID().toString().replace("-", "");
        String answer = Captcha.newCode(4);
        captchaAnswers.put(key, answer);
        captchaTickets.put(key, authorization);
        t.captchaAnswer = answer;
        return key;
    }

    private void sendSms(String phone) {
        if (phone != null && !phone.isEmpty()) {
            s.smsCodes.put(phone, Captcha.newCode(6));
        }
    }

    /** The ticket's login done: the ticket is used up and its unify token becomes a session of the teacher. */
    private Object loginResult(StandInServer.Call c, String authorization, Ticket ticket) {
        tickets.remove(authorization);
        s.sessions.put(ticket.unifyToken, ticket.teacher.id);
        Seed.Teacher t = ticket.teacher;
        Seed.School school = s.seed.school;
        Map<String, Object> user = obj("userId", t.userId, "name", t.name, "loginAccount", t.account,
                "phone", first(t.bindPhones), "bindPhone", first(t.bindPhones), "schoolId", Long.parseLong(school.id),
                "schoolName", school.name, "province", school.province, "type", t.admin ? 2 : 1, "avatar", t.avatar);
        return obj("token", c.startSession(t), "teacherStatus", 0, "isSadmin", false,
                "needChangePwd", t.needChangePwd, "schoolType", 0, "securityLevel", t.verify, "user", user);
    }

    private static String first(List<String> list) {
        return list.isEmpty() ? "" : list.get(0);
    }
}
