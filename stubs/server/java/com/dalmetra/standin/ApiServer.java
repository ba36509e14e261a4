/*
 * Stand-in for the auction API server, for local runs and tests (the real server is not available).
 * Serves the signed form POSTs the client sends (checks sign and token), the avatar upload, the images
 * and the update APK, computing every reply from AuctionState.
 * Start: ApiServer.start(port) in-process, or `java ... com.dalmetra.standin.ApiServer <port>`.
 */
package com.dalmetra.standin;

import com.dalmetra.standin.AuctionState.*;
import com.google.gson.Gson;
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
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class ApiServer {
    /** The secret both sides put around the sorted fields before the MD5. */
    public static final String SECRET = "YOUR_SIGN_SECRET";
    /** sys/version reply; the app's versionCode is 1, so "1" means no update prompt. "CLOSE" = review mode. */
    public static String version = "1", versionDesc = "OPEN";
    /** Base of the image and APK URLs the server hands out; null = this server (http://127.0.0.1:port/). */
    public static String publicBase;

    static final Gson GSON = new Gson();
    public AuctionState state = new AuctionState();
    final Map<String, byte[]> images = new HashMap<>();
    final HttpServer http;
    final ExecutorService pool;

    ApiServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        pool = Executors.newCachedThreadPool(runnable -> {
            Thread thread = new Thread(runnable, "stand-in-api");
            thread.setDaemon(true);
            return thread;
        });
        http.setExecutor(pool);
        http.createContext("/", this::handle);
        http.start();
    }

    /** Starts on 127.0.0.1; port 0 = a free port. */
    public static ApiServer start(int port) throws IOException { return new ApiServer(port); }

    public int port() { return http.getAddress().getPort(); }

    public String base() { return publicBase != null ? publicBase : "http://127.0.0.1:" + port() + "/"; }

    public static void main(String[] args) throws Exception {
        ApiServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("stand-in API server on " + server.base());
        Thread.currentThread().join();
    }

    // ---------- transport ----------

    void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            byte[] body = exchange.getRequestBody().readAllBytes();
            if (path.startsWith("/img/")) {
                byte[] image = images.get(path.substring(5));
                send(exchange, 200, image != null ? image : png(path), "image/png");
            } else if (path.startsWith("/apk/")) {
                send(exchange, 200, apk(), "application/vnd.android.package-archive");
            } else if (path.contains("upload")) {
                send(exchange, 200, json(upload(exchange, body)), "application/json;charset=utf-8");
            } else {
                Map<String, String> fields = form(exchange.getRequestURI().getRawQuery());
                fields.putAll(form(new String(body, StandardCharsets.UTF_8)));
                send(exchange, 200, json(api(path.substring(1), fields)), "application/json;charset=utf-8");
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(exchange, 500, json(fail("server_error", String.valueOf(e))), "application/json;charset=utf-8");
        } finally {
            exchange.close();
        }
    }

    static void send(HttpExchange exchange, int code, byte[] bytes, String type) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, bytes.length);
        exchange.getResponseBody().write(bytes);
    }

    static byte[] json(JsonObject object) { return GSON.toJson(object).getBytes(StandardCharsets.UTF_8); }

    static Map<String, String> form(String query) {
        Map<String, String> fields = new HashMap<>();
        if (query == null || query.isEmpty()) return fields;
        for (String pair : query.split("&")) {
            int separator = pair.indexOf('=');
            String key = separator < 0 ? pair : pair.substring(0, separator);
            String value = separator < 0 ? "" : pair.substring(separator + 1);
            fields.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return fields;
    }

    /** MD5(SECRET + k1v1 + k2v2 ... + SECRET) in upper case, keys sorted in String order, sign itself left out. */
    static String sign(Map<String, String> fields) {
        StringBuilder joined = new StringBuilder(SECRET);
        for (String key : new TreeMap<>(fields).keySet()) {
            if (!key.equals("sign")) joined.append(key).append(fields.get(key));
        }
        joined.append(SECRET);
        try {
            StringBuilder hex = new StringBuilder();
            for (byte value : MessageDigest.getInstance("MD5").digest(joined.toString().getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02X", value));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static JsonObject object(Object... keysAndValues) {
        JsonObject object = new JsonObject();
        for (int i = 0; i < keysAndValues.length; i += 2) object.add((String) keysAndValues[i], GSON.toJsonTree(keysAndValues[i + 1]));
        return object;
    }

    static JsonObject ok(String message, Object data) { return object("success", true, "message", message, "data", data); }

    static JsonObject fail(String error, String message) { return object("success", false, "error", error, "message", message); }

    static BigDecimal money(BigDecimal amount) { return amount.setScale(2, RoundingMode.HALF_UP); }

    static int intOf(String value, int fallback) {
        try {
            return Integer.parseInt(value.trim());
        } catch (RuntimeException e) {
            return fallback;
        }
    }

    static String trimmed(String value) { return value == null ? "" : value.trim(); }

    JsonObject api(String path, Map<String, String> fields) {
        try {
            if (!sign(fields).equals(fields.get("sign"))) throw new Fail("invalid_sign", "签名错误");
            synchronized (state) {
                User user = null;
                if (!path.equals("member/sendSmsCode") && !path.equals("member/login") && !path.equals("sys/version")) {
                    user = state.userOf(fields.get("token"));
                }
                return route(path, fields, user);
            }
        } catch (Fail e) {
            return fail(e.error, e.getMessage());
        }
    }

    // ---------- endpoints ----------

    JsonObject route(String path, Map<String, String> fields, User user) {
        long now = AuctionState.now();
        switch (path) {
            case "member/sendSmsCode":
                return ok("验证码已发送", object("loginToken", state.sendCode(trimmed(fields.get("phone")))));
            case "member/login": {
                String[] login = state.login(trimmed(fields.get("phone")), fields.get("loginToken"), trimmed(fields.get("code")));
                return ok("登录成功", object("token", login[0], "userId", login[1]));
            }
            case "sys/version":
                return ok("ok", object("version", version, "download", base() + "apk/app-" + version + ".apk", "desc", versionDesc));
            case "user/getUserInfo":
                return ok("ok", object("userId", user.id, "name", user.name, "header", user.header,
                        "defaultHeader", base() + "img/default-header.png", "isReal", user.isReal, "level", user.level,
                        "mobile", user.phone, "amount", money(user.amount), "totalIncome", money(state.totalIncome(user))));
            case "user/updateUserInfo":
                if (!trimmed(fields.get("name")).isEmpty()) user.name = trimmed(fields.get("name"));
                if (!trimmed(fields.get("header")).isEmpty()) user.header = trimmed(fields.get("header"));
                return ok("修改成功", null);
            case "order/exist": {
                // The auctions "正在进行中" (MainActivity's prompt): running (status 2) ones the user is registered in.
                List<Object> list = new ArrayList<>();
                for (Auction auction : state.auctions.values()) {
                    state.tick(auction);
                    if (auction.users.contains(user.id) && auction.status == 2) {
                        list.add(object("auctionId", auction.id, "auctionType", auction.type));
                    }
                }
                return ok("ok", object("list", list));
            }
            case "asset/listUserAsset":
                return ok("ok", assetList(user, intOf(fields.get("type"), 6), intOf(fields.get("pageNo"), 0),
                        Math.max(1, intOf(fields.get("pageSize"), 10))));
            case "asset/detail":
                return ok("ok", assetDetail(state.assetOf(user.id, trimmed(fields.get("auctionId"))), now));
            case "prop/listUserProp": {
                List<List<Card>> groups = new ArrayList<>();
                for (int i = 0; i < 3; i++) groups.add(new ArrayList<>());
                TreeMap<Integer, List<Card>> other = new TreeMap<>();
                for (Card card : state.cards.getOrDefault(user.id, List.of())) {
                    if (card.number <= 0) continue;
                    if (card.propId <= 3) groups.get(0).add(card);
                    else if (card.propId <= 6) groups.get(1).add(card);
                    else if (card.propId == 7) groups.get(2).add(card);
                    else other.computeIfAbsent(card.propId, key -> new ArrayList<>()).add(card);
                }
                groups.addAll(other.values());
                return ok("ok", object("list", groups));
            }
            case "asset/userSpeedUpCard": {
                Card card = card(user, fields.get("cardId"));
                if (card.propId > 3 && card.propId < 8) throw new Fail("card_type", "该道具不能用于加速");
                Asset asset = state.assetOf(user.id, trimmed(fields.get("auctionId")));
                if (asset.status != 1) throw new Fail("asset_status", "当前资产不在等待中");
                asset.turnAt = Math.max(now, asset.turnAt - card.flag * AuctionState.dayMs);
                card.number--;
                state.tick(asset);
                return ok("使用成功", null);
            }
            case "user/usePropCard": {
                Card card = card(user, fields.get("cardId"));
                if (card.propId < 4 || card.propId > 6) throw new Fail("card_type", "该道具不是收益卡");
                int held = 0;
                for (Asset asset : state.assetsOf(user.id)) {
                    if (asset.status != 0 && asset.status != 1) continue;
                    held++;
                    if (!asset.cardActive(now) || card.flag >= asset.flag) {
                        asset.flag = (int) card.flag;
                        asset.cardAt = now;
                        asset.cardDay = 7;
                    }
                }
                if (held == 0) throw new Fail("no_asset", "暂无持有中的资产");
                card.number--;
                return ok("使用成功", null);
            }
            case "asset/changeAssetStatus": {
                // type 1 applies for the transfer; the retrieve screen sends type 4 with the filled-in address.
                Asset asset = state.assetOf(user.id, trimmed(fields.get("assetId")));
                if (asset.status != 0) throw new Fail("asset_status", "当前资产不可操作");
                if (intOf(fields.get("type"), 0) == 1) {
                    asset.status = 1;
                    asset.turnAuctionId = state.next("T");
                    asset.turnAt = now + AuctionState.waitDays * AuctionState.dayMs;
                    return ok("申请成功", null);
                }
                asset.status = 4;
                asset.backAt = now;
                asset.fullName = trimmed(fields.get("fullName"));
                asset.mobile = trimmed(fields.get("mobile"));
                asset.address = trimmed(fields.get("address"));
                return ok("资产取回成功", null);
            }
            case "asset/recallTurnAuction": {
                Asset asset = state.assetOf(user.id, trimmed(fields.get("assetId")));
                if (asset.status != 1 && asset.status != 2) throw new Fail("asset_status", "当前资产不在转拍中");
                asset.status = 0;
                asset.turnAuctionId = "";
                asset.turnAt = 0;
                return ok("撤回成功", null);
            }
            case "pay/auction":
                return pay(user, fields, now);
            case "auction/auctionDetail":
                return ok("ok", auctionDetail(state.auction(fields.get("auctionId"))));
            case "auction/in/getOfferRecord":
                return ok("ok", record(state.auction(fields.get("auctionId")), user, now));
            case "auction/in/clickAuction": {
                Auction auction = state.auction(fields.get("auctionId"));
                Bid bid = state.bid(auction, user.id, now);
                return ok("竞拍成功，当前价￥" + money(bid.price), null);
            }
            case "auction/in/settle":
                return ok("ok", settle(state.auction(fields.get("auctionId")), user));
            case "auction/exit": {
                Auction auction = state.auction(fields.get("auctionId"));
                if (!auction.users.contains(user.id)) throw new Fail("not_joined", "未参与本场");
                if (auction.status != 1) throw new Fail("auction_started", "竞拍已开始，无法退出");
                auction.users.remove(user.id);
                user.amount = user.amount.add(auction.earnest);
                return ok("退出成功，保证金已退还至余额", null);
            }
            case "goods/in/auction/detail": {
                // Called after the H5 deposit payment: registers the payer, or fails once the auction has started.
                Auction auction = state.auction(fields.get("auctionId"));
                if (auction.users.contains(user.id)) return ok("ok", null);
                if (auction.status != 1 || auction.users.size() >= auction.participates) {
                    throw new Fail("auction_started", "竞拍已开始");
                }
                auction.users.add(user.id);
                state.tick(auction);
                return ok("报名成功", null);
            }
            default:
                throw new Fail("not_found", "接口不存在: " + path);
        }
    }

    Card card(User user, String cardId) {
        for (Card card : state.cards.getOrDefault(user.id, List.of())) {
            if (card.cardId.equals(cardId) && card.number > 0) return card;
        }
        throw new Fail("no_card", "道具不存在或已用完");
    }

    /** payType 1 pays from the wallet, 3 returns an Alipay order; the client sends the amount with two places. */
    JsonObject pay(User user, Map<String, String> fields, long now) {
        Asset asset = state.assetOf(user.id, trimmed(fields.get("auctionId")));
        if (asset.status != -1) throw new Fail("paid", "该订单已支付");
        if (now > asset.endPayAt) throw new Fail("pay_expired", "支付已超时，已弃标");
        BigDecimal amount = new BigDecimal(trimmed(fields.get("amount")));
        if (amount.compareTo(asset.pay) != 0) throw new Fail("invalid_amount", "支付金额不符");
        int payType = intOf(fields.get("payType"), 0);
        if (payType == 1) {
            if (user.amount.compareTo(amount) < 0) throw new Fail("balance_short", "余额不足");
            user.amount = user.amount.subtract(amount);
            state.pay(asset);
            return ok("支付成功", object("result", ""));
        }
        if (payType != 3) throw new Fail("pay_type", "不支持的支付方式");
        String orderNo = state.next("P");
        state.orders.put(orderNo, asset.id);
        String bizContent = GSON.toJson(object("out_trade_no", orderNo, "total_amount", money(amount).toPlainString(),
                "subject", asset.auction.name, "product_code", "QUICK_MSECURITY_PAY"));
        String order = "app_id=standin&method=alipay.trade.app.pay&charset=utf-8&biz_content=" + bizContent + "&out_trade_no=" + orderNo;
        return ok("ok", object("result", order + "&sign=" + sign(form(order))));
    }

    /** The list tabs: 6 all, 5 to pay, 1 held, 2 waiting or transferring, 3 transferred, 4 retrieved. */
    JsonObject assetList(User user, int type, int page, int size) {
        long now = AuctionState.now();
        List<Asset> list = new ArrayList<>();
        for (Asset asset : state.assetsOf(user.id)) {
            int status = asset.status;
            boolean listed = type == 6 || type == 5 && status == -1 || type == 1 && status == 0
                    || type == 2 && (status == 1 || status == 2) || type == 3 && status == 3 || type == 4 && status == 4;
            if (listed) list.add(asset);
        }
        int from = Math.min(page * size, list.size());
        int to = Math.min(from + size, list.size());
        List<Object> rows = new ArrayList<>();
        for (Asset asset : list.subList(from, to)) rows.add(listRow(asset, now));
        return object("pageInfo", object("next", to < list.size()), "list", rows);
    }

    JsonObject listRow(Asset asset, long now) {
        Auction auction = asset.auction;
        boolean cardActive = asset.cardActive(now);
        long turnDate = asset.status == 2 ? asset.turnAt + AuctionState.dayMs : asset.turnAt;
        return object("assetId", asset.id, "auctionID", asset.auctionId, "turnAuctionId", asset.turnAuctionId, "status", asset.status,
                "img", base() + auction.img, "goodsName", auction.name, "goodsNo", auction.assetNumber,
                "assetTime", AuctionState.date(asset.createdAt).substring(0, 10), "amount", money(asset.deal),
                "actualPay", money(asset.pay), "dealReward", money(asset.dealReward), "dayIncome", asset.dayIncome(now),
                "totalIncome", money(asset.totalIncome(now)), "isDouble", cardActive ? 2 : 0, "flag", cardActive ? asset.flag : 0,
                "cardTime", cardActive ? asset.cardAt + asset.cardDay * AuctionState.dayMs - now : 0,
                "endPayTime", asset.status == -1 ? AuctionState.date(asset.endPayAt) : "",
                "turnAuctionDate", asset.turnAt > 0 ? AuctionState.date(turnDate) : "");
    }

    JsonObject assetDetail(Asset asset, long now) {
        Auction auction = asset.auction;
        long hold = asset.holdMs(now);
        long day = AuctionState.dayMs;
        return object("auctionNo", auction.id, "goodsDetailName", auction.name, "goodsNo", auction.assetNumber,
                "imgs", base() + auction.img, "auctionTime", String.valueOf(auction.endAt),
                "dealAmount", money(asset.deal), "actualPay", money(asset.pay), "deposit", money(auction.earnest),
                "startPrice", money(auction.start), "highestPrice", money(auction.highest), "perPrice", money(auction.step),
                "durationTime", String.valueOf(auction.cycle), "raisingFrequency", auction.frequency.toPlainString(),
                "raisingReward", money(auction.raising), "rankNumber", String.valueOf(asset.bids),
                "dealReward", money(asset.dealReward), "luckinReward", money(asset.luck),
                "dayIncome", asset.dayIncome(now), "totalIncome", money(asset.totalIncome(now)),
                "holdingTime", List.of((int) (hold / day), (int) (hold % day * 24 / day), (int) (hold % day * 1440 / day % 60)),
                "endPayTime", asset.status == -1 ? AuctionState.date(asset.endPayAt) : "",
                "flag", asset.cardActive(now) ? BigDecimal.valueOf(asset.flag) : BigDecimal.ZERO,
                "cardUseTime", asset.cardAt > 0 ? AuctionState.date(asset.cardAt) : "", "cardDay", asset.cardDay,
                "turnAuctionId", asset.turnAuctionId, "turnStartTime", asset.turnAt > 0 ? AuctionState.date(asset.turnAt) : "",
                "turnAmount", money(asset.turnAmount), "turnTime", asset.turnEndAt > 0 ? String.valueOf(asset.turnEndAt) : "",
                "backTime", asset.backAt > 0 ? String.valueOf(asset.backAt) : "");
    }

    JsonObject auctionDetail(Auction auction) {
        List<Object> persons = new ArrayList<>();
        for (String id : auction.users) {
            User person = state.users.get(id);
            persons.add(object("usrId", person.id, "userName", person.name, "header", header(person), "level", String.valueOf(person.level)));
        }
        JsonObject basic = object("auctionStatus", auction.status, "name", auction.name, "img", base() + auction.img,
                "assetNumber", auction.assetNumber, "startPrice", auction.start, "higestPrice", auction.highest,
                "auctionPrice", auction.step, "earnestMoney", auction.earnest, "raisingReward", auction.raising,
                "raisingFrequency", auction.frequency, "dealReward", auction.dealReward, "marketPrice", auction.market,
                "luckinReward", auction.lucky, "auctionTime", String.valueOf(auction.cycle), "startTime", AuctionState.date(auction.startAt),
                "participates", String.valueOf(auction.participates), "auctionPart", String.valueOf(auction.users.size()));
        return object("list", List.of(object("basicAuction", List.of(basic)), object("matchingAuction", persons)));
    }

    String header(User user) { return user.header.isEmpty() ? base() + "img/default-header.png" : user.header; }

    JsonObject record(Auction auction, User user, long now) {
        List<Object> ten = new ArrayList<>();
        List<Object> lucky = new ArrayList<>();
        for (int i = auction.bids.size() - 1; i >= 0 && ten.size() < 10; i--) {
            Bid bid = auction.bids.get(i);
            ten.add(object("userId", bid.userId, "username", state.users.get(bid.userId).name, "price", bid.price,
                    "raisingReward", bid.reward, "luckin", bid.luckin));
        }
        for (Bid bid : auction.bids) {
            if (bid.luckin.signum() > 0) lucky.add(object("luckin", bid.luckin.doubleValue(), "header", header(state.users.get(bid.userId))));
        }
        long remain = auction.status == 1 ? auction.cycle : auction.status == 2 ? (auction.deadline() - now + 999) / 1000 : 0;
        return object("auctionStatus", auction.status, "remainTime", (int) Math.max(0, remain),
                "luckinReward", money(auction.luckOf(user.id)), "raisePrice", money(auction.raiseOf(user.id)),
                "tenOfferRecordList", ten, "luckinOfferRecordList", lucky);
    }

    JsonObject settle(Auction auction, User user) {
        if (auction.status < 3) throw new Fail("not_end", "竞拍未结束");
        boolean win = user.id.equals(auction.winner);
        BigDecimal deal = auction.price();
        BigDecimal own = reward(auction, user.id);
        List<String> ranking = new ArrayList<>(auction.users);
        for (Bid bid : auction.bids) {
            if (!ranking.contains(bid.userId)) ranking.add(bid.userId);
        }
        if (!ranking.contains(user.id)) ranking.add(user.id);
        ranking.sort((first, second) -> first.equals(auction.winner) ? -1 : second.equals(auction.winner) ? 1
                : reward(auction, second).compareTo(reward(auction, first)));
        List<Object> list = new ArrayList<>();
        for (int i = 0; i < ranking.size(); i++) {
            User ranked = state.users.get(ranking.get(i));
            list.add(object("user_id", ranked.id, "name", ranked.name, "header", header(ranked),
                    "reward", reward(auction, ranked.id).doubleValue(), "ranking", i + 1));
        }
        return object("isWin", win ? 1 : 0, "amount", money(user.amount),
                "balance", win ? money(deal.subtract(auction.earnest)) : money(BigDecimal.ZERO),
                "dealPrice", money(deal), "earnest", money(auction.earnest), "raisePrice", money(auction.raiseOf(user.id)),
                "totalReward", money(own), "dailyAmount", money(deal.multiply(AuctionState.RATE)), "rewardLsit", list);
    }

    static BigDecimal reward(Auction auction, String userId) {
        BigDecimal total = auction.raiseOf(userId).add(auction.luckOf(userId));
        return userId.equals(auction.winner) ? total.add(auction.dealReward) : total;
    }

    // ---------- files ----------

    /** The client's multipart upload, one part named "file"; the reply's top-level url serves the bytes back. */
    JsonObject upload(HttpExchange exchange, byte[] body) {
        String contentType = exchange.getRequestHeaders().getFirst("Content-Type");
        String boundary = "--" + contentType.substring(contentType.indexOf("boundary=") + 9);
        String part = new String(body, StandardCharsets.ISO_8859_1).split(Pattern.quote(boundary))[1];
        int headerEnd = part.indexOf("\r\n\r\n");
        String fileName = part.substring(0, headerEnd).replaceAll("(?s).*filename=\"([^\"]*)\".*", "$1");
        String data = part.substring(headerEnd + 4, part.length() - 2);   // the CRLF before the next boundary is not data
        String extension = fileName.contains(".") ? fileName.substring(fileName.lastIndexOf('.')) : ".png";
        String name;
        synchronized (state) {
            name = "u" + state.next("") + extension;
        }
        images.put(name, data.getBytes(StandardCharsets.ISO_8859_1));
        return object("success", true, "url", base() + "img/" + name);
    }

    static byte[] png(String name) {
        BufferedImage image = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        var graphics = image.createGraphics();
        graphics.setColor(new Color(name.hashCode() & 0xFFFFFF));
        graphics.fillRect(0, 0, 64, 64);
        graphics.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "png", out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }

    /** An unsigned stand-in package (a zip); the client deletes it after its signature check. */
    static byte[] apk() throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(out)) {
            zip.setLevel(0);
            zip.putNextEntry(new ZipEntry("AndroidManifest.xml"));
            zip.write(("stand-in package, version " + version).getBytes(StandardCharsets.UTF_8));
            zip.putNextEntry(new ZipEntry("classes.dex"));
            zip.write(new byte[64 * 1024]);
        }
        return out.toByteArray();
    }
}
