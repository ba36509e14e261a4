/*
 * Shows a non-cancellable settlement result dialog. setWinData shows it, puts the first reward
 * entry's head image and reward in the top area, and builds the deposit, payout and balance lines
 * from the data amounts. It lists the remaining entries in a two-column grid through
 * WinnerAdapter. The two buttons report through the OnClick from setOnClick, bask with index 0 and
 * clear with index 1, each dismissing the dialog first.
 */
package com.dalmetra.heyun.ui.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dalmetra.comm.base.GlobalContext;
import com.dalmetra.comm.interfices.OnClick;
import com.dalmetra.comm.util.ImageUtil;
import com.dalmetra.comm.util.LogUtil;
import com.dalmetra.comm.util.ViewUtils;
import com.dalmetra.heyun.R;
import com.dalmetra.heyun.entity.SettlEntity;
import com.dalmetra.heyun.ui.adapters.WinnerAdapter;

import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;

public class WinnerDialog extends Dialog {
    private ImageView head;
    private TextView profit;
    private TextView profitMoney;
    private TextView holdProfit;
    private RecyclerView personRecycler;
    private TextView bond;
    private TextView bondTv;
    private TextView clear;
    private TextView bask;
    private Context context;
    private List<SettlEntity.DataBean.RewardLsitBean> list = new ArrayList<>();
    private WinnerAdapter winnerAdapter;
    private OnClick onClick;

    public WinnerDialog(@NonNull Context context) {
        super(context, R.style.dialog_style);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtil.e("SW+" + GlobalContext.sw + "SH+" + GlobalContext.sh);
        // Picks the layout from GlobalContext.sw and sh. For example, sw 1200 and sh 1500 give
        // 1560 > 1500 and the pad layout, while sw 1080 and sh 1920 give 1404 and the normal one.
        // Both layouts must provide every view id used in initView.
        if (GlobalContext.sw * 1.3 > GlobalContext.sh) {
            setContentView(R.layout.dialog_winner_pad);
        } else {
            setContentView(R.layout.dialog_winner);
        }
        initView();
    }

    private void initView() {
        WindowManager.LayoutParams lp = this.getWindow().getAttributes();
        lp.gravity = Gravity.CENTER;
        this.getWindow().setAttributes(lp);
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        head = findViewById(R.id.head);
        profit = findViewById(R.id.profit);
        profitMoney = findViewById(R.id.profit_money);
        holdProfit = findViewById(R.id.hold_profit);
        personRecycler = findViewById(R.id.person_recycler);
        bond = findViewById(R.id.bond);
        bondTv = findViewById(R.id.bond_tv);
        clear = findViewById(R.id.clear);
        bask = findViewById(R.id.bask);

        clear.setBackground(ViewUtils.getRoundRectDrawable(context, 20, context.getResources().getColor(R.color.color_white), true, 0));
        bask.setBackground(ViewUtils.getRoundRectDrawable(context, 20, context.getResources().getColor(R.color.app_color), true, 0));


        winnerAdapter = new WinnerAdapter(context);
        personRecycler.setLayoutManager(new GridLayoutManager(context, 2));
        personRecycler.setAdapter(winnerAdapter);

        bask.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a listener neither button does anything, and since the dialog cannot be
                // cancelled it then stays open.
                if (onClick != null) {
                    dismiss();
                    onClick.onClick(0);
                }
            }
        });
        clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onClick != null) {
                    dismiss();
                    onClick.onClick(1);
                }
            }
        });


    }


    public void setWinData(SettlEntity.DataBean data) {
        // show() runs first so onCreate has created the views. rewardLsit must hold at least one
        // entry because index 0 is read directly.
        show();
        List<SettlEntity.DataBean.RewardLsitBean> rewardLsit = data.getRewardLsit();
        ImageUtil.getInstance().setRoundedImgUrl(context, rewardLsit.get(0).getHeader(), head);
        profit.setText(String.valueOf(rewardLsit.get(0).getReward()));
        profitMoney.setText(String.valueOf(rewardLsit.get(0).getReward()));
        // Amounts are rounded to two places half-up, so 3.145 shows as 3.15.
        holdProfit.setText(String.valueOf(data.getDailyAmount().setScale(2, RoundingMode.HALF_UP)));
        bond.setText("保证金已抵扣 " + data.getEarnest().setScale(2, RoundingMode.HALF_UP) + " 元");
        // The expected payout is dealPrice + dailyAmount + totalReward, rounded after summing: 100
        // + 5.005 + 2 = 107.005 shows as 107.01.
        bondTv.setText("转拍成功后预计回款 " + data.getDealPrice().add(data.getDailyAmount().add(data.getTotalReward())).setScale(2, RoundingMode.HALF_UP) + " 元");
        bask.setText("支付尾款(￥" + data.getBalance().setScale(2, RoundingMode.HALF_UP) + ")");
        // The grid of an earlier call is emptied first.
        list.clear();
        // Every entry gets ranking i + 1, so the first entry is ranked 1. Only entries from index
        // 1 on, ranked 2 and up, go to the grid.
        for (int i = 0; i < rewardLsit.size(); i++) {
            rewardLsit.get(i).setRanking(i + 1);
            if (i != 0) {
                list.add(rewardLsit.get(i));
            }
        }
        winnerAdapter.clear();
        winnerAdapter.setData(list);
        // The colour span runs from index 6 to one before the end, covering the space, the amount
        // and the space before the final character. For an earnest of 12.5 the 14-character text
        // is coloured over [6, 13). This relies on the fixed prefix being 6 characters long.
        SpannableString spannableString = new SpannableString(bond.getText());
        spannableString.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.color_e0b077)), 6, bond.getText().length() - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        bond.setText(spannableString);
        SpannableString spannableString1 = new SpannableString(bondTv.getText());
        // Same scheme with a 9-character prefix, colouring from index 9 up to but not including
        // the last character.
        spannableString1.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.app_color)), 9, bondTv.getText().length() - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        bondTv.setText(spannableString1);
    }

    public void setOnClick(OnClick onClick) {
        this.onClick = onClick;
    }
}
