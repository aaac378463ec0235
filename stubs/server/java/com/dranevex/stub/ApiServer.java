package com.dranevex.stub;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Predicate;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

/**
 * A stand-in for the app's own server, which can't be had here: it serves the endpoints of
 * network/ApiService on loopback, in the envelope that HttpCallback unwraps, from the content of
 * stubs/server/data.json and what the app's requests change (follows, pushes, likes, collects,
 * logins, rewards), per user or, before a login, per device guid. It also takes the batches that
 * the event-tracking agent sends (POST /api/ct/{appid}) and keeps them, answers WeChat's sign-in
 * calls under /sns/ (the app's wx_api_url setting), and serves small pictures and pages for the
 * links of its content.
 * <p>
 * Start: ApiServer [port] [data file]; the app's API address is then http://127.0.0.1:port/api/.
 */
public class ApiServer {

    private final JsonObject data;
    private final HttpServer http;
    private final Map<Integer, JsonObject> topics = new HashMap<>();
    private final Map<Integer, JsonObject> articles = new HashMap<>();
    private final Random random = new Random();

    /** Follows, pushes, likes and collects: owner ("u:id" or "d:guid") to ids. */
    private final Map<String, Set<Integer>> follows = new ConcurrentHashMap<>();
    private final Map<String, Set<Integer>> pushes = new ConcurrentHashMap<>();
    private final Map<String, Set<Integer>> likes = new ConcurrentHashMap<>();
    private final Map<String, Set<Integer>> collects = new ConcurrentHashMap<>();
    private final Map<String, String> authCodes = new ConcurrentHashMap<>();
    private final Map<String, JsonObject> users = new ConcurrentHashMap<>();
    private final Map<String, String> sessions = new ConcurrentHashMap<>();
    private final Map<String, List<JsonObject>> claims = new ConcurrentHashMap<>();
    /** What the tracking agent sent, one payload a line, and the articles reported invalid. */
    public final List<String> events = new CopyOnWriteArrayList<>();
    public final Set<Integer> invalidated = Collections.synchronizedSet(new HashSet<Integer>());
    public final Map<String, String> pushRegistrations = new ConcurrentHashMap<>();

    public ApiServer(int port, String dataFile) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        String base = "http://127.0.0.1:" + http.getAddress().getPort();
        String text = new String(Files.readAllBytes(Paths.get(dataFile)), StandardCharsets.UTF_8);
        data = JsonParser.parseString(text.replace("{host}", base)).getAsJsonObject();
        for (JsonElement e : data.getAsJsonArray("topics")) {
            topics.put(e.getAsJsonObject().get("topic_id").getAsInt(), e.getAsJsonObject());
        }
        for (JsonElement e : data.getAsJsonArray("articles")) {
            articles.put(e.getAsJsonObject().get("article_id").getAsInt(), e.getAsJsonObject());
        }
        http.createContext("/api/", this::api);
        http.createContext("/api/ct/", this::tracker);
        http.createContext("/sns/", ex -> reply(ex, 200, "application/json; charset=utf-8", new Gson().toJson(
                wechat(ex.getRequestURI().getPath().substring("/sns/".length()), params(ex.getRequestURI().getRawQuery())))
                .getBytes(StandardCharsets.UTF_8)));
        http.createContext("/img/", ex -> reply(ex, 200, "image/png", png(ex.getRequestURI().getPath())));
        // Pages of the content's links; an expired original says so, as WeChat's do.
        http.createContext("/", ex -> reply(ex, 200, "text/html; charset=utf-8", ("<html><body><p>"
                + (ex.getRequestURI().getPath().contains("/expired/") ? "链接已过期" : ex.getRequestURI().getPath())
                + "</p></body></html>").getBytes(StandardCharsets.UTF_8)));
        http.start();
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        ApiServer server = new ApiServer(port, args.length > 1 ? args[1] : "stubs/server/data.json");
        System.out.println("API at " + server.apiUrl());
    }

    /** WeChat's sign-in API, for the app's wx_api_url setting. */
    public String wechatUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/sns/";
    }

    public String apiUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/api/";
    }

    public void stop() {
        http.stop(0);
    }

    /** The code that getAuthCode last sent to a phone (the server's log shows it too). */
    public String codeFor(String phone) {
        return authCodes.get(phone);
    }

    /** What a user id or device guid follows. */
    public Set<Integer> followsOf(String owner) {
        return set(follows, owner);
    }

    public Set<Integer> pushesOf(String owner) {
        return set(pushes, owner);
    }

    public Set<Integer> likesOf(String userId) {
        return set(likes, "u:" + userId);
    }

    public Set<Integer> collectsOf(String userId) {
        return set(collects, "u:" + userId);
    }

    // ---- requests ----

    private void tracker(HttpExchange ex) throws IOException {
        for (String line : new String(body(ex), StandardCharsets.UTF_8).split("\n")) {
            if (!line.isEmpty()) {
                events.add(line);
            }
        }
        reply(ex, 200, "text/plain", "ok".getBytes(StandardCharsets.UTF_8));
    }

    private void api(HttpExchange ex) throws IOException {
        Map<String, String> p = params(ex.getRequestURI().getRawQuery());
        if ("POST".equals(ex.getRequestMethod())) {
            p.putAll(params(new String(body(ex), StandardCharsets.UTF_8)));
        }
        String path = ex.getRequestURI().getPath().substring("/api/".length());
        JsonObject out = new JsonObject();
        try {
            String userId = p.getOrDefault("user_id", "-1");
            if (!"-1".equals(userId) && !userId.equals(sessions.get(p.getOrDefault("session_id", "")))) {
                fail(out, 10, "登录已失效，请重新登录");
            } else {
                out.addProperty("code", 0);
                out.addProperty("msg", "");
                out.add("data", handle(path, p, "-1".equals(userId) ? null : userId));
            }
        } catch (ApiError e) {
            fail(out, e.code, e.getMessage());
        }
        reply(ex, 200, "application/json; charset=utf-8", new Gson().toJson(out).getBytes(StandardCharsets.UTF_8));
    }

    private static class ApiError extends RuntimeException {
        final int code;

        ApiError(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    private static void fail(JsonObject out, int code, String msg) {
        out.addProperty("code", code);
        out.addProperty("msg", msg);
        out.add("data", null);
    }

    private JsonElement handle(String path, Map<String, String> p, String userId) {
        String owner = userId != null ? "u:" + userId : "d:" + p.getOrDefault("device_guid", "");
        int pageSize = num(p, "page_size", 20);
        int olderId = num(p, "older_id", -1);
        JsonObject o = new JsonObject();
        switch (path) {
            case "config":
                return data.get("config");
            case "update":
                return data.get("upgrade");
            case "operation/dialog":
                return data.get("operation_dialog");
            case "topic/showBottomBadge":
                o.addProperty("show_discover_badge", false);
                o.addProperty("refresh_tags", false);
                return o;
            case "topic/allTags":
            case "topic/initTagTopics":
                o.add("tags", tags(owner));
                return o;
            case "topic/initGroupTopics":
                o.add("groups", groups("init_groups", owner));
                return o;
            case "topic/groups":
                o.add("groups", groups("groups", owner));
                o.add("search", data.get("search"));
                return o;
            case "topic/myTrace": {
                List<Integer> ids = new ArrayList<>(set(follows, owner));
                ids.sort(Collections.reverseOrder());
                JsonArray list = new JsonArray();
                for (int id : ids) {
                    if ((olderId < 0 || id < olderId) && list.size() < pageSize) {
                        list.add(topic(id, owner));
                    }
                }
                o.add("topics", list);
                return o;
            }
            case "feed/myTrace":
                return traceFeed(p, owner, userId, pageSize, olderId);
            case "trace/topRecommend":
                return topRecommend(owner, userId);
            case "topic/hotRecommend": {
                List<Integer> ids = new ArrayList<>(topics.keySet());
                ids.removeAll(set(follows, owner));
                ids.sort((a, b) -> followers(b) + base(b) - followers(a) - base(a));
                JsonArray list = new JsonArray();
                for (int id : ids.subList(0, Math.min(6, ids.size()))) {
                    list.add(topic(id, owner));
                }
                o.add("topics", list);
                return o;
            }
            case "topic/guide": {
                JsonArray list = new JsonArray();
                for (JsonElement id : data.getAsJsonArray("guide")) {
                    JsonObject t = topic(id.getAsInt(), owner);
                    t.add("top_articles", articleList(a -> topicOf(a) == id.getAsInt(), -1, 3, userId));
                    list.add(t);
                }
                o.add("topics", list);
                return o;
            }
            case "feed/topic": {
                int topicId = num(p, "topic_id", 0);
                if (!topics.containsKey(topicId)) {
                    throw new ApiError(50, "专题不存在");
                }
                o.add("topic", topic(topicId, owner));
                o.add("sticky_articles", olderId < 0 ? sticky(data.getAsJsonObject("sticky").getAsJsonArray(String.valueOf(topicId)), userId) : new JsonArray());
                o.add("articles", articleList(a -> topicOf(a) == topicId, olderId, pageSize, userId));
                return o;
            }
            case "tag/detail":
                return tagDetail(num(p, "tag_id", 0), owner, userId, pageSize, olderId);
            case "article/detail": {
                int id = num(p, "article_id", 0);
                if (!articles.containsKey(id)) {
                    throw new ApiError(50, "文章不存在");
                }
                o.add("article", article(id, userId));
                o.add("topic", topic(topicOf(id), owner));
                return o;
            }
            case "article/myLike":
            case "article/myCollect": {
                Set<Integer> ids = set(path.endsWith("Like") ? likes : collects, requireLogin(userId));
                JsonArray list = articleList(ids::contains, olderId, pageSize, userId);
                o.add("articles", list);
                o.add("topics", topicsOf(list, owner));
                o.addProperty("current_page", 1);
                o.addProperty("total_page", 1 + ids.size() / pageSize);
                return o;
            }
            case "article/addLike":
            case "article/removeLike":
            case "article/addCollect":
            case "article/removeCollect": {
                int id = num(p, "article_id", 0);
                if (!articles.containsKey(id)) {
                    throw new ApiError(50, "文章不存在");
                }
                Set<Integer> s = set(path.contains("Like") ? likes : collects, requireLogin(userId));
                if (path.contains("add")) {
                    s.add(id);
                } else {
                    s.remove(id);
                }
                return null;
            }
            case "topic/add":
            case "topic/delete":
            case "topic/addPush":
            case "topic/removePush": {
                Set<Integer> s = set(path.contains("Push") ? pushes : follows, owner);
                for (String id : p.getOrDefault("topics", "").split(",")) {
                    if (id.trim().isEmpty()) {
                        continue;
                    }
                    int topicId = Integer.parseInt(id.trim());
                    if (!topics.containsKey(topicId)) {
                        throw new ApiError(50, "专题不存在");
                    }
                    if (path.contains("add")) {
                        s.add(topicId);
                    } else {
                        s.remove(topicId);
                    }
                }
                return null;
            }
            case "reward/status":
                o.add("rewards", data.get("rewards"));
                o.add("user_rewards", new Gson().toJsonTree(userId == null ? new ArrayList<>() : claims.getOrDefault(userId, new ArrayList<>())));
                return o;
            case "reward/enable": {
                int id = num(p, "reward_id", 0);
                boolean known = false;
                for (JsonElement r : data.getAsJsonArray("rewards")) {
                    known |= r.getAsJsonObject().get("reward_id").getAsInt() == id;
                }
                if (!known) {
                    throw new ApiError(90, "奖励不存在");
                }
                JsonObject claim = new JsonObject();
                claim.addProperty("reward_id", id);
                claim.addProperty("status", 1);
                claim.addProperty("created_at", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
                claims.computeIfAbsent(requireLogin(userId).substring(2), k -> new CopyOnWriteArrayList<>()).add(claim);
                return null;
            }
            case "user/getAuthCode": {
                String phone = p.getOrDefault("phone", "");
                if (!phone.matches("1\\d{10}")) {
                    throw new ApiError(30, "手机号格式不正确");
                }
                String code = String.format("%04d", random.nextInt(10000));
                authCodes.put(phone, code);
                System.out.println("auth code for " + phone + ": " + code);
                return null;
            }
            case "user/login":
                return login(p);
            case "user/logout":
                sessions.remove(p.getOrDefault("session_id", ""));
                return null;
            case "user/edit": {
                JsonObject user = users.get(requireLogin(userId).substring(2));
                String nickname = p.getOrDefault("nickname", "").trim();
                if (nickname.isEmpty()) {
                    throw new ApiError(60, "昵称不能为空");
                }
                user.addProperty("nickname", nickname);
                if (p.containsKey("image")) {
                    user.addProperty("image", p.get("image"));
                }
                return null;
            }
            case "user/mergeAnonymous": {
                String device = "d:" + p.getOrDefault("device_guid", "");
                String user = requireLogin(userId);
                set(follows, user).addAll(set(follows, device));
                set(pushes, user).addAll(set(pushes, device));
                follows.remove(device);
                pushes.remove(device);
                return null;
            }
            case "article/invalidate":
                invalidated.add(num(p, "article_id", 0));
                return null;
            case "topic/pushRegister":
                pushRegistrations.put(p.getOrDefault("channel_type", ""), p.getOrDefault("channel_id", ""));
                return null;
            case "article/popularIds": {
                o.add("article_ids", data.get("popular"));
                return o;
            }
            case "article/popular": {
                Set<Integer> ids = new LinkedHashSet<>();
                for (String id : p.getOrDefault("ids", "").split(",")) {
                    if (!id.trim().isEmpty()) {
                        ids.add(Integer.parseInt(id.trim()));
                    }
                }
                JsonArray list = new JsonArray();
                for (int id : ids) {
                    if (articles.containsKey(id)) {
                        list.add(article(id, userId));
                    }
                }
                o.add("articles", list);
                o.add("topics", topicsOf(list, owner));
                return o;
            }
            default:
                throw new ApiError(404, "no such endpoint: " + path);
        }
    }

    /** WeChat's own sign-in answers, bare: a code gives a token for the WeChat user it names. */
    private JsonObject wechat(String path, Map<String, String> p) {
        JsonObject o = new JsonObject();
        if (path.startsWith("oauth2")) {
            String code = p.getOrDefault("code", "");
            o.addProperty("openid", "wx" + Integer.toHexString(code.hashCode()));
            o.addProperty("access_token", UUID.randomUUID().toString());
            o.addProperty("expires_in", 7200);
        } else {
            o.addProperty("openid", p.get("openid"));
            o.addProperty("nickname", "微信用户");
            o.addProperty("headimgurl", "");
        }
        return o;
    }

    private static String requireLogin(String userId) {
        if (userId == null) {
            throw new ApiError(40, "请先登录");
        }
        return "u:" + userId;
    }

    private JsonElement login(Map<String, String> p) {
        int type = num(p, "type", 1);
        String key;
        if (type == 1) {
            String phone = p.getOrDefault("phone", "");
            String code = authCodes.get(phone);
            if (code == null || !code.equals(p.get("auth_code"))) {
                throw new ApiError(30, "验证码错误");
            }
            authCodes.remove(phone);
            key = "phone:" + phone;
        } else {
            if (p.getOrDefault("auth_id", "").isEmpty() || p.getOrDefault("auth_code", "").isEmpty()) {
                throw new ApiError(30, "授权失败");
            }
            key = type + ":" + p.get("auth_id");
        }
        JsonObject user = null;
        for (JsonObject u : users.values()) {
            if (key.equals(u.get("key").getAsString())) {
                user = u;
            }
        }
        if (user == null) {
            user = new JsonObject();
            String id = String.valueOf(1000 + users.size());
            user.addProperty("user_id", id);
            user.addProperty("key", key);
            user.addProperty("nickname", "用户" + id);
            user.addProperty("image", "");
            users.put(id, user);
        }
        String session = UUID.randomUUID().toString().replace("-", "");
        String userId = user.get("user_id").getAsString();
        sessions.put(session, userId);
        JsonObject userOut = user.deepCopy();
        userOut.remove("key");
        JsonObject o = new JsonObject();
        o.add("user", userOut);
        o.addProperty("session_id", session);
        o.addProperty("recommend_topic", 0);
        // Follows made on this device before the login can be kept.
        o.addProperty("need_merge", !set(follows, "d:" + p.getOrDefault("device_guid", "")).isEmpty());
        return o;
    }

    private JsonObject traceFeed(Map<String, String> p, String owner, String userId, int pageSize, int olderId) {
        Set<Integer> followed = set(follows, owner);
        Predicate<Integer> mine = a -> followed.contains(topicOf(a));
        JsonObject o = new JsonObject();
        JsonArray list;
        int newerId = num(p, "newer_id", -2);
        if (newerId >= 0) {
            int newer = 0;
            for (int id : articles.keySet()) {
                if (id > newerId && mine.test(id)) {
                    newer++;
                }
            }
            // More new articles than a page: the client reloads from the top.
            o.addProperty("update_num", newer > pageSize ? -1 : newer);
            list = num(p, "action_type", 0) == 1 ? new JsonArray()
                    : newer > pageSize ? articleList(mine, -1, pageSize, userId)
                    : articleList(a -> a > newerId && mine.test(a), -1, pageSize, userId);
        } else {
            list = articleList(mine, olderId, pageSize, userId);
            o.addProperty("update_num", list.size());
        }
        o.add("articles", list);
        o.add("topics", topicsOf(list, owner));
        return o;
    }

    private JsonObject topRecommend(String owner, String userId) {
        JsonObject o = new JsonObject();
        o.addProperty("refresh_tags", false);
        JsonArray tags = new JsonArray();
        for (JsonElement e : tags(owner)) {
            JsonObject t = e.getAsJsonObject();
            if (t.get("tag_id").getAsInt() != 0 && tags.size() < 4) {
                t.addProperty("type", 0);
                tags.add(t);
            }
        }
        o.add("tags", tags);
        o.add("banners", data.get("banners"));
        JsonObject daily = data.getAsJsonObject("daily_learn").deepCopy();
        daily.add("topic", topic(daily.remove("topic_id").getAsInt(), owner));
        daily.add("article", article(daily.remove("article_id").getAsInt(), userId));
        o.add("daily_learn", daily);
        o.add("me_mgm", data.get("me_mgm"));
        return o;
    }

    private JsonObject tagDetail(int tagId, String owner, String userId, int pageSize, int olderId) {
        for (JsonElement e : data.getAsJsonArray("tags")) {
            JsonObject tag = e.getAsJsonObject();
            if (tag.get("tag_id").getAsInt() != tagId) {
                continue;
            }
            Set<Integer> ids = new HashSet<>();
            JsonArray tagTopics = new JsonArray();
            for (JsonElement id : tag.getAsJsonArray("topics")) {
                ids.add(id.getAsInt());
                tagTopics.add(topic(id.getAsInt(), owner));
            }
            JsonObject o = new JsonObject();
            JsonArray chosen = new JsonArray();
            for (JsonElement id : tag.has("chosen_topics") ? tag.getAsJsonArray("chosen_topics") : new JsonArray()) {
                JsonObject t = topic(id.getAsInt(), owner);
                JsonArray latest = articleList(a -> topicOf(a) == id.getAsInt(), -1, 1, userId);
                t.add("latest_article", latest.size() > 0 ? latest.get(0) : null);
                t.add("bg_img_url", tag.get("bg_img_url"));
                chosen.add(t);
            }
            o.add("chosen_topics", chosen);
            o.add("chosen_articles", olderId < 0 ? sticky(tag.getAsJsonArray("sticky"), userId) : new JsonArray());
            o.add("tag_articles", articleList(a -> ids.contains(topicOf(a)), olderId, pageSize, userId));
            o.add("tag_topics", tagTopics);
            List<Integer> newest = new ArrayList<>(ids);
            newest.sort(Collections.reverseOrder());
            JsonArray newTopics = new JsonArray();
            for (int id : newest.subList(0, Math.min(3, newest.size()))) {
                newTopics.add(topic(id, owner));
            }
            o.add("new_topics", newTopics);
            return o;
        }
        throw new ApiError(50, "标签不存在");
    }

    private JsonArray tags(String owner) {
        JsonArray out = new JsonArray();
        for (JsonElement e : data.getAsJsonArray("tags")) {
            JsonObject tag = e.getAsJsonObject();
            JsonObject t = new JsonObject();
            t.add("tag_id", tag.get("tag_id"));
            t.add("title", tag.get("title"));
            t.add("description", tag.get("description"));
            t.add("bg_img_url", tag.get("bg_img_url"));
            JsonArray list = new JsonArray();
            for (JsonElement id : tag.getAsJsonArray("topics")) {
                list.add(topic(id.getAsInt(), owner));
            }
            t.add("topics", list);
            if (list.size() > 0) {
                JsonObject chosen = list.get(0).getAsJsonObject().deepCopy();
                int id = chosen.get("topic_id").getAsInt();
                chosen.add("top_articles", articleList(a -> topicOf(a) == id, -1, 3, null));
                t.add("chosen_topic", chosen);
            }
            out.add(t);
        }
        return out;
    }

    private JsonArray groups(String key, String owner) {
        JsonArray out = new JsonArray();
        for (JsonElement e : data.getAsJsonArray(key)) {
            JsonObject g = e.getAsJsonObject().deepCopy();
            JsonArray list = new JsonArray();
            for (JsonElement id : g.getAsJsonArray("topics")) {
                list.add(topic(id.getAsInt(), owner));
            }
            g.add("topics", list);
            out.add(g);
        }
        return out;
    }

    private JsonArray sticky(JsonArray entries, String userId) {
        JsonArray out = new JsonArray();
        for (JsonElement e : entries == null ? new JsonArray() : entries) {
            JsonObject s = new JsonObject();
            s.add("type", e.getAsJsonObject().get("type"));
            s.add("article", article(e.getAsJsonObject().get("article_id").getAsInt(), userId));
            out.add(s);
        }
        return out;
    }

    /** Newest first: the articles that match, older than olderId (-1 from the newest). */
    private JsonArray articleList(Predicate<Integer> match, int olderId, int pageSize, String userId) {
        List<Integer> ids = new ArrayList<>(articles.keySet());
        ids.sort(Collections.reverseOrder());
        JsonArray out = new JsonArray();
        for (int id : ids) {
            if ((olderId < 0 || id < olderId) && match.test(id) && out.size() < pageSize) {
                out.add(article(id, userId));
            }
        }
        return out;
    }

    private JsonArray topicsOf(JsonArray articleList, String owner) {
        Set<Integer> ids = new LinkedHashSet<>();
        for (JsonElement a : articleList) {
            ids.add(a.getAsJsonObject().get("topic_id").getAsInt());
        }
        JsonArray out = new JsonArray();
        for (int id : ids) {
            out.add(topic(id, owner));
        }
        return out;
    }

    private int topicOf(int articleId) {
        return articles.get(articleId).get("topic_id").getAsInt();
    }

    private int base(int topicId) {
        return topics.get(topicId).get("subscription_num").getAsInt();
    }

    private int followers(int topicId) {
        int n = 0;
        for (Set<Integer> s : follows.values()) {
            n += s.contains(topicId) ? 1 : 0;
        }
        return n;
    }

    private JsonObject topic(int id, String owner) {
        JsonObject t = topics.get(id).deepCopy();
        t.addProperty("subscription_num", base(id) + followers(id));
        t.addProperty("is_traced", set(follows, owner).contains(id) ? 1 : 0);
        t.addProperty("is_push", set(pushes, owner).contains(id) ? 1 : 0);
        return t;
    }

    private JsonObject article(int id, String userId) {
        JsonObject a = articles.get(id).deepCopy();
        int liked = 0;
        for (Set<Integer> s : likes.values()) {
            liked += s.contains(id) ? 1 : 0;
        }
        a.addProperty("like_num", a.get("like_num").getAsInt() + liked);
        a.addProperty("is_liked", userId != null && set(likes, "u:" + userId).contains(id) ? 1 : 0);
        a.addProperty("is_collect", userId != null && set(collects, "u:" + userId).contains(id) ? 1 : 0);
        a.add("topicTitle", topics.get(topicOf(id)).get("title"));
        return a;
    }

    private static Set<Integer> set(Map<String, Set<Integer>> map, String owner) {
        return map.computeIfAbsent(owner, k -> Collections.synchronizedSet(new LinkedHashSet<Integer>()));
    }

    // ---- plumbing ----

    private static int num(Map<String, String> p, String key, int def) {
        try {
            return p.containsKey(key) ? Integer.parseInt(p.get(key)) : def;
        } catch (NumberFormatException e) {
            return def;
        }
    }

    private static Map<String, String> params(String raw) throws IOException {
        Map<String, String> out = new HashMap<>();
        if (raw == null) {
            return out;
        }
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            out.put(k, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
        return out;
    }

    private static byte[] body(HttpExchange ex) throws IOException {
        InputStream in = ex.getRequestBody();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    private static void reply(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(bytes);
        }
    }

    /** A small picture of one light colour, the colour taken from its name, so that dark text on it reads. */
    private static byte[] png(String name) throws IOException {
        int w = 64, h = 48, rgb = 0xE0E0E0 | name.hashCode() & 0x1F1F1F;
        ByteArrayOutputStream raw = new ByteArrayOutputStream();
        for (int y = 0; y < h; y++) {
            raw.write(0);
            for (int x = 0; x < w; x++) {
                raw.write(rgb >> 16 & 0xFF);
                raw.write(rgb >> 8 & 0xFF);
                raw.write(rgb & 0xFF);
            }
        }
        Deflater deflater = new Deflater();
        deflater.setInput(raw.toByteArray());
        deflater.finish();
        ByteArrayOutputStream z = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        while (!deflater.finished()) {
            z.write(buf, 0, deflater.deflate(buf));
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        chunk(out, "IHDR", new byte[]{0, 0, 0, (byte) w, 0, 0, 0, (byte) h, 8, 2, 0, 0, 0});
        chunk(out, "IDAT", z.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] d) throws IOException {
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        out.write(new byte[]{(byte) (d.length >> 24), (byte) (d.length >> 16), (byte) (d.length >> 8), (byte) d.length});
        out.write(t);
        out.write(d);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(d);
        long c = crc.getValue();
        out.write(new byte[]{(byte) (c >> 24), (byte) (c >> 16), (byte) (c >> 8), (byte) c});
    }
}
