// Stand-in for the maker's real-name server, which can't be had: a JDK HttpServer on 127.0.0.1
// that keeps each player's state (unverified until a name and an id are submitted, the age from the
// id's birth date, the play time it is sent, the month's allowed payments) and answers by it, with
// the settings and tips the client reads. Actions are POST /<action> with form fields; answers are
// {"code":1,"msg":"","data":{...}}. Try it by hand with `main [port]` (default 8686).
package com.lanvelor.realname.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.time.LocalDate;
import java.time.Period;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class RealNameServer implements HttpHandler {

    private static final int[] WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    private static final int TRIAL_DAYS = 15;

    /** What login_init answers; a try or a test may change them. */
    public final Map<String, Object> settings = new LinkedHashMap<>();

    private final Map<String, Player> players = new HashMap<>();
    private final HttpServer server;

    private static class Player {
        String name;
        String id;
        final Map<Long, Integer> playByDay = new HashMap<>();
        long payMonth;
        int paid;
    }

    public RealNameServer(int port) throws IOException {
        settings.put("status", 1);          // real-name at login: 0 off, 1 may wait, 2 forced
        settings.put("payMode", 1);         // real-name at pay, the same way
        settings.put("antiAddiction", 1);   // anti-addiction on
        settings.put("kind", 0);
        settings.put("payLimitType", 0);    // 1: "later" refuses the payment
        settings.put("limitType", 1);
        settings.put("regardVisitor", 0);   // 1: an unverified player plays as a guest
        settings.put("defer", 1);
        settings.put("gameTime", 90);       // a minor's minutes a day
        settings.put("guestTime", 60);      // a guest's minutes in TRIAL_DAYS days
        settings.put("banTime", "22:00|8:00");
        Map<String, Object> award = new LinkedHashMap<>();
        award.put("flag", "0");
        award.put("tips", "实名认证奖励已发放到游戏邮箱");
        settings.put("award", award);
        Map<String, Object> tips = new LinkedHashMap<>();
        tips.put("1", "根据国家规定，未成年人每日22时至次日8时不能进行游戏，每日游戏时长不超过1.5小时。");
        tips.put("2", "您的游客体验时间已用完，完成实名认证后即可继续游戏。");
        tips.put("7", "根据国家规定，充值前需要完成实名认证。");
        tips.put("8", "游客模式下无法充值，请先完成实名认证。");
        tips.put("9", "根据国家规定，未满8周岁的用户无法充值。");
        tips.put("10", "根据国家规定，您单笔充值不能超过{charge_money}元。");
        tips.put("11", "根据国家规定，您本月还可充值{charge_money}元。");
        settings.put("tips", tips);
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this);
        server.start();
    }

    public static void main(String[] args) throws IOException {
        RealNameServer server = new RealNameServer(args.length > 0 ? Integer.parseInt(args[0]) : 8686);
        System.out.println("real-name server on http://127.0.0.1:" + server.getPort() + "/");
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        InputStream in = exchange.getRequestBody();
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) {
            body.write(buffer, 0, n);
        }
        Map<String, String> form = new HashMap<>();
        for (String pair : body.toString("UTF-8").split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        Map<String, Object> data;
        synchronized (this) {
            data = answer(exchange.getRequestURI().getPath().substring(1), form);
        }
        String json = data == null ? "{\"code\":0,\"msg\":\"unknown action\"}"
                : "{\"code\":1,\"msg\":\"\",\"data\":" + json(data) + "}";
        byte[] bytes = json.getBytes("UTF-8");
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
        OutputStream out = exchange.getResponseBody();
        out.write(bytes);
        out.close();
    }

    private Map<String, Object> answer(String action, Map<String, String> form) {
        Player player = players.computeIfAbsent(String.valueOf(form.get("uid")), k -> new Player());
        Map<String, Object> data = new LinkedHashMap<>();
        if (action.equals("login_init")) {
            data.putAll(settings);
        } else if (action.equals("authentication") || action.equals("authentication_examine")) {
            int age = age(player);
            data.put("state", player.id == null ? 4 : 5);
            data.put("age", age);
            data.put("antiAddiction", age < 18 && setting("antiAddiction") == 1 ? 1 : 0);
            data.put("payType", age < 18 ? 1 : 0);
            data.put("limitType", setting("limitType"));
            data.put("remain", remain(player));
        } else if (action.equals("submit_data")) {
            boolean valid = isValid(form.get("name"), form.get("idcard"));
            if (valid) {
                player.name = form.get("name");
                player.id = form.get("idcard").toUpperCase();
            }
            data.put("status", valid ? 7 : 8);
        } else if (action.equals("check_charge")) {
            charge(player, Integer.parseInt(form.get("amount")), data);
        } else if (action.equals("record_online_time")) {
            player.playByDay.merge(today(), Integer.parseInt(form.get("playTime")), Integer::sum);
            data.put("remain", remain(player));
        } else {
            return null;
        }
        data.put("time", System.currentTimeMillis() / 1000);
        return data;
    }

    /** Minors: the single and monthly limits by age; under 8 and unverified players pay nothing. */
    private void charge(Player player, int amount, Map<String, Object> data) {
        int age = age(player);
        int code = 1;
        int reason = 0;
        int left = amount;
        long month = LocalDate.now(ZoneOffset.ofHours(8)).withDayOfMonth(1).toEpochDay();
        if (player.payMonth != month) {
            player.payMonth = month;
            player.paid = 0;
        }
        if (age < 0) {
            code = 0;
            reason = -2;
        } else if (age < 8) {
            code = 0;
            reason = 3;
        } else if (age < 18) {
            int single = age < 16 ? 50 : 100;
            int monthly = age < 16 ? 200 : 400;
            if (amount > single) {
                code = 0;
                reason = 1;
                left = single;
            } else if (player.paid + amount > monthly) {
                code = 0;
                reason = 2;
                left = monthly - player.paid;
            } else {
                player.paid += amount;
            }
        }
        data.put("code", code);
        data.put("reason", reason);
        data.put("amount", left);
    }

    /** Seconds of play left: -1 unlimited; a minor's day, or an unverified player's trial. */
    private int remain(Player player) {
        int age = age(player);
        if (age >= 18 || setting("antiAddiction") != 1) {
            return -1;
        }
        int played = 0;
        for (Map.Entry<Long, Integer> day : player.playByDay.entrySet()) {
            long ago = today() - day.getKey();
            if (age < 0 ? ago < TRIAL_DAYS : ago == 0) {
                played += day.getValue();
            }
        }
        return Math.max(0, setting(age < 0 ? "guestTime" : "gameTime") * 60 - played);
    }

    private static int age(Player player) {
        if (player.id == null) {
            return -1;
        }
        LocalDate birth = LocalDate.parse(player.id.substring(6, 14), DateTimeFormatter.BASIC_ISO_DATE);
        return Period.between(birth, LocalDate.now(ZoneOffset.ofHours(8))).getYears();
    }

    private static boolean isValid(String name, String id) {
        if (name == null || name.isEmpty() || id == null || !id.matches("\\d{17}[\\dXx]")) {
            return false;
        }
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (id.charAt(i) - '0') * WEIGHTS[i];
        }
        try {
            return "10X98765432".charAt(sum % 11) == Character.toUpperCase(id.charAt(17))
                    && !LocalDate.parse(id.substring(6, 14), DateTimeFormatter.BASIC_ISO_DATE)
                    .isAfter(LocalDate.now(ZoneOffset.ofHours(8)));
        } catch (RuntimeException e) {
            return false;
        }
    }

    private static long today() {
        return LocalDate.now(ZoneOffset.ofHours(8)).toEpochDay();
    }

    private int setting(String key) {
        return ((Number) settings.get(key)).intValue();
    }

    private static String json(Object value) {
        if (value instanceof Map) {
            StringBuilder out = new StringBuilder("{");
            for (Map.Entry<?, ?> e : ((Map<?, ?>) value).entrySet()) {
                out.append(out.length() > 1 ? "," : "").append(json(String.valueOf(e.getKey())))
                        .append(':').append(json(e.getValue()));
            }
            return out.append('}').toString();
        }
        if (value instanceof String) {
            return "\"" + ((String) value).replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
        }
        return String.valueOf(value);
    }
}
