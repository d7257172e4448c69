package kbdao.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.*;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.mockwebserver.MockResponse;

/**
 * The store, seeded from seed.json, and every endpoint the app calls, answered from it per member.
 * Paths are the app's own, without the "prod-api/" prefix that Server strips.
 */
final class Api {
    interface H { Object run(Req r) throws Exception; }

    /** A business error: HTTP 200 with this code and msg; A0230 answers 401 and A0201 answers 400, reason "code ...". */
    static final class Fail extends RuntimeException {
        final String code;
        Fail(String code, String msg) { super(msg); this.code = code; }
    }

    /** A whole answer in another service's own envelope (the chat server's RuoYi lists). */
    static final class Raw {
        final JsonObject body;
        Raw(JsonObject body) { this.body = body; }
    }

    /** Data whose envelope msg carries the answer (the knowledge collect toggle); data repeats it, as the app logs it. */
    static final class Msg {
        final String msg;
        Msg(String msg) { this.msg = msg; }
    }

    static final class Req {
        String[] v; Map<String, String> q; JsonObject b = new JsonObject(); JsonArray a = new JsonArray(); byte[] raw; String type; Member m;

        String s(String k) {
            JsonElement e = b.get(k);
            String x = e == null || e.isJsonNull() ? q.get(k) : e.isJsonPrimitive() ? e.getAsString() : e.toString();
            return x == null || x.isEmpty() ? null : x;
        }
        int i(String k) { return i(k, 0); }
        int i(String k, int d) { try { String s = s(k); return s == null ? d : (int) Double.parseDouble(s); } catch (NumberFormatException e) { return d; } }
        double d(String k) { try { return Double.parseDouble(s(k)); } catch (Exception e) { return 0; } }
        int p(int n) { try { return Integer.parseInt(v[n]); } catch (NumberFormatException e) { throw new Fail("A0400", "参数错误"); } }
        /** Ids from a JSON array or a comma-joined string. */
        Set<Integer> ids(String k) {
            Set<Integer> s = new LinkedHashSet<>();
            JsonElement e = b.get(k);
            String x = e != null && e.isJsonArray() ? e.getAsJsonArray().toString().replaceAll("[\\[\\]\"]", "") : s(k);
            if (x != null) for (String t : x.split(",")) if (t.trim().matches("\\d+")) s.add(Integer.parseInt(t.trim()));
            return s;
        }
    }

    static final class Member {
        final int id;
        String mobile = "", name, openId = "", deviceNo, deviceInfo, pushTime = "20:00", vipExpire = "";
        boolean pushFlag = true;
        int vip, aiUsed;
        final Map<Integer, Integer> plan = new HashMap<>(), wrong = new LinkedHashMap<>(), fuzzy = new LinkedHashMap<>();
        final Map<Integer, JsonObject> video = new HashMap<>(), collects = new LinkedHashMap<>(), answers = new HashMap<>(),
                attempts = new HashMap<>(), cardState = new HashMap<>();
        final Set<Integer> examFav = new LinkedHashSet<>(), paperFav = new LinkedHashSet<>(), freeUsed = new HashSet<>();
        final Map<Integer, Set<Integer>> paperWrong = new HashMap<>();
        final List<int[]> pushes = new ArrayList<>(); // {pushId, reviewId, dueDay, done}
        final List<JsonObject> orders = new ArrayList<>(), issues = new ArrayList<>();
        Member(int id) { this.id = id; }
    }

    static final Gson G = new GsonBuilder().disableHtmlEscaping().create();
    static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    final String base;
    final JsonObject seed;
    final Map<Integer, JsonObject> courses = new LinkedHashMap<>(), chapters = new LinkedHashMap<>(), know = new LinkedHashMap<>(),
            questions = new LinkedHashMap<>(), cards = new LinkedHashMap<>(), papers = new LinkedHashMap<>();
    final Map<Integer, Member> members = new HashMap<>();
    final Map<String, long[]> tokens = new HashMap<>(); // access token -> {memberId, expiresAt}
    final Map<String, Integer> refresh = new HashMap<>();
    final Map<String, String[]> sms = new HashMap<>(); // mobile -> {code, expiresAt}
    final Map<String, String> openIds = new HashMap<>(); // openId -> nickname
    final List<JsonObject> notes = new ArrayList<>(), feedback = new ArrayList<>();
    final Map<Integer, Map<Integer, int[]>> praises = new HashMap<>(); // noteId -> memberId -> {praiseId, canceled}
    final Map<Integer, Map<Integer, Double>> ratings = new HashMap<>();
    final Map<Integer, byte[]> uploads = new HashMap<>();
    final Random rnd = new Random();
    final List<Object[]> routes = new ArrayList<>();
    int seq = 100, nextMember = 10001, dayOffset;
    long simAt;
    String simPhone;
    boolean printSms; // the standalone server prints each SMS code it sends, standing in for the SMS gateway

    Api(String base) throws Exception {
        this.base = base;
        seed = JsonParser.parseString(new String(read("/seed.json"), StandardCharsets.UTF_8).replace("{base}", base)).getAsJsonObject();
        for (JsonElement e : seed.getAsJsonArray("courses")) courses.put(gi(e.getAsJsonObject(), "courseId"), e.getAsJsonObject());
        List<JsonObject> l = list(seed.getAsJsonArray("chapters"));
        l.sort(Comparator.comparingInt(c -> gi(c, "courseId") * 1000 + gi(c, "seqNo")));
        for (JsonObject c : l) chapters.put(gi(c, "chapterId"), c);
        l = list(seed.getAsJsonArray("knowledge"));
        for (JsonObject k : l) {
            JsonObject c = chapters.get(gi(k, "chapterId"));
            k.addProperty("courseId", gi(c, "courseId"));
            k.addProperty("chapterName", gs(c, "chapterName"));
        }
        l.sort(Comparator.comparingInt(k -> gi(k, "courseId") * 1000000 + gi(chapters.get(gi(k, "chapterId")), "seqNo") * 1000 + gi(k, "seqNo")));
        for (JsonObject k : l) know.put(gi(k, "knowledgeId"), k);
        for (JsonObject q : list(seed.getAsJsonArray("questions"))) {
            JsonObject k = know.get(gi(q, "knowledgeId"));
            q.addProperty("chapterId", gi(k, "chapterId"));
            q.addProperty("courseId", gi(k, "courseId"));
            questions.put(gi(q, "questionId"), q);
        }
        for (JsonObject c : list(seed.getAsJsonArray("cards"))) {
            JsonObject k = know.get(gi(c, "knowledgeId"));
            for (String f : new String[]{"courseId", "chapterId", "knowledgeName", "seqNo"}) c.add(f, k.get(f));
            c.addProperty("courseName", gs(courses.get(gi(k, "courseId")), "courseName"));
            cards.put(gi(c, "reviewId"), c);
        }
        for (JsonObject p : list(seed.getAsJsonArray("papers"))) papers.put(gi(p, "paperId"), p);
        routes();
    }

    static byte[] read(String resource) throws Exception {
        try (InputStream in = Api.class.getResourceAsStream(resource)) {
            if (in == null) return null;
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            in.transferTo(out);
            return out.toByteArray();
        }
    }

    // ---------------------------------------------------------------- JSON helpers

    static JsonObject o(Object... kv) {
        JsonObject j = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) j.add((String) kv[i], kv[i + 1] instanceof JsonElement ? (JsonElement) kv[i + 1] : G.toJsonTree(kv[i + 1]));
        return j;
    }
    static int gi(JsonObject o, String k) { JsonElement e = o == null ? null : o.get(k); return e == null || e.isJsonNull() ? 0 : e.getAsInt(); }
    static double gd(JsonObject o, String k) { JsonElement e = o == null ? null : o.get(k); return e == null || e.isJsonNull() ? 0 : e.getAsDouble(); }
    static String gs(JsonObject o, String k) { JsonElement e = o == null ? null : o.get(k); return e == null || e.isJsonNull() ? "" : e.getAsString(); }
    static List<JsonObject> list(JsonArray a) { List<JsonObject> l = new ArrayList<>(); for (JsonElement e : a) l.add(e.getAsJsonObject()); return l; }
    static double r2(double d) { return Math.round(d * 100) / 100.0; }
    static String plain(String html) { return html.replaceAll("<[^>]+>", "").trim(); }

    /** A page of the list: {list, total, pageNum, pageSize, startSeq}; with no paging fields, the whole list. */
    static JsonObject page(List<JsonObject> all, Req r, int startSeq) {
        int n = Math.max(1, r.i("pageNum", 1)), size = r.i("pageSize", 0);
        if (size <= 0) size = Math.max(1, all.size());
        List<JsonObject> sub = all.subList(Math.min(all.size(), (n - 1) * size), Math.min(all.size(), n * size));
        return o("list", sub, "total", all.size(), "pageNum", n, "pageSize", size, "startSeq", startSeq);
    }

    int today() { return (int) LocalDate.now().toEpochDay() + dayOffset; }
    String now() { return LocalDateTime.now().plusDays(dayOffset).format(TIME); }

    // ---------------------------------------------------------------- dispatch

    void on(String spec, H h) {
        String[] s = spec.split(" ", 2);
        routes.add(new Object[]{s[0], Pattern.compile(s[1].replaceAll("\\{\\w+\\}", "([^/]+)")), h});
    }

    static MockResponse json(int status, String reason, JsonObject body) {
        return new MockResponse().setStatus("HTTP/1.1 " + status + " " + reason)
                .setHeader("Content-Type", "application/json;charset=UTF-8").setBody(G.toJson(body));
    }

    /** Paths answered without a token: sign-in, app config and release, the enums, the device report. */
    static boolean open(String path) {
        return path.startsWith("kbdao-auth/") && !path.equals("kbdao-auth/oauth/logout") || path.startsWith("kbdao-system/api/v1/system/app/")
                || path.equals("kbdao-paper/api/paper-global/v1/enum/list") || path.equals("kbdao-ums/app-api/v1/members/update/deviceno")
                || path.startsWith("system/user/");
    }

    Member member(String auth) {
        if (auth == null) return null;
        long[] t = tokens.get(auth.replaceFirst("(?i)^bearer\\s+", "").trim());
        return t == null || t[1] < System.currentTimeMillis() ? null : members.get((int) t[0]);
    }

    MockResponse handle(String method, String path, Map<String, String> q, byte[] body, String type, String auth) {
        for (Object[] rt : routes) {
            Matcher mt = ((Pattern) rt[1]).matcher(path);
            if (!((String) rt[0]).contains(method) || !mt.matches()) continue;
            Req r = new Req();
            r.q = q; r.raw = body; r.type = type; r.v = new String[mt.groupCount()];
            for (int i = 0; i < r.v.length; i++) r.v[i] = mt.group(i + 1);
            if (body.length > 0 && (type == null || !type.startsWith("multipart"))) {
                try {
                    JsonElement e = JsonParser.parseString(new String(body, StandardCharsets.UTF_8));
                    if (e.isJsonObject()) r.b = e.getAsJsonObject(); else if (e.isJsonArray()) r.a = e.getAsJsonArray();
                } catch (RuntimeException ignored) {
                    // not JSON: the fields come from the query
                }
            }
            r.m = member(auth);
            try {
                if (r.m == null && !open(path)) throw new Fail("A0230", "token无效或已过期");
                Object d = ((H) rt[2]).run(r);
                if (d instanceof Raw) return json(200, "OK", ((Raw) d).body);
                return json(200, "OK", o("code", "00000", "msg", d instanceof Msg ? ((Msg) d).msg : "一切ok", "data", d instanceof Msg ? ((Msg) d).msg : d));
            } catch (Fail f) {
                String reason = f.code.equals("A0230") ? "A0230 token invalid or expired" : f.code.equals("A0201") ? "A0201 user does not exist" : "OK";
                return json(f.code.equals("A0230") ? 401 : f.code.equals("A0201") ? 400 : 200, reason, o("code", f.code, "msg", f.getMessage()));
            } catch (Exception e) {
                return json(500, "B0001 server error", o("code", "B0001", "msg", String.valueOf(e)));
            }
        }
        return json(404, "A0404 not found", o("code", "A0404", "msg", "接口不存在"));
    }

    // ---------------------------------------------------------------- members and sign-in

    Member byMobile(String mobile) { for (Member m : members.values()) if (m.mobile.equals(mobile)) return m; return null; }
    Member byOpenId(String id) { for (Member m : members.values()) if (m.openId.equals(id)) return m; return null; }

    Member newMember(String mobile, String name) {
        Member m = new Member(nextMember++);
        m.mobile = mobile == null ? "" : mobile;
        m.name = name != null ? name : "学员" + (m.mobile.length() > 4 ? m.mobile.substring(m.mobile.length() - 4) : m.id);
        members.put(m.id, m);
        return m;
    }

    static void checkPhone(String mobile) { if (mobile == null || !mobile.matches("1\\d{10}")) throw new Fail("A0400", "手机号格式不正确"); }

    /** The SMS code sent to this number (used once), or 666666 for the number the one-tap sign-in gave in the last 5 minutes. */
    void checkCode(String mobile, String code) {
        checkPhone(mobile);
        if ("666666".equals(code) && mobile.equals(simPhone) && System.currentTimeMillis() - simAt < 300_000) { simAt = 0; return; }
        String[] s = sms.get(mobile);
        if (s == null || Long.parseLong(s[1]) < System.currentTimeMillis() || !s[0].equals(code)) throw new Fail("A0400", "验证码错误或已过期");
        sms.remove(mobile);
    }

    JsonObject config(Member m) { return o("pushTime", m.pushTime, "pushFlag", m.pushFlag, "loopCourse", "1"); }

    JsonObject user(Member m) {
        return o("memberId", String.valueOf(m.id), "username", m.name, "mobile", m.mobile, "balance", "0.00",
                "avatarUrl", gs(seed, "memberAvatar"), "userConfig", config(m));
    }

    JsonObject login(Member m) {
        String access = UUID.randomUUID().toString().replace("-", ""), ref = UUID.randomUUID().toString().replace("-", "");
        tokens.put(access, new long[]{m.id, System.currentTimeMillis() + 7_200_000L});
        refresh.put(ref, m.id);
        JsonObject u = user(m);
        for (Object[] kv : new Object[][]{{"access_token", access}, {"token_type", "Bearer"}, {"refresh_token", ref}, {"expires_in", 7200}, {"scope", "app"}, {"jti", access.substring(0, 8)}})
            u.add((String) kv[0], G.toJsonTree(kv[1]));
        return u;
    }

    int vip(Member m) { return !m.vipExpire.isEmpty() && m.vipExpire.compareTo(now()) < 0 ? 0 : m.vip; }

    // ---------------------------------------------------------------- catalogue queries

    List<JsonObject> ks(int courseId, int chapterId) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject k : know.values()) if ((courseId == 0 || gi(k, "courseId") == courseId) && (chapterId == 0 || gi(k, "chapterId") == chapterId)) l.add(k);
        return l;
    }
    List<JsonObject> chaptersOf(int courseId) { List<JsonObject> l = new ArrayList<>(); for (JsonObject c : chapters.values()) if (gi(c, "courseId") == courseId) l.add(c); return l; }
    List<JsonObject> qs(int kid, int cat) { List<JsonObject> l = new ArrayList<>(); for (JsonObject q : questions.values()) if (gi(q, "knowledgeId") == kid && (cat == 0 || gi(q, "questionCategory") == cat)) l.add(q); return l; }
    List<JsonObject> cardsOf(int kid) { List<JsonObject> l = new ArrayList<>(); for (JsonObject c : cards.values()) if (gi(c, "knowledgeId") == kid) l.add(c); return l; }
    static int ecq(JsonObject q) { return 10000 + gi(q, "questionId"); }
    JsonObject k(int kid) { JsonObject k = know.get(kid); if (k == null) throw new Fail("A0400", "考点不存在"); return k; }
    JsonObject paper(int id) { JsonObject p = papers.get(id); if (p == null) throw new Fail("A0400", "试卷不存在"); return p; }

    /** {total, done, right} of one knowledge point's questions of a category (2 母题, 3 章测试). */
    int[] cnt(Member m, int kid, int cat) {
        int[] c = new int[3];
        for (JsonObject q : qs(kid, cat)) {
            JsonObject a = m.answers.get(ecq(q));
            c[0]++;
            if (a != null) { c[1]++; if (gi(a, "rightFlag") == 1) c[2]++; }
        }
        return c;
    }

    /** The part of a point's score its flash cards carry: what the video and questions leave, shared by its cards. */
    double cardScore(JsonObject k) {
        List<JsonObject> c = cardsOf(gi(k, "knowledgeId"));
        double s = gd(k, "knowledgeScore") - gd(k, "videoFullScore");
        for (JsonObject q : qs(gi(k, "knowledgeId"), 0)) s -= gd(q, "score");
        return c.isEmpty() ? 0 : Math.max(0, s) / c.size();
    }

    /** {earned, lost, earned today, supplemented today}; the lost items go into items (the report's 待补分 rows). */
    double[] score(Member m, JsonObject k, JsonArray items) {
        int kid = gi(k, "knowledgeId"), t = today();
        double[] s = new double[4];
        JsonObject v = m.video.get(kid);
        if (v != null && v.has("earned")) add(s, gd(k, "videoFullScore"), gi(v, "day") == t, gi(v, "supply") == 1);
        else if (v != null && v.has("pos")) lose(s, items, "考点视频", 1, gd(k, "videoFullScore"));
        for (int cat = 2; cat <= 3; cat++) {
            int n = 0; double lost = 0;
            for (JsonObject q : qs(kid, cat)) {
                JsonObject a = m.answers.get(ecq(q));
                if (a == null) continue;
                if (gd(a, "userScore") > 0) add(s, gd(q, "score"), gi(a, "day") == t, gi(a, "supplyFlag") == 1);
                else { n++; lost += gd(q, "score"); }
            }
            if (n > 0) lose(s, items, cat == 2 ? "母题练习" : "章节测", n, lost);
        }
        int n = 0;
        for (JsonObject c : cardsOf(kid)) {
            JsonObject st = m.cardState.get(gi(c, "reviewId"));
            if (st == null) continue;
            if (gs(st, "state").equals("master")) add(s, cardScore(k), gi(st, "day") == t, gi(st, "supply") == 1); else n++;
        }
        if (n > 0) lose(s, items, "复习回顾", n, n * cardScore(k));
        return s;
    }
    static void add(double[] s, double v, boolean today, boolean supply) { s[0] += v; if (today) s[2] += v; if (today && supply) s[3] += v; }
    static void lose(double[] s, JsonArray items, String name, int n, double v) {
        s[1] += v;
        if (items != null) items.add(o("itemName", name, "toBeSupplyCount", String.valueOf(n), "toBeSupplyScore", r2(v)));
    }

    /** The knowledge point with the member's state: serves Knowledge, MyPlanBean, WhatLearnBean, MotifBean and KnowledgeDetailBean. */
    JsonObject kv(Member m, JsonObject k) {
        int kid = gi(k, "knowledgeId");
        JsonObject j = k.deepCopy(), v = m.video.get(kid);
        String video = base + "/static/video/" + kid;
        j.addProperty("id", kid);
        j.addProperty("videoUrl", video + ".mp4");
        j.addProperty("highVideoUrl", video + "-hd.mp4");
        j.addProperty("videoFrame", base + "/static/frame/" + kid + ".png");
        int[] c2 = cnt(m, kid, 2), c3 = cnt(m, kid, 3);
        int est = 0;
        for (JsonObject q : qs(kid, 0)) est += gi(q, "estimateTime");
        Object[] kvs = {"questionCount", c2[0], "doneQuestionCount", c2[1], "examCount", c3[0], "doneExamCount", c3[1], "doneCorrectExamCount", c3[2],
                "doneChapterExamCount", c3[1], "estimateExamTime", est, "estimateExamTimeCount", c2[0] + c3[0],
                "learnedVideoDuration", gi(v, "learned"), "userCurrentPosSeconds", gi(v, "pos"), "userPlayVideoPeriod", gs(v, "period"),
                "userVideoScore", v != null && v.has("earned") ? gd(k, "videoFullScore") : 0, "understandFlag", v != null && v.has("understand") ? gi(v, "understand") : -1,
                "collectFlag", m.collects.containsKey(kid) ? 1 : 0, "filterScore", gi(k, "knowledgeScore"), "sort", gi(k, "seqNo"),
                "learning", kid == learning(m, gi(k, "courseId"))};
        for (int i = 0; i < kvs.length; i += 2) j.add((String) kvs[i], G.toJsonTree(kvs[i + 1]));
        JsonArray items = new JsonArray();
        double[] s = score(m, k, items);
        j.addProperty("userScore", r2(s[0]));
        j.addProperty("fullScore", gd(k, "knowledgeScore"));
        j.addProperty("userFullScoreFlag", s[0] >= gd(k, "knowledgeScore") - 1e-6 ? 1 : 0);
        j.add("userFullScorFlag", j.get("userFullScoreFlag"));
        j.addProperty("toBeSupplyScore", r2(s[1]));
        j.add("toBeSupplyItemScoreList", items);
        return j;
    }

    /** The point of the course whose video the member played last, or 0. */
    int learning(Member m, int courseId) {
        int best = 0; long at = 0;
        for (Map.Entry<Integer, JsonObject> e : m.video.entrySet()) {
            JsonObject k = know.get(e.getKey());
            if (gi(k, "courseId") == courseId && e.getValue().get("at").getAsLong() > at) { at = e.getValue().get("at").getAsLong(); best = e.getKey(); }
        }
        return best;
    }

    /** The member's plan of a course in study order: {planId, typeId, knowledgeId (0 for a chapter test), chapterId}. */
    List<int[]> plan(Member m, int courseId) {
        List<int[]> l = new ArrayList<>();
        for (JsonObject ch : chaptersOf(courseId)) {
            int cid = gi(ch, "chapterId");
            for (JsonObject k : ks(courseId, cid)) {
                Integer p = m.plan.get(gi(k, "knowledgeId"));
                if (p != null) l.add(new int[]{p, gi(k, "typeId"), gi(k, "knowledgeId"), cid});
            }
            Integer p = m.plan.get(-cid);
            if (p != null) l.add(new int[]{p, 3, 0, cid});
        }
        return l;
    }

    JsonObject planBean(Member m, int[] it, int seqNo) {
        JsonObject j;
        if (it[1] == 3) {
            JsonObject ch = chapters.get(it[3]);
            int[] c = new int[3]; int est = 0;
            for (JsonObject k : ks(gi(ch, "courseId"), it[3])) {
                if (!m.plan.containsKey(gi(k, "knowledgeId"))) continue;
                int[] x = cnt(m, gi(k, "knowledgeId"), 3);
                for (int i = 0; i < 3; i++) c[i] += x[i];
                for (JsonObject q : qs(gi(k, "knowledgeId"), 3)) est += gi(q, "estimateTime");
            }
            j = o("courseId", gi(ch, "courseId"), "chapterId", it[3], "knowledgeId", 0, "knowledgeName", "章节测试", "chapterName", gs(ch, "chapterName"),
                    "typeId", 3, "knowledgeScore", 0, "videoDuration", 0, "learnedVideoDuration", 0, "questionCount", 0, "doneQuestionCount", 0,
                    "examCount", c[0], "doneExamCount", c[1], "doneCorrectExamCount", c[2], "doneChapterExamCount", c[1], "estimateExamTime", est,
                    "userFullScoreFlag", c[0] > 0 && c[2] == c[0] ? 1 : 0, "learning", false);
        } else j = kv(m, know.get(it[2]));
        j.addProperty("planId", it[0]);
        j.addProperty("currentSeqNo", seqNo);
        return j;
    }

    /** Plan items of a course (chapter tests too when tests is set), grouped by chapter name in study order. */
    JsonObject planByChapter(Member m, int courseId, boolean tests) {
        JsonObject by = new JsonObject();
        int n = 0;
        for (int[] it : plan(m, courseId)) {
            n++;
            if (it[1] == 3 && !tests) continue;
            String ch = gs(chapters.get(it[3]), "chapterName");
            if (!by.has(ch)) by.add(ch, new JsonArray());
            by.getAsJsonArray(ch).add(planBean(m, it, n));
        }
        return by;
    }

    /** Quick score filters: the highest-scoring points of the course, taken one more at a time, with their total. */
    JsonArray filters(int courseId) {
        List<JsonObject> l = ks(courseId, 0);
        l.sort((a, b) -> Double.compare(gd(b, "knowledgeScore"), gd(a, "knowledgeScore")));
        JsonArray f = new JsonArray(), ids = new JsonArray();
        int sum = 0;
        for (JsonObject k : l) {
            sum += gi(k, "knowledgeScore");
            ids.add(String.valueOf(gi(k, "knowledgeId")));
            f.add(o("id", String.valueOf(f.size() + 1), "score", sum, "sort", f.size() + 1, "knowledgeIds", ids.deepCopy(), "isCheck", false, "isGrey", false));
        }
        return f;
    }

    // ---------------------------------------------------------------- questions

    JsonObject qv(Member m, JsonObject q) {
        int qid = gi(q, "questionId");
        JsonObject j = q.deepCopy(), k = know.get(gi(q, "knowledgeId"));
        String correct = gs(q, "correct");
        JsonArray items = new JsonArray(), ca = new JsonArray();
        int i = 0;
        for (JsonElement e : q.getAsJsonArray("items")) {
            String p = String.valueOf((char) ('A' + i++));
            boolean right = correct.contains(p);
            items.add(o("prefix", p, "content", e.getAsString(), "itemUuid", qid + "-" + p, "score", 0, "isAnswer", right));
            if (right) ca.add(p);
        }
        String video = base + "/static/video/" + gi(k, "knowledgeId");
        Object[] kvs = {"items", items, "correctArray", ca, "examChapterQuestionId", ecq(q), "sort", qid, "tag", gs(k, "tagName"),
                "examMethod", gs(k, "tagName"), "examBrief", plain(gs(k, "howExam")), "relationKnowledge", "<p>" + gs(k, "knowledgeName") + "</p>",
                "knowledgeText", gs(k, "videoContent"), "knowledgeVideo", video + ".mp4", "highKnowledgeVideo", video + "-hd.mp4",
                "knowledgeVideoFrame", base + "/static/frame/" + gi(k, "knowledgeId") + ".png", "videoFullScore", gd(k, "videoFullScore")};
        for (int x = 0; x < kvs.length; x += 2) j.add((String) kvs[x], G.toJsonTree(kvs[x + 1]));
        if (m != null) {
            JsonObject a = m.answers.get(ecq(q));
            if (a != null) {
                for (String f : new String[]{"userAnswer", "rightFlag", "nosureFlag", "guessRightFlag", "userScore", "userFinallyScore"}) j.add(f, a.get(f));
                j.addProperty("isSubmittedReply", true);
            }
            j.addProperty("isFavorite", m.examFav.contains(ecq(q)) ? 1 : 0);
            Integer e = m.wrong.get(ecq(q));
            if (e != null) j.addProperty("errorId", e);
        }
        return j;
    }

    /** A question page with the member's answers; startSeq is the first unanswered position (1-based). */
    JsonObject qpage(Member m, List<JsonObject> l, Req r) {
        List<JsonObject> out = new ArrayList<>();
        int start = 0;
        for (JsonObject q : l) {
            JsonObject j = qv(m, q);
            j.addProperty("seqNo", out.size() + 1);
            if (start == 0 && !j.has("userAnswer")) start = out.size() + 1;
            out.add(j);
        }
        return page(out, r, start == 0 ? 1 : start);
    }

    List<JsonObject> chapterQs(int courseId, int chapterId, int cat, Set<Integer> kids) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject q : questions.values())
            if ((courseId == 0 || gi(q, "courseId") == courseId) && (chapterId == 0 || gi(q, "chapterId") == chapterId)
                    && (cat == 0 || gi(q, "questionCategory") == cat) && (kids.isEmpty() || kids.contains(gi(q, "knowledgeId")))) l.add(q);
        return l;
    }

    Set<Integer> kidsOf(Req r, String key) {
        Set<Integer> s = r.ids(key);
        if (s.isEmpty() && r.i("knowledgeId") > 0) s.add(r.i("knowledgeId"));
        return s;
    }

    // ---------------------------------------------------------------- papers

    double fullScore(JsonObject p) {
        double s = 0;
        for (JsonObject g : list(p.getAsJsonArray("groups"))) s += gd(g, "score") * g.getAsJsonArray("questionIds").size();
        return s;
    }

    JsonObject pv(Member m, JsonObject p) {
        int n = 0;
        for (JsonObject g : list(p.getAsJsonArray("groups"))) n += g.getAsJsonArray("questionIds").size();
        JsonObject j = o("paperId", gi(p, "paperId"), "paperName", gs(p, "paperName"), "courseId", gi(p, "courseId"), "typeId", gi(p, "typeId"),
                "sort", gi(p, "sort"), "paperLimitTime", gi(p, "paperLimitTime"), "limitTime", gi(p, "paperLimitTime") / 60,
                "paperScore", fullScore(p), "count", String.valueOf(n), "deleted", 0);
        JsonObject a = m.attempts.get(gi(p, "paperId"));
        if (a != null) { j.addProperty("memberScore", gd(a, "score")); j.addProperty("submitTime", gs(a, "submitTime")); }
        return j;
    }

    /** A paper question in its group, with the member's favourite mark and, given an attempt, the answer and result. */
    JsonObject pq(Member m, JsonObject p, JsonObject g, int qid, JsonObject attempt) {
        JsonObject j = qv(null, questions.get(qid));
        j.addProperty("paperId", gi(p, "paperId"));
        j.addProperty("groupId", gi(g, "groupId"));
        j.addProperty("score", gd(g, "score"));
        j.addProperty("isFavorite", m.paperFav.contains(qid) ? 1 : 0);
        JsonObject res = attempt == null ? null : attempt.getAsJsonObject("res").getAsJsonObject(String.valueOf(qid));
        if (res != null) {
            j.addProperty("userAnswer", gs(res, "answer"));
            j.addProperty("rightFlag", gi(res, "flag"));
            j.addProperty("userScore", gd(res, "score"));
            j.addProperty("userFinallyScore", gd(res, "score"));
            j.addProperty("isSubmittedReply", true);
        }
        return j;
    }

    interface QFilter { boolean take(int qid, JsonObject res); }

    /** The paper's groups with the questions the filter takes (all when null). */
    JsonArray groups(Member m, JsonObject p, JsonObject attempt, QFilter f) {
        JsonArray out = new JsonArray();
        for (JsonObject g : list(p.getAsJsonArray("groups"))) {
            JsonArray qsOut = new JsonArray();
            for (JsonElement e : g.getAsJsonArray("questionIds")) {
                int qid = e.getAsInt();
                JsonObject res = attempt == null ? null : attempt.getAsJsonObject("res").getAsJsonObject(String.valueOf(qid));
                if (f == null || f.take(qid, res)) qsOut.add(pq(m, p, g, qid, attempt));
            }
            JsonObject j = g.deepCopy();
            j.remove("questionIds");
            j.remove("partScore");
            j.addProperty("paperId", gi(p, "paperId"));
            j.add("questions", qsOut);
            out.add(j);
        }
        return out;
    }

    List<JsonObject> flat(JsonArray groups) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject g : list(groups)) l.addAll(list(g.getAsJsonArray("questions")));
        return l;
    }

    static Set<Character> letters(String s) {
        Set<Character> c = new TreeSet<>();
        for (char ch : s.toUpperCase().toCharArray()) if (ch >= 'A' && ch <= 'Z') c.add(ch);
        return c;
    }

    /** {flag, score}: 1 all right, 2 part right (a multi-answer question answered with some right options only), 0 wrong, 3 not done. */
    static double[] judge(JsonObject q, JsonObject g, Set<Character> chosen) {
        Set<Character> right = letters(gs(q, "correct"));
        if (chosen.isEmpty()) return new double[]{3, 0};
        if (chosen.equals(right)) return new double[]{1, gd(g, "score")};
        int type = gi(q, "questionType");
        if ((type == 2 || type == 6) && right.containsAll(chosen)) return new double[]{2, Math.min(gd(g, "score"), chosen.size() * gd(g, "partScore"))};
        return new double[]{0, 0};
    }

    // ---------------------------------------------------------------- cards

    JsonObject cv(JsonObject c) { return c.deepCopy(); }

    List<JsonObject> plannedCards(Member m, int courseId, int chapterId) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject c : cards.values())
            if (m.plan.containsKey(gi(c, "knowledgeId")) && (courseId == 0 || gi(c, "courseId") == courseId) && (chapterId == 0 || gi(c, "chapterId") == chapterId)) l.add(c);
        return l;
    }

    void mark(Member m, String ids, String state, int supply) {
        if (ids == null) return;
        for (String s : ids.split(",")) {
            if (!s.trim().matches("\\d+") || !cards.containsKey(Integer.parseInt(s.trim()))) continue;
            m.cardState.put(Integer.parseInt(s.trim()), o("state", state, "day", today(), "supply", supply));
        }
    }

    /** Review pushes for a learned point's cards after 1, 7 and 14 days. */
    void schedule(Member m, int kid, int... days) {
        for (JsonObject c : cardsOf(kid)) for (int d : days) m.pushes.add(new int[]{++seq, gi(c, "reviewId"), today() + d, 0});
    }

    List<int[]> duePushes(Member m, int courseId) {
        List<int[]> l = new ArrayList<>();
        Set<Integer> seen = new HashSet<>();
        for (int[] p : m.pushes)
            if (p[3] == 0 && p[2] <= today() && (courseId == 0 || gi(cards.get(p[1]), "courseId") == courseId) && seen.add(p[1])) l.add(p);
        return l;
    }

    // ---------------------------------------------------------------- notes

    JsonObject nv(Member viewer, JsonObject n) {
        JsonObject j = n.deepCopy();
        j.remove("kind");
        Member a = members.get(gi(n, "memberId"));
        Map<Integer, int[]> p = praises.getOrDefault(gi(n, "noteId"), Collections.emptyMap());
        int total = 0;
        for (int[] x : p.values()) if (x[1] == 0) total++;
        int[] mine = p.get(viewer.id);
        j.addProperty("avatarUrl", gs(seed, "memberAvatar"));
        j.addProperty("level", a == null ? 0 : vip(a));
        j.addProperty("praiseTotal", total);
        j.addProperty("praiseId", mine == null ? "" : String.valueOf(mine[0]));
        j.addProperty("praiseCanceled", mine == null ? "1" : String.valueOf(mine[1]));
        return j;
    }

    Object publish(Req r, String kind) {
        String content = r.s("content");
        if (content == null || content.trim().isEmpty()) throw new Fail("A0400", "笔记内容不能为空");
        JsonObject q = kind.equals("exam") ? questions.get(r.i("examChapterQuestionId") - 10000) : questions.get(r.i("questionId"));
        if (q == null) throw new Fail("A0400", "题目不存在");
        notes.add(o("noteId", ++seq, "kind", kind, "memberId", String.valueOf(r.m.id), "memberNickName", r.s("memberNickName") != null ? r.s("memberNickName") : r.m.name,
                "content", content, "questionTitle", r.s("questionTitle") != null ? r.s("questionTitle") : plain(gs(q, "title")), "createTime", now(),
                "courseId", gi(q, "courseId"), "chapterId", gi(q, "chapterId"), "knowledgeId", gi(q, "knowledgeId"),
                "examChapterQuestionId", ecq(q), "questionId", gi(q, "questionId")));
        return null;
    }

    Object notePage(Req r, String kind) {
        int t = r.i("typeId"), course = r.i("courseId");
        List<JsonObject> l = new ArrayList<>();
        for (int i = notes.size() - 1; i >= 0; i--) {
            JsonObject n = notes.get(i);
            int[] mine = praises.getOrDefault(gi(n, "noteId"), Collections.emptyMap()).get(r.m.id);
            boolean take = t == 0 ? (kind.equals("exam") ? gi(n, "examChapterQuestionId") == r.i("examChapterQuestionId") : gi(n, "questionId") == r.i("questionId"))
                    : (course == 0 || gi(n, "courseId") == course) && (t == 1 ? gi(n, "memberId") == r.m.id : mine != null && mine[1] == 0);
            if (gs(n, "kind").equals(kind) && take) l.add(nv(r.m, n));
        }
        return page(l, r, 1);
    }

    Object praise(Req r, String kind) {
        int id = r.p(0);
        boolean found = false;
        for (JsonObject n : notes) found |= gi(n, "noteId") == id && gs(n, "kind").equals(kind);
        if (!found) throw new Fail("A0400", "笔记不存在");
        Map<Integer, int[]> p = praises.computeIfAbsent(id, x -> new HashMap<>());
        int[] mine = p.get(r.m.id);
        if (mine == null) p.put(r.m.id, new int[]{++seq, 0}); else mine[1] = 1 - mine[1];
        return null;
    }

    Object deleteNotes(Req r, String kind) {
        Set<Integer> ids = new HashSet<>();
        for (String s : r.v[0].split(",")) if (s.trim().matches("\\d+")) ids.add(Integer.parseInt(s.trim()));
        if (!notes.removeIf(n -> ids.contains(gi(n, "noteId")) && gs(n, "kind").equals(kind) && gi(n, "memberId") == r.m.id))
            throw new Fail("A0400", "笔记不存在");
        return null;
    }

    // ---------------------------------------------------------------- orders (no endpoint is declared in the app; see routes)

    static String md5(String s) throws Exception {
        StringBuilder b = new StringBuilder();
        for (byte x : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) b.append(String.format("%02X", x));
        return b.toString();
    }

    /** Marks an order paid (tests only) and gives its VIP level. */
    boolean markPaid(String orderNo) {
        for (Member m : members.values())
            for (JsonObject od : m.orders) {
                if (!gs(od, "orderNo").equals(orderNo) || !gs(od, "orderStatus").equals("0")) continue;
                od.addProperty("orderStatus", "1");
                od.addProperty("payTime", now());
                int type = gi(od, "productType"), days = gi(seed.getAsJsonObject("products").getAsJsonObject(gs(od, "productType")), "days");
                if (type >= 1 && type <= 3 && type >= vip(m)) {
                    m.vip = type;
                    m.vipExpire = days > 0 ? LocalDateTime.now().plusDays(dayOffset + days).format(TIME) : "";
                    od.addProperty("expireTime", m.vipExpire);
                }
                return true;
            }
        return false;
    }

    // ---------------------------------------------------------------- AI chat (WebSocket frames)

    String persona(String memberId) {
        if (!memberId.matches("\\d+") || !members.containsKey(Integer.parseInt(memberId))) return G.toJson(o("code", 1, "msg", "用户不存在"));
        JsonObject ai = seed.getAsJsonObject("ai");
        return G.toJson(o("code", 0, "msg", "ok", "data", o("id", gs(ai, "id"), "name", gs(ai, "name"), "avatar", gs(ai, "avatar"), "instruct", "",
                "content", "", "role", "assistant", "createTime", String.valueOf(System.currentTimeMillis()))));
    }

    /** The frames answering a question: the quota notice, or "accepted", the answer in chunks and the closing []. */
    List<String> chat(String memberId, String question) {
        Member m = memberId.matches("\\d+") ? members.get(Integer.parseInt(memberId)) : null;
        int quota = gi(seed.getAsJsonObject("ai"), "quota");
        if (m == null) return List.of(G.toJson(o("code", 1, "msg", "用户不存在")));
        if (vip(m) == 0 && m.aiUsed >= quota)
            return List.of("{\"msg\":\"你好,同学,您的" + quota + "次AI实时答疑次数已经用完,开通VIP后,可享无限次提问\",\"code\":0}");
        m.aiUsed++;
        // The point whose name and text share the most two-character runs with the question.
        JsonObject best = null;
        int bestHits = 0;
        for (JsonObject k : know.values()) {
            String name = gs(k, "knowledgeName"), text = plain(gs(k, "videoContent") + gs(k, "howExam"));
            int hits = 0;
            for (int i = 0; i + 2 <= question.length(); i++) {
                String bi = question.substring(i, i + 2);
                hits += name.contains(bi) ? 3 : text.contains(bi) ? 1 : 0;
            }
            if (hits > bestHits) { bestHits = hits; best = k; }
        }
        String answer;
        if (best != null) {
            answer = "【" + gs(best, "knowledgeName") + "】" + plain(gs(best, "videoContent")) + (gs(best, "howExam").isEmpty() ? "" : "\n考法：" + plain(gs(best, "howExam")));
        } else {
            StringJoiner names = new StringJoiner("、");
            for (JsonObject k : know.values()) names.add(gs(k, "knowledgeName"));
            answer = "没有找到与你的问题相关的考点。你可以问问这些考点：" + names;
        }
        m.issues.add(0, o("id", m.issues.size() + 1, "uid", m.id, "issue", question, "answer", answer, "createTime", now()));
        List<String> frames = new ArrayList<>();
        frames.add(G.toJson(o("code", 0, "msg", "ok")));
        for (int i = 0; i < answer.length(); i += 16) frames.add(G.toJson(o("content", answer.substring(i, Math.min(answer.length(), i + 16)))));
        frames.add("[]");
        return frames;
    }

    // ---------------------------------------------------------------- endpoints

    void routes() {
        // ---- sign-in
        on("POST kbdao-auth/sms-code", r -> {
            checkPhone(r.s("phoneNumber"));
            String code = String.format("%06d", rnd.nextInt(1_000_000));
            sms.put(r.s("phoneNumber"), new String[]{code, String.valueOf(System.currentTimeMillis() + 300_000)});
            if (printSms) System.out.println("SMS code for " + r.s("phoneNumber") + ": " + code);
            return null;
        });
        on("POST kbdao-auth/oauth/token", r -> {
            String grant = String.valueOf(r.s("grant_type")), mobile = r.s("mobile"), openid = r.s("openid");
            Member m;
            if (grant.equals("refresh_token")) {
                Integer id = refresh.remove(String.valueOf(r.s("refresh_token")));
                m = id == null ? null : members.get(id);
                if (m == null) throw new Fail("A0230", "token无效或已过期");
            } else if (grant.equals("sms_code")) {
                checkCode(mobile, r.s("code"));
                m = byMobile(mobile);
                if (m == null) m = newMember(mobile, null);
            } else if (grant.equals("openid")) {
                if (openid == null || !openIds.containsKey(openid)) throw new Fail("A0400", "微信授权已失效，请重新授权");
                m = byOpenId(openid);
                if (m == null) {
                    if (mobile == null) throw new Fail("A0201", "用户不存在");
                    checkPhone(mobile);
                    m = byMobile(mobile);
                    if (m == null) m = newMember(mobile, openIds.get(openid));
                    m.openId = openid;
                }
            } else throw new Fail("A0400", "不支持的授权方式");
            return login(m);
        });
        on("POST kbdao-auth/oauth/aliyun/getphone/oppo", r -> {
            // The sign-in stand-in's token is "gatewayauth:<the SIM's number>".
            String token = r.s("token");
            if (token == null || !token.startsWith("gatewayauth:")) throw new Fail("A0400", "一键登录认证失败");
            simPhone = token.substring("gatewayauth:".length());
            checkPhone(simPhone);
            simAt = System.currentTimeMillis();
            return simPhone;
        });
        on("GET kbdao-auth/oauth/wechat/getUserInfo/oppo", r -> {
            if (r.s("code") == null) throw new Fail("A0400", "微信授权失败");
            // Each code stands for its own WeChat user: the openId and the nickname follow from it.
            String id = "o_" + md5(r.s("code")).substring(0, 16);
            openIds.put(id, gs(seed.getAsJsonObject("wechat"), "nickName") + id.substring(2, 6));
            Member m = byOpenId(id);
            return o("openId", id, "nickName", openIds.get(id), "mobile", m == null ? "" : m.mobile);
        });
        on("DELETE kbdao-auth/oauth/logout", r -> {
            members.remove(r.m.id);
            tokens.values().removeIf(t -> t[0] == r.m.id);
            refresh.values().removeIf(id -> id == r.m.id);
            return null;
        });
        on("POST kbdao-ums/app-api/v1/members/bind/{mobile}/{smscode}", r -> {
            checkCode(r.v[0], r.v[1]);
            Member other = byMobile(r.v[0]);
            if (other != null && other != r.m) throw new Fail("A0400", "该手机号已绑定其他账号");
            r.m.mobile = r.v[0];
            return user(r.m);
        });
        on("POST kbdao-ums/app-api/v1/members/check/{mobile}/{smscode}", r -> {
            if (!r.v[0].equals(r.m.mobile)) throw new Fail("A0400", "手机号与当前账号不一致");
            checkCode(r.v[0], r.v[1]);
            return null;
        });
        // ---- member
        on("GET kbdao-ums/app-api/v1/members/me", r -> user(r.m));
        on("GET kbdao-ums/app-api/v1/members/{memberId}/openid", r -> {
            if (r.p(0) != r.m.id) throw new Fail("A0400", "无权查看");
            return r.m.openId;
        });
        on("POST kbdao-ums/app-api/v1/members/update/deviceno", r -> {
            if (r.m != null) { r.m.deviceNo = r.s("deviceNo"); r.m.deviceInfo = r.s("deviceInfo"); }
            return null;
        });
        on("GET kbdao-ums/api/v1/members/config/get/{memberId}", r -> config(r.m));
        on("POST kbdao-ums/api/v1/members/config/set", r -> {
            String t = r.s("pushTime");
            if (t == null || !t.matches("([01]\\d|2[0-3]):[0-5]\\d")) throw new Fail("A0400", "提醒时间格式不正确");
            r.m.pushTime = t;
            return null;
        });
        // Not declared in KbdaoApi: the VIP level (0 none, 1, 2, 3 lifetime) and the free views left.
        on("GET kbdao-ums/app-api/v1/members/vip/level", r -> vip(r.m));
        on("GET kbdao-ums/app-api/v1/members/free/times", r -> vip(r.m) > 0 ? gi(seed, "freeTimes") : Math.max(0, gi(seed, "freeTimes") - r.m.freeUsed.size()));
        // ---- system
        on("GET kbdao-system/api/v1/system/app/info", r -> seed.getAsJsonObject("app"));
        on("GET kbdao-system/api/v1/system/app/version/list", r -> seed.getAsJsonArray("releases"));
        on("GET kbdao-paper/api/paper-global/v1/enum/list", r -> seed.getAsJsonObject("enums"));
        on("POST kbdao-system/api/v1/system/feedback/add", r -> {
            if (r.s("content") == null) throw new Fail("A0400", "请填写反馈内容");
            feedback.add(o("memberId", r.m.id, "content", r.s("content"), "imgs", r.s("imgs"), "createTime", now()));
            return null;
        });
        on("POST kbdao-system/file/upload/image", r -> {
            String s = new String(r.raw, StandardCharsets.ISO_8859_1), boundary = "--" + String.valueOf(r.type).replaceAll(".*boundary=\"?([^\";]+)\"?.*", "$1");
            int head = s.indexOf(boundary), start = s.indexOf("\r\n\r\n", Math.max(0, head)), end = s.indexOf("\r\n" + boundary, start + 4);
            if (head < 0 || start < 0 || end < 0 || !s.substring(head, start).contains("name=\"multipart\"")) throw new Fail("A0400", "请选择图片");
            uploads.put(++seq, Arrays.copyOfRange(r.raw, start + 4, end));
            return o("url", base + "/upload/" + seq + ".jpg");
        });
        on("POST kbdao-exam/api/v1/exam/question/feedback/add", r -> {
            if (r.s("content") == null || !questions.containsKey(r.i("questionId"))) throw new Fail("A0400", "请填写纠错内容");
            feedback.add(o("memberId", r.m.id, "memberName", r.s("memberName"), "questionId", r.i("questionId"), "content", r.s("content"), "createTime", now()));
            return null;
        });
        // Not declared in the app: delivery areas; no parentId gives the provinces, a province id its cities, a city id its counties.
        on("GET kbdao-system/api/v1/system/area/list", r -> {
            Map<String, String> names = new HashMap<>();
            for (JsonElement e : seed.getAsJsonArray("areas")) names.put(e.getAsJsonArray().get(0).getAsString(), e.getAsJsonArray().get(1).getAsString());
            String parent = r.s("parentId");
            JsonArray out = new JsonArray();
            if (parent != null && !parent.matches("\\d{6}")) return out;
            for (String c : names.keySet().stream().sorted().toArray(String[]::new)) {
                int level = c.endsWith("0000") ? 1 : c.endsWith("00") ? 2 : 3;
                if (parent == null ? level != 1 : level != (parent.endsWith("0000") ? 2 : 3) || !c.startsWith(parent.substring(0, level == 2 ? 2 : 4))) continue;
                String p = c.substring(0, 2) + "0000", city = level > 1 ? c.substring(0, 4) + "00" : "";
                out.add(o("id", c, "provinceid", p, "cityid", city, "countyid", level == 3 ? c : "", "townid", "", "villageid", "",
                        "provincename", names.get(p), "cityname", names.getOrDefault(city, ""), "countyname", level == 3 ? names.get(c) : "", "townname", "", "villagename", ""));
            }
            return out;
        });
        // ---- courses and plans
        on("GET kbdao-course/api/v1/home/course/home/top/list", r -> {
            JsonArray out = new JsonArray();
            for (JsonObject c : courses.values()) {
                JsonObject j = c.deepCopy();
                j.addProperty("courseId", String.valueOf(gi(c, "courseId")));
                j.addProperty("userPlanedFlag", !plan(r.m, gi(c, "courseId")).isEmpty());
                out.add(j);
            }
            return out;
        });
        on("POST kbdao-course/api/v1/user/planed/question/error/top", r -> {
            JsonArray out = new JsonArray();
            for (JsonObject c : courses.values()) {
                int cid = gi(c, "courseId"), done = 0, total = 0, err = 0;
                for (JsonObject k : ks(cid, 0)) if (r.m.plan.containsKey(gi(k, "knowledgeId"))) { int[] x = cnt(r.m, gi(k, "knowledgeId"), 0); total += x[0]; done += x[1]; }
                for (int e : r.m.wrong.keySet()) if (gi(questions.get(e - 10000), "courseId") == cid) err++;
                out.add(o("courseId", cid, "courseName", gs(c, "courseName"), "doneCount", done, "totalCount", total, "errorCount", err));
            }
            return out;
        });
        on("GET kbdao-course/api/v1/exam/planed/top/list/{typeId}", r -> {
            JsonArray out = new JsonArray();
            for (JsonObject c : courses.values()) {
                int cid = gi(c, "courseId"), done = 0, total = 0;
                if (r.p(0) == 4) for (JsonObject card : plannedCards(r.m, cid, 0)) { total++; if (r.m.cardState.containsKey(gi(card, "reviewId"))) done++; }
                else for (JsonObject k : ks(cid, 0)) if (r.m.plan.containsKey(gi(k, "knowledgeId"))) { int[] x = cnt(r.m, gi(k, "knowledgeId"), 0); total += x[0]; done += x[1]; }
                out.add(o("courseId", cid, "courseName", gs(c, "courseName"), "doneCount", done, "totalCount", total, "errorCount", 0));
            }
            return out;
        });
        on("GET kbdao-course/api/v1/home/course/pie/info/{courseId}", r -> {
            int cid = r.p(0), n = 0, rest = 0;
            double full = 0, earned = 0, today = 0, lost = 0;
            for (int[] it : plan(r.m, cid)) {
                if (it[1] == 3) continue;
                JsonObject k = know.get(it[2]);
                double[] s = score(r.m, k, null);
                n++; full += gd(k, "knowledgeScore"); earned += s[0]; lost += s[1]; today += s[2];
                rest += Math.max(0, gi(k, "videoDuration") - gi(r.m.video.get(it[2]), "learned"));
            }
            double pass = gd(courses.get(cid), "passScore");
            return o("courseId", String.valueOf(cid), "userTotalScore", r2(earned) + "分", "userTodayScoreCount", r2(today) + "分",
                    "scoreTips", earned >= pass ? "已达及格线" : "距及格还差" + r2(pass - earned) + "分", "userRestVideoDuration", (rest + 59) / 60 + "分钟",
                    "userSubScore", String.valueOf(r2(lost)), "userTodayLearnPlanCount", duePushes(r.m, cid).size() + "个",
                    "userPlanedKnowledgeTotal", n, "userPlanedKnowledgeScoreTotal", r2(full));
        });
        on("GET kbdao-course/api/v1/home/course/learning/{courseId}", r -> {
            int kid = learning(r.m, r.p(0)), n = 0;
            for (int[] it : plan(r.m, r.p(0))) { n++; if (it[2] == kid && it[1] != 3) break; }
            JsonObject k = know.get(kid);
            return k == null ? null : o("knowledgeId", String.valueOf(kid), "typeId", gi(k, "typeId"), "seqNo", r.m.plan.containsKey(kid) ? n : gi(k, "seqNo"), "knowledgeName", gs(k, "knowledgeName"));
        });
        on("DELETE kbdao-course/api/v1/home/course/planed/delete/{planId}", r -> r.m.plan.values().remove(r.p(0)) ? 1 : 0);
        on("GET kbdao-course/api/v1/knowledge/planed/list/{courseId}", r -> planByChapter(r.m, r.p(0), false));
        // The direct plan calls (HomeFragment, KnowledgeListActivity, KnowledgeTabFragment), reached through ServerAddress.
        on("GET|POST course/api/v1/home/course/knowledge/planed/list/{courseId}", r -> {
            int n = 0;
            double sc = 0;
            for (int[] it : plan(r.m, r.p(0))) if (it[1] != 3) { n++; sc += gd(know.get(it[2]), "knowledgeScore"); }
            return o("userPlanedKnowledgeTotal", n, "userPlanedKnowledgeScoreTotal", r2(sc), "knowledgeList", planByChapter(r.m, r.p(0), true));
        });
        H planCourse = r -> {
            int cid = r.i("courseId"), type = r.i("type", 1), from = r.i("curSeqNo", 1), sel = 0, unsel = 0, dur = 0;
            double sc = 0;
            Map<Integer, Integer> seqNo = new HashMap<>();
            for (int[] it : plan(r.m, cid)) seqNo.put(it[1] == 3 ? -it[3] : it[2], seqNo.size() + 1);
            JsonObject by = new JsonObject();
            JsonArray ids = new JsonArray(), cover = new JsonArray();
            for (JsonObject k : ks(cid, 0)) {
                int kid = gi(k, "knowledgeId");
                boolean s = r.m.plan.containsKey(kid);
                if (s) { sel++; sc += gd(k, "knowledgeScore"); dur += gi(k, "videoDuration"); ids.add(String.valueOf(kid)); } else unsel++;
                if (gi(chapters.get(gi(k, "chapterId")), "seqNo") < from || type == 2 && s || type == 3 && !s) continue;
                JsonObject j = kv(r.m, k);
                if (s) j.addProperty("planId", r.m.plan.get(kid));
                j.addProperty("currentSeqNo", s ? seqNo.get(kid) : gi(k, "seqNo"));
                if (!by.has(gs(k, "chapterName"))) by.add(gs(k, "chapterName"), new JsonArray());
                by.getAsJsonArray(gs(k, "chapterName")).add(j);
            }
            for (JsonObject f : list(filters(cid))) {
                boolean all = true;
                for (JsonElement e : f.getAsJsonArray("knowledgeIds")) all &= r.m.plan.containsKey(e.getAsInt());
                if (all) cover.add(gs(f, "id"));
            }
            return o("unSelectedKnowledgeTotal", unsel, "selectedKnowledgeTotal", sel, "selectedKnowledgeScoreTotal", r2(sc),
                    "selectedKnowledgeVideoDurationTotal", dur, "knowledgeList", by, "selectedKnowledgeIds", ids, "coverKnowledgeScoreIds", cover);
        };
        on("GET|POST study-course/api/v1/plan/course", planCourse);
        on("GET|POST course-service/api/v1/plan/course", planCourse);
        on("POST course-service/api/v1/plan/course/add", r -> {
            for (JsonObject b : list(r.a)) {
                JsonObject k = know.get(gi(b, "knowledgeId"));
                if (k == null) continue;
                r.m.plan.putIfAbsent(gi(k, "knowledgeId"), ++seq);
                if (gi(k, "typeId") == 2) r.m.plan.putIfAbsent(-gi(k, "chapterId"), ++seq);
            }
            return null;
        });
        on("GET kbdao-course/api/v1/plan/course/filters/{courseId}", r -> o("scoreList", filters(r.p(0)), "unit", "分"));
        on("GET kbdao-course/api/v1/plan/course/quick/filter/result", r -> {
            int n = 0, dur = 0;
            double sc = 0;
            for (int kid : r.ids("selectedKnowledgeIds")) {
                JsonObject k = know.get(kid);
                if (k == null) continue;
                n++; sc += gd(k, "knowledgeScore"); dur += gi(k, "videoDuration");
            }
            return o("tips", "已选" + n + "个考点，共" + r2(sc) + "分，考点视频约" + (dur + 59) / 60 + "分钟");
        });
        on("POST kbdao-course/api/v1/plan/course/pre/remind/add", r -> {
            Set<Integer> all = new HashSet<>(), fresh = new LinkedHashSet<>();
            for (int kid : r.m.plan.keySet()) if (kid > 0) all.add(kid);
            for (JsonObject b : list(r.a)) if (know.containsKey(gi(b, "knowledgeId")) && all.add(gi(b, "knowledgeId"))) fresh.add(gi(b, "knowledgeId"));
            int qc = 0, ec = 0, dur = 0;
            double sc = 0;
            for (int kid : fresh) { qc += qs(kid, 2).size(); ec += qs(kid, 3).size(); dur += gi(know.get(kid), "videoDuration"); }
            for (int kid : all) sc += gd(know.get(kid), "knowledgeScore");
            return o("totalQuestionCount", qc, "totalExamCount", ec, "totalPlanedKnowledge", all.size(), "newPlanKnowledgeDuration", dur,
                    "totalPlanedKnowledgeScore", r2(sc), "newAddPlanedKnowledgeCount", fresh.size());
        });
        on("GET kbdao-course/api/v2/report/course/top/{courseId}", r -> {
            double lost = 0, supplied = 0;
            for (int[] it : plan(r.m, r.p(0))) if (it[1] != 3) { double[] s = score(r.m, know.get(it[2]), null); lost += s[1]; supplied += s[3]; }
            return o("userToSupplementedScore", r2(lost), "userTodaySupplyScore", r2(supplied));
        });
        on("POST kbdao-course/api/v2/report/course/knowledge/page", r -> {
            List<JsonObject> l = new ArrayList<>();
            int n = 0;
            for (int[] it : plan(r.m, r.i("courseId"))) {
                n++;
                if (it[1] == 3) continue;
                JsonObject j = kv(r.m, know.get(it[2]));
                if (gd(j, "toBeSupplyScore") <= 0) continue;
                j.addProperty("seqNo", n);
                j.addProperty("planId", it[0]);
                l.add(j);
            }
            return page(l, r, 1);
        });
        // ---- knowledge and video
        on("GET kbdao-course/api/v1/knowledge/whyLearn/{knowledgeId}/{seqNo}", r -> {
            JsonObject j = kv(r.m, k(r.p(0)));
            j.addProperty("knowledgeId", String.valueOf(r.p(0)));
            return j;
        });
        on("GET kbdao-course/api/v1/knowledge/whatLearn/{knowledgeId}", r -> {
            JsonObject j = kv(r.m, k(r.p(0)));
            j.addProperty("currentSeqNo", r.m.plan.containsKey(r.p(0)) ? planSeq(r.m, r.p(0)) : gi(j, "seqNo"));
            return j;
        });
        on("GET kbdao-course/api/v1/knowledge/howMemory/{knowledgeId}", r -> {
            JsonObject k = k(r.p(0));
            List<JsonObject> c = cardsOf(r.p(0));
            if (c.isEmpty()) throw new Fail("A0400", "该考点暂无记忆卡");
            return o("knowledgeId", r.p(0), "title", gs(c.get(0), "title"), "memoryContent", gs(c.get(0), "reviewContent"), "memoryAnswer", gs(c.get(0), "reviewAnswer"),
                    "courseId", gi(k, "courseId"), "chapterId", gi(k, "chapterId"), "courseName", gs(c.get(0), "courseName"), "knowledgeName", gs(k, "knowledgeName"),
                    "memoryId", gi(c.get(0), "reviewId"));
        });
        on("GET kbdao-course/api/v1/knowledge/howExam/{knowledgeId}", r -> kv(r.m, k(r.p(0))));
        on("GET kbdao-course/api/v1/knowledge/{knowledgeId}/user/video/progress", r -> kv(r.m, k(r.p(0))));
        on("GET kbdao-course/api/v1/knowledge/video/comment/info/{knowledgeId}", r -> {
            Map<Integer, Double> rt = ratings.getOrDefault(k(r.p(0)).get("knowledgeId").getAsInt(), Collections.emptyMap());
            double avg = rt.values().stream().mapToDouble(Double::doubleValue).average().orElse(0);
            return o("videoChance", String.valueOf(Math.round(avg * 10) / 10.0), "videoScoreEvaluateFlag", rt.containsKey(r.m.id));
        });
        on("POST kbdao-course/api/v1/knowledge/video/play", r -> {
            int kid = r.i("knowledgeId");
            JsonObject k = k(kid), v = r.m.video.computeIfAbsent(kid, x -> new JsonObject());
            // Played periods "s-e,s-e" (milliseconds, as the player keeps them) are merged, and their union is the time learned.
            List<double[]> ps = new ArrayList<>();
            for (String p : (gs(v, "period") + "," + String.valueOf(r.s("userPlayVideoPeriod"))).split(",")) {
                String[] se = p.split("-");
                if (se.length == 2 && se[0].trim().matches("[\\d.]+") && se[1].trim().matches("[\\d.]+")) ps.add(new double[]{Double.parseDouble(se[0]), Double.parseDouble(se[1])});
            }
            ps.sort(Comparator.comparingDouble(p -> p[0]));
            StringJoiner out = new StringJoiner(",");
            double learned = 0;
            for (int i = 0; i < ps.size(); ) {
                double s = ps.get(i)[0], e = ps.get(i)[1];
                for (i++; i < ps.size() && ps.get(i)[0] <= e; i++) e = Math.max(e, ps.get(i)[1]);
                if (e > s) { out.add((long) s + "-" + (long) e); learned += (e - s) / 1000; }
            }
            v.addProperty("period", out.toString());
            v.addProperty("learned", (int) Math.min(learned, gi(k, "videoDuration")));
            v.addProperty("pos", r.i("userCurrentPosSeconds"));
            v.addProperty("at", System.currentTimeMillis() * 1000 + ++seq % 1000);
            if (!"1".equals(gs(k, "isFree")) && vip(r.m) == 0) r.m.freeUsed.add(kid);
            if (r.i("userPlayEndFlag") == 1 && !v.has("ended")) { v.addProperty("ended", 1); schedule(r.m, kid, 1, 7, 14); }
            return null;
        });
        on("POST kbdao-course/api/v1/knowledge/user/video/score/add", r -> {
            JsonObject v = r.m.video.computeIfAbsent(k(r.i("knowledgeId")).get("knowledgeId").getAsInt(), x -> o("at", 0));
            if (!v.has("earned")) { v.addProperty("earned", 1); v.addProperty("day", today()); v.addProperty("supply", r.i("supplyFlag")); }
            return null;
        });
        on("POST kbdao-course/api/v1/knowledge/evaluate/video", r -> {
            double s = r.d("videoScore");
            if (s < 1 || s > 5) throw new Fail("A0400", "评分须在1到5之间");
            ratings.computeIfAbsent(k(r.i("knowledgeId")).get("knowledgeId").getAsInt(), x -> new HashMap<>()).put(r.m.id, s);
            return true;
        });
        on("POST kbdao-course/api/v1/knowledge/evaluate/text", r -> {
            r.m.video.computeIfAbsent(k(r.i("knowledgeId")).get("knowledgeId").getAsInt(), x -> o("at", 0)).addProperty("understand", r.i("understandFlag"));
            return true;
        });
        on("POST kbdao-course/api/v1/user/planed/lecture/chapter/pages", r -> {
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject x : list(seed.getAsJsonArray("lectures"))) {
                JsonObject ch = chapters.get(gi(x, "chapterId"));
                if (r.i("courseId") != 0 && gi(ch, "courseId") != r.i("courseId") || r.i("chapterId") != 0 && gi(x, "chapterId") != r.i("chapterId")) continue;
                l.add(o("chapterId", gi(x, "chapterId"), "chapterName", gs(ch, "chapterName"), "courseId", gi(ch, "courseId"),
                        "courseName", gs(courses.get(gi(ch, "courseId")), "courseName"), "lectureName", gs(x, "lectureName"), "lectureSize", "1KB",
                        "lectureUrl", base + "/static/lecture/" + gi(x, "chapterId") + ".pdf"));
            }
            return page(l, r, 1);
        });
        // ---- chapter questions, wrong book, favourites
        on("POST kbdao-course/api/v1/exam/planed/chapter/pages/", r -> {
            int cid = r.i("courseId"), t = r.i("typeId", 2);
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject ch : chaptersOf(cid)) {
                int chid = gi(ch, "chapterId"), est = 0;
                int[] c = new int[3];
                JsonArray ids = new JsonArray();
                for (JsonObject k : ks(cid, chid)) {
                    int kid = gi(k, "knowledgeId");
                    if (!r.m.plan.containsKey(kid)) continue;
                    ids.add(String.valueOf(kid));
                    if (t == 4) for (JsonObject card : cardsOf(kid)) {
                        JsonObject st = r.m.cardState.get(gi(card, "reviewId"));
                        c[0]++;
                        if (st != null) { c[1]++; if (gs(st, "state").equals("master")) c[2]++; }
                    }
                    else {
                        int[] x = cnt(r.m, kid, t);
                        for (int i = 0; i < 3; i++) c[i] += x[i];
                        for (JsonObject q : qs(kid, t)) est += gi(q, "estimateTime");
                    }
                }
                if (c[0] > 0) l.add(o("chapterId", chid, "chapterName", gs(ch, "chapterName"), "courseId", cid, "doneCount", c[1], "totalCount", c[0],
                        "correctCount", c[2], "memoryCardShowCount", c[1], "estimateExamTime", est, "count", ids.size(), "planedKnowledgeIds", ids));
            }
            return page(l, r, 1);
        });
        on("POST kbdao-exam/api/v1/exam/chapter/question/pages", r ->
                qpage(r.m, chapterQs(r.i("courseId"), r.i("chapterId"), r.i("questionCategory"), kidsOf(r, "planedKnowledgeIds")), r));
        on("POST kbdao-exam/api/v1/exam/chapter/question/error/pages", r -> {
            List<JsonObject> l = chapterQs(r.i("courseId"), r.i("chapterId"), 0, r.ids("planedKnowledgeIds"));
            l.removeIf(q -> !r.m.wrong.containsKey(ecq(q)));
            return qpage(r.m, l, r);
        });
        on("POST kbdao-exam/api/v1/exam/knowledge/question/pages", r ->
                qpage(r.m, chapterQs(r.i("courseId"), 0, r.i("questionCategory", 2), kidsOf(r, "planedKnowledgeIds")), r));
        on("POST kbdao-course/api/v2/report/course/knowledge/questions", r ->
                qpage(r.m, chapterQs(r.i("courseId"), 0, r.i("questionCategory", 2), kidsOf(r, "planKnowledgeIds")), r));
        on("POST kbdao-exam/api/exam-user-question-favorite/v1/exam/question/page", r -> {
            List<JsonObject> l = chapterQs(0, r.i("chapterId"), 0, Collections.emptySet());
            l.removeIf(q -> !r.m.examFav.contains(ecq(q)));
            return qpage(r.m, l, r);
        });
        on("POST kbdao-exam/api/exam-user-question-favorite/v1/exam/page", r -> {
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject ch : chaptersOf(r.i("courseId"))) {
                int n = 0;
                for (int e : r.m.examFav) if (gi(questions.get(e - 10000), "chapterId") == gi(ch, "chapterId")) n++;
                if (n > 0) l.add(o("chapterId", gi(ch, "chapterId"), "chapterName", gs(ch, "chapterName"), "courseId", gi(ch, "courseId"), "count", n));
            }
            return page(l, r, 1);
        });
        on("POST kbdao-exam/api/exam-user-question-favorite/v1/op", r -> {
            int e = r.i("examChapterQuestionId");
            if (!questions.containsKey(e - 10000)) throw new Fail("A0400", "题目不存在");
            return r.i("opType") == 1 ? r.m.examFav.add(e) || true : r.m.examFav.remove(e) || true;
        });
        on("POST kbdao-exam/api/v1/exam/chapter/question/answer/batch", r -> {
            JsonElement list = r.b.get("userQuestionAnswers");
            if (list != null && list.isJsonArray()) for (JsonObject a : list(list.getAsJsonArray())) {
                JsonObject q = questions.get(gi(a, "examChapterQuestionId") - 10000);
                if (q == null) continue;
                double s = gi(a, "rightFlag") == 1 && gi(a, "guessRightFlag") != 1 ? gd(q, "score") : 0; // a guessed answer (蒙对) scores 0
                r.m.answers.put(ecq(q), o("userAnswer", gs(a, "userAnswer"), "rightFlag", gi(a, "rightFlag"), "nosureFlag", gi(a, "nosureFlag"),
                        "guessRightFlag", gi(a, "guessRightFlag"), "userScore", s, "userFinallyScore", s, "supplyFlag", gi(a, "supplyFlag"),
                        "doTime", gi(a, "doTime"), "day", today()));
            }
            return null;
        });
        on("POST kbdao-exam/api/v1/exam/chapter/question/answer/batch/clear", r -> {
            for (JsonObject q : chapterQs(r.i("courseId"), 0, r.i("questionCategory"), r.ids("planKnowledgeIds"))) r.m.answers.remove(ecq(q));
            return null;
        });
        on("GET kbdao-exam/api/v1/exam/chapter/question/error/add", r -> {
            int e = r.i("examChapterQuestionId");
            if (!questions.containsKey(e - 10000)) throw new Fail("A0400", "题目不存在");
            if (!r.m.wrong.containsKey(e)) r.m.wrong.put(e, ++seq);
            return null;
        });
        on("POST kbdao-exam/api/v1/exam/chapter/question/error/delete/{errorId}", r -> {
            if (!r.m.wrong.values().remove(r.p(0))) throw new Fail("A0400", "错题不存在");
            return null;
        });
        on("POST kbdao-course/api/v1/user/planed/chapter/error/pages", r -> {
            JsonArray out = new JsonArray();
            for (JsonObject ch : chaptersOf(r.i("courseId"))) {
                JsonArray ids = new JsonArray();
                int n = 0;
                for (int e : r.m.wrong.keySet()) {
                    JsonObject q = questions.get(e - 10000);
                    if (gi(q, "chapterId") != gi(ch, "chapterId")) continue;
                    n++;
                    if (!ids.contains(new com.google.gson.JsonPrimitive(gs(q, "knowledgeId")))) ids.add(gs(q, "knowledgeId"));
                }
                if (n > 0) out.add(o("chapterId", gi(ch, "chapterId"), "chapterName", gs(ch, "chapterName"), "courseId", gi(ch, "courseId"),
                        "errorCount", n, "planedKnowledgeIds", ids));
            }
            return out;
        });
        on("GET kbdao-course/api/v1/exam/planed/home/question/count/{courseId}", r -> {
            JsonArray out = new JsonArray();
            for (int t = 2; t <= 3; t++) {
                int[] c = new int[3];
                for (JsonObject k : ks(r.p(0), 0)) if (r.m.plan.containsKey(gi(k, "knowledgeId"))) { int[] x = cnt(r.m, gi(k, "knowledgeId"), t); c[0] += x[0]; c[1] += x[1]; }
                out.add(o("typeId", t, "doneCount", c[1], "totalCount", c[0]));
            }
            return out;
        });
        // ---- papers
        on("POST kbdao-paper/api/paper/v1/page", r -> {
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject p : papers.values()) if (gi(p, "courseId") == r.i("courseId") && (r.i("typeId") == 0 || gi(p, "typeId") == r.i("typeId"))) l.add(pv(r.m, p));
            return page(l, r, 1);
        });
        on("POST kbdao-paper/api/paper/v1/test/stats/{courseId}", r -> {
            JsonArray out = new JsonArray();
            for (JsonObject t : list(seed.getAsJsonArray("statsTypes"))) {
                int n = 0;
                for (JsonObject p : papers.values()) if (gi(p, "courseId") == r.p(0) && gi(p, "typeId") == gi(t, "paperType")) n++;
                out.add(o("testStatsTypeId", gi(t, "testStatsTypeId"), "testStatsTypeName", gs(t, "testStatsTypeName"), "testStatsCount", n));
            }
            return out;
        });
        on("POST kbdao-paper/api/paper-question-group/v1/list", r -> {
            JsonObject p = paper(r.i("paperId")), j = pv(r.m, p);
            j.addProperty("serverTimestamp", System.currentTimeMillis());
            j.add("groups", groups(r.m, p, null, null));
            return j;
        });
        on("POST kbdao-paper/api/paper-question-group/v1/question/list", r -> {
            JsonObject p = paper(r.i("paperId")); // with the last attempt's answers, which the paper analysis shows
            for (JsonObject g : list(groups(r.m, p, r.m.attempts.get(gi(p, "paperId")), null))) if (gi(g, "groupId") == r.i("groupId")) return g.getAsJsonArray("questions");
            throw new Fail("A0400", "题组不存在");
        });
        on("POST kbdao-paper/api/paper-user-answer/v1/submit", r -> {
            JsonObject p = paper(r.i("paperId")), prev = r.m.attempts.get(r.i("paperId"));
            if (prev != null && r.s("uniqueId") != null && r.s("uniqueId").equals(gs(prev, "uniqueId"))) return true;
            Map<Integer, Set<Character>> given = new HashMap<>();
            JsonElement infos = r.b.get("answerInfos");
            if (infos != null && infos.isJsonArray()) for (JsonObject a : list(infos.getAsJsonArray()))
                given.put(gi(a, "questionId"), letters(a.has("answers") && a.get("answers").isJsonArray() ? a.getAsJsonArray("answers").toString() : ""));
            JsonObject res = new JsonObject();
            int[] n = new int[4];
            double total = 0;
            Set<Integer> wrong = r.m.paperWrong.computeIfAbsent(gi(p, "paperId"), x -> new LinkedHashSet<>());
            for (JsonObject g : list(p.getAsJsonArray("groups")))
                for (JsonElement e : g.getAsJsonArray("questionIds")) {
                    Set<Character> chosen = given.getOrDefault(e.getAsInt(), Collections.emptySet());
                    double[] j = judge(questions.get(e.getAsInt()), g, chosen);
                    StringJoiner ans = new StringJoiner(",");
                    for (char c : chosen) ans.add(String.valueOf(c));
                    res.add(e.getAsString(), o("flag", (int) j[0], "score", j[1], "answer", ans.toString()));
                    n[(int) j[0]]++;
                    total += j[1];
                    if (j[0] == 0 || j[0] == 2) wrong.add(e.getAsInt());
                }
            r.m.attempts.put(gi(p, "paperId"), o("uniqueId", r.s("uniqueId"), "submitTime", now(), "doTime", r.i("doTime"), "submitType", r.i("submitType"),
                    "score", r2(total), "res", res, "n", n));
            return true;
        });
        on("POST kbdao-paper/api/paper-user-answer/v1/report", r -> {
            JsonObject p = paper(r.i("paperId")), a = r.m.attempts.get(r.i("paperId"));
            if (a == null) throw new Fail("A0400", "还没有交卷记录");
            JsonArray n = a.getAsJsonArray("n");
            JsonObject j = pv(r.m, p);
            j.add("info", o("allRightNum", n.get(1), "partRightNum", n.get(2), "errorNum", n.get(0), "nodoNum", n.get(3),
                    "totalNum", n.get(0).getAsInt() + n.get(1).getAsInt() + n.get(2).getAsInt() + n.get(3).getAsInt(), "doTime", gi(a, "doTime"), "score", gd(a, "score")));
            j.add("groups", groups(r.m, p, a, null));
            return j;
        });
        on("POST kbdao-paper/api/paper-user-answer/v1/question/error/list", r -> {
            JsonObject p = paper(r.i("paperId")), a = r.m.attempts.get(r.i("paperId"));
            if (a == null) throw new Fail("A0400", "还没有交卷记录");
            return flat(groups(r.m, p, a, (qid, res) -> res == null || gi(res, "flag") != 1));
        });
        on("POST kbdao-paper/api/paper-user-answer-error/v1/paper/page", r -> {
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject p : papers.values()) {
                Set<Integer> w = r.m.paperWrong.getOrDefault(gi(p, "paperId"), Collections.emptySet());
                if (gi(p, "courseId") != r.i("courseId") || w.isEmpty()) continue;
                JsonObject j = pv(r.m, p);
                j.addProperty("count", String.valueOf(w.size()));
                l.add(j);
            }
            return page(l, r, 1);
        });
        on("POST kbdao-paper/api/paper-user-answer-error/v1/paper/question/page", r -> {
            JsonObject p = paper(r.i("paperId"));
            Set<Integer> w = r.m.paperWrong.getOrDefault(gi(p, "paperId"), Collections.emptySet());
            return page(flat(groups(r.m, p, r.m.attempts.get(gi(p, "paperId")), (qid, res) -> w.contains(qid))), r, 1);
        });
        on("POST kbdao-paper/api/paper-user-answer-error/v1/del", r -> {
            boolean removed = false;
            for (Set<Integer> w : r.m.paperWrong.values()) removed |= w.remove(r.i("questionId"));
            return removed;
        });
        on("POST kbdao-paper/api/paper-user-question-favorite/v1/paper/page", r -> {
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject p : papers.values()) {
                if (gi(p, "courseId") != r.i("courseId")) continue;
                int n = flat(groups(r.m, p, null, (qid, res) -> r.m.paperFav.contains(qid))).size();
                if (n == 0) continue;
                JsonObject j = pv(r.m, p);
                j.addProperty("count", String.valueOf(n));
                l.add(j);
            }
            return page(l, r, 1);
        });
        on("POST kbdao-paper/api/paper-user-question-favorite/v1/paper/question/page", r ->
                page(flat(groups(r.m, paper(r.i("paperId")), null, (qid, res) -> r.m.paperFav.contains(qid))), r, 1));
        on("POST kbdao-paper/api/paper-user-question-favorite/v1/op", r -> {
            if (!questions.containsKey(r.i("questionId"))) throw new Fail("A0400", "题目不存在");
            return r.i("opType") == 1 ? r.m.paperFav.add(r.i("questionId")) || true : r.m.paperFav.remove(r.i("questionId")) || true;
        });
        // ---- flash cards, fuzzy book, daily review
        on("GET kbdao-course/api/v1/exam/planed/home/memorycard/count/{courseId}", r -> {
            int total = 0, done = 0, master = 0, fuzzy = 0;
            for (JsonObject c : plannedCards(r.m, r.p(0), 0)) {
                JsonObject st = r.m.cardState.get(gi(c, "reviewId"));
                total++;
                if (st != null) { done++; if (gs(st, "state").equals("master")) master++; }
            }
            for (int rid : r.m.fuzzy.values()) if (r.p(0) == 0 || gi(cards.get(rid), "courseId") == r.p(0)) fuzzy++;
            return o("typeId", 4, "totalCount", total, "doneCount", done, "masterCount", master, "fuzzyCount", fuzzy);
        });
        on("POST kbdao-course/api/v1/exam/planed/chapter/memorycard/pages/", r -> {
            List<JsonObject> l = new ArrayList<>(), later = new ArrayList<>();
            for (JsonObject c : plannedCards(r.m, r.i("courseId"), r.i("chapterId"))) (r.m.cardState.containsKey(gi(c, "reviewId")) ? l : later).add(cv(c));
            l.addAll(later);
            return page(l, r, 1);
        });
        on("POST kbdao-course/api/v1/exam/planed/chapter/memorycard/dorecord/", r -> {
            mark(r.m, r.s("masterReviewedStr"), "master", 0);
            mark(r.m, r.s("fuzzyReviewedStr"), "fuzzy", 0);
            return null;
        });
        on("GET kbdao-course/api/v1/fuzzy/review/exam/pages", r -> {
            List<JsonObject> l = new ArrayList<>();
            for (Map.Entry<Integer, Integer> e : r.m.fuzzy.entrySet()) {
                JsonObject c = cards.get(e.getValue());
                if (r.i("courseId") != 0 && gi(c, "courseId") != r.i("courseId")) continue;
                JsonObject j = cv(c);
                j.addProperty("fuzzyId", e.getKey());
                l.add(j);
            }
            return page(l, r, 1);
        });
        on("POST kbdao-course/api/v1/fuzzy/review/add", r -> {
            for (int rid : r.ids("reviewIds"))
                if (cards.containsKey(rid) && !r.m.fuzzy.containsValue(rid)) { r.m.fuzzy.put(++seq, rid); mark(r.m, String.valueOf(rid), "fuzzy", 0); r.m.pushes.add(new int[]{++seq, rid, today() + 1, 0}); }
            return null;
        });
        on("DELETE kbdao-course/api/v1/fuzzy/review/exam/delete/{reviewId}", r -> {
            int id = r.p(0);
            Integer rid = r.m.fuzzy.remove(id);
            if (rid == null && r.m.fuzzy.values().remove(id)) rid = id;
            if (rid == null) throw new Fail("A0400", "模糊本中没有这张卡");
            mark(r.m, String.valueOf(rid), "master", 0);
            return String.valueOf(rid); // the app reads a non-empty result (getUserRank)
        });
        on("POST kbdao-course/api/v1/home/course/push/review/v2/pages", r -> {
            List<JsonObject> l = new ArrayList<>();
            for (int[] p : duePushes(r.m, r.i("courseId"))) {
                JsonObject j = cv(cards.get(p[1]));
                j.addProperty("pushId", p[0]);
                l.add(j);
            }
            return page(l, r, 1);
        });
        on("POST kbdao-course/api/v1/home/course/push/memorycard/dorecord", r -> {
            Set<Integer> ids = r.ids("pushIds"), done = new HashSet<>();
            for (int[] p : r.m.pushes) if (ids.contains(p[0])) { p[3] = 1; done.add(p[1]); }
            for (int[] p : r.m.pushes) if (p[3] == 0 && p[2] <= today() && done.contains(p[1])) p[3] = 1; // the same card due earlier
            mark(r.m, r.s("masterReviewedStr"), "master", 0);
            mark(r.m, r.s("fuzzyReviewedStr"), "fuzzy", 0);
            return duePushes(r.m, r.i("courseId")).size();
        });
        on("GET kbdao-course/api/v2/report/course/knowledge/review/{courseId}/{knowledgeId}", r -> {
            List<JsonObject> c = cardsOf(k(r.p(1)).get("knowledgeId").getAsInt());
            if (c.isEmpty()) throw new Fail("A0400", "该考点暂无记忆卡");
            return cv(c.get(0));
        });
        on("POST kbdao-course/api/v2/report/course/knowledge/memory/commit", r -> {
            mark(r.m, r.s("masterReviewedId"), "master", 1);
            mark(r.m, r.s("fuzzyReviewedId"), "fuzzy", 1);
            return null;
        });
        // ---- notes and knowledge favourites
        on("POST kbdao-ums/api/v1/members/note/publish", r -> publish(r, "exam"));
        on("GET kbdao-ums/api/v1/members/note/praise/{noteId}", r -> praise(r, "exam"));
        on("POST kbdao-ums/api/v1/members/note/pages", r -> notePage(r, "exam"));
        on("DELETE kbdao-ums/api/v1/members/note/delete/{noteIds}", r -> deleteNotes(r, "exam"));
        on("POST kbdao-ums/api/v1/members/paper/note/publish", r -> publish(r, "paper"));
        on("GET kbdao-ums/api/v1/members/paper/note/praise/{noteId}", r -> praise(r, "paper"));
        on("POST kbdao-ums/api/v1/members/paper/note/pages", r -> notePage(r, "paper"));
        on("DELETE kbdao-ums/api/v1/members/paper/note/delete/{noteIds}", r -> deleteNotes(r, "paper"));
        on("POST kbdao-ums/api/v1/members/collect/knowledge/collectOrNoCollect", r -> {
            JsonObject k = k(r.i("knowledgeId"));
            if (r.m.collects.remove(gi(k, "knowledgeId")) != null) return new Msg("取消收藏成功");
            r.m.collects.put(gi(k, "knowledgeId"), o("id", ++seq, "courseId", gi(k, "courseId"), "chapterId", gi(k, "chapterId"), "memberId", r.m.id,
                    "nickName", r.m.name, "knowledgeId", gi(k, "knowledgeId"), "knowledgeName", gs(k, "knowledgeName"), "deleted", 0, "createTime", now(), "updateTime", now()));
            return new Msg("收藏成功");
        });
        on("POST kbdao-ums/api/v1/members/collect/knowledge/list", r -> {
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject c : r.m.collects.values()) if (r.i("courseId") == 0 || gi(c, "courseId") == r.i("courseId")) l.add(0, c);
            return page(l, r, 1);
        });
        // ---- orders. Not declared in the app: create (body productType, payType, userName, phone, address), list, last.
        // An order stays unpaid ("0") unless a test marks it paid (Server.markPaid).
        on("POST kbdao-oms/api/v1/order/create", r -> {
            String type = r.s("productType"), pay = r.s("payType");
            JsonObject prod = type == null ? null : seed.getAsJsonObject("products").getAsJsonObject(type), ids = seed.getAsJsonObject("pay");
            if (prod == null || !"1".equals(pay) && !"2".equals(pay)) throw new Fail("A0400", "请选择套餐和支付方式");
            if (type.equals("4") && (r.s("userName") == null || r.s("phone") == null || r.s("address") == null)) throw new Fail("A0400", "请填写收货人、电话和地址");
            String no = LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyyMMddHHmmss")) + (++seq), nonce = UUID.randomUUID().toString().replace("-", "").substring(0, 16);
            String ts = String.valueOf(System.currentTimeMillis() / 1000);
            JsonObject od = o("id", seq, "uid", r.m.id, "orderNo", no, "productCode", "P" + type, "productName", gs(prod, "productName"), "productType", type,
                    "price", gd(prod, "price"), "payType", pay, "orderStatus", "0", "createTime", now(), "userName", r.s("userName"), "phone", r.s("phone"), "address", r.s("address"));
            if (pay.equals("2")) {
                // This sign is an MD5 of the sorted fields alone, whereas WeChat Pay's APP signing
                // appends the merchant's API key to this string before hashing.
                String sign = md5("appid=" + gs(ids, "appid") + "&noncestr=" + nonce + "&package=Sign=WXPay&partnerid=" + gs(ids, "partnerid") + "&prepayid=wx" + no + "&timestamp=" + ts);
                for (String[] kv : new String[][]{{"appid", gs(ids, "appid")}, {"partnerid", gs(ids, "partnerid")}, {"prepayid", "wx" + no}, {"package", "Sign=WXPay"},
                        {"noncestr", nonce}, {"timestamp", ts}, {"sign", sign}}) od.addProperty(kv[0], kv[1]);
            } else {
                String biz = "app_id=" + gs(ids, "alipayAppId") + "&biz_content=" + java.net.URLEncoder.encode(G.toJson(o("out_trade_no", no, "total_amount", gd(prod, "price"),
                        "subject", gs(prod, "productName"))), "UTF-8") + "&method=alipay.trade.app.pay&timestamp=" + ts + "&version=1.0";
                // Alipay's app payment string is signed with the merchant's RSA key, names its
                // sign_type and gives timestamp as "yyyy-MM-dd HH:mm:ss"; here the sign is an MD5
                // of the string and the timestamp is in epoch seconds.
                od.addProperty("alipay_sdk", biz + "&sign=" + md5(biz));
            }
            r.m.orders.add(0, od);
            return od;
        });
        on("GET kbdao-oms/api/v1/order/list", r -> r.m.orders);
        on("GET kbdao-oms/api/v1/order/last", r -> r.m.orders.isEmpty() ? null : r.m.orders.get(0));
        // After the pay SDK's success: the latest order as this server's record stands (never paid on the client's word).
        on("POST kbdao-oms/api/v1/order/paid", r -> r.m.orders.isEmpty() ? null : r.m.orders.get(0));
        // ---- the chat server's question history (RuoYi envelope {code:200, rows, total}), newest first
        on("POST system/user/issue/record/list", r -> {
            Member m = r.s("uid") != null && r.s("uid").matches("\\d+") ? members.get(Integer.parseInt(r.s("uid"))) : null;
            List<JsonObject> l = m == null ? new ArrayList<>() : m.issues;
            int n = Math.max(1, r.i("pageNum")), size = r.i("pageSize", 10);
            return new Raw(o("code", 200, "msg", "查询成功", "rows", l.subList(Math.min(l.size(), (n - 1) * size), Math.min(l.size(), n * size)), "total", l.size()));
        });
    }

    int planSeq(Member m, int kid) {
        int n = 0;
        for (int[] it : plan(m, gi(know.get(kid), "courseId"))) { n++; if (it[1] != 3 && it[2] == kid) return n; }
        return 0;
    }
}
