/*
 * Contract for the retrieve-assets screen, with a single postRetrieve request. The Presenter call
 * goes through a Model Observable of BaseEntity and reports back by onRetrieveSuccess or onError.
 */
package com.dalmetra.heyun.contract;

import com.dalmetra.comm.base.BaseView;
import com.dalmetra.heyun.entity.BaseEntity;

import io.reactivex.rxjava3.core.Observable;

import java.util.Map;

public interface RetrieveAssetsContract {


    interface RetrieveAssetsView extends BaseView {

        void onRetrieveSuccess(BaseEntity entity);

        void onError(String errorMsg, int code);
    }

    interface Model {

        Observable<BaseEntity> postRetrieve(String path, Map<String, Object> params);
    }

    interface Presenter {

        void postRetrieve(boolean isLoading, Map<String, Object> params);
    }
}
