/*
 * Part of the stand-in for the app's backends (teacher API, marking API, login, config, upload): a local test
 * server, not the maker's code. Configuration paths: ConfigService (exam config, privacy agreement release, ads and
 * their click counts, image error count), AdService (ad plans) and the app-version check, all from the seed's
 * "config" section and the clicks posted; ImageService's upload policy and the upload it allows; the network speed
 * test's download.
 */
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import static stubserver.StandInServer.obj;

final class ConfigRoutes {

    private final StandInServer s;
    private final Seed.Config config;
    /** ad id -> clicks posted (read by StandInServer.adClicks). */
    final Map<String, AtomicInteger> clicks = new ConcurrentHashMap<>();
    /** Post policies handed out, and the uploads received. */
    private final List<String> policies = new java.util.concurrent.CopyOnWriteArrayList<>();
    final AtomicInteger uploads = new AtomicInteger();
    private final AtomicInteger imageErrors = new AtomicInteger();

    ConfigRoutes(StandInServer s) {
        this.s = s;
        this.config = s.seed.config;
    }

    void register() {
        // ConfigService (URLTYPE.TEACHER)
        s.get("/v3/config/exam-config", this::examConfig);
        s.get("/v3/config/privacyAgreement/release", this::privacyAgreement);
        s.get("/v3/config/ads", this::ads);
        s.post("/v3/config/ads/statistics/click-rate", this::adClickRate);
        s.get("/v3/config/image-error-count", this::imageErrorCount);
        // AdService (URLTYPE.GG_URL)
        s.get("/api/ads/user/plan/list-v2", this::adPlans);
        // app version check (old client: GET /version/{appId}?appVersion=&deviceType=)
        s.get("/version/{appId}", this::checkVersion);
        s.get("/static/{dir}/{name}", this::staticImage);
        // the file NetworkSpeedTestFragment downloads to measure the speed
        s.get("/packages/mobile_app/product/users/admin/{day}/{name}", this::speedTestFile);
        // ImageService (URLTYPE.IMAGE): a post policy for the cloud upload, then the upload itself to the policy host
        s.get("/v1/authorization/post-policy", this::postPolicy);
        s.post("/", this::upload);
    }

    /** KSCloudParams: a one-time policy for the teacher's uploads under teacher/{id}. */
    private Object postPolicy(StandInServer.Call c) {
        Seed.Teacher t = c.teacher();
        String policy = java.util.UUID.randomUUID().toString().replace("-", "");
        policies.add(policy);
        return obj("host", "upload.example", "bucket", "hfs-image", "keyPrefix", "teacher/" + t.id,
                "accessKey", "stand-in", "policy", policy, "signature", Integer.toHexString((policy + t.id).hashCode()));
    }

    /** The multipart upload (key, signature, policy, accessKey, file); the file must not be empty. */
    private Object upload(StandInServer.Call c) {
        JsonElement size = c.body.get("_multipartBytes");
        if (size == null || size.getAsInt() == 0 || policies.isEmpty()) {
            throw new StandInServer.Refusal(4, "上传内容为空");
        }
        uploads.incrementAndGet();
        return null;
    }

    /** ExamConfigList: the seed's exam config; its AI assistant is shown to the teachers of a class in one of the
     * grades it lists under "grades". */
    private Object examConfig(StandInServer.Call c) {
        Seed.Teacher t = c.teacher();
        JsonObject result = config.examConfig.deepCopy();
        JsonObject ai = result.getAsJsonObject("ai");
        if (ai != null && ai.has("grades")) {
            for (Seed.ClassRole cr : t.classes) {
                if (ai.getAsJsonArray("grades").contains(new JsonPrimitive(s.seed.clazz(cr.classId).grade))) {
                    ai.addProperty("show", true);
                }
            }
            ai.remove("grades");
        }
        return result;
    }

    /** PrivacyAgree {publishTime, endTime, serverTime}; serverTime is the server's clock. */
    private Object privacyAgreement(StandInServer.Call c) {
        return obj("publishTime", config.privacyPublishTime, "endTime", config.privacyEndTime,
                "serverTime", System.currentTimeMillis());
    }

    /** The seed's ads of the asked type (101 = home banner, ...). */
    private Object ads(StandInServer.Call c) {
        String type = c.q("type");
        List<Object> list = new ArrayList<>();
        for (JsonObject ad : config.ads) {
            JsonElement t = ad.get("type");
            if (type == null || t == null || t.getAsString().equals(type)) {
                list.add(absolute(ad.deepCopy()));
            }
        }
        return list;
    }

    /** Body {adId: clicks, ...} (the banner posts {id: 1} on a tap): adds the clicks of known ads. */
    private Object adClickRate(StandInServer.Call c) {
        if (c.body.entrySet().isEmpty()) {
            throw new StandInServer.Refusal(4, "缺少点击数据");
        }
        for (Map.Entry<String, JsonElement> e : c.body.entrySet()) {
            boolean known = false;
            for (JsonObject ad : config.ads) {
                known |= ad.get("id").getAsString().equals(e.getKey());
            }
            if (!known) {
                throw new StandInServer.Refusal(4, "广告不存在: " + e.getKey());
            }
            clicks.computeIfAbsent(e.getKey(), k -> new AtomicInteger()).addAndGet(e.getValue().getAsInt());
        }
        return null;
    }

    /** The pictures the seed's ads point at (paths under /static/): a plain PNG of the size asked, default 690x260. */
    private Object staticImage(StandInServer.Call c) {
        int w = c.q("w") == null ? 690 : Integer.parseInt(c.q("w"));
        int h = c.q("h") == null ? 260 : Integer.parseInt(c.q("h"));
        return new StandInServer.Raw("image/png", Captcha.solid(w, h, 0x4a90e2 ^ (c.var("name").hashCode() & 0x3f3f3f)));
    }

    /** A file of 300 KB, sent as over a line of some 800 KB/s (16 KB every 20 ms), so the speed test has time to measure. */
    private Object speedTestFile(StandInServer.Call c) {
        return new StandInServer.Raw("application/pdf", new byte[300 * 1024], 20);
    }

    /** A paper image that failed to load, reported by the marking screen: counts it and answers the count so far. */
    private Object imageErrorCount(StandInServer.Call c) {
        c.teacher();
        return obj("count", imageErrors.incrementAndGet());
    }

    private Object adPlans(StandInServer.Call c) {
        int start = c.q("start") == null ? 0 : Integer.parseInt(c.q("start"));
        int limit = c.q("limit") == null ? config.ads.size() : Integer.parseInt(c.q("limit"));
        List<Object> list = new ArrayList<>();
        for (JsonObject ad : config.ads.subList(Math.min(start, config.ads.size()), Math.min(start + limit, config.ads.size()))) {
            list.add(absolute(ad.deepCopy()));
        }
        return list;
    }

    /** The seed keeps server-relative links ("/static/..."); the app gets them on this server's address. */
    private JsonObject absolute(JsonObject ad) {
        ad.remove("type");
        for (String key : new String[]{"picUrl", "target"}) {
            if (ad.has(key) && ad.get(key).getAsString().startsWith("/")) {
                ad.addProperty(key, s.url() + ad.get(key).getAsString());
            }
        }
        return ad;
    }

    /** AppVersionInfo: needs an update when the app's version is below the latest; forced below the minimum. */
    private Object checkVersion(StandInServer.Call c) {
        Seed.Release r = config.release;
        String v = c.q("appVersion") == null ? c.q("version") : c.q("appVersion");
        if (v == null || v.isEmpty()) {
            throw new StandInServer.Refusal(4, "缺少 appVersion");
        }
        boolean need = compare(v, r.latestVersion) < 0;
        return obj("needUpdate", need, "forceUpgrade", need && compare(v, r.minVersion) < 0,
                "url", need ? s.url() + r.url : "", "copy", need ? r.copy : "", "version", r.latestVersion);
    }

    /** Compares dotted versions ("2.9.1" < "2.27.0"). */
    static int compare(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int p = i < x.length ? parse(x[i]) : 0, q = i < y.length ? parse(y[i]) : 0;
            if (p != q) {
                return Integer.compare(p, q);
            }
        }
        return 0;
    }

    private static int parse(String s) {
        String d = s.replaceAll("\\D.*", "");
        return d.isEmpty() ? 0 : Integer.parseInt(d);
    }
}
