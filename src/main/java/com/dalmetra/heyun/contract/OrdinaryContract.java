/*
 * Contract for the ordinary auction house. It has the same five operations and callbacks as the
 * hundred auction house, plus forcedReturn. Presenter methods carry isLoading and a parameter map,
 * while Model methods also take the endpoint path and return RxJava Observables of the matching
 * entity.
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

public interface OrdinaryContract {


    interface OrdinaryView extends BaseView {


        void onDetailSuccess(GoodsDetaliEntity entity);

        void onRecordSuccess(RecordEntity entity);

        void onPaySuccess(PayEntity entity);

        void onAccountSuccess(SettlEntity entity);

        void onBidSuccess(BaseEntity entity);

        void onError(String errorMsg, int code);

        /**
         * Success callback for forcedReturn. It is declared after onError but belongs to the sixth
         * operation.
         */
        void onReturnSuccess(BaseEntity entity);
    }

    interface Model {


        Observable<GoodsDetaliEntity> goodsDetails(String path, Map<String, Object> params);

        Observable<RecordEntity> auctionRecord(String path, Map<String, Object> params);

        Observable<PayEntity> pay(String path, Map<String, Object> params);

        Observable<SettlEntity> settleAccounts(String path, Map<String, Object> params);

        Observable<BaseEntity> postBid(String path, Map<String, Object> params);

        /**
         * Returns a plain BaseEntity, like postBid, so callers get only the generic response
         * fields.
         */
        Observable<BaseEntity> forcedReturn(String path, Map<String, Object> params);
    }

    interface Presenter {


        void goodsDetails(boolean isLoading, Map<String, Object> params);

        void auctionRecord(boolean isLoading, Map<String, Object> params);

        void pay(boolean isLoading, Map<String, Object> params);

        void settleAccounts(boolean isLoading, Map<String, Object> params);

        void postBid(boolean isLoading, Map<String, Object> params);

        void forcedReturn(boolean isLoading, Map<String, Object> params);
    }
}
