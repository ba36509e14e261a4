/*
 * Gson model of the accelerate card list reply, read through data and its list of cards.
 */
package com.dalmetra.heyun.entity;

import java.util.List;

/**
 * Accelerate card list reply.
 */
public class AccelerateCardEntity {

    /**
     * Stays null when the reply has no data object, since Gson leaves absent fields at their
     * defaults.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        /**
         * flag is the multiple (10, 24, 30); select is client-side state.
         */
        public static class ListBean {

            private int flag;
            /**
             * Not in the JSON, so Gson leaves it false until the client sets it.
             */
            private boolean select;

            public int getFlag() {
                return flag;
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
