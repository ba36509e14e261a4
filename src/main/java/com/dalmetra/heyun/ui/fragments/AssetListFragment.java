/*
 * Shows one category of the user's assets as a paged list and lets the user act on each asset:
 * pay, apply for transfer, speed it up with props, retrieve it, or read help texts. initView wires
 * the adapter's item callbacks to dialogs, the dialogs to presenter requests, and the presenter
 * results back into this fragment, which mostly answers by reloading from page 0. Every request is
 * built in the one shared map. The fields auctionId, actualPay and payType carry a choice from a
 * list click to the later dialog click and its result. Loading happens only while a user token is
 * stored, and a logout event empties the list.
 */
package com.dalmetra.heyun.ui.fragments;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dalmetra.comm.base.BaseFragment;
import com.dalmetra.comm.base.SPKeyConfig;
import com.dalmetra.comm.interfices.OnClick;
import com.dalmetra.comm.interfices.OnItemClick;
import com.dalmetra.comm.util.LogUtil;
import com.dalmetra.comm.util.SpUtils;
import com.dalmetra.comm.util.ToastUtil;
import com.dalmetra.comm.weight.NoDataView;
import com.dalmetra.heyun.R;
import com.dalmetra.heyun.comm.PayTypeConfig;
import com.dalmetra.heyun.comm.Skip;
import com.dalmetra.heyun.contract.AssetListContract;
import com.dalmetra.heyun.entity.AssetListEntity;
import com.dalmetra.heyun.entity.BaseEntity;
import com.dalmetra.heyun.entity.CardEntity;
import com.dalmetra.heyun.entity.PayEntity;
import com.dalmetra.heyun.event.LoginRefreshEvent;
import com.dalmetra.heyun.presenter.AssetListPresenter;
import com.dalmetra.heyun.ui.adapters.AssetListAdapter;
import com.dalmetra.heyun.ui.dialogs.BottomAccelerateDialog;
import com.dalmetra.heyun.ui.dialogs.BottomPropDialog;
import com.dalmetra.heyun.ui.dialogs.ConfirmTransferDialog;
import com.dalmetra.heyun.ui.dialogs.MsgDialog;
import com.dalmetra.heyun.ui.dialogs.PayBottomDialog;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AssetListFragment extends BaseFragment<AssetListPresenter> implements AssetListContract.AssetListView {

    private RecyclerView assetVpRecycler;
    private AssetListAdapter adapter;
    private NoDataView noData;
    private SmartRefreshLayout smartLayout;
    /**
     * Asset category sent as the list request's type field; initView reads it from the arguments.
     */
    String type = "";
    /**
     * Zero-based page number sent as pageNo; set to 0 to reload, and advanced only when a response
     * reports a next page.
     */
    private int pageIndex = 0;
    /**
     * Request parameters shared by every presenter call; each call site clears the map before
     * filling it, so no key from an earlier request carries over.
     */
    private Map<String, Object> map = new HashMap<>();
    private BottomAccelerateDialog cardDialog;
    private BottomPropDialog propDialog;
    /**
     * Set to the auction ID by onPayClick and to the turn auction ID by onAccelerateClick, then
     * sent with the pay or employProp request that follows.
     */
    private String auctionId;
    private int clickIndex = 0;
    private long flagTag;
    private String itemAssetId;
    private ConfirmTransferDialog confirmTransferDialog;
    private PayBottomDialog payDialog;
    private BigDecimal actualPay;
    /**
     * Payment option picked in the pay dialog, kept so onPaySuccess knows whether to reload the
     * list or hand the result to zfbPay.
     */
    private int payType = 0;
    private PayTypeConfig payConfig;
    private MsgDialog msgDialog;

    public AssetListFragment() {
    }

    /**
     * Builds the fragment with its asset category; initView reads the type back from these
     * arguments, so the fragment must be created this way.
     */
    public static AssetListFragment newInstance(String type) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("type", type);
        AssetListFragment assetListFragment = new AssetListFragment();
        assetListFragment.setArguments(bundle);
        return assetListFragment;
    }

    @Override
    public int setLayout() {
        return R.layout.fragment_asset;
    }

    @Override
    public void initView() {
        // The presenter is attached first because every listener below calls it.
        mPresenter = new AssetListPresenter();
        mPresenter.attachView(this);
        smartLayout = getView().findViewById(R.id.smart_layout);
        assetVpRecycler = getView().findViewById(R.id.asset_vp_recycler);
        noData = getView().findViewById(R.id.no_data);
        type = getArguments().getString("type");
        assetVpRecycler.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new AssetListAdapter(getActivity());
        assetVpRecycler.setAdapter(adapter);
        msgDialog = new MsgDialog(getActivity());
        payDialog = new PayBottomDialog(getActivity());
        payConfig = new PayTypeConfig(getActivity());
        // A successful zfbPay payment reloads the list from page 0 so it reflects the payment.
        payConfig.setZFBCallBack(new PayTypeConfig.OnZFBCallBack() {
            @Override
            public void onSuccess() {
                pageIndex = 0;
                getAssetData(false);
            }

            @Override
            public void onFail() {
                ToastUtil.getInstance().toast("支付失败");
            }

            @Override
            public void onCancel() {
                ToastUtil.getInstance().toast("支付取消");
            }
        });
        payDialog.setOnClick(new OnClick() {
            @Override
            public void onClick(int which) {
                // Maps the dialog option to the server payType: option 0 sends 1, option 2 sends
                // 3, and any other option sends no payType. The amount is actualPay rounded
                // half-up to two decimals, e.g. 12.345 becomes 12.35, so onPayClick must have set
                // actualPay and auctionId before this runs.
                payType = which;
                map.clear();
                map.put("auctionId", auctionId);
                map.put("openId", "");
                map.put("ipaddress", "");
                map.put("amount", actualPay.setScale(2, BigDecimal.ROUND_HALF_UP));
                switch (which) {
                    case 0:
                        map.put("payType", 1);
                        break;
                    case 2:
                        map.put("payType", 3);
                        break;
                }
                mPresenter.pay(true, map);
            }
        });
        adapter.setOnItemClick(new AssetListAdapter.OnItemClick() {
            @Override
            public void onItemClick(int posetion, AssetListEntity.DataBean.ListBean bean) {
                Skip.getInstance();
                Skip.toAssetDetails(getActivity(), bean.getAuctionID(), bean.getStatus(), bean.getAssetId());
            }

            @Override
            public void onApplyTransferClick(int posetion, AssetListEntity.DataBean.ListBean data) {
                // The transfer dialog is made once and reused; each click replaces its data and
                // listener, so confirming acts on the asset last tapped.
                if (confirmTransferDialog == null) {
                    confirmTransferDialog = new ConfirmTransferDialog(getActivity());
                }
                confirmTransferDialog.setData(data);
                confirmTransferDialog.setOnClick(new OnClick() {
                    @Override
                    public void onClick(int which) {
                        // Confirming sends a type 1 transfer for this asset with empty name,
                        // mobile and address; onApplySuccess then reloads page 0.
                        map.clear();
                        map.put("assetId", data.getAssetId());
                        map.put("userId", SpUtils.getString(SPKeyConfig.USER_ID));
                        map.put("type", 1);
                        map.put("fullName", "");
                        map.put("mobile", "");
                        map.put("address", "");
                        mPresenter.applyTransfer(true, map);
                    }
                });
            }

            @Override
            public void onPayClick(int posetion, AssetListEntity.DataBean.ListBean bean) {
                // Stores the chosen asset's auction ID and amount for the pay dialog's later
                // click.
                auctionId = bean.getAuctionID();
                clickIndex = posetion;
                actualPay = bean.getActualPay();
                payDialog.setData(bean.getActualPay());
            }

            @Override
            public void onLookClick(int posetion, AssetListEntity.DataBean.ListBean bean) {
            }

            @Override
            public void onBackApplyClick(int posetion, AssetListEntity.DataBean.ListBean bean) {
                // Opens a web page titled for inviting friends, passing the turn auction ID and
                // the auction ID as query parameters.
                Skip.toWebPath("http://h.auction.example/#/assistDay?turnAuctionId=" + bean.getTurnAuctionId() + "&auctionId=" + bean.getAuctionID(), "邀请好友砍天数");
            }

            @Override
            public void onAccelerateClick(int posetion, AssetListEntity.DataBean.ListBean bean) {
                // The prop list is fetched with the auction ID, but auctionId keeps the turn
                // auction ID, which employProp later sends with the chosen card.
                clickIndex = posetion;
                auctionId = bean.getTurnAuctionId();
                map.clear();
                map.put("auctionId", bean.getAuctionID());
                mPresenter.getPropList(false, map);
            }

            @Override
            public void onDialogClick(int labelCode) {
                // labelCode selects the help text: 0 deal reward, 1 amount due, 2 cumulative
                // income, 3 payback amount. The dialog is shared with the retrieve prompt, so its
                // listener is cleared: 确定 on a help text only closes it.
                msgDialog.setOnClick(null);
                switch (labelCode) {
                    case 0:
                        msgDialog.setHeadImgMsg("成交奖励", "我的成交奖励是多少？", "成交奖励=等级系数*成交金额\n举例：您的等级为是青铜，等级系数为2%，您这次中标的成交价为1400元\n所以，您的成交奖励为1400*2.0%=35元");
                        break;
                    case 1:
                        msgDialog.setBoldMsg("待付金额", "成交额-保证金=待付款额度");
                        break;
                    case 2:
                        msgDialog.setBoldMsg("累计收益", "举牌奖+幸运奖+冠军奖+已获得的每日收益总额=当前资产累计收益");
                        break;
                    case 3:
                        msgDialog.setNnormalGravityMsg("回款金额说明", "当您委托星辰为您转拍该资产时，您已经同意以下条款：\n" +
                                "您委托星辰为您拍卖资产编号123456789012的商品，星辰接受委托并承诺：\n" +
                                "1.成功转拍时，若转拍成交价低于您对该资产的入手价，则星辰承诺为您补齐损失；\n" +
                                "若转拍成交价高于您对该资产的入手价，则溢出金额自动成为本次拍卖委托的相关费用\n" +
                                "2.若流拍，星辰平台则按照您对该资产的入手价原价回收该资产。\n" +
                                "综上所述，若您该资产的入手价为1400元，则无论转拍结果如何，您的回款金额都为1400元");
                        break;
                }
            }

            @Override
            public void onRecoveryAssetsClick(int posetion, AssetListEntity.DataBean.ListBean data) {
                // On confirm, opens the retrieve screen with this asset's details; amount and
                // actual pay go as strings rounded half-up to two decimals, e.g. 1399.995 becomes
                // "1400.00".
                msgDialog.setRetrieve();
                msgDialog.setOnClick(new OnClick() {
                    @Override
                    public void onClick(int which) {
                        Skip.getInstance();
                        Skip.toRetrieveAssets(getActivity(), data.getAssetId(), data.getImg(), data.getGoodsName(), data.getGoodsNo(), data.getAuctionID(), data.getAssetTime(), data.getAmount().setScale(2, BigDecimal.ROUND_HALF_UP).toString(), data.getActualPay().setScale(2, BigDecimal.ROUND_HALF_UP).toString());
                    }
                });
            }
        });
        smartLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Without a stored token nothing is requested; only the refresh indicator is
                // stopped.
                if (TextUtils.isEmpty(SpUtils.getString(SPKeyConfig.USER_TOKEN))) {
                    overRefresh(smartLayout);
                    return;
                }
                getAssetData(false);
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                if (TextUtils.isEmpty(SpUtils.getString(SPKeyConfig.USER_TOKEN))) {
                    overRefresh(smartLayout);
                    return;
                }
                // Refresh restarts at page 0, so onAssetSuccess clears the adapter before adding.
                pageIndex = 0;
                getAssetData(false);
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)//刷新资产
    public void onEvent(LoginRefreshEvent event) {
        // A login with a stored token reloads page 0; a logout resets paging, empties the adapter
        // and shows the no-data view.
        if (event == null) {
            return;
        }
        if (event.getLogin()) {
            if (!TextUtils.isEmpty(SpUtils.getString(SPKeyConfig.USER_TOKEN))) {
                pageIndex = 0;
                getAssetData(false);
                LogUtil.e("刷新资产TYPE" + type);
            }
        } else {
            pageIndex = 0;
            adapter.clear();
            noData.setListSize(0);
        }
    }

    @Override
    public boolean hasBusEvent() {
        return true;
    }

    @Override
    public void initData() {
        // The first page loads with a loading indicator only when a token is stored; otherwise the
        // list stays empty until a login event arrives.
        if (!TextUtils.isEmpty(SpUtils.getString(SPKeyConfig.USER_TOKEN))) {
            getAssetData(true);
        }
    }

    private void getAssetData(boolean showLoading) {
        // Requests ten assets of this fragment's type for the page in pageIndex; the result
        // arrives in onAssetSuccess or onError.
        map.clear();
        map.put("type", type);
        map.put("userId", SpUtils.getString(SPKeyConfig.USER_ID));
        map.put("pageSize", 10);
        map.put("pageNo", pageIndex);
        mPresenter.getAssetList(showLoading, map);
    }

    @Override
    public void onAssetSuccess(AssetListEntity entity) {
        overRefresh(smartLayout);
        if (entity != null && entity.getData() != null) {
            // Page 0 replaces the list: the adapter is cleared, load-more is opened again, and the
            // no-data view gets the first page's size. Later pages only append.
            if (pageIndex == 0) {
                adapter.clear();
                smartLayout.setNoMoreData(false);
                noData.setListSize(entity.getData().getList() != null ? entity.getData().getList().size() : 0);
            }
            // A null list appends nothing.
            adapter.setData(entity.getData().getList() == null ? new ArrayList<AssetListEntity.DataBean.ListBean>() : entity.getData().getList());
            // Without page info, pageIndex is not advanced and load-more stays open. With a next
            // page pageIndex advances: a first load reporting isNext moves it to 1, so load-more
            // asks for pageNo 1. Otherwise load-more is closed.
            if (entity.getData().getPageInfo() == null) return;
            if (entity.getData().getPageInfo().isNext()) {
                pageIndex++;
            } else {
                smartLayout.setNoMoreData(true);
            }
        }
    }

    @Override
    public void onPropSuccess(CardEntity entity) {
        if (cardDialog == null) {
            cardDialog = new BottomAccelerateDialog(getActivity());
        }
        // A fresh prop dialog is built for every prop list response.
        propDialog = new BottomPropDialog(getActivity());
        // Cards of the first group are listed one by one; groups from index 3 on are added whole unless they hold prop 18
        List<List<CardEntity.DataBean.ListBean>> list = new ArrayList<>();
        // Groups 1 and 2 are never offered. For example, a first group of 2 cards, group 3 holding
        // prop 5 and group 4 holding prop 18 give 3 entries: the two single cards and group 3.
        for (int i = 0; i < entity.getData().getList().get(0).size(); i++) {
            List<CardEntity.DataBean.ListBean> oneCard = new ArrayList<>();
            oneCard.add(entity.getData().getList().get(0).get(i));
            list.add(oneCard);
        }
        for (int i = 3; i < entity.getData().getList().size(); i++) {
            if (entity.getData().getList().get(i).size() > 0) {
                if (entity.getData().getList().get(i).get(0).getPropId() != 18) {
                    list.add(entity.getData().getList().get(i));
                }
            }
        }
        // With no entries the user is told no accelerate prop is available, and the dialog gets no
        // data.
        if (list.size() < 1) {
            ToastUtil.getInstance().toast("暂无可用加速道具");
            return;
        }
        propDialog.getData(list);
        propDialog.setOnClick(new OnItemClick<List<CardEntity.DataBean.ListBean>>() {
            @Override
            public void itemClick(int posetion, List<CardEntity.DataBean.ListBean> data) {
                // Uses the first card of the chosen entry with the turn auction ID saved in
                // onAccelerateClick; the card's flag is kept in flagTag.
                map.clear();
                map.put("cardId", data.get(0).getCardId());
                map.put("auctionId", auctionId);
                flagTag = data.get(0).getFlag();
                mPresenter.employProp(true, map);
            }
        });
    }

    @Override
    public void onEmploySuccess(BaseEntity entity) {
        // A used prop changes the asset, so the list reloads from page 0 without a loading
        // indicator.
        pageIndex = 0;
        getAssetData(false);
    }

    @Override
    public void onRecallSuccess(BaseEntity entity) {

    }

    @Override
    public void onApplySuccess(BaseEntity entity) {
        // A transfer application also reloads the list from page 0.
        pageIndex = 0;
        getAssetData(false);
    }

    @Override
    public void onPaySuccess(PayEntity entity) {
        payDialog.dismiss();
        // Option 0 reloads the list at once. Option 2 hands the returned result to zfbPay, whose
        // callback reloads on success; a null result starts nothing. Any other option only closes
        // the dialog.
        switch (payType) {
            case 0:
                pageIndex = 0;
                getAssetData(false);
                break;
            case 2:
                if (entity.getData().getResult() != null) {
                    payConfig.zfbPay(entity.getData().getResult());
                }
                break;
        }
    }

    @Override
    public void onError(String msg, int code) {
        // Stops the refresh indicator so a failed load does not leave it running, then shows the
        // server message.
        overRefresh(smartLayout);
        ToastUtil.getInstance().toast(msg);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The adapter exists only after initView, hence the null check; it is marked with
        // setClear(true) and told to redraw.
        if (adapter != null) {
            adapter.setClear(true);
            adapter.notifyDataSetChanged();
        }
    }
}
