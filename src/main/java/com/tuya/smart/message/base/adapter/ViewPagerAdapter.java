/*
 * Feeds a tabbed pager from a list of MessageContainerBean. Each position gets a new
 * MessageFragment built from that bean's fragment tag, title and red-dot flag, and its tab image
 * comes from the bean's image resource.
 */
package com.tuya.smart.message.base.adapter;

import android.net.Uri;
import android.text.Spanned;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.tuya.smart.message.base.activity.message.MessageFragment;
import com.tuya.smart.message.base.bean.MessageContainerBean;
import com.tuya.smart.uispecs.component.tab.ITabPagerAdapter;

import java.util.ArrayList;
import java.util.List;

import unnamed.TabFragmentPagerAdapter;

public class ViewPagerAdapter extends TabFragmentPagerAdapter implements ITabPagerAdapter {
    public List<MessageContainerBean> fragmentTags = new ArrayList<>();

    public ViewPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        MessageContainerBean containerBean = fragmentTags.get(position);
        return MessageFragment.newInstance(containerBean.getFragmentTag(), containerBean.getTitle(), containerBean.isShowRedDot());
    }

    @Override
    public int getCount() {
        return fragmentTags.size();
    }

    public List<MessageContainerBean> getData() {
        return fragmentTags;
    }

    /**
     * Keeps the caller's list itself, and getData returns that same list, so edits through either
     * reference change what the pager reports.
     */
    public void setData(List<MessageContainerBean> fragmentTags) {
        this.fragmentTags = fragmentTags;
    }

    @Override
    public Uri getPageImageUri(int position) {
        return Uri.parse("res:///" + fragmentTags.get(position).getImgRes());
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return null;
    }

    @Override
    public Spanned getPageImage(int position) {
        return null;
    }
}
