/*
 * Shows a list of MenuBean rows, each in an AdaptiveItemView with a title, an arrow and a subtitle
 * or color swatch. getView resets each recycled row, then dims it and hides its arrow for disabled
 * items, for items whose tag was passed to setDps, and for SceneMenuItemBean items marked
 * multi-control used. A subtitle starting with "RGB:" is drawn as a color filter instead of text.
 * ViewHolder caches child views in the row's tag.
 */
package com.tuya.smart.scene.action.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.tuya.smart.scene.base.bean.SceneMenuItemBean;
import com.tuya.smart.scene.base.utils.ColorTemperatureUtils;
import com.tuya.smart.scene.biz.api.R;
import com.tuya.smart.uispecs.component.AdaptiveItemView;
import com.syteno.stencil.bean.MenuBean;

import java.util.ArrayList;
import java.util.List;

public class SceneMenuItemListAdapter extends BaseAdapter {

    public Context mContext;

    /**
     * Overwritten on every getView, so it refers only to the most recently bound row.
     */
    public AdaptiveItemView mAiv_menu;

    public List<MenuBean> menuBeans;

    /**
     * setDps only appends to this list, so tags accumulate and duplicates are kept.
     */
    public List<String> mDpsMenu;

    public SceneMenuItemListAdapter(Context context, ArrayList<MenuBean> list) {
        // The caller's list is kept, not copied. setData clears and refills that same list, which
        // changes the caller's list as well.
        menuBeans = list;
        mContext = context;
        mDpsMenu = new ArrayList<>();
    }

    @Override
    public int getCount() {
        return menuBeans.size();
    }

    @Override
    public MenuBean getItem(int position) {
        return menuBeans.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Stores a SparseArray from view id to child view in the row's tag, created on first use.
     * Later lookups skip findViewById. A null result is stored, but it reads back as null, so it
     * is looked up again next time.
     */
    public static class ViewHolder {
        @SuppressWarnings("unchecked")
        public static <T extends View> T get(View view, int id) {
            SparseArray<View> viewHolder = (SparseArray<View>) view.getTag();
            if (viewHolder == null) {
                viewHolder = new SparseArray<>();
                view.setTag(viewHolder);
            }
            View childView = viewHolder.get(id);
            if (childView == null) {
                childView = view.findViewById(id);
                viewHolder.put(id, childView);
            }
            return (T) childView;
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;

        if (view == null) {
            view = View.inflate(mContext, R.layout.scene_menu_list_item_adaptive, null);
        }
        mAiv_menu = ViewHolder.get(view, R.id.aiv_menu);
        View disableRightImg = ViewHolder.get(view, R.id.iv_disable_action_right);
        // Recycled rows keep their earlier state, so alpha, arrow, color mode and the right image
        // are reset before the per-item rules run.
        disableRightImg.setVisibility(View.GONE);
        MenuBean menuBean = getItem(position);
        mAiv_menu.setTitle(menuBean.getTitle());
        mAiv_menu.isImgColorMode(false);
        mAiv_menu.setAlpha(1F);
        view.setAlpha(1F);
        mAiv_menu.replaceArrow(R.drawable.uispecs_scene_grey_arrow);

        if (menuBean.isDisable()) {
            // Assumes the tag is numeric; Long.parseLong throws on any other text. Tags 12348 and
            // 100 dim only the item and show the right image, while other disabled items dim the
            // whole row.
            if (Long.parseLong(menuBean.getTag()) == 12348L || Long.parseLong(menuBean.getTag()) == 100) {
                mAiv_menu.setAlpha(0.2f);
                mAiv_menu.hideArrow();
                disableRightImg.setAlpha(0.2f);
                disableRightImg.setVisibility(View.VISIBLE);
            } else {
                view.setAlpha(0.2f);
                mAiv_menu.hideArrow();
            }
        } else {
            // For enabled items, a tag listed in mDpsMenu hides the arrow and dims the row to 0.2.
            if (mDpsMenu.contains(menuBean.getTag())) {
                mAiv_menu.hideArrow();
            } else {
                mAiv_menu.showArrow();
            }
            view.setAlpha(mDpsMenu.contains(menuBean.getTag()) ? 0.2f : 1);
        }
        // Runs after the enabled and disabled rules, so a multi-control item is dimmed and loses
        // its arrow even when enabled.
        if (menuBean instanceof SceneMenuItemBean) {
            if (((SceneMenuItemBean) getItem(position)).isMultiCtrlUsed()) {
                mAiv_menu.hideArrow();
                view.setAlpha(0.2f);
            }
        }
        if (!TextUtils.isEmpty(menuBean.getSubTitle())) {
            String colorString = menuBean.getSubTitle().toString();
            if (colorString.startsWith("RGB:")) {
                // For example, "RGB:ff0000" splits into "" and "ff0000", and the second part is
                // parsed as the color.
                String colorStr = colorString.split("RGB:")[1];
                mAiv_menu.isImgColorMode(true);
                mAiv_menu.setImgColorFilter(ColorTemperatureUtils.hexStringToColor(colorStr));
            } else {
                mAiv_menu.isImgColorMode(false);
                mAiv_menu.setSubtitle(String.valueOf(menuBean.getSubTitle()));
            }
        } else {
            // An empty or null subtitle clears any text left on a recycled row.
            mAiv_menu.setSubtitle("");
        }
        return view;
    }

    /**
     * Does not call notifyDataSetChanged, so the list view shows the new data only after the
     * adapter is notified.
     */
    public void setData(List<MenuBean> menuBeans) {
        this.menuBeans.clear();
        this.menuBeans.addAll(menuBeans);
    }

    public void setDps(List<String> dps) {
        this.mDpsMenu.addAll(dps);
    }

}
