/*
 * Bottom navigation container: a ViewPager of fragments fills the view and a row of
 * icon-plus-label tabs sits at the bottom. Configure it through the chained setters, then call
 * build once; build reads titleItems, both icon arrays, fragmentList and fragmentManager, so they
 * must be set first. A tab tap goes to selectTab, which moves the pager; the pager's
 * onPageSelected then calls updateTabs, the one place that swaps icons and text colours. The tab
 * count comes from titleItems and the page count from fragmentList, while each icon array is
 * indexed per tab.
 */
package com.dalmetra.comm.weight.navgation;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.dalmetra.comm.util.ScreenUtil;

import java.util.List;

/**
 * 底部导航栏：上方 ViewPager 承载各 Fragment，底部一排图标+文字标签。
 * 链式设置参数后调用 build()，再用 selectTab 切换。
 * Fragment 使用 setUserVisibleHint 的旧模式，可见性变化会回调到 Fragment
 */
public class CustomNavBar extends FrameLayout {

    private String[] titleItems;
    private int[] normalIconItems;
    private int[] selectIconItems;
    private List<Fragment> fragmentList;
    /**
     * The default false leaves the pager at full height under the bar.
     */
    private boolean hasPadding;
    private int normalTextColor = Color.GRAY;
    private int selectTextColor = Color.BLACK;
    private FragmentManager fragmentManager;
    /**
     * Copied into the pager during build, so changing it after build has no effect.
     */
    private boolean canScroll;

    private NavViewPager viewPager;
    private LinearLayout tabLayout;

    public CustomNavBar(Context context) {
        super(context);
    }

    public CustomNavBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomNavBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public CustomNavBar titleItems(String[] titleItems) {
        this.titleItems = titleItems;
        return this;
    }

    public CustomNavBar normalIconItems(int[] normalIconItems) {
        this.normalIconItems = normalIconItems;
        return this;
    }

    public CustomNavBar selectIconItems(int[] selectIconItems) {
        this.selectIconItems = selectIconItems;
        return this;
    }

    public CustomNavBar fragmentList(List<Fragment> fragmentList) {
        this.fragmentList = fragmentList;
        return this;
    }

    /**
     * true：内容区在导航栏上方；false：内容区铺满，导航栏盖在内容上
     */
    public CustomNavBar hasPadding(boolean hasPadding) {
        this.hasPadding = hasPadding;
        return this;
    }

    public CustomNavBar normalTextColor(int normalTextColor) {
        this.normalTextColor = normalTextColor;
        return this;
    }

    public CustomNavBar selectTextColor(int selectTextColor) {
        this.selectTextColor = selectTextColor;
        return this;
    }

    public CustomNavBar fragmentManager(FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
        return this;
    }

    /**
     * 内容区能否左右滑动切换
     */
    public CustomNavBar canScroll(boolean canScroll) {
        this.canScroll = canScroll;
        return this;
    }

    public CustomNavBar build() {
        Context context = getContext();
        // The bar is 50 dp tall; the same value becomes the pager's bottom margin when hasPadding
        // is set.
        int barHeight = ScreenUtil.dp2px(context, 50);

        viewPager = new NavViewPager(context);
        // 固定 id，Activity 重建时 FragmentManager 能找回容器
        viewPager.setId(android.R.id.tabcontent);
        viewPager.canScroll = canScroll;
        // Keeps every page alive once it is created: 4 fragments give a limit of 3, and 1 fragment
        // still gives 1.
        viewPager.setOffscreenPageLimit(Math.max(1, fragmentList.size() - 1));
        // FragmentPagerAdapter tags its fragments by container id and position, so after
        // recreation it reuses the fragments the manager restored instead of calling getItem.
        viewPager.setAdapter(new FragmentPagerAdapter(fragmentManager, FragmentPagerAdapter.BEHAVIOR_SET_USER_VISIBLE_HINT) {
            @NonNull
            @Override
            public Fragment getItem(int position) {
                return fragmentList.get(position);
            }

            @Override
            public int getCount() {
                return fragmentList.size();
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                updateTabs(position);
            }
        });
        LayoutParams pagerParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        pagerParams.bottomMargin = hasPadding ? barHeight : 0;
        addView(viewPager, pagerParams);

        tabLayout = new LinearLayout(context);
        tabLayout.setBackgroundColor(Color.WHITE);
        // Each tab is a vertical LinearLayout with the icon as child 0 and the title as child 1;
        // updateTabs relies on that order.
        for (int i = 0; i < titleItems.length; i++) {
            LinearLayout tab = new LinearLayout(context);
            tab.setOrientation(LinearLayout.VERTICAL);
            tab.setGravity(Gravity.CENTER);
            ImageView icon = new ImageView(context);
            int iconSize = ScreenUtil.dp2px(context, 22);
            tab.addView(icon, new LinearLayout.LayoutParams(iconSize, iconSize));
            TextView title = new TextView(context);
            title.setText(titleItems[i]);
            title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
            title.setGravity(Gravity.CENTER);
            tab.addView(title);
            final int index = i;
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectTab(index);
                }
            });
            // Zero width with weight 1 gives every tab an equal share of the bar's width.
            tabLayout.addView(tab, new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
        // Added after the pager, so the bar draws over the content when hasPadding is false.
        addView(tabLayout, new LayoutParams(LayoutParams.MATCH_PARENT, barHeight, Gravity.BOTTOM));
        // Styles the first tab directly, since the pager fires no onPageSelected for its starting
        // page.
        updateTabs(0);
        return this;
    }

    public void selectTab(int index) {
        // Calls made before build or with an index outside the fragment list are ignored.
        // Selecting the page already shown changes nothing, since ViewPager reports only real page
        // changes.
        if (viewPager == null || index < 0 || index >= fragmentList.size()) return;
        // onPageSelected updates the tabs when the page changes.
        viewPager.setCurrentItem(index, false);
    }

    /**
     * Gives the tab at index its selected icon and colour and every other tab the normal ones.
     */
    private void updateTabs(int index) {
        for (int i = 0; i < tabLayout.getChildCount(); i++) {
            LinearLayout tab = (LinearLayout) tabLayout.getChildAt(i);
            boolean selected = i == index;
            ((ImageView) tab.getChildAt(0)).setImageResource(selected ? selectIconItems[i] : normalIconItems[i]);
            ((TextView) tab.getChildAt(1)).setTextColor(selected ? selectTextColor : normalTextColor);
        }
    }

    /**
     * canScroll 为 false 时不响应滑动
     */
    private static class NavViewPager extends ViewPager {
        boolean canScroll;

        NavViewPager(Context context) {
            super(context);
        }

        @Override
        public boolean onInterceptTouchEvent(MotionEvent ev) {
            return canScroll && super.onInterceptTouchEvent(ev);
        }

        @Override
        public boolean onTouchEvent(MotionEvent ev) {
            return canScroll && super.onTouchEvent(ev);
        }
    }
}
