/*
 * Shows a round's settlement dialog that cannot be cancelled, centred on screen. The first entry
 * of the reward list is shown as champion, the current user's rank, avatar, name and reward sit in
 * their own row, and the other entries fill a three-column grid. onCreate picks a phone or tablet
 * layout and initView binds the views, so setData calls show() first, which creates the dialog on
 * first use. The two buttons close the dialog and report 0 or 1 through the OnClick given to
 * setOnClick. setData changes the caller's reward list: it writes rankings into it and removes the
 * user's entry.
 */
package com.dalmetra.heyun.ui.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dalmetra.comm.base.GlobalContext;
import com.dalmetra.comm.base.SPKeyConfig;
import com.dalmetra.comm.interfices.OnClick;
import com.dalmetra.comm.util.ImageUtil;
import com.dalmetra.comm.util.LogUtil;
import com.dalmetra.comm.util.SpUtils;
import com.dalmetra.comm.util.ViewUtils;
import com.dalmetra.comm.weight.CompositeTextView;
import com.dalmetra.heyun.R;
import com.dalmetra.heyun.entity.SettlEntity;
import com.dalmetra.heyun.ui.adapters.WinnerPersonAdapter;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class NoWinnerDialog extends Dialog {

    private ImageView championHead;
    private RecyclerView personRecycler;
    private ImageView head;
    private TextView mineNo;
    private ImageView mineHead;
    private TextView mineName;
    private TextView mineMoney;
    private TextView bask;
    private TextView clear;
    private ConstraintLayout dataLayout;
    private TextView msg;
    private CompositeTextView haveDay;
    private CompositeTextView holdingIncome;
    private TextView winnerName;
    private OnClick onClick;
    private WinnerPersonAdapter  personAdapter;

    /**
     * Backing list for the grid, refilled by each setData call.
     */
    private List<SettlEntity.DataBean.RewardLsitBean> rewardLsit = new ArrayList<>();
    private Context context;

    public NoWinnerDialog(Context context) {
        super(context, R.style.dialog_style);
        this.context = context;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtil.e("SW+"+GlobalContext.sw + "SH+" +GlobalContext.sh);
        // The tablet layout is used when width times 1.3 exceeds height. A 1600 x 2000 screen
        // gives 2080 > 2000 and gets the tablet layout; 1080 x 1920 gives 1404 and gets the phone
        // layout.
        if ((GlobalContext.sw*1.3) > GlobalContext.sh){
            setContentView(R.layout.dialog_no_winner_pad);
        }else {
            setContentView(R.layout.dialog_no_winner);
        }
        initView();
    }

    private void initView() {
        Window window = getWindow();
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.gravity = Gravity.CENTER;
        window.setAttributes(attributes);
        // Outside taps and back do not close the dialog, so the two buttons below are the only way
        // out, and they close it only once a listener is set.
        setCanceledOnTouchOutside(false);
        setCancelable(false);

         championHead = findViewById(R.id.champion_head);
         personRecycler = findViewById(R.id.person_recycler);
         head = findViewById(R.id.head);
         mineNo = findViewById(R.id.mine_no);
         mineHead = findViewById(R.id.mine_head);
         mineName = findViewById(R.id.mine_name);
         mineMoney = findViewById(R.id.mine_money);
         bask = findViewById(R.id.bask);
         clear = findViewById(R.id.clear);
         dataLayout = findViewById(R.id.data_layout);
         msg = findViewById(R.id.msg);
         haveDay = findViewById(R.id.have_day);
         holdingIncome = findViewById(R.id.holding_income);
         winnerName = findViewById(R.id.winner_name);


        SpannableString spannableString = new SpannableString("保证金已退还至余额\n本场收益已存入收益余额");
        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(context.getResources().getColor(R.color.color_e0b077));
        // Offsets are UTF-16 indices into the text, counting the newline. 7..9 colours chars 7-8 and
        // 17..21 colours chars 17-20. Editing the text means recounting both ranges.
        spannableString.setSpan(foregroundColorSpan, 7, 9, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        ForegroundColorSpan foregroundColorSpan1 = new ForegroundColorSpan(context.getResources().getColor(R.color.color_e0b077));
        spannableString.setSpan(foregroundColorSpan1, 17, 21, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        msg.setText(spannableString);

        clear.setBackground(ViewUtils.getRoundRectDrawable(context,20,context.getResources().getColor(R.color.color_white),true,0));
        bask.setBackground(ViewUtils.getRoundRectDrawable(context,20,context.getResources().getColor(R.color.app_color),true,0));

        // Dismisses, then reports 0 to the listener; with no listener set the tap is ignored.
        bask.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onClick!=null){
                    dismiss();
                    onClick.onClick(0);}
            }
        });

        // Same as above but reports 1.
        clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onClick!=null){
                    dismiss();
                    onClick.onClick(1);}
            }
        });


        // Three columns per row for the other ranked players.
        personRecycler.setLayoutManager(new GridLayoutManager(context,3));

         personAdapter = new WinnerPersonAdapter(context);
        personRecycler.setAdapter(personAdapter);
    }

    public void setData(SettlEntity.DataBean dataBean) {
        // show() runs onCreate on the first call, which finds the views; touching them before this
        // would hit null fields.
        show();
        String userId = SpUtils.getString(SPKeyConfig.USER_ID);


       // Defaults to the first entry, the champion, when the user's id is not found in the list
       // below.
       SettlEntity.DataBean.RewardLsitBean mineBean = dataBean.getRewardLsit().get(0);

        Spannable span1 = null;
        // The reward gets a leading ￥ whose single character, span 0..1, is set to 12 dip.
        span1 = new SpannableString("￥"+dataBean.getRewardLsit().get(0).getReward());
        //文字大小
        AbsoluteSizeSpan span11 = new AbsoluteSizeSpan(12,true);
        span1.setSpan(span11,0,1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        haveDay.getLeftTopView().setText(span1);


        Spannable span2 = null;
        // The daily amount is rounded to two places half-up, so 3.456 shows as ￥3.46 and 3 as
        // ￥3.00.
        span2 = new SpannableString("￥"+dataBean.getDailyAmount().setScale(2, BigDecimal.ROUND_HALF_UP));
        //文字大小
        AbsoluteSizeSpan span21 = new AbsoluteSizeSpan(12,true);
        span2.setSpan(span21,0,1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        holdingIncome.getLeftTopView().setText(span2);


        winnerName.setText(dataBean.getRewardLsit().get(0).getName());
        ImageUtil.getInstance().setRoundedImgUrl(context,dataBean.getRewardLsit().get(0).getHeader(),championHead);

        // Ranks are 1-based list positions, written before the user's entry is removed so that
        // entry keeps its rank: the third entry gets 3.
        for (int i = 0; i < dataBean.getRewardLsit().size(); i++) {
            dataBean.getRewardLsit().get(i).setRanking(i+1);
        }



        // Finds the user's entry by id, keeps it for the user's row and takes it out of the list
        // so it is not repeated in the grid.
        for (int i = 0; i < dataBean.getRewardLsit().size(); i++) {

            if (userId.equals(dataBean.getRewardLsit().get(i).getUser_id())){
                mineBean = dataBean.getRewardLsit().get(i);
                dataBean.getRewardLsit().remove(i);
            }

        }


          // The user's row shows the rank set above, the same header image in both the head and
          // mine_head views, and the reward without rounding.
          mineNo.setText(String.valueOf(mineBean.getRanking()));
          ImageUtil.getInstance().setRoundedImgUrl(context,mineBean.getHeader(),head);
          mineName.setText(mineBean.getName());
          mineMoney.setText(String.valueOf(mineBean.getReward()));
          ImageUtil.getInstance().setRoundedImgUrl(context,mineBean.getHeader(),mineHead);


        // Skips the champion (rank 1), which is shown separately. By rank, not index: when the
        // user was the champion and was taken out above, index 0 is the second place. The grid of
        // an earlier call is emptied first.
        rewardLsit.clear();
        for (int i = 0; i < dataBean.getRewardLsit().size(); i++) {
            if (dataBean.getRewardLsit().get(i).getRanking() != 1) {
                rewardLsit.add(dataBean.getRewardLsit().get(i));
            }
        }

          // The adapter is cleared before new data so rows from an earlier call do not remain.
          personAdapter.clear();
          personAdapter.setData(rewardLsit);




    }

    /**
     * Must be set for either button to close the dialog; 0 means the bask button, 1 the clear
     * button.
     */
    public void setOnClick(OnClick onClick) {
        this.onClick = onClick;
    }
}
