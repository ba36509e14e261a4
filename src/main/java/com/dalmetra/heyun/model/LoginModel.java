/*
 * Serves LoginContract.Model by handing login, code sending and user info requests straight to
 * APIHost.getHost(), with url and map passed unchanged and each Observable returned untouched.
 */
package com.dalmetra.heyun.model;

import com.dalmetra.heyun.comm.APIHost;
import com.dalmetra.heyun.contract.LoginContract;
import com.dalmetra.heyun.entity.LoginEntity;
import com.dalmetra.heyun.entity.SendCodeEntity;
import com.dalmetra.heyun.entity.UserInfoEntity;

import io.reactivex.rxjava3.core.Observable;

import java.util.Map;

public class LoginModel implements LoginContract.Model {
    @Override
    public Observable<LoginEntity> login(String url, Map<String, Object> map) {
        return APIHost.getHost()
                .login(url, map);
    }

    @Override
    public Observable<SendCodeEntity> sendLoginCode(String url, Map<String, Object> map) {
        return APIHost.getHost()
                .sendLoginCode(url, map);
    }

    @Override
    public Observable<UserInfoEntity> getUserInfo(String url, Map<String, Object> map) {
        return APIHost.getHost()
                .getUserInfo(url, map);
    }
}
