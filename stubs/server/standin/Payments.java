// Part of the stand-in of the app's server (see StandInServer): payments and their effects, the
// plain page in place of the bank gateway, payment tracking, the transaction list and wallet
// transfers.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import static standin.StandInServer.error;
import static standin.StandInServer.norm;
import static standin.StandInServer.num;
import static standin.StandInServer.ok;
import static standin.StandInServer.str;
import static standin.StandInServer.validMobile;

final class Payments {

    private static final int PER_PAGE = 10;

    private static final class Payment {
        String code;
        String owner;
        String kind;
        String title;
        String description;
        String type;
        String state = "REQUEST";
        String target;
        String reference = "";
        long amount;
        long time;
        boolean deleted;
        final JsonArray rows = new JsonArray();
    }

    private final StandInServer s;
    private final Map<String, Payment> all = new LinkedHashMap<>();

    Payments(StandInServer s) {
        this.s = s;
    }

    /** The reply of a payment, transaction or wallet-transfer endpoint. */
    JsonObject api(String name, StandInServer.User u, JsonObject b) {
        String mobile = norm(str(b, "mobile"));
        long amount = num(b, "amount");
        Payment p;
        switch (name) {
            case "topup/request":
            case "cashin/request":
            case "mci-bill/request":
            case "internet-package/request":
                if (!validMobile(mobile)) return error("شماره همراه نامعتبر است");
                if (name.equals("cashin/request") && !s.wallets.containsKey(mobile)) return error("کیف پول برای این شماره فعال نیست");
                if (name.equals("topup/request")) {
                    p = payment(u, "topup", amount, "شارژ سیم کارت", "شارژ سیم کارت " + mobile);
                } else if (name.equals("cashin/request")) {
                    p = payment(u, "cashin", amount, "شارژ کیف پول", "شارژ کیف پول " + mobile);
                } else if (name.equals("mci-bill/request")) {
                    p = payment(u, "mci-bill", amount, "قبض همراه اول",
                            "قبض " + (str(b, "type").equals("midterm") ? "میان دوره" : "پایان دوره") + " " + mobile);
                } else {
                    p = payment(u, "internet-package", amount, "بسته اینترنت", str(b, "title") + " برای " + mobile);
                }
                p.target = mobile;
                row(p, "شماره همراه", mobile);
                break;
            case "bill/request": {
                JsonObject bill = s.bill(str(b, "bill_id"), str(b, "payment_id"));
                if (!str(bill, "status").equals("success")) return bill;
                p = payment(u, "bill", num(bill, "amount"), "قبض " + str(bill, "title"), "قبض " + str(bill, "title"));
                row(p, "شناسه قبض", str(b, "bill_id"));
                row(p, "شناسه پرداخت", str(b, "payment_id"));
                break;
            }
            case "purchase/request": {
                JsonObject merchant = null;
                for (JsonElement e : s.data.getAsJsonObject("configuration").getAsJsonObject("purchase").getAsJsonArray("merchant_list")) {
                    if (str(e.getAsJsonObject(), "code").equals(str(b, "code"))) merchant = e.getAsJsonObject();
                }
                if (merchant == null) return error("پذیرنده یافت نشد");
                p = payment(u, "purchase", amount, "خرید", "خرید از " + str(merchant, "name"));
                row(p, "کد پذیرنده", str(merchant, "code"));
                break;
            }
            case "charity/request": {
                JsonObject item = null;
                for (JsonElement category : s.data.getAsJsonObject("configuration").getAsJsonObject("charity").getAsJsonArray("items")) {
                    for (JsonElement e : category.getAsJsonObject().getAsJsonArray("items")) {
                        if (str(e.getAsJsonObject(), "code").equals(str(b, "code"))) item = e.getAsJsonObject();
                    }
                }
                if (item == null) return error("مورد نیکوکاری یافت نشد");
                p = payment(u, "charity", amount, "نیکوکاری", str(item, "title"));
                break;
            }
            case "payment/track":
                return track(u, str(b, "payment_code"));
            case "payment/delete": {
                Payment d = all.get(str(b, "payment_code"));
                if (d == null || d.deleted || !d.owner.equals(u.mobile)) return error("تراکنش یافت نشد");
                d.deleted = true;
                return ok("تراکنش حذف شد");
            }
            case "transactions":
                return transactions(u, b);
            case "wallet/transfer":
                return transfer(u, b, mobile, amount);
            default:
                throw new IllegalArgumentException(name);
        }
        if (p.amount <= 0) return error("مبلغ نامعتبر است");
        String type = str(b, "payment_type");
        if (type.equals("2")) {
            if (p.kind.equals("cashin")) return error("امکان شارژ کیف پول از خود کیف پول وجود ندارد");
            String refused = debit(u, str(b, "pass"), p.amount);
            if (refused != null) return error(refused);
        } else if (type.equals("3")) {
            return error("پرداخت با امتیاز باشگاه به زودی راه اندازی می شود");
        } else if (!type.equals("1")) {
            return error("نوع پرداخت نامعتبر است");
        }
        p.type = type;
        all.put(p.code, p);
        if (type.equals("2")) settle(p, "SUPPLY_SUCCESS");
        JsonObject r = ok(type.equals("2") ? "پرداخت با موفقیت انجام شد" : "درخواست پرداخت ثبت شد");
        r.addProperty("payment_code", p.code);
        r.addProperty("timeout", "600");
        return r;
    }

    private Payment payment(StandInServer.User u, String kind, long amount, String title, String description) {
        Payment p = new Payment();
        do {
            p.code = String.valueOf(1000000000L + s.random.nextInt(900000000));
        } while (all.containsKey(p.code));
        p.owner = u.mobile;
        p.kind = kind;
        p.amount = amount;
        p.title = title;
        p.description = description;
        p.time = System.currentTimeMillis();
        return p;
    }

    private static void row(Payment p, String title, String value) {
        p.rows.add(row(title, "", value, true));
    }

    private static JsonObject row(String title, String key, String value, boolean shown) {
        JsonObject r = new JsonObject();
        r.addProperty("title", title);
        r.addProperty("key", key);
        r.addProperty("value", value);
        r.addProperty("show_to_user", shown);
        r.addProperty("latin", value.matches("[\\d/:,\\- ]*"));
        return r;
    }

    /** Null when the wallet pays, else the reason it refuses. */
    private String debit(StandInServer.User u, String pass, long amount) {
        if (!s.wallets.containsKey(u.mobile)) return "کیف پول برای شما فعال نیست";
        if (pass.isEmpty()) return "رمز کیف پول را وارد کنید";
        if (!pass.equals(u.walletPassword)) return "رمز کیف پول اشتباه است";
        if (s.wallets.get(u.mobile) < amount) return "موجودی کیف پول کافی نیست";
        s.wallets.put(u.mobile, s.wallets.get(u.mobile) - amount);
        return null;
    }

    /** A settled payment takes effect: a top-up raises the SIM credit, a cash-in the wallet; a club member earns a point per 10,000 rials. */
    private void settle(Payment p, String state) {
        p.state = state;
        if (state.equals("SUPPLY_SUCCESS")) {
            p.reference = String.valueOf(100000000000L + (long) (s.random.nextDouble() * 899999999999L));
            if (p.kind.equals("topup")) s.simCredit.merge(p.target, p.amount, Long::sum);
            if (p.kind.equals("cashin")) s.wallets.merge(p.target, p.amount, Long::sum);
            if (s.club.containsKey(p.owner)) s.club.merge(p.owner, p.amount / 10000, Long::sum);
        }
    }

    private JsonObject track(StandInServer.User u, String code) {
        Payment p = all.get(code);
        if (p == null || !p.owner.equals(u.mobile)) {
            JsonObject r = error("پرداخت یافت نشد");
            r.addProperty("state", "FAILED");
            return r;
        }
        JsonObject r = ok(p.state.equals("SUPPLY_SUCCESS") ? "پرداخت موفق" : p.state.equals("REQUEST") ? "در انتظار پرداخت" : "پرداخت ناموفق");
        r.addProperty("state", p.state);
        r.addProperty("payment_code", p.code);
        r.addProperty("amount", p.amount);
        r.addProperty("reference_code", p.reference);
        r.addProperty("date", PersianDate.format(p.time));
        r.addProperty("description", p.description);
        JsonArray rows = p.rows.deepCopy();
        rows.add(row("مبلغ", "amount", String.format(Locale.US, "%,d", p.amount), true));
        rows.add(row("شماره پیگیری", "reference_code", p.reference, !p.reference.isEmpty()));
        rows.add(row("تاریخ", "date", PersianDate.format(p.time), true));
        rows.add(row("کد پرداخت", "payment_code", p.code, false));
        r.add("data", rows);
        return r;
    }

    private static String status(Payment p) {
        return p.state.equals("SUPPLY_SUCCESS") ? "success" : p.state.equals("REQUEST") ? "pending" : "failed";
    }

    /** Newest first, PER_PAGE a page; each filter "" (or absent) means no filter, a date is matched by its day. */
    private JsonObject transactions(StandInServer.User u, JsonObject b) {
        List<Payment> list = new ArrayList<>();
        for (Payment p : all.values()) {
            if (p.owner.equals(u.mobile) && !p.deleted
                    && (str(b, "amount").isEmpty() || str(b, "amount").equals(String.valueOf(p.amount)))
                    && PersianDate.format(p.time).startsWith(str(b, "date"))
                    && (str(b, "type").isEmpty() || str(b, "type").equals(p.kind))
                    && (str(b, "status").isEmpty() || str(b, "status").equals(status(p)))) {
                list.add(0, p);
            }
        }
        int page = (int) Math.max(1, num(b, "page"));
        JsonArray items = new JsonArray();
        for (Payment p : list.subList(Math.min(list.size(), (page - 1) * PER_PAGE), Math.min(list.size(), page * PER_PAGE))) {
            JsonObject t = new JsonObject();
            t.addProperty("payment_code", p.code);
            t.addProperty("title", p.title);
            t.addProperty("description", p.description);
            t.addProperty("amount", p.amount);
            t.addProperty("date", PersianDate.format(p.time));
            t.addProperty("payment_type", p.type);
            t.addProperty("payment_type_title", p.type.equals("1") ? "درگاه بانکی" : "کیف پول");
            t.addProperty("status", status(p));
            t.addProperty("status_title", status(p).equals("success") ? "موفق" : status(p).equals("pending") ? "در انتظار پرداخت" : "ناموفق");
            items.add(t);
        }
        JsonObject r = ok("");
        r.addProperty("page", page);
        r.addProperty("perpage", PER_PAGE);
        r.addProperty("total", list.size());
        r.add("transactions", items);
        return r;
    }

    private JsonObject transfer(StandInServer.User u, JsonObject b, String to, long amount) {
        if (!validMobile(to)) return error("شماره همراه نامعتبر است");
        if (to.equals(u.mobile)) return error("انتقال وجه به کیف پول خودتان امکان پذیر نیست");
        if (!s.wallets.containsKey(to)) return error("شماره مقصد کیف پول ندارد");
        if (amount <= 0) return error("مبلغ نامعتبر است");
        String refused = debit(u, str(b, "pass"), amount);
        if (refused != null) return error(refused);
        s.wallets.merge(to, amount, Long::sum);
        Payment p = payment(u, "cash-transfer", amount, "انتقال وجه", "انتقال وجه به " + to);
        p.type = "2";
        row(p, "شماره گیرنده", to);
        all.put(p.code, p);
        settle(p, "SUPPLY_SUCCESS");
        return ok("انتقال وجه با موفقیت انجام شد");
    }

    /** The bank gateway's plain stand-in: <code> shows the amount with Pay and Cancel; <code>/pay and <code>/cancel settle it. */
    String page(String path) {
        String[] parts = path.split("/");
        Payment p = all.get(parts[0]);
        if (p == null) return html("<h3>پرداخت یافت نشد</h3>");
        if (p.state.equals("REQUEST") && parts.length > 1) {
            if (parts[1].equals("pay")) settle(p, "SUPPLY_SUCCESS");
            if (parts[1].equals("cancel")) settle(p, "CANCELED");
        }
        String head = "<h3>درگاه پرداخت</h3><p>" + p.description.replace("&", "&amp;").replace("<", "&lt;") + "</p>"
                + "<p>مبلغ: <b id=\"amount\">" + String.format(Locale.US, "%,d", p.amount) + "</b> ریال</p>";
        if (p.state.equals("REQUEST")) {
            String link = "/api/v1/payment/" + p.code;
            return html(head + "<p><a id=\"pay\" href=\"" + link + "/pay\">پرداخت</a> &nbsp; <a id=\"cancel\" href=\"" + link + "/cancel\">انصراف</a></p>");
        }
        return html(head + (p.state.equals("SUPPLY_SUCCESS")
                ? "<p id=\"result\">پرداخت موفق، شماره پیگیری: " + p.reference + "</p>"
                : "<p id=\"result\">پرداخت لغو شد</p>"));
    }

    private static String html(String body) {
        return "<!DOCTYPE html><html dir=\"rtl\"><head><meta charset=\"utf-8\">"
                + "<meta name=\"viewport\" content=\"width=device-width\"><title>درگاه پرداخت</title></head><body>"
                + body + "</body></html>";
    }
}
