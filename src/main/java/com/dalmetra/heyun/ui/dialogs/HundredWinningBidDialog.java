/*
 * Shows the settlement result of an auction round in a centered dialog with two alternative
 * panels. The winning panel shows deal price, raise reward, deposit and balance, and the no-win
 * panel shows total reward. Callers pick the panel by calling setWinningBidData or
 * setNoWinningBidData. Each of these shows the dialog first, so onCreate has bound the views
 * before any text is set. The two confirm buttons report 0 or 1 to the OnClick from setOnClick and
 * then dismiss. The two clear buttons navigate to the main screen without dismissing.
 */
package com.dalmetra.heyun.ui.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.dalmetra.comm.interfices.OnClick;
import com.dalmetra.comm.util.ViewUtils;
import com.dalmetra.heyun.R;
import com.dalmetra.heyun.comm.Skip;
import com.dalmetra.heyun.entity.SettlEntity;

import java.math.BigDecimal;

/**
 * 百拍中标
 */
public class HundredWinningBidDialog extends Dialog {

    //清除
    private TextView clear;
    //确认
    private TextView submit;
    // 文案
    private TextView msg;
    //无拍中布局
    private ConstraintLayout noWinningBidLayout;
    //收益
    private TextView earnings;
    //清除
    private TextView clearBtn;
    //结算
    private TextView submitBtn;
    //中标布局
    private ConstraintLayout winningBidLayout;
    //中部布局
    private ConstraintLayout centerLayout;
    // 成交金额
    private TextView transactionAmount;
    //比买家竞放的 加价奖励
    private TextView raisingAward;
    // 百拍总奖励
    private TextView totalRewards;
    // 保证金
    private TextView bond;
    //已付余额
    private TextView paidBalance;




    /**
     * Kept to read colors from resources and to hand to Skip for navigation.
     */
    private Context context;





    /**
     * Uses the dialog_style theme; the view fields stay null until onCreate runs.
     */
    public HundredWinningBidDialog(Context context) {
        super(context, R.style.dialog_style);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_hundred_winning_bid);
        initView();
    }

    private void initView() {
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        layoutParams.gravity = Gravity.CENTER;
        getWindow().setAttributes(layoutParams);
        //点击空白处不能消失
        setCanceledOnTouchOutside(false);
        // The back key cannot close it either, so the only ways out are the four buttons.
        setCancelable(false);

        noWinningBidLayout = findViewById(R.id.no_winning_bid_layout);
        earnings = findViewById(R.id.earnings);
        msg = findViewById(R.id.msg);
        clearBtn = findViewById(R.id.clear_btn);
        submitBtn = findViewById(R.id.submit_btn);
        winningBidLayout = findViewById(R.id.winning_bid_layout);
        centerLayout = findViewById(R.id.center_layout);
        transactionAmount = findViewById(R.id.transaction_amount);
        raisingAward = findViewById(R.id.raising_award);
        totalRewards = findViewById(R.id.total_rewards);
        bond = findViewById(R.id.bond);
        paidBalance = findViewById(R.id.paid_balance);
        clear = findViewById(R.id.clear);
        submit = findViewById(R.id.submit);



        // Span offsets are [start, end) character positions. 7 to 9 colors 余额 at the end of the
        // first line, stopping before the newline at offset 9, and 16 to 20 colors 收益余额, the last
        // four characters.
        SpannableString spannableString = new SpannableString("保证金已退还至余额\n佣金已发放至收益余额");
        spannableString.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.color_e0b077)), 7, 9, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.color_e0b077)), 16, 20, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        msg.setText(spannableString);


        clear.setBackground(new ViewUtils().getRoundRectDrawable(context,20,context.getResources().getColor(R.color.color_white),true,0));
        clearBtn.setBackground(new ViewUtils().getRoundRectDrawable(context,20,context.getResources().getColor(R.color.color_white),true,0));
        submit.setBackground(new ViewUtils().getRoundRectDrawable(context,20,context.getResources().getColor(R.color.app_color),true,0));
        submitBtn.setBackground(new ViewUtils().getRoundRectDrawable(context,20,context.getResources().getColor(R.color.app_color),true,0));
        centerLayout.setBackground(new ViewUtils().getRoundRectDrawable(context,10,context.getResources().getColor(R.color.color_f8),true,0));

        // Leaves by navigating to the main screen with argument 0; the dialog is not dismissed
        // here and no callback fires.
        clear.setOnClickListener(v -> {

            Skip.getInstance().toMain(context,0);


        });
        clearBtn.setOnClickListener(v -> {

            Skip.getInstance().toMain(context,0);

        });

        // Reports 0 here and 1 from submitBtn so the callback can tell the two buttons apart; the
        // callback runs before dismiss.
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onClick!=null){
                    onClick.onClick(0);
                }
                dismiss();

            }
        });
        submitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onClick!=null){
                    onClick.onClick(1);
                }
                dismiss();

            }
        });

    }

    /**
     * Optional; when null the confirm buttons only dismiss.
     */
    private OnClick onClick;

    public void setOnClick(OnClick onClick) {
        this.onClick = onClick;
    }

    /**
     * 中拍
     * @param data
     */
    public void setWinningBidData(SettlEntity.DataBean data){
        // show must come first: on the first call it runs onCreate, which binds the views that the
        // setText calls below use.
        show();
        // Amounts are rounded half up to two places, e.g. 12.345 shows as 12.35 and 7 shows as
        // 7.00.
        transactionAmount.setText(""+data.getDealPrice().setScale(2,BigDecimal.ROUND_HALF_UP));
        raisingAward.setText(""+data.getRaisePrice().setScale(2,BigDecimal.ROUND_HALF_UP));
        totalRewards.setText("");
        bond.setText(""+data.getEarnest().setScale(2,BigDecimal.ROUND_HALF_UP));
        paidBalance.setText(""+data.getBalance().setScale(2,BigDecimal.ROUND_HALF_UP));
        submit.setText("支付尾款("+data.getBalance().setScale(2,BigDecimal.ROUND_HALF_UP)+")");

        // Hiding the other panel lets one instance be reused for either result.
        noWinningBidLayout.setVisibility(View.GONE);
        winningBidLayout.setVisibility(View.VISIBLE);


    }

    /**
     * 没中拍
     * @param data
     */
    public void setNoWinningBidData(SettlEntity.DataBean data){
        show();
        earnings.setText(""+data.getTotalReward().setScale(2,BigDecimal.ROUND_HALF_UP));
        winningBidLayout.setVisibility(View.GONE);

        noWinningBidLayout.setVisibility(View.VISIBLE);
    }

}
