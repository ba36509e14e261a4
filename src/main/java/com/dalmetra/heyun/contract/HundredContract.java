/*
 * Contract for the hundred auction house. It covers goods details, the auction record, payment,
 * settlement and bidding. Presenter methods mirror the Model methods by name, minus the path
 * argument. Each Model method yields an RxJava Observable of the matching entity.
 */
package com.dalmetra.heyun.contract;

import com.dalmetra.comm.base.BaseView;
import com.dalmetra.heyun.entity.BaseEntity;
import com.dalmetra.heyun.entity.GoodsDetaliEntity;
import com.dalmetra.heyun.entity.PayEntity;
import com.dalmetra.heyun.entity.RecordEntity;
import com.dalmetra.heyun.entity.SettlEntity;

import io.reactivex.rxjava3.core.Observable;

import java.util.Map;

public interface HundredContract {


    interface HundredView extends BaseView {


        /**
         * The callback names do not match the request names: goodsDetails pairs with
         * onDetailSuccess, settleAccounts with onAccountSuccess and postBid with onBidSuccess.
         */
        void onDetailSuccess(GoodsDetaliEntity entity);

        void onRecordSuccess(RecordEntity entity);

        void onPaySuccess(PayEntity entity);

        void onAccountSuccess(SettlEntity entity);

        void onBidSuccess(BaseEntity entity);

        /**
         * All five requests share this error path.
         */
        void onError(String errorMsg, int code);
    }

    interface Model {


        Observable<GoodsDetaliEntity> goodsDetails(String path, Map<String, Object> params);

        Observable<RecordEntity> auctionRecord(String path, Map<String, Object> params);

        Observable<PayEntity> pay(String path, Map<String, Object> params);

        Observable<SettlEntity> settleAccounts(String path, Map<String, Object> params);

        Observable<BaseEntity> postBid(String path, Map<String, Object> params);
    }

    interface Presenter {


        void goodsDetails(boolean isLoading, Map<String, Object> params);

        void auctionRecord(boolean isLoading, Map<String, Object> params);

        void pay(boolean isLoading, Map<String, Object> params);

        void settleAccounts(boolean isLoading, Map<String, Object> params);

        void postBid(boolean isLoading, Map<String, Object> params);
    }
}
