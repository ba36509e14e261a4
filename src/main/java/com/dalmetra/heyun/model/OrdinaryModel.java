/*
 * Serves OrdinaryContract.Model by passing each url and map unchanged to the same-named call on
 * APIHost.getHost() and returning its Observable as it is, with no scheduling, mapping or error
 * handling. The model keeps no fields, so calls can come in any order. Its calls match
 * HundredModel's, with forcedReturn added.
 */
package com.dalmetra.heyun.model;

import com.dalmetra.heyun.comm.APIHost;
import com.dalmetra.heyun.contract.OrdinaryContract;
import com.dalmetra.heyun.entity.BaseEntity;
import com.dalmetra.heyun.entity.GoodsDetaliEntity;
import com.dalmetra.heyun.entity.PayEntity;
import com.dalmetra.heyun.entity.RecordEntity;
import com.dalmetra.heyun.entity.SettlEntity;

import io.reactivex.rxjava3.core.Observable;

import java.util.Map;

public class OrdinaryModel implements OrdinaryContract.Model {

    @Override
    public Observable<GoodsDetaliEntity> goodsDetails(String url, Map<String, Object> map) {
        return APIHost.getHost()
                .goodsDetails(url, map);
    }

    @Override
    public Observable<BaseEntity> forcedReturn(String url, Map<String, Object> map) {
        return APIHost.getHost()
                .forcedReturn(url, map);
    }

    @Override
    public Observable<BaseEntity> postBid(String url, Map<String, Object> map) {
        return APIHost.getHost()
                .postBid(url, map);
    }

    @Override
    public Observable<RecordEntity> auctionRecord(String url, Map<String, Object> map) {
        return APIHost.getHost()
                .auctionRecord(url, map);
    }

    @Override
    public Observable<SettlEntity> settleAccounts(String url, Map<String, Object> map) {
        return APIHost.getHost()
                .settleAccounts(url, map);
    }

    @Override
    public Observable<PayEntity> pay(String url, Map<String, Object> map) {
        return APIHost.getHost()
                .pay(url, map);
    }
}
