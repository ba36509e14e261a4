/*
 * Holds the result of a settleAccounts request, the type emitted by HundredModel and
 * OrdinaryModel: an outer envelope with success, message, error and attach, and a nested DataBean
 * of amounts with a list of RewardLsitBean rows. Every member is a plain field with a getter and
 * setter, with no validation and no shared state. The one getter that changes what it returns is
 * RewardLsitBean.getName. Object fields stay null until set, while primitive fields read 0 or
 * false.
 */
package com.dalmetra.heyun.entity;

import android.text.TextUtils;

import java.math.BigDecimal;
import java.util.List;

public class SettlEntity {

    private String attach;
    /**
     * Null unless set, so a caller chaining getData().getAmount() must handle a missing data
     * object first.
     */
    private DataBean data;
    private String error;
    private String message;
    /**
     * Reads false when never set, so a response that never fills this field counts as
     * unsuccessful.
     */
    private boolean success;

    public String getAttach() {
        return attach;
    }

    public void setAttach(String attach) {
        this.attach = attach;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public String getError() {
        return error;
    }

    public void setError(String error) {
        this.error = error;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    /**
     * Money-like values come in two kinds. amount, dealPrice, totalReward, balance, dailyAmount,
     * earnest and raisePrice are BigDecimal and keep exact decimals, whereas dealIncome,
     * rankReward and luckinReward are double, so combining them needs an explicit conversion such
     * as BigDecimal.valueOf(double).
     */
    public static class DataBean {

        private BigDecimal amount;
        private double dealIncome;
        private double rankReward;
        private BigDecimal dealPrice;
        /**
         * Held as an int rather than a boolean, so this class does not limit it to 0 and 1; it
         * reads 0 when never set.
         */
        private int isWin;
        private double luckinReward;
        private BigDecimal totalReward;
        private BigDecimal balance;
        /**
         * Also an int flag with no range check here, reading 0 when never set.
         */
        private int isPartcipateAdd;
        private String header;
        private BigDecimal dailyAmount;
        private BigDecimal earnest;
        private String bidHeader;
        private BigDecimal raisePrice;
        /**
         * Null, not an empty list, when never set; getRewardLsit hands back the stored list
         * itself, so changes made through it show up in this object.
         */
        private List<RewardLsitBean> rewardLsit;

        public BigDecimal getAmount() {
            return amount;
        }

        public void setAmount(BigDecimal amount) {
            this.amount = amount;
        }

        public double getDealIncome() {
            return dealIncome;
        }

        public void setDealIncome(double dealIncome) {
            this.dealIncome = dealIncome;
        }

        public double getRankReward() {
            return rankReward;
        }

        public void setRankReward(double rankReward) {
            this.rankReward = rankReward;
        }

        public BigDecimal getDealPrice() {
            return dealPrice;
        }

        public void setDealPrice(BigDecimal dealPrice) {
            this.dealPrice = dealPrice;
        }

        public int getIsWin() {
            return isWin;
        }

        public void setIsWin(int isWin) {
            this.isWin = isWin;
        }

        public double getLuckinReward() {
            return luckinReward;
        }

        public void setLuckinReward(double luckinReward) {
            this.luckinReward = luckinReward;
        }

        public BigDecimal getTotalReward() {
            return totalReward;
        }

        public void setTotalReward(BigDecimal totalReward) {
            this.totalReward = totalReward;
        }

        public BigDecimal getBalance() {
            return balance;
        }

        public void setBalance(BigDecimal balance) {
            this.balance = balance;
        }

        public int getIsPartcipateAdd() {
            return isPartcipateAdd;
        }

        public void setIsPartcipateAdd(int isPartcipateAdd) {
            this.isPartcipateAdd = isPartcipateAdd;
        }

        public String getHeader() {
            return header;
        }

        public void setHeader(String header) {
            this.header = header;
        }

        public BigDecimal getDailyAmount() {
            return dailyAmount;
        }

        public void setDailyAmount(BigDecimal dailyAmount) {
            this.dailyAmount = dailyAmount;
        }

        public BigDecimal getEarnest() {
            return earnest;
        }

        public void setEarnest(BigDecimal earnest) {
            this.earnest = earnest;
        }

        public String getBidHeader() {
            return bidHeader;
        }

        public void setBidHeader(String bidHeader) {
            this.bidHeader = bidHeader;
        }

        public BigDecimal getRaisePrice() {
            return raisePrice;
        }

        public void setRaisePrice(BigDecimal raisePrice) {
            this.raisePrice = raisePrice;
        }

        public List<RewardLsitBean> getRewardLsit() {
            return rewardLsit;
        }

        public void setRewardLsit(List<RewardLsitBean> rewardLsit) {
            this.rewardLsit = rewardLsit;
        }

        /**
         * One row of rewardLsit; ranking is an int while rank is a String, and this class keeps no
         * link between the two.
         */
        public static class RewardLsitBean {

            private int ranking;
            private double reward;
            /**
             * Keeps its underscore in both the field and its accessors, getUser_id and setUser_id.
             */
            private String user_id;
            private String name;
            private String rank;
            private String header;
            private String username;

            public int getRanking() {
                return ranking;
            }

            public void setRanking(int ranking) {
                this.ranking = ranking;
            }

            public double getReward() {
                return reward;
            }

            public void setReward(double reward) {
                this.reward = reward;
            }

            public String getUser_id() {
                return user_id;
            }

            public void setUser_id(String user_id) {
                this.user_id = user_id;
            }

            public String getName() {
                // TextUtils.isEmpty is true for both null and a zero-length string, so a null or
                // "" name comes back as "" and needs no null check; the other String getters here,
                // such as getUsername and getHeader, can still return null.
                if (TextUtils.isEmpty(name)) {
                    return "";
                }
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getRank() {
                return rank;
            }

            public void setRank(String rank) {
                this.rank = rank;
            }

            public String getHeader() {
                return header;
            }

            public void setHeader(String header) {
                this.header = header;
            }

            public String getUsername() {
                return username;
            }

            public void setUsername(String username) {
                this.username = username;
            }
        }
    }
}
