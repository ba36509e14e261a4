/*
 * Holds goods and auction detail in the same outcome envelope as the asset details class, with
 * success, message, error and attach beside a DataBean. DataBean has a list of ListBean entries,
 * and each entry groups three lists: activities with a name and description, basic auction records
 * with prices, rewards, times and images, and matched users. Each entry also has a
 * matchingAuctionUsers string. Every member is a stored field with an unchecked getter and setter;
 * nothing is computed, validated or shared between objects. References default to null and
 * primitives to 0 or false.
 */
package com.dalmetra.heyun.entity;

import java.math.BigDecimal;
import java.util.List;

public class GoodsDetaliEntity {

    private String attach;
    private DataBean data;
    private String error;
    private String message;
    /**
     * Primitive boolean, so it reads false unless set; isSuccess exposes it as the bean property
     * success.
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
     * Only wraps the list. getData() and getList() can each be null, so reach the entries with a
     * null check at every level.
     */
    public static class DataBean {
        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        public void setList(List<ListBean> list) {
            this.list = list;
        }

        /**
         * Static nested, like its three child types, so each can be built without an enclosing
         * instance.
         */
        public static class ListBean {

            /**
             * A single String, kept apart from the matchingAuction list; nothing here keeps the
             * two in step.
             */
            private String matchingAuctionUsers;
            private List<ActivityBean> activity;
            private List<BasicAuctionBean> basicAuction;
            private List<MatchingAuctionBean> matchingAuction;

            public String getMatchingAuctionUsers() {
                return matchingAuctionUsers;
            }

            public void setMatchingAuctionUsers(String matchingAuctionUsers) {
                this.matchingAuctionUsers = matchingAuctionUsers;
            }

            public List<ActivityBean> getActivity() {
                return activity;
            }

            public void setActivity(List<ActivityBean> activity) {
                this.activity = activity;
            }

            public List<BasicAuctionBean> getBasicAuction() {
                return basicAuction;
            }

            public void setBasicAuction(List<BasicAuctionBean> basicAuction) {
                this.basicAuction = basicAuction;
            }

            /**
             * Returns the stored list reference, not a copy; getActivity and getBasicAuction
             * behave the same way.
             */
            public List<MatchingAuctionBean> getMatchingAuction() {
                return matchingAuction;
            }

            public void setMatchingAuction(List<MatchingAuctionBean> matchingAuction) {
                this.matchingAuction = matchingAuction;
            }

            /**
             * Every user field is a String, level included, so any numeric comparison needs
             * parsing first.
             */
            public static class MatchingAuctionBean {

                private String header;
                private String level;
                private String userName;
                /**
                 * The bean property is usrId as spelled, distinct from userName, so keys must
                 * match that exact name.
                 */
                private String usrId;

                public String getLevel() {
                    return level;
                }

                public void setLevel(String level) {
                    this.level = level;
                }

                public String getHeader() {
                    return header;
                }

                public void setHeader(String header) {
                    this.header = header;
                }

                public String getUsrId() {
                    return usrId;
                }

                public void setUsrId(String usrId) {
                    this.usrId = usrId;
                }

                public String getUserName() {
                    return userName;
                }

                public void setUserName(String userName) {
                    this.userName = userName;
                }
            }

            /**
             * Holds two Strings only, and either may be null when absent.
             */
            public static class ActivityBean {

                private String name;
                private String describe;

                public String getName() {
                    return name;
                }

                public void setName(String name) {
                    this.name = name;
                }

                public String getDescribe() {
                    return describe;
                }

                public void setDescribe(String describe) {
                    this.describe = describe;
                }
            }

            /**
             * Types are mixed. auctionPrice, startPrice, earnestMoney, dealReward, raisingReward,
             * higestPrice, marketPrice and raisingFrequency are BigDecimal, while amount and
             * participates are Strings and auctionStatus is the only int.
             */
            public static class BasicAuctionBean {
                private String auctionType;
                private String auctionId;
                private String auctionTime;
                /**
                 * Primitive int, so a missing value reads 0 and cannot be told apart from an
                 * explicit 0.
                 */
                private int auctionStatus;
                private String name;
                private String img;
                /**
                 * Compare BigDecimal prices with compareTo, since equals also weighs scale: 5.0
                 * against 5.00 gives false under equals and 0 under compareTo.
                 */
                private BigDecimal auctionPrice;
                private String auctionPart;
                private String participates;
                private BigDecimal startPrice;
                private String startTime;
                private String waitTime;
                private BigDecimal earnestMoney;
                /**
                 * amount is a String here, unlike the BigDecimal amount of an asset list row, so
                 * parse it before any arithmetic.
                 */
                private String amount;
                /**
                 * detailImg, mainImg and img are three separate String fields; no format or
                 * relation among them is set here.
                 */
                private String detailImg;
                private BigDecimal dealReward;
                private BigDecimal raisingReward;
                /**
                 * The bean property is higestPrice as spelled, not highestPrice as in the asset
                 * details class, so code copying between the two must map the names by hand.
                 */
                private BigDecimal higestPrice;
                private String assetNumber;
                /**
                 * raisingFrequency is a BigDecimal here but a String in the asset details class.
                 * Moving it across needs a conversion such as new BigDecimal(text), which throws
                 * NumberFormatException on non-numeric text, or toPlainString().
                 */
                private BigDecimal raisingFrequency;
                /**
                 * The reward tiers luckinReward, firstReward, secondReward and thirdReward are
                 * Strings here, while the asset details class holds luckinReward as a BigDecimal.
                 */
                private String luckinReward;
                private String firstReward;
                private String secondReward;
                private String thirdReward;
                private String mainImg;
                private BigDecimal marketPrice;

                public String getParticipates() {
                    return participates;
                }

                public void setParticipates(String participates) {
                    this.participates = participates;
                }

                public String getImg() {
                    return img;
                }

                public void setImg(String img) {
                    this.img = img;
                }

                public String getMainImg() {
                    return mainImg;
                }

                public void setMainImg(String mainImg) {
                    this.mainImg = mainImg;
                }

                public BigDecimal getMarketPrice() {
                    return marketPrice;
                }

                public void setMarketPrice(BigDecimal marketPrice) {
                    this.marketPrice = marketPrice;
                }

                public String getThirdReward() {
                    return thirdReward;
                }

                public void setThirdReward(String thirdReward) {
                    this.thirdReward = thirdReward;
                }

                public BigDecimal getHigestPrice() {
                    return higestPrice;
                }

                public void setHigestPrice(BigDecimal higestPrice) {
                    this.higestPrice = higestPrice;
                }

                public String getLuckinReward() {
                    return luckinReward;
                }

                public void setLuckinReward(String luckinReward) {
                    this.luckinReward = luckinReward;
                }

                public String getAssetNumber() {
                    return assetNumber;
                }

                public void setAssetNumber(String assetNumber) {
                    this.assetNumber = assetNumber;
                }

                public String getAuctionPart() {
                    return auctionPart;
                }

                public void setAuctionPart(String auctionPart) {
                    this.auctionPart = auctionPart;
                }

                public String getDetailImg() {
                    return detailImg;
                }

                public void setDetailImg(String detailImg) {
                    this.detailImg = detailImg;
                }

                public String getFirstReward() {
                    return firstReward;
                }

                public void setFirstReward(String firstReward) {
                    this.firstReward = firstReward;
                }

                public String getStartTime() {
                    return startTime;
                }

                public void setStartTime(String startTime) {
                    this.startTime = startTime;
                }

                public String getAuctionType() {
                    return auctionType;
                }

                public void setAuctionType(String auctionType) {
                    this.auctionType = auctionType;
                }

                public BigDecimal getStartPrice() {
                    return startPrice;
                }

                public void setStartPrice(BigDecimal startPrice) {
                    this.startPrice = startPrice;
                }

                public String getAmount() {
                    return amount;
                }

                public void setAmount(String amount) {
                    this.amount = amount;
                }

                public BigDecimal getRaisingReward() {
                    return raisingReward;
                }

                public void setRaisingReward(BigDecimal raisingReward) {
                    this.raisingReward = raisingReward;
                }

                public BigDecimal getRaisingFrequency() {
                    return raisingFrequency;
                }

                public void setRaisingFrequency(BigDecimal raisingFrequency) {
                    this.raisingFrequency = raisingFrequency;
                }

                public BigDecimal getDealReward() {
                    return dealReward;
                }

                public void setDealReward(BigDecimal dealReward) {
                    this.dealReward = dealReward;
                }

                public String getAuctionId() {
                    return auctionId;
                }

                public void setAuctionId(String auctionId) {
                    this.auctionId = auctionId;
                }

                public BigDecimal getEarnestMoney() {
                    return earnestMoney;
                }

                public void setEarnestMoney(BigDecimal earnestMoney) {
                    this.earnestMoney = earnestMoney;
                }

                public String getAuctionTime() {
                    return auctionTime;
                }

                public void setAuctionTime(String auctionTime) {
                    this.auctionTime = auctionTime;
                }

                public int getAuctionStatus() {
                    return auctionStatus;
                }

                public void setAuctionStatus(int auctionStatus) {
                    this.auctionStatus = auctionStatus;
                }

                public String getName() {
                    return name;
                }

                public void setName(String name) {
                    this.name = name;
                }

                public BigDecimal getAuctionPrice() {
                    return auctionPrice;
                }

                public void setAuctionPrice(BigDecimal auctionPrice) {
                    this.auctionPrice = auctionPrice;
                }

                public String getSecondReward() {
                    return secondReward;
                }

                public void setSecondReward(String secondReward) {
                    this.secondReward = secondReward;
                }

                public String getWaitTime() {
                    return waitTime;
                }

                public void setWaitTime(String waitTime) {
                    this.waitTime = waitTime;
                }
            }
        }
    }
}
