/*
 * Shows a bottom sheet that confirms handing over an asset. setData or setDetailsData shows it and
 * fills in the image, name, asset number, a time 60 days from now and the amount rounded to two
 * decimals. The notice text opens a web page, and the read button toggles isSelect and switches
 * the confirm button between the grey and app_color backgrounds. Confirm acts only while isSelect
 * is true, ignores taps within 500 ms of the last accepted one, and then, if a callback was set
 * through setOnClick, closes the dialog and passes 0.
 */
package com.dalmetra.heyun.ui.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.UnderlineSpan;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.dalmetra.comm.base.GlobalContext;
import com.dalmetra.comm.interfices.OnClick;
import com.dalmetra.comm.util.ImageUtil;
import com.dalmetra.comm.util.ViewUtils;
import com.dalmetra.heyun.R;
import com.dalmetra.heyun.comm.Skip;
import com.dalmetra.heyun.entity.AssetDetailsEntity;
import com.dalmetra.heyun.entity.AssetListEntity;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class ConfirmTransferDialog extends Dialog implements View.OnClickListener {

    private Context context;
    private ConstraintLayout room;
    private TextView title, goodsName,assetNo, transferTime, expectedPayment, notice, clear,confirmTransfer;
    private ImageView readBtn,goodsImg;
    /**
     * Tracks whether the read box is ticked and starts false, so confirm does nothing until the
     * box is tapped. Neither setData method resets it, so the ticked state survives showing the
     * same instance again.
     */
    private boolean isSelect = false;

    private OnClick onClick;
    /**
     * Holds the time in milliseconds of the last confirm tap that passed the checks. Its start
     * value of 0 lets the first tap through.
     */
    private long timeClick = 0L;

    public ConfirmTransferDialog(@NonNull Context context) {
        super(context, R.style.bottom_anim_dialog_style);

        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_confirm_transfer);
        initView();
    }

    private void initView(){
        WindowManager.LayoutParams lp = this.getWindow().getAttributes();
        lp.gravity = Gravity.BOTTOM;
        lp.width = GlobalContext.sw;
        this.getWindow().setAttributes(lp);

        room = findViewById(R.id.room);
        title = findViewById(R.id.title);
        goodsName = findViewById(R.id.goods_name);
        assetNo = findViewById(R.id.asset_no);
        transferTime = findViewById(R.id.transfer_time);
        expectedPayment = findViewById(R.id.expected_payment);
        notice = findViewById(R.id.notice);
        readBtn = findViewById(R.id.read_btn);
        goodsImg = findViewById(R.id.goods_img);
        clear = findViewById(R.id.clear);
        confirmTransfer = findViewById(R.id.confirm_transfer);

        SpannableString spannableString = new SpannableString("我已阅读《委托拍卖须知》，点击下方确定按钮则视作您已阅读、明白该须知");
        UnderlineSpan underlineSpan = new UnderlineSpan();
        // The underline covers positions 4 through 11, the title inside the book-title marks,
        // because the end index 12 is exclusive. These indices must change if the text does.
        spannableString.setSpan(underlineSpan,4,12, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        notice.setText(spannableString);


        room.setBackground(ViewUtils.getRoundRectDrawable(context,10,10,0,0,context.getResources().getColor(R.color.color_f2)));
        clear.setBackground(ViewUtils.getRoundRectDrawable(context,25,context.getResources().getColor(R.color.color_acaac1),false,2));
        // Confirm starts grey to match isSelect being false, and the read button switches it to
        // app_color.
        confirmTransfer.setBackground(ViewUtils.getRoundRectDrawable(context,25,context.getResources().getColor(R.color.color_acaac1),true,0));



        clear.setOnClickListener(v -> dismiss());
        notice.setOnClickListener(this);
        readBtn.setOnClickListener(this);
        confirmTransfer.setOnClickListener(this);
    }

    public void setData(AssetListEntity.DataBean.ListBean data){

        // show() runs first so that onCreate has found the views before they are filled.
        show();

        ImageUtil.getInstance().setRoundedImgUrl(context,data.getImg(),goodsImg,10);
        goodsName.setText(data.getGoodsName() == null ? "" : data.getGoodsName());
        assetNo.setText("资产编号："+data.getGoodsNo());

        Date date = new Date();

        SimpleDateFormat resultDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        // The displayed time is now plus 60 calendar days at the same clock time, formatted with
        // the default locale and time zone. Shown at 09:30, it prints 09:30 on the day 60 days
        // later.
        calendar.add(Calendar.DATE, 60);

        Date nextDate = calendar.getTime();

        transferTime.setText(resultDateFormat.format(nextDate));
        // getAmount must not be null. setScale(2, HALF_UP) turns 12.345 into 12.35 and 8 into 8.00
        // before the ￥ sign is prepended.
        expectedPayment.setText("￥"+data.getAmount().setScale(2, BigDecimal.ROUND_HALF_UP));
    }

    /**
     * Fills the dialog the same way as setData, but reads getImgs, getGoodsDetailName and
     * getDealAmount from the detail entity, and getDealAmount must not be null.
     */
    public void setDetailsData(AssetDetailsEntity.DataBean data){

        show();

        ImageUtil.getInstance().setRoundedImgUrl(context,data.getImgs(),goodsImg,10);
        goodsName.setText(data.getGoodsDetailName() == null ? "" : data.getGoodsDetailName());
        assetNo.setText("资产编号："+data.getGoodsNo());

        Date date = new Date();

        SimpleDateFormat resultDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.add(Calendar.DATE, 60);

        Date nextDate = calendar.getTime();

        transferTime.setText(resultDateFormat.format(nextDate));
        expectedPayment.setText("￥"+data.getDealAmount().setScale(2, BigDecimal.ROUND_HALF_UP));
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()){

            case R.id.notice:

                Skip.toWebPath("http://h.app.example/#/entrust","委托转拍须知");
                break;
            case R.id.read_btn:

                // Background and icon follow the state before the flip: a ticked box returns to
                // grey and no_select, and an unticked one becomes app_color and ic_select.
                if (isSelect){
                    confirmTransfer.setBackground(ViewUtils.getRoundRectDrawable(context,25,context.getResources().getColor(R.color.color_acaac1),true,0));
                    readBtn.setImageResource(R.mipmap.no_select);
                }else {
                    confirmTransfer.setBackground(ViewUtils.getRoundRectDrawable(context,25,context.getResources().getColor(R.color.app_color),true,0));
                    readBtn.setImageResource(R.mipmap.ic_select);
                }
                isSelect = !isSelect;

                break;
            case R.id.confirm_transfer:

                if (!isSelect){
                    return;
                }

                // With taps at 1000 and 1300 ms, the second is dropped because 300 is under 500,
                // and timeClick stays at 1000.
                if (System.currentTimeMillis() - timeClick < 500){
                    return;
                }
                timeClick = System.currentTimeMillis();

                // Without a callback, the tap still updates timeClick but the dialog stays open.
                if (onClick != null){
                    dismiss();
                    // The callback runs after dismiss and always receives 0.
                    onClick.onClick(0);
                }

                break;
        }
    }

    public void setOnClick(OnClick onClick){
        this.onClick = onClick;
    }
}
