/*
 * Horizontally scrolling tab strip for a ViewPager: one TextView per adapter page title sits in a
 * LinearLayout, and a short rounded indicator under the tabs follows the swipe. As the pager
 * scrolls, onPageScrolled stores the left page index and the swipe fraction, scrolls the strip to
 * keep that tab centred and triggers onDraw, which slides the indicator from that tab toward the
 * next. onPageSelected restyles the text so only the chosen tab is dark and bold.
 */
package com.dalmetra.comm.weight;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.dalmetra.comm.util.ScreenUtil;

/**
 * 可滑动的标签栏，标签取自 ViewPager 适配器的 getPageTitle，选中项下方有跟随滑动的指示条
 */
public class SlidingTabLayout extends HorizontalScrollView implements ViewPager.OnPageChangeListener {

    private final LinearLayout tabsContainer;
    private final Paint indicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ViewPager viewPager;
    /**
     * Left page of the current swipe pair as reported by the pager; onDraw reads it.
     */
    private int currentTab;
    /**
     * Fraction from 0 to 1 of the way from currentTab to the next tab.
     */
    private float currentOffset;

    public SlidingTabLayout(Context context) {
        this(context, null);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Fill viewport stretches the tab row to the strip's width when the tabs are narrower than
        // it.
        setFillViewport(true);
        // ViewGroups skip onDraw by default; without this the indicator never appears.
        setWillNotDraw(false);
        setHorizontalScrollBarEnabled(false);
        indicatorPaint.setColor(Color.parseColor("#333333"));
        tabsContainer = new LinearLayout(context);
        addView(tabsContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * The pager must already have its adapter. The tabs reflect that adapter at call time and are
     * rebuilt only by calling this again.
     */
    public void setViewPager(ViewPager vp) {
        viewPager = vp;
        // Removing first keeps repeated calls from registering this listener twice.
        vp.removeOnPageChangeListener(this);
        vp.addOnPageChangeListener(this);
        tabsContainer.removeAllViews();
        PagerAdapter adapter = vp.getAdapter();
        int padding = ScreenUtil.dp2px(getContext(), 15);
        for (int i = 0; i < adapter.getCount(); i++) {
            TextView tab = new TextView(getContext());
            tab.setText(adapter.getPageTitle(i));
            tab.setGravity(Gravity.CENTER);
            tab.setTextSize(14);
            tab.setPadding(padding, 0, padding, 0);
            final int position = i;
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    viewPager.setCurrentItem(position);
                }
            });
            tabsContainer.addView(tab, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        }
        currentTab = vp.getCurrentItem();
        // Resets the swipe offset so the indicator starts right under the pager's current item.
        currentOffset = 0;
        updateTabSelection(currentTab);
    }

    private void updateTabSelection(int position) {
        for (int i = 0; i < tabsContainer.getChildCount(); i++) {
            TextView tab = (TextView) tabsContainer.getChildAt(i);
            boolean selected = i == position;
            tab.setTextColor(Color.parseColor(selected ? "#333333" : "#999999"));
            tab.setTypeface(selected ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
        }
        invalidate();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        currentTab = position;
        currentOffset = positionOffset;
        View tab = tabsContainer.getChildAt(position);
        if (tab != null) {
            // Centres the tab being left, shifted by the swipe: tab left 200, width 100, offset
            // 0.5 and a strip 400 wide give 200 + 50 - 150 = 100. HorizontalScrollView.scrollTo
            // clamps this to the scrollable range.
            int x = (int) (tab.getLeft() + positionOffset * tab.getWidth()) - (getWidth() - tab.getWidth()) / 2;
            scrollTo(x, 0);
        }
        invalidate();
    }

    @Override
    public void onPageSelected(int position) {
        updateTabSelection(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        View tab = tabsContainer.getChildAt(currentTab);
        if (tab == null) return;
        float left = tab.getLeft();
        float right = tab.getRight();
        View next = tabsContainer.getChildAt(currentTab + 1);
        if (currentOffset > 0 && next != null) {
            // Both edges move by the same fraction toward the next tab's edges, so the width
            // blends too: left 0, next left 100 and offset 0.25 give 25.
            left += currentOffset * (next.getLeft() - left);
            right += currentOffset * (next.getRight() - right);
        }
        float center = (left + right) / 2;
        float half = ScreenUtil.dp2px(getContext(), 10);
        float height = ScreenUtil.dp2px(getContext(), 3);
        // The indicator is 20 dp wide, centred under the blended tab span, and 3 dp tall at the
        // bottom edge with fully round ends.
        canvas.drawRoundRect(center - half, getHeight() - height, center + half, getHeight(), height / 2, height / 2, indicatorPaint);
    }
}
