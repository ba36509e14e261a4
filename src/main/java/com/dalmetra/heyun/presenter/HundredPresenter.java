/*
 * Runs the hundred auction screen: details, bidding, offer records, settlement and payment each
 * become one request on a HundredModel built in the constructor. The shared chain takes the
 * model's stream for a fixed relative path and the caller's params, then applies
 * RxScheduler.Obs_io_main(). It passes the stream through the view's bindAutoDispose() converter
 * and subscribes a ResultSubscriber carrying the isShowDialog flag. Results go to a per-request
 * callback on the HundredView, and failures go to its onError with a numeric code.
 */
package com.dalmetra.heyun.presenter;

import com.dalmetra.comm.base.BasePresenter;
import com.dalmetra.comm.http.RxScheduler;
import com.dalmetra.comm.http.subscriber.ResultSubscriber;
import com.dalmetra.heyun.contract.HundredContract;
import com.dalmetra.heyun.entity.BaseEntity;
import com.dalmetra.heyun.entity.GoodsDetaliEntity;
import com.dalmetra.heyun.entity.PayEntity;
import com.dalmetra.heyun.entity.RecordEntity;
import com.dalmetra.heyun.entity.SettlEntity;
import com.dalmetra.heyun.model.HundredModel;

import java.util.Map;

/**
 * Presenter for the hundred auction house. Error codes: 0 goodsDetails, 3 postBid, 4
 * auctionRecord, 5 settleAccounts and pay. Codes 1 and 2 are never sent from this class.
 */
public class HundredPresenter extends BasePresenter<HundredContract.HundredView> implements HundredContract.Presenter {
    /**
     * Holds the one model this presenter talks to; only the constructor assigns it.
     */
    private HundredContract.Model model;

    public HundredPresenter() {
        model = new HundredModel();
    }

    /**
     * 百亿白银 -> 详情
     * @param isShowDialog
     * @param params
     */
    @Override
    public void goodsDetails(boolean isShowDialog, Map<String, Object> params) {
        // mView must be non-null here because bindAutoDispose() is called on it while the chain is
        // built.
        model.goodsDetails("auction/auctionDetail", params)
                .compose(RxScheduler.Obs_io_main())
                .to(mView.bindAutoDispose())
                .subscribe(new ResultSubscriber<GoodsDetaliEntity>(isShowDialog) {
                    @Override
                    public void onNext(GoodsDetaliEntity entity) {
                        super.onNext(entity);
                        mView.onDetailSuccess(entity);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        mView.onError(e.getMessage(), 0);
                    }
                });
    }

    /**
     * 百亿白银 -> 详情 -> 出价
     * @param isShowDialog
     * @param params
     */
    @Override
    public void postBid(boolean isShowDialog, Map<String, Object> params) {
        // A successful bid returns only a BaseEntity; within this presenter, updated auction data
        // is available only through goodsDetails or auctionRecord.
        model.postBid("auction/in/clickAuction", params)
                .compose(RxScheduler.Obs_io_main())
                .to(mView.bindAutoDispose())
                .subscribe(new ResultSubscriber<BaseEntity>(isShowDialog) {
                    @Override
                    public void onNext(BaseEntity entity) {
                        super.onNext(entity);
                        mView.onBidSuccess(entity);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        mView.onError(e.getMessage(), 3);
                    }
                });
    }

    /**
     * 百亿白银 -> 参拍记录
     * @param isShowDialog
     * @param params
     */
    @Override
    public void auctionRecord(boolean isShowDialog, Map<String, Object> params) {
        // Any filtering or paging has to be expressed in params, since the presenter adds nothing
        // to the map before passing it on.
        model.auctionRecord("auction/in/getOfferRecord", params)
                .compose(RxScheduler.Obs_io_main())
                .to(mView.bindAutoDispose())
                .subscribe(new ResultSubscriber<RecordEntity>(isShowDialog) {
                    @Override
                    public void onNext(RecordEntity entity) {
                        super.onNext(entity);
                        mView.onRecordSuccess(entity);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        mView.onError(e.getMessage(), 4);
                    }
                });
    }


    /**
     * 百亿白银 -> 结算流程
     * @param isShowDialog
     * @param params
     */
    @Override
    public void settleAccounts(boolean isShowDialog, Map<String, Object> params) {
        // Settlement and pay share code 5, so a view that must tell their failures apart has to
        // track which request it last made.
        model.settleAccounts("auction/in/settle", params)
                .compose(RxScheduler.Obs_io_main())
                .to(mView.bindAutoDispose())
                .subscribe(new ResultSubscriber<SettlEntity>(isShowDialog) {
                    @Override
                    public void onNext(SettlEntity entity) {
                        super.onNext(entity);
                        mView.onAccountSuccess(entity);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        mView.onError(e.getMessage(), 5);
                    }
                });
    }

    /**
     * 支付
     * @param isShowDialog
     * @param params
     */
    @Override
    public void pay(boolean isShowDialog, Map<String, Object> params) {
        // Uses the same payment path as the asset presenters; the resulting PayEntity goes to
        // onPaySuccess.
        model.pay("pay/auction", params)
                .compose(RxScheduler.Obs_io_main())
                .to(mView.bindAutoDispose())
                .subscribe(new ResultSubscriber<PayEntity>(isShowDialog) {
                    @Override
                    public void onNext(PayEntity entity) {
                        super.onNext(entity);
                        mView.onPaySuccess(entity);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // Same code as a settlement failure; only the message text can differ
                        // between the two.
                        mView.onError(e.getMessage(), 5);
                    }
                });
    }
}
