/*
 * Holds one asset record inside an outcome envelope: the outer class carries success, message,
 * error and attach beside a single DataBean, and DataBean carries the asset's auction, pricing,
 * reward, card and timing values. Every member is a plain field with a getter and setter that
 * store and return the value unchanged. There are no checks, no derived state and nothing shared,
 * so the calls can come in any order. Fields that are never set keep Java defaults: null for
 * String, BigDecimal and List, 0 for int, and false for success.
 */
package com.dalmetra.heyun.entity;

import java.math.BigDecimal;
import java.util.List;

public class AssetDetailsEntity {

    private String attach;
    /**
     * Null until set, so check getData() before reading any DataBean field through it.
     */
    private DataBean data;
    private String error;
    private String message;
    /**
     * Primitive boolean, so an unset flag reads false and cannot be told apart from an explicit
     * false.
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

    /**
     * The boolean accessor uses the is prefix, which makes the bean property name success.
     */
    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    /**
     * Static nested class, so it can be created on its own without an outer instance. It holds
     * only payload values and keeps no link back to the envelope.
     */
    public static class DataBean {

        /**
         * The bean property from getAcutionStatus/setAcutionStatus is acutionStatus with this
         * exact spelling, and it is separate from auctionGoodsStatus. Both are int and read 0 when
         * unset.
         */
        private int acutionStatus;
        private int auctionGoodsStatus;
        private String auctionName;
        private String auctionNo;
        private String auctionTime;
        private String backTime;
        /**
         * cardDay is an int that reads 0 when unset, while speedCardDay below is a String that
         * stays null, so the two are read and compared differently.
         */
        private int cardDay;
        private String cardProp;
        private String cardUseTime;
        /**
         * countDown and holdingTime are lists of Integer with no fixed length or unit set here, so
         * check for null and size before indexing into them.
         */
        private List<Integer> countDown;
        /**
         * Money-like values are BigDecimal for exact decimals. Compare them with compareTo,
         * because equals also checks scale: 1.0 and 1.00 are unequal under equals, but compareTo
         * returns 0.
         */
        private BigDecimal dayIncome;
        private BigDecimal dealAmount;
        private BigDecimal dealReward;
        private BigDecimal deposit;
        private String durationTime;
        private String endPayTime;
        private String endTime;
        private String firstReward;
        /**
         * flag is a BigDecimal here, while the flag fields of the asset list types are int, so
         * moving a value between them needs a conversion.
         */
        private BigDecimal flag;
        private String goodsDetailName;
        private String goodsNo;
        private BigDecimal highestPrice;
        private List<Integer> holdingTime;
        private String imgs;
        private BigDecimal luckinReward;
        private String payStatus;
        private BigDecimal perPrice;
        private String raisingFrequency;
        private BigDecimal raisingReward;
        /**
         * rank, rankNumber and rankReward are held as text, so parse them before doing arithmetic
         * or numeric sorting.
         */
        private String rank;
        private String rankNumber;
        private String rankReward;
        private String secondReward;
        private String speedCardDay;
        private String speedCardProp;
        private String speedCardUseTime;
        private int speedFlag;
        private BigDecimal startPrice;
        private String thirdReward;
        private BigDecimal totalIncome;
        private String turnStartTime;

        public String getEndPayTime() {
            return endPayTime;
        }

        public void setEndPayTime(String endPayTime) {
            this.endPayTime = endPayTime;
        }

        public int getAcutionStatus() {
            return acutionStatus;
        }

        public void setAcutionStatus(int acutionStatus) {
            this.acutionStatus = acutionStatus;
        }

        /**
         * actualPay is declared among the accessors rather than with the main field block.
         * Declaration position has no effect in Java; its getter and setter appear further down.
         */
        private BigDecimal actualPay;


        public int getSpeedFlag() {
            return speedFlag;
        }

        public void setSpeedFlag(int speedFlag) {
            this.speedFlag = speedFlag;
        }


        /**
         * turnAmount, turnAuctionId and turnTime are also declared away from the main field block.
         * The asset list row holds turnAmount as an int rather than a BigDecimal.
         */
        private BigDecimal turnAmount;

        /**
         * 回合制id
         */
        private String turnAuctionId;

        /**
         * 回合制日期
         */
        private String turnTime;

        public String getFirstReward() {
            return firstReward;
        }

        public void setFirstReward(String firstReward) {
            this.firstReward = firstReward;
        }

        public BigDecimal getFlag() {
            return flag;
        }

        public void setFlag(BigDecimal flag) {
            this.flag = flag;
        }

        public String getRank() {
            return rank;
        }

        public void setRank(String rank) {
            this.rank = rank;
        }

        public String getCardUseTime() {
            return cardUseTime;
        }

        public void setCardUseTime(String cardUseTime) {
            this.cardUseTime = cardUseTime;
        }

        public int getAuctionGoodsStatus() {
            return auctionGoodsStatus;
        }

        public void setAuctionGoodsStatus(int auctionGoodsStatus) {
            this.auctionGoodsStatus = auctionGoodsStatus;
        }

        public String getGoodsDetailName() {
            return goodsDetailName;
        }

        public void setGoodsDetailName(String goodsDetailName) {
            this.goodsDetailName = goodsDetailName;
        }

        public String getGoodsNo() {
            return goodsNo;
        }

        public void setGoodsNo(String goodsNo) {
            this.goodsNo = goodsNo;
        }

        public BigDecimal getStartPrice() {
            return startPrice;
        }

        public void setStartPrice(BigDecimal startPrice) {
            this.startPrice = startPrice;
        }

        public String getImgs() {
            return imgs;
        }

        public void setImgs(String imgs) {
            this.imgs = imgs;
        }

        public BigDecimal getHighestPrice() {
            return highestPrice;
        }

        public void setHighestPrice(BigDecimal highestPrice) {
            this.highestPrice = highestPrice;
        }

        public String getDurationTime() {
            return durationTime;
        }

        public void setDurationTime(String durationTime) {
            this.durationTime = durationTime;
        }

        public String getSpeedCardUseTime() {
            return speedCardUseTime;
        }

        public void setSpeedCardUseTime(String speedCardUseTime) {
            this.speedCardUseTime = speedCardUseTime;
        }

        public String getSpeedCardDay() {
            return speedCardDay;
        }

        public void setSpeedCardDay(String speedCardDay) {
            this.speedCardDay = speedCardDay;
        }

        public BigDecimal getRaisingReward() {
            return raisingReward;
        }

        public void setRaisingReward(BigDecimal raisingReward) {
            this.raisingReward = raisingReward;
        }

        public String getSpeedCardProp() {
            return speedCardProp;
        }

        public void setSpeedCardProp(String speedCardProp) {
            this.speedCardProp = speedCardProp;
        }

        public BigDecimal getDealAmount() {
            return dealAmount;
        }

        public void setDealAmount(BigDecimal dealAmount) {
            this.dealAmount = dealAmount;
        }

        public String getRankReward() {
            return rankReward;
        }

        public void setRankReward(String rankReward) {
            this.rankReward = rankReward;
        }

        public String getAuctionNo() {
            return auctionNo;
        }

        public void setAuctionNo(String auctionNo) {
            this.auctionNo = auctionNo;
        }

        public String getAuctionName() {
            return auctionName;
        }

        public void setAuctionName(String auctionName) {
            this.auctionName = auctionName;
        }

        public String getRaisingFrequency() {
            return raisingFrequency;
        }

        public void setRaisingFrequency(String raisingFrequency) {
            this.raisingFrequency = raisingFrequency;
        }

        public BigDecimal getDealReward() {
            return dealReward;
        }

        public void setDealReward(BigDecimal dealReward) {
            this.dealReward = dealReward;
        }

        public int getCardDay() {
            return cardDay;
        }

        public void setCardDay(int cardDay) {
            this.cardDay = cardDay;
        }

        public String getTurnStartTime() {
            return turnStartTime;
        }

        public void setTurnStartTime(String turnStartTime) {
            this.turnStartTime = turnStartTime;
        }

        public BigDecimal getTotalIncome() {
            return totalIncome;
        }

        public void setTotalIncome(BigDecimal totalIncome) {
            this.totalIncome = totalIncome;
        }

        public String getAuctionTime() {
            return auctionTime;
        }

        public void setAuctionTime(String auctionTime) {
            this.auctionTime = auctionTime;
        }

        public String getTurnAuctionId() {
            return turnAuctionId;
        }

        public void setTurnAuctionId(String turnAuctionId) {
            this.turnAuctionId = turnAuctionId;
        }

        public BigDecimal getDeposit() {
            return deposit;
        }

        public void setDeposit(BigDecimal deposit) {
            this.deposit = deposit;
        }

        public String getEndTime() {
            return endTime;
        }

        public void setEndTime(String endTime) {
            this.endTime = endTime;
        }

        public String getSecondReward() {
            return secondReward;
        }

        public void setSecondReward(String secondReward) {
            this.secondReward = secondReward;
        }

        public String getPayStatus() {
            return payStatus;
        }

        public void setPayStatus(String payStatus) {
            this.payStatus = payStatus;
        }

        public BigDecimal getActualPay() {
            return actualPay;
        }

        public void setActualPay(BigDecimal actualPay) {
            this.actualPay = actualPay;
        }

        public String getBackTime() {
            return backTime;
        }

        public void setBackTime(String backTime) {
            this.backTime = backTime;
        }

        /**
         * Returns the stored list itself, not a copy, so changes made through it show up in this
         * object; getHoldingTime works the same way.
         */
        public List<Integer> getCountDown() {
            return countDown;
        }

        /**
         * Stores the caller's list reference, so later edits the caller makes to that list change
         * this object's value too.
         */
        public void setCountDown(List<Integer> countDown) {
            this.countDown = countDown;
        }

        public List<Integer> getHoldingTime() {
            return holdingTime;
        }

        public void setHoldingTime(List<Integer> holdingTime) {
            this.holdingTime = holdingTime;
        }

        public String getCardProp() {
            return cardProp;
        }

        public void setCardProp(String cardProp) {
            this.cardProp = cardProp;
        }

        public String getTurnTime() {
            return turnTime;
        }

        public void setTurnTime(String turnTime) {
            this.turnTime = turnTime;
        }

        public BigDecimal getTurnAmount() {
            return turnAmount;
        }

        public void setTurnAmount(BigDecimal turnAmount) {
            this.turnAmount = turnAmount;
        }

        public String getRankNumber() {
            return rankNumber;
        }

        public void setRankNumber(String rankNumber) {
            this.rankNumber = rankNumber;
        }

        /**
         * 幸运奖
         */
        public BigDecimal getLuckinReward() {
            return luckinReward;
        }
        /**
         * Here luckinReward is a BigDecimal, whereas the goods entity holds it as a String and the
         * asset list row holds it as an int.
         */
        public void setLuckinReward(BigDecimal luckinReward) {
            this.luckinReward = luckinReward;
        }

        /**
         * 第三奖
         */
        public String getThirdReward() {
            return thirdReward;
        }
        public void setThirdReward(String thirdReward) {
            this.thirdReward = thirdReward;
        }
        /**
         * dayIncome, totalIncome and perPrice are stored independently; nothing here derives one
         * from another.
         */
        public BigDecimal getDayIncome() {
            return dayIncome;
        }
        public void setDayIncome(BigDecimal dayIncome) {
            this.dayIncome = dayIncome;
        }

        public BigDecimal getPerPrice() {
            return perPrice;
        }

        public void setPerPrice(BigDecimal perPrice) {
            this.perPrice = perPrice;
        }
    }
}
