// Stand-in of the app's server: a small HTTP server on 127.0.0.1 for the JSON API that the app's
// Network/RetroInterface calls (POST under /api/v1/), with a plain page in place of the bank
// gateway, the uploaded avatars and a placeholder image (a circle, a colour per name) for the logos
// under /logo/ and the social icons under /api/v1/social/. State lives in memory while it runs; the
// fixed data (known users, configuration, operators' offers, places, FAQ, terms, bill companies)
// come from data.json.
package standin;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

public class StandInServer {

    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    private static final String API = "/api/v1/";
    private static final Pattern PART_NAME = Pattern.compile("name=\"([^\"]*)\"");
    private static final Set<String> ENDPOINTS = new HashSet<>(Arrays.asList(
            "auth/request", "auth/activate", "auth/password", "auth/forget-password", "auth/active-password", "terms", "fcm",
            "config", "sim-charge/info", "internet/packages", "internet/pre-request", "bill/mci-inquiry", "bill/inquiry",
            "balances", "balance/mci", "balance/quanoren", "balance/quanoren-club", "wallet/check", "wallet/transfer",
            "topup/request", "cashin/request", "purchase/request", "mci-bill/request", "bill/request", "charity/request",
            "internet-package/request", "payment/track", "payment/delete", "transactions", "profile", "profile/update",
            "profile/update-avatar", "provinces", "cities", "faq/list", "ticket/list", "ticket/request"));

    static class User {
        String mobile;
        boolean passwordLogin;
        String password = "";
        String walletPassword = "";
        JsonObject profile = new JsonObject();
        JsonObject mciBill;
        String fcm;
        String avatar;
        final List<JsonObject> tickets = new ArrayList<>();
    }

    final JsonObject data;
    final SecureRandom random = new SecureRandom();
    final Map<String, User> users = new HashMap<>();
    final Map<String, Long> wallets = new HashMap<>();
    final Map<String, Long> simCredit = new HashMap<>();
    final Map<String, Long> club = new HashMap<>();
    private final Map<String, String> tokens = new HashMap<>();
    private final Map<String, String> codes = new HashMap<>();
    private final Map<String, String> lastCodes = new HashMap<>();
    private final Map<String, byte[]> avatars = new HashMap<>();
    private Payments payments;
    private HttpServer http;

    private StandInServer(JsonObject data) {
        this.data = data;
        reset();
    }

    /** Back to the data file's state, as at start. */
    public synchronized void reset() {
        for (Map<String, ?> m : Arrays.asList(users, wallets, simCredit, club, tokens, codes, lastCodes, avatars)) {
            m.clear();
        }
        payments = new Payments(this);
        for (JsonElement e : data.getAsJsonArray("users")) {
            JsonObject o = e.getAsJsonObject();
            User u = new User();
            u.mobile = norm(str(o, "mobile"));
            u.passwordLogin = o.get("password_login").getAsBoolean();
            u.password = str(o, "password");
            u.walletPassword = str(o, "wallet_password");
            u.profile = o.getAsJsonObject("profile").deepCopy();
            u.profile.addProperty("national_code", str(o, "national_code"));
            u.mciBill = o.has("mci_bill") ? o.getAsJsonObject("mci_bill") : null;
            users.put(u.mobile, u);
            simCredit.put(u.mobile, num(o, "sim_credit"));
            if (o.get("has_wallet").getAsBoolean()) {
                wallets.put(u.mobile, num(o, "wallet"));
                club.put(u.mobile, num(o, "club"));
            }
        }
    }

    public static StandInServer start(int port) {
        try {
            String file = System.getProperty("standin.data", "stubs/server/data.json");
            JsonObject data = JsonParser.parseString(new String(Files.readAllBytes(Paths.get(file)), StandardCharsets.UTF_8)).getAsJsonObject();
            StandInServer s = new StandInServer(data);
            s.http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
            s.http.createContext("/", s::handle);
            s.http.start();
            return s;
        } catch (IOException e) {
            throw new IllegalStateException("stand-in server could not start", e);
        }
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** The push token the app last posted for the number. */
    public synchronized String fcmOf(String mobile) {
        User u = users.get(norm(mobile));
        return u == null ? null : u.fcm;
    }

    /** The last code auth/request made for the number (any of the forms the app accepts). */
    public synchronized String lastCodeFor(String mobile) {
        return lastCodes.get(norm(mobile));
    }

    public static void main(String[] args) {
        StandInServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("stand-in server at http://127.0.0.1:" + s.port() + "/");
    }

    private synchronized void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        String host = ex.getRequestHeaders().getFirst("Host");
        String base = "http://" + (host != null ? host : "127.0.0.1:" + port());
        byte[] in = ex.getRequestBody().readAllBytes();
        try {
            byte[] avatar = path.startsWith(API + "avatar/") ? avatars.get(path.substring(API.length() + 7)) : null;
            if (ex.getRequestMethod().equals("GET") && path.startsWith(API + "payment/")) {
                System.out.println("GET " + path);
                send(ex, 200, "text/html; charset=utf-8", payments.page(path.substring(API.length() + 8)).getBytes(StandardCharsets.UTF_8));
            } else if (ex.getRequestMethod().equals("GET") && avatar != null) {
                send(ex, 200, avatar.length > 1 && avatar[0] == (byte) 0xFF && avatar[1] == (byte) 0xD8 ? "image/jpeg" : "image/png", avatar);
            } else if (ex.getRequestMethod().equals("GET") && (path.startsWith("/logo/") || path.startsWith(API + "social/"))) {
                send(ex, 200, "image/png", placeholder(path.substring(path.lastIndexOf('/') + 1)));
            } else if (ex.getRequestMethod().equals("POST") && path.startsWith(API)) {
                String type = ex.getRequestHeaders().getFirst("Content-Type");
                JsonObject body = new JsonObject();
                byte[] image = null;
                if (type != null && type.startsWith("multipart/")) {
                    Map<String, byte[]> parts = multipart(in, type.substring(type.indexOf("boundary=") + 9));
                    image = parts.remove("image");
                    parts.forEach((k, v) -> body.addProperty(k, new String(v, StandardCharsets.UTF_8)));
                } else if (in.length > 0) {
                    JsonElement e = JsonParser.parseString(new String(in, StandardCharsets.UTF_8));
                    if (e.isJsonObject()) e.getAsJsonObject().entrySet().forEach(m -> body.add(m.getKey(), m.getValue()));
                }
                String name = path.substring(API.length());
                JsonObject reply = ENDPOINTS.contains(name) ? api(name, body, base, image) : error("سرویس درخواستی یافت نشد");
                System.out.println("POST " + path + " -> " + str(reply, "status"));
                send(ex, ENDPOINTS.contains(name) ? 200 : 404, "application/json; charset=utf-8", GSON.toJson(reply).getBytes(StandardCharsets.UTF_8));
            } else {
                System.out.println(ex.getRequestMethod() + " " + path + " -> not found");
                send(ex, 404, "text/plain; charset=utf-8", "not found".getBytes(StandardCharsets.UTF_8));
            }
        } catch (RuntimeException e) {
            e.printStackTrace(System.out);
            send(ex, 500, "text/plain; charset=utf-8", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    /** A 64x64 PNG of one filled circle in a colour taken from the name, so that logos tell apart. */
    private static byte[] placeholder(String name) throws IOException {
        BufferedImage image = new BufferedImage(64, 64, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = image.createGraphics();
        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        g.setColor(Color.getHSBColor((name.hashCode() & 0xFFFF) / 65536f, 0.6f, 0.8f));
        g.fillOval(2, 2, 60, 60);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    /** The parts of a multipart body by name; ISO-8859-1 keeps one char per byte. */
    private static Map<String, byte[]> multipart(byte[] body, String boundary) {
        Map<String, byte[]> parts = new HashMap<>();
        String all = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : all.split("--" + Pattern.quote(boundary))) {
            int split = part.indexOf("\r\n\r\n");
            Matcher name = PART_NAME.matcher(split < 0 ? "" : part.substring(0, split));
            if (name.find()) {
                String value = part.substring(split + 4, part.endsWith("\r\n") ? part.length() - 2 : part.length());
                parts.put(name.group(1), value.getBytes(StandardCharsets.ISO_8859_1));
            }
        }
        return parts;
    }

    private JsonObject api(String name, JsonObject b, String base, byte[] image) {
        switch (name) {
            case "auth/request":
                return authRequest(b);
            case "auth/activate":
                return authActivate(b);
            case "auth/password":
                return authPassword(b);
            case "auth/forget-password":
                return forgetPassword(b);
            case "terms": {
                JsonObject r = ok("");
                r.addProperty("terms_text", str(data, "terms"));
                return r;
            }
        }
        User u = users.get(tokens.get(str(b, "api_token")));
        if (u == null) {
            return error("نشست شما معتبر نیست، لطفا دوباره وارد شوید");
        }
        switch (name) {
            case "auth/active-password":
                return activePassword(u, b);
            case "fcm":
                if (str(b, "fcm_id").isEmpty()) return error("شناسه دستگاه ارسال نشده است");
                u.fcm = str(b, "fcm_id");
                return ok("");
            case "config":
                return config(u, b, base);
            case "sim-charge/info":
            case "internet/packages":
                return operatorOffer(b, name.equals("sim-charge/info") ? "sim_charge" : "internet_packages");
            case "internet/pre-request": {
                if (!validMobile(norm(str(b, "mobile")))) return error("شماره همراه نامعتبر است");
                if (num(b, "amount") <= 0) return error("بسته اینترنت را انتخاب کنید");
                JsonObject r = ok("");
                r.addProperty("action", "payment");
                r.addProperty("action_message", "");
                return r;
            }
            case "bill/mci-inquiry":
                return mciBill(b);
            case "bill/inquiry":
                return bill(str(b, "bill_id"), str(b, "payment_id"));
            case "balances": {
                JsonObject r = ok("");
                r.add("sim_card", part("success", simCredit.getOrDefault(u.mobile, 0L)));
                r.add("quanoren", wallets.containsKey(u.mobile) ? part("success", wallets.get(u.mobile)) : part("not-exists", 0));
                r.add("loyalty", club.containsKey(u.mobile) ? part("success", club.get(u.mobile)) : part("not-exists", 0));
                return r;
            }
            case "balance/mci":
                return balance(u, simCredit, "not_exists");
            case "balance/quanoren":
                return balance(u, wallets, "not_exists");
            case "balance/quanoren-club":
                return balance(u, club, "not-exists");
            case "wallet/check": {
                if (!b.has("contacts")) return error("فهرست شماره ها ارسال نشده است");
                JsonObject result = new JsonObject();
                for (JsonElement e : b.getAsJsonArray("contacts")) {
                    result.addProperty(e.getAsString(), wallets.containsKey(norm(e.getAsString())) ? "1" : "0");
                }
                JsonObject r = ok("");
                r.add("result", result);
                return r;
            }
            case "profile": {
                JsonObject r = ok("");
                JsonObject p = u.profile.deepCopy();
                p.addProperty("username", u.mobile);
                p.addProperty("avatar", u.avatar == null ? "" : base + API + "avatar/" + u.avatar);
                r.add("profile", p);
                return r;
            }
            case "profile/update":
                return updateProfile(u, b);
            case "profile/update-avatar": {
                if (image == null || image.length == 0) return error("تصویری ارسال نشده است");
                u.avatar = hex(8) + ".png";
                avatars.put(u.avatar, image);
                JsonObject r = ok("تصویر پروفایل با موفقیت تغییر یافت");
                r.addProperty("avatar", base + API + "avatar/" + u.avatar);
                return r;
            }
            case "provinces":
                return places(null);
            case "cities":
                return places(str(b, "province_id"));
            case "faq/list": {
                JsonObject r = ok("");
                r.add("items", data.get("faq"));
                return r;
            }
            case "ticket/list":
                return tickets(u, str(b, "q"), ok(""));
            case "ticket/request":
                return ticketRequest(u, b);
        }
        return payments.api(name, u, b);
    }

    private JsonObject authRequest(JsonObject b) {
        String mobile = norm(str(b, "username"));
        if (!validMobile(mobile)) return error("شماره همراه نامعتبر است");
        User u = users.get(mobile);
        JsonObject r;
        if (u != null && u.passwordLogin) {
            r = ok("رمز عبور خود را وارد کنید");
            r.addProperty("action", "using_password");
        } else {
            String code = String.valueOf(10000 + random.nextInt(90000));
            codes.put(mobile, code);
            lastCodes.put(mobile, code);
            System.out.println("SMS to " + mobile + ": " + code);
            r = ok("کد فعال سازی برای شما ارسال شد");
            r.addProperty("action", "using_activation");
        }
        r.addProperty("is_new_user", u == null);
        return r;
    }

    private JsonObject authActivate(JsonObject b) {
        String mobile = norm(str(b, "username"));
        if (!validMobile(mobile)) return error("شماره همراه نامعتبر است");
        if (str(b, "code").isEmpty()) return error("کد فعال سازی را وارد کنید");
        if (!str(b, "code").equals(codes.get(mobile))) return error("کد فعال سازی اشتباه است");
        codes.remove(mobile);
        User u = users.get(mobile);
        boolean firstTime = u == null;
        if (firstTime) {
            u = new User();
            u.mobile = mobile;
            for (String key : new String[]{"name", "family", "email", "national_code", "birthday", "province_id", "province", "city_id", "city"}) {
                u.profile.addProperty(key, "");
            }
            users.put(mobile, u);
            simCredit.putIfAbsent(mobile, 0L);
        }
        return login(u, firstTime);
    }

    private JsonObject authPassword(JsonObject b) {
        User u = users.get(norm(str(b, "username")));
        if (u == null) return error("این شماره ثبت نشده است");
        if (!u.passwordLogin) return error("ورود با رمز عبور برای این شماره فعال نیست");
        if (!u.password.equals(str(b, "password"))) return error("رمز عبور اشتباه است");
        return login(u, false);
    }

    private JsonObject login(User u, boolean firstTime) {
        String token = hex(20);
        tokens.put(token, u.mobile);
        JsonObject r = ok("خوش آمدید");
        r.addProperty("api_token", token);
        r.addProperty("first_time", firstTime);
        r.addProperty("introducer", firstTime ? 1 : 0);
        boolean complete = !str(u.profile, "name").isEmpty() && !str(u.profile, "family").isEmpty() && !str(u.profile, "national_code").isEmpty();
        r.addProperty("complete_profile", complete ? "no" : "yes");
        return r;
    }

    private JsonObject forgetPassword(JsonObject b) {
        User u = users.get(norm(str(b, "username")));
        if (u == null) return error("این شماره ثبت نشده است");
        if (str(b, "national_code").isEmpty()) return error("کد ملی را وارد کنید");
        if (!str(b, "national_code").equals(str(u.profile, "national_code"))) return error("کد ملی با اطلاعات حساب شما مطابقت ندارد");
        u.passwordLogin = false;
        return ok("رمز عبور غیرفعال شد، کد فعال سازی برای شما ارسال می شود");
    }

    private JsonObject activePassword(User u, JsonObject b) {
        String password = str(b, "password");
        if (password.length() < 4) return error("رمز عبور باید حداقل ۴ کاراکتر باشد");
        if (str(b, "active").equals("1")) {
            u.password = password;
            u.passwordLogin = true;
            return ok("رمز عبور ورود به برنامه فعال شد");
        }
        if (!str(b, "active").equals("0")) return error("درخواست نامعتبر است");
        if (u.passwordLogin && !u.password.equals(password)) return error("رمز عبور اشتباه است");
        u.passwordLogin = false;
        return ok("رمز عبور ورود به برنامه غیرفعال شد");
    }

    /** The data file's configuration with the user's operator first and whether the user has a wallet. */
    private JsonObject config(User u, JsonObject b, String base) {
        JsonObject c = data.getAsJsonObject("configuration").deepCopy();
        String operator = operatorOf(u.mobile);
        c.addProperty("operator", operator);
        c.addProperty("user_has_wallet", wallets.containsKey(u.mobile));
        c.add("sim_charge", operatorFirst(data.getAsJsonObject("sim_charge"), operator));
        c.add("internet_package", operatorFirst(data.getAsJsonObject("internet_packages"), operator));
        JsonObject r = ok("");
        r.addProperty("version", str(data, "config_version"));
        r.add("configuration", JsonParser.parseString(GSON.toJson(c).replace("$SERVER", base)));
        r.add("action", releaseAction(str(b, "app_version")));
        return r;
    }

    /** force_update or update for an app older than the data's minimum or latest release, else the data's config_action. */
    private JsonObject releaseAction(String appVersion) {
        JsonObject release = data.getAsJsonObject("app_release");
        String type = older(appVersion, str(release, "min_version")) ? "force_update"
                : older(appVersion, str(release, "latest_version")) ? "update" : null;
        if (type == null) return data.getAsJsonObject("config_action");
        JsonObject action = new JsonObject();
        action.addProperty("type", type);
        action.addProperty("message", str(release, type + "_message"));
        action.addProperty("update_url", str(release, "update_url"));
        return action;
    }

    static boolean older(String version, String than) {
        if (version.isEmpty()) return false;
        String[] v = version.split("\\."), t = than.split("\\.");
        for (int i = 0; i < Math.max(v.length, t.length); i++) {
            int x = i < v.length ? Integer.parseInt(v[i]) : 0, y = i < t.length ? Integer.parseInt(t[i]) : 0;
            if (x != y) return x < y;
        }
        return false;
    }

    private static JsonArray operatorFirst(JsonObject byOperator, String operator) {
        JsonArray list = new JsonArray();
        if (byOperator.has(operator)) list.add(byOperator.get(operator));
        byOperator.entrySet().stream().filter(e -> !e.getKey().equals(operator)).forEach(e -> list.add(e.getValue()));
        return list;
    }

    String operatorOf(String mobile) {
        for (JsonElement e : data.getAsJsonObject("configuration").getAsJsonArray("operator_prefix_numbers")) {
            if (mobile.startsWith(str(e.getAsJsonObject(), "prefix"))) return str(e.getAsJsonObject(), "operator");
        }
        return "";
    }

    private JsonObject operatorOffer(JsonObject b, String section) {
        String mobile = norm(str(b, "mobile"));
        if (!validMobile(mobile)) return error("شماره همراه نامعتبر است");
        JsonObject offer = data.getAsJsonObject(section).getAsJsonObject(operatorOf(mobile));
        if (offer == null) return error("اپراتور این شماره پشتیبانی نمی شود");
        JsonObject r = offer.deepCopy();
        r.addProperty("status", "success");
        r.addProperty("message", "");
        r.addProperty("mobile", mobile);
        r.addProperty("mobile_number", mobile);
        return r;
    }

    private JsonObject mciBill(JsonObject b) {
        String mobile = norm(str(b, "mobile"));
        if (!validMobile(mobile)) return error("شماره همراه نامعتبر است");
        User owner = users.get(mobile);
        if (owner == null || owner.mciBill == null) return error("قبضی برای این شماره یافت نشد");
        JsonObject shortCodes = data.getAsJsonObject("configuration").getAsJsonObject("bills").getAsJsonArray("mobile").get(0).getAsJsonObject();
        JsonObject result = new JsonObject();
        for (String term : new String[]{"midterm", "fullterm"}) {
            JsonObject t = shortCodes.getAsJsonObject(term).deepCopy();
            t.addProperty("amount", num(owner.mciBill, term));
            result.add(term, t);
        }
        JsonObject r = ok("");
        r.add("result", result);
        r.addProperty("type", "mci");
        r.addProperty("logo", "/logo/mobile");
        return r;
    }

    /** Company from the bill id's second-to-last digit; amount from the payment id without its last five digits, in thousands of rials. */
    JsonObject bill(String billId, String paymentId) {
        if (!billId.matches("\\d{6,13}") || !paymentId.matches("\\d{6,13}")) return error("شناسه قبض یا شناسه پرداخت نامعتبر است");
        JsonObject company = data.getAsJsonObject("bill_companies").getAsJsonObject(billId.substring(billId.length() - 2, billId.length() - 1));
        if (company == null) return error("شرکت صادر کننده قبض شناخته نشد");
        JsonObject byCode = company.getAsJsonObject("by_code");
        if (byCode != null && byCode.has(billId.substring(billId.length() - 5, billId.length() - 2))) {
            company = byCode.getAsJsonObject(billId.substring(billId.length() - 5, billId.length() - 2));
        }
        long amount = Long.parseLong(paymentId.substring(0, paymentId.length() - 5)) * 1000;
        if (amount == 0) return error("مبلغ این قبض صفر است");
        JsonObject r = ok("");
        r.addProperty("title", str(company, "title"));
        r.addProperty("image", str(company, "logo"));
        r.addProperty("amount", amount);
        return r;
    }

    private static JsonObject part(String status, long balance) {
        JsonObject p = reply(status, status.equals("success") ? "" : "کیف پول برای این شماره فعال نیست");
        p.addProperty("balance", String.valueOf(balance));
        return p;
    }

    /** missing: the status for no account, as each caller reads it. */
    private static JsonObject balance(User u, Map<String, Long> of, String missing) {
        JsonObject r = of.containsKey(u.mobile) ? ok("") : reply(missing, "کیف پول برای این شماره فعال نیست");
        r.addProperty("mobile", u.mobile);
        r.addProperty("balance", of.getOrDefault(u.mobile, 0L));
        return r;
    }

    private JsonObject updateProfile(User u, JsonObject b) {
        String nationalCode = str(b, "national_code");
        if (!nationalCode.isEmpty()) {
            if (!nationalCode.matches("\\d{10}")) return error("کد ملی وارد شده معتبر نیست");
            String old = str(u.profile, "national_code");
            if (!old.isEmpty() && !old.equals(nationalCode)) return error("کد ملی ثبت شده قابل تغییر نیست");
        }
        String provinceId = str(b, "province_id").isEmpty() ? str(u.profile, "province_id") : str(b, "province_id");
        JsonObject province = find(data.getAsJsonArray("provinces"), provinceId);
        if (!str(b, "province_id").isEmpty() && province == null) return error("استان انتخاب شده معتبر نیست");
        JsonObject city = province == null ? null : find(province.getAsJsonArray("cities"), str(b, "city_id"));
        if (!str(b, "city_id").isEmpty() && city == null) return error("شهر انتخاب شده در استان انتخاب شده نیست");
        for (String key : new String[]{"name", "family", "email", "birthday"}) {
            if (b.has(key) && !b.get(key).isJsonNull()) u.profile.addProperty(key, str(b, key));
        }
        if (!nationalCode.isEmpty()) u.profile.addProperty("national_code", nationalCode);
        if (!str(b, "province_id").isEmpty()) {
            u.profile.addProperty("province_id", provinceId);
            u.profile.addProperty("province", str(province, "name"));
        }
        if (city != null) {
            u.profile.addProperty("city_id", str(city, "id"));
            u.profile.addProperty("city", str(city, "name"));
        }
        return ok("پروفایل شما ویرایش شد");
    }

    private static JsonObject find(JsonArray list, String id) {
        for (JsonElement e : list) {
            if (str(e.getAsJsonObject(), "id").equals(id)) return e.getAsJsonObject();
        }
        return null;
    }

    private JsonObject places(String provinceId) {
        JsonArray list = data.getAsJsonArray("provinces");
        if (provinceId != null) {
            JsonObject province = find(list, provinceId);
            if (province == null) return error("استان انتخاب شده معتبر نیست");
            list = province.getAsJsonArray("cities");
        }
        JsonArray items = new JsonArray();
        for (JsonElement e : list) {
            JsonObject item = new JsonObject();
            item.add("id", e.getAsJsonObject().get("id"));
            item.add("name", e.getAsJsonObject().get("name"));
            items.add(item);
        }
        JsonObject r = ok("");
        r.add("items", items);
        return r;
    }

    private static JsonObject tickets(User u, String q, JsonObject r) {
        JsonArray items = new JsonArray();
        for (JsonObject t : u.tickets) {
            if (q.isEmpty() || str(t, "title").contains(q) || str(t, "body").contains(q) || str(t, "refer_code").equals(q)) items.add(t);
        }
        r.add("items", items);
        return r;
    }

    private JsonObject ticketRequest(User u, JsonObject b) {
        if (str(b, "title").trim().isEmpty() || str(b, "body").trim().isEmpty()) return error("عنوان و متن درخواست را وارد کنید");
        JsonObject t = new JsonObject();
        String refer = String.valueOf(100000 + random.nextInt(900000));
        t.addProperty("title", str(b, "title"));
        t.addProperty("refer_code", refer);
        t.addProperty("date", PersianDate.format(System.currentTimeMillis()));
        t.addProperty("brief", str(b, "body").length() > 50 ? str(b, "body").substring(0, 50) + "..." : str(b, "body"));
        t.addProperty("body", str(b, "body"));
        t.addProperty("section", str(b, "section"));
        t.addProperty("priority", str(b, "priority"));
        u.tickets.add(0, t);
        return tickets(u, "", ok("درخواست شما با کد پیگیری " + refer + " ثبت شد"));
    }

    String hex(int bytes) {
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < bytes; i++) s.append(String.format("%02x", random.nextInt(256)));
        return s.toString();
    }

    /** As the app normalises: +98, 0098 and 98 before the ten digits become 0. */
    static String norm(String mobile) {
        String m = mobile == null ? "" : mobile.replaceAll("[^\\d+]", "");
        if (m.startsWith("+98")) return "0" + m.substring(3);
        if (m.startsWith("0098")) return "0" + m.substring(4);
        if (m.startsWith("98") && m.length() == 12) return "0" + m.substring(2);
        return m;
    }

    static boolean validMobile(String mobile) {
        return mobile.matches("09\\d{9}");
    }

    /** A string field, "" when absent or null. */
    static String str(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }

    static long num(JsonObject o, String key) {
        try {
            return Long.parseLong(str(o, key));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static JsonObject reply(String status, String message) {
        JsonObject r = new JsonObject();
        r.addProperty("status", status);
        r.addProperty("message", message);
        return r;
    }

    static JsonObject ok(String message) {
        return reply("success", message);
    }

    static JsonObject error(String message) {
        return reply("error", message);
    }
}
