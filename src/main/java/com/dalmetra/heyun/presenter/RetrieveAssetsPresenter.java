/*
 * Sends an asset status change to the asset/changeAssetStatus endpoint through a
 * RetrieveAssetsModel created with the presenter. Success reaches the view as onRetrieveSuccess
 * with the returned entity, and failure as onError with the exception message. The subscription is
 * bound to the view through bindAutoDispose, so a view must be attached before postRetrieve is
 * called.
 */
package com.dalmetra.heyun.presenter;

import com.dalmetra.comm.base.BasePresenter;
import com.dalmetra.comm.http.RxScheduler;
import com.dalmetra.comm.http.subscriber.ResultSubscriber;
import com.dalmetra.heyun.contract.RetrieveAssetsContract;
import com.dalmetra.heyun.entity.BaseEntity;
import com.dalmetra.heyun.model.RetrieveAssetsModel;

import java.util.Map;

public class RetrieveAssetsPresenter extends BasePresenter<RetrieveAssetsContract.RetrieveAssetsView> implements RetrieveAssetsContract.Presenter {

    private  RetrieveAssetsContract.Model model = new RetrieveAssetsModel();

    @Override
    public void postRetrieve(boolean isShowDialog, Map<String, Object> map) {
        model.postRetrieve("asset/changeAssetStatus", map)
                .compose(RxScheduler.Obs_io_main())
                .to(mView.bindAutoDispose())
                .subscribe(new ResultSubscriber<BaseEntity>(isShowDialog) {

                    @Override
                    public void onNext(BaseEntity entity) {
                        super.onNext(entity);
                        mView.onRetrieveSuccess(entity);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // This presenter has only one request, so the fixed code 0 is enough to
                        // identify it.
                        mView.onError(e.getMessage() , 0);
                    }
                });

    }
}
