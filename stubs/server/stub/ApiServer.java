// Stand-in for the app's own HTTP API server (not reachable here): answers the endpoints of ApiUrls from data.json, JDK only.
package stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public class ApiServer {
    private static final String[] ARTICLE = {"id", "title", "excerpt", "detailUrl", "image", "type", "tag", "updateTime", "hits"};
    private static final String[] LESSON = {"content", "author", "lessonItemCount", "sessions"};
    private static final Object NOT_FOUND = new Object();

    private final HttpServer http;
    private final Map<String, Object> data;
    private final Map<String, User> users = new LinkedHashMap<>();
    private final Map<String, Object[]> tokens = new HashMap<>(); // token -> {User, Long expire}
    private final Map<String, Map<String, Object>> orders = new HashMap<>();
    private final List<Object> records = new ArrayList<>();
    private int seq = 1000;
    private String msg;

    private static class User {
        final Map<String, Object> model = new LinkedHashMap<>();
        String password;
        final Set<String> done = new HashSet<>(), collected = new HashSet<>(), follows = new HashSet<>();
        final List<Object> records = new ArrayList<>(), resourceOrders = new ArrayList<>();
    }

    private static class Refused extends RuntimeException {
        Refused(String message) { super(message); }
    }

    public static void main(String[] args) {
        ApiServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080, args.length > 1 ? args[1] : null);
        System.out.println("ApiServer on http://127.0.0.1:" + server.port());
    }

    /** Starts on 127.0.0.1:port (0 = a free port) with the content of dataPath (null = stubs/server/stub/data.json). */
    public static ApiServer start(int port, String dataPath) {
        try {
            ApiServer server = new ApiServer(port, dataPath == null ? "stubs/server/stub/data.json" : dataPath);
            server.http.start();
            return server;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public int port() { return http.getAddress().getPort(); }

    public void stop() { http.stop(0); }

    /** Sets a key of the app config object (/app/config), e.g. config("review", true). */
    @SuppressWarnings("unchecked")
    public synchronized void config(String key, Object value) { ((Map<String, Object>) data.get("config")).put(key, value); }

    @SuppressWarnings("unchecked")
    private ApiServer(int port, String dataPath) throws IOException {
        data = (Map<String, Object>) new Json(new String(Files.readAllBytes(Paths.get(dataPath)), StandardCharsets.UTF_8)).value();
        for (Map<String, Object> u : list("users")) {
            addUser((String) u.get("username"), (String) u.get("password"), (String) u.get("nickname"), num(u.get("coin")));
        }
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::handle);
    }

    private synchronized void handle(HttpExchange x) throws IOException {
        Map<String, String> p = new HashMap<>();
        form(p, x.getRequestURI().getRawQuery());
        form(p, new String(readAll(x.getRequestBody()), StandardCharsets.UTF_8));
        msg = "ok";
        int status = 200;
        Object answer;
        try {
            Object d = route(x.getRequestURI().getPath(), p);
            if (d == NOT_FOUND) {
                status = 404;
                answer = map("code", 0, "msg", "not found", "data", null);
            } else {
                answer = map("code", 1, "msg", msg, "data", d);
            }
        } catch (RuntimeException e) {
            answer = map("code", 0, "msg", e instanceof Refused ? e.getMessage() : "error: " + e, "data", null);
        }
        StringBuilder b = new StringBuilder();
        write(b, answer);
        byte[] out = b.toString().getBytes(StandardCharsets.UTF_8);
        x.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        x.sendResponseHeaders(status, out.length);
        x.getResponseBody().write(out);
        x.close();
    }

    private Object route(String path, Map<String, String> p) {
        switch (path) {
            case "/user/register": {
                String name = p.get("username"), password = p.get("password"), nickname = p.get("nickname");
                if (blank(name) || blank(password) || blank(nickname)) throw new Refused("请填写账号、密码和昵称");
                if (users.containsKey(name)) throw new Refused("账号已存在");
                addUser(name, password, nickname, 0);
                msg = "注册成功";
                return null;
            }
            case "/user/login":
            case "/user/login/password": {
                User u = users.get(p.containsKey("account") ? p.get("account") : String.valueOf(p.get("username")));
                if (u == null || !u.password.equals(p.get("password"))) throw new Refused("账号或密码错误");
                msg = "登录成功";
                return map("user", u.model, "userAuth", newToken(u), "thirdType", "5");
            }
            case "/user/exists":
                return map("exist", users.containsKey(String.valueOf(p.get("username"))) ? 1 : 0);
            case "/user/token/check":
                user(p);
                return null;
            case "/user/auth": {
                Object[] t = tokens.remove(String.valueOf(p.get("token")));
                if (t == null) throw new Refused("登录已失效，请重新登录");
                return newToken((User) t[0]);
            }
            case "/user/info":
                return user(p).model;
            case "/coin/recharge": {
                User u = user(p);
                Map<String, Object> type = find(list("rechargeTypes"), "id", p.get("action"));
                if (type == null) throw new Refused("没有这种充值方式");
                move(u, p.get("action"), "充值" + type.get("name"), num(type.get("coin")));
                msg = "充值成功";
                return null;
            }
            case "/coin/withdraw":
            case "/coin/action": {
                User u = user(p);
                Map<String, Object> item = find(list("coinChanges"), "id", p.get("action"));
                if (item == null) throw new Refused("没有这个兑换项");
                Map<String, Object> order = move(u, p.get("action"), "兑换" + item.get("title"), -num(item.get("coin")));
                msg = "兑换成功";
                return path.equals("/coin/action") ? order : null;
            }
            case "/coin/order": {
                Map<String, Object> order = orders.get(String.valueOf(p.get("id")));
                if (order == null) throw new Refused("订单不存在");
                return order;
            }
            case "/coin/recharge/types":
                return list("rechargeTypes");
            case "/coin/changes":
                return list("coinChanges");
            case "/coin/records": {
                User u = userOrNull(p);
                return u == null ? records : u.records;
            }
            case "/course/follow": {
                User u = user(p);
                if (blank(p.get("post_id"))) throw new Refused("缺少课程");
                u.follows.add(p.get("post_id"));
                msg = "关注成功";
                return null;
            }
            case "/resource/orders":
                return page(user(p).resourceOrders, p);
            case "/resource":
            case "/resource/detail": {
                User u = path.equals("/resource") ? null : user(p);
                Map<String, Object> r = find(list("resources"), "id", p.get("id"));
                if (r == null) throw new Refused("资源不存在");
                if (u == null) return pick(r, "id", "title", "image", "description", "coin");
                u.resourceOrders.add(0, map("id", "R" + ++seq, "resourceId", r.get("id"), "title", r.get("title"), "time", System.currentTimeMillis()));
                return r;
            }
            case "/share/app":
                msg = "share link of user " + p.get("uid");
                return null;
            case "/sliders": {
                List<Object> out = new ArrayList<>();
                for (Map<String, Object> s : list("sliders")) {
                    if (String.valueOf(s.get("place")).equals(p.get("place"))) out.add(pick(s, "id", "title", "image", "url"));
                }
                return out;
            }
            case "/task/complete": {
                User u = user(p);
                Map<String, Object> task = find(list("tasks"), "action", p.get("action"));
                if (task == null) throw new Refused("没有这个任务");
                if (!u.done.add(p.get("action"))) throw new Refused("任务已完成过");
                move(u, p.get("action"), (String) task.get("name"), num(task.get("coin")));
                msg = "任务完成，获得" + task.get("coin") + "金币";
                return null;
            }
            case "/task/list": {
                User u = userOrNull(p);
                List<Object> out = new ArrayList<>();
                for (Map<String, Object> t : list("tasks")) {
                    if (!String.valueOf(t.get("type")).equals(p.get("type"))) continue;
                    Map<String, Object> m = pick(t, "action", "name", "type", "coin");
                    m.put("done", u != null && u.done.contains(t.get("action")));
                    out.add(m);
                }
                return out;
            }
            case "/app/config":
                return data.get("config");
            case "/category/list": {
                List<Object> out = new ArrayList<>();
                for (Map<String, Object> c : list("categories")) {
                    if (String.valueOf(c.get("parentId")).equals(p.get("parent"))) out.add(c);
                }
                return out;
            }
            case "/article/list": {
                String category = String.valueOf(p.get("category")), type = p.get("type");
                List<Object> all = new ArrayList<>();
                for (Map<String, Object> a : list(category.equals("52") ? "lessons" : "articles")) {
                    if (!category.equals("52") && !category.equals(String.valueOf(a.get("category")))) continue;
                    if (type != null && !type.equals("-1") && !type.equals(String.valueOf(a.get("type")))) continue;
                    all.add(pick(a, ARTICLE));
                }
                return page(all, p);
            }
            case "/article": {
                Map<String, Object> a = find(list("articles"), "id", p.get("id"));
                if (a == null) a = find(list("lessons"), "id", p.get("id"));
                if (a == null) throw new Refused("文章不存在");
                Map<String, Object> out = pick(a, ARTICLE);
                out.put("content", a.get("content"));
                return out;
            }
            case "/lesson": {
                Map<String, Object> l = find(list("lessons"), "id", p.get("id"));
                if (l == null) throw new Refused("课程不存在");
                User u = userOrNull(p);
                Map<String, Object> out = pick(l, ARTICLE);
                out.putAll(pick(l, LESSON));
                out.put("collected", u != null && u.collected.contains(p.get("id")));
                List<Object> recommends = new ArrayList<>();
                for (Object id : (List<?>) l.get("recommends")) {
                    recommends.add(pick(find(list("lessons"), "id", String.valueOf(id)), ARTICLE));
                }
                out.put("recommends", recommends);
                return out;
            }
            case "/collection/add": {
                User u = user(p);
                if (find(list("lessons"), "id", p.get("id")) == null) throw new Refused("课程不存在");
                u.collected.add(p.get("id"));
                msg = "收藏成功";
                return null;
            }
            case "/collection/remove":
                user(p).collected.remove(p.get("id"));
                msg = "取消收藏成功";
                return null;
            default:
                return NOT_FOUND;
        }
    }

    private void addUser(String name, String password, String nickname, long coin) {
        User u = new User();
        u.password = password;
        u.model.putAll(map("id", users.size() + 1, "username", name, "nickname", nickname, "avatar", "", "coin", coin));
        users.put(name, u);
    }

    private Map<String, Object> newToken(User u) {
        String token = UUID.randomUUID().toString().replace("-", "");
        long expire = System.currentTimeMillis() + (data.containsKey("tokenLifetime") ? num(data.get("tokenLifetime")) : 7200000L);
        tokens.put(token, new Object[]{u, expire});
        return map("token", token, "expire", expire);
    }

    private User userOrNull(Map<String, String> p) {
        Object[] t = tokens.get(p.get("token"));
        return t == null || (Long) t[1] < System.currentTimeMillis() ? null : (User) t[0];
    }

    private User user(Map<String, String> p) {
        User u = userOrNull(p);
        if (u == null) throw new Refused("请先登录");
        return u;
    }

    /** Moves delta coins for u (too few → refused), making an order and a coin record with the order's id. */
    private Map<String, Object> move(User u, String action, String title, long delta) {
        long coin = num(u.model.get("coin")) + delta;
        if (coin < 0) throw new Refused("金币不足");
        u.model.put("coin", coin);
        String id = "O" + ++seq;
        Map<String, Object> order = map("id", id, "action", action, "coin", delta, "status", "success");
        orders.put(id, order);
        Map<String, Object> record = map("id", id, "title", title, "coin", delta, "time", System.currentTimeMillis());
        u.records.add(0, record);
        records.add(0, record);
        return order;
    }

    @SuppressWarnings("unchecked")
    private List<Map<String, Object>> list(String key) {
        return data.containsKey(key) ? (List<Map<String, Object>>) data.get(key) : new ArrayList<Map<String, Object>>();
    }

    /** The items of page "page" (from 1) of "size" items, 10 when not given. */
    private static List<Object> page(List<Object> all, Map<String, String> p) {
        int size = p.containsKey("size") ? Integer.parseInt(p.get("size")) : 10;
        int from = (Math.max(1, p.containsKey("page") ? Integer.parseInt(p.get("page")) : 1) - 1) * size;
        return new ArrayList<>(all.subList(Math.min(from, all.size()), Math.min(from + size, all.size())));
    }

    private static Map<String, Object> find(List<Map<String, Object>> items, String key, String value) {
        for (Map<String, Object> m : items) {
            if (String.valueOf(m.get(key)).equals(value)) return m;
        }
        return null;
    }

    private static Map<String, Object> pick(Map<String, Object> m, String... keys) {
        Map<String, Object> out = new LinkedHashMap<>();
        for (String k : keys) {
            if (m.containsKey(k)) out.put(k, m.get(k));
        }
        return out;
    }

    private static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    private static long num(Object o) { return o == null ? 0 : ((Number) o).longValue(); }

    private static boolean blank(String s) { return s == null || s.trim().isEmpty(); }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    private static void form(Map<String, String> p, String s) throws UnsupportedEncodingException {
        if (s == null || s.isEmpty()) return;
        for (String kv : s.split("&")) {
            int eq = kv.indexOf('=');
            p.put(URLDecoder.decode(eq < 0 ? kv : kv.substring(0, eq), "UTF-8"), eq < 0 ? "" : URLDecoder.decode(kv.substring(eq + 1), "UTF-8"));
        }
    }

    private static void write(StringBuilder b, Object v) {
        if (v instanceof Map) {
            String sep = "{";
            for (Map.Entry<?, ?> e : ((Map<?, ?>) v).entrySet()) {
                b.append(sep);
                write(b, String.valueOf(e.getKey()));
                b.append(':');
                write(b, e.getValue());
                sep = ",";
            }
            b.append(sep.equals("{") ? "{}" : "}");
        } else if (v instanceof Collection) {
            String sep = "[";
            for (Object o : (Collection<?>) v) {
                b.append(sep);
                write(b, o);
                sep = ",";
            }
            b.append(sep.equals("[") ? "[]" : "]");
        } else if (v instanceof String) {
            b.append('"');
            for (char c : ((String) v).toCharArray()) {
                if (c == '"' || c == '\\') b.append('\\').append(c);
                else if (c < 0x20) b.append(String.format("\\u%04x", (int) c));
                else b.append(c);
            }
            b.append('"');
        } else {
            b.append(v);
        }
    }

    /** Minimal JSON reader: objects → LinkedHashMap, arrays → ArrayList, strings, Long/Double, booleans, null. */
    private static class Json {
        private final String s;
        private int i;

        Json(String s) { this.s = s; }

        Object value() {
            ws();
            char c = s.charAt(i);
            if (c == '{') {
                Map<String, Object> m = new LinkedHashMap<>();
                i++;
                ws();
                if (s.charAt(i) == '}') { i++; return m; }
                do {
                    ws();
                    String k = string();
                    ws();
                    i++; // ':'
                    m.put(k, value());
                    ws();
                } while (s.charAt(i++) == ',');
                return m;
            }
            if (c == '[') {
                List<Object> l = new ArrayList<>();
                i++;
                ws();
                if (s.charAt(i) == ']') { i++; return l; }
                do {
                    l.add(value());
                    ws();
                } while (s.charAt(i++) == ',');
                return l;
            }
            if (c == '"') return string();
            for (String w : new String[]{"true", "false", "null"}) {
                if (s.startsWith(w, i)) { i += w.length(); return w.equals("null") ? null : Boolean.valueOf(w); }
            }
            int start = i;
            while (i < s.length() && "+-.eE0123456789".indexOf(s.charAt(i)) >= 0) i++;
            String n = s.substring(start, i);
            return n.matches("-?\\d+") ? (Object) Long.valueOf(n) : Double.valueOf(n);
        }

        private String string() {
            StringBuilder b = new StringBuilder();
            i++;
            for (char c; (c = s.charAt(i++)) != '"'; ) {
                if (c == '\\') {
                    c = s.charAt(i++);
                    if (c == 'u') { c = (char) Integer.parseInt(s.substring(i, i + 4), 16); i += 4; }
                    else if ("bfnrt".indexOf(c) >= 0) c = "\b\f\n\r\t".charAt("bfnrt".indexOf(c));
                }
                b.append(c);
            }
            return b.toString();
        }

        private void ws() {
            while (i < s.length() && Character.isWhitespace(s.charAt(i))) i++;
        }
    }
}
