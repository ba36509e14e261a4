/*
 * Shows the user's asset screen: a header with the accumulated income figure, and a pager of six
 * AssetListFragment tabs, each built with its own status code. initView binds the views and
 * dialogs once. initData builds the tabs once and fetches user info when a user token is stored;
 * setUserVisibleHint and login events fetch it again. Tapping the earnings button loads the user's
 * prop cards into BottomPropDialog, and picking a card posts a use request with that card's id.
 * All three requests reuse the shared map field, and each one clears it before adding its own
 * parameters.
 */
package com.dalmetra.heyun.ui.fragments;

import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.dalmetra.comm.base.BaseFragment;
import com.dalmetra.comm.base.SPKeyConfig;
import com.dalmetra.comm.http.RxScheduler;
import com.dalmetra.comm.http.subscriber.ResultSubscriber;
import com.dalmetra.comm.interfices.OnItemClick;
import com.dalmetra.comm.util.LogUtil;
import com.dalmetra.comm.util.SpUtils;
import com.dalmetra.comm.util.ToastUtil;
import com.dalmetra.comm.util.ViewUtils;
import com.dalmetra.comm.weight.SlidingTabLayout;
import com.dalmetra.comm.weight.TitleView;
import com.dalmetra.comm.weight.UIAlertView;
import com.dalmetra.heyun.R;
import com.dalmetra.heyun.comm.APIHost;
import com.dalmetra.heyun.comm.Skip;
import com.dalmetra.heyun.entity.BaseEntity;
import com.dalmetra.heyun.entity.CardEntity;
import com.dalmetra.heyun.entity.UserInfoEntity;
import com.dalmetra.heyun.event.LoginRefreshEvent;
import com.dalmetra.heyun.ui.adapters.FragmentAdapter;
import com.dalmetra.heyun.ui.dialogs.BottomPropDialog;
import com.dalmetra.heyun.ui.dialogs.MsgDialog;
import com.dalmetra.heyun.ui.dialogs.TextImgBlendMsgDialog;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PropertyFragment extends BaseFragment implements View.OnClickListener {

    private TitleView titleView;
    private TextView totalRevenue, earnings,totalBack,totalUnit,totalTv;
    private SlidingTabLayout slidLayout;
    private MsgDialog msgDialog;
    private TextImgBlendMsgDialog blendMsgDialog;
    private ImageView earningsIcon;
    private FragmentAdapter mAdapter;
    private ViewPager viewPage;
    private ArrayList<Fragment> mFragments = new ArrayList<>();
    private ArrayList<String> mTitles = new ArrayList<>();
    /**
     * Request parameters shared by getUserInfo, getCardData and employ; each clears it first, so
     * keys from an earlier request don't carry over.
     */
    private Map<String,Object> map=new HashMap<>();
    private BottomPropDialog propDialog;
    /**
     * Id of the card picked in propDialog, set in its click callback just before employ() reads
     * it.
     */
    private String cardId;

    @Override
    public void initView() {
        // Views and dialogs are bound only once; a later call finds titleView already set and
        // returns, keeping the listeners and dialogs created the first time.
        if (titleView != null) {
            return;
        }
        titleView = getView().findViewById(R.id.title_view);
        totalRevenue = getView().findViewById(R.id.total_revenue);
        totalBack = getView().findViewById(R.id.total_back);
        earnings = getView().findViewById(R.id.earnings);
        earningsIcon = getView().findViewById(R.id.earnings_icon);
        slidLayout = getView().findViewById(R.id.slid_layout);
        viewPage = getView().findViewById(R.id.view_page);
        totalUnit=getView().findViewById(R.id.total_revenue_unit);
        totalTv=getView().findViewById(R.id.total_revenue_tv);
        earnings.setOnClickListener(this);
        earningsIcon.setOnClickListener(this);
        msgDialog = new MsgDialog(getActivity());
        blendMsgDialog = new TextImgBlendMsgDialog(getActivity());
        propDialog = new BottomPropDialog(getActivity());
        titleView.setIconLeftVisibility();
        // Gives the earnings button a rounded background in color_ffe1c4, built in code with
        // radius argument 20.
        earnings.setBackground(ViewUtils.getRoundRectDrawable(getActivity(), 20, getResources().getColor(R.color.color_ffe1c4), true, 0));
        propDialog.setOnClick(new OnItemClick<List<CardEntity.DataBean.ListBean>>() {
            @Override
            public void itemClick(int position, List<CardEntity.DataBean.ListBean> data) {
                // Each dialog row is a one-element list built in getCardData, so element 0 is the
                // picked card.
                cardId=data.get(0).getCardId();
                employ();
            }
        });
    }

    @Override
    public void initData() {
        // Guard so repeated calls don't add a second set of tabs. Titles and fragments are added
        // in matching order, so tab i shows fragment i, e.g. the first tab "全部" uses status "6".
        if (mTitles.size() > 0) return;
        mTitles.add("全部");
        mTitles.add("待付款");
        mTitles.add("已持有");
        mTitles.add("转拍中");
        mTitles.add("已转拍");
        mTitles.add("已取回");

        //全部
        mFragments.add(AssetListFragment.newInstance("6"));
        //待付款
        mFragments.add(AssetListFragment.newInstance("5"));
        //已持有
        mFragments.add(AssetListFragment.newInstance("1"));
        //转拍中
        mFragments.add(AssetListFragment.newInstance("2"));
        //已转拍
        mFragments.add(AssetListFragment.newInstance("3"));
        //已取回
        mFragments.add(AssetListFragment.newInstance("4"));

        // The adapter pairs mFragments with mTitles by index; the child fragment manager keeps the
        // pages owned by this fragment.
        mAdapter = new FragmentAdapter(getChildFragmentManager(), mFragments, mTitles);
        viewPage.setAdapter(mAdapter);
        slidLayout.setViewPager(viewPage);
        // User info is requested only when a non-empty token is stored.
        if (!TextUtils.isEmpty(SpUtils.getString(SPKeyConfig.USER_TOKEN)))
        getUserInfo();
    }

    @Override
    public boolean hasBusEvent() {
        return true;
    }

    /**
     * Runs on the main thread because it touches views. A login fetches user info; a logout resets
     * totalRevenue to "0.00" without any request.
     */
    @Subscribe(threadMode= ThreadMode.MAIN)
    public void onEvent(LoginRefreshEvent event){
        if (event==null)return;
        if (event.getLogin()){
            getUserInfo();
            LogUtil.e("刷新USERINFO");
        }else {
            totalRevenue.setText("0.00");
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Each time the tab becomes visible, it refreshes user info if a token exists and sets the
        // header according to the VERSION_SW preference.
        if (isVisibleToUser){
            if (!TextUtils.isEmpty(SpUtils.getString(SPKeyConfig.USER_TOKEN)))
                getUserInfo();
        //版本判断
            if (SpUtils.getBoolean(SPKeyConfig.VERSION_SW,false)){
                // With VERSION_SW true, the earnings button, its help icon and the unit are hidden
                // and the total label changes; the unit uses INVISIBLE, so it still keeps its
                // space in the layout.
                earnings.setVisibility(View.GONE);
                earningsIcon.setVisibility(View.GONE);
                totalUnit.setVisibility(View.INVISIBLE);
                totalTv.setText("金币总额：");
            }else {
                earnings.setVisibility(View.VISIBLE);
                earningsIcon.setVisibility(View.VISIBLE);
                totalUnit.setVisibility(View.VISIBLE);
                totalTv.setText("累计总收益");
            }
        }
    }

    @Override
    public int setLayout() {
        return R.layout.fragment_property;
    }

    /**
     * Fetches the user record for the stored user id. On success it caches the real-name flag and
     * header in SpUtils and shows totalIncome in both totalRevenue and totalBack.
     */
    private void getUserInfo() {
        map.clear();
        map.put("userId",SpUtils.getString(SPKeyConfig.USER_ID));
        APIHost.getHost().getUserInfo("user/getUserInfo",map).compose(RxScheduler.Obs_io_main())
                .subscribe(new ResultSubscriber<UserInfoEntity>(false) {
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }

                    @Override
                    public void onNext(UserInfoEntity userInfoEntity) {
                        super.onNext(userInfoEntity);
                        SpUtils.putInt(SPKeyConfig.USER_IS_REAL_NAME,userInfoEntity.getData().getIsReal());
                        SpUtils.putString(SPKeyConfig.USER_HEAD,userInfoEntity.getData().getHeader());
                        // Rounded to two places half-up before display, e.g. 12.345 becomes
                        // "12.35" and 7 becomes "7.00".
                        totalRevenue.setText(String.valueOf(userInfoEntity.getData().getTotalIncome().setScale(2, BigDecimal.ROUND_HALF_UP)));
                        totalBack.setText(String.valueOf(userInfoEntity.getData().getTotalIncome().setScale(2, BigDecimal.ROUND_HALF_UP)));
                    }
                });
    }

    @Override
    public void onError(String message, int errCode) {
    }

    @Override
    public void onClick(View v) {
        // Only the earnings button and its help icon are routed here; both listeners are set in
        // initView.
        switch (v.getId()) {
            case R.id.earnings_icon:
                // The help icon only shows a fixed text explanation of the card and makes no
                // request.
                msgDialog.setHeadMsg("收益翻倍卡", "什么是收益翻倍卡", "收益翻倍卡可在道具商城兑换\n使用收益翻倍卡可以使您所有持有中资产的每日收益翻倍\n收益翻倍卡有效期为7天，到期后翻倍自动失效，每日收益恢复至初始状态（0.1%）\n收益翻倍卡可以叠加使用，高倍可覆盖低倍，但有效期不会累加，翻倍效果也不会累加");
                break;
            case R.id.earnings:
                // The card list needs a stored token; without one, the user is asked to log in
                // instead.
                if (TextUtils.isEmpty(SpUtils.getString(SPKeyConfig.USER_TOKEN))){
                    toLogin();
                }else
                getCardData();
                break;
            default:
                break;
        }
    }
    /**
     * Confirmation dialog: cancel only dismisses it, while the positive button opens the login
     * screen through Skip and then dismisses.
     */
    public void toLogin(){
        new UIAlertView.Builder(getActivity())
                .setTitle(R.string.prompt_title)
                .setMessage("当前功能需要登录，是否前往登录?")
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .setPositiveButton(R.string.next, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Skip.getInstance().toLogin(getActivity());
                        dialog.dismiss();
                    }
                }).create().show();
    }
    //获取藏品卡包数据
    private void getCardData() {
        // Requests the user's props, reusing the shared map after clearing it.
        map.clear();
        map.put("auctionId","");
        APIHost.getHost().getUserProp("prop/listUserProp",map).compose(RxScheduler.Obs_io_main())
                .subscribe(new ResultSubscriber<CardEntity>(false) {
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }

                    @Override
                    public void onNext(CardEntity cardEntity) {
                        List<List<CardEntity.DataBean.ListBean>> mData=new ArrayList<>();

                        // Only the second inner list of the response (index 1) is read. Each card
                        // is wrapped in its own one-element list, e.g. three cards give three rows
                        // of one card each.
                        for (int i = 0; i < cardEntity.getData().getList().get(1).size(); i++) {
                            List<CardEntity.DataBean.ListBean> oneCard=new ArrayList<>();
                            oneCard.add(cardEntity.getData().getList().get(1).get(i));
                            mData.add(oneCard);
                        }
                        // With no cards, a toast is shown and the dialog is never given data.
                        if (mData.size()<1){
                            ToastUtil.getInstance().toast("暂无可用收益卡");
                            return;
                        }
                        // A pick made in the dialog comes back through the OnItemClick set in
                        // initView.
                        propDialog.getData(mData);
                    }
                });
    }
    /**
     * Uses the card in cardId for the stored user id. Any response reaching onNext shows the
     * success toast; onError shows the failure toast and does not call super.onError.
     */
    private void employ() {
        map.clear();
        map.put("cardId",cardId);
        map.put("userId",SpUtils.getString(SPKeyConfig.USER_ID));
        APIHost.getHost().employUserProp("user/usePropCard",map).compose(RxScheduler.Obs_io_main())
                .subscribe(new ResultSubscriber<BaseEntity>(false) {
                    @Override
                    public void onNext(BaseEntity baseEntity) {
                        ToastUtil.getInstance().toast("使用成功");
                    }

                    @Override
                    public void onError(Throwable e) {
                        ToastUtil.getInstance().toast("使用失败");
                    }
                });
    }
}
