/*
 * Shows the config's first fragment on its own. The constructor asks AppShellPresenter for the
 * fragment list, takes element zero and adds it to the container view in one committed
 * transaction.
 */
package com.tuya.smart.appshell.activity;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.tuya.smart.appshell.config.AppShellConfig;
import com.tuya.smart.appshell.presenter.AppShellPresenter;
import com.tuya.smart.appshell.view.IAppShellView;

import java.util.ArrayList;
import java.util.List;

import unnamed.HostActivity;

public class AppShellSinglePage extends AppShellPage implements IAppShellView {

    public AppShellPresenter mPresenter;
    public Fragment baseFragment;

    public AppShellSinglePage(HostActivity activity, AppShellConfig config, int contentId) {
        super(activity, config, contentId);
        initView(config);
    }

    private void initView(AppShellConfig mConfig) {

        mPresenter = new AppShellPresenter(this, mConfig);

        // get(0) throws if the presenter returns an empty list.
        baseFragment = mPresenter.getFragments().get(0);
        FragmentTransaction transaction = activity.getSupportFragmentManager().beginTransaction();
        // The fragment's toString value is used as its transaction tag.
        transaction.add(contentId, baseFragment, baseFragment.toString());
        transaction.commit();
    }

    @Override
    public Fragment getCurrentFragment() {
        return baseFragment;
    }

    @Override
    public List<Fragment> getFragments() {
        // A new one-element list is built on each call, so callers can change it without affecting
        // this page.
        List<Fragment> fragments = new ArrayList<>();
        fragments.add(baseFragment);
        return fragments;
    }

    @Override
    public void onItem(int position, boolean selected) {

    }

}
