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

    /** A reply the client shows as an error: error and message are always strings. */
    public static class Fail extends RuntimeException {
        final String error;

        Fail(String error, String message) {
            super(message);
            this.error = error;
        }
    }

    public static class User {
        public String id, phone, name, header = "";
        public int isReal, level = 1;
        public BigDecimal amount = BigDecimal.ZERO, rewards = BigDecimal.ZERO;   // wallet; rewards of auctions not won
    }

    static class Sms {
        String phone, code;
        long expires;
        boolean used;
    }

    public static class Bid {
        String userId;
        BigDecimal price, reward, luckin;
        long at;
    }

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
            List<BigDecimal> amounts = new ArrayList<>();
            for (String amount : lucky.split(",")) {
                if (!amount.isEmpty()) amounts.add(new BigDecimal(amount));
            }
            return amounts;
        }

        BigDecimal raiseOf(String userId) { return raise.getOrDefault(userId, BigDecimal.ZERO); }

        BigDecimal luckOf(String userId) { return luck.getOrDefault(userId, BigDecimal.ZERO); }

        int bidsOf(String userId) {
            int count = 0;
            for (Bid bid : bids) {
                if (bid.userId.equals(userId)) count++;
            }
            return count;
        }
    }

    public static class Asset {
        public String id, userId, auctionId, turnAuctionId = "", fullName = "", mobile = "", address = "";
        public int status, flag, cardDay;
        Auction auction;
        BigDecimal deal, pay, dealReward, luck, raise, turnAmount = BigDecimal.ZERO;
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

    public static class Card {
        public String cardId;
        public int propId, number;
        public long flag;
    }

    public final Map<String, User> users = new LinkedHashMap<>();
    final Map<String, Sms> sms = new HashMap<>();
    final Map<String, String> sessions = new HashMap<>();
    public final Map<String, Auction> auctions = new LinkedHashMap<>();
    public final Map<String, Asset> assets = new LinkedHashMap<>();
    final Map<String, List<Card>> cards = new HashMap<>();
    final Map<String, String> orders = new HashMap<>();   // Alipay order no -> asset id
    public final Map<String, String> lastCode = new HashMap<>(); // phone -> last SMS code (what the SMS brought)
    int sequence = 1000;

    static long now() { return System.currentTimeMillis(); }

    static String date(long time) { return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(time)); }

    String next(String prefix) { return prefix + (++sequence); }

    /** Seed: test user 8269 with wallet, an ordinary (A100) and a hundred (A200) auction he is registered in,
     *  assets S1..S7 in every status, cards of every group. */
    public AuctionState() {
        long now = now();
        long day = dayMs;
        User tester = user("8269", "19900000000", "测试用户");
        tester.level = 3;
        tester.isReal = 1;
        tester.amount = new BigDecimal("5000.00");
        sessions.put(TEST_TOKEN, tester.id);
        for (int i = 1; i <= 36; i++) {
            user(String.valueOf(9000 + i), "1880000" + String.format("%04d", i), "竞拍者" + i).level = 1 + i % 5;
        }
        Auction ordinary = auction("A100", 0, "智能手表 旗舰款", 10, now + startDelayMs);
        ordinary.users.add(tester.id);
        for (int i = 1; i <= 4; i++) ordinary.users.add(String.valueOf(9000 + i));
        Auction hundred = auction("A200", 1, "蓝牙耳机 降噪版", 100, now + startDelayMs);
        hundred.users.add(tester.id);
        for (int i = 1; i <= 36; i++) hundred.users.add(String.valueOf(9000 + i));
        int[] statuses = {-1, 0, 0, 1, 2, 3, 4};
        for (int i = 0; i < statuses.length; i++) {
            Auction past = auction("A30" + (i + 1), 0, "往期拍品 " + (i + 1), 5, now - 100 * day);
            past.users.add(tester.id);
            past.status = 2;
            bid(past, tester.id, past.startAt + 1000);
            bid(past, tester.id, past.startAt + 2000);
            past.status = 3;
            past.winner = tester.id;
            past.endAt = past.startAt + 20_000;
            Asset asset = newAsset(past, tester.id, "S" + (i + 1));
            asset.status = statuses[i];
            switch (i) {
                case 0:
                    asset.createdAt = now - 60_000;
                    asset.endPayAt = now + payWindowMs;
                    break;
                case 1:
                    asset.payAt = now - 3 * day;
                    break;
                case 2:
                    asset.payAt = now - day;
                    asset.flag = 2;
                    asset.cardAt = now - day;
                    asset.cardDay = 7;
                    break;
                case 3:
                    asset.payAt = now - 10 * day;
                    asset.turnAuctionId = next("T");
                    asset.turnAt = now + (waitDays - 5) * day;
                    break;
                case 4:
                    asset.payAt = now - 70 * day;
                    asset.turnAuctionId = next("T");
                    asset.turnAt = now - day / 2;
                    break;
                case 5:
                    asset.payAt = now - 80 * day;
                    asset.turnAuctionId = next("T");
                    asset.turnAt = now - 15 * day;
                    asset.turnEndAt = asset.turnAt + day;
                    asset.turnAmount = asset.deal.add(asset.totalIncome(now));
                    break;
                default:
                    asset.payAt = now - 20 * day;
                    asset.backAt = now - 5 * day;
                    asset.fullName = tester.name;
                    asset.mobile = tester.phone;
                    asset.address = "浙江省杭州市西湖路1号";
            }
            if (i > 0) asset.createdAt = asset.payAt - 60_000;
        }
        int[][] seededCards = {{1, 2, 10}, {2, 1, 30}, {3, 1, 60}, {4, 2, 2}, {5, 1, 5}, {6, 1, 10}, {8, 1, 3}, {18, 1, 5}};
        for (int[] card : seededCards) addCard(tester.id, card[0], card[1], card[2]);
    }

    User user(String id, String phone, String name) {
        User user = new User();
        user.id = id;
        user.phone = phone;
        user.name = name;
        users.put(id, user);
        return user;
    }

    Auction auction(String id, int type, String name, int participates, long startAt) {
        Auction auction = new Auction();
        auction.id = id;
        auction.type = type;
        auction.name = name;
        auction.img = "img/goods-" + id + ".png";
        auction.assetNumber = "8800" + String.format("%08d", Math.abs(id.hashCode()) % 100_000_000);
        auction.participates = participates;
        auction.startAt = startAt;
        auction.cycle = cycleSec;
        auction.market = new BigDecimal(type == 0 ? "2999.00" : "1999.00");
        auction.start = new BigDecimal("100.00");
        auction.highest = new BigDecimal(type == 0 ? "2000.00" : "1500.00");
        auction.step = new BigDecimal("10.00");
        auction.earnest = new BigDecimal("100.00");
        auction.raising = new BigDecimal("1.00");
        auction.frequency = new BigDecimal("1");
        auction.dealReward = new BigDecimal("50.00");
        auction.lucky = "10,20,50";
        auctions.put(id, auction);
        return auction;
    }

    public Card addCard(String userId, int propId, int number, long flag) {
        Card card = new Card();
        card.cardId = next("C");
        card.propId = propId;
        card.number = number;
        card.flag = flag;
        cards.computeIfAbsent(userId, key -> new ArrayList<>()).add(card);
        return card;
    }

    Asset newAsset(Auction auction, String userId, String id) {
        Asset asset = new Asset();
        asset.id = id;
        asset.userId = userId;
        asset.auctionId = auction.id;
        asset.auction = auction;
        asset.deal = auction.price();
        asset.pay = asset.deal.subtract(auction.earnest);
        asset.dealReward = auction.dealReward;
        asset.luck = auction.luckOf(userId);
        asset.raise = auction.raiseOf(userId);
        asset.bids = auction.bidsOf(userId);
        asset.status = -1;
        asset.createdAt = now();
        asset.endPayAt = asset.createdAt + payWindowMs;
        assets.put(id, asset);
        return asset;
    }

    User userOf(String token) {
        String id = token == null ? null : sessions.get(token);
        if (id == null) throw new Fail("invalid_token", "登录已失效，请重新登录");
        return users.get(id);
    }

    // ---------- SMS login ----------

    /** The client sends only phones it has checked (1 and ten digits); returns the loginToken of the code. */
    public String sendCode(String phone) {
        Sms message = new Sms();
        message.phone = phone;
        message.code = String.format("%06d", new Random().nextInt(1_000_000));
        message.expires = now() + 300_000;
        String loginToken = "lt" + UUID.randomUUID().toString().replace("-", "");
        sms.put(loginToken, message);
        lastCode.put(phone, message.code);
        System.out.println("[stand-in SMS] " + phone + " 验证码 " + message.code);
        return loginToken;
    }

    /** Returns {token, userId}. */
    public String[] login(String phone, String loginToken, String code) {
        Sms message = sms.get(loginToken);
        if (message == null || message.used || !message.phone.equals(phone)) throw new Fail("invalid_login_token", "请先获取验证码");
        if (now() > message.expires) throw new Fail("code_expired", "验证码已过期");
        if (!message.code.equals(code)) throw new Fail("invalid_code", "验证码错误");
        message.used = true;
        User user = null;
        for (User other : users.values()) {
            if (other.phone.equals(phone)) user = other;
        }
        if (user == null) user = user(next(""), phone, "用户" + phone.substring(7));
        String token = "tk" + UUID.randomUUID().toString().replace("-", "");
        sessions.put(token, user.id);
        return new String[]{token, user.id};
    }

    // ---------- auctions ----------

    /** The auction with the clock applied (status moved on); throws Fail when unknown. */
    public synchronized Auction auction(String id) {
        Auction auction = id == null ? null : auctions.get(id);
        if (auction == null) throw new Fail("no_auction", "场次不存在");
        tick(auction);
        return auction;
    }

    void tick(Auction auction) {
        long now = now();
        if (auction.status == 1 && (now >= auction.startAt || auction.type == 1 && auction.users.size() >= auction.participates)) {
            auction.startAt = Math.min(auction.startAt, now);
            auction.status = 2;
        }
        if (auction.status == 2 && now >= auction.deadline()) end(auction, auction.deadline());
    }

    void end(Auction auction, long at) {
        auction.status = auction.bids.isEmpty() ? 4 : 3;
        auction.endAt = at;
        auction.winner = auction.bids.isEmpty() ? null : auction.bids.get(auction.bids.size() - 1).userId;
        for (String id : auction.users) {
            if (id.equals(auction.winner)) continue;
            User user = users.get(id);
            user.amount = user.amount.add(auction.earnest);
            user.rewards = user.rewards.add(auction.raiseOf(id)).add(auction.luckOf(id));
        }
        if (auction.winner != null) newAsset(auction, auction.winner, next("S"));
    }

    /** A registered user bids: price + step (capped at the highest price), raising reward, lucky amount on every n-th bid. */
    public Bid bid(Auction auction, String userId, long at) {
        if (auction.status == 1) throw new Fail("not_started", "竞拍未开始");
        if (auction.status != 2) throw new Fail("auction_end", "竞拍已结束");
        if (!auction.users.contains(userId)) throw new Fail("not_joined", "未参与本场");
        Bid bid = new Bid();
        bid.userId = userId;
        bid.at = at;
        bid.price = auction.price().add(auction.step).min(auction.highest);
        bid.reward = auction.raising;
        bid.luckin = BigDecimal.ZERO;
        List<BigDecimal> lucky = auction.luckyList();
        int number = auction.bids.size() + 1;
        int luckyIndex = number / luckyEvery - 1;
        if (number % luckyEvery == 0 && luckyIndex < lucky.size()) bid.luckin = lucky.get(luckyIndex);
        auction.bids.add(bid);
        auction.raise.merge(userId, bid.reward, BigDecimal::add);
        if (bid.luckin.signum() > 0) auction.luck.merge(userId, bid.luckin, BigDecimal::add);
        if (auction.status == 2 && bid.price.compareTo(auction.highest) >= 0) end(auction, at);
        return bid;
    }

    /** Tests: another registered user bids now. */
    public synchronized Bid bid(String auctionId, String userId) { return bid(auction(auctionId), userId, now()); }

    // ---------- assets ----------

    void tick(Asset asset) {
        long now = now();
        if (asset.status == 1 && now >= asset.turnAt) asset.status = 2;
        if (asset.status == 2 && now >= asset.turnAt + dayMs) {
            asset.status = 3;
            asset.turnEndAt = asset.turnAt + dayMs;
            asset.turnAmount = asset.deal.add(asset.totalIncome(now));
            User user = users.get(asset.userId);
            user.amount = user.amount.add(asset.turnAmount);
        }
    }

    List<Asset> assetsOf(String userId) {
        List<Asset> list = new ArrayList<>();
        for (Asset asset : assets.values()) {
            if (asset.userId.equals(userId)) {
                tick(asset);
                list.add(0, asset);
            }
        }
        return list;
    }

    /** The caller's asset for an auction id, a turn-auction id or an asset id (newest first). */
    Asset assetOf(String userId, String id) {
        for (Asset asset : assetsOf(userId)) {
            if (asset.auctionId.equals(id) || asset.turnAuctionId.equals(id) || asset.id.equals(id)) return asset;
        }
        throw new Fail("no_asset", "资产不存在");
    }

    void pay(Asset asset) {
        asset.status = 0;
        asset.payAt = now();
    }

    BigDecimal totalIncome(User user) {
        BigDecimal total = user.rewards;
        for (Asset asset : assetsOf(user.id)) {
            if (asset.status != -1) total = total.add(asset.totalIncome(now()));
        }
        return total;
    }
}
