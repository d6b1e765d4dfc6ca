// Stand-in for the app's server (www.service.example), for tests and the start command only.
// It answers the app's own calls, keeps what it is told in memory, and takes no payment: the VIP
// lookup and the pay call answer unpaid unless a test calls markPaid(deviceId) on this object.
package com.seltarel.hushi.server;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public class StubServer {
    private final Gson gson = new Gson();
    // Course descriptions by id, from courses.json beside this class on the classpath.
    private final JsonObject courses = gson.fromJson(new InputStreamReader(
            StubServer.class.getResourceAsStream("courses.json"), StandardCharsets.UTF_8), JsonObject.class);
    private final Map<String, String> passwords = new HashMap<>();          // phone -> password
    private final Map<String, String> tokens = new HashMap<>();             // token -> phone
    private final Map<String, Map<String, String>> profiles = new HashMap<>(); // phone -> avatar, nickname, introduction
    private final List<String> feedbacks = new ArrayList<>();
    private final Set<String> paid = new HashSet<>();
    private HttpServer server;

    /** Starts on 127.0.0.1 (port 0 = a free one) and returns its address, e.g. http://127.0.0.1:40123. */
    public String start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /** Test only: the device counts as VIP from now on. */
    public synchronized void markPaid(String deviceId) {
        paid.add(deviceId);
    }

    /** Test only: the feedback texts received. */
    public synchronized List<String> feedbacks() {
        return new ArrayList<>(feedbacks);
    }

    private synchronized void handle(HttpExchange ex) throws IOException {
        String query = "GET".equals(ex.getRequestMethod()) ? ex.getRequestURI().getRawQuery()
                : new BufferedReader(new InputStreamReader(ex.getRequestBody(), StandardCharsets.UTF_8)).readLine();
        Map<String, String> p = params(query);
        String phone = tokens.get(ex.getRequestHeaders().getFirst("token"));
        switch (ex.getRequestURI().getPath()) {
            case "/api/login": {
                String known = passwords.get(p.get("phone"));
                if (known != null && !known.equals(p.get("password"))) {
                    answer(ex, 400, "手机号或密码错误", "");
                    return;
                }
                if (known == null) {
                    passwords.put(p.get("phone"), p.get("password"));
                    Map<String, String> user = new HashMap<>();
                    user.put("avatar", "");
                    user.put("nickname", p.get("phone"));
                    user.put("introduction", "");
                    profiles.put(p.get("phone"), user);
                }
                String token = UUID.randomUUID().toString();
                tokens.put(token, p.get("phone"));
                answer(ex, 200, "登录成功", token);
                return;
            }
            case "/api/user/info":
                if (phone == null) {
                    answer(ex, 401, "请先登录", "");
                } else {
                    Map<String, Object> data = new HashMap<>();
                    data.put("user_info", profiles.get(phone));
                    answer(ex, 200, "ok", data);
                }
                return;
            case "/api/user/edit":
                if (phone == null) {
                    answer(ex, 401, "请先登录", "");
                } else {
                    profiles.get(phone).put("nickname", p.getOrDefault("nickname", ""));
                    profiles.get(phone).put("introduction", p.getOrDefault("introduction", ""));
                    answer(ex, 200, "保存成功", "");
                }
                return;
            case "/api/feedback":
                feedbacks.add(p.getOrDefault("content", ""));
                answer(ex, 200, "ok", "");
                return;
            case "/api/play/detail": {
                JsonObject course = courses.getAsJsonObject(p.getOrDefault("id", ""));
                if (course == null) {
                    answer(ex, 404, "课程不存在", "");
                    return;
                }
                Map<String, String> data = new HashMap<>();
                data.put("name", course.get("name").getAsString());
                data.put("video_url", "http://" + ex.getRequestHeaders().getFirst("Host") + course.get("video").getAsString());
                answer(ex, 200, "ok", data);
                return;
            }
            case "/api/command":
                answer(ex, 200, "ok", "1"); // payments on
                return;
            case "/api/vip":
                answer(ex, 200, "ok", paid.contains(p.get("blue_id")) ? "1" : "");
                return;
            case "/api/pay":
                // Billing: no payment is ever taken here, so the answer is the device's state as it was.
                if (paid.contains(p.get("blue_id"))) {
                    answer(ex, 200, "ok", "1");
                } else {
                    answer(ex, 200, "支付未完成", "");
                }
                return;
            default:
                ex.sendResponseHeaders(404, -1);
                ex.close();
        }
    }

    private static Map<String, String> params(String query) throws IOException {
        Map<String, String> p = new HashMap<>();
        if (query == null || query.isEmpty()) return p;
        for (String pair : query.split("&")) {
            String[] kv = pair.split("=", 2);
            p.put(URLDecoder.decode(kv[0], "UTF-8"),
                    kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
        }
        return p;
    }

    private void answer(HttpExchange ex, int code, String msg, Object data) throws IOException {
        Map<String, Object> body = new HashMap<>();
        body.put("code", code);
        body.put("msg", msg);
        body.put("data", data);
        byte[] bytes = gson.toJson(body).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }
}
