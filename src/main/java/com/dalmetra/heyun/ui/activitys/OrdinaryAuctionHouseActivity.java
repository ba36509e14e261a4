/*
 * Runs one auction session: a waiting page, then a bidding page, then the settlement and payment
 * dialogs. After initView, a main-thread Handler fetches session details once a second. When the
 * status turns to 2, toStart builds the bidding page, swaps to per-second record polling and
 * starts a five-second countdown whose end enables bid taps. Status 3 or 4, from either poll,
 * requests settlement once (guarded by isEnd), and the settlement result opens the win or no-win
 * dialog. From there the winner's pay choice leads to a pay request and then to the external
 * payment callback. The shared map is cleared and refilled before each request, and the flags
 * isStart, isMax and isEnd gate each phase.
 */
package com.dalmetra.heyun.ui.activitys;

import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dalmetra.comm.animation.AnimationsContainer;
import com.dalmetra.comm.base.BaseActivity;
import com.dalmetra.comm.base.SPKeyConfig;
import com.dalmetra.comm.interfices.OnClick;
import com.dalmetra.comm.util.AutoPlayUtil;
import com.dalmetra.comm.util.ImageUtil;
import com.dalmetra.comm.util.LogUtil;
import com.dalmetra.comm.util.SpUtils;
import com.dalmetra.comm.util.ToastUtil;
import com.dalmetra.comm.util.ViewUtils;
import com.dalmetra.comm.weight.CompositeTextView;
import com.dalmetra.comm.weight.TimeCount;
import com.dalmetra.comm.weight.TitleView;
import com.dalmetra.heyun.R;
import com.dalmetra.heyun.comm.PayTypeConfig;
import com.dalmetra.heyun.comm.Skip;
import com.dalmetra.heyun.contract.OrdinaryContract;
import com.dalmetra.heyun.entity.BaseEntity;
import com.dalmetra.heyun.entity.GoodsDetaliEntity;
import com.dalmetra.heyun.entity.LuckEntity;
import com.dalmetra.heyun.entity.PayEntity;
import com.dalmetra.heyun.entity.RecordEntity;
import com.dalmetra.heyun.entity.SettlEntity;
import com.dalmetra.heyun.presenter.OrdinaryPresenter;
import com.dalmetra.heyun.ui.adapters.CompetePersonAdapter;
import com.dalmetra.heyun.ui.adapters.LuckyPersonAdapter;
import com.dalmetra.heyun.ui.adapters.RecordAdapter;
import com.dalmetra.heyun.ui.dialogs.MsgDialog;
import com.dalmetra.heyun.ui.dialogs.NoWinnerDialog;
import com.dalmetra.heyun.ui.dialogs.PayBottomDialog;
import com.dalmetra.heyun.ui.dialogs.StreamingDialog;
import com.dalmetra.heyun.ui.dialogs.WateDialog;
import com.dalmetra.heyun.ui.dialogs.WinnerDialog;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * 普拍场次页面
 */
public class OrdinaryAuctionHouseActivity extends BaseActivity<OrdinaryPresenter> implements OrdinaryContract.OrdinaryView, TimeCount.OnTimeCount, Runnable {


    private ConstraintLayout topLayout;
    private ImageView goodsImg;
    private TextView goodsName;
    private TextView goodsNo;
    private TextView sessionNo;
    private TextView champion;
    private RecyclerView luckyRecycler;
    private LuckyPersonAdapter luckyPersonAdapter;
    private CompositeTextView minMoney;
    private CompositeTextView maxMoney;
    private CompositeTextView frequency;
    private CompositeTextView reward;
    private CompositeTextView range;
    private CompositeTextView bond;
    private CompositeTextView cycle;
    private RecyclerView personRecycler;
    private CompetePersonAdapter competePersonAdapter;
    private ConstraintLayout forcedLayout;
    private TextView forcedReturn;
    private TextView forcedMsg;


    private ConstraintLayout startTopLayout;
    private ImageView waresImg;
    private TextView waresName;
    private TextView waresNo;
    private TextView etcNo;
    private TextView startMaxMoney;
    private TextView eranMoney;
    private CompositeTextView siteCycle;
    private TextView startChampion;
    private RecyclerView startLuckyRecycler;
    private RecyclerView recordRecycler;
    private ImageView paiBg;
    private ImageView pai;
    private TextView num;
    private TitleView titleView;

    private TimeCount time;
    private AutoPlayUtil autoPlayUtil;

    private WateDialog wateDialog;
    private MsgDialog msgDialog;
    private NoWinnerDialog noWinDialog;
    private WinnerDialog winnerDialog;
    private PayBottomDialog payBottomDialog;
    private StreamingDialog streamingDialog;

    private AnimationsContainer.FramesSequenceAnimation animation;
    private LuckyPersonAdapter luckyAdapter;
    private RecordAdapter recordAdapter;
    /**
     * True once the countdown ends; pai taps are ignored before that.
     */
    private boolean isStart = false;
    /**
     * Set by toStart so the bidding page is built once and run() stops re-posting the details
     * poll.
     */
    private boolean isMax = false;
    /**
     * Set when settlement is requested or the streaming case arrives; it stops record polling,
     * frees the back key and blocks further bids.
     */
    private boolean isEnd = false;
    /**
     * Reused for every non-bid request, always cleared first so keys from the previous request
     * never leak into the next one.
     */
    private Map<String, Object> map = new HashMap<>();
    /**
     * Separate from map so a bid built on tap never shares keys with a poll request.
     */
    private Map<String, Object> paimap = new HashMap<>();
    private Handler mHandler = new Handler();
    private Handler recordHandler = new Handler();

    private boolean isWaitInit = false;
    private boolean isStartInit = false;
    private Random random = new Random();
    private String auctionId = "";
    /**
     * Wall-clock time of the last bid actually sent, used to throttle taps.
     */
    private long lastBidTime = 0;
    /**
     * Lucky-reward slots built once from the session's comma list; the same list instances later
     * get avatar headers and feed both lucky grids.
     */
    private List<LuckEntity> luckList = new ArrayList<>();
    /**
     * Settlement amount minus balance, kept for the winner dialog's pay step.
     */
    private BigDecimal subtract;
    private NestedScrollView waitLayout;
    private NestedScrollView auctionLayout;
    private BigDecimal balance;
    private PayTypeConfig payConfig;
    /**
     * Last choice from the pay sheet, read again in onPaySuccess to pick the follow-up.
     */
    private int payType = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ordinary_auction_house);
    }

    @Override
    protected void initView() {
        mPresenter = new OrdinaryPresenter();
        mPresenter.attachView(this);
        auctionId = getIntent().getStringExtra("auctionId");
        titleView = findViewById(R.id.title_layout);
        titleView.setIconLeftVisibility();
        // Five-second countdown with one-second ticks; it is started only from toStart and drives
        // onTick and onFinish.
        time = new TimeCount(5000, 1000);
        time.setOnTimeCount(this);
        wateDialog = new WateDialog(this);
        payBottomDialog = new PayBottomDialog(this);
        initWait();
        // Kicks off the details poll 100 ms from now; run() then repeats it each second.
        cycleDelay();
        msgDialog = new MsgDialog(this);
        msgDialog.setOnClick(new OnClick() {
            @Override
            public void onClick(int choice) {
                // Any choice in the message dialog sends the forced-return request;
                // onReturnSuccess then goes to the main screen.
                map.clear();
                map.put("auctionId", auctionId);
                mPresenter.forcedReturn(true, map);
            }
        });
        noWinDialog = new NoWinnerDialog(this);
        winnerDialog = new WinnerDialog(this);
        noWinDialog.setOnClick(new OnClick() {
            @Override
            public void onClick(int choice) {
                // Choice 0 leaves the no-win dialog's outcome to the dialog itself; any other
                // choice goes to main tab 0.
                if (choice != 0) {
                    Skip.toMain(OrdinaryAuctionHouseActivity.this, 0);
                }
            }
        });
        winnerDialog.setOnClick(new OnClick() {
            @Override
            public void onClick(int choice) {
                if (choice == 0) {
                    // The first argument is true when the amount is at least the balance, and
                    // subtract plus balance gives back the full amount. Example: amount 120,
                    // balance 100 gives subtract 20, so setData(true, 120, "100.00").
                    payBottomDialog.setData(subtract.compareTo(BigDecimal.ZERO) != -1 ? true : false, subtract.add(balance), balance.setScale(2, BigDecimal.ROUND_HALF_UP).toString());
                } else {
                    Skip.toMain(OrdinaryAuctionHouseActivity.this, 0);
                }
            }
        });

        payConfig = new PayTypeConfig(this);
        // Each outcome of the external payment (success, failure, cancel) toasts, opens main tab 1
        // and closes this page.
        payConfig.setZFBCallBack(new PayTypeConfig.OnZFBCallBack() {
            @Override
            public void onSuccess() {
                ToastUtil.getInstance().toast("支付成功");
                Skip.toMain(OrdinaryAuctionHouseActivity.this, 1);
                finish();
            }

            @Override
            public void onFail() {
                ToastUtil.getInstance().toast("支付失败");
                Skip.toMain(OrdinaryAuctionHouseActivity.this, 1);
                finish();
            }

            @Override
            public void onCancel() {
                ToastUtil.getInstance().toast("支付取消");
                Skip.toMain(OrdinaryAuctionHouseActivity.this, 1);
                finish();
            }
        });
        payBottomDialog.setOnClick(new OnClick() {
            @Override
            public void onClick(int choice) {
                // Sheet choice 0 maps to server payType 1 and choice 2 to payType 3; any other
                // choice sends the request with no payType key.
                payType = choice;
                map.clear();
                map.put("auctionId", auctionId);
                map.put("openId", "");
                map.put("ipaddress", "");
                // Rounded half-up to two places, so a balance of 99.995 is sent as 100.00.
                map.put("amount", balance.setScale(2, BigDecimal.ROUND_HALF_UP));
                switch (choice) {
                    case 0:
                        map.put("payType", 1);
                        break;
                    case 2:
                        map.put("payType", 3);
                        break;
                }
                mPresenter.pay(true, map);
            }
        });
    }


    @Override
    public void run() {
        // Once toStart sets isMax, the next pass neither fetches nor re-posts, which ends details
        // polling; later status changes then arrive through the record poll.
        if (!isMax) {
            map.clear();
            map.put("userId", SpUtils.getString(SPKeyConfig.USER_ID));
            map.put("auctionId", auctionId);
            mPresenter.goodsDetails(false, map);
            mHandler.postDelayed(this, 1000);
        }
    }

    //定时获取场次信息
    private void cycleDelay() {
        mHandler.postDelayed(this, 100);
    }

    //定时获取出价信息
    private void cycleDelayRecord() {
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                // Stops re-posting after isEnd is set, so no record fetch follows settlement or
                // the streaming case.
                if (!isEnd) {
                    map.clear();
                    map.put("auctionId", auctionId);
                    map.put("userId", SpUtils.getString(SPKeyConfig.USER_ID));
                    mPresenter.auctionRecord(false, map);
                    recordHandler.postDelayed(this, 1000);
                }
            }
        };
        recordHandler.postDelayed(runnable, 1000);
    }

    /**
     * 初始化等待页面
     */
    private void initWait() {
        // Views are looked up only on the first call; later calls just re-show this page and
        // rebuild its adapters.
        if (waitLayout == null) {
            waitLayout = findViewById(R.id.wait_layout);
            topLayout = findViewById(R.id.top_layout);
            goodsImg = findViewById(R.id.goods_img);
            goodsName = findViewById(R.id.goods_name);
            goodsNo = findViewById(R.id.goods_no);
            sessionNo = findViewById(R.id.session_no);
            champion = findViewById(R.id.champion);
            luckyRecycler = findViewById(R.id.lucky_recycler);
            minMoney = findViewById(R.id.min_money);
            maxMoney = findViewById(R.id.max_money);
            frequency = findViewById(R.id.frequency);
            reward = findViewById(R.id.reward);
            range = findViewById(R.id.range);
            bond = findViewById(R.id.bond);
            cycle = findViewById(R.id.cycle);
            personRecycler = findViewById(R.id.person_recycler);
            forcedLayout = findViewById(R.id.forced_layout);
            forcedReturn = findViewById(R.id.forced_return);
            forcedMsg = findViewById(R.id.forced_msg);
        }
        waitLayout.setVisibility(View.VISIBLE);
        if (auctionLayout != null) {
            auctionLayout.setVisibility(View.GONE);
        }
        topLayout.setBackground(new ViewUtils().getRoundRectDrawable(this, 0, 10, 0, 10, getResources().getColor(R.color.color_f8)));
        forcedReturn.setBackground(new ViewUtils().getRoundRectDrawable(this, 20, getResources().getColor(R.color.color_white), false, 2));
        // Both grids on the waiting page use five columns.
        luckyRecycler.setLayoutManager(new GridLayoutManager(this, 5));
        luckyPersonAdapter = new LuckyPersonAdapter(this);
        luckyRecycler.setAdapter(luckyPersonAdapter);
        personRecycler.setLayoutManager(new GridLayoutManager(this, 5));
        competePersonAdapter = new CompetePersonAdapter(this);
        personRecycler.setAdapter(competePersonAdapter);
        forcedReturn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                msgDialog.setOut();
            }
        });
    }

    /**
     * 初始化竞拍页面
     */
    private void initStart() {
        // Lookups happen once; the adapters, animation and sound pool are recreated on each call,
        // which setStartData makes exactly once through toStart.
        if (auctionLayout == null) {
            auctionLayout = findViewById(R.id.auction_layout);
            startTopLayout = findViewById(R.id.start_top_layout);
            waresImg = findViewById(R.id.wares_img);
            waresName = findViewById(R.id.wares_name);
            waresNo = findViewById(R.id.wares_no);
            etcNo = findViewById(R.id.etc_no);
            startMaxMoney = findViewById(R.id.start_max_money);
            eranMoney = findViewById(R.id.eran_money);
            siteCycle = findViewById(R.id.site_cycle);
            startChampion = findViewById(R.id.start_champion);
            startLuckyRecycler = findViewById(R.id.start_lucky_recycler);
            recordRecycler = findViewById(R.id.record_recycler);
            paiBg = findViewById(R.id.pai_bg);
            pai = findViewById(R.id.pai);
            num = findViewById(R.id.num);
        }
        auctionLayout.setVisibility(View.VISIBLE);
        if (waitLayout != null) {
            waitLayout.setVisibility(View.GONE);
        }
        startTopLayout.setBackground(new ViewUtils().getRoundRectDrawable(this, 0, 8, 0, 8, getResources().getColor(R.color.color_f8)));
        siteCycle.setBackground(new ViewUtils().getRoundRectDrawable(this, 20, getResources().getColor(R.color.color_fff4ea), true, 0));
        startLuckyRecycler.setLayoutManager(new GridLayoutManager(this, 5));
        luckyAdapter = new LuckyPersonAdapter(this);
        startLuckyRecycler.setAdapter(luckyAdapter);
        recordRecycler.setLayoutManager(new LinearLayoutManager(this));
        recordAdapter = new RecordAdapter(this);
        recordRecycler.setAdapter(recordAdapter);
        // The ripple frame animation plays on paiBg each time the bid button is tapped.
        animation = AnimationsContainer.getInstance(R.array.ripple, 60).createProgressDialogAnim(paiBg);
        autoPlayUtil = new AutoPlayUtil();
        // The sound pool is created here, so the bid sound in onBidSuccess is available only after
        // the bidding page exists.
        autoPlayUtil.initSoundPool();

        animation.setOnly(true);
        pai.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isStart) {
                    return;
                }
                if (isEnd) {
                    return;
                }
                // 随机的最小出价间隔（毫秒）
                int delay = random.nextInt(200) + 1100 + 1;
                LogUtil.e("随机数" + delay);
                // nextInt(200) yields 0–199, so delay falls between 1101 and 1300 ms. A tap 1200
                // ms after the last sent bid goes out only if the drawn delay is below 1200.
                // Otherwise only the animation plays.
                if (System.currentTimeMillis() - lastBidTime > delay) {
                    paimap.clear();
                    paimap.put("userId", SpUtils.getString(SPKeyConfig.USER_ID));
                    paimap.put("auctionId", auctionId);
                    mPresenter.postBid(false, paimap);
                    lastBidTime = System.currentTimeMillis();
                }
                // A running animation is reset to its first frame and restarted, so every tap
                // shows a fresh ripple.
                if (!animation.isRun()) {
                    animation.start();
                } else {
                    animation.stop();
                    animation.selectDrawable(0);
                    animation.start();
                }
            }
        });
    }

    /**
     * 初始化竞拍页面数据
     */
    private void setStartData(GoodsDetaliEntity.DataBean.ListBean.BasicAuctionBean bean) {
        // Fills the bidding page and also rewrites the waiting page's price fields, now rounded
        // half-up to two places instead of shown as raw doubles.
        initStart();
        auctionLayout.setVisibility(View.VISIBLE);
        if (waitLayout != null) {
            waitLayout.setVisibility(View.GONE);
        }
        ImageUtil.getInstance().setImgUrlRound(this, bean.getImg(), waresImg, 10, true, false, true, false);
        waresName.setText(bean.getName() == null ? "" : bean.getName());
        waresNo.setText("资产编号：" + bean.getAssetNumber());
        etcNo.setText("场次编号：" + auctionId);
        startMaxMoney.setText("￥" + bean.getHigestPrice().setScale(2, BigDecimal.ROUND_HALF_UP));
        siteCycle.setLeftTopText(bean.getAuctionTime() + "秒");
        startChampion.setText("冠军奖 ￥" + bean.getDealReward().setScale(2, BigDecimal.ROUND_HALF_UP));
        // Starts at the start price; onRecordSuccess replaces it with lucky reward plus raise
        // price.
        eranMoney.setText(bean.getStartPrice().doubleValue() + "");
        maxMoney.setLeftTopText("￥" + bean.getHigestPrice().setScale(2, BigDecimal.ROUND_HALF_UP));
        bond.setLeftTopText("￥" + bean.getEarnestMoney().setScale(2, BigDecimal.ROUND_HALF_UP));
        frequency.setLeftTopText(bean.getRaisingFrequency().setScale(2, BigDecimal.ROUND_HALF_UP) + "/秒");
        reward.setLeftTopText("￥" + bean.getRaisingReward().setScale(2, BigDecimal.ROUND_HALF_UP));
        range.setLeftTopText("￥" + bean.getAuctionPrice().setScale(2, BigDecimal.ROUND_HALF_UP));
        // The champion reward text is passed to the record adapter for its own display.
        recordAdapter.setChampionData(bean.getDealReward().setScale(2, BigDecimal.ROUND_HALF_UP).toString());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (time != null) {
            // onFinish is invoked by hand before cancel; its isFinishing guard turns that call
            // into a no-op while the page is closing.
            time.onFinish();
            time.cancel();
        }

        if (mHandler != null) {
            // Dropping all pending callbacks and nulling the handlers ends both polling loops so
            // no request fires after the page is gone.
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
        if (recordHandler != null) {
            recordHandler.removeCallbacksAndMessages(null);
            recordHandler = null;
        }

    }


    @Override
    protected void initData() {

    }

    @Override
    public void onTick(long millisUntilFinished) {
        if (isFinishing()) {
            return;
        }
        // Integer division maps the remaining time to a case. Example: 4990 ms gives 4 and shows
        // "5", and 2990 ms gives 2, showing "3" and opening the wait dialog with its first image.
        // Case 0 covers the last second, below 1000 ms.
        int second = (int) (millisUntilFinished / 1000);
        switch (second) {
            case 4:
                num.setVisibility(View.VISIBLE);
                num.setText("5");
                break;
            case 3:
                num.setText("4");
                break;
            case 2:
                num.setText("3");
                wateDialog.show();
                wateDialog.setWateImg(R.mipmap.start_3);
                break;
            case 1:
                num.setText("2");
                wateDialog.setWateImg(R.mipmap.start_2);
                break;
            case 0:
                num.setText("1");
                wateDialog.setWateImg(R.mipmap.start_1);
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
        paiBg.setVisibility(View.VISIBLE);
        num.setVisibility(View.GONE);
        pai.setImageResource(R.mipmap.ic_pai);
        if (wateDialog.isShowing()) {
            wateDialog.dismiss();
        }
        // From here pai taps can send bids, provided isEnd is still false.
        isStart = true;

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 竞拍结束前屏蔽返回键
        if (!isEnd) {
            if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onError(String msg, int type) {
        // 仅出价失败时提示
        if (type == 3) {
            ToastUtil.getInstance().toast(msg);
        }
    }

    @Override
    public void onDetailSuccess(GoodsDetaliEntity entity) {
        // Takes the first basic-auction entry from list item 0 and the participant list from item
        // 1, so the response must carry at least two list items.
        GoodsDetaliEntity.DataBean.ListBean.BasicAuctionBean data = entity.getData().getList().get(0).getBasicAuction().get(0);
        List<GoodsDetaliEntity.DataBean.ListBean.MatchingAuctionBean> personList = entity.getData().getList().get(1).getMatchingAuction();
        // The waiting page's static fields and the lucky slots are filled only on the first
        // response, so luckList is never appended twice.
        if (!isWaitInit) {
            ImageUtil.getInstance().setImgUrlRound(OrdinaryAuctionHouseActivity.this, data.getImg(), goodsImg, 10, true, false, true, false);
            goodsName.setText(data.getName() == null ? "" : data.getName());
            goodsNo.setText("资产编号：" + data.getAssetNumber());
            sessionNo.setText("场次编号：" + auctionId);
            minMoney.setLeftTopText("￥" + data.getStartPrice().doubleValue());
            maxMoney.setLeftTopText("￥" + data.getHigestPrice().doubleValue());
            bond.setLeftTopText("￥" + data.getEarnestMoney().doubleValue());
            frequency.setLeftTopText(data.getRaisingFrequency().doubleValue() + "/秒");
            champion.setText("冠军奖 ￥" + data.getDealReward().doubleValue());
            reward.setLeftTopText("￥" + data.getRaisingReward().doubleValue());
            range.setLeftTopText("￥" + data.getAuctionPrice().doubleValue());
            cycle.setLeftTopText(data.getAuctionTime() + "秒");
            // Each comma-separated amount becomes one lucky slot with an empty header. For
            // example, "5,10,20" yields three slots.
            String[] rewardList = data.getLuckinReward().split(",");
            for (int i = 0; i < rewardList.length; i++) {
                luckList.add(new LuckEntity(new BigDecimal(rewardList[i]), ""));
            }
            luckyPersonAdapter.clear();
            luckyPersonAdapter.setData(luckList);
            isWaitInit = true;
        }
        // Status 2 starts the bidding page; 3 and 4 request settlement once. Any other status only
        // refreshes the participant grid below.
        switch (data.getAuctionStatus()) {
            case 2:
                toStart(data);
                break;
            case 3:
            case 4:
                if (!isEnd) {
                    isEnd = true;
                    map.clear();
                    map.put("auctionId", auctionId);
                    map.put("userId", SpUtils.getString(SPKeyConfig.USER_ID));
                    mPresenter.settleAccounts(false, map);
                }
                break;
        }

        // The participant grid is replaced on every details response, including after bidding
        // starts.
        competePersonAdapter.clear();
        competePersonAdapter.setData(personList);
    }

    /**
     * 开始竞拍
     */
    private synchronized void toStart(GoodsDetaliEntity.DataBean.ListBean.BasicAuctionBean data) {
        // The isMax check makes start idempotent. Repeated status-2 responses cannot rebuild the
        // page, restart record polling or restart the countdown.
        if (isMax) {
            return;
        }
        if (!isMax) {
            isMax = true;
            setStartData(data);
            cycleDelayRecord();
            time.start();
        }
    }

    @Override
    public void onReturnSuccess(BaseEntity entity) {
        Skip.toMain(this, 0);
    }

    @Override
    public void onBidSuccess(BaseEntity entity) {
        // The bid sound plays only when the server message contains the success text; other bid
        // replies are silent.
        if (entity.getMessage().contains("竞拍成功")) {
            autoPlayUtil.playSound(1, 0);
        }
    }

    /**
     * 获取竞拍出价信息
     */
    @Override
    public void onRecordSuccess(RecordEntity entity) {
        // Each lucky slot whose amount equals a record's luckin value gets that record's avatar
        // header. A slot of 10 matches a luckin of 10.0.
        for (int i = 0; i < luckList.size(); i++) {
            for (int j = 0; j < entity.getData().getLuckinOfferRecordList().size(); j++) {
                if (luckList.get(i).getMoney().doubleValue() == entity.getData().getLuckinOfferRecordList().get(j).getLuckin()) {
                    luckList.get(i).setImg(entity.getData().getLuckinOfferRecordList().get(j).getHeader());
                }
            }
        }
        switch (entity.getData().getAuctionStatus()) {
            case 3:
                if (!isEnd) {
                    isEnd = true;
                    map.clear();
                    map.put("auctionId", auctionId);
                    map.put("userId", SpUtils.getString(SPKeyConfig.USER_ID));
                    mPresenter.settleAccounts(false, map);
                }
                break;
            // Shows the streaming dialog. Any choice in it closes this page. isEnd stops the record
            // polling and frees the back key.
            case 4:
                isEnd = true;
                if (streamingDialog == null) {
                    streamingDialog = new StreamingDialog(this);
                }
                streamingDialog.setData();
                streamingDialog.setOnClick(choice -> {
                    finish();
                });
                break;
        }
        // Shown as lucky reward plus raise price, rounded half-up: 3.5 plus 10 displays 13.50.
        eranMoney.setText(entity.getData().getLuckinReward().add(entity.getData().getRaisePrice()).setScale(2, BigDecimal.ROUND_HALF_UP) + "");
        // Remaining seconds come from the server on each poll rather than from a local timer.
        siteCycle.setLeftTopText(entity.getData().getRemainTime() + "秒");
        luckyAdapter.clear();
        luckyAdapter.setData(luckList);
        recordAdapter.clear();
        // A missing record list is shown as empty rather than passed through as null.
        recordAdapter.setData(entity.getData().getTenOfferRecordList() == null ? new ArrayList<>() : entity.getData().getTenOfferRecordList());
    }

    @Override
    public void onAccountSuccess(SettlEntity entity) {
        // Both values are kept so the winner dialog's pay choice can build the pay sheet later.
        subtract = entity.getData().getAmount().subtract(entity.getData().getBalance());
        balance = entity.getData().getBalance();
        // isWin 0 opens the no-win dialog; any other value opens the winner dialog. Either is
        // filled only if not already showing, so a repeated result does not reset an open dialog.
        if (entity.getData().getIsWin() == 0) {
            if (!noWinDialog.isShowing()) {
                noWinDialog.setData(entity.getData());
            }
        } else {
            if (!winnerDialog.isShowing()) {
                winnerDialog.setWinData(entity.getData());
            }
        }
        // The left title icon is shown again once the result is known, giving the user a way out
        // of the page.
        titleView.showIconLeftVisibility();
    }

    @Override
    public void onPaySuccess(PayEntity entity) {
        payBottomDialog.dismiss();
        // Choice 0 completes without an external step and leaves for main tab 1 at once. Choice 2
        // hands the server result to the external payment, whose callback set in initView closes
        // the page. A null result leaves the page open.
        switch (payType) {
            case 0:
                Skip.toMain(OrdinaryAuctionHouseActivity.this, 1);
                finish();
                break;
            case 2:
                if (entity.getData().getResult() != null) {
                    payConfig.zfbPay(entity.getData().getResult());
                }
                break;
        }
    }
}
