package com.dalmetra.heyun.contract;

import com.dalmetra.comm.base.BaseView;
import com.dalmetra.heyun.entity.AssetDetailsEntity;
import com.dalmetra.heyun.entity.BaseEntity;
import com.dalmetra.heyun.entity.CardEntity;
import com.dalmetra.heyun.entity.PayEntity;

import io.reactivex.rxjava3.core.Observable;

import java.util.Map;

/**
 * MVP contract for the asset details screen. Each Model call has a Presenter method of the same
 * name and a View success callback.
 */
public interface AssetDetailsContract {


    /**
     * All requests report failure through the single onError. Only errorMsg and code tell the
     * failures apart.
     */
    interface AssetDetailsView extends BaseView {


        /**
         * 拍品详情
         * @param entity
         */
        void onDetailSuccess(AssetDetailsEntity entity);

        /**
         * 获取使用拍品列表
         * @param entity
         */
        void onPropSuccess(CardEntity entity);

        /**
         * 请求支付信息
         * @param entity
         */
        void onPaySuccess(PayEntity entity);

        /**
         * 使用拍品
         * @param entity
         */
        void onEmploySuccess(BaseEntity entity);

        /**
         * 撤回转卖请求
         * @param entity
         */
        void onRecallSuccess(BaseEntity entity);

        /**
         * 申请转卖
         * @param entity
         */
        void onApplySuccess(BaseEntity entity);

        /**
         * One error path shared by all six requests on this screen.
         */
        void onError(String errorMsg, int code);
    }

    /**
     * Each call takes the request path separately from its parameter map and returns an RxJava 3
     * Observable of the parsed entity.
     */
    interface Model {


        /**
         * 拍品详情
         * @param params
         * @return
         */
        Observable<AssetDetailsEntity> getDetails(String path, Map<String, Object> params);

        /**
         * 获取使用拍品列表
         * @param params
         * @return
         */
        Observable<CardEntity> getPropList(String path, Map<String, Object> params);

        /**
         * 请求支付信息
         * @param params
         * @return
         */
        Observable<PayEntity> getPayData(String path, Map<String, Object> params);

        /**
         * 使用拍品
         * @param params
         * @return
         */
        Observable<BaseEntity> employProp(String path, Map<String, Object> params);

        /**
         * 撤回转卖请求
         * @param params
         * @return
         */
        Observable<BaseEntity> recallTransfer(String path, Map<String, Object> params);

        /**
         * 申请转卖
         * @param params
         * @return
         */
        Observable<BaseEntity> applyTransfer(String path, Map<String, Object> params);
    }

    /**
     * Presenter methods take no path, so the path for each request is chosen by the presenter
     * implementation. isLoading is passed through per call.
     */
    interface Presenter {


        /**
         * 拍品详情
         * @param isLoading
         * @param params
         */
        void getDetails(boolean isLoading, Map<String, Object> params);

        /**
         * 获取使用拍品列表
         * @param isLoading
         * @param params
         */
        void getPropList(boolean isLoading, Map<String, Object> params);

        /**
         * 请求支付信息
         * @param isLoading
         * @param params
         */
        void getPayData(boolean isLoading, Map<String, Object> params);

        /**
         * 使用拍品
         * @param isLoading
         * @param params
         */
        void employProp(boolean isLoading, Map<String, Object> params);

        /**
         * 撤回转卖请求
         * @param isLoading
         * @param params
         */
        void recallTransfer(boolean isLoading, Map<String, Object> params);

        /**
         * 申请转卖
         * @param isLoading
         * @param params
         */
        void applyTransfer(boolean isLoading, Map<String, Object> params);
    }
}
