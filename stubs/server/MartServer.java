/*
 * Stand-in for the marketplace backend that the partner app talks to. It is NOT the real server: a small
 * working replacement that loads its data from a seed file, keeps every change in memory for the life of
 * the process, and computes each reply from that data.
 *
 * Run (JDK 17, no libraries):  java stubs/server/MartServer.java [port] [seedFile]
 *   port: default 18080, bound to 127.0.0.1.
 *   seedFile: default seed.json beside this source file, else ./seed.json, else ./stubs/server/seed.json;
 *   a given path is tried against the working dir, then against this file's directory.
 * API: GET or POST /mart/api/execute?op=<Op>; fields from the query and an urlencoded or multipart body.
 *   Reply: always HTTP 200 {"success": bool, "message": "...", "data": ...}.
 *   Auth on every op but App.*: user_info = {"username","token"}, token = the user's password or the
 *   session token that User.Ping hands out.
 * Plain GET: /terms, /privacy-policy, /uploads/<name> (profile pictures).
 * OTPs (SMS gateway stand-in) are printed to stdout as "OTP <otp_id> for <phone>: <code>".
 * Seed times are relative (orders and log rows "hours_ago", adjustments "days_ago" before start-up).
 */

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.math.BigDecimal;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.SecureRandom;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.*;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import static java.nio.charset.StandardCharsets.UTF_8;

@SuppressWarnings("unchecked")
public class MartServer {
    static final ZoneId Z = ZoneId.systemDefault();
    static final DateTimeFormatter TF = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss").withZone(Z);
    static final Set<String> OPS = Set.of("User.Ping", "User.UpdateUserProfile", "User.GenerateOtp", "User.GetOrders",
            "User.Block", "User.Unblock", "Delivery.GetPendingOrders", "Delivery.PickOrder", "Delivery.LeaveOrder",
            "Delivery.CompleteOrder", "Delivery.GetDelivererLog", "Partner.GetCurrentUserStores", "Partner.UpdateStoreStatus",
            "Partner.UpdateStoreCatalogItemStatus", "Partner.UpdateStoreCatalogItem", "Partner.ConfirmOrder",
            "Partner.CompleteOrder", "Partner.CancelOrder", "Partner.GetOrderStatement", "Partner.GetStoreAccountingVouchers",
            "Store.GetStoreCatalogs", "Catalog.GetAllCatalogs", "ItemCategory.GetAllItemCategories",
            "Order.GetOrderByOrderId", "Order.GetCancellationReasons", "Order.Rate", "Order.DeleteRate",
            "Order.MarkTest", "Order.UnmarkTest", "Payment.Refund");
    static O db;
    static final Map<String, byte[]> uploads = new HashMap<>();
    static final Map<String, O> otps = new HashMap<>();
    static final SecureRandom RND = new SecureRandom();
    static int port, seq = 1000;

    /** A JSON object; also the server's record type. */
    static class O extends LinkedHashMap<String, Object> {
        O(Object... kv) { for (int i = 0; i < kv.length; i += 2) put((String) kv[i], kv[i + 1]); }
        String s(String k) { Object v = get(k); return v == null ? "" : v instanceof Number ? num(v) : v.toString(); }
        long n(String k) { return lng(get(k)); }
        double d(String k) { return dbl(get(k)); }
        O o(String k) { return (O) get(k); }
        List<O> l(String k) { Object v = get(k); return v == null ? new ArrayList<>() : (List<O>) v; }
        O pick(String... ks) { O r = new O(); for (String k : ks) r.put(k, get(k)); return r; }
    }

    static class Fail extends RuntimeException {
        final O extra;
        Fail(String m, Object... kv) { super(m); extra = new O(kv); }
    }

    static class Req { byte[] file; String fileName, host; }

    public static void main(String[] a) throws Exception {
        port = a.length > 0 ? Integer.parseInt(a[0]) : 18080;
        Path seed = seedPath(a.length > 1 ? a[1] : null);
        db = (O) parse(Files.readString(seed));
        load();
        HttpServer srv = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        srv.createContext("/", MartServer::serve);
        srv.start();
        System.out.println("MartServer (backend stand-in) listening on http://127.0.0.1:" + port + " with seed " + seed);
    }

    static Path seedPath(String arg) {
        String src = System.getProperty("jdk.launcher.sourcefile");
        Path dir = src == null ? Path.of(".") : Path.of(src).toAbsolutePath().getParent();
        List<Path> c = arg != null ? List.of(Path.of(arg), dir.resolve(arg))
                : List.of(dir.resolve("seed.json"), Path.of("seed.json"), Path.of("stubs/server/seed.json"));
        return c.stream().filter(Files::isRegularFile).findFirst()
                .orElseThrow(() -> new IllegalArgumentException("Seed file not found: " + c));
    }

    /** Turns relative seed times into epoch seconds and derives item totals and each order's breakup. */
    static void load() {
        long now = Instant.now().getEpochSecond();
        O acc = db.o("accounting");
        for (O s : T("stores")) {
            s.putIfAbsent("image_url", "");
            s.putIfAbsent("is_test", 0L);
            s.putIfAbsent("order_types", new O("delivery_settings",
                    new O("delivery_distance_wise_charges", db.get("delivery_distance_wise_charges"))));
        }
        for (O o : T("orders")) {
            o.put("created", now - (long) (o.d("hours_ago") * 3600));
            O b = user(o.n("user_id"));
            o.putIfAbsent("user_name", (b.s("user_first_name") + " " + b.s("user_last_name")).trim());
            o.putIfAbsent("user_phone", b.s("field_phone_number"));
            o.putIfAbsent("user_address", b.get("address"));
            o.putIfAbsent("is_test", "0");
            o.putIfAbsent("user_rating", 0L);
            double items = 0;
            for (O i : o.l("items")) {
                double unit = i.d("base_price") + (i.get("size") == null ? 0 : i.o("size").d("price"));
                for (O op : i.l("options")) unit += op.d("price");
                i.put("item_total_amount", r2(unit * i.n("quantity")));
                items += i.d("item_total_amount");
                i.putIfAbsent("is_not_discountable", false);
                i.putIfAbsent("instructions", null);
                i.putIfAbsent("size", null);
                i.putIfAbsent("options", new ArrayList<>());
            }
            double sd = o.d("store_discount_amount"), pd = o.d("platform_discount_amount");
            double net = r2(items - sd - pd + o.d("tax_amount") + o.d("tip_amount") + o.d("delivery_charges_amount"));
            double comm = r2((items - sd) * acc.d("platform_commission_percent") / 100);
            double fee = o.n("payment_mode") == 1 ? 0 : r2(net * acc.d("online_processing_fee_percent") / 100);
            o.put("breakup", new O("items_total_amount", r2(items), "total_discount_amount", r2(sd + pd),
                    "tax_amount", o.d("tax_amount"), "tip_amount", o.d("tip_amount"),
                    "delivery_charges_amount", o.d("delivery_charges_amount"), "net_amount", net,
                    "store_discount_amount", sd, "platform_discount_amount", pd, "platform_commission_amount", comm,
                    "payment_mode_processing_fee_amount", fee, "net_amount_due", r2(net + pd - comm - fee),
                    "net_platform_earning_amount", r2(comm + fee - pd)));
        }
        for (O l : T("deliverer_logs")) l.put("created", now - (long) (l.d("hours_ago") * 3600));
        for (O a : T("adjustments")) a.put("date", LocalDate.now(Z).minusDays(a.n("days_ago")).toString());
    }

    // ---------------------------------------------------------------- HTTP

    static void serve(HttpExchange ex) {
        try {
            String path = ex.getRequestURI().getPath();
            if (path.equals("/mart/api/execute")) api(ex);
            else if (path.equals("/terms") || path.equals("/privacy-policy")) {
                String t = path.equals("/terms") ? "Terms and Conditions" : "Privacy Policy";
                send(ex, 200, "text/html; charset=utf-8", ("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + t
                        + "</title></head><body><h1>" + t + "</h1><p>" + db.o("about").s("company_name")
                        + " - " + t.toLowerCase() + " of the marketplace (stand-in page).</p></body></html>").getBytes(UTF_8));
            } else if (path.startsWith("/uploads/") && uploads.containsKey(path.substring(9))) {
                String n = path.substring(9);
                send(ex, 200, n.endsWith(".png") ? "image/png" : n.endsWith(".webp") ? "image/webp" : "image/jpeg", uploads.get(n));
            } else send(ex, 404, "text/plain", "Not found".getBytes(UTF_8));
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            ex.close();
        }
    }

    static void send(HttpExchange ex, int code, String type, byte[] b) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, b.length);
        ex.getResponseBody().write(b);
    }

    static void api(HttpExchange ex) throws IOException {
        Map<String, String> f = new HashMap<>();
        form(ex.getRequestURI().getRawQuery(), f);
        String op = f.getOrDefault("op", "");
        byte[] body = ex.getRequestBody().readAllBytes();
        String ct = Objects.toString(ex.getRequestHeaders().getFirst("Content-Type"), "").toLowerCase();
        Req r = new Req();
        r.host = ex.getRequestHeaders().getFirst("Host");
        O res;
        synchronized (MartServer.class) {
            try {
                if (ct.startsWith("multipart/")) multipart(body, ex.getRequestHeaders().getFirst("Content-Type"), f, r);
                else form(new String(body, UTF_8), f);
                res = call(op, f, r);
            } catch (Fail e) {
                res = new O("success", false, "message", e.getMessage());
                res.putAll(e.extra);
                res.put("data", null);
            } catch (Exception e) {
                res = new O("success", false, "message", "Bad request: " + e.getMessage(), "data", null);
            }
        }
        System.out.println(op + " -> " + res.get("success") + (res.containsKey("message") ? ": " + res.get("message") : ""));
        send(ex, 200, "application/json; charset=utf-8", json(res).getBytes(UTF_8));
    }

    static void form(String q, Map<String, String> f) {
        if (q == null || q.isEmpty()) return;
        for (String kv : q.split("&")) {
            int e = kv.indexOf('=');
            if (e > 0) f.put(URLDecoder.decode(kv.substring(0, e), UTF_8), URLDecoder.decode(kv.substring(e + 1), UTF_8));
        }
    }

    static void multipart(byte[] b, String ct, Map<String, String> f, Req r) {
        byte[] d = ("--" + ct.replaceAll("(?i).*boundary=\"?([^\";]+)\"?.*", "$1")).getBytes(UTF_8);
        int p = find(b, d, 0);
        while (p >= 0) {
            int s = p + d.length;
            if (s + 1 < b.length && b[s] == '-' && b[s + 1] == '-') break;
            int he = find(b, "\r\n\r\n".getBytes(UTF_8), s), next = he < 0 ? -1 : find(b, d, he + 4);
            if (next < 0) break;
            String h = new String(b, s, he - s, UTF_8);
            String name = attr(h, "name"), fn = attr(h, "filename");
            byte[] v = Arrays.copyOfRange(b, he + 4, Math.max(he + 4, next - 2));
            if (fn != null) {
                if (v.length > 0) { r.file = v; r.fileName = fn; }
            } else if (name != null) f.put(name, new String(v, UTF_8));
            p = next;
        }
    }

    static String attr(String h, String k) {
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("(?i)(?:^|[;\\s])" + k + "=\"([^\"]*)\"").matcher(h);
        return m.find() ? m.group(1) : null;
    }

    static int find(byte[] b, byte[] d, int from) {
        outer:
        for (int i = from; i <= b.length - d.length; i++) {
            for (int j = 0; j < d.length; j++) if (b[i + j] != d[j]) continue outer;
            return i;
        }
        return -1;
    }

    // ---------------------------------------------------------------- ops

    static O ok(Object data, String msg) {
        O r = new O("success", true);
        if (msg != null) r.put("message", msg);
        r.put("data", data);
        return r;
    }

    static O call(String op, Map<String, String> f, Req r) {
        if (op.equals("App.PlatformSettings")) return ok(db.get("platform_settings"), null);
        if (op.equals("App.About")) return ok(db.get("about"), null);
        if (!OPS.contains(op)) throw new Fail("Unsupported op");
        O u = auth(f);
        long me = u.n("user_id");
        switch (op) {
            case "User.Ping": {
                O p = profile(u);
                if (u.s("session").isEmpty()) u.put("session", Long.toHexString(RND.nextLong()) + Long.toHexString(RND.nextLong()));
                p.put("token", u.s("session"));
                return ok(p, null);
            }
            case "User.UpdateUserProfile": return updateProfile(u, f, r);
            case "User.GenerateOtp": {
                String ph = p(f, "user_phone_number");
                if (ph.replaceAll("\\D", "").length() < 10) throw new Fail("Enter a valid phone number");
                String id = String.valueOf(++seq), code = String.format("%06d", RND.nextInt(1_000_000));
                otps.put(id, new O("otp_id", id, "phone", ph, "code", code, "user_id", me));
                System.out.println("OTP " + id + " for " + ph + ": " + code);
                return ok(new O("otp_id", id), "OTP sent to " + ph);
            }
            case "User.GetOrders": case "Delivery.GetPendingOrders": return ok(orders(u, sp(f), op.startsWith("Delivery")), null);
            case "User.Block": case "User.Unblock": {
                platform(u);
                long uid = lng(p(f, "user_id"));
                O t = T("users").stream().filter(x -> uid > 0 && x.n("user_id") == uid).findFirst().orElseThrow(() -> new Fail("User not found"));
                if (t == u) throw new Fail("You cannot block yourself");
                boolean block = op.equals("User.Block");
                t.put("blocked", block);
                return ok(null, block ? "User blocked" : "User unblocked");
            }
            case "Delivery.PickOrder": case "Delivery.LeaveOrder": case "Delivery.CompleteOrder": return delivery(u, op, f);
            case "Delivery.GetDelivererLog": {
                O sp = sp(f);
                long sid = store(u, sp.n("store_set_id"), false).n("store_id");
                return ok(T("deliverer_logs").stream().filter(l -> l.n("store_id") == sid)
                        .sorted(Comparator.comparingLong((O l) -> -l.n("created")).thenComparingLong(l -> -l.n("deliverer_log_id")))
                        .skip(start(sp)).limit(10).map(MartServer::logJson).collect(Collectors.toList()), null);
            }
            case "Partner.GetCurrentUserStores": {
                O sp = sp(f);
                String q = sp.s("name").trim().toLowerCase();
                return ok(T("stores").stream().filter(s -> canSee(u, s.n("store_id")) && s.s("name").toLowerCase().contains(q))
                        .skip(start(sp)).limit(10).map(MartServer::storeJson).collect(Collectors.toList()), null);
            }
            case "Partner.UpdateStoreStatus": {
                O s = store(u, id(f, "store_id"), true);
                s.put("status", status(f));
                return ok(storeJson(s), null); // no message: the app then shows its own "Store Open"/"Store Closed"
            }
            case "Partner.UpdateStoreCatalogItemStatus": {
                O it = T("store_catalog_items").stream().filter(x -> x.n("store_catalog_item_id") == id(f, "store_catalog_item_id")
                        && canSee(u, x.n("store_id"))).findFirst().orElseThrow(() -> new Fail("Item not found"));
                store(u, it.n("store_id"), true);
                it.put("status", status(f));
                return ok(itemJson(it), it.n("status") == 1 ? it.s("name") + " is now available" : it.s("name") + " is now unavailable");
            }
            case "Store.GetStoreCatalogs": {
                O s = store(u, id(f, "store_id"), false);
                List<O> cats = T("store_catalogs").stream().filter(c -> c.n("store_id") == s.n("store_id"))
                        .map(c -> new O("catalog_id", c.get("catalog_id"), "store_catalog_id", c.get("store_catalog_id"),
                                "name", catalog(c.n("catalog_id")).get("name"))).collect(Collectors.toList());
                List<O> items = T("store_catalog_items").stream().filter(i -> i.n("store_id") == s.n("store_id"))
                        .map(MartServer::itemJson).collect(Collectors.toList());
                return ok(new O("store", storeJson(s), "store_catalogs", cats, "store_catalog_items", items), null);
            }
            case "Catalog.GetAllCatalogs": {
                O s = store(u, id(f, "store_id"), true);
                return ok(T("catalogs").stream().map(c -> new O("catalog_id", c.get("catalog_id"), "name", c.get("name"),
                        "store_catalog_sections", T("store_catalog_sections").stream()
                                .filter(x -> x.n("store_id") == s.n("store_id") && x.n("catalog_id") == c.n("catalog_id"))
                                .map(x -> x.pick("store_catalog_section_id", "name", "catalog_id")).collect(Collectors.toList())))
                        .collect(Collectors.toList()), null);
            }
            case "ItemCategory.GetAllItemCategories": return ok(db.get("item_categories"), null);
            case "Partner.UpdateStoreCatalogItem": return saveItem(u, f);
            case "Order.GetOrderByOrderId": return ok(orderJson(order(u, id(f, "order_id"), false)), null);
            case "Order.GetCancellationReasons": return ok(db.get("cancellation_reasons"), null);
            case "Partner.ConfirmOrder": {
                O o = order(u, id(f, "order_id"), true);
                if (o.n("status") != 0) throw new Fail("Only a pending order can be confirmed");
                o.put("status", 10L);
                return ok(orderJson(o), "Order #" + o.n("order_id") + " confirmed");
            }
            case "Partner.CompleteOrder": {
                O o = order(u, id(f, "order_id"), true);
                if (o.n("status") != 0 && o.n("status") != 10) throw new Fail("Only a pending or confirmed order can be completed");
                o.put("status", 15L);
                return ok(orderJson(o), "Order #" + o.n("order_id") + " completed");
            }
            case "Partner.CancelOrder": {
                O o = order(u, id(f, "order_id"), true);
                if (o.n("status") == 15) throw new Fail("A completed order cannot be cancelled");
                if (o.n("status") != 0 && o.n("status") != 10) throw new Fail("This order is already cancelled");
                long rid = lng(p(f, "cancellation_reason_id"));
                O reason = T("cancellation_reasons").stream().filter(x -> x.n("reason_id") == rid).findFirst()
                        .orElseThrow(() -> new Fail("Choose a cancellation reason"));
                String c = p(f, "cancellation_comments");
                if (reason.s("reason").trim().matches("(?i)others?") && c.isEmpty()) throw new Fail("Enter a comment for this reason");
                o.put("status", 20L);
                return ok(orderJson(o), "Order #" + o.n("order_id") + " cancelled");
            }
            case "Order.Rate": case "Order.DeleteRate": {
                O o = order(u, id(f, "order_id"), false);
                if (o.n("user_id") != me) throw new Fail("Only the customer of this order can rate it");
                if (op.equals("Order.DeleteRate")) {
                    o.put("user_rating", 0L);
                    o.put("user_rating_comments", null);
                    return ok(orderJson(o), "Rating deleted");
                }
                long rating = lng(p(f, "user_rating"));
                if (rating < 1 || rating > 5) throw new Fail("Choose a rating from 1 to 5");
                if (o.n("status") != 15) throw new Fail("Only a completed order can be rated");
                o.put("user_rating", rating);
                o.put("user_rating_comments", f.getOrDefault("user_rating_comments", ""));
                return ok(orderJson(o), "Thank you for rating order #" + o.n("order_id"));
            }
            case "Order.MarkTest": case "Order.UnmarkTest": {
                platform(u);
                O o = order(u, id(f, "order_id"), false);
                String v = op.equals("Order.MarkTest") ? "1" : "0";
                if (o.s("is_test").equals(v)) throw new Fail(v.equals("1") ? "Order is already a test order" : "Order is not a test order");
                o.put("is_test", v);
                return ok(orderJson(o), v.equals("1") ? "Order marked as test order" : "Order unmarked as test order");
            }
            case "Payment.Refund": return refund(u, f);
            case "Partner.GetOrderStatement": return statement(u, sp(f));
            case "Partner.GetStoreAccountingVouchers": return vouchers(u, sp(f));
            default: throw new Fail("Unsupported op");
        }
    }

    static O updateProfile(O u, Map<String, String> f, Req r) {
        String fn = p(f, "user_first_name"), ln = p(f, "user_last_name"), ph = p(f, "user_phone_number");
        if (fn.isEmpty() || ln.isEmpty()) throw new Fail("First and last name are required");
        boolean newPhone = !ph.isEmpty() && !ph.equals(u.s("field_phone_number"));
        if (newPhone) {
            if (ph.replaceAll("\\D", "").length() < 10) throw new Fail("Enter a valid phone number");
            if (T("users").stream().anyMatch(x -> x != u && x.s("field_phone_number").equals(ph)))
                throw new Fail("This phone number is used by another account");
            O otp = otps.get(p(f, "otp_id"));
            if (otp == null || !otp.s("phone").equals(ph) || !otp.s("code").equals(p(f, "otp")))
                throw new Fail(p(f, "otp").isEmpty() ? "An OTP is needed to change the phone number" : "Invalid OTP", "requireOtp", true);
            otps.remove(p(f, "otp_id"));
            u.put("field_phone_number", ph);
        }
        u.put("user_first_name", fn);
        u.put("user_last_name", ln);
        if (r.file != null) {
            String ext = r.fileName.replaceAll(".*\\.", "").toLowerCase();
            String name = "u" + u.s("user_id") + "-" + (++seq) + "." + (ext.matches("png|webp|jpeg|jpg") ? ext : "jpg");
            uploads.put(name, r.file);
            u.put("image_url", "http://" + r.host + "/uploads/" + name);
        }
        return ok(profile(u), "Profile updated");
    }

    static List<O> orders(O u, O sp, boolean pending) {
        long sid = store(u, sp.n("store_id"), false).n("store_id"), me = u.n("user_id");
        if (pending && !role(u, "deliverer")) throw new Fail("Only deliverers can list pending deliveries");
        long[] rg = range(sp, false);
        long oid = sp.n("order_id"), pid = sp.n("payment_id");
        String q = sp.s("store_name").trim().toLowerCase(), un = sp.s("user_name").trim().toLowerCase(),
                ph = sp.s("user_phone").trim();
        Predicate<O> keep = o -> o.n("store_id") == sid
                && o.n("created") >= rg[0] && o.n("created") <= rg[1]
                && (oid <= 0 || o.n("order_id") == oid) && (pid <= 0 || o.s("payment_id").equals(String.valueOf(pid)))
                && (un.isEmpty() || o.s("user_name").toLowerCase().contains(un)) && (ph.isEmpty() || o.s("user_phone").contains(ph))
                && (q.isEmpty() || store(o.n("store_id")).s("name").toLowerCase().contains(q)
                    || o.s("user_name").toLowerCase().contains(q) || o.s("order_id").contains(q))
                && (sp.n("is_test") != 1 || o.s("is_test").equals("1"))
                && (!pending || o.n("status") == 10 && o.n("delivery_mode") == 2
                    && (o.n("deliverer_user_id") == 0 || o.n("deliverer_user_id") == me));
        return sorted(T("orders").stream().filter(keep)).skip(start(sp)).limit(50).map(MartServer::orderJson).collect(Collectors.toList());
    }

    static O delivery(O u, String op, Map<String, String> f) {
        if (!role(u, "deliverer")) throw new Fail("Only deliverers can do this");
        O o = order(u, id(f, "order_id"), false);
        long me = u.n("user_id"), cur = o.n("deliverer_user_id");
        if (o.n("delivery_mode") != 2 || o.n("status") != 10) throw new Fail("This order is not waiting for delivery");
        String type, msg;
        if (op.equals("Delivery.PickOrder")) {
            if (cur != 0) throw new Fail(cur == me ? "You have already picked this order" : "Another deliverer has picked this order");
            o.put("deliverer_user_id", me);
            type = "pick"; msg = "Order picked";
        } else {
            if (cur != me) throw new Fail("You have not picked this order");
            if (op.equals("Delivery.LeaveOrder")) { o.put("deliverer_user_id", 0L); type = "leave"; msg = "Order left"; }
            else { o.put("status", 15L); type = "complete"; msg = "Order delivered"; }
        }
        long lid = T("deliverer_logs").stream().mapToLong(l -> l.n("deliverer_log_id")).max().orElse(0) + 1;
        T("deliverer_logs").add(new O("deliverer_log_id", lid, "store_id", o.get("store_id"), "order_id", o.get("order_id"),
                "deliverer_user_id", me, "log_type", type, "comments", type.equals("leave") ? p(f, "comments") : null,
                "created", Instant.now().getEpochSecond()));
        return ok(orderJson(o), msg);
    }

    static O saveItem(O u, Map<String, String> f) {
        O s = store(u, id(f, "store_id"), true);
        long sid = s.n("store_id");
        O in = obj(f, "store_catalog_item");
        String name = in.s("name").trim();
        double price = in.d("price");
        if (name.isEmpty()) throw new Fail("Enter the item name");
        if (!(price >= 0) || Double.isInfinite(price)) throw new Fail("Enter a valid price");
        long cid = in.n("catalog_id"), sec0 = in.n("store_catalog_section_id"), categoryId = in.n("item_category_id");
        long secId = sec0;
        if (T("catalogs").stream().noneMatch(c -> c.n("catalog_id") == cid)) throw new Fail("Unknown menu");
        if (categoryId > 0 && T("item_categories").stream().noneMatch(c -> c.n("item_category_id") == categoryId))
            throw new Fail("Unknown item category");
        O it = null;
        if (in.n("store_catalog_item_id") > 0) {
            it = T("store_catalog_items").stream().filter(x -> x.n("store_catalog_item_id") == in.n("store_catalog_item_id")
                    && x.n("store_id") == sid).findFirst().orElseThrow(() -> new Fail("Item not found"));
        }
        String secName = in.s("store_catalog_section_name").trim();
        if (secId > 0) {
            if (T("store_catalog_sections").stream().noneMatch(x -> x.n("store_catalog_section_id") == sec0
                    && x.n("store_id") == sid && x.n("catalog_id") == cid)) throw new Fail("Unknown section");
        } else if (!secName.isEmpty()) {
            O sec = T("store_catalog_sections").stream().filter(x -> x.n("store_id") == sid && x.n("catalog_id") == cid
                    && x.s("name").equalsIgnoreCase(secName)).findFirst().orElse(null);
            if (sec == null) {
                sec = new O("store_catalog_section_id", nextId("store_catalog_sections", "store_catalog_section_id"),
                        "catalog_id", cid, "store_id", sid, "name", secName);
                T("store_catalog_sections").add(sec);
            }
            secId = sec.n("store_catalog_section_id");
        }
        if (T("store_catalogs").stream().noneMatch(c -> c.n("store_id") == sid && c.n("catalog_id") == cid))
            T("store_catalogs").add(new O("store_catalog_id", nextId("store_catalogs", "store_catalog_id"), "store_id", sid, "catalog_id", cid));
        if (it == null) {
            it = new O("store_catalog_item_id", nextId("store_catalog_items", "store_catalog_item_id"), "store_id", sid);
            it.put("status", 1L);
            T("store_catalog_items").add(it);
        }
        it.put("catalog_id", cid);
        it.put("store_catalog_section_id", secId);
        it.put("item_category_id", categoryId);
        it.put("name", name);
        it.put("price", price);
        return ok(itemJson(it), "Item saved");
    }

    static O refund(O u, Map<String, String> f) {
        platform(u);
        String pid = p(f, "payment_id");
        O o = T("orders").stream().filter(x -> !pid.isEmpty() && x.s("payment_id").equals(pid)).findFirst()
                .orElseThrow(() -> new Fail("Payment not found"));
        if (o.n("payment_mode") == 1) throw new Fail("A cash order cannot be refunded");
        double amt = r2(dbl(p(f, "amount"))), left = r2(o.o("breakup").d("net_amount") - o.d("refunded_amount"));
        if (!(amt > 0) || Double.isInfinite(amt)) throw new Fail("Enter an amount greater than 0");
        if (amt > left) throw new Fail("Refund amount exceeds the refundable balance of " + num(left));
        o.put("refunded_amount", r2(o.d("refunded_amount") + amt));
        if (o.n("status") == 15)
            T("adjustments").add(new O("adjustment_id", nextId("adjustments", "adjustment_id"), "type", "chargeback",
                    "store_id", o.get("store_id"), "order_id", o.get("order_id"), "amount", amt,
                    "description", "Refund on payment " + pid + (p(f, "comments").isEmpty() ? "" : ": " + p(f, "comments")),
                    "date", LocalDate.now(Z).toString()));
        return ok(new O("payment_id", pid, "order_id", o.get("order_id"), "amount", amt),
                "Refund of " + num(amt) + " recorded for payment " + pid);
    }

    /** Completed, non-test orders of the statement/passbook store in the date range (default: last 30 days). */
    static List<O> completed(O u, O sp, long[] rg) {
        long sid = sp.n("store_id");
        if (sid <= 0) throw new Fail("Select a store");
        store(u, sid, true);
        return sorted(T("orders").stream().filter(o -> o.n("store_id") == sid && o.n("status") == 15 && o.s("is_test").equals("0")
                && o.n("created") >= rg[0] && o.n("created") <= rg[1])).collect(Collectors.toList());
    }

    static O statement(O u, O sp) {
        long[] rg = range(sp, true);
        List<O> os = completed(u, sp, rg);
        O st = store(sp.n("store_id"));
        O sum = new O("count", (long) os.size());
        for (String k : new String[]{"items_total_amount", "store_discount_amount", "platform_discount_amount", "tax_amount",
                "net_amount", "net_amount_online", "net_amount_cash", "platform_commission_amount", "net_amount_due", "tip_amount"}) {
            boolean on = k.equals("net_amount_online"), cash = k.equals("net_amount_cash");
            sum.put(k, r2(os.stream().filter(o -> !on && !cash || (o.n("payment_mode") == 1) == cash)
                    .mapToDouble(o -> o.o("breakup").d(on || cash ? "net_amount" : k)).sum()));
        }
        String from = LocalDate.ofInstant(Instant.ofEpochSecond(rg[0]), Z).toString(), to = LocalDate.ofInstant(Instant.ofEpochSecond(rg[1]), Z).toString();
        Map<Boolean, List<O>> adj = T("adjustments").stream().filter(a -> a.n("store_id") == st.n("store_id")
                && a.s("date").compareTo(from) >= 0 && a.s("date").compareTo(to) <= 0)
                .sorted(Comparator.comparing((O a) -> a.s("date")).reversed())
                .collect(Collectors.partitioningBy(a -> a.s("type").equals("chargeback"), Collectors.mapping(a -> new O(
                        "store", new O("store_id", st.get("store_id"), "name", st.get("name")), "order_id", a.get("order_id"),
                        "amount", a.get("amount"), "description", a.get("description"), "transaction_date", a.get("date")),
                        Collectors.toList())));
        return ok(new O("orders", os.stream().map(MartServer::orderJson).collect(Collectors.toList()),
                "adjustments", adj.get(false), "chargebacks", adj.get(true), "summary", sum), null);
    }

    /** One voucher per day with completed orders; amount = sum of the orders' net_amount_due. */
    static O vouchers(O u, O sp) {
        List<O> os = completed(u, sp, range(sp, true));
        long oid = sp.n("order_id");
        Map<LocalDate, List<O>> days = new TreeMap<>(Comparator.reverseOrder());
        for (O o : os) days.computeIfAbsent(LocalDate.ofInstant(Instant.ofEpochSecond(o.n("created")), Z), k -> new ArrayList<>()).add(o);
        List<O> res = new ArrayList<>();
        days.forEach((day, list) -> {
            if (oid > 0 && list.stream().noneMatch(o -> o.n("order_id") == oid)) return;
            O st = store(list.get(0).n("store_id"));
            res.add(new O("store_accounting_voucher_id", day.toEpochDay() * 1000 + st.n("store_id"),
                    "store", new O("store_id", st.get("store_id"), "name", st.get("name")),
                    "amount", r2(list.stream().mapToDouble(o -> o.o("breakup").d("net_amount_due")).sum()),
                    "created_time", String.valueOf(list.stream().mapToLong(o -> o.n("created")).max().orElse(0)),
                    "voucher_detail", new O("order_voucher_entries", list.stream().map(o -> new O("order_id", o.get("order_id"),
                            "created_time_formatted", TF.format(Instant.ofEpochSecond(o.n("created"))), "payment_method_title", payStr(o),
                            "items_total_amount", o.o("breakup").get("items_total_amount"),
                            "net_amount_due", o.o("breakup").get("net_amount_due"))).collect(Collectors.toList()))));
        });
        return ok(res, null);
    }

    // ---------------------------------------------------------------- data helpers

    static List<O> T(String table) { return db.l(table); }

    static O user(long id) { return T("users").stream().filter(x -> x.n("user_id") == id).findFirst().orElse(new O()); }

    static O store(long id) { return T("stores").stream().filter(x -> x.n("store_id") == id).findFirst().orElse(null); }

    static O catalog(long id) { return T("catalogs").stream().filter(x -> x.n("catalog_id") == id).findFirst().orElse(new O()); }

    static long nextId(String table, String key) { return T(table).stream().mapToLong(x -> x.n(key)).max().orElse(0) + 1; }

    static O auth(Map<String, String> f) {
        O u = null;
        try {
            O ui = (O) parse(f.getOrDefault("user_info", ""));
            String n = ui.s("username").trim();
            u = T("users").stream().filter(x -> !n.isEmpty() && (x.s("username").equalsIgnoreCase(n)
                    || x.s("email").equalsIgnoreCase(n) || x.s("field_phone_number").equals(n))).findFirst().orElse(null);
            String t = ui.s("token");
            if (u != null && !u.s("password").equals(t) && !(!t.isEmpty() && t.equals(u.s("session")))) u = null;
        } catch (RuntimeException ignored) {
        }
        if (u == null) throw new Fail("Invalid credentials");
        if (Boolean.TRUE.equals(u.get("blocked"))) throw new Fail("This account is blocked");
        return u;
    }

    static O profile(O u) {
        return u.pick("user_id", "username", "user_first_name", "user_last_name", "email", "image_url", "field_phone_number", "role_names");
    }

    static boolean role(O u, String r) { return u.l("role_names").contains(r); }

    static void platform(O u) { if (!role(u, "platform")) throw new Fail("Only platform users can do this"); }

    static boolean canManage(O u, long sid) {
        O s = store(sid);
        return s != null && (role(u, "platform") || s.n("owner_user_id") == u.n("user_id"));
    }

    static boolean canSee(O u, long sid) {
        return canManage(u, sid) || store(sid) != null && role(u, "deliverer")
                && ((List<Object>) u.getOrDefault("deliverer_store_ids", List.of())).stream().anyMatch(x -> lng(x) == sid);
    }

    static O store(O u, long sid, boolean manage) {
        if (!canSee(u, sid)) throw new Fail("Store not found");
        if (manage && !canManage(u, sid)) throw new Fail("You cannot manage this store");
        return store(sid);
    }

    static O order(O u, long id, boolean manage) {
        O o = T("orders").stream().filter(x -> x.n("order_id") == id).findFirst().orElse(null);
        if (o == null || !(canSee(u, o.n("store_id")) || o.n("user_id") == u.n("user_id"))) throw new Fail("Order not found");
        if (manage && !canManage(u, o.n("store_id"))) throw new Fail("You cannot change this order");
        return o;
    }

    static java.util.stream.Stream<O> sorted(java.util.stream.Stream<O> s) {
        return s.sorted(Comparator.comparingLong((O o) -> -o.n("created")).thenComparingLong(o -> -o.n("order_id")));
    }

    static O storeJson(O s) {
        return s.pick("store_id", "name", "status", "owner_user_id", "formatted_address", "image_url", "is_test", "order_types");
    }

    static O itemJson(O i) {
        O r = i.pick("store_catalog_item_id", "store_id", "catalog_id", "store_catalog_section_id");
        r.put("store_catalog_section_name", T("store_catalog_sections").stream().filter(x -> x.n("store_catalog_section_id")
                == i.n("store_catalog_section_id")).map(x -> x.get("name")).findFirst().orElse(null));
        r.putAll(i.pick("item_category_id", "name", "price", "status"));
        return r;
    }

    static String payStr(O o) {
        return o.n("payment_mode") == 1 ? "Cash On Delivery" : o.s("payment_method").isEmpty() ? "Online" : o.s("payment_method");
    }

    static O orderJson(O o) {
        O b = user(o.n("user_id")), d = o.n("deliverer_user_id") > 0 ? user(o.n("deliverer_user_id")) : null;
        Object dm = o.get("delivery_mode"), pm = o.get("payment_mode"), pid = o.s("payment_id").isEmpty() ? null : o.s("payment_id");
        O details = new O("delivery_mode", dm, "payment_mode", pm, "payment_method", o.get("payment_method"),
                "instructions", o.get("instructions"), "user_name", o.get("user_name"), "user_phone", o.get("user_phone"),
                "user_address", o.get("user_address"), "user_address_id", o.get("user_address") == null ? 0L : o.n("user_id"),
                "is_partner_order", role(b, "partner"), "session_id", "S" + o.n("order_id"), "store_id", o.get("store_id"),
                "coupon_detail", o.get("coupon_code") == null ? null : new O("coupon_code", o.get("coupon_code")),
                "items", o.get("items"), "breakup", o.get("breakup"));
        return new O("order_id", o.get("order_id"), "status", o.get("status"), "user_id", o.s("user_id"),
                "user_name", o.get("user_name"), "user_address", o.get("user_address"),
                "net_amount", o.o("breakup").get("net_amount"), "delivery_mode", dm,
                "deliverer_user_id", d == null ? null : d.s("user_id"),
                "deliverer_user_name", d == null ? null : (d.s("user_first_name") + " " + d.s("user_last_name")).trim(),
                "deliverer_user_owner_role", d == null ? null : "Store", "payment_id", pid, "payment_mode", pm,
                "payment_method", o.get("payment_method"), "cart_id", "C" + o.n("order_id"), "is_test", o.s("is_test"),
                "user_rating", o.n("user_rating"), "user_rating_comments", o.get("user_rating_comments"),
                "store_id", o.get("store_id"),
                "store", storeJson(store(o.n("store_id"))),
                "derived_fields", new O("created_time_formatted", TF.format(Instant.ofEpochSecond(o.n("created")))),
                "order_details", details);
    }

    static O logJson(O l) {
        O d = user(l.n("deliverer_user_id")), o = T("orders").stream().filter(x -> x.n("order_id") == l.n("order_id")).findFirst().orElse(null);
        return new O("deliverer_log_id", l.get("deliverer_log_id"), "store_id", l.get("store_id"), "store_name", store(l.n("store_id")).get("name"),
                "order_id", l.get("order_id"), "deliverer_user_id", lng(d.get("user_id")),
                "deliverer_user_name", (d.s("user_first_name") + " " + d.s("user_last_name")).trim(), "deliverer_user_owner_role", "Store",
                "log_type", l.get("log_type"), "comments", l.get("comments") == null ? "" : l.get("comments"),
                "created_time", l.s("created"), "order_amount", o == null ? 0.0 : o.o("breakup").d("net_amount"));
    }

    // ---------------------------------------------------------------- request values

    static String p(Map<String, String> f, String k) { return f.getOrDefault(k, "").trim(); }

    static long id(Map<String, String> f, String k) {
        try { return Long.parseLong(p(f, k)); } catch (NumberFormatException e) { throw new Fail("Invalid " + k); }
    }

    static long status(Map<String, String> f) {
        String s = p(f, "status");
        if (!s.equals("0") && !s.equals("1")) throw new Fail("Status must be 1 or 0");
        return Long.parseLong(s);
    }

    static O sp(Map<String, String> f) { return obj(f, "search_params"); }

    static O obj(Map<String, String> f, String k) {
        String s = p(f, k);
        try {
            return s.isEmpty() ? new O() : (O) parse(s);
        } catch (RuntimeException e) {
            throw new Fail("Invalid " + k);
        }
    }

    static long start(O sp) { return Math.max(0, sp.n("pageStart")); }

    /** Inclusive [start 00:00:00, end 23:59:59] in epoch seconds; missing bounds are open, or the last 30 days when dflt. */
    static long[] range(O sp, boolean dflt) {
        LocalDate a = date(sp.s("start_date")), b = date(sp.s("end_date")), today = LocalDate.now(Z);
        if (dflt && a == null) a = today.minusDays(30);
        if (dflt && b == null) b = today;
        if (a != null && b != null && b.isBefore(a)) throw new Fail("End date is before start date");
        return new long[]{a == null ? Long.MIN_VALUE : a.atStartOfDay(Z).toEpochSecond(),
                b == null ? Long.MAX_VALUE : b.plusDays(1).atStartOfDay(Z).toEpochSecond() - 1};
    }

    /** yyyy-MM-dd, as the app writes its dates; empty means no bound. */
    static LocalDate date(String s) { return s.isEmpty() ? null : LocalDate.parse(s); }

    static long lng(Object v) {
        if (v instanceof Number x) return x.longValue();
        try { return v == null ? 0 : (long) Double.parseDouble(v.toString().trim()); } catch (NumberFormatException e) { return 0; }
    }

    static double dbl(Object v) {
        if (v instanceof Number x) return x.doubleValue();
        try { return v == null ? 0 : Double.parseDouble(v.toString().trim()); } catch (NumberFormatException e) { return Double.NaN; }
    }

    static double r2(double v) { return Math.round(v * 100) / 100.0; }

    static String num(Object v) {
        return v instanceof Double || v instanceof Float ? BigDecimal.valueOf(((Number) v).doubleValue()).stripTrailingZeros().toPlainString() : v.toString();
    }

    // ---------------------------------------------------------------- JSON

    static Object parse(String s) {
        int[] i = {0};
        Object v = val(s, i);
        ws(s, i);
        if (i[0] != s.length()) throw new IllegalArgumentException("Trailing JSON text at " + i[0]);
        return v;
    }

    static void ws(String s, int[] i) { while (i[0] < s.length() && Character.isWhitespace(s.charAt(i[0]))) i[0]++; }

    static boolean next(String s, int[] i, char c) {
        ws(s, i);
        if (i[0] < s.length() && s.charAt(i[0]) == c) { i[0]++; return true; }
        return false;
    }

    static void expect(String s, int[] i, char c) { if (!next(s, i, c)) throw new IllegalArgumentException("Expected " + c + " at " + i[0]); }

    static Object val(String s, int[] i) {
        ws(s, i);
        if (i[0] >= s.length()) throw new IllegalArgumentException("Unexpected end of JSON");
        char c = s.charAt(i[0]);
        if (next(s, i, '{')) {
            O m = new O();
            if (next(s, i, '}')) return m;
            do {
                ws(s, i);
                if (i[0] >= s.length() || s.charAt(i[0]) != '"') throw new IllegalArgumentException("Expected key at " + i[0]);
                String k = (String) val(s, i);
                expect(s, i, ':');
                m.put(k, val(s, i));
            } while (next(s, i, ','));
            expect(s, i, '}');
            return m;
        }
        if (next(s, i, '[')) {
            List<Object> a = new ArrayList<>();
            if (next(s, i, ']')) return a;
            do a.add(val(s, i)); while (next(s, i, ','));
            expect(s, i, ']');
            return a;
        }
        if (c == '"') {
            StringBuilder b = new StringBuilder();
            for (i[0]++; ; ) {
                char ch = s.charAt(i[0]++);
                if (ch == '"') return b.toString();
                if (ch != '\\') { b.append(ch); continue; }
                char e = s.charAt(i[0]++);
                switch (e) {
                    case 'n' -> b.append('\n');
                    case 't' -> b.append('\t');
                    case 'r' -> b.append('\r');
                    case 'b' -> b.append('\b');
                    case 'f' -> b.append('\f');
                    case 'u' -> { b.append((char) Integer.parseInt(s.substring(i[0], i[0] + 4), 16)); i[0] += 4; }
                    default -> b.append(e);
                }
            }
        }
        for (String w : new String[]{"true", "false", "null"})
            if (s.startsWith(w, i[0])) { i[0] += w.length(); return w.equals("null") ? null : Boolean.valueOf(w); }
        int st = i[0];
        while (i[0] < s.length() && "+-.eE0123456789".indexOf(s.charAt(i[0])) >= 0) i[0]++;
        String n = s.substring(st, i[0]);
        if (n.isEmpty()) throw new IllegalArgumentException("Unexpected '" + c + "' at " + st);
        return n.matches("-?\\d{1,18}") ? (Object) Long.parseLong(n) : Double.parseDouble(n);
    }

    static String json(Object o) {
        StringBuilder b = new StringBuilder();
        write(o, b);
        return b.toString();
    }

    static void write(Object o, StringBuilder b) {
        if (o instanceof Map<?, ?> m) {
            b.append('{');
            String sep = "";
            for (Map.Entry<?, ?> e : m.entrySet()) {
                b.append(sep);
                write(String.valueOf(e.getKey()), b);
                b.append(':');
                write(e.getValue(), b);
                sep = ",";
            }
            b.append('}');
        } else if (o instanceof Collection<?> c) {
            b.append('[');
            String sep = "";
            for (Object x : c) { b.append(sep); write(x, b); sep = ","; }
            b.append(']');
        } else if (o instanceof String s) {
            b.append('"');
            for (char ch : s.toCharArray()) {
                if (ch == '"' || ch == '\\') b.append('\\').append(ch);
                else if (ch < 0x20) b.append(String.format("\\u%04x", (int) ch));
                else b.append(ch);
            }
            b.append('"');
        } else b.append(o == null ? "null" : o instanceof Number ? num(o) : o.toString());
    }
}
