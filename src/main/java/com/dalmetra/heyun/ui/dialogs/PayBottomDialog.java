/*
 * Bottom sheet for choosing wallet, WeChat or Alipay, passing the choice to an OnClick listener as
 * 0, 1 or 2 when submit is tapped. initView builds the icons and keeps payType in step with the
 * radio group; one of the setData variants then shows the sheet and picks the default method. One
 * variant takes an open flag from the caller. The other asks the server for the user's balance and
 * disables the wallet if the balance is below the amount due. Both call show() before touching the
 * views, because the views exist only after onCreate.
 */
package com.dalmetra.heyun.ui.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.dalmetra.comm.base.GlobalContext;
import com.dalmetra.comm.base.SPKeyConfig;
import com.dalmetra.comm.http.RxScheduler;
import com.dalmetra.comm.http.subscriber.ResultSubscriber;
import com.dalmetra.comm.interfices.OnClick;
import com.dalmetra.comm.util.ScreenUtil;
import com.dalmetra.comm.util.SpUtils;
import com.dalmetra.comm.util.ToastUtil;
import com.dalmetra.comm.util.ViewUtils;
import com.dalmetra.heyun.R;
import com.dalmetra.heyun.comm.APIHost;
import com.dalmetra.heyun.entity.UserInfoEntity;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;

public class PayBottomDialog extends Dialog {
    private Context context;
    private RadioButton walletRadio;
    private RadioButton weChatRadio;
    private RadioButton zfbRadio;
    private TextView submit;

    //0为钱包  1为微信 2为支付宝  9为未选择
    private int payType = 9;

    /**
     * Request parameters, reused and cleared before each balance request so no keys from an
     * earlier call remain.
     */
    private Map<String, Object> map = new HashMap<>();

    private RadioGroup radioLayout;
    private OnClick onClick;
    private ConstraintLayout room;

    public PayBottomDialog(Context context) {
        super(context, R.style.bottom_anim_dialog_style);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_pay_bottom);
        initView();
    }

    private void initView() {

        Window window = getWindow();
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.gravity = Gravity.BOTTOM;
        // Stretches the sheet to the full screen width from GlobalContext and pins it to the
        // bottom.
        attributes.width = GlobalContext.sw;
        window.setAttributes(attributes);

        room = findViewById(R.id.room);
        radioLayout = findViewById(R.id.radio_layout);
        walletRadio = findViewById(R.id.wallet_radio);
        weChatRadio = findViewById(R.id.wechat_radio);
        zfbRadio = findViewById(R.id.zfb_radio);
        submit = findViewById(R.id.submit);

        Drawable drawable1 = context.getResources().getDrawable(R.mipmap.ic_wallet);
        Drawable drawable11 = context.getResources().getDrawable(R.drawable.pay_select_radio);
        Drawable drawable2 = context.getResources().getDrawable(R.mipmap.icon_wechat);
        Drawable drawable22 = context.getResources().getDrawable(R.drawable.pay_select_radio);
        Drawable drawable3 = context.getResources().getDrawable(R.mipmap.icon_zfb);
        Drawable drawable33 = context.getResources().getDrawable(R.drawable.pay_select_radio);

        // setCompoundDrawables draws nothing without bounds, so each drawable is sized here: 47 x
        // 36 dp for the method icon on the left, 23 x 14 dp for the selection mark on the right.
        drawable1.setBounds(0, 0, ScreenUtil.dp2px(context,47), ScreenUtil.dp2px(context,36));
        drawable11.setBounds(0, 0, ScreenUtil.dp2px(context,23), ScreenUtil.dp2px(context,14));
        drawable2.setBounds(0, 0, ScreenUtil.dp2px(context,47), ScreenUtil.dp2px(context,36));
        drawable22.setBounds(0, 0, ScreenUtil.dp2px(context,23), ScreenUtil.dp2px(context,14));
        drawable3.setBounds(0, 0, ScreenUtil.dp2px(context,47), ScreenUtil.dp2px(context,36));
        drawable33.setBounds(0, 0, ScreenUtil.dp2px(context,23), ScreenUtil.dp2px(context,14));

        walletRadio.setCompoundDrawables(drawable1,null,drawable11,null);
        weChatRadio.setCompoundDrawables(drawable2,null,drawable22,null);
        zfbRadio.setCompoundDrawables(drawable3,null,drawable33,null);

        room.setBackground(ViewUtils.getRoundRectDrawable(context,20,20,0,0,context.getResources().getColor(R.color.color_f2)));
        submit.setBackground(ViewUtils.getRoundRectDrawable(context,20,context.getResources().getColor(R.color.app_color),true,0));

        // Any checked id other than wallet or WeChat maps to 2, so another radio button added to
        // the group would count as Alipay.
        radioLayout.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.wallet_radio){
                    payType = 0;
                }else if (checkedId == R.id.wechat_radio){
                    payType = 1;
                }else {
                    payType = 2;
                }
            }
        });


        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 9 means nothing is chosen yet; any value above 5 is ignored, so submit does
                // nothing until a method is picked or setData chooses one.
                if (payType>5) return;

                if (onClick!=null) onClick.onClick(payType);
            }
        });


    }

    public void setData(boolean  isOpen, BigDecimal amount,String typeName) {
        show();

        // The wallet label shows the passed amount rounded half-up to two places, so 12.5 shows as
        // 12.50.
        walletRadio.setText("钱包( ￥" +amount.setScale(2, BigDecimal.ROUND_HALF_UP)+" )");

        // With isOpen false the wallet is greyed out and made unclickable, and Alipay is checked.
        // payType is also set directly because checking a button that is already checked fires no
        // change callback.
        if (!isOpen){
            Drawable drawable1 = context.getResources().getDrawable(R.mipmap.ic_wallet_gray);
            Drawable drawable11 = context.getResources().getDrawable(R.drawable.pay_select_radio);

            drawable1.setBounds(0, 0, ScreenUtil.dp2px(context,47), ScreenUtil.dp2px(context,36));
            drawable11.setBounds(0, 0, ScreenUtil.dp2px(context,23), ScreenUtil.dp2px(context,14));
           
            walletRadio.setCompoundDrawables(drawable1,null,drawable11,null);
            
            walletRadio.setClickable(false);
            zfbRadio.setChecked(true);

            walletRadio.setTextColor(context.getResources().getColor(R.color.color_9));
            payType = 2;
        }else {
            walletRadio.setChecked(true);
            payType = 0;
        }
        
        
        
    }

    /**
     * Shows the sheet only after the user info request succeeds; on failure it stays hidden and a
     * toast appears.
     */
    public void setData(BigDecimal amount) {

        map.clear();
        map.put("userId", SpUtils.getString(SPKeyConfig.USER_ID));
        APIHost.getHost().getUserInfo("user/getUserInfo",map)
                .compose(RxScheduler.Obs_io_main())
                .subscribe(new ResultSubscriber<UserInfoEntity>(false) {
                    @Override
                    public void onNext(UserInfoEntity userInfoEntity) {
                        PayBottomDialog.this.show();

                        // compareTo returns -1 only when the balance is below the amount: a
                        // balance of 5.00 against 8.00 disables the wallet, while an equal balance
                        // keeps it.
                        if(userInfoEntity.getData().getAmount().compareTo(amount)==-1){
                            Drawable drawable1 = context.getResources().getDrawable(R.mipmap.ic_wallet_gray);
                            Drawable drawable11 = context.getResources().getDrawable(R.drawable.pay_select_radio);

                            drawable1.setBounds(0, 0, ScreenUtil.dp2px(context,47), ScreenUtil.dp2px(context,36));
                            drawable11.setBounds(0, 0, ScreenUtil.dp2px(context,23), ScreenUtil.dp2px(context,14));

                            walletRadio.setCompoundDrawables(drawable1,null,drawable11,null);

                            walletRadio.setClickable(false);
                            zfbRadio.setChecked(true);

                            walletRadio.setTextColor(context.getResources().getColor(R.color.color_9));
                            payType = 2;
                        }else {
                            walletRadio.setChecked(true);
                            payType = 0;
                        }
                        // Here the label shows the fetched balance, not the amount due.
                        walletRadio.setText("钱包( ￥" + userInfoEntity.getData().getAmount().setScale(2, BigDecimal.ROUND_HALF_UP)+" )");

                    }

                    @Override
                    public void onError(Throwable e) {
                        ToastUtil.getInstance().toast("信息获取失败 ");
                    }

                });




    }

    /**
     * Receives the chosen payType on submit; submit does not dismiss the sheet.
     */
    public void setOnClick(OnClick onClick) {
        this.onClick = onClick;
    }
}
