/*
 * Height-changing pager manager for shortcut dialogs: it installs the shortcut adapter, overrides
 * page scroll and selection with empty bodies, and pushes outside updates into the content manager
 * created for a page.
 */
package com.tuya.smart.uispecs.component.shortcutview;

import android.content.Context;

import com.tuya.smart.commonbiz.bean.IDpParseBean;
import com.tuya.smart.uispecs.component.NumberPicker;
import com.tuya.smart.uispecs.component.dialog.ContentViewpagerChangeHeightManager;
import com.tuya.smart.uispecs.component.dialog.IDialogListener;
import com.tuya.smart.uispecs.component.dialog.bean.ContentViewPagerBean;

import java.util.List;

public class ShortcutContentViewpagerChangeHeightManager extends ContentViewpagerChangeHeightManager {

    public ShortcutContentViewpagerChangeHeightManager(Context context, List<ContentViewPagerBean> beans, boolean isCycle, IDialogListener listener) {
        super(context, beans, isCycle, listener);
    }

    public ShortcutContentViewpagerChangeHeightManager(Context context, List<ContentViewPagerBean> beans, boolean isCycle, IDialogListener listeners, NumberPicker.Formatter formatter) {
        super(context, beans, isCycle, listeners, formatter);
    }

    public ShortcutContentViewpagerChangeHeightManager(Context activity, List<ContentViewPagerBean> beans, boolean isCycle, IDialogListener listener, NumberPicker.Formatter formatter, boolean shortcutDialog) {
        super(activity, beans, isCycle, listener, formatter,shortcutDialog);
    }

    @Override
    public void adapterInit() {
        // Called by the base manager to create its adapter, so this page's content comes from the
        // shortcut managers.
        adapter = new ShortcutContentViewPagerChangeHeightAdapter(this);
    }

    @Override
    public void onPageScrolled() {

    }

    @Override
    public void onPageSelected(int i) {

    }

    /**
     * Forwards data to the manager stored for the position only when that manager implements
     * IShortcutUpdator; other positions ignore it, and any exception is printed and swallowed.
     */
    public void setData(int position, Object obj, IDpParseBean dpParseBean){
        try {
            if (managerHashMap.containsKey(position) && managerHashMap.get(position) instanceof IShortcutUpdator){
                ((IShortcutUpdator)managerHashMap.get(position)).setData(obj, dpParseBean);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

}
