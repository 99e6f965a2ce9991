/*
 * Feeds a pager from two parallel arrays, where position i selects fragments[i] and title[i]. The
 * page count comes from the fragments array alone, so getPageTitle needs a title array at least as
 * long. resetData swaps both arrays and then calls notifyDataSetChanged, whereas setFragments only
 * replaces the array reference without notifying.
 */
package com.tuya.smart.activator.device.list.ui.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import unnamed.BaseFragmentPagerAdapter;

public class ConfigSectionPagerAdapter extends BaseFragmentPagerAdapter {

    public String[] title;
    public Fragment[] fragments;

    public ConfigSectionPagerAdapter(FragmentManager fm, String[] title, Fragment[] fragments) {
        super(fm);
        this.title = title;
        this.fragments = fragments;
    }

    public ConfigSectionPagerAdapter(FragmentManager fm, Fragment[] fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments[position];
    }

    @Override
    public int getCount() {
        return fragments.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return title[position];
    }


    public void setFragments(Fragment[] fragments) {
        this.fragments = fragments;
    }

    public Fragment[] getFragments() {
        return fragments;
    }

    public Fragment getFragment(int position) {
        return fragments[position];
    }

    public void resetData(String[] title, Fragment[] fragments) {
        this.title = title;
        this.fragments = fragments;
        notifyDataSetChanged();
    }
}
