/*
 * Stand-in for the auction API server, for local runs and tests (the real server is not available):
 * the in-memory state (users, SMS codes, sessions, wallets, auctions, bids, assets, prop cards) and its rules.
 * ApiServer turns this state into the replies the client reads.
 */
package com.dalmetra.standin;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.*;

public class AuctionState {
    /** Timing knobs; set them before ApiServer.start (seeds read them), the rules read them on every request. */
    public static int cycleSec = 10;                 // bid cycle (auctionTime): the auction ends this long after the last bid
    public static long openDelayMs = 5_000;          // the client's 5 s countdown before the first cycle runs
    static final long startDelayMs = 60_000;         // seeded live auctions start this long after the server starts
    static final long dayMs = 86_400_000L;           // one "day" for waiting, transfer, cards and holding income
    static final int waitDays = 60;                  // days an asset waits (status 1) before it is transferred
    static final long payWindowMs = 86_400_000L;     // time a winner has to pay the balance
    static final int luckyEvery = 3;                 // every n-th bid of an auction wins the next lucky amount
    public static final String TEST_TOKEN = "TEST_ACCOUNT_TOKEN_PLACEHOLDER";
    static final BigDecimal RATE = new BigDecimal("0.001"); // daily income per unit of the deal price
    static final BigDecimal Z = BigDecimal.ZERO;

    /** A reply the client shows as an error: error and message are always strings. */
    public static class Fail extends RuntimeException {
        final String error;
        Fail(String error, String message) { super(message); this.error = error; }
    }

    public static class User {
        public String id, phone, name, header = "";
        public int isReal, level = 1;
        public BigDecimal amount = Z, rewards = Z;   // wallet; rewards of auctions not won
    }

    static class Sms { String phone, code; long expires; boolean used; }

    public static class Bid { String userId; BigDecimal price, reward, luckin; long at; }

    public static class Auction {
        public String id, name, img, assetNumber, winner;
        public int type, participates, status = 1, cycle;
        public long startAt, endAt;
        BigDecimal market, start, highest, step, earnest, raising, frequency, dealReward;
        String lucky;
        public final Set<String> users = new LinkedHashSet<>();
        public final List<Bid> bids = new ArrayList<>();
        final Map<String, BigDecimal> raise = new HashMap<>(), luck = new HashMap<>();

        BigDecimal price() { return bids.isEmpty() ? start : bids.get(bids.size() - 1).price; }

        long deadline() { return (bids.isEmpty() ? startAt + openDelayMs : bids.get(bids.size() - 1).at) + cycle * 1000L; }

        List<BigDecimal> luckyList() {
            List<BigDecimal> l = new ArrayList<>();
            for (String s : lucky.split(",")) if (!s.isEmpty()) l.add(new BigDecimal(s));
            return l;
        }

        BigDecimal raiseOf(String u) { return raise.getOrDefault(u, Z); }

        BigDecimal luckOf(String u) { return luck.getOrDefault(u, Z); }

        int bidsOf(String u) { int n = 0; for (Bid b : bids) if (b.userId.equals(u)) n++; return n; }
    }

    public static class Asset {
        public String id, userId, auctionId, turnAuctionId = "", fullName = "", mobile = "", address = "";
        public int status, flag, cardDay;
        Auction a;
        BigDecimal deal, pay, dealReward, luck, raise, turnAmount = Z;
        int bids;
        public long createdAt, endPayAt, payAt, turnAt, turnEndAt, backAt, cardAt;

        boolean cardActive(long now) { return flag > 0 && now < cardAt + cardDay * dayMs; }

        BigDecimal baseDaily() { return deal.multiply(RATE).setScale(2, RoundingMode.HALF_UP); }

        BigDecimal dayIncome(long now) { return cardActive(now) ? baseDaily().multiply(BigDecimal.valueOf(flag)) : baseDaily(); }

        long holdEnd(long now) { return status == 3 ? turnEndAt : status == 4 ? backAt : now; }

        long holdMs(long now) { return status == -1 || payAt == 0 ? 0 : Math.max(0, holdEnd(now) - payAt); }

        BigDecimal totalIncome(long now) {
            return dealReward.add(luck).add(raise).add(baseDaily().multiply(BigDecimal.valueOf(holdMs(now) / dayMs)));
        }
    }

    public static class Card { public String cardId; public int propId, number; public long flag; }

    public final Map<String, User> users = new LinkedHashMap<>();
    final Map<String, Sms> sms = new HashMap<>();
    final Map<String, String> sessions = new HashMap<>();
    public final Map<String, Auction> auctions = new LinkedHashMap<>();
    public final Map<String, Asset> assets = new LinkedHashMap<>();
    final Map<String, List<Card>> cards = new HashMap<>();
    final Map<String, String> orders = new HashMap<>();   // Alipay order no -> asset id
    public final Map<String, String> lastCode = new HashMap<>(); // phone -> last SMS code (what the SMS brought)
    int seq = 1000;

    static long now() { return System.currentTimeMillis(); }

    static String date(long ms) { return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(ms)); }

    static BigDecimal m(String s) { return new BigDecimal(s); }

    String next(String prefix) { return prefix + (++seq); }

    /** Seed: test user 8269 with wallet, an ordinary (A100) and a hundred (A200) auction he is registered in,
     *  assets S1..S7 in every status, cards of every group. */
    public AuctionState() {
        long now = now();
        User t = user("8269", "19900000000", "测试用户");
        t.level = 3;
        t.isReal = 1;
        t.amount = m("5000.00");
        sessions.put(TEST_TOKEN, t.id);
        for (int i = 1; i <= 36; i++) user(String.valueOf(9000 + i), "1880000" + String.format("%04d", i), "竞拍者" + i).level = 1 + i % 5;
        Auction o = auction("A100", 0, "智能手表 旗舰款", 10, now + startDelayMs);
        o.users.add(t.id);
        for (int i = 1; i <= 4; i++) o.users.add(String.valueOf(9000 + i));
        Auction h = auction("A200", 1, "蓝牙耳机 降噪版", 100, now + startDelayMs);
        h.users.add(t.id);
        for (int i = 1; i <= 36; i++) h.users.add(String.valueOf(9000 + i));
        int[] st = {-1, 0, 0, 1, 2, 3, 4};
        for (int i = 0; i < st.length; i++) {
            Auction p = auction("A30" + (i + 1), 0, "往期拍品 " + (i + 1), 5, now - 100 * dayMs);
            p.users.add(t.id);
            p.status = 2;
            bid(p, t.id, p.startAt + 1000);
            bid(p, t.id, p.startAt + 2000);
            p.status = 3;
            p.winner = t.id;
            p.endAt = p.startAt + 20_000;
            Asset s = newAsset(p, t.id, "S" + (i + 1));
            s.status = st[i];
            long d = dayMs;
            switch (i) {
                case 0: s.createdAt = now - 60_000; s.endPayAt = now + payWindowMs; break;
                case 1: s.payAt = now - 3 * d; break;
                case 2: s.payAt = now - d; s.flag = 2; s.cardAt = now - d; s.cardDay = 7; break;
                case 3: s.payAt = now - 10 * d; s.turnAuctionId = next("T"); s.turnAt = now + (waitDays - 5) * d; break;
                case 4: s.payAt = now - 70 * d; s.turnAuctionId = next("T"); s.turnAt = now - d / 2; break;
                case 5: s.payAt = now - 80 * d; s.turnAuctionId = next("T"); s.turnAt = now - 15 * d; s.turnEndAt = s.turnAt + d;
                    s.turnAmount = s.deal.add(s.totalIncome(now)); break;
                default: s.payAt = now - 20 * d; s.backAt = now - 5 * d; s.fullName = t.name; s.mobile = t.phone;
                    s.address = "浙江省杭州市西湖路1号";
            }
            if (i > 0) s.createdAt = s.payAt - 60_000;
        }
        int[][] cs = {{1, 2, 10}, {2, 1, 30}, {3, 1, 60}, {4, 2, 2}, {5, 1, 5}, {6, 1, 10}, {8, 1, 3}, {18, 1, 5}};
        for (int[] c : cs) addCard(t.id, c[0], c[1], c[2]);
    }

    User user(String id, String phone, String name) {
        User u = new User();
        u.id = id;
        u.phone = phone;
        u.name = name;
        users.put(id, u);
        return u;
    }

    Auction auction(String id, int type, String name, int participates, long startAt) {
        Auction a = new Auction();
        a.id = id;
        a.type = type;
        a.name = name;
        a.img = "img/goods-" + id + ".png";
        a.assetNumber = "8800" + String.format("%08d", Math.abs(id.hashCode()) % 100_000_000);
        a.participates = participates;
        a.startAt = startAt;
        a.cycle = cycleSec;
        a.market = m(type == 0 ? "2999.00" : "1999.00");
        a.start = m("100.00");
        a.highest = m(type == 0 ? "2000.00" : "1500.00");
        a.step = m("10.00");
        a.earnest = m("100.00");
        a.raising = m("1.00");
        a.frequency = m("1");
        a.dealReward = m("50.00");
        a.lucky = "10,20,50";
        auctions.put(id, a);
        return a;
    }

    public Card addCard(String userId, int propId, int number, long flag) {
        Card c = new Card();
        c.cardId = next("C");
        c.propId = propId;
        c.number = number;
        c.flag = flag;
        cards.computeIfAbsent(userId, k -> new ArrayList<>()).add(c);
        return c;
    }

    Asset newAsset(Auction a, String userId, String id) {
        Asset s = new Asset();
        s.id = id;
        s.userId = userId;
        s.auctionId = a.id;
        s.a = a;
        s.deal = a.price();
        s.pay = s.deal.subtract(a.earnest);
        s.dealReward = a.dealReward;
        s.luck = a.luckOf(userId);
        s.raise = a.raiseOf(userId);
        s.bids = a.bidsOf(userId);
        s.status = -1;
        s.createdAt = now();
        s.endPayAt = s.createdAt + payWindowMs;
        assets.put(id, s);
        return s;
    }

    User userOf(String token) {
        String id = token == null ? null : sessions.get(token);
        if (id == null) throw new Fail("invalid_token", "登录已失效，请重新登录");
        return users.get(id);
    }

    // ---------- SMS login ----------

    public String sendCode(String phone) {
        if (phone == null || !phone.matches("1\\d{10}")) throw new Fail("invalid_phone", "请输入正确的手机号");
        Sms s = new Sms();
        s.phone = phone;
        s.code = String.format("%06d", new Random().nextInt(1_000_000));
        s.expires = now() + 300_000;
        String lt = "lt" + UUID.randomUUID().toString().replace("-", "");
        sms.put(lt, s);
        lastCode.put(phone, s.code);
        System.out.println("[stand-in SMS] " + phone + " 验证码 " + s.code);
        return lt;
    }

    /** Returns {token, userId}. */
    public String[] login(String phone, String loginToken, String code) {
        Sms s = loginToken == null ? null : sms.get(loginToken);
        if (s == null || s.used || !s.phone.equals(phone)) throw new Fail("invalid_login_token", "请先获取验证码");
        if (now() > s.expires) throw new Fail("code_expired", "验证码已过期");
        if (!s.code.equals(code)) throw new Fail("invalid_code", "验证码错误");
        s.used = true;
        User u = null;
        for (User x : users.values()) if (x.phone.equals(phone)) u = x;
        if (u == null) u = user(next(""), phone, "用户" + phone.substring(7));
        String token = "tk" + UUID.randomUUID().toString().replace("-", "");
        sessions.put(token, u.id);
        return new String[]{token, u.id};
    }

    // ---------- auctions ----------

    /** The auction with the clock applied (status moved on); throws Fail when unknown. */
    public synchronized Auction auction(String id) {
        Auction a = id == null ? null : auctions.get(id);
        if (a == null) throw new Fail("no_auction", "场次不存在");
        tick(a);
        return a;
    }

    void tick(Auction a) {
        long now = now();
        if (a.status == 1 && (now >= a.startAt || a.type == 1 && a.users.size() >= a.participates)) {
            a.startAt = Math.min(a.startAt, now);
            a.status = 2;
        }
        if (a.status == 2 && now >= a.deadline()) end(a, a.deadline());
    }

    void end(Auction a, long at) {
        a.status = a.bids.isEmpty() ? 4 : 3;
        a.endAt = at;
        a.winner = a.bids.isEmpty() ? null : a.bids.get(a.bids.size() - 1).userId;
        for (String id : a.users) {
            if (id.equals(a.winner)) continue;
            User u = users.get(id);
            u.amount = u.amount.add(a.earnest);
            u.rewards = u.rewards.add(a.raiseOf(id)).add(a.luckOf(id));
        }
        if (a.winner != null) newAsset(a, a.winner, next("S"));
    }

    /** A registered user bids: price + step (capped at the highest price), raising reward, lucky amount on every n-th bid. */
    public Bid bid(Auction a, String userId, long at) {
        if (a.status == 1) throw new Fail("not_started", "竞拍未开始");
        if (a.status != 2) throw new Fail("auction_end", "竞拍已结束");
        if (!a.users.contains(userId)) throw new Fail("not_joined", "未参与本场");
        Bid b = new Bid();
        b.userId = userId;
        b.at = at;
        b.price = a.price().add(a.step).min(a.highest);
        b.reward = a.raising;
        b.luckin = Z;
        List<BigDecimal> lucky = a.luckyList();
        int n = a.bids.size() + 1, k = n / luckyEvery - 1;
        if (n % luckyEvery == 0 && k < lucky.size()) b.luckin = lucky.get(k);
        a.bids.add(b);
        a.raise.merge(userId, b.reward, BigDecimal::add);
        if (b.luckin.signum() > 0) a.luck.merge(userId, b.luckin, BigDecimal::add);
        if (a.status == 2 && b.price.compareTo(a.highest) >= 0) end(a, at);
        return b;
    }

    /** Tests: another registered user bids now. */
    public synchronized Bid bid(String auctionId, String userId) { return bid(auction(auctionId), userId, now()); }

    // ---------- assets ----------

    void tick(Asset s) {
        long now = now();
        if (s.status == 1 && now >= s.turnAt) s.status = 2;
        if (s.status == 2 && now >= s.turnAt + dayMs) {
            s.status = 3;
            s.turnEndAt = s.turnAt + dayMs;
            s.turnAmount = s.deal.add(s.totalIncome(now));
            User u = users.get(s.userId);
            u.amount = u.amount.add(s.turnAmount);
        }
    }

    List<Asset> assetsOf(String userId) {
        List<Asset> l = new ArrayList<>();
        for (Asset s : assets.values()) if (s.userId.equals(userId)) { tick(s); l.add(0, s); }
        return l;
    }

    /** The caller's asset for an auction id, a turn-auction id or an asset id (newest first). */
    Asset assetOf(String userId, String id) {
        for (Asset s : assetsOf(userId))
            if (s.auctionId.equals(id) || s.turnAuctionId.equals(id) || s.id.equals(id)) return s;
        throw new Fail("no_asset", "资产不存在");
    }

    void pay(Asset s) {
        s.status = 0;
        s.payAt = now();
    }

    BigDecimal totalIncome(User u) {
        BigDecimal t = u.rewards;
        for (Asset s : assetsOf(u.id)) if (s.status != -1) t = t.add(s.totalIncome(now()));
        return t;
    }
}
