/*
 * Supplies a fixed two-page pager of scene lists, with page 0 titled by the scene string and page
 * 1 by the automatic string. Each page is a SceneListFragment built for its position and given the
 * selection listener passed in at construction.
 */
package com.tuya.smart.familymember.adapter;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.tuya.smart.family.host.R;
import com.tuya.smart.familymember.fragment.SceneListFragment;

public class ScenePagerAdapter extends FragmentPagerAdapter {

    public Context context;
    public SceneAdapter.OnSelectionChangeListener onSelectionChangeListener;

    public ScenePagerAdapter(Context context, FragmentManager fm, SceneAdapter.OnSelectionChangeListener listener) {
        super(fm);
        this.context = context;
        onSelectionChangeListener = listener;
    }

    @Override
    public int getCount() {
        return 2;
    }

    @Override
    public Fragment getItem(int position) {
        // Every fragment created here gets the same listener, so selections from both pages reach
        // one handler.
        SceneListFragment listFragment = SceneListFragment.newInstance(position);
        listFragment.setOnSelectionChangeListener(onSelectionChangeListener);
        return listFragment;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return position == 0 ? context.getString(R.string.ty_scene) :
                context.getString(R.string.ty_automatic);
    }
}
