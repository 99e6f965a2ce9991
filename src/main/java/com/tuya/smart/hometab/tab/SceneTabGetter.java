/*
 * Supplies the scene tab: a scene list fragment for its content and a tab-bar item titled with the
 * configured scene title.
 */
package com.tuya.smart.hometab.tab;

import android.content.Context;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.tuya.smart.api.tab.BaseTabWidget;
import com.tuya.smart.api.tab.ITabGetter;
import com.tuya.smart.scene.main.view.SceneListFragment;
import com.tuya.smart.tab.TuyaTabConfig;

/**
 * Tab "ty_scene": the home's scenes and automations; title and icons of tab identity "scene".
 */
public class SceneTabGetter extends BaseTabWidget implements ITabGetter {

    @Override
    public Fragment getFragment() {
        // Created through the fragment's own factory rather than its constructor.
        return SceneListFragment.newInstance();
    }

    @Override
    public View getIndicatorView(Context context) {
        // Title lookup uses TuyaTabConfig.SCENE, and the normal and selected icons are the hometab
        // scene drawables.
        return HomeTabItems.makeItem(context, TuyaTabConfig.getInstance().getTitle(context, TuyaTabConfig.SCENE),
                com.tuya.smart.hometab.R.drawable.tabconfig_ty_nav_scene_normal,
                com.tuya.smart.hometab.R.drawable.tabconfig_ty_nav_scene_selected);
    }
}
