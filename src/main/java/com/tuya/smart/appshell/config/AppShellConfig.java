/*
 * Turns a list of tab descriptions into tab indicator views and fragments. Each constructor fills
 * mTabConfigs, either from a given list or from an asset file through AppShellConfigLoader, which
 * falls back to an empty list and an empty default selection. Each then calls parser, which
 * creates every tab's ITabGetter by class name and collects its view and fragment. A config that
 * parses to exactly one tab is treated as a single page that needs a fragment. Otherwise the valid
 * tabs fill parallel lists of views, fragments and getters.
 */
package com.tuya.smart.appshell.config;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.tuya.smart.api.logger.LogUtil;
import com.tuya.smart.api.tab.ITabGetter;
import com.tuya.smart.appshell.R;
import com.tuya.smart.appshell.model.TabInfoBean;
import com.tuya.smart.appshell.model.TabModule;
import com.tuya.smart.framework.util.AppUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class AppShellConfig {

    public static final String TAG = "AppShellConfig";

    /**
     * Default tab selection from the loaded module; null for the list constructor and empty when
     * loading failed.
     */
    public String mDefaultSelect;

    /**
     * Set only through setRole; the role constructor passes its value to the loader but does not
     * store it here.
     */
    public long role;

    public List<TabConfig> mTabConfigs;
    public List<TabInfoBean> mTabInfoBeans;

    public List<View> mTabViews = new ArrayList<>();
    public List<Fragment> mTabFragments = new ArrayList<>();

    /**
     * For multi-tab configs, mFragmentTabView and mFragmentTabGetter stay index-aligned with
     * mTabFragments, while mTabViews also includes url-only tabs without a fragment.
     */
    public List<View> mFragmentTabView = new ArrayList<>();
    public List<ITabGetter> mFragmentTabGetter = new ArrayList<>();


    public long getRole() {
        return role;
    }

    public void setRole(long role) {
        this.role = role;
    }


    public AppShellConfig(Context context, List<TabConfig> list) {
        mTabConfigs = list;
        parser(context);
    }

    public AppShellConfig(Context context, String fileName) {
        TabModule tabModuleInfo = AppShellConfigLoader.getTabModuleInfo(context, fileName);
        if (tabModuleInfo != null) {
            mTabConfigs = tabModuleInfo.tabList;
            mDefaultSelect = tabModuleInfo.defaultSelect;

        } else {
            mTabConfigs = Collections.emptyList();
            mDefaultSelect = "";
        }
        parser(context);
    }


    public AppShellConfig(Context context, String fileName, long role) {
        TabModule tabModuleInfo = AppShellConfigLoader.getTabModuleInfo(context, fileName, role);
        if (tabModuleInfo != null) {
            mTabConfigs = tabModuleInfo.tabList;
            mDefaultSelect = tabModuleInfo.defaultSelect;

        } else {
            mTabConfigs = Collections.emptyList();
            mDefaultSelect = "";
        }

        parser(context);
    }

    /**
     * Parser the tab Config and create View related on Fragment
     */
    private void parser(Context context) {

        mTabInfoBeans = parserTabList(context, mTabConfigs);

        // A single tab skips the view checks, so it needs no indicator view, but it must supply a
        // fragment or construction fails.
        if (mTabInfoBeans.size() == 1) {
            LogUtil.w(TAG, "single tab");

            if (mTabInfoBeans.get(0).mTabFragment == null) {
                LogUtil.e(TAG, "no tab for single config");
                throw new RuntimeException("invalid tab config");
            }

            mTabFragments.add(mTabInfoBeans.get(0).mTabFragment);
            return;
        }

        // index counts only fragment tabs: with A (fragment), B (url only) and C (fragment), A
        // gets 0 and C gets 1, while B keeps its own value.
        int index = 0;
        for (TabInfoBean bean : mTabInfoBeans) {

            if (bean.mTabView == null) {
                LogUtil.w(TAG, "no valid BaseTabView: " + bean.mConfig.tabGetter);
                continue;
            }
            if (TextUtils.isEmpty(bean.mConfig.url) && bean.mTabFragment == null) {
                LogUtil.w(TAG, "no valid url or fragment");
                continue;
            }
            mTabViews.add(bean.mTabView);

            if (bean.mTabFragment != null) {

                mTabFragments.add(bean.mTabFragment);
                mFragmentTabView.add(bean.mTabView);
                mFragmentTabGetter.add(bean.mTabGetter);
                bean.mConfig.index = index++;
            }


        }

    }

    private List<TabInfoBean> parserTabList(Context context, List<TabConfig> configs) {
        List<TabInfoBean> list = new ArrayList<>();

        for (TabConfig config : configs) {
            TabInfoBean bean = new TabInfoBean();
            bean.mConfig = config;
            // Entries without a getter class name are dropped, and so are entries whose
            // instantiation, view call or fragment call throws. A null view is kept here and
            // filtered out later by parser.
            if (TextUtils.isEmpty(config.tabGetter)) {
                LogUtil.e(TAG, "tabGetter is null: " + config.name);
                continue;
            }
            try {
                // The class must have an accessible no-argument constructor and implement
                // ITabGetter; otherwise the exception is caught below and the entry is skipped.
                bean.mTabGetter = (ITabGetter) (AppUtils.getClassLoader().loadClass(config.tabGetter)).newInstance();
                bean.mTabView = bean.mTabGetter.getIndicatorView(context);
                if (bean.mTabView != null) {
                    bean.mTabView.setTag(R.layout.appshell_activity_multi_page, config);
                } else {
                    LogUtil.d(TAG, "parser tabGetter tabview is null: " + config.tabGetter);
                }
                bean.mTabFragment = bean.mTabGetter.getFragment();
                list.add(bean);
                LogUtil.d(TAG, "parser tabGetter finish: " + config.tabGetter);
                continue;
            } catch (Exception e) {
                LogUtil.e(TAG, "parser tab config failed : " + config.tabGetter, e);
            }


        }

        return list;
    }


}
