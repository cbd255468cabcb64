/*
 * Stands in for the app's main API server (IE_EM_APPP/...), the lock server (SMP/lock/...) and the
 * SMS gateway, for the tests and the start: one HTTP server on 127.0.0.1, in memory, seeded from
 * stubs/server/seed.json. It does the work from the requests; it never answers paid for a recharge
 * order unless a test's own call marks the order paid. It also serves the banner image
 * (static/*.png, from stubs/server) and the update package's placeholder (stubs/server/download).
 */
package com.qualerel.stubs.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.YearMonth;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.TreeMap;
import java.util.UUID;

/**
 * The server stand-in. Start it with {@link #start()}, point the app at it with
 * {@link #applySettings()}, and stop it with {@link #stop()}. Money is in fen; dates are the
 * server's local time.
 */
public final class StandInServer {

    /** System property naming the seed file; the default is relative to the working directory. */
    public static final String SEED_PROPERTY = "qualerel.serverSeed";
    private static final String MAIN = "/IE_EM_APPP/";
    private static final String LOCK = "/SMP/lock/";
    private static final long CODE_MILLIS = 5 * 60 * 1000;
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    private static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("MM-dd");
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    private final HttpServer http;
    private final Path dir;
    private final Seed seed;
    private final LocalDate today = LocalDate.now();
    private final SecureRandom random = new SecureRandom();
    private final Map<String, Handler> open = new HashMap<>();
    private final Map<String, Handler> signedIn = new HashMap<>();
    private final Map<String, User> users = new LinkedHashMap<>();
    private final Map<String, User> tokens = new HashMap<>();
    private final Map<String, Meter> meters = new LinkedHashMap<>();
    private final Map<String, String[]> codes = new HashMap<>();
    private final Map<String, String> lastCodes = new HashMap<>();
    private final Map<String, Order> orders = new LinkedHashMap<>();
    private final List<Flow> flows = new ArrayList<>();
    private final List<Map<String, Object>> applies = new ArrayList<>();
    private final List<Map<String, Object>> operations = new ArrayList<>();
    private int seq;

    private StandInServer(int port) throws IOException {
        Path seedFile = Paths.get(System.getProperty(SEED_PROPERTY, "stubs/server/seed.json"));
        dir = seedFile.toAbsolutePath().getParent();
        seed = GSON.fromJson(Files.readString(seedFile, StandardCharsets.UTF_8), Seed.class);
        for (Meter m : seed.ammeters) {
            m.name = m.prefix + m.number;
            meters.put(m.number, m);
            meters.put(m.name, m); // the add dialog sends the prefix and the number
        }
        for (Meter m : seed.waters) {
            m.water = true;
            meters.put(m.number, m);
        }
        for (User u : seed.users) {
            u.passwordSet = true;
            for (Binding b : u.waters) {
                b.id = "UW" + ++seq;
            }
            users.put(u.phone, u);
        }
        routes();
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::exchange);
        http.start();
    }

    /** Starts the server on a free port of 127.0.0.1. */
    public static StandInServer start() throws IOException {
        return start(0);
    }

    /** Starts the server on the given port of 127.0.0.1 (0 picks a free one). */
    public static StandInServer start(int port) throws IOException {
        return new StandInServer(port);
    }

    public void stop() {
        http.stop(0);
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** The main API's base URL, http://127.0.0.1:port/IE_EM_APPP/. */
    public String baseUrl() {
        return root() + MAIN.substring(1);
    }

    /** The lock server's base URL, http://127.0.0.1:port/. */
    public String lockBaseUrl() {
        return root();
    }

    /** Where the WeChat order request would go; this server does not serve it. */
    public String wxffBaseUrl() {
        return root() + "wxff/";
    }

    /** Points the app at this server through the system properties it reads. */
    public void applySettings() {
        System.setProperty("qualerel.baseUrl", baseUrl());
        System.setProperty("qualerel.lockBaseUrl", lockBaseUrl());
        System.setProperty("qualerel.wxffBaseUrl", wxffBaseUrl());
    }

    // ---- test hooks: state only, never a canned answer ----

    /** The last SMS code sent to the phone, of any business type, or null. */
    public synchronized String lastSmsCode(String phone) {
        return lastCodes.get(phone);
    }

    /** The id of the newest recharge order of the phone, or null. */
    public synchronized String lastOrderId(String phone) {
        String id = null;
        for (Order o : orders.values()) {
            if (o.phone.equals(phone)) {
                id = o.id;
            }
        }
        return id;
    }

    /**
     * The payment of the order has come in: the first call credits the user's balance; later
     * calls change nothing. False for an unknown order.
     */
    public synchronized boolean markOrderPaid(String orderId) {
        Order o = orders.get(orderId);
        if (o == null) {
            return false;
        }
        if (!o.paid) {
            o.paid = true;
            User u = users.get(o.phone);
            u.balance += o.amount;
            flow(u, "0", "", o.amount);
        }
        return true;
    }

    /** The account balance of the phone in fen, or null for an unknown user. */
    public synchronized Integer balance(String phone) {
        User u = users.get(phone);
        return u == null ? null : u.balance;
    }

    /** The balance of an electricity or water meter (by its number) in fen, or null. */
    public synchronized Integer meterBalance(String number) {
        Meter m = meters.get(number);
        return m == null ? null : m.balance;
    }

    /** A copy of the user's record (password MD5s, details, head picture, bindings), or null. */
    public synchronized JsonObject user(String phone) {
        User u = users.get(phone);
        return u == null ? null : GSON.toJsonTree(u).getAsJsonObject();
    }

    /** Copies of the lock operations recorded by operateSave, oldest first. */
    public synchronized List<Map<String, Object>> operations() {
        List<Map<String, Object>> copy = new ArrayList<>();
        for (Map<String, Object> op : operations) {
            copy.add(new LinkedHashMap<>(op));
        }
        return copy;
    }

    /** Publishes a client version, as the release console would. */
    public synchronized void setClientVersion(String version) {
        seed.clientVersion.addProperty("clientVersion", version);
    }

    // ---- HTTP ----

    private String root() {
        return "http://127.0.0.1:" + port() + "/";
    }

    private void exchange(HttpExchange ex) throws IOException {
        try (ex) {
            String path = ex.getRequestURI().getPath();
            byte[] out;
            String type = "application/json;charset=UTF-8";
            try {
                Object answer = null;
                if (path.startsWith(MAIN) && "POST".equals(ex.getRequestMethod())) {
                    JsonObject req = body(ex);
                    answer = main(path.substring(MAIN.length()), ex.getRequestHeaders().getFirst("token"), req);
                } else if (path.startsWith(LOCK)) {
                    JsonObject req = body(ex);
                    String query = ex.getRequestURI().getRawQuery();
                    for (String pair : query == null ? new String[0] : query.split("&")) {
                        String[] kv = pair.split("=", 2);
                        req.addProperty(decode(kv[0]), kv.length > 1 ? decode(kv[1]) : "");
                    }
                    answer = lock(path.substring(LOCK.length()), req);
                } else if (path.matches("/static/[\\w-]+\\.png") && Files.isRegularFile(dir.resolve(path.substring(8)))) {
                    answer = Files.readAllBytes(dir.resolve(path.substring(8)));
                    type = "image/png";
                } else if (path.matches("/download/[\\w.-]+") && Files.isRegularFile(dir.resolve(path.substring(1)))) {
                    answer = Files.readAllBytes(dir.resolve(path.substring(1)));
                    type = "application/octet-stream";
                }
                if (answer == null) {
                    send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
                    return;
                }
                out = answer instanceof byte[] ? (byte[]) answer : GSON.toJson(answer).getBytes(StandardCharsets.UTF_8);
            } catch (RuntimeException e) {
                e.printStackTrace();
                send(ex, e instanceof BadRequest ? 400 : 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
                return;
            }
            send(ex, 200, type, out);
        }
    }

    private static void send(HttpExchange ex, int code, String type, byte[] out) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, out.length);
        ex.getResponseBody().write(out);
    }

    private static JsonObject body(HttpExchange ex) throws IOException {
        String text = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).trim();
        if (text.isEmpty()) {
            return new JsonObject();
        }
        try {
            return JsonParser.parseString(text).getAsJsonObject();
        } catch (RuntimeException e) {
            throw new BadRequest("not a JSON object: " + text);
        }
    }

    private static String decode(String s) {
        return URLDecoder.decode(s, StandardCharsets.UTF_8);
    }

    // ---- main API ----

    private interface Handler {
        Object handle(User user, String phone, JsonObject data);
    }

    private void routes() {
        open.put("userModule/sendSMS", (u, phone, d) -> sendSms(phone, str(d, "businessType")));
        open.put("userModule/checkVerifyCode", this::checkVerifyCode);
        open.put("userModule/login", this::login);
        open.put("userModule/resetPassword", this::resetPassword);
        open.put("userModule/getClientVersion", (u, phone, d) -> clientVersion());
        signedIn.put("userModule/noticeUserDeviceToken", (u, phone, d) -> {
            u.deviceToken = str(d, "tokenAlias");
            return ok(null);
        });
        signedIn.put("userModule/getUserInfo", (u, phone, d) -> ok(obj("address", u.address, "balance", String.valueOf(u.balance),
                "headPic", u.headPic, "isFlag", u.readMessages < seed.messages.size() ? "01" : "00",
                "isPayPass", u.payPassword == null ? "00" : "01", "userName", u.userName)));
        signedIn.put("userModule/updateUserInfo", this::updateUserInfo);
        signedIn.put("userModule/uploadUserInfo", this::uploadUserInfo);
        signedIn.put("userModule/updatePasswordByOld", this::updatePasswordByOld);
        signedIn.put("userModule/payPassword", this::payPassword);
        signedIn.put("userModule/payPasswordModify", this::payPasswordModify);
        signedIn.put("userModule/getSlideShow", (u, phone, d) -> slideShow());
        signedIn.put("userModule/rechargeOrder", this::rechargeOrder);
        signedIn.put("userModule/queryPayStatus", this::queryPayStatus);
        signedIn.put("userModule/buyElectricity", (u, phone, d) -> u.payPassword == null || !u.payPassword.equals(str(d, "tradePassword"))
                ? fail("支付密码错误") : buy(u, find(u.ammeters, str(d, "ammeterNumber"), false), num(d, "consAmount"), false));
        signedIn.put("userModule/buyWater", (u, phone, d) ->
                buy(u, find(u.waters, str(d, "waterId"), true), num(d, "consAmount"), true));
        signedIn.put("userModule/getAccountBills", this::accountBills);
        signedIn.put("messageModule/getMessageInfos", (u, phone, d) -> messages(u));
        signedIn.put("ammeterModule/getUserAmmeterInfo", (u, phone, d) -> ammeters(u));
        signedIn.put("ammeterModule/getMeterNamePrefixList", (u, phone, d) -> ok(obj("ammeterNameList", seed.ammeterPrefixes)));
        signedIn.put("ammeterModule/addUserAmmeter", (u, phone, d) -> bind(u, str(d, "ammeterNumber"), str(d, "ammeterDesc"), false));
        signedIn.put("ammeterModule/modifyUserAmmeter", this::modifyMeter);
        signedIn.put("ammeterModule/deleteUserAmmeter", (u, phone, d) -> unbind(u.ammeters, find(u.ammeters, str(d, "ammeterNumber"), false), "电表"));
        signedIn.put("ammeterModule/getammeterBills", (u, phone, d) -> meterBills(u, d, false));
        signedIn.put("ammeterModule/getAmmeterCondition", (u, phone, d) -> {
            List<Object> list = new ArrayList<>();
            for (Binding b : u.ammeters) {
                list.add(obj("ammeterName", meters.get(b.number).name));
            }
            return ok(obj("ammeterList", list));
        });
        signedIn.put("ammeterModule/getAmmeterStatData", (u, phone, d) -> stats(u, d, false));
        signedIn.put("waterModule/getUserWaterInfo", (u, phone, d) -> waters(u));
        signedIn.put("waterModule/getWaterNamePrefixList", (u, phone, d) -> ok(obj("ammeterNameList", seed.waterPrefixes)));
        signedIn.put("waterModule/addUserWater", (u, phone, d) -> bind(u, str(d, "waterNumber"), null, true));
        signedIn.put("waterModule/deleteUserWater", (u, phone, d) -> {
            String id = str(d, "userWaterId");
            return unbind(u.waters, u.waters.stream().filter(b -> b.id.equals(id)).findFirst().orElse(null), "水表");
        });
        signedIn.put("waterModule/getWaterBills", (u, phone, d) -> meterBills(u, d, true));
        signedIn.put("waterModule/getWaterCondition", (u, phone, d) -> {
            List<Object> list = new ArrayList<>();
            for (Binding b : u.waters) {
                list.add(meters.get(b.number).name);
            }
            return ok(list);
        });
        signedIn.put("waterModule/getWaterStatData", (u, phone, d) -> stats(u, d, true));
    }

    private synchronized Object main(String path, String token, JsonObject req) {
        String phone = str(req, "phone");
        JsonObject data = req.get("data") instanceof JsonObject ? req.getAsJsonObject("data") : new JsonObject();
        Handler h = open.get(path);
        if (h != null) {
            return h.handle(null, phone, data);
        }
        h = signedIn.get(path);
        if (h == null) {
            return null;
        }
        User u = token == null ? null : tokens.get(token);
        if (u == null) {
            return resp(4, "登录已失效，请重新登录", null);
        }
        return h.handle(u, phone, data);
    }

    private Object sendSms(String phone, String type) {
        if (phone == null || !phone.matches("^1[3-9]\\d{9}$")) {
            return fail("手机号码格式不正确");
        }
        if (!"00".equals(type) && !"01".equals(type)) {
            return fail("短信业务类型不正确");
        }
        if ("01".equals(type) && !users.containsKey(phone)) {
            return fail("该手机号尚未注册");
        }
        String code = String.format("%06d", random.nextInt(1000000));
        codes.put(phone + type, new String[]{code, String.valueOf(System.currentTimeMillis() + CODE_MILLIS)});
        lastCodes.put(phone, code);
        // An SMS gateway delivers the code as a text message to the phone. This one only prints
        // the message to standard output, and tests read the code back through lastSmsCode
        // instead.
        System.out.println("[SMS gateway] to " + phone + " (business " + type + "): 您的验证码为" + code + "，5分钟内有效。");
        return resp(0, "发送成功", null);
    }

    /** Checks the code last sent to the phone for the business type; null when it is good. */
    private String code(String phone, String type, String code, boolean use) {
        String[] sent = codes.get(phone + type);
        if (sent == null || !sent[0].equals(code)) {
            return "验证码错误";
        }
        if (Long.parseLong(sent[1]) < System.currentTimeMillis()) {
            codes.remove(phone + type);
            return "验证码已过期";
        }
        if (use) {
            codes.remove(phone + type);
        }
        return null;
    }

    private static String codeType(String modifyType) {
        return "1".equals(modifyType) || "01".equals(modifyType) ? "01" : "00";
    }

    private Object login(User none, String phone, JsonObject d) {
        String error = code(phone, "00", str(d, "verifyCode"), true);
        if (error != null) {
            return fail(error);
        }
        User u = users.computeIfAbsent(phone, p -> {
            User n = new User();
            n.phone = p;
            n.password = md5(p.substring(p.length() - 6));
            return n;
        });
        tokens.values().remove(u);
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, u);
        return ok(obj("isFirstPassWord", u.passwordSet ? "00" : "01", "token", token));
    }

    private Object checkVerifyCode(User none, String phone, JsonObject d) {
        User u = users.get(phone);
        if (u == null) {
            return fail("该手机号尚未注册");
        }
        String type = codeType(str(d, "modifyType"));
        String error = code(phone, type, str(d, "verifyCode"), false);
        if (error != null) {
            return fail(error);
        }
        if ("01".equals(type) && (u.idCard == null || !u.idCard.equalsIgnoreCase(str(d, "IDCard")))) {
            return fail("身份证号与账户登记的不一致");
        }
        return resp(0, "验证成功", null);
    }

    private Object resetPassword(User none, String phone, JsonObject d) {
        User u = users.get(phone);
        if (u == null) {
            return fail("该手机号尚未注册");
        }
        String password = str(d, "password");
        if (blank(password)) {
            return fail("密码不能为空");
        }
        String type = codeType(str(d, "modifyType"));
        String error = code(phone, type, str(d, "verifyCode"), true);
        if (error != null) {
            return fail(error);
        }
        if ("00".equals(type)) {
            u.password = password;
            u.passwordSet = true;
        } else {
            u.payPassword = password;
        }
        return resp(0, "设置成功", null);
    }

    private Object clientVersion() {
        JsonObject v = seed.clientVersion.deepCopy();
        String url = v.get("downloadURL").getAsString();
        v.addProperty("downloadURL", url.startsWith("http") ? url : root() + url);
        return ok(v);
    }

    private Object updateUserInfo(User u, String phone, JsonObject d) {
        String name = str(d, "userName");
        String address = str(d, "address");
        if (blank(name) || blank(address)) {
            return fail(blank(name) ? "姓名不能为空" : "地址不能为空");
        }
        u.userName = name.trim();
        u.address = address.trim();
        return resp(0, "修改成功", null);
    }

    private Object uploadUserInfo(User u, String phone, JsonObject d) {
        String pic = str(d, "headPic");
        try {
            if (blank(pic) || Base64.getDecoder().decode(pic).length == 0) {
                return fail("头像不能为空");
            }
        } catch (IllegalArgumentException e) {
            return fail("头像数据无效");
        }
        u.headPic = pic;
        return resp(0, "上传成功", null);
    }

    private Object updatePasswordByOld(User u, String phone, JsonObject d) {
        if (!Objects.equals(u.password, str(d, "passwordOld"))) {
            return fail("原密码错误");
        }
        if (blank(str(d, "password"))) {
            return fail("新密码不能为空");
        }
        u.password = str(d, "password");
        u.passwordSet = true;
        return resp(0, "修改成功", null);
    }

    private Object payPassword(User u, String phone, JsonObject d) {
        if (u.payPassword != null) {
            return fail("支付密码已设置");
        }
        if (blank(str(d, "tradePassword"))) {
            return fail("支付密码不能为空");
        }
        u.payPassword = str(d, "tradePassword");
        return resp(0, "设置成功", null);
    }

    /** modifyType 0 only checks the old pay password; 1 also sets the new one. */
    private Object payPasswordModify(User u, String phone, JsonObject d) {
        if (u.payPassword == null) {
            return fail("尚未设置支付密码");
        }
        if (!u.payPassword.equals(str(d, "oldPayPwd"))) {
            return fail("原支付密码错误");
        }
        if (num(d, "modifyType") == 1) {
            if (blank(str(d, "newPayPwd"))) {
                return fail("新支付密码不能为空");
            }
            u.payPassword = str(d, "newPayPwd");
        }
        return resp(0, "验证成功", null);
    }

    private Object slideShow() {
        List<Object> list = new ArrayList<>();
        for (Map<String, Object> b : seed.banners) {
            list.add(obj("pic", root() + b.get("pic"), "resouce", 0, "seq", ((Number) b.get("seq")).intValue()));
        }
        return ok(obj("list", list));
    }

    /** Status 8 comes from here: an account is recharged only once its name and address are known. */
    private Object rechargeOrder(User u, String phone, JsonObject d) {
        if (blank(u.userName) || blank(u.address)) {
            return resp(8, "请先完善用户信息", null);
        }
        int amount = num(d, "amount");
        String channel = str(d, "channelId");
        if (amount <= 0) {
            return fail("充值金额不正确");
        }
        if (!"0".equals(channel) && !"3".equals(channel)) {
            return fail("不支持的支付方式");
        }
        Order o = new Order();
        o.id = "R" + LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyyMMddHHmmss")) + ++seq;
        o.phone = u.phone;
        o.amount = amount;
        orders.put(o.id, o);
        String price = String.format("%d.%02d", amount / 100, amount % 100);
        String signature = md5(o.id + price + seed.merchantCode);
        Object info = "3".equals(channel)
                ? obj("token", md5(o.id), "merchantCode", seed.merchantCode, "signature", signature)
                : obj("requestType", "PAY", "requestId", o.id, "merchantCode", seed.merchantCode, "totalPrice", price,
                "fund", price, "goodsDesc", "账户充值", "productName", "账户充值", "productNumber", "1",
                "passThrough", u.phone, "encode", "UTF-8", "rePayTimeOut", "30", "signature", signature);
        return ok(obj("orderId", o.id, "orderInfo", GSON.toJson(info)));
    }

    private Object queryPayStatus(User u, String phone, JsonObject d) {
        Order o = orders.get(str(d, "orderId"));
        if (o == null || !o.phone.equals(u.phone)) {
            return fail("订单不存在");
        }
        Object state = obj("orderInfo", o.id, "tradingStatus", o.paid ? 1 : 0);
        return o.paid ? resp(0, "充值成功", state) : resp(1, "订单尚未支付", state);
    }

    private Object buy(User u, Binding b, int amount, boolean water) {
        if (b == null) {
            return fail(water ? "水表不存在" : "电表不存在");
        }
        if (amount <= 0) {
            return fail("购买金额不正确");
        }
        if (amount > u.balance) {
            return fail("账户余额不足，请先充值");
        }
        Meter m = meters.get(b.number);
        u.balance -= amount;
        m.balance += amount;
        flow(u, water ? "2" : "1", m.number, amount);
        return resp(0, water ? "购水成功" : "购电成功", null);
    }

    private void flow(User u, String type, String meter, int amount) {
        Flow f = new Flow();
        f.time = LocalDateTime.now();
        f.number = "F" + f.time.format(DateTimeFormatter.ofPattern("yyyyMMddHHmmss")) + String.format("%04d", ++seq);
        f.phone = u.phone;
        f.type = type;
        f.meter = meter;
        f.amount = amount;
        f.balance = u.balance;
        flows.add(f);
    }

    private Object accountBills(User u, String phone, JsonObject d) {
        String month = month(str(d, "month"));
        if (month == null) {
            return fail("月份格式不正确");
        }
        int page = Math.max(1, num(d, "page"));
        int size = num(d, "pageSize") > 0 ? num(d, "pageSize") : 10;
        int[] totals = new int[3];
        List<Object> rows = new ArrayList<>();
        int index = 0;
        for (int i = flows.size() - 1; i >= 0; i--) {
            Flow f = flows.get(i);
            if (!f.phone.equals(u.phone) || !f.time.toString().startsWith(month)) {
                continue;
            }
            totals[Integer.parseInt(f.type)] += f.amount;
            if (index++ / size == page - 1) {
                rows.add(obj("accountBalance", f.balance, "ammeterNumber", f.meter, "amount", f.amount, "consType", f.type,
                        "date", f.time.format(TIME), "flowNumber", f.number, "userName", blank(u.userName) ? u.phone : u.userName));
            }
        }
        return ok(obj("list", rows, "month", month, "totalConsumption", totals[1], "totalRecharge", totals[0], "waterAmount", totals[2]));
    }

    private Object messages(User u) {
        List<Object> list = new ArrayList<>();
        for (int i = seed.messages.size() - 1; i >= 0; i--) {
            Map<String, String> m = seed.messages.get(i);
            list.add(obj("messageTitle", m.get("title"), "messageContent", m.get("content"), "messageDate", m.get("date")));
        }
        u.readMessages = seed.messages.size();
        return ok(obj("list", list));
    }

    // ---- meters ----

    private Binding find(List<Binding> list, String key, boolean byMeterId) {
        for (Binding b : list) {
            if (byMeterId ? meters.get(b.number).id.equals(key) : b.number.equals(key)) {
                return b;
            }
        }
        return null;
    }

    private boolean bought(User u, Meter m) {
        return flows.stream().anyMatch(f -> f.phone.equals(u.phone) && f.meter.equals(m.number));
    }

    private Object ammeters(User u) {
        List<Object> list = new ArrayList<>();
        for (Binding b : u.ammeters) {
            Meter m = meters.get(b.number);
            list.add(obj("ammeterAddress", m.address, "ammeterBalanceNow", m.balance, "ammeterDesc", b.desc,
                    "ammeterName", m.name, "ammeterNumber", m.number, "flag", bought(u, m) ? "01" : "00",
                    "payUnit", m.payUnit, "price", m.price, "userName", u.userName));
        }
        return ok(obj("ammeterList", list));
    }

    private Object waters(User u) {
        List<Object> list = new ArrayList<>();
        for (Binding b : u.waters) {
            Meter m = meters.get(b.number);
            list.add(obj("price", m.price, "userName", u.userName, "userWaterId", b.id, "waterBalanceNow", m.balance,
                    "waterId", m.id, "waterName", m.name, "waterNumber", m.number));
        }
        return ok(list);
    }

    private Object bind(User u, String number, String desc, boolean water) {
        String what = water ? "水表" : "电表";
        Meter m = number == null ? null : meters.get(number.trim());
        if (m == null || m.water != water) {
            return fail(what + "编号不存在");
        }
        List<Binding> list = water ? u.waters : u.ammeters;
        if (find(list, m.number, false) != null) {
            return fail("该" + what + "已添加");
        }
        Binding b = new Binding();
        b.number = m.number;
        b.desc = desc == null ? "" : desc;
        b.id = "UW" + ++seq;
        list.add(b);
        return resp(0, "添加成功", null);
    }

    /** The app edits water meters through this endpoint too, so either kind is found by number. */
    private Object modifyMeter(User u, String phone, JsonObject d) {
        String number = str(d, "ammeterNumber");
        Binding b = find(u.ammeters, number, false);
        if (b == null) {
            b = find(u.waters, number, false);
        }
        if (b == null) {
            return fail("电表不存在");
        }
        if (str(d, "ammeterDesc") != null) {
            b.desc = str(d, "ammeterDesc");
        }
        return resp(0, "修改成功", null);
    }

    private static Object unbind(List<Binding> list, Binding b, String what) {
        if (b == null) {
            return fail(what + "不存在");
        }
        list.remove(b);
        return resp(0, "删除成功", null);
    }

    /** Daily use of the meter from the seed readings: day i before the start uses usage[i % n]. */
    private TreeMap<LocalDate, Double> readings(Meter m) {
        TreeMap<LocalDate, Double> days = new TreeMap<>();
        for (int i = 0; m.usage != null && m.usage.length > 0 && i < seed.readingDays; i++) {
            days.put(today.minusDays(i), m.usage[i % m.usage.length]);
        }
        return days;
    }

    /** A month's purchases ("00") and daily use ("01", at the meter's price) for each bound meter. */
    private Object meterBills(User u, JsonObject d, boolean water) {
        String month = month(str(d, "month"));
        if (month == null) {
            return fail("月份格式不正确");
        }
        List<Object> groups = new ArrayList<>();
        int allRecharge = 0;
        int allUse = 0;
        for (Binding b : water ? u.waters : u.ammeters) {
            Meter m = meters.get(b.number);
            List<Map<String, Object>> items = new ArrayList<>();
            int recharge = 0;
            int use = 0;
            for (Flow f : flows) {
                if (f.phone.equals(u.phone) && f.meter.equals(m.number) && f.time.toString().startsWith(month)) {
                    items.add(bill(water, m, u, "00", f.amount, f.time.format(TIME)));
                    recharge += f.amount;
                }
            }
            for (Map.Entry<LocalDate, Double> r : readings(m).entrySet()) {
                if (r.getKey().toString().startsWith(month)) {
                    int fen = (int) Math.round(r.getValue() * m.price);
                    items.add(bill(water, m, u, "01", fen, r.getKey().toString()));
                    use += fen;
                }
            }
            if (items.isEmpty()) {
                continue;
            }
            items.sort(Comparator.comparing((Map<String, Object> i) -> (String) i.get("date")).reversed());
            allRecharge += recharge;
            allUse += use;
            groups.add(water
                    ? obj("list", items, "month", month, "totalConsumption", use, "totalRecharge", recharge, "waterName", m.name, "waterNumber", m.number)
                    : obj("ammeterDesc", b.desc, "ammeterNumber", m.number, "list", items, "totalConsumption", use, "totalRecharge", recharge));
        }
        return ok(obj("list", groups, "month", month, "totalConsumption", allUse, "totalRecharge", allRecharge));
    }

    private static Map<String, Object> bill(boolean water, Meter m, User u, String type, int amount, String date) {
        return water ? obj("amount", amount, "consType", type, "date", date)
                : obj("ammeterNumber", m.number, "amount", amount, "consType", type, "date", date, "userName", u.userName);
    }

    /**
     * Use (bars) and its money in yuan (line) from the readings of one bound meter, or of all ("0"):
     * dateType 0 by day within the month of the date, 1 by month over the six months up to it.
     * Only periods with readings are listed.
     */
    private Object stats(User u, JsonObject d, boolean water) {
        String name = str(d, water ? "waterName" : "ammeterName");
        int type = num(d, "dateType");
        String date = str(d, "date");
        if (type < 0 || type > 1) {
            return fail("统计周期不正确");
        }
        YearMonth month;
        try {
            month = YearMonth.parse(month(date) == null ? "" : month(date));
        } catch (DateTimeParseException e) {
            return fail("日期格式不正确");
        }
        List<Meter> chosen = new ArrayList<>();
        for (Binding b : water ? u.waters : u.ammeters) {
            Meter m = meters.get(b.number);
            if (name == null || "0".equals(name) || m.name.equals(name)) {
                chosen.add(m);
            }
        }
        if (chosen.isEmpty()) {
            return fail(water ? "没有可统计的水表" : "没有可统计的电表");
        }
        TreeMap<String, double[]> periods = new TreeMap<>();
        for (Meter m : chosen) {
            for (Map.Entry<LocalDate, Double> r : readings(m).entrySet()) {
                LocalDate day = r.getKey();
                YearMonth of = YearMonth.from(day);
                String key;
                if (type == 1) {
                    if (of.isAfter(month) || of.isBefore(month.minusMonths(5))) {
                        continue;
                    }
                    key = of.toString();
                } else if (!of.equals(month)) {
                    continue;
                } else {
                    key = day.format(DAY);
                }
                double[] sum = periods.computeIfAbsent(key, k -> new double[2]);
                sum[0] += r.getValue();
                sum[1] += r.getValue() * m.price / 100;
            }
        }
        List<Object> use = new ArrayList<>();
        List<Object> money = new ArrayList<>();
        for (Map.Entry<String, double[]> p : periods.entrySet()) {
            use.add(obj("time", p.getKey(), "value", String.format("%.2f", p.getValue()[0])));
            money.add(obj("time", p.getKey(), "value", String.format("%.2f", p.getValue()[1])));
        }
        return ok(obj("consAmountList", money, water ? "consWaterList" : "consElectricityList", use));
    }

    // ---- lock server ----

    private synchronized Object lock(String name, JsonObject p) {
        String phone = str(p, "phone");
        switch (name) {
            case "operPermission":
                return ok(obj("operPermission", permission(phone)));
            case "getArea":
                List<Map<String, String>> dict = seed.lock.dicts.get(str(p, "dictType"));
                return dict == null ? fail("字典类型不存在") : ok(dict);
            case "wellList":
                String area = dictValue("well_area", str(p, "wellArea"));
                List<Object> list = new ArrayList<>();
                for (Map<String, String> w : seed.lock.wells) {
                    if (w.get("wellArea").equals(area)) {
                        list.add(obj("havaBind", blank(w.get("lockNumber")) ? 0 : 1, "lockNumber", w.get("lockNumber"),
                                "wellAddress", w.get("wellAddress"), "wellArea", w.get("wellArea"), "wellId", w.get("wellId")));
                    }
                }
                return ok(list);
            case "apply":
                return apply(p);
            case "applyList":
                return applyList(p);
            case "saveLock":
                return saveLock(p);
            case "checkLockOperate":
                return checkLockOperate(p);
            case "operateSave":
                if (blank(phone) || blank(str(p, "lockNumber"))) {
                    return lockAnswer(1, "手机号和锁编号不能为空");
                }
                operations.add(obj("applyId", str(p, "applyId"), "lockNumber", str(p, "lockNumber"),
                        "operationType", num(p, "operationType"), "phone", phone, "time", LocalDateTime.now().format(TIME)));
                return lockAnswer(0, "记录成功");
            default:
                return null;
        }
    }

    private int permission(String phone) {
        Integer p = phone == null ? null : seed.lock.permissions.get(phone);
        return p == null ? seed.lock.defaultPermission : p;
    }

    /** The dictionary value of a label or value; the app sends areas both ways. */
    private String dictValue(String type, String labelOrValue) {
        for (Map<String, String> e : seed.lock.dicts.get(type)) {
            if (e.get("dictLabel").equals(labelOrValue)) {
                return e.get("dictValue");
            }
        }
        return labelOrValue;
    }

    private String dictLabel(String type, String value) {
        for (Map<String, String> e : seed.lock.dicts.get(type)) {
            if (e.get("dictValue").equals(value)) {
                return e.get("dictLabel");
            }
        }
        return value;
    }

    private Map<String, String> well(String wellId) {
        return seed.lock.wells.stream().filter(w -> w.get("wellId").equals(wellId)).findFirst().orElse(null);
    }

    private Object apply(JsonObject p) {
        String[] keys = {"phone", "wellId", "wellArea", "wellAddress", "lockNumber", "startTime", "endTime", "applyReason"};
        String[] names = {"手机号", "电井id", "电井区域", "电井地址", "锁编号", "开始时间", "结束时间", "申请原因"};
        for (int i = 0; i < keys.length; i++) {
            if (blank(str(p, keys[i]))) {
                return lockAnswer(1, names[i] + "不能为空");
            }
        }
        if (permission(str(p, "phone")) == 2) {
            return lockAnswer(1, "无操作权限");
        }
        Map<String, String> well = well(str(p, "wellId"));
        if (well == null) {
            return lockAnswer(1, "电井不存在");
        }
        if (!str(p, "lockNumber").equals(well.get("lockNumber"))) {
            return lockAnswer(1, "锁编号与电井不符");
        }
        try {
            if (!LocalDateTime.parse(str(p, "endTime"), TIME).isAfter(LocalDateTime.parse(str(p, "startTime"), TIME))) {
                return lockAnswer(1, "结束时间须晚于开始时间");
            }
        } catch (DateTimeParseException e) {
            return lockAnswer(1, "时间格式不正确");
        }
        Map<String, Object> a = new LinkedHashMap<>();
        a.put("id", String.valueOf(applies.size() + 1));
        for (String key : new String[]{"phone", "wellId", "wellArea", "wellAddress", "lockNumber", "startTime", "endTime", "applyReason", "otherReason"}) {
            a.put(key, str(p, key) == null ? "" : str(p, key));
        }
        a.put("createTime", LocalDateTime.now().format(TIME));
        applies.add(a);
        return lockAnswer(0, "保存成功");
    }

    /** Pages (from 1) of applications, newest first, by phone, well area and well address when given. */
    private Object applyList(JsonObject p) {
        int page = Math.max(1, num(p, "pageNumber"));
        int size = num(p, "pageSize") > 0 ? num(p, "pageSize") : 10;
        String phone = str(p, "phone");
        String area = str(p, "wellArea");
        String address = str(p, "wellAddress");
        List<Object> rows = new ArrayList<>();
        int total = 0;
        for (int i = applies.size() - 1; i >= 0; i--) {
            Map<String, Object> a = applies.get(i);
            if (!blank(phone) && !phone.equals(a.get("phone"))
                    || !blank(area) && !dictValue("well_area", area).equals(dictValue("well_area", (String) a.get("wellArea")))
                    || !blank(address) && !address.equals(a.get("wellAddress"))) {
                continue;
            }
            if (total++ / size == page - 1) {
                Map<String, Object> row = new LinkedHashMap<>(a);
                row.put("applyReason", dictLabel("apply_reason", (String) a.get("applyReason")));
                row.put("lockNumber", well((String) a.get("wellId")).get("lockNumber"));
                rows.add(row);
            }
        }
        return obj("code", 0, "msg", "查询成功", "total", total, "rows", rows);
    }

    /** Binds a lock to a well (and off any other well); for permission 0 only. */
    private Object saveLock(JsonObject p) {
        String lock = str(p, "lockNumber");
        if (blank(lock)) {
            return lockAnswer(1, "锁编号不能为空");
        }
        if (permission(str(p, "phone")) != 0) {
            return lockAnswer(1, "无绑定权限");
        }
        Map<String, String> well = well(str(p, "wellId"));
        if (well == null) {
            return lockAnswer(1, "电井不存在");
        }
        for (Map<String, String> w : seed.lock.wells) {
            if (lock.equals(w.get("lockNumber"))) {
                w.put("lockNumber", "");
            }
        }
        well.put("lockNumber", lock);
        return lockAnswer(0, "绑定成功");
    }

    /** Code 0 when the phone's application is for the well this lock is on, and now is in its time. */
    private Object checkLockOperate(JsonObject p) {
        String phone = str(p, "phone");
        if (permission(phone) == 2) {
            return lockAnswer(1, "无操作权限");
        }
        Map<String, Object> a = applies.stream().filter(x -> x.get("id").equals(str(p, "applyId"))).findFirst().orElse(null);
        if (a == null || !a.get("phone").equals(phone)) {
            return lockAnswer(1, "申请记录不存在");
        }
        if (!Objects.equals(str(p, "lockNumber"), well((String) a.get("wellId")).get("lockNumber"))) {
            return lockAnswer(1, "锁编号与申请的电井不符");
        }
        LocalDateTime now = LocalDateTime.now();
        if (now.isBefore(LocalDateTime.parse((String) a.get("startTime"), TIME)) || now.isAfter(LocalDateTime.parse((String) a.get("endTime"), TIME))) {
            return lockAnswer(1, "不在申请的时间范围内");
        }
        return lockAnswer(0, "允许操作");
    }

    // ---- helpers ----

    private static Map<String, Object> resp(int status, String message, Object data) {
        return obj("status", status, "message", message, "data", data);
    }

    private static Map<String, Object> ok(Object data) {
        return resp(0, "成功", data);
    }

    private static Map<String, Object> fail(String message) {
        return resp(1, message, null);
    }

    private static Map<String, Object> lockAnswer(int code, String msg) {
        return obj("code", code, "msg", msg);
    }

    private static Map<String, Object> obj(Object... pairs) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < pairs.length; i += 2) {
            map.put((String) pairs[i], pairs[i + 1]);
        }
        return map;
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? null : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    private static int num(JsonObject o, String key) {
        try {
            return str(o, key) == null ? 0 : Integer.parseInt(str(o, key).trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static boolean blank(String s) {
        return s == null || s.trim().isEmpty();
    }

    /** "yyyy-MM" from the start of the text (the app sends "yyyy-MM" or a picked date), now if none. */
    private static String month(String text) {
        if (text == null || text.isEmpty()) {
            return YearMonth.now().toString();
        }
        return text.matches("\\d{4}-\\d{2}.*") ? text.substring(0, 7) : null;
    }

    private static String md5(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    // ---- records ----

    private static final class BadRequest extends RuntimeException {
        BadRequest(String message) {
            super(message);
        }
    }

    /** The data file's shape. */
    private static final class Seed {
        JsonObject clientVersion;
        String merchantCode;
        List<Map<String, Object>> banners;
        List<String> ammeterPrefixes;
        List<String> waterPrefixes;
        int readingDays;
        List<Meter> ammeters;
        List<Meter> waters;
        List<User> users;
        List<Map<String, String>> messages;
        LockSeed lock;
    }

    private static final class LockSeed {
        int defaultPermission;
        Map<String, Integer> permissions;
        Map<String, List<Map<String, String>>> dicts;
        List<Map<String, String>> wells;
    }

    /** An electricity meter (name = prefix + number) or a water meter (id, name), with its balance. */
    private static final class Meter {
        String id;
        String number;
        String prefix;
        String name;
        String address;
        String payUnit;
        int price;
        int balance;
        double[] usage;
        transient boolean water;
    }

    private static final class User {
        String phone;
        String password;
        String payPassword;
        String userName;
        String address;
        String idCard;
        String headPic;
        String deviceToken;
        int balance;
        int readMessages;
        boolean passwordSet;
        List<Binding> ammeters = new ArrayList<>();
        List<Binding> waters = new ArrayList<>();
    }

    /** A meter on a user's list: the meter's number, the user's description, the binding id. */
    private static final class Binding {
        String number;
        String desc;
        String id;
    }

    private static final class Order {
        String id;
        String phone;
        int amount;
        boolean paid;
    }

    /** A line of the account flow: "0" recharge, "1" electricity bought, "2" water bought. */
    private static final class Flow {
        String number;
        String phone;
        String type;
        String meter;
        int amount;
        int balance;
        LocalDateTime time;
    }
}
