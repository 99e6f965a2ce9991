package com.tuya.smart.uispecs.component.tab;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

/**
 * The tabs of a ViewPager (one per page title); the selected one is drawn in the indicator colour.
 * A tap on a tab selects its page.
 */
public class PagerTab extends HorizontalScrollView {
    private final LinearLayout mContainer;
    private ViewPager mViewPager;
    private int mIndicatorColor = 0xFFFF5A28;

    public PagerTab(Context context) {
        this(context, null);
    }

    public PagerTab(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        mContainer = new LinearLayout(context);
        mContainer.setOrientation(LinearLayout.HORIZONTAL);
        addView(mContainer);
    }

    public void setIndicatorLineColor(int color) {
        mIndicatorColor = color;
        updateIndicator();
    }

    public void setViewPager(ViewPager viewPager) {
        mViewPager = viewPager;
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                updateIndicator();
            }
        });
        updateIndicator();
    }

    /** Rebuilds the tabs from the pager's titles and marks the current one. */
    public void updateIndicator() {
        mContainer.removeAllViews();
        if (mViewPager == null || mViewPager.getAdapter() == null) {
            return;
        }
        PagerAdapter adapter = mViewPager.getAdapter();
        int pad = (int) (12 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < adapter.getCount(); i++) {
            final int position = i;
            TextView tab = new TextView(getContext());
            tab.setText(adapter.getPageTitle(i));
            tab.setGravity(Gravity.CENTER);
            tab.setPadding(pad, 0, pad, 0);
            boolean selected = i == mViewPager.getCurrentItem();
            tab.setSelected(selected);
            boolean marked = selected && mHasIndicator && mIndicatorMode != 2;
            tab.setTextColor(marked ? mIndicatorColor : Color.GRAY);
            tab.setTypeface(marked ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
            tab.setOnClickListener(v -> mViewPager.setCurrentItem(position));
            mContainer.addView(tab, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.MATCH_PARENT));
        }
    }

    /** The tab views, in page order. */
    public LinearLayout getTabsContainer() {
        return mContainer;
    }

    private boolean mHasIndicator = true;
    private int mIndicatorMode;

    /** Whether the selected tab is marked (a single room needs no mark). */
    public void setHasIndicator(boolean hasIndicator) {
        mHasIndicator = hasIndicator;
        updateIndicator();
    }

    /** How the indicator is drawn: 0 under the selected tab, 2 none. */
    public void setIndicatorMode(int mode) {
        mIndicatorMode = mode;
        updateIndicator();
    }
}
