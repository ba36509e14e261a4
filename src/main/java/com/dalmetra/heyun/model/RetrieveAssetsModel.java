/*
 * Serves RetrieveAssetsContract.Model with one call that forwards url and map to APIHost's
 * postRetrieve and returns its Observable unchanged.
 */
package com.dalmetra.heyun.model;

import com.dalmetra.heyun.comm.APIHost;
import com.dalmetra.heyun.contract.RetrieveAssetsContract;
import com.dalmetra.heyun.entity.BaseEntity;

import io.reactivex.rxjava3.core.Observable;

import java.util.Map;

public class RetrieveAssetsModel implements RetrieveAssetsContract.Model {

    @Override
    public Observable<BaseEntity> postRetrieve(String url, Map<String, Object> map) {
        return APIHost.getHost()
                .postRetrieve(url, map);
    }
}
