/*
 * Serves the asset list screen by sending each request through an AssetListModel made in the
 * constructor and passing the typed result or the error message to the AssetListView. Each call
 * builds its stream from a fixed relative path plus the caller's params. It applies
 * RxScheduler.Obs_io_main(), converts the stream with the view's bindAutoDispose(), and subscribes
 * a ResultSubscriber given the caller's isShowDialog flag. Nothing is cached or shared between
 * calls, so the order of requests is left entirely to the view.
 */
package com.dalmetra.heyun.presenter;

import com.dalmetra.comm.base.BasePresenter;
import com.dalmetra.comm.http.RxScheduler;
import com.dalmetra.comm.http.subscriber.ResultSubscriber;
import com.dalmetra.heyun.contract.AssetListContract;
import com.dalmetra.heyun.entity.AssetListEntity;
import com.dalmetra.heyun.entity.BaseEntity;
import com.dalmetra.heyun.entity.CardEntity;
import com.dalmetra.heyun.entity.PayEntity;
import com.dalmetra.heyun.model.AssetListModel;

import java.util.Map;

/**
 * Presenter for the asset list. Its error codes are 0 getAssetList, 1 getPropList, 2 employProp,
 * 3 applyTransfer, 4 recallTransfer and 5 pay. They differ from AssetDetailsPresenter's, so a view must not share one
 * mapping with that screen.
 */
public class AssetListPresenter extends BasePresenter<AssetListContract.AssetListView> implements AssetListContract.Presenter {

    /**
     * Only the constructor writes this field, so it is non-null for the whole life of the
     * presenter.
     */
    private AssetListContract.Model model;

    public AssetListPresenter() {
        model = new AssetListModel();
    }

    /**
     * 拍卖通 -> 大厅
     *
     * @param isShowDialog
     * @param params
     */
    @Override
    public void getAssetList(boolean isShowDialog, Map<String, Object> params) {
        // mView is read immediately to build the chain, so the view has to be attached before the
        // first call, not just before a result arrives.
        model.getAssetList("asset/listUserAsset", params)
                .compose(RxScheduler.Obs_io_main())
                .to(mView.bindAutoDispose())
                .subscribe(new ResultSubscriber<AssetListEntity>(isShowDialog) {
                    @Override
                    public void onNext(AssetListEntity entity) {
                        // super.onNext is kept so ResultSubscriber still sees each result, which
                        // matters because the isShowDialog flag is otherwise unused in this class.
                        super.onNext(entity);
                        mView.onAssetSuccess(entity);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // The view gets the exception's message, which may be null, plus code 0;
                        // the Throwable itself is not forwarded, so stack details stop here.
                        mView.onError(e.getMessage(), 0);
                    }
                });
    }

    /**
     * //获取道具数据
     *
     * @param isShowDialog
     * @param params
     */
    @Override
    public void getPropList(boolean isShowDialog, Map<String, Object> params) {
        // Same endpoint and entity type as the details screen's prop request, but failures here
        // use code 1.
        model.getPropList("prop/listUserProp", params)
                .compose(RxScheduler.Obs_io_main())
                .to(mView.bindAutoDispose())
                .subscribe(new ResultSubscriber<CardEntity>(isShowDialog) {
                    @Override
                    public void onNext(CardEntity entity) {
                        super.onNext(entity);
                        mView.onPropSuccess(entity);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        mView.onError(e.getMessage(), 1);
                    }
                });
    }

    /**
     * //拍卖通 -> 使用加速卡
     *
     * @param isShowDialog
     * @param params
     */
    @Override
    public void employProp(boolean isShowDialog, Map<String, Object> params) {
        // A success hands back only a BaseEntity and this presenter does not reload the list, so
        // any refresh has to be requested separately through getAssetList.
        model.employProp("asset/userSpeedUpCard", params)
                .compose(RxScheduler.Obs_io_main())
                .to(mView.bindAutoDispose())
                .subscribe(new ResultSubscriber<BaseEntity>(isShowDialog) {
                    @Override
                    public void onNext(BaseEntity entity) {
                        super.onNext(entity);
                        mView.onEmploySuccess(entity);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        mView.onError(e.getMessage(), 2);
                    }
                });
    }

    /**
     * Transfer application and recall (next) hit different paths yet both deliver BaseEntity, so
     * the view tells them apart only by which callback fires.
     */
    @Override
    public void applyTransfer(boolean isShowDialog, Map<String, Object> params) {
        model.applyTransfer("asset/changeAssetStatus", params)
                .compose(RxScheduler.Obs_io_main())
                .to(mView.bindAutoDispose())
                .subscribe(new ResultSubscriber<BaseEntity>(isShowDialog) {
                    @Override
                    public void onNext(BaseEntity entity) {
                        super.onNext(entity);
                        mView.onApplySuccess(entity);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        mView.onError(e.getMessage(), 3);
                    }
                });
    }

    @Override
    public void recallTransfer(boolean isShowDialog, Map<String, Object> params) {
        model.recallTransfer("asset/recallTurnAuction", params)
                .compose(RxScheduler.Obs_io_main())
                .to(mView.bindAutoDispose())
                .subscribe(new ResultSubscriber<BaseEntity>(isShowDialog) {
                    @Override
                    public void onNext(BaseEntity entity) {
                        super.onNext(entity);
                        mView.onRecallSuccess(entity);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        mView.onError(e.getMessage(), 4);
                    }
                });
    }

    /**
     * 支付
     *
     * @param isShowDialog
     * @param params
     */
    @Override
    public void pay(boolean isShowDialog, Map<String, Object> params) {
        // Same payment path as AssetDetailsPresenter.getPayData and HundredPresenter.pay; this
        // class reports its failure as code 5.
        model.pay("pay/auction", params)
                .compose(RxScheduler.Obs_io_main())
                .to(mView.bindAutoDispose())
                .subscribe(new ResultSubscriber<PayEntity>(isShowDialog) {
                    @Override
                    public void onNext(PayEntity entity) {
                        super.onNext(entity);
                        // Each request has its own subscriber, so a pay result never reaches the
                        // prop or asset callbacks even when calls overlap.
                        mView.onPaySuccess(entity);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        mView.onError(e.getMessage(), 5);
                    }
                });
    }
}
