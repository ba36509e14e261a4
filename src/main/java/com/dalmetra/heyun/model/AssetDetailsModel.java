/*
 * Serves AssetDetailsContract.Model by forwarding each call to the client from APIHost.getHost(),
 * passing url and map through unchanged. Each method returns that Observable as it is, adding no
 * threading, mapping or error handling. The model keeps no fields, so its calls need no order.
 */
package com.dalmetra.heyun.model;

import com.dalmetra.heyun.comm.APIHost;
import com.dalmetra.heyun.contract.AssetDetailsContract;
import com.dalmetra.heyun.entity.AssetDetailsEntity;
import com.dalmetra.heyun.entity.BaseEntity;
import com.dalmetra.heyun.entity.CardEntity;
import com.dalmetra.heyun.entity.PayEntity;

import io.reactivex.rxjava3.core.Observable;

import java.util.Map;

public class AssetDetailsModel implements AssetDetailsContract.Model {
    @Override
    public Observable<AssetDetailsEntity> getDetails(String url, Map<String, Object> map) {
        return APIHost.getHost()
                .getAssetDetails(url, map);
    }

    @Override
    public Observable<PayEntity> getPayData(String url, Map<String, Object> map) {
        return APIHost.getHost()
                .pay(url, map);
    }

    @Override
    public Observable<CardEntity> getPropList(String url, Map<String, Object> map) {
        return APIHost.getHost()
                .getUserProp(url, map);
    }

    @Override
    public Observable<BaseEntity> employProp(String url, Map<String, Object> map) {
        return APIHost.getHost()
                .employProp(url, map);
    }

    @Override
    public Observable<BaseEntity> applyTransfer(String url, Map<String, Object> map) {
        return APIHost.getHost()
                .applyTransfer(url, map);
    }

    @Override
    public Observable<BaseEntity> recallTransfer(String url, Map<String, Object> map) {
        return APIHost.getHost()
                .recallTransfer(url, map);
    }
}
