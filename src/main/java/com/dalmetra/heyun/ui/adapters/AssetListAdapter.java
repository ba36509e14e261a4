/*
 * Shows a list of asset records as cards, picking one of six layouts from each record's status.
 * getItemViewType turns the status into a view type. onCreateViewHolder stores that type in
 * viewTypeIndex, and getLayoutId, which takes no arguments, reads it to return the matching
 * layout. onBindItemHolder fills the card and wires its views to the shared OnItemClick listener.
 * Pending-payment and waiting cards run countdowns to dates parsed by DateUtil; when a waiting
 * countdown ends, the record moves to status 2 and the row is rebound as a different card.
 */
package com.dalmetra.heyun.ui.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.dalmetra.comm.base.BaseAdapter;
import com.dalmetra.comm.base.ViewHolder;
import com.dalmetra.comm.util.DateUtil;
import com.dalmetra.comm.util.ImageUtil;
import com.dalmetra.comm.util.ViewUtils;
import com.dalmetra.comm.weight.CountDownText;
import com.dalmetra.comm.weight.CountDownView;
import com.dalmetra.heyun.R;
import com.dalmetra.heyun.entity.AssetListEntity;

import java.math.BigDecimal;
import java.util.List;

/**
 * One listener and one isDown flag serve every row. Per-row state lives only in the beans from
 * getDataList and in the recycled views, so each bind must set every view it relies on.
 */
public class AssetListAdapter extends BaseAdapter<AssetListEntity.DataBean.ListBean> {
    private OnItemClick onItemClick;
    /**
     * Only ever holds 0 to 5: it starts at STATUS_A and is assigned only in onCreateViewHolder.
     * Its value matters only as the hand-off from that method to getLayoutId.
     */
    private int viewTypeIndex = 0;

    /**
     * These are view types, numbered apart from the bean's status codes. getItemViewType
     * translates a status into one of them, and the same number then picks the layout in
     * getLayoutId and the branch in onBindItemHolder.
     */
    private static final int STATUS_A = 0;
    private static final int STATUS_B = 1;
    private static final int STATUS_C = 2;
    private static final int STATUS_D = 3;
    private static final int STATUS_E = 4;
    private static final int STATUS_F = 5;

    public AssetListAdapter(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        // Reads the stored type rather than a parameter. The default branch is unreachable from
        // this class, because viewTypeIndex only holds 0 to 5.
        switch (viewTypeIndex) {
            case STATUS_A:
                return R.layout.item_asset;
            case STATUS_B:
                return R.layout.item_asset_1;
            case STATUS_C:
                return R.layout.item_asset_2;
            case STATUS_D:
                return R.layout.item_asset_3;
            case STATUS_E:
                return R.layout.item_asset_4;
            case STATUS_F:
                return R.layout.item_asset_5;
            default:
                return 0;
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // getLayoutId can only learn the requested type through viewTypeIndex, so the field is set
        // here before the super call. A viewType outside 0 to 5 would leave the previous value,
        // but getItemViewType returns only 0 to 5.
        switch (viewType) {
            case STATUS_A:
                viewTypeIndex = STATUS_A;
                break;
            case STATUS_B:
                viewTypeIndex = STATUS_B;
                break;
            case STATUS_C:
                viewTypeIndex = STATUS_C;
                break;
            case STATUS_D:
                viewTypeIndex = STATUS_D;
                break;
            case STATUS_E:
                viewTypeIndex = STATUS_E;
                break;
            case STATUS_F:
                viewTypeIndex = STATUS_F;
                break;
        }
        return super.onCreateViewHolder(parent, viewType);
    }

    @Override
    public int getItemViewType(int position) {
        // Reads the bean at this position on every call. That is why changing a bean's status and
        // notifying the row, as the countdown callbacks do, gives the row a new view type.
        AssetListEntity.DataBean.ListBean bean = getDataList().get(position);
        int status = bean.getStatus();
        int viewType = 0;

        // Maps the status field to view types: 0 to B, 1 to C, 2 to D, 3 to E, and both 4 and 5 to
        // F. Any other status, negative included, keeps viewType at 0 and gets the STATUS_A layout.
        switch (status) {
            case 0:
                viewType = STATUS_B;
                break;
            case 1:
                viewType = STATUS_C;
                break;
            case 2:
                viewType = STATUS_D;
                break;
            case 3:
                viewType = STATUS_E;
                break;
            case 4:
            case 5:
                viewType = STATUS_F;
                break;

        }

        return viewType;
    }

    /**
     * Forwarded to each countdown's setClear when that countdown is started during a bind. A
     * countdown that is already running keeps the value it got until its row is bound again.
     */
    private boolean isDown;

    /**
     * Only stores the flag. No row is rebound here, so the new value reaches a countdown only at
     * that row's next bind or "prop" refresh.
     */
    public void setClear(boolean isDown) {
        this.isDown = isDown;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position, List<Object> payloads) {
        // Empty payloads mean a full rebind through the two-argument overload. Any payload at all
        // goes to onBindRefresh, which restarts the countdown of a waiting card without redrawing
        // the rest of the card.
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position);
        } else {
            onBindRefresh(holder, position, payloads);
        }
    }

    public void onBindRefresh(ViewHolder holder, int position, List<Object> payloads) {
        // Only the first payload is checked, and only "prop" does anything. Other payloads, and
        // rows of any type but STATUS_C, stay exactly as they were last bound.
        if (payloads.get(0).equals("prop")) {
            int viewType = holder.getItemViewType();
            switch (viewType) {
                case STATUS_C:
                    CountDownText time = holder.getView(R.id.time);
                    AssetListEntity.DataBean.ListBean bean = getDataList().get(position);
                    // With no date, or a date already past, the timer here is neither restarted
                    // nor reset to zero, so it keeps its current state. remaining is in
                    // milliseconds.
                    if (!TextUtils.isEmpty(bean.getTurnAuctionDate())) {
                        long endTime = DateUtil.dateToStamp(bean.getTurnAuctionDate());
                        long remaining = endTime - System.currentTimeMillis();
                        if (remaining > 0) {
                            // The card time never takes the countdown below seven days, nor does
                            // the floor take it past the real date. For example, with 10 days left
                            // and a card time of 2 days it shows 8 days; with a card time of 5 days
                            // it shows 7 days; with 3 days left it shows 3 days. Card time is
                            // subtracted only on this "prop" refresh, not on the full bind of the
                            // same row.
                            remaining = remaining - bean.getCardTime() > 7 * 24 * 3600 * 1000L ? remaining - bean.getCardTime() : Math.min(remaining, 7 * 24 * 3600 * 1000L);
                            time.setCountDownView(remaining);
                            // The callback captures the bean and the position from this refresh.
                            time.setOnTimeFinish(new CountDownText.OnTimeFinish() {
                                @Override
                                public void onFinish() {
                                    // Writes status 2 (transfer running) into the bean and rebinds
                                    // the row, which getItemViewType then maps to STATUS_D.
                                    bean.setStatus(2);
                                    notifyItemChanged(position);
                                }
                            });
                            time.setClear(isDown);
                        }
                    }
                    break;
            }
        }
    }

    @Override
    public void onBindItemHolder(ViewHolder holder, int position) {
        // Every card, of any type, gets a new rounded background on each bind.
        holder.itemView.setBackground(new ViewUtils().getRoundRectDrawable(mContext, 8, mContext.getResources().getColor(R.color.color_f8), true, 0));

        // Assigned in every branch of the switch, so it is not effectively final and cannot be
        // read inside the anonymous listeners. The pending-payment branch copies it into
        // statusName for that reason.
        TextView assetStatusName;
        AssetListEntity.DataBean.ListBean bean = getDataList().get(position);

        // A tap anywhere on the card reports the position and bean from this bind. With no
        // listener set, taps are ignored. Each bind replaces the listener left by the previous
        // bind of this view.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClick != null) {
                    onItemClick.onItemClick(position, bean);
                }
            }
        });
        // The branch follows the holder's view type, which getItemViewType derived from this row's
        // status when the holder was requested.
        switch (holder.getItemViewType()) {
            case STATUS_A:
                //待支付
                TextView assetTime = holder.getView(R.id.asset_time);
                TextView clinchPrice = holder.getView(R.id.clinch_price);
                assetStatusName = holder.getView(R.id.asset_status_name);
                // Effectively final copy, so the countdown callback below can change the status
                // label.
                TextView statusName = assetStatusName;
                TextView goodsName = holder.getView(R.id.goods_name);
                TextView goodsNo = holder.getView(R.id.goods_no);
                TextView backPrice = holder.getView(R.id.back_price);
                TextView clinchReward = holder.getView(R.id.clinch_reward);
                TextView payPrice = holder.getView(R.id.pay_price);
                ImageView goodsImg = holder.getView(R.id.goods_img);
                CountDownView countdown = holder.getView(R.id.countdown);
                TextView toPay = holder.getView(R.id.to_pay);
                TextView clinchRewardTv = holder.getView(R.id.clinch_reward_tv);
                TextView payPriceTv = holder.getView(R.id.pay_price_tv);
                ConstraintLayout bottomPayLayout = holder.getView(R.id.bottom_pay_layout);
                toPay.setBackground(new ViewUtils().getRoundRectDrawable(mContext, 20, mContext.getResources().getColor(R.color.app_color), true, 0));
                clinchPrice.setBackground(new ViewUtils().getRoundRectDrawable(mContext, 0, 0, 9, 9, mContext.getResources().getColor(R.color.color_ffc74a)));
                ImageUtil.getInstance().setRoundedImgUrl(mContext, bean.getImg(), goodsImg, 9);
                assetTime.setText(bean.getAssetTime() == null ? "" : bean.getAssetTime());
                // Amounts are rounded half-up to two decimals before they are printed. For
                // example, 12.345 shows as ￥12.35 and 7 shows as ￥7.00. clinchPrice and backPrice
                // both show getAmount.
                clinchPrice.setText("￥" + bean.getAmount().setScale(2, BigDecimal.ROUND_HALF_UP));
                goodsName.setText(bean.getGoodsName() != null ? bean.getGoodsName() : "");
                goodsNo.setText("资产编号：" + bean.getGoodsNo());
                backPrice.setText("￥" + bean.getAmount().setScale(2, BigDecimal.ROUND_HALF_UP));
                clinchReward.setText("￥" + bean.getDealReward().setScale(2, BigDecimal.ROUND_HALF_UP));
                payPrice.setText("￥" + bean.getActualPay().setScale(2, BigDecimal.ROUND_HALF_UP));
                // Pending-payment card ("待支付"). It is also the fallback layout for any status
                // outside 0 to 5.
                statusName.setText("待支付");
                statusName.setBackgroundResource(R.mipmap.ic_asset_item_pay);
                // An empty pay deadline leaves bottomPayLayout with whatever visibility the
                // recycled view already had. A deadline already passed shows the abandoned state
                // at once. The countdown a recycled row still runs for another item is stopped.
                countdown.setCountDownView(0);
                if (!TextUtils.isEmpty(bean.getEndPayTime())) {
                    long endTime = DateUtil.dateToStamp(bean.getEndPayTime());
                    long time = endTime - System.currentTimeMillis();
                    // time is the number of milliseconds left before the pay deadline. For
                    // example, a deadline 90 seconds away gives 90000, which shows the pay bar and
                    // starts a 90-second countdown.
                    if (time > 0) {
                        bottomPayLayout.setVisibility(View.VISIBLE);
                        countdown.setCountDownView(time);
                        // When the deadline passes on screen, only the views switch to the
                        // abandoned state. The bean keeps its status, and a later bind reaches the
                        // same state through the else branch below.
                        countdown.setOnTimeFinish(new CountDownView.OnTimeFinish() {
                            @Override
                            public void onFinish() {
                                statusName.setText("已弃标");
                                statusName.setBackgroundResource(R.mipmap.ic_asset_item_gray);
                                bottomPayLayout.setVisibility(View.GONE);
                            }
                        });
                        countdown.setClear(isDown);
                    } else {
                        statusName.setText("已弃标");
                        statusName.setBackgroundResource(R.mipmap.ic_asset_item_gray);
                        bottomPayLayout.setVisibility(View.GONE);
                    }
                }
                // The pay button reports onPayClick. The clinch reward and pay price labels report
                // onDialogClick with codes 0 and 1.
                toPay.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (onItemClick != null) {
                            onItemClick.onPayClick(position, bean);
                        }
                    }
                });
                clinchRewardTv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (onItemClick != null) {
                            onItemClick.onDialogClick(0);
                        }
                    }
                });
                payPriceTv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (onItemClick != null) {
                            onItemClick.onDialogClick(1);
                        }
                    }
                });
                break;
            case STATUS_B:
                //持有中
                TextView assetTime1 = holder.getView(R.id.asset_time);
                TextView clinchPrice1 = holder.getView(R.id.clinch_price);
                assetStatusName = holder.getView(R.id.asset_status_name);
                TextView goodsName1 = holder.getView(R.id.goods_name);
                TextView goodsNo1 = holder.getView(R.id.goods_no);
                TextView backPrice1 = holder.getView(R.id.back_price);
                ImageView goodsImg1 = holder.getView(R.id.goods_img);
                TextView dayProfit = holder.getView(R.id.day_profit);
                TextView totalEarningsPrice = holder.getView(R.id.total_earnings_price);
                TextView recoveryAssets = holder.getView(R.id.recovery_assets);
                TextView applyTransfer = holder.getView(R.id.apply_transfer);
                ImageView doubleCard = holder.getView(R.id.double_card);
                TextView totalEarningsPriceTv = holder.getView(R.id.total_earnings_price_tv);
                // Holding card ("持有中"), used for status 0. It shows daily and total income next to
                // the amount.
                assetStatusName.setText("持有中");
                assetStatusName.setBackgroundResource(R.mipmap.ic_asset_item_have);
                clinchPrice1.setBackground(new ViewUtils().getRoundRectDrawable(mContext, 0, 0, 9, 9, mContext.getResources().getColor(R.color.color_ffc74a)));
                ImageUtil.getInstance().setRoundedImgUrl(mContext, bean.getImg(), goodsImg1, 9);
                assetTime1.setText(bean.getAssetTime() == null ? "" : bean.getAssetTime());
                clinchPrice1.setText("￥" + bean.getAmount().setScale(2, BigDecimal.ROUND_HALF_UP));
                goodsName1.setText(bean.getGoodsName() != null ? bean.getGoodsName() : "");
                goodsNo1.setText("资产编号：" + bean.getGoodsNo());
                backPrice1.setText("￥" + bean.getAmount().setScale(2, BigDecimal.ROUND_HALF_UP));
                dayProfit.setText("￥" + bean.getDayIncome().setScale(2, BigDecimal.ROUND_HALF_UP));
                totalEarningsPrice.setText("￥" + bean.getTotalIncome().setScale(2, BigDecimal.ROUND_HALF_UP));
                // The multiplier badge appears only when isDouble is 2. Flag 0 hides it again, and
                // flags 2, 5 and 10 pick the matching image. Any other flag leaves the badge
                // visible with whatever image the layout or the recycled view last had.
                if (bean.getIsDouble() == 2) {
                    doubleCard.setVisibility(View.VISIBLE);
                    switch (bean.getFlag()) {
                        case 0:
                            doubleCard.setVisibility(View.GONE);
                            break;
                        case 2:
                            doubleCard.setImageResource(R.mipmap.double_2_card);
                            break;
                        case 5:
                            doubleCard.setImageResource(R.mipmap.double_5_card);
                            break;
                        case 10:
                            doubleCard.setImageResource(R.mipmap.double_10_card);
                            break;
                    }
                } else {
                    doubleCard.setVisibility(View.GONE);
                }
                recoveryAssets.setBackground(new ViewUtils().getRoundRectDrawable(mContext, 20, mContext.getResources().getColor(R.color.color_9), false, 2));
                applyTransfer.setBackground(new ViewUtils().getRoundRectDrawable(mContext, 20, mContext.getResources().getColor(R.color.app_color), true, 0));
                // The recovery and transfer buttons each report the position and bean from this
                // bind.
                recoveryAssets.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (onItemClick != null) {
                            onItemClick.onRecoveryAssetsClick(position, bean);
                        }
                    }
                });
                applyTransfer.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (onItemClick != null) {
                            onItemClick.onApplyTransferClick(position, bean);
                        }
                    }
                });
                // The total-earnings label uses dialog code 2, as it does on the waiting and
                // finished cards.
                totalEarningsPriceTv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (onItemClick != null) {
                            onItemClick.onDialogClick(2);
                        }
                    }
                });
                break;
            case STATUS_C:
                //等待中
                TextView assetTime2 = holder.getView(R.id.asset_time);
                CountDownText time2 = holder.getView(R.id.time);
                ImageView goodsImg2 = holder.getView(R.id.goods_img);
                TextView clinchPrice2 = holder.getView(R.id.clinch_price);
                assetStatusName = holder.getView(R.id.asset_status_name);
                TextView goodsName2 = holder.getView(R.id.goods_name);
                TextView goodsNo2 = holder.getView(R.id.goods_no);
                TextView backPrice2 = holder.getView(R.id.back_price);
                ImageView doubleCard2 = holder.getView(R.id.double_card);
                TextView dayProfit2 = holder.getView(R.id.day_profit);
                TextView totalEarningsPrice2 = holder.getView(R.id.total_earnings_price);
                ImageView accelerate = holder.getView(R.id.accelerate);
                ImageView applyTransfer1 = holder.getView(R.id.apply_transfer);
                TextView totalEarningsPriceTv2 = holder.getView(R.id.total_earnings_price_tv);
                // Waiting card ("等待中"), used for status 1. It is the only card whose countdown
                // moves the record on to another status.
                assetStatusName.setText("等待中");
                assetStatusName.setBackgroundResource(R.mipmap.ic_asset_item_weat);
                clinchPrice2.setBackground(new ViewUtils().getRoundRectDrawable(mContext, 0, 0, 9, 9, mContext.getResources().getColor(R.color.color_ffc74a)));
                ImageUtil.getInstance().setRoundedImgUrl(mContext, bean.getImg(), goodsImg2, 9);
                assetTime2.setText(bean.getAssetTime() == null ? "" : bean.getAssetTime());
                clinchPrice2.setText("￥" + bean.getAmount().setScale(2, BigDecimal.ROUND_HALF_UP));
                goodsName2.setText(bean.getGoodsName() != null ? bean.getGoodsName() : "");
                goodsNo2.setText("资产编号：" + bean.getGoodsNo());
                backPrice2.setText("￥" + bean.getAmount().setScale(2, BigDecimal.ROUND_HALF_UP));
                dayProfit2.setText("￥" + bean.getDayIncome().setScale(2, BigDecimal.ROUND_HALF_UP));
                totalEarningsPrice2.setText("￥" + bean.getTotalIncome().setScale(2, BigDecimal.ROUND_HALF_UP));
                // Same countdown as the "prop" refresh, but the full time remaining is shown,
                // without subtracting card time or applying the seven-day floor. With no date, or
                // a date already passed, the countdown is not started, and the one a recycled row
                // still runs for another item is stopped.
                time2.setCountDownView(0);
                if (!TextUtils.isEmpty(bean.getTurnAuctionDate())) {
                    long endTime = DateUtil.dateToStamp(bean.getTurnAuctionDate());
                    long remaining = endTime - System.currentTimeMillis();
                    if (remaining > 0) {
                        time2.setCountDownView(remaining);
                        time2.setOnTimeFinish(new CountDownText.OnTimeFinish() {
                            @Override
                            public void onFinish() {
                                bean.setStatus(2);
                                notifyItemChanged(position);
                            }
                        });
                        time2.setClear(isDown);
                    }
                }
                // Same badge rules as the holding card, including leaving the badge visible for
                // unlisted flags.
                if (bean.getIsDouble() == 2) {
                    doubleCard2.setVisibility(View.VISIBLE);
                    switch (bean.getFlag()) {
                        case 0:
                            doubleCard2.setVisibility(View.GONE);
                            break;
                        case 2:
                            doubleCard2.setImageResource(R.mipmap.double_2_card);
                            break;
                        case 5:
                            doubleCard2.setImageResource(R.mipmap.double_5_card);
                            break;
                        case 10:
                            doubleCard2.setImageResource(R.mipmap.double_10_card);
                            break;
                    }
                } else {
                    doubleCard2.setVisibility(View.GONE);
                }

                // The accelerate image reports onAccelerateClick. The apply_transfer view, an
                // ImageView in this layout, reports onBackApplyClick rather than
                // onApplyTransferClick.
                accelerate.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (onItemClick != null) {
                            onItemClick.onAccelerateClick(position, bean);
                        }
                    }
                });
                applyTransfer1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (onItemClick != null) {
                            onItemClick.onBackApplyClick(position, bean);
                        }
                    }
                });
                totalEarningsPriceTv2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (onItemClick != null) {
                            onItemClick.onDialogClick(2);
                        }
                    }
                });
                break;
            case STATUS_D:
                //正在转拍
                TextView assetTime3 = holder.getView(R.id.asset_time);
                ImageView goodsImg3 = holder.getView(R.id.goods_img);
                assetStatusName = holder.getView(R.id.asset_status_name);
                TextView goodsName3 = holder.getView(R.id.goods_name);
                TextView goodsNo3 = holder.getView(R.id.goods_no);
                TextView backPrice3 = holder.getView(R.id.back_price);
                TextView purchasePrice = holder.getView(R.id.purchase_price);
                TextView transferTime = holder.getView(R.id.transfer_time);
                TextView applyTransfer2 = holder.getView(R.id.apply_transfer);
                // Transfer-running card, reached through status 2, including when a waiting
                // countdown ends. It shows getAmount in both backPrice3 and purchasePrice and
                // starts no countdown.
                assetStatusName.setText("正在转拍");
                assetStatusName.setBackgroundResource(R.mipmap.ic_asset_item_have);
                ImageUtil.getInstance().setRoundedImgUrl(mContext, bean.getImg(), goodsImg3, 9);
                assetTime3.setText(bean.getAssetTime() == null ? "" : bean.getAssetTime());
                goodsName3.setText(bean.getGoodsName() != null ? bean.getGoodsName() : "");
                goodsNo3.setText("资产编号：" + bean.getGoodsNo());
                backPrice3.setText("￥" + bean.getAmount().setScale(2, BigDecimal.ROUND_HALF_UP));
                purchasePrice.setText("￥" + bean.getAmount().setScale(2, BigDecimal.ROUND_HALF_UP));
                // transferTime gets the total income, rounded to two decimals, only while
                // turnAuctionDate is still ahead. Otherwise it keeps the text from the layout or
                // the recycled row.
                if (!TextUtils.isEmpty(bean.getTurnAuctionDate())) {
                    long endTime = DateUtil.dateToStamp(bean.getTurnAuctionDate());
                    long remaining = endTime - System.currentTimeMillis();
                    if (remaining > 0) {
                        transferTime.setText("￥" + bean.getTotalIncome().setScale(2, BigDecimal.ROUND_HALF_UP));
                    }
                }

                applyTransfer2.setBackground(new ViewUtils().getRoundRectDrawable(mContext, 20, mContext.getResources().getColor(R.color.app_color), true, 0));
                // On this card the apply_transfer button reports onLookClick.
                applyTransfer2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (onItemClick != null) {
                            onItemClick.onLookClick(position, bean);
                        }
                    }
                });
                break;
            case STATUS_E:
                //转拍完成
                TextView assetTime4 = holder.getView(R.id.asset_time);
                ImageView goodsImg4 = holder.getView(R.id.goods_img);
                assetStatusName = holder.getView(R.id.asset_status_name);
                TextView goodsName4 = holder.getView(R.id.goods_name);
                TextView goodsNo4 = holder.getView(R.id.goods_no);
                TextView dayProfit4 = holder.getView(R.id.day_profit);
                TextView totalEarningsPrice4 = holder.getView(R.id.total_earnings_price);
                TextView dayProfitTv = holder.getView(R.id.day_profit_tv);
                TextView totalEarningsPriceTv3 = holder.getView(R.id.total_earnings_price_tv);
                // Transfer-complete card, used for status 3. Its day_profit view shows getAmount,
                // its label reports dialog code 3, and the total-earnings label reports code 2.
                assetStatusName.setText("转拍完成");
                assetStatusName.setBackgroundResource(R.mipmap.ic_asset_item_gray);
                ImageUtil.getInstance().setRoundedImgUrl(mContext, bean.getImg(), goodsImg4, 9);
                assetTime4.setText(bean.getAssetTime() == null ? "" : bean.getAssetTime());
                goodsName4.setText(bean.getGoodsName() != null ? bean.getGoodsName() : "");
                goodsNo4.setText("资产编号：" + bean.getGoodsNo());
                dayProfit4.setText("￥" + bean.getAmount().setScale(2, BigDecimal.ROUND_HALF_UP));
                totalEarningsPrice4.setText("￥" + bean.getTotalIncome().setScale(2, BigDecimal.ROUND_HALF_UP));
                dayProfitTv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (onItemClick != null) {
                            onItemClick.onDialogClick(3);
                        }
                    }
                });
                totalEarningsPriceTv3.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (onItemClick != null) {
                            onItemClick.onDialogClick(2);
                        }
                    }
                });
                break;
            case STATUS_F:
                //已取回
                TextView assetTime5 = holder.getView(R.id.asset_time);
                ImageView goodsImg5 = holder.getView(R.id.goods_img);
                assetStatusName = holder.getView(R.id.asset_status_name);
                TextView goodsName5 = holder.getView(R.id.goods_name);
                TextView goodsNo5 = holder.getView(R.id.goods_no);
                TextView purchasePrice5 = holder.getView(R.id.purchase_price);
                // Retrieved card ("已取回"), shared by statuses 4 and 5. Only text and the image are
                // bound, so only the whole-card tap reaches the listener.
                assetStatusName.setText("已取回");
                assetStatusName.setBackgroundResource(R.mipmap.ic_asset_item_gray);
                ImageUtil.getInstance().setRoundedImgUrl(mContext, bean.getImg(), goodsImg5, 9);
                assetTime5.setText(bean.getAssetTime() == null ? "" : bean.getAssetTime());
                goodsName5.setText(bean.getGoodsName() != null ? bean.getGoodsName() : "");
                goodsNo5.setText("资产编号：" + bean.getGoodsNo());
                purchasePrice5.setText("￥" + bean.getAmount().setScale(2, BigDecimal.ROUND_HALF_UP));
                break;
        }
    }

    /**
     * One listener serves every row and may be left null, since each call site checks for it
     * before calling.
     */
    public void setOnItemClick(OnItemClick<AssetListEntity.DataBean.ListBean> onItemClick) {
        this.onItemClick = onItemClick;
    }

    /**
     * Every position passed is the one captured when the row was last bound, and every data
     * argument is that row's bean. onDialogClick codes are 0 for the clinch reward label and 1 for
     * the pay price label on pending cards, 2 for the total-earnings label on holding, waiting and
     * transfer-complete cards, and 3 for the day profit label on transfer-complete cards.
     */
    public interface OnItemClick<T> {
        /**
         * Sent only by the pay button of a pending-payment card while its bar is shown.
         */
        void onPayClick(int position, AssetListEntity.DataBean.ListBean data);

        /**
         * The argument is a label code from 0 to 3, not a row index.
         */
        void onDialogClick(int labelCode);

        /**
         * Sent by the recovery button of a holding card.
         */
        void onRecoveryAssetsClick(int position, AssetListEntity.DataBean.ListBean data);

        /**
         * Sent by the transfer button of a holding card.
         */
        void onApplyTransferClick(int position, AssetListEntity.DataBean.ListBean data);

        /**
         * Sent by the accelerate image of a waiting card.
         */
        void onAccelerateClick(int position, AssetListEntity.DataBean.ListBean data);

        /**
         * Sent by the apply_transfer image of a waiting card.
         */
        void onBackApplyClick(int position, AssetListEntity.DataBean.ListBean data);

        /**
         * Sent by the apply_transfer button of a transfer-running card.
         */
        void onLookClick(int position, AssetListEntity.DataBean.ListBean data);

        /**
         * Sent by a tap anywhere on a card, whatever its type.
         */
        void onItemClick(int position, AssetListEntity.DataBean.ListBean data);
    }
}
