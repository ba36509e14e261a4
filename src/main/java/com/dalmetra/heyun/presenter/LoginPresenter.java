/*
 * Handles sign-in for the login screen: sending an SMS code, logging in and fetching user info are
 * each one request on a LoginModel created with the presenter. Every method builds the model's
 * stream for a fixed path and the caller's params, applies RxScheduler.Obs_io_main(), and passes
 * it through the view's bindAutoDispose() converter. A ResultSubscriber then hands the typed
 * entity to its own view callback, or the error message to onError. The calls are not chained
 * here, so any follow-up such as getUserInfo after a login is started by the view.
 */
package com.dalmetra.heyun.presenter;

import com.dalmetra.comm.base.BasePresenter;
import com.dalmetra.comm.http.RxScheduler;
import com.dalmetra.comm.http.subscriber.ResultSubscriber;
import com.dalmetra.heyun.contract.LoginContract;
import com.dalmetra.heyun.entity.LoginEntity;
import com.dalmetra.heyun.entity.SendCodeEntity;
import com.dalmetra.heyun.entity.UserInfoEntity;
import com.dalmetra.heyun.model.LoginModel;

import java.util.Map;

public class LoginPresenter extends BasePresenter<LoginContract.LoginView> implements LoginContract.Presenter {
    /**
     * Assigned once in the constructor; all three requests use it.
     */
    private LoginContract.Model model;

    public LoginPresenter() {
        model = new LoginModel();
    }

    @Override
    public void login(boolean isShowDialog, Map<String, Object> params) {
        // Login failures are code 0; the view must be attached first because bindAutoDispose() is
        // called on it here.
        model.login("member/login", params)
                .compose(RxScheduler.Obs_io_main())
                .to(mView.bindAutoDispose())
                .subscribe(new ResultSubscriber<LoginEntity>(isShowDialog) {
                    @Override
                    public void onNext(LoginEntity entity) {
                        super.onNext(entity);
                        mView.onLoginSuccess(entity);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        mView.onError(e.getMessage(), 0);
                    }
                });
    }

    /**
     * 发送验证码
     *
     * @param isShowDialog
     * @param params
     */
    @Override
    public void sendLoginCode(boolean isShowDialog, Map<String, Object> params) {
        // Code sending reports failures as code 1, and the returned SendCodeEntity goes to
        // onSendCodeSuccess.
        model.sendLoginCode("member/sendSmsCode", params)
                .compose(RxScheduler.Obs_io_main())
                .to(mView.bindAutoDispose())
                .subscribe(new ResultSubscriber<SendCodeEntity>(isShowDialog) {

                    @Override
                    public void onNext(SendCodeEntity entity) {
                        super.onNext(entity);
                        mView.onSendCodeSuccess(entity);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        mView.onError(e.getMessage(), 1);
                    }
                });
    }

    @Override
    public void getUserInfo(boolean isShowDialog, Map<String, Object> params) {
        model.getUserInfo("user/getUserInfo", params)
                .compose(RxScheduler.Obs_io_main())
                .to(mView.bindAutoDispose())
                .subscribe(new ResultSubscriber<UserInfoEntity>(isShowDialog){
                    @Override
                    public void onNext(UserInfoEntity entity) {
                        super.onNext(entity);
                        mView.onUserSuccess(entity);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // Code 3, not 2: no method in this class sends code 2, so a view branch on
                        // 2 is never reached from here.
                        mView.onError(e.getMessage(), 3);
                    }
                });
    }
}
