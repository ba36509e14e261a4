/*
 * Shows an asset whose details arrive as Intent extras, collects a recipient's name, phone,
 * province, city and address, and sends a retrieval request through RetrieveAssetsPresenter.
 * initView fills the display from the extras and wires the submit button to toSub. toSub checks
 * the inputs in a fixed order, fills the shared map and calls postRetrieve. The presenter answers
 * through onRetrieveSuccess, which closes the screen, or onError, which only shows the message.
 */
package com.dalmetra.heyun.ui.activitys;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalmetra.comm.base.BaseActivity;
import com.dalmetra.comm.base.SPKeyConfig;
import com.dalmetra.comm.util.ImageUtil;
import com.dalmetra.comm.util.SpUtils;
import com.dalmetra.comm.util.StringUtil;
import com.dalmetra.comm.util.ToastUtil;
import com.dalmetra.comm.util.ViewUtils;
import com.dalmetra.heyun.R;
import com.dalmetra.heyun.contract.RetrieveAssetsContract;
import com.dalmetra.heyun.entity.BaseEntity;
import com.dalmetra.heyun.presenter.RetrieveAssetsPresenter;

import io.reactivex.functions.Consumer;

import java.util.HashMap;
import java.util.Map;

/**
 * 资产取回
 */
public class RetrieveAssetsActivity extends BaseActivity<RetrieveAssetsPresenter> implements RetrieveAssetsContract.RetrieveAssetsView {

    /**
     * One map is kept for the life of the screen and reused by every submit; toSub clears it
     * first, so a request carries only the current form values.
     */
    private Map<String, Object> map = new HashMap<>();

    private ImageView goodsImg;
    private TextView goodsName;
    private TextView assetDate;
    private TextView goodsNo; //资产编号
    private TextView sessionNo; //场次编号
    private TextView earnestMoney; //保证金
    private TextView clinchMoney;
    private TextView submit;

    private EditText name;
    private EditText tel;
    private EditText province;
    private EditText city;
    private EditText address;

    private String dataImg; //图片
    private String dataName; //标的名称
    private String dataNo; //资产编号
    private String dataID; //场次编号
    private String dataTime;
    private String dataMoney; //保证金
    private String dataPrice; //成交价
    private String assetId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_retrieve_assets);
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initView() {
        // The presenter is created and attached here rather than in onCreate, so its view
        // callbacks refer to this activity.
        mPresenter = new RetrieveAssetsPresenter();
        mPresenter.attachView(this);
        goodsImg = findViewById(R.id.goods_img);
        goodsName = findViewById(R.id.goods_name);
        assetDate = findViewById(R.id.asset_date);
        goodsNo = findViewById(R.id.goods_no);
        sessionNo = findViewById(R.id.session_no);
        earnestMoney = findViewById(R.id.earnest_money);
        clinchMoney = findViewById(R.id.clinch_money);
        submit = findViewById(R.id.submit);
        name = findViewById(R.id.name);
        tel = findViewById(R.id.tel);
        province = findViewById(R.id.province);
        city = findViewById(R.id.city);
        address = findViewById(R.id.address);

        submit.setBackground(ViewUtils.getRoundRectDrawable(RetrieveAssetsActivity.this, 20, getResources().getColor(R.color.app_color),true, 0));

        // assetId is the only extra that is not displayed; it is read here and checked in toSub
        // before it is sent.
        assetId = getIntent().getStringExtra("assetId");
        dataImg = getIntent().getStringExtra("dataImg");
        dataName = getIntent().getStringExtra("dataName");
        dataNo = getIntent().getStringExtra("dataNo");
        dataID = getIntent().getStringExtra("dataID");
        dataTime = getIntent().getStringExtra("dataTime");
        dataMoney = getIntent().getStringExtra("dataMoney");
        dataPrice = getIntent().getStringExtra("dataPrice");

        ImageUtil.getInstance().setRoundedImgUrl(RetrieveAssetsActivity.this, dataImg, goodsImg, 10);
        goodsName.setText(dataName);
        goodsNo.setText("资产编号：" + dataNo);
        sessionNo.setText("场次编号：" + dataID);
        earnestMoney.setText("￥" + dataMoney);
        assetDate.setText(dataTime);
        clinchMoney.setText("￥" + dataPrice);

        // Submit taps go through the base class's delayClick with 500 rather than a plain click
        // listener; toSub does the real work.
        delayClick(submit, new Consumer<View>() {
            @Override
            public void accept(View view) throws Exception {
                toSub();
            }
        }, 500);
    }

    /**
     * The checks stop at the first failure, show its toast and send nothing. For example, a filled
     * name with phone "123" fails isPhoneNumber and shows the format error before province, city
     * or address are checked.
     */
    private void toSub() {
        if (TextUtils.isEmpty(name.getText().toString().trim())) {
            ToastUtil.getInstance().toast("请输入收货人姓名");
            return;
        }
        if (TextUtils.isEmpty(tel.getText().toString().trim())) {
            ToastUtil.getInstance().toast("请输入收货人电话");
            return;
        }
        if (!StringUtil.isPhoneNumber(tel.getText().toString().trim())) {
            ToastUtil.getInstance().toast("收货人电话格式错误");
            return;
        }
        if (TextUtils.isEmpty(province.getText().toString().trim())) {
            ToastUtil.getInstance().toast("请输入收货地址省份");
            return;
        }
        if (TextUtils.isEmpty(city.getText().toString().trim())) {
            ToastUtil.getInstance().toast("请输入收货城市");
            return;
        }
        if (TextUtils.isEmpty(address.getText().toString().trim())) {
            ToastUtil.getInstance().toast("请输入收货地址");
            return;
        }
        // assetId is checked after all user fields, so the user sees input errors before the data
        // error.
        if (TextUtils.isEmpty(assetId)){
            ToastUtil.getInstance().toast("信息异常");
            return;
        }

        map.clear();
        map.put("assetId", assetId); //资产Id
        map.put("userId", SpUtils.getString(SPKeyConfig.USER_ID)); //用户Id
        map.put("type", 4); //类型取回
        map.put("fullName", name.getText().toString().trim()); //收货人名称
        map.put("mobile", tel.getText().toString().trim()); //收货人手机号
        // Province and city are joined with their suffixes, so "广东", "深圳" and "某路1号" become
        // "广东省深圳市某路1号". Unlike the other fields, these three are not trimmed.
        map.put("address", province.getText() + "省" + city.getText() + "市" + address.getText()); //收货人地址

        // The result comes back asynchronously through onRetrieveSuccess or onError below.
        mPresenter.postRetrieve(true, map);
    }

    @Override
    public void onRetrieveSuccess(BaseEntity baseEntity) {
        ToastUtil.getInstance().toast("资产取回成功");
        finish();
    }

    @Override
    public void onError(String msg, int code) {
        ToastUtil.getInstance().toast(msg);
    }
}
