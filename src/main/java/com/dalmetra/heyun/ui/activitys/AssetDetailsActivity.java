/*
 * Shows one auction asset's details and lets the user act on it according to a status code passed
 * in the launching intent. initView binds the views, hides every state-specific one and wires the
 * payment and transfer dialogs. initData then asks the presenter for details by auctionId, and
 * onDetailSuccess stores the result and calls setAssetData, which reveals and fills the views for
 * the current status and starts any countdowns. Button clicks send further presenter requests
 * (pay, transfer, prop list, prop use), and their results return through the contract callbacks.
 * Every request reuses the single map field, clearing it first, and the click handlers rely on
 * data and payMoney having been filled by an earlier details response.
 */
package com.dalmetra.heyun.ui.activitys;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.dalmetra.comm.base.BaseActivity;
import com.dalmetra.comm.base.SPKeyConfig;
import com.dalmetra.comm.interfices.OnClick;
import com.dalmetra.comm.interfices.OnItemClick;
import com.dalmetra.comm.util.DateUtil;
import com.dalmetra.comm.util.ImageUtil;
import com.dalmetra.comm.util.SpUtils;
import com.dalmetra.comm.util.ToastUtil;
import com.dalmetra.comm.util.ViewUtils;
import com.dalmetra.comm.weight.CompositeTextView;
import com.dalmetra.comm.weight.CountDownText;
import com.dalmetra.heyun.R;
import com.dalmetra.heyun.comm.PayTypeConfig;
import com.dalmetra.heyun.comm.Skip;
import com.dalmetra.heyun.contract.AssetDetailsContract;
import com.dalmetra.heyun.entity.AssetDetailsEntity;
import com.dalmetra.heyun.entity.BaseEntity;
import com.dalmetra.heyun.entity.CardEntity;
import com.dalmetra.heyun.entity.PayEntity;
import com.dalmetra.heyun.presenter.AssetDetailsPresenter;
import com.dalmetra.heyun.ui.dialogs.BottomAccelerateDialog;
import com.dalmetra.heyun.ui.dialogs.BottomPropDialog;
import com.dalmetra.heyun.ui.dialogs.ConfirmTransferDialog;
import com.dalmetra.heyun.ui.dialogs.PayBottomDialog;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 资产详情
 */
public class AssetDetailsActivity extends BaseActivity<AssetDetailsPresenter> implements AssetDetailsContract.AssetDetailsView,View.OnClickListener {

    private ConstraintLayout topLayout;
    private ImageView goodsImg;
    private TextView statusName;
    private TextView goodsName;
    private TextView assetDate;
    private TextView date;
    private TextView dateOver;
    private TextView goodsNo;
    private TextView sessionNo;
    private TextView earnestMoneyTv;
    private TextView earnestMoney;
    private TextView clinchMoneyTv;
    private TextView clinchMoney;
    private TextView minMoney;
    private TextView maxMoney;
    private TextView rewardMoney;
    private TextView markUpMoney;
    private TextView biddingPeriod;
    private TextView raisingFrequency;
    private CompositeTextView day;
    private CompositeTextView earnings;
    private CompositeTextView end;
    private TextView totalRevenue;
    private TextView receivableAmount;
    private CompositeTextView ranking;
    private CompositeTextView raisingAward;
    private CompositeTextView cardNumber;
    private CompositeTextView raisingReward;
    private CompositeTextView payStatus;
    private CompositeTextView clinchEarnings;
    private CompositeTextView haveDay;
    private CompositeTextView dailyEarnings;
    private TextView overTip;
    private LinearLayout assetDataLayout;
    private LinearLayout countdownLayout;
    //持有中
    private LinearLayout haveStatusBottom;
    private LinearLayout earningsCardLayout;//收益翻倍卡
    private LinearLayout waitingCardLayout;
    private ConstraintLayout revenueLayout;
    private ConstraintLayout assetDetailsLayout;
    private ConstraintLayout assetOverLayout;
    private LinearLayout lineLayout;
    private ImageView levelImg;
    private TextView toPay;//支付尾款
    private CountDownText countdown;
    private CountDownText multipleDown;//等待中倒计时
    private TextView multiple;//当前翻倍
    private CountDownText multipleTime;//翻倍时间
    private TextView applyOn;//申请上市
    private TextView retrieveAssets;//回收资产
    private TextView money;//资产转让
    private TextView price;//结算


    /**
     * Also selects the branches in onClick: 0 leads to the transfer and retrieval flows, and any
     * other value leads to the prop list and the invite page.
     */
    private int status=0;//-1待支付 0持有中 1等待中 3转拍完成 4、5已取回
    /**
     * Index chosen in the payment dialog. It is kept so that onPaySuccess, which gets no index,
     * knows whether to finish (0) or to hand the returned result to payConfig (2).
     */
    private int payType=0;
    /**
     * Receives the payment result string from onPaySuccess. Its callback finishes the activity on
     * cancel, success and failure alike.
     */
    private PayTypeConfig payConfig;
    /**
     * Both come from the intent extras. auctionId keys the details, payment and prop-use requests,
     * while assetId keys the transfer application and the retrieval screen.
     */
    private String assetId,auctionId;
    /**
     * Created once in initView and reused; onPaySuccess dismisses it.
     */
    private PayBottomDialog payBottomDialog;
    /**
     * Created on the first prop-list response and then kept, whereas propDialog is rebuilt on
     * every response.
     */
    private BottomAccelerateDialog cardDialog;//加速卡
    private BottomPropDialog propDialog;//加速道具
    private ConfirmTransferDialog confirmTransferDialog;//转让
    /**
     * Payload of the latest details response. It is null until onDetailSuccess runs and is read by
     * the apply and retrieve click branches.
     */
    private AssetDetailsEntity.DataBean data;

    /**
     * Shared request parameter map. Every request site clears it first, so parameters of one call
     * are not sent with the next; the presenter receives this same instance each time.
     */
    private Map<String,Object> map=new HashMap<>();
    /**
     * Set only by the status -1 branch of setAssetData, unrounded; it is rounded to two places
     * when the payment request is built.
     */
    private BigDecimal payMoney;//尾款金额

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_asset_details);
    }
    @Override
    protected void initView() {
        // The extras are read before the guard below, so a repeat call refreshes status and both
        // ids even though the views and dialogs are not rebuilt.
        status=getIntent().getIntExtra("status",0);
        assetId=getIntent().getStringExtra("assetId");
        auctionId=getIntent().getStringExtra("auctionId");
        // topLayout is the first view bound, so a non-null value means the views, presenter and
        // listeners already exist, and the rest is skipped.
        if(topLayout!=null){
            return;
        }
        // The presenter must be attached before initData or any click sends a request through it.
        mPresenter=new AssetDetailsPresenter();
        mPresenter.attachView(this);
        topLayout=findViewById(R.id.top_layout);
        goodsImg=findViewById(R.id.goods_img);
        statusName=findViewById(R.id.asset_status_name);
        goodsName=findViewById(R.id.goods_name);
        assetDate=findViewById(R.id.asset_date);
        date=findViewById(R.id.date);
        dateOver=findViewById(R.id.date_over);
        goodsNo=findViewById(R.id.goods_no);
        sessionNo=findViewById(R.id.session_no);
        earnestMoneyTv=findViewById(R.id.earnest_money_tv);
        earnestMoney=findViewById(R.id.earnest_money);
        clinchMoney=findViewById(R.id.clinch_money);
        clinchMoneyTv=findViewById(R.id.clinch_money_tv);
        minMoney=findViewById(R.id.clap_min_money);
        maxMoney=findViewById(R.id.clap_max_money);
        rewardMoney=findViewById(R.id.reward_money);
        markUpMoney=findViewById(R.id.mark_up_money);
        biddingPeriod=findViewById(R.id.bidding_period);
        raisingFrequency=findViewById(R.id.raising_frequency);
        day=findViewById(R.id.day);
        earnings=findViewById(R.id.earnings);
        end=findViewById(R.id.end);
        totalRevenue=findViewById(R.id.total_revenue);
        receivableAmount=findViewById(R.id.receivable_amount);
        ranking=findViewById(R.id.ranking);
        raisingAward=findViewById(R.id.raising_award);
        cardNumber=findViewById(R.id.card_number);
        raisingReward=findViewById(R.id.raising_reward);
        payStatus=findViewById(R.id.pay_status);
        clinchEarnings=findViewById(R.id.clinch_earnings);
        haveDay=findViewById(R.id.have_day);
        dailyEarnings=findViewById(R.id.daily_earnings);
        overTip=findViewById(R.id.over_tip);
        assetDataLayout=findViewById(R.id.asset_data_layout);
        countdownLayout=findViewById(R.id.countdown_layout);
        haveStatusBottom=findViewById(R.id.have_status_bottom);
        earningsCardLayout=findViewById(R.id.earnings_card_layout);
        waitingCardLayout=findViewById(R.id.waiting_card_layout);
        revenueLayout=findViewById(R.id.revenue_layout);
        assetDetailsLayout=findViewById(R.id.asset_details_layout);
        assetOverLayout=findViewById(R.id.asset_over_layout);
        lineLayout=findViewById(R.id.line_layout);
        levelImg=findViewById(R.id.level_img);
        toPay=findViewById(R.id.to_pay);
        countdown=findViewById(R.id.countdown);
        multipleDown=findViewById(R.id.multiple_down);
        multiple=findViewById(R.id.multiple);
        multipleTime=findViewById(R.id.multiple_time);
        applyOn=findViewById(R.id.apply_on);
        retrieveAssets=findViewById(R.id.retrieve_assets);
        money=findViewById(R.id.money);
        price=findViewById(R.id.price);

        toPay.setOnClickListener(this);
        applyOn.setOnClickListener(this);
        retrieveAssets.setOnClickListener(this);
        // Each view gets its own drawable from a fresh ViewUtils, so no two views share one
        // background instance.
        toPay.setBackground(new ViewUtils().getRoundRectDrawable(this,20,getResources().getColor(R.color.app_color),true,0));
        applyOn.setBackground(new ViewUtils().getRoundRectDrawable(this,20,getResources().getColor(R.color.app_color),true,0));
        retrieveAssets.setBackground(new ViewUtils().getRoundRectDrawable(this,20,getResources().getColor(R.color.color_9),false,2));
        topLayout.setBackground(new ViewUtils().getRoundRectDrawable(this,8,getResources().getColor(R.color.color_f8),true,0));
        assetDataLayout.setBackground(new ViewUtils().getRoundRectDrawable(this,8,getResources().getColor(R.color.color_f8),true,0));
        lineLayout.setBackground(new ViewUtils().getRoundRectDrawable(this,8,getResources().getColor(R.color.color_f8),true,0));

        // Every state-specific view starts hidden. setAssetData shows only the ones its status
        // needs.
        haveStatusBottom.setVisibility(View.GONE);
        earnestMoneyTv.setVisibility(View.GONE);
        earnestMoney.setVisibility(View.GONE);
        assetDataLayout.setVisibility(View.GONE);
        levelImg.setVisibility(View.GONE);
        countdownLayout.setVisibility(View.GONE);
        toPay.setVisibility(View.GONE);
        revenueLayout.setVisibility(View.GONE);
        sessionNo.setVisibility(View.GONE);
        clinchMoneyTv.setVisibility(View.GONE);
        clinchMoney.setVisibility(View.GONE);
        // INVISIBLE, unlike GONE, keeps the date's space in the layout, so the header does not
        // shift when the unpaid branch fills it and shows it.
        assetDate.setText("");
        assetDate.setVisibility(View.INVISIBLE);

        // The null check keeps a single dialog, while the listener below is set again on every
        // pass that reaches here.
        if(payBottomDialog==null){
            payBottomDialog=new PayBottomDialog(this);
        }
        payBottomDialog.setOnClick(new OnClick() {
            @Override
            public void onClick(int index) {
                // Remembers the choice for onPaySuccess, which branches on the same index.
                payType=index;
                map.clear();
                map.put("auctionId",auctionId);
                map.put("openId","");
                map.put("ipaddress","");
                // Amount is rounded HALF_UP to two places, e.g. 12.345 becomes 12.35. payMoney is
                // null until details for status -1 arrive, so this step depends on the unpaid
                // branch having run.
                map.put("amount",payMoney.setScale(2,BigDecimal.ROUND_HALF_UP));
                // Dialog index 0 maps to payType 1 and index 2 maps to payType 3. Any other index
                // sends the request with no payType entry.
                switch (index){
                    case 0:
                        map.put("payType",1);
                        break;
                    case 2:
                        map.put("payType",3);
                        break;
                }
                // The result comes back through onPaySuccess or onError.
                mPresenter.getPayData(true,map);
            }
        });
        payConfig=new PayTypeConfig(this);
        // Every outcome of this payment flow shows a toast and then closes this screen.
        payConfig.setZFBCallBack(new PayTypeConfig.OnZFBCallBack() {
            @Override
            public void onCancel() {
                ToastUtil.getInstance().toast("支付取消");
                finish();
            }

            @Override
            public void onSuccess() {
                ToastUtil.getInstance().toast("支付成功");
                finish();
            }

            @Override
            public void onFail() {
                ToastUtil.getInstance().toast("支付失败");
                finish();
            }
        });


        if(confirmTransferDialog==null){
            confirmTransferDialog=new ConfirmTransferDialog(this);
        }
        // This listener does nothing. The apply_on branch for status 0 installs the one that sends
        // the transfer request.
        confirmTransferDialog.setOnClick(new OnClick() {
            @Override
            public void onClick(int index) {

            }
        });

    }

    @Override
    protected void initData() {
        // Only auctionId is needed to fetch details, and the shared map is cleared so that earlier
        // parameters are not sent along. onEmploySuccess calls this again to reload.
        map.clear();
        map.put("auctionId",auctionId);
        mPresenter.getDetails(false,map);
    }

    /**
     * 资产状态  -1待支付 0持有中 1等待中 3转拍完成 4、5已取回
     * @param assetData
     */
    private void setAssetData(AssetDetailsEntity assetData){
        // The image is set before the switch, so it shows even for a status that no case handles.
        ImageUtil.getInstance().setRoundedImgUrl(this,assetData.getData().getImgs(),goodsImg,5);
        // A status outside -1, 0, 1, 3, 4 and 5 matches no case, so every view that initView hid
        // stays hidden.
        switch (status){
            case -1://待支付
                earnestMoneyTv.setVisibility(View.VISIBLE);
                earnestMoney.setVisibility(View.VISIBLE);
                assetDataLayout.setVisibility(View.VISIBLE);
                levelImg.setVisibility(View.VISIBLE);
                countdownLayout.setVisibility(View.VISIBLE);
                revenueLayout.setVisibility(View.VISIBLE);
                clinchMoneyTv.setVisibility(View.VISIBLE);
                clinchMoney.setVisibility(View.VISIBLE);
                sessionNo.setVisibility(View.VISIBLE);
                assetDate.setVisibility(View.VISIBLE);
                // The auction time is formatted as year, month and day separated by dots.
                assetDate.setText(DateUtil.stampToDate(assetData.getData().getAuctionTime(),"yyyy.MM.dd"));
                payStatus.setLeftTopText("待支付");
                toPay.setVisibility(View.VISIBLE);
                statusName.setText("待支付");
                statusName.setBackgroundResource(R.drawable.shape_rtight_c74_7d3);
                goodsName.setText(assetData.getData().getGoodsDetailName());
                goodsNo.setText("资产编号："+assetData.getData().getGoodsNo());
                sessionNo.setText("场次编号："+assetData.getData().getAuctionNo());
                // Money is shown with two decimals, HALF_UP. The auction rules below use one
                // decimal, so a start price of 99.95 shows as 100.0.
                earnestMoney.setText("￥"+assetData.getData().getDeposit().setScale(2,BigDecimal.ROUND_HALF_UP));
                clinchMoney.setText("￥"+assetData.getData().getDealAmount().setScale(2,BigDecimal.ROUND_HALF_UP));
                minMoney.setText("起拍金额:￥"+assetData.getData().getStartPrice().setScale(1,BigDecimal.ROUND_HALF_UP));
                maxMoney.setText("封顶金额:￥"+assetData.getData().getHighestPrice().setScale(1,BigDecimal.ROUND_HALF_UP));
                rewardMoney.setText("举牌奖励:￥"+assetData.getData().getRaisingReward().setScale(1,BigDecimal.ROUND_HALF_UP)+"/出价");
                markUpMoney.setText("加价幅度:￥"+assetData.getData().getPerPrice().setScale(1,BigDecimal.ROUND_HALF_UP));
                biddingPeriod.setText("竞买周期:"+assetData.getData().getDurationTime()+"秒");
                raisingFrequency.setText("举牌频次:"+assetData.getData().getRaisingFrequency()+"次/秒");
                receivableAmount.setText("￥ "+assetData.getData().getDealAmount().setScale(2,BigDecimal.ROUND_HALF_UP));
                totalRevenue.setText("￥ "+assetData.getData().getTotalIncome().setScale(2,BigDecimal.ROUND_HALF_UP));
                ranking.setLeftTopText("￥"+assetData.getData().getDealReward().setScale(2,BigDecimal.ROUND_HALF_UP));
                raisingAward.setLeftTopText("￥"+assetData.getData().getLuckinReward().setScale(2,BigDecimal.ROUND_HALF_UP));
                // Concatenating with an empty string turns the rank number into text whatever its
                // type.
                cardNumber.setLeftTopText(""+assetData.getData().getRankNumber());
                raisingReward.setLeftTopText("￥"+assetData.getData().getRaisingReward().setScale(2,BigDecimal.ROUND_HALF_UP));
                clinchEarnings.setLeftTopText("￥"+assetData.getData().getTotalIncome().setScale(2,BigDecimal.ROUND_HALF_UP));
                // Nothing is held yet in this state, so held days are fixed at zero.
                haveDay.setLeftTopText("0");
                dailyEarnings.setLeftTopText("￥"+assetData.getData().getDayIncome().setScale(2,BigDecimal.ROUND_HALF_UP));
                toPay.setText("支付尾款(￥"+assetData.getData().getActualPay().setScale(2,BigDecimal.ROUND_HALF_UP)+")");
                // Kept unrounded for the payment dialog and request; only the button label above
                // is rounded.
                payMoney=assetData.getData().getActualPay();
                // An empty deadline leaves the unpaid state as shown, with the pay button visible
                // and no countdown.
                if(!TextUtils.isEmpty(assetData.getData().getEndPayTime())){
                    long time=DateUtil.dateToStamp(assetData.getData().getEndPayTime());
                    // Milliseconds left until the deadline. A deadline 90 seconds away gives
                    // 90000, which the countdown starts from, while zero or less means the
                    // deadline has passed.
                    long remaining=time-System.currentTimeMillis();
                    if(remaining>0){
                        countdown.setCountDownView(remaining);
                        countdown.setTextColor(getResources().getColor(R.color.color_red));
                        // If the countdown reaches zero while the screen is open, the same
                        // abandoned state as in the else branch is applied: the pay button is
                        // hidden and both labels read abandoned.
                        countdown.setOnTimeFinish(new CountDownText.OnTimeFinish() {
                            @Override
                            public void onFinish() {
                                payStatus.setLeftTopText("已弃标");
                                toPay.setVisibility(View.GONE);
                                statusName.setText("已弃标");
                                statusName.setBackground(new ViewUtils().getRoundRectDrawable(AssetDetailsActivity.this,0,20,0,20,getResources().getColor(R.color.color_cb)));
                            }
                        });
                    }else{
                        // The deadline has already passed, so the abandoned state is shown at once
                        // and the pay button is removed.
                        payStatus.setLeftTopText("已弃标");
                        toPay.setVisibility(View.GONE);
                        statusName.setText("已弃标");
                        statusName.setBackground(new ViewUtils().getRoundRectDrawable(AssetDetailsActivity.this,0,20,0,20,getResources().getColor(R.color.color_cb)));
                    }
                }
                break;
            case 0://持有中
                // Held assets show the bottom action bar. The multiplier card layout starts hidden
                // and appears only if the flag check below passes.
                haveStatusBottom.setVisibility(View.VISIBLE);
                earningsCardLayout.setVisibility(View.GONE);
                sessionNo.setVisibility(View.VISIBLE);
                clinchMoneyTv.setVisibility(View.VISIBLE);
                clinchMoney.setVisibility(View.VISIBLE);
                date.setVisibility(View.VISIBLE);
                revenueLayout.setVisibility(View.VISIBLE);
                payStatus.setLeftTopText("已支付");
                statusName.setText("持有中");
                statusName.setBackgroundResource(R.drawable.shape_rtight_e57_bca);
                goodsName.setText(assetData.getData().getGoodsDetailName());
                goodsNo.setText("资产编号："+assetData.getData().getGoodsNo());
                sessionNo.setText("场次编号："+assetData.getData().getAuctionNo());
                clinchMoney.setText("￥"+assetData.getData().getDealAmount().setScale(2,BigDecimal.ROUND_HALF_UP));
                date.setText(DateUtil.stampToDate(assetData.getData().getAuctionTime(),"yyyy.MM.dd"));
                ranking.setLeftTopText("￥"+assetData.getData().getDealReward().setScale(2,BigDecimal.ROUND_HALF_UP));
                raisingAward.setLeftTopText("￥"+assetData.getData().getLuckinReward().setScale(2,BigDecimal.ROUND_HALF_UP));
                cardNumber.setLeftTopText(""+assetData.getData().getRankNumber());
                raisingReward.setLeftTopText("￥"+assetData.getData().getRaisingReward().setScale(2,BigDecimal.ROUND_HALF_UP));
                clinchEarnings.setLeftTopText("￥"+assetData.getData().getTotalIncome().setScale(2,BigDecimal.ROUND_HALF_UP));
                // Held days come from the first entry of the holding-time list. A null list leaves
                // the view's previous text, and a present list is expected to hold at least one
                // entry.
                if(assetData.getData().getHoldingTime()!=null){
                    haveDay.setLeftTopText(""+assetData.getData().getHoldingTime().get(0));
                }
                dailyEarnings.setLeftTopText("￥"+assetData.getData().getDayIncome().setScale(2,BigDecimal.ROUND_HALF_UP));
                receivableAmount.setText("￥ "+assetData.getData().getDealAmount().setScale(2,BigDecimal.ROUND_HALF_UP));
                totalRevenue.setText("￥ "+assetData.getData().getTotalIncome().setScale(2,BigDecimal.ROUND_HALF_UP));
                // A flag above zero means a multiplier card is in force. Zero or less leaves the
                // card layout hidden, as set above.
                if(assetData.getData().getFlag().compareTo(BigDecimal.ZERO)==1){
                    earningsCardLayout.setVisibility(View.VISIBLE);
                    // The multiplier is rounded HALF_UP to a whole number, so a flag of 2.5 shows
                    // 3 before the suffix and 2.4 shows 2.
                    multiple.setText(assetData.getData().getFlag().setScale(0,BigDecimal.ROUND_HALF_UP)+"倍");
                    // The card's start time comes from its stored date string, converted to
                    // milliseconds by DateUtil.
                    Date  newTime=new Date(DateUtil.dateToStamp(assetData.getData().getCardUseTime()));//卡使用时间
                    SimpleDateFormat simpleDateFormat=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    Calendar c = Calendar.getInstance();
                    c.setTime(newTime);
                    // Card days are added as calendar days with the clock time unchanged. For
                    // example, 3 days from the 30th of a 31-day month lands on the 2nd of the next
                    // month, because Calendar rolls the month over.
                    int day=assetData.getData().getCardDay(); //卡有效天数
                    //原时间加上有效天数
                    c.add(Calendar.DAY_OF_MONTH, day);
                    //结束时间
                    long end_time=c.getTime().getTime();
                    // Remaining card time in milliseconds. Zero or less means the card has already
                    // expired, so its layout is hidden instead of counting down.
                    long time=end_time-System.currentTimeMillis();
                    if(time>0){
                        multipleTime.setCountDownView(time);
                        multipleTime.setTextColor(getResources().getColor(R.color.color_white));
                        dailyEarnings.setLeftTopText("￥"+assetData.getData().getDayIncome().setScale(2,BigDecimal.ROUND_HALF_UP));
                        // On expiry the card layout hides and the daily earnings text is written
                        // again.
                        multipleTime.setOnTimeFinish(new CountDownText.OnTimeFinish() {
                            @Override
                            public void onFinish() {
                                earningsCardLayout.setVisibility(View.GONE);
                                dailyEarnings.setLeftTopText("￥"+assetData.getData().getDayIncome().setScale(2,BigDecimal.ROUND_HALF_UP));
                            }
                        });
                    }else{
                        earningsCardLayout.setVisibility(View.GONE);
                    }

                }
                break;
            // Waiting reuses the held layout, relabels the two bottom buttons and shows the
            // waiting card. onClick sends any status other than 0 to the prop list and the invite
            // page, which matches these labels.
            case 1://等待中
                haveStatusBottom.setVisibility(View.VISIBLE);
                earningsCardLayout.setVisibility(View.GONE);
                sessionNo.setVisibility(View.VISIBLE);
                clinchMoneyTv.setVisibility(View.VISIBLE);
                clinchMoney.setVisibility(View.VISIBLE);
                date.setVisibility(View.VISIBLE);
                revenueLayout.setVisibility(View.VISIBLE);
                waitingCardLayout.setVisibility(View.VISIBLE);
                payStatus.setLeftTopText("已支付");
                applyOn.setText("使用加速卡");
                retrieveAssets.setText("邀请好友砍天数");
                statusName.setText("等待中");
                statusName.setBackgroundResource(R.drawable.shape_rtight_b15_cf6);
                goodsName.setText(assetData.getData().getGoodsDetailName());
                goodsNo.setText("资产编号："+assetData.getData().getGoodsNo());
                sessionNo.setText("场次编号："+assetData.getData().getAuctionNo());
                clinchMoney.setText("￥"+assetData.getData().getDealAmount().setScale(2,BigDecimal.ROUND_HALF_UP));
                date.setText(DateUtil.stampToDate(assetData.getData().getAuctionTime(),"yyyy.MM.dd"));
                ranking.setLeftTopText("￥"+assetData.getData().getDealReward().setScale(2,BigDecimal.ROUND_HALF_UP));
                raisingAward.setLeftTopText("￥"+assetData.getData().getLuckinReward().setScale(2,BigDecimal.ROUND_HALF_UP));
                cardNumber.setLeftTopText(""+assetData.getData().getRankNumber());
                raisingReward.setLeftTopText("￥"+assetData.getData().getRaisingReward().setScale(2,BigDecimal.ROUND_HALF_UP));
                clinchEarnings.setLeftTopText("￥"+assetData.getData().getTotalIncome().setScale(2,BigDecimal.ROUND_HALF_UP));
                if(assetData.getData().getHoldingTime()!=null){
                    haveDay.setLeftTopText(""+assetData.getData().getHoldingTime().get(0));
                }
                dailyEarnings.setLeftTopText("￥"+assetData.getData().getDayIncome().setScale(2,BigDecimal.ROUND_HALF_UP));
                receivableAmount.setText("￥ "+assetData.getData().getDealAmount().setScale(2,BigDecimal.ROUND_HALF_UP));
                totalRevenue.setText("￥ "+assetData.getData().getTotalIncome().setScale(2,BigDecimal.ROUND_HALF_UP));
                // Same multiplier-card logic as the held case: a positive flag shows the card,
                // with a countdown to its use time plus its card days.
                if(assetData.getData().getFlag().compareTo(BigDecimal.ZERO)==1){
                        earningsCardLayout.setVisibility(View.VISIBLE);
                        multiple.setText(assetData.getData().getFlag().setScale(0,BigDecimal.ROUND_HALF_UP)+"倍");
                        Date  newTime=new Date(DateUtil.dateToStamp(assetData.getData().getCardUseTime()));//卡使用时间
                        SimpleDateFormat simpleDateFormat=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                        Calendar c = Calendar.getInstance();
                        c.setTime(newTime);
                        int day=assetData.getData().getCardDay(); //卡有效天数
                        //原时间加上有效天数
                        c.add(Calendar.DAY_OF_MONTH, day);
                        //结束时间
                        long end_time=c.getTime().getTime();
                        long time=end_time-System.currentTimeMillis();
                        if(time>0){
                            multipleTime.setCountDownView(time);
                            multipleTime.setTextColor(getResources().getColor(R.color.color_white));
                            dailyEarnings.setLeftTopText("￥"+assetData.getData().getDayIncome().setScale(2,BigDecimal.ROUND_HALF_UP));
                            multipleTime.setOnTimeFinish(new CountDownText.OnTimeFinish() {
                                @Override
                                public void onFinish() {
                                    earningsCardLayout.setVisibility(View.GONE);
                                    dailyEarnings.setLeftTopText("￥"+assetData.getData().getDayIncome().setScale(2,BigDecimal.ROUND_HALF_UP));
                                }
                            });
                        }else{
                            earningsCardLayout.setVisibility(View.GONE);
                        }

                }
                // With no resale start time the method returns here. The waiting card stays
                // visible as set above, but it gets no countdown.
                if(TextUtils.isEmpty(assetData.getData().getTurnStartTime())){
                    return;
                }
                long time=DateUtil.dateToStamp(assetData.getData().getTurnStartTime());
                // Time left before resale starts. A positive value drives the waiting countdown,
                // which hides the card when it reaches zero, and a time already past hides the
                // card at once.
                long remaining=time-System.currentTimeMillis();
                if(remaining>0){
                    waitingCardLayout.setVisibility(View.VISIBLE);
                    multipleDown.setCountDownView(remaining);
                    multipleDown.setTextColor(getResources().getColor(R.color.color_f7db9c));
                    multipleDown.setOnTimeFinish(new CountDownText.OnTimeFinish() {
                        @Override
                        public void onFinish() {
                            waitingCardLayout.setVisibility(View.GONE);
                        }
                    });
                }else{
                    waitingCardLayout.setVisibility(View.GONE);
                }
                break;
            case 3://转拍完成
                // A finished resale shows the summary layout and relabels the deal price as the
                // buy-in price. The resale amount goes to money and the deal amount goes to price.
                assetDetailsLayout.setVisibility(View.VISIBLE);
                sessionNo.setVisibility(View.VISIBLE);
                clinchMoneyTv.setVisibility(View.VISIBLE);
                clinchMoney.setVisibility(View.VISIBLE);
                date.setVisibility(View.VISIBLE);
                assetOverLayout.setVisibility(View.VISIBLE);
                clinchMoneyTv.setText("拍入成交价格：");
                statusName.setText("转拍完成");
                statusName.setBackground(new ViewUtils().getRoundRectDrawable(this,0,20,0,20,getResources().getColor(R.color.color_cb)));
                goodsName.setText(assetData.getData().getGoodsDetailName());
                goodsNo.setText("资产编号："+assetData.getData().getGoodsNo());
                sessionNo.setText("场次编号："+assetData.getData().getAuctionNo());
                clinchMoney.setText("￥"+assetData.getData().getDealAmount().setScale(2,BigDecimal.ROUND_HALF_UP));
                earnings.setLeftTopText("￥"+assetData.getData().getDayIncome().setScale(2,BigDecimal.ROUND_HALF_UP));
                money.setText("￥"+assetData.getData().getTurnAmount().setScale(2,BigDecimal.ROUND_HALF_UP));
                price.setText("￥"+assetData.getData().getDealAmount().setScale(2,BigDecimal.ROUND_HALF_UP));
                date.setText(DateUtil.stampToDate(assetData.getData().getAuctionTime(),"yyyy.MM.dd"));
                // The total is printed at whatever scale the value carries, not rounded to two
                // places as the other amounts are.
                totalRevenue.setText("￥ "+assetData.getData().getTotalIncome());
                // The end date is ordered month.day-year, unlike the year.month.day header date.
                end.setLeftTopText(DateUtil.stampToDate(assetData.getData().getTurnTime(),"MM.dd-yyyy"));
                if(assetData.getData().getHoldingTime()!=null){
                    day.setLeftTopText(assetData.getData().getHoldingTime().get(0)+"");
                }
                break;
            // Statuses 4 and 5 share one branch and display identically. They differ from status 3
            // by showing the auction rules block and by using the back time as the end date.
            case 4:
            case 5://已取回
                assetDetailsLayout.setVisibility(View.VISIBLE);
                sessionNo.setVisibility(View.VISIBLE);
                clinchMoneyTv.setVisibility(View.VISIBLE);
                clinchMoney.setVisibility(View.VISIBLE);
                date.setVisibility(View.VISIBLE);
                assetDataLayout.setVisibility(View.VISIBLE);
                clinchMoneyTv.setText("拍入成交价格：");
                statusName.setText("已取回");
                statusName.setBackground(new ViewUtils().getRoundRectDrawable(this,0,20,0,20,getResources().getColor(R.color.color_cb)));
                date.setText(DateUtil.stampToDate(assetData.getData().getAuctionTime(),"yyyy.MM.dd"));
                goodsName.setText(assetData.getData().getGoodsDetailName());
                goodsNo.setText("资产编号："+assetData.getData().getGoodsNo());
                sessionNo.setText("场次编号："+assetData.getData().getAuctionNo());
                clinchMoney.setText("￥"+assetData.getData().getDealAmount().setScale(2,BigDecimal.ROUND_HALF_UP));
                minMoney.setText("起拍金额:￥"+assetData.getData().getStartPrice().setScale(1,BigDecimal.ROUND_HALF_UP));
                maxMoney.setText("封顶金额:￥"+assetData.getData().getHighestPrice().setScale(1,BigDecimal.ROUND_HALF_UP));
                rewardMoney.setText("举牌奖励:￥"+assetData.getData().getRaisingReward().setScale(1,BigDecimal.ROUND_HALF_UP)+"/出价");
                markUpMoney.setText("加价幅度:￥"+assetData.getData().getPerPrice().setScale(1,BigDecimal.ROUND_HALF_UP));
                biddingPeriod.setText("竞买周期:"+assetData.getData().getDurationTime()+"秒");
                raisingFrequency.setText("举牌频次:"+assetData.getData().getRaisingFrequency()+"次/秒");
                earnings.setLeftTopText("￥"+assetData.getData().getDayIncome().setScale(2,BigDecimal.ROUND_HALF_UP));
                end.setLeftTopText(DateUtil.stampToDate(assetData.getData().getBackTime(),"MM.dd-yyyy"));
                totalRevenue.setText("￥ "+assetData.getData().getTotalIncome());
                if(assetData.getData().getHoldingTime()!=null){
                    day.setLeftTopText(assetData.getData().getHoldingTime().get(0)+"");
                }

                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.to_pay://支付
                // Hands the unrounded balance to the payment dialog; the method chosen there
                // arrives in the OnClick set in initView.
                payBottomDialog.setData(payMoney);
                break;
            case R.id.apply_on://申请转让或使用加速卡
                // Status 0 opens the transfer flow. The listener is replaced on each click, so the
                // request always uses the current assetId and the stored user id.
                if(status==0){
                    confirmTransferDialog.setDetailsData(data);
                    confirmTransferDialog.setOnClick(new OnClick() {
                        @Override
                        public void onClick(int index) {
                            map.clear();
                            map.put("assetId",assetId);
                            map.put("userId", SpUtils.getString(SPKeyConfig.USER_ID));
                            map.put("type",1);
                            // Contact fields go out empty alongside type 1.
                            map.put("fullName","");
                            map.put("mobile","");
                            map.put("address","");
                            mPresenter.applyTransfer(true,map);
                        }
                    });
                }else{
                    // Other statuses request the prop list with an empty auctionId, and the
                    // response builds the prop dialog in onPropSuccess.
                    map.clear();
                    map.put("auctionId","");
                    mPresenter.getPropList(true,map);
                }
                break;
            case R.id.retrieve_assets://回收资产
                if(status==0){
                    // Passes the asset's fields to the retrieval screen, including the deal amount
                    // rounded to two places, which is given twice. It then closes this screen.
                    Skip.toRetrieveAssets(this,assetId,data.getImgs(),data.getGoodsDetailName(),data.getGoodsNo(),
                                            data.getAuctionNo(),data.getAuctionTime(),data.getDealAmount().setScale(2,BigDecimal.ROUND_HALF_UP).toString(),
                                            data.getDealAmount().setScale(2,BigDecimal.ROUND_HALF_UP).toString());
                    finish();
                }
                else{
                    // Any other status opens the invite page for cutting days, passing the resale
                    // auction id and this auction id as query parameters.
                    Skip.toWebPath("http://app.example/#/assistDay?turnAuctionId="+data.getTurnAuctionId()+"&auctionId="+auctionId,"邀请好友砍天数");
                }
                break;
        }
    }

    @Override
    public void onDetailSuccess(AssetDetailsEntity data) {
        // Stored before rendering so that the click handlers read the same payload that
        // setAssetData shows.
        this.data=data.getData();
        setAssetData(data);
    }

    @Override
    public void onPropSuccess(CardEntity data) {
        // The accelerate dialog is created once. The prop dialog is rebuilt for every response, so
        // its listener and data start fresh.
        if(cardDialog==null){
            cardDialog=new BottomAccelerateDialog(this);
        }
        propDialog=new BottomPropDialog(this);
        // Builds groups for the prop dialog. Each card in list 0 becomes a group of one, and each
        // list from index 3 onward is added whole when non-empty; lists 1 and 2 are not used. For
        // example, list 0 with cards a and b, an empty list 3 and list 4 with c, d, e give [[a],
        // [b], [c, d, e]], three groups.
        List<List<CardEntity.DataBean.ListBean>> arr=new ArrayList<>();
        for(int i=0;i<data.getData().getList().get(0).size();i++){
            List<CardEntity.DataBean.ListBean> oneCard=new ArrayList<>();
            oneCard.add(data.getData().getList().get(0).get(i));
            arr.add(oneCard);
        }
        for(int i=3;i<data.getData().getList().size();i++){
            if(data.getData().getList().get(i).size()>0){
                arr.add(data.getData().getList().get(i));
            }
        }
        // No groups means no usable props, so a toast is shown and the dialog is never filled.
        if(arr.size()<1){
            ToastUtil.getInstance().toast("暂无可用加速道具");
            return;
        }
        propDialog.getData(arr);
        propDialog.setOnClick(new OnItemClick<List<CardEntity.DataBean.ListBean>>() {
            @Override
            public void itemClick(int index, List<CardEntity.DataBean.ListBean> bean) {
                map.clear();
                // Only the first card of the picked group is sent, and success reloads the details
                // through onEmploySuccess.
                map.put("cardId",bean.get(0).getCardId());
                map.put("auctionId",auctionId);
                mPresenter.employProp(true,map);
            }
        });

    }

    @Override
    public void onPaySuccess(PayEntity data) {
        // The dialog is closed before branching, so it closes even when nothing else follows.
        payBottomDialog.dismiss();
        switch (payType){
            // Index 0 needs no further step and closes the screen. Index 2 hands the returned
            // result to payConfig, whose callback closes the screen. A null result, or any other
            // index, leaves the screen open.
            case 0:
                finish();
                break;
            case 2:
                if(data.getData().getResult()!=null){
                    payConfig.zfbPay(data.getData().getResult());
                }
                break;
        }
    }

    @Override
    public void onApplySuccess(BaseEntity data) {
        // A successful transfer application closes the screen.
        ToastUtil.getInstance().toast("申请成功");
        finish();
    }

    @Override
    public void onRecallSuccess(BaseEntity data) {

    }

    @Override
    public void onEmploySuccess(BaseEntity data) {
        // Reloads the details so the waiting countdown shows the time the card took off.
        initData();
    }

    @Override
    public void onDestroy() {
        // All three countdown views get setClear(true), whichever of them setAssetData actually
        // started.
        super.onDestroy();
        multipleTime.setClear(true);
        multipleDown.setClear(true);
        countdown.setClear(true);
    }

    @Override
    public void onError(String msg, int msgid) {
        // Shows the message from the failed request; msgid is not used here.
        ToastUtil.getInstance().toast(msg);
    }
}
