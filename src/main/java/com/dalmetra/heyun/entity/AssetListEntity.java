/*
 * Holds a paged list of assets. The outer class carries an attach string and a DataBean, and
 * DataBean groups an IncomeBean, a PageInfoBean of paging counters and a list of ListBean rows.
 * Data is reached only by going down through getters, from getData to getIncome, getPageInfo or
 * getList; no method computes anything. Unset references stay null and unset numbers stay 0, so
 * each step of that chain needs a null check. Unlike the details and goods entities, the outer
 * class has no success, message or error fields.
 */
package com.dalmetra.heyun.entity;

import java.math.BigDecimal;
import java.util.List;

public class AssetListEntity {

    private String attach;
    /**
     * Null until set, so getData().getList() throws NullPointerException if either step was never
     * filled.
     */
    private DataBean data;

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


    /**
     * Static nested container for the page's three parts. Each part is independent and may be set
     * in any order.
     */
    public static class DataBean {

        /**
         * The field is spelled Income with a capital I, while its accessors are getIncome and
         * setIncome. Code that binds by field name sees Income; code that binds through the
         * accessors sees income.
         */
        private IncomeBean Income;
        private PageInfoBean pageInfo;
        private List<ListBean> list;

        public IncomeBean getIncome() {
            return Income;
        }

        public void setIncome(IncomeBean income) {
            // Assigns without this., because the parameter income and the field Income differ in
            // case and so do not shadow each other.
            Income = income;
        }

        public PageInfoBean getPageInfo() {
            return pageInfo;
        }

        public void setPageInfo(PageInfoBean pageInfo) {
            this.pageInfo = pageInfo;
        }

        public List<ListBean> getList() {
            return list;
        }

        public void setList(List<ListBean> list) {
            this.list = list;
        }

        public static class IncomeBean {

            private String cardName;
            /**
             * A list of Integer with no length fixed here, so check for null and size before
             * indexing.
             */
            private List<Integer> doubleIncomeCountDown;
            /**
             * Primitive int, so an absent flag reads 0.
             */
            private int flag;

            public int getFlag() {
                return flag;
            }

            public void setFlag(int flag) {
                this.flag = flag;
            }

            public String getCardName() {
                return cardName;
            }

            public void setCardName(String cardName) {
                this.cardName = cardName;
            }

            public List<Integer> getDoubleIncomeCountDown() {
                return doubleIncomeCountDown;
            }

            public void setDoubleIncomeCountDown(List<Integer> doubleIncomeCountDown) {
                this.doubleIncomeCountDown = doubleIncomeCountDown;
            }
        }

        /**
         * All paging counters are primitives: an unset page reads index 0, size 0, total 0, and
         * next and prev false. No rule here ties count, size and total together, so do not assume
         * one is derived from another.
         */
        public static class PageInfoBean {

            private int count;
            private int index;
            private boolean next;
            private boolean prev;
            private int size;
            private int total;

            public int getCount() {
                return count;
            }

            public void setCount(int count) {
                this.count = count;
            }

            public int getIndex() {
                return index;
            }

            public void setIndex(int index) {
                this.index = index;
            }

            /**
             * The boolean accessors use the is prefix, so the bean properties are next and prev.
             */
            public boolean isNext() {
                return next;
            }

            public void setNext(boolean next) {
                this.next = next;
            }

            public boolean isPrev() {
                return prev;
            }

            public void setPrev(boolean prev) {
                this.prev = prev;
            }

            public int getSize() {
                return size;
            }

            public void setSize(int size) {
                this.size = size;
            }

            public int getTotal() {
                return total;
            }

            public void setTotal(int total) {
                this.total = total;
            }
        }

        /**
         * One asset row with mixed numeric types. amount, dayIncome, totalIncome and actualPay are
         * BigDecimal, but luckinReward, rankReward, turnAmount and turnTotalIncome are int, so
         * those hold whole numbers only and read 0 when absent.
         */
        public static class ListBean {
            private String img;
            private int flag;
            /**
             * cardTime is a long, the only 64-bit field in the row; this class sets no unit for
             * it.
             */
            private long cardTime;
            private String endPayTime;
            private BigDecimal amount;
            /**
             * The accessors getAuctionID and setAuctionID give the bean property auctionID, unlike
             * auctionId in the goods entity, so each key must match its own spelling exactly.
             */
            private String auctionID;
            private String assetId;
            private String assetNumber;
            private String goodsNo;
            private String assetTime;
            private BigDecimal dayIncome;
            private BigDecimal dealReward;
            private String expressNo;
            private String goodsName;
            /**
             * isDouble is an int, not a boolean, so its getter is getIsDouble and callers must
             * compare its value explicitly.
             */
            private int isDouble;
            private int luckinReward;
            private BigDecimal raisingReward;
            private int rankReward;
            private int status;
            private BigDecimal totalIncome;
            private int turnAmount;
            private String turnAuctionDate;
            private String turnAuctionId;
            private int turnTotalIncome;
            private BigDecimal actualPay;
            /**
             * payTime and countDown are lists of Integer that stay null when unset.
             */
            private List<Integer> payTime;
            private List<Integer> countDown;

            public int getFlag() {
                return flag;
            }

            public void setFlag(int flag) {
                this.flag = flag;
            }

            public long getCardTime() {
                return cardTime;
            }

            public void setCardTime(long cardTime) {
                this.cardTime = cardTime;
            }

            public String getEndPayTime() {
                return endPayTime;
            }

            public void setEndPayTime(String endPayTime) {
                this.endPayTime = endPayTime;
            }

            public String getGoodsNo() {
                return goodsNo;
            }

            public void setGoodsNo(String goodsNo) {
                this.goodsNo = goodsNo;
            }

            public String getImg() {
                return img;
            }

            public void setImg(String img) {
                this.img = img;
            }

            public BigDecimal getAmount() {
                return amount;
            }

            public void setAmount(BigDecimal amount) {
                this.amount = amount;
            }

            public BigDecimal getRaisingReward() {
                return raisingReward;
            }

            public void setRaisingReward(BigDecimal raisingReward) {
                this.raisingReward = raisingReward;
            }

            public String getExpressNo() {
                return expressNo;
            }

            public void setExpressNo(String expressNo) {
                this.expressNo = expressNo;
            }

            public BigDecimal getDayIncome() {
                return dayIncome;
            }

            public void setDayIncome(BigDecimal dayIncome) {
                this.dayIncome = dayIncome;
            }

            public int getRankReward() {
                return rankReward;
            }

            public void setRankReward(int rankReward) {
                this.rankReward = rankReward;
            }

            public String getTurnAuctionDate() {
                return turnAuctionDate;
            }

            public void setTurnAuctionDate(String turnAuctionDate) {
                this.turnAuctionDate = turnAuctionDate;
            }

            public BigDecimal getDealReward() {
                return dealReward;
            }

            public void setDealReward(BigDecimal dealReward) {
                this.dealReward = dealReward;
            }

            public int getTurnTotalIncome() {
                return turnTotalIncome;
            }

            public void setTurnTotalIncome(int turnTotalIncome) {
                this.turnTotalIncome = turnTotalIncome;
            }

            public String getAuctionID() {
                return auctionID;
            }

            public void setAuctionID(String auctionID) {
                this.auctionID = auctionID;
            }

            public int getLuckinReward() {
                return luckinReward;
            }

            public void setLuckinReward(int luckinReward) {
                this.luckinReward = luckinReward;
            }

            public BigDecimal getTotalIncome() {
                return totalIncome;
            }

            public void setTotalIncome(BigDecimal totalIncome) {
                this.totalIncome = totalIncome;
            }

            public String getAssetNumber() {
                return assetNumber;
            }

            public void setAssetNumber(String assetNumber) {
                this.assetNumber = assetNumber;
            }

            public int getTurnAmount() {
                return turnAmount;
            }

            public void setTurnAmount(int turnAmount) {
                this.turnAmount = turnAmount;
            }

            public String getAssetId() {
                return assetId;
            }

            public void setAssetId(String assetId) {
                this.assetId = assetId;
            }

            public String getTurnAuctionId() {
                return turnAuctionId;
            }

            public void setTurnAuctionId(String turnAuctionId) {
                this.turnAuctionId = turnAuctionId;
            }

            public String getAssetTime() {
                return assetTime;
            }

            public void setAssetTime(String assetTime) {
                this.assetTime = assetTime;
            }

            public String getGoodsName() {
                return goodsName;
            }

            public void setGoodsName(String goodsName) {
                this.goodsName = goodsName;
            }

            public BigDecimal getActualPay() {
                return actualPay;
            }

            public void setActualPay(BigDecimal actualPay) {
                this.actualPay = actualPay;
            }

            public int getIsDouble() {
                return isDouble;
            }

            public void setIsDouble(int isDouble) {
                this.isDouble = isDouble;
            }

            public int getStatus() {
                return status;
            }

            public void setStatus(int status) {
                this.status = status;
            }

            /**
             * Returns the stored list itself, so edits the caller makes through it change this
             * row.
             */
            public List<Integer> getPayTime() {
                return payTime;
            }

            public void setPayTime(List<Integer> payTime) {
                this.payTime = payTime;
            }

            public List<Integer> getCountDown() {
                return countDown;
            }

            public void setCountDown(List<Integer> countDown) {
                this.countDown = countDown;
            }
        }
    }
}
