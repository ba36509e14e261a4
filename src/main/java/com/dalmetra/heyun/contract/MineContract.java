/*
 * Contract for the user's own profile screen, covering reading user info, uploading an image and
 * saving user info. Presenter calls have Model counterparts returning RxJava Observables.
 */
package com.dalmetra.heyun.contract;

import com.dalmetra.comm.base.BaseView;
import com.dalmetra.heyun.entity.BaseEntity;
import com.dalmetra.heyun.entity.HeadEntity;
import com.dalmetra.heyun.entity.UserInfoEntity;

import io.reactivex.rxjava3.core.Observable;

import java.io.File;
import java.util.Map;

public interface MineContract {


    interface MineView extends BaseView {


        void onSuccess(UserInfoEntity entity);

        void onSuccessUploadImg(HeadEntity entity);

        void onUserSuccess(BaseEntity entity);

        void onError(String errorMsg, int code);
    }

    interface Model {


        Observable<UserInfoEntity> getUserInfo(String path, Map<String, Object> params);

        /**
         * The upload is the only request that takes a File instead of a parameter map.
         */
        Observable<HeadEntity> upLoadImg(String path, File file);

        Observable<BaseEntity> setUserInfo(String path, Map<String, Object> params);
    }

    interface Presenter {


        void getUserInfo(boolean isLoading, Map<String, Object> params);

        /**
         * Unlike the other Presenter methods, this one puts isLoading last, after the file.
         */
        void uploadImg(File file, boolean isLoading);

        void setUserInfo(boolean isLoading, Map<String, Object> params);
    }
}
