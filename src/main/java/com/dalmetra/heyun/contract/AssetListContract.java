/*
 * Asset-list screen contract in the model–view–presenter style, covering loading assets, listing
 * props, paying, using a prop, and applying for or recalling a resale. Each Presenter method has a
 * Model method of the same name. Each Model method returns an RxJava Observable of a typed entity
 * built from an endpoint path and a parameter map. The view gets one success callback per
 * operation plus a shared onError.
 */
package com.dalmetra.heyun.contract;

import com.dalmetra.comm.base.BaseView;
import com.dalmetra.heyun.entity.AssetListEntity;
import com.dalmetra.heyun.entity.BaseEntity;
import com.dalmetra.heyun.entity.CardEntity;
import com.dalmetra.heyun.entity.PayEntity;

import io.reactivex.rxjava3.core.Observable;

import java.util.Map;

public interface AssetListContract {


    interface AssetListView extends BaseView {


        void onAssetSuccess(AssetListEntity entity);

        void onPropSuccess(CardEntity entity);

        void onPaySuccess(PayEntity entity);

        void onEmploySuccess(BaseEntity entity);

        void onRecallSuccess(BaseEntity entity);

        void onApplySuccess(BaseEntity entity);

        /**
         * One error callback serves all six operations and carries only a message and an int code,
         * so it does not say which request failed.
         */
        void onError(String errorMsg, int code);
    }

    interface Model {


        /**
         * The Presenter methods take no path, so the endpoint must be chosen by whoever implements
         * the presenter.
         */
        Observable<AssetListEntity> getAssetList(String path, Map<String, Object> params);

        Observable<CardEntity> getPropList(String path, Map<String, Object> params);

        Observable<PayEntity> pay(String path, Map<String, Object> params);

        Observable<BaseEntity> employProp(String path, Map<String, Object> params);

        Observable<BaseEntity> recallTransfer(String path, Map<String, Object> params);

        Observable<BaseEntity> applyTransfer(String path, Map<String, Object> params);
    }

    interface Presenter {


        void getAssetList(boolean isLoading, Map<String, Object> params);

        void getPropList(boolean isLoading, Map<String, Object> params);

        void pay(boolean isLoading, Map<String, Object> params);

        void employProp(boolean isLoading, Map<String, Object> params);

        void recallTransfer(boolean isLoading, Map<String, Object> params);

        void applyTransfer(boolean isLoading, Map<String, Object> params);
    }
}
