/*
 * Serves MineContract.Model by forwarding user info reads and writes and image uploads to
 * APIHost.getHost(), returning each Observable unchanged and keeping no state.
 */
package com.dalmetra.heyun.model;

import com.dalmetra.heyun.comm.APIHost;
import com.dalmetra.heyun.contract.MineContract;
import com.dalmetra.heyun.entity.BaseEntity;
import com.dalmetra.heyun.entity.HeadEntity;
import com.dalmetra.heyun.entity.UserInfoEntity;

import io.reactivex.rxjava3.core.Observable;

import java.io.File;
import java.util.Map;

public class MineModel implements MineContract.Model {

    @Override
    public Observable<UserInfoEntity> getUserInfo(String url, Map<String, Object> map) {
        return APIHost.getHost()
                .getUserInfo(url, map);
    }

    @Override
    public Observable<BaseEntity> setUserInfo(String url, Map<String, Object> map) {
        return APIHost.getHost()
                .setUserInfo(url, map);
    }

    @Override
    public Observable<HeadEntity> upLoadImg(String url, File file) {
        return APIHost.getHost()
                .upLoadImg(url, file);
    }
}
