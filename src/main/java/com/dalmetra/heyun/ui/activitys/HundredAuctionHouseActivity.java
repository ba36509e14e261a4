/*
 * Drives one timed bidding session from the waiting room through to payment. A delayed run()
 * starts a one-second detail poll. The poll fills the waiting view once and keeps refreshing the
 * participant heads and the progress bar. When the reported status reaches 2, toStart sets isMax
 * to end that poll, builds the bidding view, starts a one-second record poll and starts a
 * five-second countdown whose end enables the bid button. The record poll asks for settlement at
 * status 3 or shows a failure dialog at status 4; settlement fills the result dialog, whose pay
 * choice sends a payment request. The detail, record, settle and pay requests all refill the one
 * shared map, while bids use paimap.
 */
package com.dalmetra.heyun.ui.activitys;

import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dalmetra.comm.animation.AnimationsContainer;
import com.dalmetra.comm.base.BaseActivity;
import com.dalmetra.comm.base.SPKeyConfig;
import com.dalmetra.comm.interfices.OnClick;
import com.dalmetra.comm.util.AutoPlayUtil;
import com.dalmetra.comm.util.DateUtil;
import com.dalmetra.comm.util.ImageUtil;
import com.dalmetra.comm.util.LogUtil;
import com.dalmetra.comm.util.SpUtils;
import com.dalmetra.comm.util.ToastUtil;
import com.dalmetra.comm.util.ViewUtils;
import com.dalmetra.comm.weight.CompositeTextView;
import com.dalmetra.comm.weight.CountDownView;
import com.dalmetra.comm.weight.HorizontalProgress;
import com.dalmetra.comm.weight.TimeCount;
import com.dalmetra.comm.weight.TitleView;
import com.dalmetra.heyun.R;
import com.dalmetra.heyun.comm.PayTypeConfig;
import com.dalmetra.heyun.comm.Skip;
import com.dalmetra.heyun.contract.HundredContract;
import com.dalmetra.heyun.entity.BaseEntity;
import com.dalmetra.heyun.entity.GoodsDetaliEntity;
import com.dalmetra.heyun.entity.PayEntity;
import com.dalmetra.heyun.entity.RecordEntity;
import com.dalmetra.heyun.entity.SettlEntity;
import com.dalmetra.heyun.presenter.HundredPresenter;
import com.dalmetra.heyun.ui.adapters.HeadAdapter;
import com.dalmetra.heyun.ui.adapters.HundredRecordAdapter;
import com.dalmetra.heyun.ui.dialogs.HundredWinningBidDialog;
import com.dalmetra.heyun.ui.dialogs.PayBottomDialog;
import com.dalmetra.heyun.ui.dialogs.StreamingDialog;
import com.dalmetra.heyun.ui.dialogs.WateDialog;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import static java.math.BigDecimal.ROUND_HALF_UP;

/**
 * 百元拍
 */


public class HundredAuctionHouseActivity extends BaseActivity<HundredPresenter> implements HundredContract.HundredView, TimeCount.OnTimeCount, Runnable {

    private AutoPlayUtil autoPlayUtil;
    private TitleView title_layout;
    private ConstraintLayout waitLayout;
    private ConstraintLayout topLayout;
    private ImageView goodsImg;

    private RecyclerView signRecycler;
    private HorizontalProgress progress;
    private TextView back;
    private TextView statusName;
    private TextView goodsName;
    private TextView maxMoney;
    private TextView officialPrice;//官方价
    private CountDownView countdown;
    private CompositeTextView minMoney;//最低价
    private CompositeTextView maxPrice;//封顶价
    private CompositeTextView frequency;//拍频率
    private CompositeTextView reward;//加价幅度
    private CompositeTextView range;//加价区间
    private CompositeTextView bond;//保证金
    private CompositeTextView cycle;//竞价周期
    private HeadAdapter headAdapter;
    private TextView min;
    private TextView max;

    private NestedScrollView auctionLayout;
    private ConstraintLayout startTopLayout;
    private ImageView waresImg;
    private ImageView paiBg;
    private ImageView pai;
    private TextView waresName;
    private TextView cappingMoney;//封顶数额
    private TextView assetNo;//资产编号
    private TextView sessionNo;//场次编号
    private TextView earnSpot;//赚取点位
    private CompositeTextView siteCycle;//现场周期
    private RecyclerView recordRecycler;
    private HundredRecordAdapter recordAdapter;
    /**
     * Both set by onAccountSuccess: balance is the settlement balance and subtract is amount minus
     * balance; the result and pay dialog callbacks read them, so settlement must come first.
     */
    private BigDecimal balance;
    private BigDecimal subtract;

    private String auctionId;

    /**
     * Becomes true when the five-second countdown finishes; until then taps on the bid button do
     * nothing.
     */
    private boolean isStart = false;

    /**
     * Set once by toStart; it ends the detail poll in run() and stops later poll responses from
     * repeating the phase switch.
     */
    private boolean isMax = false;
    /**
     * Set at status 3 or 4; it stops the record poller and lets the back key through in onKeyDown.
     */
    private boolean isEnd = false;

    private List<String> headList = new ArrayList<>();
    /**
     * Shared request map, cleared and refilled before each detail, record, settle and pay call;
     * paimap holds bid parameters only and no poller touches it.
     */
    private Map<String, Object> map = new HashMap<>();
    private Map<String, Object> paimap = new HashMap<>();

    private TimeCount time;

    /**
     * mHandler runs the detail poll (this activity's run()) and recordHandler runs the record
     * poll; both are emptied and nulled in onDestroy.
     */
    private Handler mHandler = new Handler();
    private Handler recordHandler = new Handler();

    private TextView num;

    private boolean isWaitInit = false;
    private boolean isStartInit = false;
    private Random random = new Random();

    /**
     * Time of the last bid actually sent, in epoch milliseconds; the starting 0 lets the first tap
     * through.
     */
    private long lastBidTime = 0;
    private StreamingDialog streamingDialog;

    private WateDialog wateDialog;

    private HundredWinningBidDialog winningBidDialog;
    private PayBottomDialog payBottomDialog;

    /**
     * Pay-sheet position, kept so onPaySuccess knows which path to take.
     */
    private int payType = 0;

    private PayTypeConfig payConfig;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hundred_auction_house);
    }

    @Override
    protected void initView() {
        mPresenter = new HundredPresenter();
        mPresenter.attachView(this);

        auctionId = getIntent().getStringExtra("auctionId");

        winningBidDialog = new HundredWinningBidDialog(this);

        payBottomDialog = new PayBottomDialog(this);

        payConfig = new PayTypeConfig(this);

        // Five seconds ticking once a second: onTick shows the 5 to 1 countdown and onFinish
        // enables bidding; it is started only in toStart.
        time = new TimeCount(5000, 1000);
        time.setOnTimeCount(this);

        // Starts the detail poll 100 ms from now.
        cycleDelay();

        title_layout = findViewById(R.id.title_layout);

        title_layout.setIconLeftVisibility();

        winningBidDialog.setOnClick(position -> {
            // Only position 0 of the result dialog opens the pay sheet. The first argument is true
            // when subtract is zero or more, and the second, subtract plus balance, equals the
            // settled amount; amount 150 with balance 100 gives true, 150 and "100.00".
            if (position == 0) {
                payBottomDialog.setData(subtract.compareTo(BigDecimal.ZERO) != -1, subtract.add(balance), balance.setScale(2, ROUND_HALF_UP).toString());
            }
        });

        payBottomDialog.setOnClick(position -> {
            payType = position;
            map.clear();
            map.put("auctionId", auctionId);
            map.put("openId", "");
            map.put("ipaddress", "");
            map.put("amount", balance.setScale(2, ROUND_HALF_UP));
            // Position 0 maps to payType 1 and position 2 to payType 3; any other position sends
            // the request with no payType entry. The amount is the balance rounded to two places.
            switch (position) {
                case 0:
                    map.put("payType", 1);
                    break;
                case 2:
                    map.put("payType", 3);
                    break;
            }
            mPresenter.pay(true, map);
        });

        // Every outcome of the payment, whether success, cancel or failure, shows a toast, opens
        // the main screen with argument 1 and closes this screen.
        payConfig.setZFBCallBack(new PayTypeConfig.OnZFBCallBack() {
            @Override
            public void onSuccess() {
                ToastUtil.getInstance().toast("支付成功");

                Skip.toMain(HundredAuctionHouseActivity.this, 1);
                finish();
            }

            @Override
            public void onCancel() {
                ToastUtil.getInstance().toast("支付取消");

                Skip.toMain(HundredAuctionHouseActivity.this, 1);
                finish();
            }

            @Override
            public void onFail() {
                ToastUtil.getInstance().toast("支付失败");

                Skip.toMain(HundredAuctionHouseActivity.this, 1);
                finish();
            }
        });
    }

    @Override
    public void run() {
        // Each pass asks for the goods details and schedules the next pass one second later; once
        // isMax is set, a pass does nothing and the chain ends.
        if (!isMax) {
            map.clear();
            map.put("userId", SpUtils.getString(SPKeyConfig.USER_ID));
            map.put("auctionId", auctionId);
            mPresenter.goodsDetails(false, map);
            mHandler.postDelayed(this, 1000);
        }
    }

    private void cycleDelay() {
        mHandler.postDelayed(this, 100);
    }

    /**
     * The record poller starts immediately and repeats every second until status 3 or 4 sets isEnd. It
     * reuses the shared map, which is cleared each time.
     */
    private void cycleDelayRecord() {

        Runnable recordRunnable = new Runnable() {
            @Override
            public void run() {
                if (!isEnd) {
                    map.clear();
                    map.put("auctionId", auctionId);
                    map.put("userId", SpUtils.getString(SPKeyConfig.USER_ID));
                    mPresenter.auctionRecord(false, map);
                    recordHandler.postDelayed(this, 1000);
                }
            }
        };
        recordHandler.postDelayed(recordRunnable, 0);
    }

    /**
     * Runs fully only once, because setWaitData calls it only while waitLayout is still null.
     */
    private void initWait() {
        if (waitLayout == null) {
            waitLayout = findViewById(R.id.wait_layout);
            topLayout = findViewById(R.id.top_layout);
            goodsImg = findViewById(R.id.goods_img);
            signRecycler = findViewById(R.id.sign_recycler);
            progress = findViewById(R.id.progress);
            back = findViewById(R.id.back);
            statusName = findViewById(R.id.status_name);
            goodsName = findViewById(R.id.goods_name);
            maxMoney = findViewById(R.id.max_money);
            officialPrice = findViewById(R.id.official_price);
            countdown = findViewById(R.id.countdown);
            minMoney = findViewById(R.id.min_money);
            maxPrice = findViewById(R.id.max_price);
            frequency = findViewById(R.id.frequency);
            reward = findViewById(R.id.reward);
            range = findViewById(R.id.range);
            bond = findViewById(R.id.bond);
            cycle = findViewById(R.id.cycle);

            min = findViewById(R.id.min);
            max = findViewById(R.id.max);
        }
        waitLayout.setVisibility(View.VISIBLE);
        back.setBackground(new ViewUtils().getRoundRectDrawable(this, 20, getResources().getColor(R.color.color_white), false, 2));
        topLayout.setBackground(new ViewUtils().getRoundRectDrawable(this, 10, getResources().getColor(R.color.color_f8), true, 0));

        countdown.setSecondTv("秒 后开始");

        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        mLayoutManager.setStackFromEnd(false);

        signRecycler.setLayoutManager(mLayoutManager);
        headAdapter = new HeadAdapter(this);
        signRecycler.setAdapter(headAdapter);


        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Goes to the main screen with argument 0 without finishing this activity.
                Skip.toMain(HundredAuctionHouseActivity.this, 0);
            }
        });

    }

    /**
     * Called once, from setAuctionData. Besides the view lookups, it builds the wait dialog used
     * by onTick, the record list adapter, the tap animation on paiBg and the sound pool that
     * onBidSuccess plays from.
     */
    private void initAuction() {
        if (auctionLayout == null) {
            auctionLayout = findViewById(R.id.auction_layout);
            startTopLayout = findViewById(R.id.start_top_layout);
            waresImg = findViewById(R.id.wares_img);
            paiBg = findViewById(R.id.pai_bg);
            pai = findViewById(R.id.pai);

            waresName = findViewById(R.id.wares_name);
            cappingMoney = findViewById(R.id.capping_money);
            assetNo = findViewById(R.id.asset_no);
            sessionNo = findViewById(R.id.session_no);
            earnSpot = findViewById(R.id.earn_spot);
            siteCycle = findViewById(R.id.site_cycle);
            recordRecycler = findViewById(R.id.record_recycler);

            num = findViewById(R.id.num);
        }
        auctionLayout.setVisibility(View.VISIBLE);

        wateDialog = new WateDialog(this);

        startTopLayout.setBackground(new ViewUtils().getRoundRectDrawable(this, 10, getResources().getColor(R.color.color_f8), true, 0));

        recordAdapter = new HundredRecordAdapter(this);
        recordRecycler.setLayoutManager(new LinearLayoutManager(this));
        recordRecycler.setAdapter(recordAdapter);

        AnimationsContainer.FramesSequenceAnimation anim = AnimationsContainer.getInstance(R.array.ripple, 60).createProgressDialogAnim(paiBg);

        autoPlayUtil = new AutoPlayUtil();
        autoPlayUtil.initSoundPool();

        anim.setOnly(true);

        pai.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isStart) {
                    // nextInt(200) gives 0 to 199, so the required gap is 1,101 to 1,300 ms, drawn
                    // again on every tap; a tap 1,200 ms after the last sent bid goes through only
                    // if the draw is under 1,200.
                    int delay = random.nextInt(200) + 1000 + 100 + 1;
                    LogUtil.e("随机数" + delay);
                    if (System.currentTimeMillis() - lastBidTime > delay) {
                        paimap.clear();
                        paimap.put("userId", SpUtils.getString(SPKeyConfig.USER_ID));
                        paimap.put("auctionId", auctionId);
                        mPresenter.postBid(false, paimap);
                        // lastBidTime moves only when a bid is sent, so quick taps inside the gap
                        // send nothing but still replay the animation.
                        lastBidTime = System.currentTimeMillis();
                    }
                    // A running animation is restarted from its first frame, so every tap shows a
                    // fresh ripple.
                    if (!anim.isRun()) {
                        anim.start();
                    } else {
                        anim.stop();
                        anim.selectDrawable(0);
                        anim.start();
                    }
                }

            }
        });
    }


    /**
     * Called on every detail poll. isWaitInit limits the view filling to the first response.
     */
    private synchronized void setWaitData(GoodsDetaliEntity.DataBean.ListBean.BasicAuctionBean bean) {
        if (waitLayout == null) {
            initWait();
        }
        if (isWaitInit) {
            return;
        }
        isWaitInit = true;
        ImageUtil.getInstance().setImgUrlRound(this, bean.getImg(), goodsImg, 10, true, false, true, false);
        goodsName.setText(bean.getName() == null ? "" : bean.getName());//商品名字
        minMoney.setLeftTopText("￥" + bean.getStartPrice().setScale(2, ROUND_HALF_UP));//起拍价格

        maxMoney.setText(bean.getHigestPrice().setScale(2, ROUND_HALF_UP) + "");//顶部封顶价格

        bond.setLeftTopText("￥" + bean.getEarnestMoney().setScale(2, ROUND_HALF_UP));//保证金
        frequency.setLeftTopText(bean.getRaisingFrequency().setScale(0, ROUND_HALF_UP) + "/秒");//拍频率
        reward.setLeftTopText("￥" + bean.getRaisingReward().setScale(2, ROUND_HALF_UP));//加价幅度
        range.setLeftTopText("￥" + bean.getAuctionPrice().setScale(2, ROUND_HALF_UP));//加价区间
        cycle.setLeftTopText(bean.getAuctionTime() + "秒");//竞价周期
         // Milliseconds until the start; the countdown is set only while the start is still ahead,
         // so a start already past leaves it untouched.
         long startTime = DateUtil.dateToStamp(bean.getStartTime()) - System.currentTimeMillis() ;
        if (startTime > 0) {
            LogUtil.e("Yyyyyyyyyyyyyy" + startTime);
            countdown.setCountDownView(startTime);
        }
        maxPrice.setLeftTopText("￥" + bean.getHigestPrice().setScale(2, ROUND_HALF_UP));//封顶价格

        statusName.setText("已报名");//已报名

        officialPrice.getPaint().setAntiAlias(true);//抗锯齿
        officialPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        officialPrice.setText("￥" + bean.getMarketPrice().setScale(2, ROUND_HALF_UP));//官方价格


        // An empty participant count shows 100 as the total, the same default the progress bar
        // divides by.
        max.setText("/" + (TextUtils.isEmpty(bean.getParticipates()) ? "100" : bean.getParticipates()));//总人数
    }

    private void setAuctionData(GoodsDetaliEntity.DataBean.ListBean.BasicAuctionBean bean) {
        if (auctionLayout == null) {
            initAuction();
        }
        // Reached once through toStart; the session number shown is the auctionId from the intent.
        ImageUtil.getInstance().setImgUrlRound(this, bean.getImg(), waresImg, 10, true, false, true, false);
        waresName.setText(bean.getName() == null ? "" : bean.getName());//商品名字
        cappingMoney.setText(bean.getHigestPrice().setScale(2, ROUND_HALF_UP)+"");//封顶价格
        assetNo.setText("资产编号：" + bean.getAssetNumber());//资产编号
        sessionNo.setText("场次编号：" + auctionId);//场次编号
        siteCycle.setLeftTopText(bean.getAuctionTime()+"秒");//现场周期
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (time != null) {
            time.onFinish();
            time.cancel();
        }
        if (mHandler != null) {
            // Removing all callbacks cancels the next pending pass of each poller.
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
        if (recordHandler != null) {
            recordHandler.removeCallbacksAndMessages(null);
            recordHandler = null;
        }

    }

    @Override
    public void onTick(long millisUntilFinished) {
        if (isFinishing()) {
            return;
        }
        // Integer division truncates, so with 4,300 ms left second is 4 and the screen shows 5.
        // The wait dialog appears at second 2 (showing 3), and its image changes at 1 and 0.
        int second = (int) (millisUntilFinished / 1000);
        switch (second) {
            case 0:
                num.setText("1");

                wateDialog.setWateImg(R.mipmap.start_1);

                break;
            case 1:
                num.setText("2");

                wateDialog.setWateImg(R.mipmap.start_2);

                break;
            case 2:
                num.setText("3");
                wateDialog.show();
                wateDialog.setWateImg(R.mipmap.start_3);

                break;
            case 3:
                num.setText("4");

                break;
            case 4:
                // num becomes visible on the first count shown and is hidden again in onFinish.
                num.setVisibility(View.VISIBLE);
                num.setText("5");

                break;
        }
    }

    @Override
    public void onFinish() {
        // onDestroy calls this too; when the screen is only recreated (the phone turned) before the
        // bidding page was built, its views are not there yet.
        if (isFinishing() || paiBg == null) {
            return;
        }
        // Shows the ripple view and the bid image, closes the wait dialog, and only then lets taps
        // bid.
        paiBg.setVisibility(View.VISIBLE);
        num.setVisibility(View.GONE);
        pai.setImageResource(R.mipmap.ic_pai);
        if (wateDialog.isShowing()) {
            wateDialog.dismiss();
        }
        isStart = true;
    }


    @Override
    public void onError(String errMsg, int reqCode) {
        // Handles only request code 3 with this exact message, by disabling the bid button; every
        // other error is ignored.
        if (reqCode == 3) {
            if ("未参与本场".equals(errMsg)) {
                pai.setEnabled(false);
            }
        }
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onDetailSuccess(GoodsDetaliEntity entity) {
        // Precondition: the response list has at least two entries, with the basic auction at
        // index 0 and the matched users at index 1.
        List<GoodsDetaliEntity.DataBean.ListBean> list = entity.getData().getList();//1.获取data 2.获取listBean
        GoodsDetaliEntity.DataBean.ListBean.BasicAuctionBean auctionBean = list.get(0).getBasicAuction().get(0);//基础商品信息
        List<GoodsDetaliEntity.DataBean.ListBean.MatchingAuctionBean> matchingAuction = entity.getData().getList().get(1).getMatchingAuction();//已匹配用户

        setWaitData(auctionBean);

        // Heads are refreshed only while the adapter holds five or fewer; i <= 5 keeps indexes 0
        // to 5, so up to six headers are added.
        if (headAdapter.getItemCount() <= 5) {
            headList.clear();
            for (int i = 0; i < matchingAuction.size(); i++) {
                if (i <= 5) {
                    headList.add(matchingAuction.get(i).getHeader());
                }
            }
            headAdapter.clear();
            headAdapter.setData(headList);
        }

        // Percentage in integer math: 37 joined of 100 gives 3700 / 100 = 37; a null participant
        // count counts as 100.
        progress.setCurrentProgress(Integer.valueOf(auctionBean.getAuctionPart()) * 100 / Integer.valueOf(auctionBean.getParticipates() == null ? "100" : auctionBean.getParticipates()));

        min.setText(auctionBean.getAuctionPart() + "");//已参与人数

        // Status 2 means the auction has begun, so the screen switches to the auction phase. So do
        // 3 and 4, an auction already over: the record poll then settles it or shows it failed.
        if (auctionBean.getAuctionStatus() >= 2) {
            toStart(auctionBean);
        }

    }

    /**
     * Switches phase once: isMax also ends run()'s detail poll, then the bidding view is built,
     * the record poll starts at once and the five-second countdown begins.
     */
    private synchronized void toStart(GoodsDetaliEntity.DataBean.ListBean.BasicAuctionBean auctionBean) {
        if (isMax) {
            return;
        }
        if (isMax) {
            return;
        }
        isMax = true;
        setAuctionData(auctionBean);
        cycleDelayRecord();
        time.start();
    }


    @Override
    public void onBidSuccess(BaseEntity entity) {
        // The sound plays only when the server message contains the success text.
        if (entity.getMessage().contains("竞拍成功")) {
            autoPlayUtil.playSound(1, 0);
        }
    }


    @Override
    public void onRecordSuccess(RecordEntity entity) {
        LogUtil.e("------------------------------------------------------------------------------------------------------------");
        // Earnings are luckinReward plus raisePrice, rounded half up; 3.50 + 1.255 = 4.755 shows
        // ￥4.76.
        earnSpot.setText("￥" + entity.getData().getLuckinReward().add(entity.getData().getRaisePrice()).setScale(2, ROUND_HALF_UP));
        siteCycle.setLeftTopText(entity.getData().getRemainTime()+"秒");
        // The record list is replaced on every poll, and a null list shows as empty.
        recordAdapter.clear();
        recordAdapter.setData(entity.getData().getTenOfferRecordList() == null ? new ArrayList<>() : entity.getData().getTenOfferRecordList());

        switch (entity.getData().getAuctionStatus()) {
            case 3:
                // The isEnd guard sends the settle request only once, even if a later response
                // also reports status 3.
                if (!isEnd) {
                    isEnd = true;
                    map.clear();
                    map.put("auctionId", auctionId);
                    map.put("userId", SpUtils.getString(SPKeyConfig.USER_ID));
                    mPresenter.settleAccounts(false, map);
                }
                break;
            case 4:
                // Status 4 shows the streaming dialog, and any click in it closes the screen. isEnd
                // stops the record poller and re-enables the back key.
                isEnd = true;
                if (streamingDialog == null) {
                    streamingDialog = new StreamingDialog(this);
                }
                streamingDialog.setData();
                streamingDialog.setOnClick(index -> finish());
                break;
        }

    }

    @Override
    public void onAccountSuccess(SettlEntity entity) {

        // Shows the title's left icon once settlement arrives.
        title_layout.showIconLeftVisibility();

        // Amount 150 and balance 120 give subtract 30.
        subtract = entity.getData().getAmount().subtract(entity.getData().getBalance());

        balance = entity.getData().getBalance();

        // isWin 0 fills the no-win layout and any other value fills the winning layout; neither is
        // refilled while the dialog is already showing.
        if (entity.getData().getIsWin() == 0) {
            if (!winningBidDialog.isShowing()) {
                winningBidDialog.setNoWinningBidData(entity.getData());
            }
        } else {

            if (!winningBidDialog.isShowing()) {
                winningBidDialog.setWinningBidData(entity.getData());
            }
        }
    }


    @Override
    public void onPaySuccess(PayEntity entity) {

        // Position 0 needs no further step, so the screen returns to main. Position 2 passes the
        // server result to payConfig.zfbPay, whose callbacks then close the screen; a null result
        // does nothing.
        payBottomDialog.dismiss();

        switch (payType) {
            case 0:
                Skip.toMain(this, 1);
                finish();
                break;
            case 2:
                if (entity.getData().getResult() != null) {
                    payConfig.zfbPay(entity.getData().getResult());
                }
                break;
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is swallowed until settlement starts or the auction fails (isEnd).
        if (!isEnd) {
            if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
                return true;
            }
        }

        return super.onKeyDown(keyCode, event);
    }
}
