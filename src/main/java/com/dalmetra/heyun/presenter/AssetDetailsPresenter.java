/*
 * Drives the asset details screen by turning each view request into one network call on its own
 * AssetDetailsModel and reporting the outcome back to the view. Every method follows the same
 * path. The model builds a stream from a fixed relative path and the caller's params, and
 * RxScheduler.Obs_io_main() is applied. The stream then passes through the view's
 * bindAutoDispose() converter, and a ResultSubscriber given the isShowDialog flag forwards success
 * to a method-specific view callback. Failure goes to onError with a code from 0 to 5, one code
 * per request.
 */
package com.dalmetra.heyun.presenter;

import com.dalmetra.comm.base.BasePresenter;
import com.dalmetra.comm.http.RxScheduler;
import com.dalmetra.comm.http.subscriber.ResultSubscriber;
import com.dalmetra.heyun.contract.AssetDetailsContract;
import com.dalmetra.heyun.entity.AssetDetailsEntity;
import com.dalmetra.heyun.entity.BaseEntity;
import com.dalmetra.heyun.entity.CardEntity;
import com.dalmetra.heyun.entity.PayEntity;
import com.dalmetra.heyun.model.AssetDetailsModel;

import java.util.Map;

public class AssetDetailsPresenter extends BasePresenter<AssetDetailsContract.AssetDetailsView> implements AssetDetailsContract.Presenter {
    /**
     * Created once in the constructor and never reassigned, so every request from one presenter
     * goes through the same model instance.
     */
    private AssetDetailsContract.Model model;

    public AssetDetailsPresenter() {
        model = new AssetDetailsModel();
    }

    /**
     * //拍卖通 -> 详情
     * @param isShowDialog
     * @param params
     */
    @Override
    public void getDetails(boolean isShowDialog, Map<String, Object> params) {
        // mView must already hold the view when this runs, since bindAutoDispose() is called on it
        // while the chain is built; a null view would throw here rather than in a callback. The
        // params map is handed to the model unchanged.
        model.getDetails("asset/detail", params)
                .compose(RxScheduler.Obs_io_main())
                .to(mView.bindAutoDispose())
                .subscribe(new ResultSubscriber<AssetDetailsEntity>(isShowDialog){
                    @Override
                    public void onNext(AssetDetailsEntity entity) {
                        // ResultSubscriber's own onNext runs before the view callback, so whatever
                        // it does with the isShowDialog flag happens first.
                        super.onNext(entity);
                        mView.onDetailSuccess(entity);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // Code 0 marks a details failure. getMessage() can be null for some
                        // exceptions, in which case the view receives null as the text.
                        mView.onError(e.getMessage(), 0);
                    }
                });
    }

    /**
     * Requests payment data from the same relative path that AssetListPresenter.pay uses, but
     * reports a failure as code 1 here rather than 5.
     */
    @Override
    public void getPayData(boolean isShowDialog, Map<String, Object> params) {
        model.getPayData("pay/auction", params)
                .compose(RxScheduler.Obs_io_main())
                .to(mView.bindAutoDispose())
                .subscribe(new ResultSubscriber<PayEntity>(isShowDialog){
                    @Override
                    public void onNext(PayEntity entity) {
                        super.onNext(entity);
                        mView.onPaySuccess(entity);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        mView.onError(e.getMessage(), 1);
                    }
                });
    }

    /**
     * //获取道具数据
     * @param isShowDialog
     * @param params
     */
    @Override
    public void getPropList(boolean isShowDialog, Map<String, Object> params) {
        // Shares its path and entity type with AssetListPresenter.getPropList; here a failure is
        // code 2 instead of 1.
        model.getPropList("prop/listUserProp", params)
                .compose(RxScheduler.Obs_io_main())
                .to(mView.bindAutoDispose())
                .subscribe(new ResultSubscriber<CardEntity>(isShowDialog){
                    @Override
                    public void onNext(CardEntity entity) {
                        super.onNext(entity);
                        mView.onPropSuccess(entity);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        mView.onError(e.getMessage(), 2);
                    }
                });
    }

    /**
     * //拍卖通 -> 使用加速卡
     * @param isShowDialog
     * @param params
     */
    @Override
    public void employProp(boolean isShowDialog, Map<String, Object> params) {
        // The server reply is typed as BaseEntity, so the view gets no updated asset data back
        // from this call.
        model.employProp("asset/userSpeedUpCard", params)
                .compose(RxScheduler.Obs_io_main())
                .to(mView.bindAutoDispose())
                .subscribe(new ResultSubscriber<BaseEntity>(isShowDialog){
                    @Override
                    public void onNext(BaseEntity entity) {
                        super.onNext(entity);
                        mView.onEmploySuccess(entity);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        mView.onError(e.getMessage(), 3);
                    }
                });
    }

    /**
     * 转让申请
     * @param params
     */
    @Override
    public void applyTransfer(boolean isShowDialog, Map<String, Object> params) {
        // Apply and recall (below) both return BaseEntity but reach distinct view callbacks,
        // onApplySuccess and onRecallSuccess, and distinct error codes 4 and 5.
        model.applyTransfer("asset/changeAssetStatus", params)
                .compose(RxScheduler.Obs_io_main())
                .to(mView.bindAutoDispose())
                .subscribe(new ResultSubscriber<BaseEntity>(isShowDialog){
                    @Override
                    public void onNext(BaseEntity entity) {
                        super.onNext(entity);
                        mView.onApplySuccess(entity);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        mView.onError(e.getMessage(), 4);
                    }
                });
    }

    /**
     * //拍卖通  撤回转让
     * @param params
     */
    @Override
    public void recallTransfer(boolean isShowDialog, Map<String, Object> params) {
        model.recallTransfer("asset/recallTurnAuction", params)
                .compose(RxScheduler.Obs_io_main())
                .to(mView.bindAutoDispose())
                .subscribe(new ResultSubscriber<BaseEntity>(isShowDialog){

                    @Override
                    public void onNext(BaseEntity entity) {
                        super.onNext(entity);
                        mView.onRecallSuccess(entity);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // Code 5 is the highest code this presenter sends; each code from 0 to 5
                        // maps to exactly one request here.
                        mView.onError(e.getMessage(), 5);
                    }
                });
    }

}
