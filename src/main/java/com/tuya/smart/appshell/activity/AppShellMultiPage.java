/*
 * Builds the multi-tab page. The constructor lets AppShellPresenter create the tabs, puts each tab
 * view in the bar at equal width and selects the default tab. Clicks and showTab pass an index to
 * the presenter. onItem shows that fragment in contentId, hides the others and marks the chosen
 * tab view. It also stores mCurrentItem, which getCurrentFragment reads.
 */
package com.tuya.smart.appshell.activity;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.tuya.smart.appshell.R;
import com.tuya.smart.appshell.config.AppShellConfig;
import com.tuya.smart.appshell.presenter.AppShellPresenter;
import com.tuya.smart.appshell.view.IAppShellView;

import java.util.List;

import unnamed.HostActivity;

/**
 * Page for a config with several tab views: the fragment tabs share the container contentId, one
 * shown at a time, and the tab views sit side by side in the tab bar below it.
 */
public class AppShellMultiPage extends AppShellPage implements IAppShellView {

    public AppShellPresenter mPresenter;
    public LinearLayout mTabBar;
    public View mDivider;
    /**
     * -1 until onItem accepts a position; getCurrentFragment returns null while it is -1.
     */
    public int mCurrentItem = -1;
    public boolean mShowTabAnimation;

    public AppShellMultiPage(HostActivity activity, AppShellConfig config, int contentId) {
        super(activity, config, contentId);
        initView(config);
    }

    private void initView(AppShellConfig mConfig) {
        mPresenter = new AppShellPresenter(this, mConfig);
        mTabBar = activity.findViewById(R.id.appshell_tab_bar);
        mDivider = activity.findViewById(R.id.appshell_tab_divider);
        mTabBar.setVisibility(View.VISIBLE);
        for (final View tabView : mPresenter.getItemViews()) {
            // A view can have only one parent, so each tab view is detached from any earlier
            // parent before addView, which would otherwise throw.
            if (tabView.getParent() instanceof ViewGroup) {
                ((ViewGroup) tabView.getParent()).removeView(tabView);
            }
            // Width 0 with weight 1 splits the bar evenly; four tab views each take a quarter of
            // it.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0,
                    ViewGroup.LayoutParams.MATCH_PARENT, 1);
            mTabBar.addView(tabView, params);
            tabView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mPresenter.onTabClick(activity, v, mShowTabAnimation);
                }
            });
        }
        // indexOf returns -1 for a missing or unknown default name. The first selection passes
        // false as the animation flag.
        mPresenter.showTab(indexOf(mConfig.mDefaultSelect), false);
    }

    /**
     * The fragment index of the tab with this name, or -1 when no fragment tab has it.
     */
    public int indexOf(String tabName) {
        // The search runs over mFragmentTabView, whose views carry their TabConfig as the tag
        // stored under the layout id key.
        if (tabName == null || config.mTabConfigs == null) {
            return -1;
        }
        for (int i = 0; i < config.mFragmentTabView.size(); i++) {
            Object tag = config.mFragmentTabView.get(i).getTag(R.layout.appshell_activity_multi_page);
            if (tag instanceof com.tuya.smart.appshell.config.TabConfig
                    && tabName.equals(((com.tuya.smart.appshell.config.TabConfig) tag).name)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Selects the fragment tab with this name; an unknown name leaves the current tab.
     */
    public boolean showTab(String tabName) {
        // For example, a name found at index 2 selects that tab using the current animation
        // setting. A name that is not found returns false and changes nothing.
        int index = indexOf(tabName);
        if (index < 0) {
            return false;
        }
        mPresenter.showTab(index, mShowTabAnimation);
        return true;
    }

    @Override
    public void onItem(int position, boolean smoothScroll) {
        List<Fragment> fragments = mPresenter.getFragments();
        // Positions out of range, including -1, leave the shown fragment unchanged.
        if (position < 0 || position >= fragments.size()) {
            return;
        }
        FragmentManager fragmentManager = activity.getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // In one transaction, the chosen fragment is added on first use (tagged with its toString)
        // or shown, and every other added fragment is hidden. Each fragment keeps its state while
        // only one is visible.
        for (int i = 0; i < fragments.size(); i++) {
            Fragment fragment = fragments.get(i);
            if (i == position) {
                if (!fragment.isAdded()) {
                    transaction.add(contentId, fragment, fragment.toString());
                } else {
                    transaction.show(fragment);
                }
            } else if (fragment.isAdded()) {
                transaction.hide(fragment);
            }
        }
        // Commits at once so the fragment is in place before the tab state below changes. Allowing
        // state loss keeps a switch after onSaveInstanceState from throwing.
        transaction.commitNowAllowingStateLoss();
        List<View> tabViews = mPresenter.getFragmentTabViews();
        for (int i = 0; i < tabViews.size(); i++) {
            // Only the view at position is selected; for example, position 1 clears views 0 and 2.
            tabViews.get(i).setSelected(i == position);
        }
        mCurrentItem = position;
        // mCurrentItem is set before the presenter is told, so getCurrentFragment already returns
        // the new page.
        mPresenter.onFragmentPageSelected(position);
    }

    @Override
    public Fragment getCurrentFragment() {
        if (mCurrentItem < 0 || mCurrentItem >= mPresenter.getFragments().size()) {
            return null;
        }
        return mPresenter.getFragments().get(mCurrentItem);
    }

    @Override
    public int getCurrentItem() {
        return mCurrentItem;
    }

    @Override
    public List<Fragment> getFragments() {
        return mPresenter.getFragments();
    }

    @Override
    public void setDivider(int color, int px) {
        if (mDivider != null) {
            mDivider.setBackgroundColor(color);
            ViewGroup.LayoutParams params = mDivider.getLayoutParams();
            params.height = px;
            mDivider.setLayoutParams(params);
        }
    }

    @Override
    public void setTabBackgroundColor(int color) {
        mTabBar.setBackgroundColor(color);
    }

    @Override
    public void setShowTabAnimation(boolean showTabAnimation) {
        mShowTabAnimation = showTabAnimation;
    }

    @Override
    public void onNewIntent(Intent intent) {
        if (intent != null) {
            // The "tab" extra names the tab to select; a missing extra gives null, which indexOf
            // rejects.
            showTab(intent.getStringExtra("tab"));
        }
    }
}
