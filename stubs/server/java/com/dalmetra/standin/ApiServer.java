/*
 * Stand-in for the auction API server, for local runs and tests (the real server is not available).
 * Serves the signed form POSTs the client sends (checks sign and token), the avatar upload, the images
 * and the update APK, computing every reply from AuctionState.
 * Start: ApiServer.start(port) in-process, or `java ... com.dalmetra.standin.ApiServer <port>`.
 */
package com.dalmetra.standin;

import com.dalmetra.standin.AuctionState.*;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import javax.imageio.ImageIO;
import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.*;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class ApiServer {
    /** The secret both sides put around the sorted fields before the MD5. */
    public static final String SECRET = "YOUR_SIGN_SECRET";
    /** sys/version reply; the app's versionCode is 1, so "1" means no update prompt. "CLOSE" = review mode. */
    public static String version = "1", versionDesc = "OPEN";
    /** Base of the image and APK URLs the server hands out; null = this server (http://127.0.0.1:port/). */
    public static String publicBase;

    static final Gson G = new Gson();
    static final BigDecimal Z = BigDecimal.ZERO;
    public AuctionState state = new AuctionState();
    final Map<String, byte[]> images = new HashMap<>();
    final HttpServer http;
    final ExecutorService pool;

    ApiServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        pool = Executors.newCachedThreadPool(r -> { Thread t = new Thread(r, "stand-in-api"); t.setDaemon(true); return t; });
        http.setExecutor(pool);
        http.createContext("/", this::handle);
        http.start();
    }

    /** Starts on 127.0.0.1; port 0 = a free port. */
    public static ApiServer start(int port) throws IOException { return new ApiServer(port); }

    public int port() { return http.getAddress().getPort(); }

    public String base() { return publicBase != null ? publicBase : "http://127.0.0.1:" + port() + "/"; }

    public static void main(String[] args) throws Exception {
        ApiServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("stand-in API server on " + s.base());
        Thread.currentThread().join();
    }

    // ---------- transport ----------

    void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            byte[] body = ex.getRequestBody().readAllBytes();
            if (path.startsWith("/img/")) {
                byte[] b = images.get(path.substring(5));
                send(ex, 200, b != null ? b : png(path), "image/png");
            } else if (path.startsWith("/apk/")) {
                send(ex, 200, apk(), "application/vnd.android.package-archive");
            } else if (path.contains("upload")) {
                send(ex, 200, json(upload(ex, body)), "application/json;charset=utf-8");
            } else {
                Map<String, String> f = form(ex.getRequestURI().getRawQuery());
                f.putAll(form(new String(body, StandardCharsets.UTF_8)));
                send(ex, 200, json(api(path.substring(1), f)), "application/json;charset=utf-8");
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, json(fail("server_error", String.valueOf(e))), "application/json;charset=utf-8");
        } finally {
            ex.close();
        }
    }

    static void send(HttpExchange ex, int code, byte[] b, String type) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, b.length);
        ex.getResponseBody().write(b);
    }

    static byte[] json(JsonObject o) { return G.toJson(o).getBytes(StandardCharsets.UTF_8); }

    static Map<String, String> form(String s) {
        Map<String, String> m = new HashMap<>();
        if (s == null || s.isEmpty()) return m;
        for (String kv : s.split("&")) {
            int i = kv.indexOf('=');
            String k = i < 0 ? kv : kv.substring(0, i), v = i < 0 ? "" : kv.substring(i + 1);
            m.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
        return m;
    }

    /** MD5(SECRET + k1v1 + k2v2 ... + SECRET) in upper case, keys sorted in String order, sign itself left out. */
    static String sign(Map<String, String> f) {
        StringBuilder b = new StringBuilder(SECRET);
        for (String k : new TreeMap<>(f).keySet()) if (!k.equals("sign")) b.append(k).append(f.get(k));
        b.append(SECRET);
        try {
            StringBuilder h = new StringBuilder();
            for (byte x : MessageDigest.getInstance("MD5").digest(b.toString().getBytes(StandardCharsets.UTF_8)))
                h.append(String.format("%02X", x));
            return h.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static JsonObject o(Object... kv) {
        JsonObject j = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) j.add((String) kv[i], G.toJsonTree(kv[i + 1]));
        return j;
    }

    static JsonObject ok(String message, Object data) { return o("success", true, "message", message, "data", data); }

    static JsonObject fail(String error, String message) { return o("success", false, "error", error, "message", message); }

    static BigDecimal m2(BigDecimal b) { return b.setScale(2, RoundingMode.HALF_UP); }

    static int num(String s, int def) {
        try { return Integer.parseInt(s.trim()); } catch (RuntimeException e) { return def; }
    }

    static String str(String s) { return s == null ? "" : s.trim(); }

    JsonObject api(String p, Map<String, String> f) {
        try {
            if (!sign(f).equals(f.get("sign"))) throw new Fail("invalid_sign", "签名错误");
            synchronized (state) {
                User u = null;
                if (!p.equals("member/sendSmsCode") && !p.equals("member/login") && !p.equals("sys/version")) {
                    u = state.userOf(f.get("token"));
                    String claimed = str(f.get("userId"));
                    if (!claimed.isEmpty() && !claimed.equals(u.id)) throw new Fail("user_mismatch", "用户信息不匹配");
                }
                return route(p, f, u);
            }
        } catch (Fail e) {
            return fail(e.error, e.getMessage());
        }
    }

    // ---------- endpoints ----------

    JsonObject route(String p, Map<String, String> f, User u) {
        AuctionState st = state;
        long now = AuctionState.now();
        switch (p) {
            case "member/sendSmsCode":
                return ok("验证码已发送", o("loginToken", st.sendCode(str(f.get("phone")))));
            case "member/login": {
                String[] r = st.login(str(f.get("phone")), f.get("loginToken"), str(f.get("code")));
                return ok("登录成功", o("token", r[0], "userId", r[1]));
            }
            case "sys/version":
                return ok("ok", o("version", version, "download", base() + "apk/app-" + version + ".apk", "desc", versionDesc));
            case "user/getUserInfo":
                return ok("ok", o("userId", u.id, "name", u.name, "header", u.header, "defaultHeader", base() + "img/default-header.png",
                        "isReal", u.isReal, "level", u.level, "mobile", u.phone, "amount", m2(u.amount), "totalIncome", m2(st.totalIncome(u))));
            case "user/updateUserInfo":
                if (!str(f.get("name")).isEmpty()) u.name = str(f.get("name"));
                if (!str(f.get("header")).isEmpty()) u.header = str(f.get("header"));
                if (!str(f.get("mobile")).isEmpty()) u.phone = str(f.get("mobile"));
                return ok("修改成功", null);
            case "order/exist": {
                // The auctions "正在进行中" (MainActivity's prompt): running (status 2) ones the user is registered in.
                List<Object> l = new ArrayList<>();
                for (Auction a : st.auctions.values()) {
                    st.tick(a);
                    if (a.users.contains(u.id) && a.status == 2) l.add(o("auctionId", a.id, "auctionType", a.type));
                }
                return ok("ok", o("list", l));
            }
            case "asset/listUserAsset":
                return ok("ok", assetList(u, num(f.get("type"), 6), num(f.get("pageNo"), 0), Math.max(1, num(f.get("pageSize"), 10))));
            case "asset/detail":
                return ok("ok", assetDetail(st.assetOf(u.id, str(f.get("auctionId"))), now));
            case "prop/listUserProp": {
                List<List<Card>> g = new ArrayList<>();
                for (int i = 0; i < 3; i++) g.add(new ArrayList<>());
                TreeMap<Integer, List<Card>> other = new TreeMap<>();
                for (Card c : st.cards.getOrDefault(u.id, List.of())) {
                    if (c.number <= 0) continue;
                    if (c.propId <= 3) g.get(0).add(c);
                    else if (c.propId <= 6) g.get(1).add(c);
                    else if (c.propId == 7) g.get(2).add(c);
                    else other.computeIfAbsent(c.propId, k -> new ArrayList<>()).add(c);
                }
                g.addAll(other.values());
                return ok("ok", o("list", g));
            }
            case "asset/userSpeedUpCard": {
                Card c = card(u, f.get("cardId"));
                if (c.propId > 3 && c.propId < 8) throw new Fail("card_type", "该道具不能用于加速");
                Asset s = st.assetOf(u.id, str(f.get("auctionId")));
                if (s.status != 1) throw new Fail("asset_status", "当前资产不在等待中");
                s.turnAt = Math.max(now, s.turnAt - c.flag * AuctionState.dayMs);
                c.number--;
                st.tick(s);
                return ok("使用成功", null);
            }
            case "user/usePropCard": {
                Card c = card(u, f.get("cardId"));
                if (c.propId < 4 || c.propId > 6) throw new Fail("card_type", "该道具不是收益卡");
                int held = 0;
                for (Asset s : st.assetsOf(u.id)) {
                    if (s.status != 0 && s.status != 1) continue;
                    held++;
                    if (!s.cardActive(now) || c.flag >= s.flag) {
                        s.flag = (int) c.flag;
                        s.cardAt = now;
                        s.cardDay = 7;
                    }
                }
                if (held == 0) throw new Fail("no_asset", "暂无持有中的资产");
                c.number--;
                return ok("使用成功", null);
            }
            case "asset/changeAssetStatus": {
                Asset s = st.assetOf(u.id, str(f.get("assetId")));
                if (s.status != 0) throw new Fail("asset_status", "当前资产不可操作");
                int type = num(f.get("type"), 0);
                if (type == 1) {
                    s.status = 1;
                    s.turnAuctionId = st.next("T");
                    s.turnAt = now + AuctionState.waitDays * AuctionState.dayMs;
                    return ok("申请成功", null);
                }
                if (type != 4) throw new Fail("invalid_type", "操作类型错误");
                if (str(f.get("fullName")).isEmpty() || str(f.get("mobile")).isEmpty() || str(f.get("address")).isEmpty())
                    throw new Fail("invalid_address", "请填写完整的收货信息");
                s.status = 4;
                s.backAt = now;
                s.fullName = str(f.get("fullName"));
                s.mobile = str(f.get("mobile"));
                s.address = str(f.get("address"));
                return ok("资产取回成功", null);
            }
            case "asset/recallTurnAuction": {
                String id = str(f.get("assetId"));
                Asset s = st.assetOf(u.id, id.isEmpty() ? str(f.get(f.containsKey("turnAuctionId") ? "turnAuctionId" : "auctionId")) : id);
                if (s.status != 1 && s.status != 2) throw new Fail("asset_status", "当前资产不在转拍中");
                s.status = 0;
                s.turnAuctionId = "";
                s.turnAt = 0;
                return ok("撤回成功", null);
            }
            case "pay/auction":
                return pay(u, f, now);
            case "auction/auctionDetail":
                return ok("ok", auctionDetail(st.auction(f.get("auctionId"))));
            case "auction/in/getOfferRecord":
                return ok("ok", record(st.auction(f.get("auctionId")), u, now));
            case "auction/in/clickAuction": {
                Auction a = st.auction(f.get("auctionId"));
                Bid b = st.bid(a, u.id, now);
                return ok("竞拍成功，当前价￥" + m2(b.price), null);
            }
            case "auction/in/settle":
                return ok("ok", settle(st.auction(f.get("auctionId")), u));
            case "auction/exit": {
                Auction a = st.auction(f.get("auctionId"));
                if (!a.users.contains(u.id)) throw new Fail("not_joined", "未参与本场");
                if (a.status != 1) throw new Fail("auction_started", "竞拍已开始，无法退出");
                a.users.remove(u.id);
                u.amount = u.amount.add(a.earnest);
                return ok("退出成功，保证金已退还至余额", null);
            }
            case "goods/in/auction/detail": {
                // Called after the H5 deposit payment: registers the payer, or fails once the auction has started.
                Auction a = st.auction(f.get("auctionId"));
                if (a.users.contains(u.id)) return ok("ok", null);
                if (a.status != 1 || a.users.size() >= a.participates) throw new Fail("auction_started", "竞拍已开始");
                a.users.add(u.id);
                st.tick(a);
                return ok("报名成功", null);
            }
            default:
                throw new Fail("not_found", "接口不存在: " + p);
        }
    }

    Card card(User u, String cardId) {
        for (Card c : state.cards.getOrDefault(u.id, List.of()))
            if (c.cardId.equals(cardId) && c.number > 0) return c;
        throw new Fail("no_card", "道具不存在或已用完");
    }

    JsonObject pay(User u, Map<String, String> f, long now) {
        Asset s = state.assetOf(u.id, str(f.get("auctionId")));
        if (s.status != -1) throw new Fail("paid", "该订单已支付");
        if (now > s.endPayAt) throw new Fail("pay_expired", "支付已超时，已弃标");
        BigDecimal amount;
        try { amount = new BigDecimal(str(f.get("amount"))); } catch (RuntimeException e) { throw new Fail("invalid_amount", "金额错误"); }
        if (amount.compareTo(s.pay) != 0) throw new Fail("invalid_amount", "支付金额不符");
        int type = num(f.get("payType"), 0);
        if (type == 1) {
            if (u.amount.compareTo(amount) < 0) throw new Fail("balance_short", "余额不足");
            u.amount = u.amount.subtract(amount);
            state.pay(s);
            return ok("支付成功", o("result", ""));
        }
        if (type != 3) throw new Fail("pay_type", "不支持的支付方式");
        String no = state.next("P");
        state.orders.put(no, s.id);
        String biz = G.toJson(o("out_trade_no", no, "total_amount", m2(amount).toPlainString(), "subject", s.a.name, "product_code", "QUICK_MSECURITY_PAY"));
        String order = "app_id=standin&method=alipay.trade.app.pay&charset=utf-8&biz_content=" + biz + "&out_trade_no=" + no;
        return ok("ok", o("result", order + "&sign=" + sign(form(order))));
    }

    JsonObject assetList(User u, int type, int page, int size) {
        long now = AuctionState.now();
        List<Asset> l = new ArrayList<>();
        for (Asset s : state.assetsOf(u.id)) {
            int x = s.status;
            boolean in = type == 6 || type == 5 && x == -1 || type == 1 && x == 0 || type == 2 && (x == 1 || x == 2)
                    || type == 3 && x == 3 || type == 4 && (x == 4 || x == 5);
            if (in) l.add(s);
        }
        int from = Math.min(page * size, l.size()), to = Math.min(from + size, l.size());
        List<Object> rows = new ArrayList<>();
        for (Asset s : l.subList(from, to)) rows.add(listRow(s, now));
        return o("pageInfo", o("next", to < l.size()), "list", rows);
    }

    JsonObject listRow(Asset s, long now) {
        Auction a = s.a;
        boolean card = s.cardActive(now);
        long turnDate = s.status == 2 ? s.turnAt + AuctionState.dayMs : s.turnAt;
        return o("assetId", s.id, "auctionID", s.auctionId, "turnAuctionId", s.turnAuctionId, "status", s.status,
                "img", base() + a.img, "goodsName", a.name, "assetNumber", a.assetNumber,
                "assetTime", AuctionState.date(s.createdAt).substring(0, 10), "amount", m2(s.deal), "actualPay", m2(s.pay),
                "dealReward", m2(s.dealReward), "dayIncome", s.dayIncome(now), "totalIncome", m2(s.totalIncome(now)),
                "isDouble", card ? 2 : 0, "flag", card ? s.flag : 0,
                "cardTime", card ? s.cardAt + s.cardDay * AuctionState.dayMs - now : 0,
                "endPayTime", s.status == -1 ? AuctionState.date(s.endPayAt) : "",
                "turnAuctionDate", s.turnAt > 0 ? AuctionState.date(turnDate) : "");
    }

    JsonObject assetDetail(Asset s, long now) {
        Auction a = s.a;
        long hold = s.holdMs(now), d = AuctionState.dayMs;
        return o("auctionNo", a.id, "goodsDetailName", a.name, "goodsNo", a.assetNumber,
                "imgs", base() + a.img, "auctionTime", String.valueOf(a.endAt),
                "dealAmount", m2(s.deal), "actualPay", m2(s.pay), "deposit", m2(a.earnest), "startPrice", m2(a.start),
                "highestPrice", m2(a.highest), "perPrice", m2(a.step), "durationTime", String.valueOf(a.cycle),
                "raisingFrequency", a.frequency.toPlainString(), "raisingReward", m2(a.raising), "rankNumber", String.valueOf(s.bids),
                "dealReward", m2(s.dealReward), "luckinReward", m2(s.luck),
                "dayIncome", s.dayIncome(now), "totalIncome", m2(s.totalIncome(now)),
                "holdingTime", List.of((int) (hold / d), (int) (hold % d * 24 / d), (int) (hold % d * 1440 / d % 60)),
                "endPayTime", s.status == -1 ? AuctionState.date(s.endPayAt) : "",
                "flag", s.cardActive(now) ? BigDecimal.valueOf(s.flag) : Z, "cardUseTime", s.cardAt > 0 ? AuctionState.date(s.cardAt) : "",
                "cardDay", s.cardDay,
                "turnAuctionId", s.turnAuctionId, "turnStartTime", s.turnAt > 0 ? AuctionState.date(s.turnAt) : "",
                "turnAmount", m2(s.turnAmount), "turnTime", s.turnEndAt > 0 ? String.valueOf(s.turnEndAt) : "",
                "backTime", s.backAt > 0 ? String.valueOf(s.backAt) : "");
    }

    JsonObject auctionDetail(Auction a) {
        List<Object> persons = new ArrayList<>();
        for (String id : a.users) {
            User x = state.users.get(id);
            persons.add(o("usrId", x.id, "userName", x.name, "header", header(x), "level", String.valueOf(x.level)));
        }
        JsonObject basic = o("auctionStatus", a.status, "name", a.name, "img", base() + a.img, "assetNumber", a.assetNumber,
                "startPrice", a.start, "higestPrice", a.highest, "auctionPrice", a.step, "earnestMoney", a.earnest,
                "raisingReward", a.raising, "raisingFrequency", a.frequency, "dealReward", a.dealReward, "marketPrice", a.market,
                "luckinReward", a.lucky, "auctionTime", String.valueOf(a.cycle), "startTime", AuctionState.date(a.startAt),
                "participates", String.valueOf(a.participates), "auctionPart", String.valueOf(a.users.size()));
        return o("list", List.of(o("basicAuction", List.of(basic)), o("matchingAuction", persons)));
    }

    String header(User x) { return x.header.isEmpty() ? base() + "img/default-header.png" : x.header; }

    JsonObject record(Auction a, User u, long now) {
        List<Object> ten = new ArrayList<>(), lucky = new ArrayList<>();
        for (int i = a.bids.size() - 1; i >= 0 && ten.size() < 10; i--) {
            Bid b = a.bids.get(i);
            ten.add(o("userId", b.userId, "username", state.users.get(b.userId).name, "price", b.price, "raisingReward", b.reward, "luckin", b.luckin));
        }
        for (Bid b : a.bids) if (b.luckin.signum() > 0) lucky.add(o("luckin", b.luckin.doubleValue(), "header", header(state.users.get(b.userId))));
        long remain = a.status == 1 ? a.cycle : a.status == 2 ? (a.deadline() - now + 999) / 1000 : 0;
        return o("auctionStatus", a.status, "remainTime", (int) Math.max(0, remain), "luckinReward", m2(a.luckOf(u.id)),
                "raisePrice", m2(a.raiseOf(u.id)), "tenOfferRecordList", ten, "luckinOfferRecordList", lucky);
    }

    JsonObject settle(Auction a, User u) {
        if (a.status < 3) throw new Fail("not_end", "竞拍未结束");
        boolean win = u.id.equals(a.winner);
        BigDecimal deal = a.price(), mine = reward(a, u.id);
        List<String> order = new ArrayList<>(a.users);
        for (Bid b : a.bids) if (!order.contains(b.userId)) order.add(b.userId);
        if (!order.contains(u.id)) order.add(u.id);
        order.sort((x, y) -> x.equals(a.winner) ? -1 : y.equals(a.winner) ? 1 : reward(a, y).compareTo(reward(a, x)));
        List<Object> list = new ArrayList<>();
        for (int i = 0; i < order.size(); i++) {
            User x = state.users.get(order.get(i));
            list.add(o("user_id", x.id, "name", x.name, "header", header(x), "reward", reward(a, x.id).doubleValue(), "ranking", i + 1));
        }
        return o("isWin", win ? 1 : 0, "amount", m2(u.amount), "balance", win ? m2(deal.subtract(a.earnest)) : m2(Z),
                "dealPrice", m2(deal), "earnest", m2(a.earnest), "raisePrice", m2(a.raiseOf(u.id)), "totalReward", m2(mine),
                "dailyAmount", m2(deal.multiply(AuctionState.RATE)), "rewardLsit", list);
    }

    static BigDecimal reward(Auction a, String id) {
        BigDecimal r = a.raiseOf(id).add(a.luckOf(id));
        return id.equals(a.winner) ? r.add(a.dealReward) : r;
    }

    // ---------- files ----------

    /** Multipart upload with a part named "file"; the reply's top-level url serves the bytes back. */
    JsonObject upload(HttpExchange ex, byte[] body) {
        String ct = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        int bi = ct.indexOf("boundary=");
        if (bi < 0) return fail("invalid_upload", "请上传图片");
        String boundary = "--" + ct.substring(bi + 9).replace("\"", "").split(";")[0].trim();
        String s = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : s.split(java.util.regex.Pattern.quote(boundary))) {
            int h = part.indexOf("\r\n\r\n");
            if (h < 0 || !part.substring(0, h).matches("(?s).*name=\"file\".*")) continue;
            String data = part.substring(h + 4);
            if (data.endsWith("\r\n")) data = data.substring(0, data.length() - 2);
            String fn = part.substring(0, h).replaceAll("(?s).*filename=\"([^\"]*)\".*", "$1");
            String ext = fn.contains(".") ? fn.substring(fn.lastIndexOf('.')) : ".png";
            String name;
            synchronized (state) { name = "u" + state.next("") + ext; }
            images.put(name, data.getBytes(StandardCharsets.ISO_8859_1));
            return o("success", true, "url", base() + "img/" + name);
        }
        return fail("invalid_upload", "请上传图片");
    }

    static byte[] png(String name) {
        BufferedImage img = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        var g = img.createGraphics();
        g.setColor(new Color(name.hashCode() & 0xFFFFFF));
        g.fillRect(0, 0, 64, 64);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try { ImageIO.write(img, "png", out); } catch (IOException e) { throw new IllegalStateException(e); }
        return out.toByteArray();
    }

    /** An unsigned stand-in package (a zip); the client deletes it after its signature check. */
    static byte[] apk() throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (ZipOutputStream z = new ZipOutputStream(out)) {
            z.setLevel(0);
            z.putNextEntry(new ZipEntry("AndroidManifest.xml"));
            z.write(("stand-in package, version " + version).getBytes(StandardCharsets.UTF_8));
            z.putNextEntry(new ZipEntry("classes.dex"));
            z.write(new byte[64 * 1024]);
        }
        return out.toByteArray();
    }
}
