package com.dalmetra.heyun.entity;

import java.util.List;

/**
 * Reply of prop/listUserProp.
 */
public class CardEntity {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    /**
     * list is grouped by position: 0 accelerate cards, 1 income-doubling cards, 3 on other props.
     */
    public static class DataBean {

        private List<List<ListBean>> list;

        public List<List<ListBean>> getList() {
            return list;
        }

        /**
         * One prop card. select is client-side state of the prop dialog, never sent by the server.
         */
        public static class ListBean {

            private String cardId;
            private int propId;
            private int flag;
            private int number;
            private boolean select;

            public String getCardId() {
                return cardId;
            }

            public int getPropId() {
                return propId;
            }

            public int getFlag() {
                return flag;
            }

            public int getNumber() {
                return number;
            }

            public boolean isSelect() {
                return select;
            }

            public void setSelect(boolean select) {
                this.select = select;
            }
        }
    }
}
