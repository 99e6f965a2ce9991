/*
 * Coordinates a tabbed shell screen. It exposes the config's tab views and fragments, and tracks
 * which tab is current. A tab click either goes to a URL through UrlRouter or asks the view to
 * show a tab. The constructor hands each configured fragment to the tab getter at the same index.
 * When the selected page changes, the old tab gets onLeave and the new one gets onEnter, if they
 * implement ITabChangeListener.
 */
package com.tuya.smart.appshell.presenter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.tuya.smart.api.logger.LogUtil;
import com.tuya.smart.api.router.UrlRouter;
import com.tuya.smart.api.tab.BaseTabWidget;
import com.tuya.smart.api.tab.ITabChangeListener;
import com.tuya.smart.api.tab.ITabGetter;
import com.tuya.smart.appshell.R;
import com.tuya.smart.appshell.config.AppShellConfig;
import com.tuya.smart.appshell.config.TabConfig;
import com.tuya.smart.appshell.model.TabInfoBean;
import com.tuya.smart.appshell.view.IAppShellView;

import java.util.List;

public class AppShellPresenter {
    public final IAppShellView mHomeView;
    public AppShellConfig mConfig;
    /**
     * A value of -1 means no page has been selected yet, so the first selection has no previous
     * tab to leave.
     */
    public int curIndex = -1;

    public AppShellPresenter(IAppShellView mHomeView, AppShellConfig config) {
        this.mHomeView = mHomeView;
        this.mConfig = config;
        // Only indexes that also exist in mFragmentTabGetter take effect, because updateFragment
        // drops the rest.
        for (int i = 0; i < mConfig.mTabFragments.size(); i++) {
            updateFragment(i, mConfig.mTabFragments.get(i));
        }
    }

    public List<View> getFragmentTabViews() {
        return mConfig.mFragmentTabView;
    }

    public List<Fragment> getFragments() {
        return mConfig.mTabFragments;
    }

    public List<View> getItemViews() {
        return mConfig.mTabViews;
    }

    public void onFragmentPageSelected(int index) {
        // Reselecting the current page does nothing, so the enter and leave callbacks fire once
        // per real change.
        if (index == curIndex) {
            return;
        }

        // An index past the end of the getter list leaves curIndex and the callbacks untouched.
        if (index < mConfig.mFragmentTabGetter.size()) {
            if (curIndex >= 0 && mConfig.mFragmentTabGetter.get(curIndex) instanceof ITabChangeListener) {
                ((ITabChangeListener) mConfig.mFragmentTabGetter.get(curIndex)).onLeave();
            }
            if (mConfig.mFragmentTabGetter.get(index) instanceof ITabChangeListener) {
                ((ITabChangeListener) mConfig.mFragmentTabGetter.get(index)).onEnter();
            }
            curIndex = index;
        }
    }

    public void onTabClick(Activity activity, View view, boolean isLazyContent) {
        // A BaseTabWidget may consume the click, and then neither page switching nor URL routing
        // happens.
        if (isIntercept(view)) {
            LogUtil.d("AppShellPresenter", "onTabClick intercept");
            return;
        }

        // Each tab view carries its TabConfig as a tag, keyed by this layout resource id.
        Object tagObj = view.getTag(R.layout.appshell_activity_multi_page);
        if (tagObj instanceof TabConfig) {
            TabConfig tabConfig = (TabConfig) tagObj;
            // A tab without a url switches pages in place; a tab with a url is routed and the
            // selected page stays.
            if (TextUtils.isEmpty(tabConfig.url)) {
                showTab(tabConfig.index, isLazyContent);
            } else {
                UrlRouter.execute(activity, tabConfig.url);
            }
        } else {
            LogUtil.e("AppShellPresenter", "tab click, unknown error");
        }
    }

    public void showTab(int index, boolean smoothScroll) {
        // An out-of-range index falls back to the first tab. For example, index 5 with 3 tab views
        // shows tab 0.
        if (index < 0 || index >= mConfig.mFragmentTabView.size()) {
            index = 0;
        }
        // Only the first shown tab is recorded here; after that, curIndex changes only through
        // onFragmentPageSelected.
        if (curIndex < 0) {
            curIndex = index;
        }
        // The isLazyContent flag from onTabClick reaches the view here as smoothScroll.
        mHomeView.onItem(index, smoothScroll);
    }

    public void updateFragment(int index, Fragment fragment) {
        if (index < 0 || index >= mConfig.mFragmentTabGetter.size()) {
            return;
        }

        ITabGetter tabGetter = mConfig.mFragmentTabGetter.get(index);
        // Only BaseTabWidget getters can receive a fragment; other ITabGetter types ignore the
        // update.
        if (tabGetter instanceof BaseTabWidget) {
            ((BaseTabWidget) tabGetter).updateCurrentFragment(fragment);
        }
    }

    private boolean isIntercept(View view) {
        // Tabs are matched by view identity; a match whose getter is not a BaseTabWidget is
        // skipped, and with no deciding match the click is not intercepted.
        for (TabInfoBean infoBean : mConfig.mTabInfoBeans) {
            if (infoBean.mTabView != view) {
                continue;
            }

            if (infoBean.mTabGetter instanceof BaseTabWidget) {
                return ((BaseTabWidget) infoBean.mTabGetter).onTabClick(view);
            }
        }
        return false;
    }
}
