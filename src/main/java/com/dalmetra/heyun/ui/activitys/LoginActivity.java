/*
 * Runs the phone-number login screen, where an SMS code is requested, entered and sent to the
 * server together with the phone number. Tapping the code button sends the phone to the presenter.
 * Its success callback stores a loginToken and starts a 60-second resend countdown. Text and focus
 * listeners keep the login button enabled only while the phone has 11 characters and the code box
 * is full. A login first needs the agreement box ticked and a stored loginToken. A successful
 * login stores the token and user id, then requests user info, whose callback saves profile flags,
 * posts a LoginRefreshEvent and opens the main screen. One shared map is cleared and refilled
 * before each request.
 */
package com.dalmetra.heyun.ui.activitys;

import android.os.Bundle;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalmetra.comm.base.BaseActivity;
import com.dalmetra.comm.base.SPKeyConfig;
import com.dalmetra.comm.comm.GlobalManager;
import com.dalmetra.comm.util.EventBusUtil;
import com.dalmetra.comm.util.InputUtil;
import com.dalmetra.comm.util.LogUtil;
import com.dalmetra.comm.util.SpUtils;
import com.dalmetra.comm.util.StringUtil;
import com.dalmetra.comm.util.ToastUtil;
import com.dalmetra.comm.util.ViewUtils;
import com.dalmetra.comm.weight.EditInputView;
import com.dalmetra.comm.weight.TimeCount;
import com.dalmetra.comm.weight.TitleView;
import com.dalmetra.heyun.R;
import com.dalmetra.heyun.comm.Skip;
import com.dalmetra.heyun.contract.LoginContract;
import com.dalmetra.heyun.entity.LoginEntity;
import com.dalmetra.heyun.entity.SendCodeEntity;
import com.dalmetra.heyun.entity.UserInfoEntity;
import com.dalmetra.heyun.event.LoginRefreshEvent;
import com.dalmetra.heyun.presenter.LoginPresenter;

import java.util.HashMap;
import java.util.Map;

public class LoginActivity extends BaseActivity<LoginPresenter> implements LoginContract.LoginView, TimeCount.OnTimeCount, View.OnClickListener {

    private TitleView titleLayout;
    private EditText inputTel;
    private TextView getCode, login, agreement;
    private TextView inputMsg;
    private EditInputView inputCode;
    /**
     * Countdown that locks the code button between SMS requests. It reports back through onTick
     * and onFinish.
     */
    private TimeCount time;
    private View top;
    /**
     * Request parameters shared by every presenter call. They are cleared before each use so keys
     * from an earlier request never leak into the next.
     */
    private Map<String, Object> map = new HashMap<>();

    /**
     * Server token returned with a sent SMS code. It stays empty until onSendCodeSuccess runs, and
     * login refuses to proceed while it is empty.
     */
    private String loginToken;
    private ImageView select;
    /**
     * Whether the agreement checkbox is ticked. It starts false, so login is blocked until the
     * user taps the checkbox once.
     */
    private boolean isSelect;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        LogUtil.e("apply+++++LoginActivity.onCreate");
    }

    @Override
    protected void initView() {
        // The presenter is created and attached before any listener can fire, because every click
        // path calls mPresenter.
        mPresenter = new LoginPresenter();
        mPresenter.attachView(this);
        // 60000 ms total with a 1000 ms tick, so onTick runs about once a second and the button
        // label counts down from roughly 59 seconds.
        time = new TimeCount(60000, 1000);
        time.setOnTimeCount(this);

        titleLayout = findViewById(R.id.title_layout);
        top = findViewById(R.id.top);
        inputTel = findViewById(R.id.input_tel);
        getCode = findViewById(R.id.get_code);
        inputMsg = findViewById(R.id.input_msg);
        inputCode = findViewById(R.id.input_code);
        login = findViewById(R.id.login);
        agreement = findViewById(R.id.agreement);
        select = findViewById(R.id.select);

        getCode.setOnClickListener(this);
        login.setOnClickListener(this);
        select.setOnClickListener(this);
        agreement.setOnClickListener(this);

        // Highlight the last 8 characters (the agreement title) of the agreement text
        SpannableString spannableString = new SpannableString(agreement.getText().toString().trim());
        // The span range assumes the agreement text is at least 8 characters long; a shorter text
        // gives a negative start index and setSpan throws.
        spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_2196f3)), agreement.getText().length() - 8, agreement.getText().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        spannableString.setSpan(new UnderlineSpan(), agreement.getText().length() - 8, agreement.getText().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        agreement.setText(spannableString);

        titleLayout.setIconLeftVisibility();
        top.setBackground(new ViewUtils().getRoundRectDrawable(this, 30, 30,  0, 0, getResources().getColor(R.color.color_white)));

        inputTel.setBackground(new ViewUtils().getRoundRectDrawable(this, 20, getResources().getColor(R.color.color_f7),true, 0));


        getCode.setBackground(new ViewUtils().getRoundRectDrawable(this, 20, getResources().getColor(R.color.color_e),getResources().getColor(R.color.color_white),false, 2));
        login.setBackground(new ViewUtils().getRoundRectDrawable(this, 20, getResources().getColor(R.color.color_acaac1),true, 0));
        // The button starts disabled; only the listeners below turn it on once both inputs are
        // complete.
        login.setEnabled(false);

        inputCode.setOnTextChangeListener(new EditInputView.OnTextChangeListener() {
            @Override
            public void onTextChange(String edit) {
                // The code counts as complete when its length reaches the view's fixed length.
                // Only then is login enabled, and only if the phone also has exactly 11
                // characters. This check looks at length alone, not at isPhoneNumber.
                if (edit.length() == inputCode.getTextLength()) {
                    InputUtil.hideKeyboard(inputCode);
                    if (inputTel.getText().length() == 11) {
                        login.setBackground(new ViewUtils().getRoundRectDrawable(LoginActivity.this, 20, getResources().getColor(R.color.app_color),true, 0));
                        login.setEnabled(true);
                    }
                } else {
                    login.setBackground(new ViewUtils().getRoundRectDrawable(LoginActivity.this, 20, getResources().getColor(R.color.color_acaac1),true, 0));
                    login.setEnabled(false);
                }
            }
        });

        inputTel.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    inputMsg.setText("");
                } else {
                    // On losing focus, any length other than 11 shows the phone error and disables
                    // login; an 11-character entry is left to the text watcher.
                    if (inputTel.getText().length() != 11) {
                        inputMsg.setText("请输入正确的手机号");
                        login.setBackground(new ViewUtils().getRoundRectDrawable(LoginActivity.this, 20, getResources().getColor(R.color.color_acaac1),true, 0));
                        login.setEnabled(false);
                    }

                }
            }
        });

        inputTel.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Example: typing the 11th digit of a valid number while the code box is full
                // enables login. The same digit with a partial code keeps it disabled. Deleting
                // back to 10 digits disables it again.
                if (s.length() == 11) {
                    if (StringUtil.isPhoneNumber(inputTel.getText().toString())) {
                        if (inputCode.getText().length() == inputCode.getTextLength()) {
                            InputUtil.hideKeyboard(inputCode);
                            login.setBackground(new ViewUtils().getRoundRectDrawable(LoginActivity.this, 20, getResources().getColor(R.color.app_color), true, 0));
                            login.setEnabled(true);
                        } else {
                            login.setBackground(new ViewUtils().getRoundRectDrawable(LoginActivity.this, 20, getResources().getColor(R.color.color_acaac1), true, 0));
                            login.setEnabled(false);
                        }
                    } else {
                        inputMsg.setText("请输入正确的手机号");
                        login.setBackground(new ViewUtils().getRoundRectDrawable(LoginActivity.this, 20, getResources().getColor(R.color.color_acaac1), true, 0));
                        login.setEnabled(false);
                    }


                } else {
                    login.setBackground(new ViewUtils().getRoundRectDrawable(LoginActivity.this, 20, getResources().getColor(R.color.color_acaac1), true, 0));
                    login.setEnabled(false);
                }
            }
        });

    }


    @Override
    protected void initData() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.get_code:
                // The code is only requested for a number that passes isPhoneNumber. The button
                // stays enabled here; the countdown disables it once onSendCodeSuccess starts the
                // timer.
                if (StringUtil.isPhoneNumber(inputTel.getText().toString().trim())) {
                    map.clear();
                    map.put("phone", inputTel.getText().toString().trim());
                    mPresenter.sendLoginCode(true, map);

                } else {
                    inputMsg.setText("请输入正确的手机号");
                }

                break;
            case R.id.select:
                if (isSelect) {
                    select.setImageResource(R.mipmap.no_select);
                } else {
                    select.setImageResource(R.mipmap.ic_select);
                }
                // The flag flips after the icon is set, so the icon always shows the new state.
                isSelect = !isSelect;
                break;
            case R.id.agreement:
                Skip.getInstance().toWebPath("http://h.auction.example/#/register","爽拍用户协议");
                break;
            case R.id.login:

                // The agreement check comes first, so without the tick nothing else, including the
                // fixed-account path, runs.
                if(!isSelect){
                    ToastUtil.getInstance().toast("请勾选《爽拍用户协议》");
                    return;
                }


                if (StringUtil.isPhoneNumber(inputTel.getText().toString().trim())) {
                    // Fixed test account logs in without SMS verification
                    if("19900000000".equals(inputTel.getText().toString().trim())){
                        // The fixed account sets a constant token and user id directly and goes
                        // straight to the user-info request, skipping loginToken and the code.
                        GlobalManager.getInstance().setToken("TEST_ACCOUNT_TOKEN_PLACEHOLDER");
                        GlobalManager.getInstance().setUserId("8269");

                        SpUtils.putString(SPKeyConfig.USER_PHONE, inputTel.getText().toString().trim());
                        map.clear();
                        map.put("userId", "8269");
                        mPresenter.getUserInfo(true, map);
                        return;
                    }
                } else {
                    // An invalid phone only shows the message; execution still falls through to
                    // the loginToken check below.
                    inputMsg.setText("请输入正确的手机号");
                }

                if (TextUtils.isEmpty(loginToken)) {
                    ToastUtil.getInstance().toast("请先获取验证码");
                    return;
                }

                if (!isSelect) {
                    ToastUtil.getInstance().toast("请勾选《爽拍用户协议》");
                    return;
                }

                map.clear();
                map.put("phone", inputTel.getText().toString().trim());
                map.put("loginToken", loginToken);
                // The code comes from the custom input view, and the login button is enabled only
                // when it is full length.
                map.put("code", inputCode.getText());
                map.put("iniviteCode", "");
                mPresenter.login(true, map);
                break;
        }
    }

    @Override
    public void onError(String err, int type) {
        // Only error types 0 and 1 are shown as a toast; any other type is ignored silently.
        if (type == 0 || type == 1) {
            ToastUtil.getInstance().toast(err);
        }
    }

    @Override
    public void onLoginSuccess(LoginEntity t) {
        // The token and user id must be stored before getUserInfo so the next request can use
        // them; the phone is saved for later screens.
        GlobalManager.getInstance().setToken(t.getData().getToken());
        GlobalManager.getInstance().setUserId(t.getData().getUserId());
        SpUtils.putString(SPKeyConfig.USER_PHONE, inputTel.getText().toString().trim());
        map.clear();
        map.put("userId", t.getData().getUserId());
        mPresenter.getUserInfo(true, map);
        LogUtil.e("apply+++++LoginActivity.onLoginSuccess");
    }

    @Override
    public void onSendCodeSuccess(SendCodeEntity t) {
        // The countdown starts only after the server confirms the send, so a failed send leaves
        // the button usable.
        time.start();
        loginToken = t.getData().getLoginToken();
        ToastUtil.getInstance().toast("验证码发送成功");
    }

    @Override
    public void onUserSuccess(UserInfoEntity t) {
        SpUtils.putInt(SPKeyConfig.USER_IS_REAL_NAME, t.getData().getIsReal());
        SpUtils.putString(SPKeyConfig.USER_HEAD, t.getData().getHeader());
        // The event tells listeners such as MainActivity to re-check state with the new login
        // before the main screen is opened.
        EventBusUtil.post(new LoginRefreshEvent(true));

        Skip.toMain(this, 0);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (time != null) {
            // Running the finish callback and then cancelling stops the countdown once the screen
            // is destroyed.
            time.onFinish();
            time.cancel();
        }
    }


    @Override
    public void onTick(long millisUntilFinished) {
        // The isFinishing guard avoids touching views of a closing screen. Example: 45300 ms left
        // shows 45 through integer division.
        if (!isFinishing()) {
            getCode.setEnabled(false);
            getCode.setText((millisUntilFinished / 1000) + "’后重发");
        }
    }

    @Override
    public void onFinish() {
        if (!isFinishing()) {
            getCode.setText("重新获取");
            getCode.setEnabled(true);
        }
    }

}
