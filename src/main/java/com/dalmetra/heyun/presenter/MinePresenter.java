/*
 * Backs the profile screen: reading and updating user info and uploading an image each go through
 * a MineModel built in the constructor. Each method applies RxScheduler.Obs_io_main() to the
 * model's stream and passes it through the view's bindAutoDispose() converter. It then subscribes
 * a ResultSubscriber that forwards the entity to a view callback, or the error message and a code
 * to onError.
 */
package com.dalmetra.heyun.presenter;

import com.dalmetra.comm.base.BasePresenter;
import com.dalmetra.comm.http.RxScheduler;
import com.dalmetra.comm.http.subscriber.ResultSubscriber;
import com.dalmetra.heyun.contract.MineContract;
import com.dalmetra.heyun.entity.BaseEntity;
import com.dalmetra.heyun.entity.HeadEntity;
import com.dalmetra.heyun.entity.UserInfoEntity;
import com.dalmetra.heyun.model.MineModel;

import java.io.File;
import java.util.Map;

public class MinePresenter extends BasePresenter<MineContract.MineView> implements MineContract.Presenter {
    /**
     * Set only by the constructor and used by all three requests.
     */
    private MineContract.Model model;

    public MinePresenter() {
        model = new MineModel();
    }

    /**
     * 获取个人信息
     * @param isShowDialog
     * @param map
     */
    @Override
    public void getUserInfo(boolean isShowDialog, Map<String, Object> map) {
        model.getUserInfo("user/getUserInfo", map)
                .compose(RxScheduler.Obs_io_main())
                .to(mView.bindAutoDispose())
                .subscribe(new ResultSubscriber<UserInfoEntity>(isShowDialog){

                    @Override
                    public void onNext(UserInfoEntity entity) {
                        super.onNext(entity);
                        mView.onSuccess(entity);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // Code 0 is shared with setUserInfo failures, so the code alone cannot
                        // tell a read error from an update error.
                        mView.onError(e.getMessage(), 0);
                    }
                });
    }

    /**
     * 设置个人信息
     * @param isShowDialog
     * @param map
     */
    @Override
    public void setUserInfo(boolean isShowDialog, Map<String, Object> map) {
        model.setUserInfo("user/updateUserInfo", map)
                .compose(RxScheduler.Obs_io_main())
                .to(mView.bindAutoDispose())
                .subscribe(new ResultSubscriber<BaseEntity>(isShowDialog){
                    @Override
                    public void onNext(BaseEntity entity) {
                        super.onNext(entity);
                        // The update result is a BaseEntity sent to onUserSuccess, a different
                        // callback from the onSuccess used for reads.
                        mView.onUserSuccess(entity);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        mView.onError(e.getMessage(), 0);
                    }
                });
    }

    @Override
    public void uploadImg(File file, boolean isShowDialog) {
        // Unlike the other calls, this takes a full URL rather than a relative path, read from the
        // system property dalmetra.upload.url with a built-in default when the property is unset.
        // It also takes a File instead of a params map, and its parameters come file first, then
        // isShowDialog.
        model.upLoadImg(System.getProperty("dalmetra.upload.url", "http://203.0.113.10:9998/jada/upload/ossup.do?json={'app':'APP_ID'," +
                "'key':'API_KEY'}"),file)
                .compose(RxScheduler.Obs_io_main())
                .to(mView.bindAutoDispose())
                .subscribe(new ResultSubscriber<HeadEntity>(isShowDialog){
                    @Override
                    public void onNext(HeadEntity entity) {
                        super.onNext(entity);
                        mView.onSuccessUploadImg(entity);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // Upload failures are code 1, the only code besides 0 that this presenter
                        // sends.
                        mView.onError(e.getMessage(), 1);
                    }
                });
    }
}
