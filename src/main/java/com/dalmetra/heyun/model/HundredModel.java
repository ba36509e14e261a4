/*
 * Serves HundredContract.Model by forwarding goods detail, bid, auction record, settlement and pay
 * requests to APIHost.getHost() with the same url and map. Each Observable comes back unchanged,
 * and the model holds no state. OrdinaryModel has these same five calls plus forcedReturn.
 */
package com.dalmetra.heyun.model;

import com.dalmetra.heyun.comm.APIHost;
import com.dalmetra.heyun.contract.HundredContract;
import com.dalmetra.heyun.entity.BaseEntity;
import com.dalmetra.heyun.entity.GoodsDetaliEntity;
import com.dalmetra.heyun.entity.PayEntity;
import com.dalmetra.heyun.entity.RecordEntity;
import com.dalmetra.heyun.entity.SettlEntity;

import io.reactivex.rxjava3.core.Observable;

import java.util.Map;

public class HundredModel implements HundredContract.Model {
    @Override
    public Observable<GoodsDetaliEntity> goodsDetails(String url, Map<String, Object> map) {
        return APIHost.getHost()
                .goodsDetails(url, map);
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
