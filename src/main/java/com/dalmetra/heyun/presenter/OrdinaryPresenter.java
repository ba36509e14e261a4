/*
 * Sends each auction request to one fixed endpoint path through an OrdinaryModel, applies the
 * RxScheduler transformer, binds the subscription to the view through bindAutoDispose, and reports
 * back to the view. Each request has its own success method on the view, such as onBidSuccess or
 * onPaySuccess. Every failure goes to the view's single onError with the exception message and a
 * numeric code that names the request. The presenter keeps no state beyond the model, so the calls
 * do not depend on one another and can be made in any order.
 */
package com.dalmetra.heyun.presenter;

import com.dalmetra.comm.base.BasePresenter;
import com.dalmetra.comm.http.RxScheduler;
import com.dalmetra.comm.http.subscriber.ResultSubscriber;
import com.dalmetra.heyun.contract.OrdinaryContract;
import com.dalmetra.heyun.entity.BaseEntity;
import com.dalmetra.heyun.entity.GoodsDetaliEntity;
import com.dalmetra.heyun.entity.PayEntity;
import com.dalmetra.heyun.entity.RecordEntity;
import com.dalmetra.heyun.entity.SettlEntity;
import com.dalmetra.heyun.model.OrdinaryModel;

import java.util.Map;

public class OrdinaryPresenter extends BasePresenter<OrdinaryContract.OrdinaryView> implements OrdinaryContract.Presenter {

    /**
     * One model is created with each presenter, and every request method here goes through it.
     */
    private  OrdinaryContract.Model model = new OrdinaryModel();

    @Override
    public void goodsDetails(boolean isShowDialog, Map<String, Object> map) {
        // mView is dereferenced here, at call time, so a view must be attached before any request
        // method runs. The null checks further down only cover results that arrive later.
        model.goodsDetails("auction/auctionDetail", map)
                .compose(RxScheduler.Obs_io_main())
                .to(mView.bindAutoDispose())
                .subscribe(new ResultSubscriber<GoodsDetaliEntity>(isShowDialog) {

                    @Override
                    public void onNext(GoodsDetaliEntity entity) {
                        // Calling super first lets ResultSubscriber do its own handling before the
                        // view sees the result.
                        super.onNext(entity);
                        // This skips delivery if the view was detached between subscribing and the
                        // result arriving.
                        if (mView != null) {
                            mView.onDetailSuccess(entity);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        if (mView != null) {
                            // Code 0x00 marks a failed detail fetch. The other requests here use
                            // 0x02 to 0x06 and none passes 0x01, so the view can tell from its one
                            // onError which call failed.
                            mView.onError(e.getMessage() , 0x00);
                        }
                    }
                });
    }

    @Override
    public void forcedReturn(boolean isShowDialog, Map<String, Object> map) {
        // The caller's map is passed to the model unchanged; this method adds no keys.
        model.forcedReturn("auction/exit", map)
                .compose(RxScheduler.Obs_io_main())
                .to(mView.bindAutoDispose())
                .subscribe(new ResultSubscriber<BaseEntity>(isShowDialog) {

                    @Override
                    public void onNext(BaseEntity entity) {
                        super.onNext(entity);
                        mView.onReturnSuccess(entity);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // 0x02 marks a failed exit request.
                        mView.onError(e.getMessage() , 0x02);
                    }
                });
    }

    @Override
    public void postBid(boolean isShowDialog, Map<String, Object> map) {
        model.postBid("auction/in/clickAuction", map)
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
                        // 0x03 marks a failed bid.
                        mView.onError(e.getMessage() , 0x03);
                    }
                });
    }

    @Override
    public void auctionRecord(boolean isShowDialog, Map<String, Object> map) {
        model.auctionRecord("auction/in/getOfferRecord", map)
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
                        // 0x04 marks a failed offer-record fetch.
                        mView.onError(e.getMessage() , 0x04);
                    }
                });
    }

    @Override
    public void settleAccounts(boolean isShowDialog, Map<String, Object> map) {
        model.settleAccounts("auction/in/settle", map)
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
                        // 0x05 marks a failed settlement.
                        mView.onError(e.getMessage() , 0x05);
                    }
                });
    }

    @Override
    public void pay(boolean isShowDialog, Map<String, Object> map) {
        // This path sits under pay rather than auction, but the request is wired exactly like the
        // others.
        model.pay("pay/auction", map)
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
                        // 0x06 marks a failed payment.
                        mView.onError(e.getMessage() , 0x06);
                    }
                });
    }

}
