/*
 * Contract for the login screen, covering code-based login, sending the login code and fetching
 * user info. Each is exposed as a Presenter call and a same-named Model call that returns an
 * RxJava Observable.
 */
package com.dalmetra.heyun.contract;

import com.dalmetra.comm.base.BaseView;
import com.dalmetra.heyun.entity.LoginEntity;
import com.dalmetra.heyun.entity.SendCodeEntity;
import com.dalmetra.heyun.entity.UserInfoEntity;

import io.reactivex.rxjava3.core.Observable;

import java.util.Map;

public interface LoginContract {


    interface LoginView extends BaseView {

        void onLoginSuccess(LoginEntity entity);

        void onSendCodeSuccess(SendCodeEntity entity);

        void onUserSuccess(UserInfoEntity entity);

        void onError(String errorMsg, int code);
    }

    interface Model {


        Observable<LoginEntity> login(String path, Map<String, Object> params);

        Observable<SendCodeEntity> sendLoginCode(String path, Map<String, Object> params);

        Observable<UserInfoEntity> getUserInfo(String path, Map<String, Object> params);
    }

    interface Presenter {


        /**
         * isLoading is passed on every call, and params carries the request fields as an untyped
         * map.
         */
        void login(boolean isLoading, Map<String, Object> params);

        void sendLoginCode(boolean isLoading, Map<String, Object> params);

        void getUserInfo(boolean isLoading, Map<String, Object> params);
    }
}
