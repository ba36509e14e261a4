/*
 * Serves AssetListContract.Model by passing each url and map unchanged to the matching call on
 * APIHost.getHost() and returning its Observable untouched. It holds no state. Apart from
 * getAssetList, its calls are the same as AssetDetailsModel's.
 */
package com.dalmetra.heyun.model;

import com.dalmetra.heyun.comm.APIHost;
import com.dalmetra.heyun.contract.AssetListContract;
import com.dalmetra.heyun.entity.AssetListEntity;
import com.dalmetra.heyun.entity.BaseEntity;
import com.dalmetra.heyun.entity.CardEntity;
import com.dalmetra.heyun.entity.PayEntity;

import io.reactivex.rxjava3.core.Observable;

import java.util.Map;

public class AssetListModel implements AssetListContract.Model{
    @Override
    public Observable<AssetListEntity> getAssetList(String url, Map<String, Object> map) {
        return APIHost.getHost()
                .getAssetList(url, map);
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

    @Override
    public Observable<PayEntity> pay(String url, Map<String, Object> map) {
        return APIHost.getHost()
                .pay(url, map);
    }
}
