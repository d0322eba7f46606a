// Stand-in for the app's back-end (the real server cannot be had): a small working HTTP + SOAP
// server on 127.0.0.1:9090. State starts from seed.json and lives in memory: accounts registered
// log in, SMS codes issued are the ones that match, passwords reset work, applications uploaded
// are the ones queried, user-log entries are kept.
package stubserver;

import com.google.gson.*;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import org.w3c.dom.*;
import org.xml.sax.InputSource;

import javax.xml.parsers.DocumentBuilderFactory;
import java.io.*;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.security.SecureRandom;
import java.time.LocalDateTime;
import java.util.*;
import java.util.concurrent.Executors;
import java.util.function.Predicate;

public final class StubServer {
    private static final Gson G = new GsonBuilder().disableHtmlEscaping().serializeNulls().create();
    private static final SecureRandom RND = new SecureRandom();
    private static final String[] APPLY_KEYS = {"idcard", "name", "telephone", "insurancetype", "areacode",
            "insuranceunit", "address", "ctelephone", "cphone", "cardvalidstartdate", "cardvalidenddate", "nation",
            "guardianrelation", "guardian", "guardiancard", "guardianphone", "idcardself", "idcardfront",
            "idcardback", "photo", "backphoto"};
    private static final Set<String> APP_KEYS = Set.of("login/cardgeneraluser", "login/enterpriseuser",
            "verify/phonehmacnew", "verify/telephoneisp", "verify/idcardinfor", "regist/generaluser",
            "update/password", "select/loginimages", "select/remarks");
    private static final String[] STATES = {"communication", "private", "certificate", "iphoto"};

    private static HttpServer server;
    private static JsonObject seed;
    private static final List<JsonObject> accounts = new ArrayList<>();
    private static final Map<String, String> smsCodes = new HashMap<>();          // phone -> last code issued
    private static final Map<String, JsonObject> applications = new HashMap<>();  // lower-case ID -> row
    private static final List<String[]> userLog = new ArrayList<>();              // {time, idcard, modularName}

    private StubServer() {}

    /** Starts the one server on 127.0.0.1:9090 (idempotent) and loads the seed. */
    public static synchronized void start() {
        if (server != null) return;
        load();
        System.setProperty("sun.net.httpserver.nodelay", "true");  // else each small reply waits ~40 ms (Nagle + delayed ACK)
        try {
            HttpServer s = HttpServer.create(new InetSocketAddress("127.0.0.1", 9090), 0);
            s.createContext("/", StubServer::handle);
            s.setExecutor(Executors.newCachedThreadPool(r -> {
                Thread t = new Thread(r, "stub-server");
                t.setDaemon(true);
                return t;
            }));
            Thread starter = new Thread(s::start);  // the dispatcher thread inherits daemon status,
            starter.setDaemon(true);                // so the server never keeps a test JVM alive
            starter.start();
            starter.join();
            server = s;
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            throw new IllegalStateException(e);
        } catch (IOException e) {
            throw new UncheckedIOException("stub server cannot listen on 127.0.0.1:9090", e);
        }
    }

    /** Drops all in-memory changes and reloads the seed. */
    public static synchronized void reset() { load(); }

    /** The user-log entries kept so far, as "idcard|modularName". */
    public static synchronized List<String> userLog() {
        List<String> out = new ArrayList<>();
        for (String[] e : userLog) out.add(e[1] + "|" + e[2]);
        return out;
    }

    public static void main(String[] args) throws InterruptedException {
        start();
        System.out.println("[stub server] listening on http://127.0.0.1:9090/");
        Thread.currentThread().join();
    }

    private static void load() {
        String path = System.getProperty("stub.seed", "stubs/server/stubserver/seed.json");
        try {
            seed = JsonParser.parseString(Files.readString(Path.of(path), StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (IOException e) {
            throw new UncheckedIOException("stub server seed not readable: " + path, e);
        }
        accounts.clear();
        for (JsonElement e : seed.getAsJsonArray("accounts")) accounts.add(e.getAsJsonObject().deepCopy());
        smsCodes.clear();
        applications.clear();
        for (JsonElement e : seed.getAsJsonArray("applications")) {  // reviewed applications: states set by the back office
            JsonObject a = e.getAsJsonObject().deepCopy();
            for (String k : APPLY_KEYS) if (!a.has(k)) a.addProperty(k, "");
            applications.put(s(a, "idcard").toLowerCase(Locale.ROOT), a);
        }
        userLog.clear();
    }

    // ---------------------------------------------------------------- HTTP plumbing

    private static void handle(HttpExchange ex) throws IOException {
        try {
            // the raw target: "//x" (app URLs with a doubled slash) must not be read as an authority
            String path = ex.getRequestURI().toString().replaceAll("[?#].*", "").replaceAll("/+", "/");
            path = decode(path.replace("+", "%2B")).toLowerCase(Locale.ROOT);
            String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            if (path.endsWith(".asmx")) {
                soap(ex, path, body);
                return;
            }
            JsonObject r;
            int status = 200;
            synchronized (StubServer.class) {
                if (path.equals("/!filesdata/agreement.html")) {
                    send(ex, 200, "text/html; charset=UTF-8", seed.get("agreement").getAsString());
                    return;
                } else if (path.equals("/api/applogin/appinvoke")) {
                    r = appInvoke(form(body));
                } else if (path.equals("/api/interfaces/interface")) {
                    r = iface(form(body));
                } else {
                    r = reply(404, "接口不存在: " + path, null, null);
                    status = 404;
                }
            }
            send(ex, status, "application/json; charset=UTF-8", G.toJson(r));
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, "application/json; charset=UTF-8", G.toJson(reply(500, "服务器内部错误: " + e, null, null)));
        }
    }

    private static void send(HttpExchange ex, int status, String type, String text) throws IOException {
        byte[] b = text.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, b.length);
        try (OutputStream o = ex.getResponseBody()) { o.write(b); }
    }

    /** The app joins raw values with '&', so only an '&' that starts a known key separates fields. */
    static Map<String, String> form(String body) {
        Map<String, String> m = new HashMap<>();
        for (String part : body.split("&(?=(action|obname|jsondata)=)")) {
            int i = part.indexOf('=');
            if (i < 0) continue;
            m.put(part.substring(0, i).trim(), decode(part.substring(i + 1)));
        }
        return m;
    }

    /** URL-decodes; a '%' not followed by two hex digits stays a literal '%'. */
    static String decode(String v) {
        return URLDecoder.decode(v.replaceAll("%(?![0-9A-Fa-f]{2})", "%25"), StandardCharsets.UTF_8);
    }

    static JsonObject reply(int code, String msg, Object data, Object data2) {
        JsonObject o = new JsonObject();
        o.addProperty("Code", code);
        o.addProperty("Msg", msg);
        o.add("Data", data instanceof JsonElement ? (JsonElement) data : G.toJsonTree(data));
        o.add("Data2", data2 instanceof JsonElement ? (JsonElement) data2 : G.toJsonTree(data2));
        return o;
    }

    static JsonObject ok(String msg, Object data) { return reply(200, msg, data, null); }

    static JsonObject err(String msg) { return reply(400, msg, null, null); }

    /** String value of key (exact name first, then any case); "" when absent or null. */
    static String s(JsonObject o, String key) {
        JsonElement e = o.get(key);
        if (e == null) for (Map.Entry<String, JsonElement> en : o.entrySet())
            if (en.getKey().equalsIgnoreCase(key)) e = en.getValue();
        return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    static JsonObject json(String text) {
        try {
            JsonElement e = JsonParser.parseString(text);
            return e.isJsonObject() ? e.getAsJsonObject() : null;
        } catch (RuntimeException e) {
            return null;
        }
    }

    static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) o.add((String) kv[i], G.toJsonTree(kv[i + 1]));
        return o;
    }

    static JsonArray arr(JsonElement... items) {
        JsonArray a = new JsonArray();
        for (JsonElement e : items) a.add(e);
        return a;
    }

    // ---------------------------------------------------------------- accounts

    static boolean nav(JsonObject a) { return a.has("navigator") && a.get("navigator").getAsBoolean(); }

    static List<JsonObject> find(Predicate<JsonObject> p) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject a : accounts) if (p.test(a)) out.add(a);
        return out;
    }

    static JsonObject byId(String idCard) {
        List<JsonObject> l = find(a -> !nav(a) && !idCard.isEmpty() && s(a, "IdCard").equalsIgnoreCase(idCard));
        return l.isEmpty() ? null : l.get(0);
    }

    /** The user row the log-in reply carries. */
    static JsonObject userRow(JsonObject a) {
        JsonObject r = new JsonObject();
        for (String k : new String[]{"IdCard", "PassWord", "UserName", "AreaCode", "Id", "Name", "TelePhone",
                "InsuranceAccount", "InsuranceName", "IsCarrierMsg", "IsNeedPay", "ServerArea", "InsuranceType",
                "IsCarrieroperator", "IMEI", "IMSI"})
            r.add(k, a.has(k) ? a.get(k) : new JsonPrimitive(""));
        String ip = s(seed.getAsJsonObject("server"), "ip");
        for (String k : new String[]{"ServerIp", "ServerCMCC", "ServerCUCC", "ServerCTCC"}) r.addProperty(k, ip);
        r.addProperty("ServerPort", s(seed.getAsJsonObject("server"), "port"));
        return r;
    }

    static boolean validIdCard(String id) {
        if (id == null || !id.matches("\\d{17}[\\dXx]")) return false;
        int[] w = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
        int sum = 0;
        for (int i = 0; i < 17; i++) sum += (id.charAt(i) - '0') * w[i];
        return "10X98765432".charAt(sum % 11) == Character.toUpperCase(id.charAt(17));
    }

    // ---------------------------------------------------------------- api/AppLogin/AppInvoke

    static JsonObject appInvoke(Map<String, String> f) {
        String key = f.get("action") + "/" + f.get("obname");
        String jd = f.getOrDefault("jsondata", "").trim();
        if (key.equals("select/insopnenuparea")) return ok("", seed.get("openAreas"));
        if (key.equals("select/insareainsurancetype")) {
            JsonArray rows = new JsonArray();
            JsonElement types = seed.getAsJsonObject("insuranceTypes").get(jd);
            if (types != null) for (JsonElement t : types.getAsJsonArray()) rows.add(obj("insurancetypename", t.getAsString()));
            return ok("", rows);
        }
        if (!APP_KEYS.contains(key)) return reply(404, "不支持的操作: " + key, null, null);
        JsonObject p = json(jd);
        if (p == null) return err("参数格式错误");
        switch (key) {
            case "login/cardgeneraluser": return login(p);
            case "login/enterpriseuser": return navigatorLogin(p);
            case "verify/phonehmacnew": {
                String tel = s(p, "telephone");
                if (!tel.matches("1\\d{10}")) return err("手机号码格式不正确");
                String code = String.format("%06d", RND.nextInt(1_000_000));
                smsCodes.put(tel, code);
                System.out.println("[stub sms] " + tel + ": " + code);
                return ok("验证码已发送", obj("hmac", code));
            }
            case "verify/telephoneisp": {
                boolean valid = s(p, "telephone").matches("1[3-9]\\d{9}");
                return ok(valid ? "" : "该手机号码不是有效的手机号码", valid);
            }
            case "verify/idcardinfor": {
                String area = s(p, "AreaCode");
                JsonArray rows = new JsonArray();
                for (JsonObject a : find(a -> !nav(a) && s(a, "IdCard").equalsIgnoreCase(s(p, "IdCard"))
                        && (area.isEmpty() || area.equals(s(a, "ServerArea"))))) rows.add(userRow(a));
                return rows.isEmpty() ? err("当前所选城市没有找到该人员") : ok("", rows);
            }
            case "regist/generaluser": return register(p);
            case "update/password": {
                String pw = s(p, "password");
                List<JsonObject> l = find(a -> s(a, "Id").equals(s(p, "id")));
                if (l.isEmpty()) return err("用户不存在");
                if (pw.isEmpty()) return err("密码不能为空");
                l.get(0).addProperty("PassWord", pw);
                return ok("密码修改成功", obj("id", l.get(0).get("Id")));
            }
            case "select/loginimages": {
                JsonObject img = seed.getAsJsonObject("bootImage");
                if (s(img, "id").equals(s(p, "PicCode"))) return ok("图片未更新", null);
                return reply(200, "", s(img, "id"), s(img, "png"));
            }
            case "select/remarks": return ok("", seed.get("remarks").getAsString());
            default: return reply(404, "不支持的操作: " + key, null, null);
        }
    }

    static JsonObject login(JsonObject p) {
        String way = s(p, "loginway");
        JsonObject a;
        if (way.equals("1")) {
            String tel = s(p, "TelePhone");
            List<JsonObject> l = find(x -> !nav(x) && tel.equals(s(x, "TelePhone")));
            if (l.isEmpty()) return err("该手机号未注册");
            String code = smsCodes.get(tel);
            if (code == null || !code.equalsIgnoreCase(s(p, "PhoneHMAC"))) return err("验证码错误");
            smsCodes.remove(tel);
            a = l.get(0);
        } else if (way.equals("2") || way.equals("3") || way.equals("5")) {
            String n = s(p, way.equals("2") ? "IdCard" : "name");
            List<JsonObject> l = find(x -> !nav(x) && !n.isEmpty() && (s(x, "IdCard").equalsIgnoreCase(n)
                    || (!way.equals("2") && (n.equals(s(x, "TelePhone")) || n.equals(s(x, "UserName"))))));
            if (l.isEmpty()) return err(way.equals("2") ? "该身份证号未注册" : "用户不存在");
            List<JsonObject> m = l.stream().filter(x -> s(x, "PassWord").equals(s(p, "password"))).toList();
            if (m.isEmpty()) return err("密码错误");
            a = m.get(0);
        } else {
            return err("不支持的登录方式");
        }
        if (s(p, "LoginAction").equals("1")) {  // interactive log-in: this device becomes the account's device
            a.addProperty("IMEI", s(p, "IMEI"));
            a.addProperty("IMSI", s(p, "IMSI"));
        }
        return reply(200, "登录成功", arr(userRow(a)), seed.get("products"));
    }

    static JsonObject navigatorLogin(JsonObject p) {
        List<JsonObject> l = find(x -> nav(x) && s(x, "UserName").equals(s(p, "name")));
        if (l.isEmpty()) return err("导航员账号不存在");
        JsonObject a = l.get(0);
        if (!s(a, "PassWord").equals(s(p, "password"))) return err("密码错误");
        String pc = s(p, "phonecode");
        if (pc.isEmpty()) return err("缺少设备注册码");
        if (!a.has("phonecodes")) a.add("phonecodes", new JsonArray());
        JsonArray codes = a.getAsJsonArray("phonecodes");
        // An account with no registered device yet accepts the first code it sees and keeps it;
        // after that only a registered code may log in.
        if (codes.isEmpty()) codes.add(pc);
        else if (!codes.contains(new JsonPrimitive(pc))) return err("设备注册码未登记,请联系管理员");
        a.addProperty("IMEI", s(p, "IMEI"));  // the registered device is this device
        a.addProperty("IMSI", s(p, "IMSI"));
        return reply(200, "登录成功", arr(userRow(a)), seed.get("products"));
    }

    static JsonObject register(JsonObject p) {
        String id = s(p, "IdCard").toLowerCase(Locale.ROOT), tel = s(p, "telephone"), area = s(p, "AreaCode");
        String user = s(p, "username"), pw = s(p, "PassWord");
        if (!validIdCard(id)) return err("身份证号码格式不正确");
        if (!tel.matches("1\\d{10}")) return err("手机号码格式不正确");
        if (pw.isEmpty()) return err("密码不能为空");
        if (byId(id) != null) return err("该身份证号已注册");
        if (!user.isEmpty() && !find(x -> user.equals(s(x, "UserName"))).isEmpty()) return err("该用户名已注册");
        int newId = 1;
        for (JsonObject x : accounts) newId = Math.max(newId, x.get("Id").getAsInt() + 1);
        JsonObject a = obj("Id", newId, "IdCard", id, "Name", user, "UserName", user, "PassWord", pw,
                "TelePhone", tel, "AreaCode", area, "ServerArea", area,
                "InsuranceAccount", area + String.format("%06d", newId), "InsuranceName", "城乡居民养老保险",
                "InsuranceType", 1, "IsNeedPay", true, "IsCarrieroperator", true, "IsCarrierMsg", "",
                "IMEI", s(p, "imei"), "IMSI", s(p, "imsi"), "idcardverify", 0, "policeverify", 0, "remotelock", 0);
        accounts.add(a);
        System.out.println("[stub server] registered " + id + " (" + tel + ")");
        return ok("注册成功", obj("Id", newId));
    }

    // ---------------------------------------------------------------- api/Interfaces/Interface

    static JsonObject iface(Map<String, String> f) {
        String key = f.get("action") + "/" + f.get("obname");
        String jd = f.getOrDefault("jsondata", "");
        if (key.equals("inscardapply/insert")) {
            JsonObject p = json(jd);
            return p == null ? err("参数格式错误") : insertApply(p);
        }
        if (!key.equals("interface/invoke")) return reply(404, "不支持的操作: " + key, null, null);
        Map<String, String> no = new HashMap<>();
        String code;
        try {
            code = requestXml(jd, no);
        } catch (Exception e) {
            return err("XML格式错误");
        }
        switch (code) {
            case "select_user_verify": {
                JsonObject a = byId(no.getOrDefault("iccard", ""));
                return ok("", a == null ? new JsonArray() : arr(obj("idcardverify", a.has("idcardverify") ? a.get("idcardverify") : 0,
                        "policeverify", a.has("policeverify") ? a.get("policeverify") : 0, "userid", a.get("Id"))));
            }
            case "verify_cycle": {
                JsonObject c = null;
                for (Map.Entry<String, JsonElement> e : seed.getAsJsonObject("checks").entrySet())
                    if (e.getKey().equalsIgnoreCase(no.getOrDefault("iccard", ""))) c = e.getValue().getAsJsonObject();
                return ok("", arr(c != null ? c : obj("return_value", 0, "return_msg", "未核查")));
            }
            case "select_failnum": {
                JsonObject a = byId(no.getOrDefault("idcard", ""));
                return ok("", arr(obj("remotelock", a != null && a.has("remotelock") ? a.get("remotelock") : 0)));
            }
            case "select_card_apply_collect": {
                JsonObject row = applications.get(no.getOrDefault("idcard", "").toLowerCase(Locale.ROOT));
                return row == null ? ok("没有查到申请信息", null) : ok("", arr(row));
            }
            default: return reply(404, "不支持的接口代码: " + code, null, null);
        }
    }

    static JsonObject insertApply(JsonObject p) {
        String id = s(p, "IDCARD").toLowerCase(Locale.ROOT);
        if (id.isEmpty()) return err("身份证号不能为空");
        JsonObject old = applications.get(id);
        if (old != null && Arrays.stream(STATES).allMatch(k -> s(old, k).equals("1")))
            return err("您的申领已通过,请勿重复申领");
        JsonObject row = new JsonObject();
        for (String k : APPLY_KEYS) row.addProperty(k, s(p, k));
        for (String k : STATES) row.addProperty(k, 0);  // 0 = 审核中 (1 passed, -1 failed)
        row.addProperty("replyremarks", "");
        row.addProperty("applydate", LocalDateTime.now().withNano(0).toString());
        applications.put(id, row);
        System.out.println("[stub server] card application stored for " + id);
        return ok("上传成功", null);
    }

    // ---------------------------------------------------------------- XML and SOAP

    static Document parse(String xml) throws Exception {
        DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
        f.setNamespaceAware(true);
        f.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
        javax.xml.parsers.DocumentBuilder b = f.newDocumentBuilder();
        b.setErrorHandler(new org.xml.sax.helpers.DefaultHandler());  // throw, don't print
        return b.parse(new InputSource(new StringReader(xml.trim())));
    }

    static List<Element> children(Node n) {
        List<Element> out = new ArrayList<>();
        for (Node c = n == null ? null : n.getFirstChild(); c != null; c = c.getNextSibling())
            if (c instanceof Element) out.add((Element) c);
        return out;
    }

    static String name(Element e) { return e.getLocalName() != null ? e.getLocalName() : e.getTagName(); }

    /** Request/data(code)/no/*: fills no (lower-case names) and returns the code. */
    static String requestXml(String xml, Map<String, String> no) throws Exception {
        Element data = (Element) parse(xml).getElementsByTagName("data").item(0);
        if (data == null) return "";
        for (Element n : children(data)) if (name(n).equals("no"))
            for (Element c : children(n)) no.put(name(c).toLowerCase(Locale.ROOT), c.getTextContent().trim());
        return data.getAttribute("code");
    }

    static void soap(HttpExchange ex, String path, String body) throws IOException {
        String method;
        Map<String, String> params = new HashMap<>();
        try {
            Element m = children(parse(body).getElementsByTagNameNS("*", "Body").item(0)).get(0);
            method = name(m);
            for (Element c : children(m)) params.put(name(c), c.getTextContent());
        } catch (Exception e) {
            send(ex, 400, "text/plain; charset=utf-8", "bad SOAP request: " + e);
            return;
        }
        if (!method.matches("\\w+")) { send(ex, 400, "text/plain; charset=utf-8", "bad method"); return; }
        JsonObject r;
        try {
            synchronized (StubServer.class) {
                if (path.endsWith("/webandroid.asmx") && method.equals("DynamicInvoke"))
                    r = dynamicInvoke(params.getOrDefault("Xml", ""));
                else if (path.endsWith("/webregist.asmx") && method.equals("Invoke")) r = regist(params);
                else r = reply(404, "不支持的方法: " + path + " " + method, null, null);
            }
        } catch (Exception e) {
            r = reply(500, "服务器内部错误: " + e, null, null);
        }
        String text = G.toJson(r).replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
        send(ex, 200, "text/xml; charset=utf-8", "<?xml version=\"1.0\" encoding=\"utf-8\"?>"
                + "<soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\""
                + " xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\">"
                + "<soap:Body><" + method + "Response xmlns=\"http://tempuri.org/\"><" + method + "Result>" + text
                + "</" + method + "Result></" + method + "Response></soap:Body></soap:Envelope>");
    }

    static JsonObject dynamicInvoke(String xml) throws Exception {
        Map<String, String> no = new HashMap<>();
        String code = requestXml(xml, no);
        if (code.equals("insert_userlog")) {
            String[] e = {LocalDateTime.now().withNano(0).toString(), no.getOrDefault("idcard", ""), no.getOrDefault("modularname", "")};
            userLog.add(e);
            System.out.println("[stub userlog] " + e[0] + " " + e[1] + " " + e[2]);
            return ok("记录成功", null);
        }
        if (code.equals("downimage")) {
            JsonElement imgs = seed.getAsJsonObject("images").get(no.getOrDefault("filepath", ""));
            if (imgs == null) return err("没有找到图片");
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            DataOutputStream d = new DataOutputStream(out);  // each image: 4-byte big-endian length, then bytes
            for (JsonElement i : imgs.getAsJsonArray()) {
                byte[] b = Base64.getDecoder().decode(i.getAsString());
                d.writeInt(b.length);
                d.write(b);
            }
            return ok("", Base64.getEncoder().encodeToString(out.toByteArray()));
        }
        return reply(404, "不支持的接口代码: " + code, null, null);
    }

    static JsonObject regist(Map<String, String> params) {
        String key = params.get("action") + "/" + params.get("obname");
        if (!key.equals("login/AndroidRegist")) return reply(404, "不支持的操作: " + key, null, null);
        JsonObject p = json(params.getOrDefault("jsondata", ""));
        JsonObject a = p == null ? null : byId(s(p, "IdCard"));
        if (a == null) return err("身份证号码不存在");
        JsonObject row = userRow(a), st = new JsonObject();
        for (String k : new String[]{"Name", "TelePhone", "IdCard", "InsuranceAccount", "InsuranceName", "ServerIp",
                "ServerPort", "IsCarrieroperator", "IMEI", "IsCarrierMsg"}) st.add(k, row.get(k));
        return ok("", G.toJson(arr(st)));  // Data is a JSON string here, not an array
    }
}
