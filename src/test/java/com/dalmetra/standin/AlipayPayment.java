package com.dalmetra.standin;

/** Test code only: the user pays in Alipay the order that pay/auction returned for payType 3. */
public class AlipayPayment {

    /** Marks the order's asset paid; false when the order is unknown or its asset is not waiting for payment. */
    public static boolean confirm(AuctionState state, String orderNo) {
        synchronized (state) {
            AuctionState.Asset asset = state.assets.get(state.orders.remove(orderNo));
            if (asset == null || asset.status != -1) return false;
            state.pay(asset);
            return true;
        }
    }
}
