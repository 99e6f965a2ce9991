/*
 * Lists the home page function entries (ordering, room management, backup), each row showing a
 * title and an icon. updateHomeRole rebuilds the items from parallel resource arrays, updateStyle
 * chooses which name and icon set the next bind uses, and all rows share the constructor's click
 * listener, which can tell them apart by the index stored as the view tag.
 */
package com.tuya.smart.homepage.device.list.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tuya.smart.device.ui.R;
import com.tuya.smart.homepage.view.bean.Style;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能描述：智能排序adapter
 */

public class FuncAdapter extends RecyclerView.Adapter<FuncAdapter.ViewHolder> {

    //多样式的名字
    public static int RES_FUNC_NAME_STYLE_MULTI[] = {
            R.string.homepage_device_management_title,
            R.string.sl_homepage_room_manager,
            R.string.xhzj_homepage_backup};
    //多样式的图标
    public static int RES_FUNC_ICON_STYLE_MULTI[] = {
            R.drawable.homepage_client_order,
            R.drawable.homepage_room_manager,
            R.drawable.homepage_room_manager};

    //单一样式的名字
    public static int RES_FUNC_NAME_STYLE_FEW[] = {
            R.string.homepage_device_management_title,
            R.string.sl_homepage_room_manager,
            R.string.xhzj_homepage_backup};
    //单一样式的图标
    public static int RES_FUNC_ICON_STYLE_FEW[] = {
            R.drawable.homepage_client_order, R.drawable.homepage_room_manager,
            R.drawable.homepage_room_manager};

    /**
     * Item indexes are array position plus 1, so ORDER, ROOM_MANAGER and BACKUP_MANAGER match
     * array slots 0, 1 and 2; no item built here gets index 0.
     */
    public static final int INDEX_STYLE_SHIFT = 0;
    public static final int INDEX_ORDER = 1; // 排序
    public static final int INDEX_ROOM_MANAGER = 2; // 房间管理
    //备份和恢复功能
    public static final int INDEX_BACKUP_MANAGER = 3;


    public LayoutInflater mInflater;
    public Context mContext;
    public View.OnClickListener mOnClickListener;
    public List<FuncItemBean> funcItemBeans;
    public Style mCurStyle = Style.TYPE_FEW;
    /**
     * Starts at -999, so the first updateHomeRole call with any other role builds the list.
     */
    public int role = -999;

    public FuncAdapter(Context context, View.OnClickListener listener) {
        mInflater = LayoutInflater.from(context);
        mOnClickListener = listener;
        mContext = context;
        funcItemBeans = new ArrayList<>();
    }


    @Override
    public int getItemCount() {
        return null != funcItemBeans ? funcItemBeans.size() : 0;
    }

    /**
     * 更新房间角色
     *
     * @param homeRole
     */
    public void updateHomeRole(int homeRole) {
        // Passing the same role again does nothing, so the list is rebuilt only when the role
        // changes.
        if (role != homeRole) {
            role = homeRole;
            if (null == funcItemBeans) {
                funcItemBeans = new ArrayList<>();
            }
            funcItemBeans.clear();
            // Loops over the few-style name array and reads the other three arrays at the same i,
            // so all four must keep equal length and order.
            for (int i = 0; i < RES_FUNC_NAME_STYLE_FEW.length; i++) {
                //角色为-1时不显示自定义排序功能
                if (role == -1 && i == 0) {
                    continue;
                }
                //单样式与多样式图标名字索引是对应的
                FuncItemBean itemBean = new FuncItemBean();
                itemBean.index = i + 1;
                itemBean.funcName = RES_FUNC_NAME_STYLE_FEW[i];
                itemBean.funcMultName = RES_FUNC_NAME_STYLE_MULTI[i];
                itemBean.funcIcon = RES_FUNC_ICON_STYLE_FEW[i];
                itemBean.funcMultIcon = RES_FUNC_ICON_STYLE_MULTI[i];
                funcItemBeans.add(itemBean);
            }
        }
    }


    /**
     * 更新样式
     *
     * @param style
     */
    public void updateStyle(Style style) {
        // Only stores the style without notifying, so rows already shown keep their text and icon
        // until they are bound again.
        mCurStyle = style;
    }


    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        if (null == funcItemBeans) {
            return;
        }
        // Position indexes the list built by updateHomeRole; before the first call that list is
        // empty, so nothing is bound.
        FuncItemBean itemBean = funcItemBeans.get(position);
        holder.update(itemBean, mCurStyle);
        // Only the ordering and room manager rows get a content description; the backup row, index
        // 3, is left unchanged here.
        if (itemBean.index == INDEX_ORDER) {
            holder.itemView.setContentDescription(mContext.getString(R.string.auto_test_homepage_devicesort));
        } else if (itemBean.index == INDEX_ROOM_MANAGER) {
            holder.itemView.setContentDescription(mContext.getString(R.string.auto_test_homepage_roommanage));
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ViewHolder holder = new ViewHolder(mInflater.inflate(R.layout.homepage_item_pop_window_func, parent, false));
        if (null != mOnClickListener) {
            holder.itemView.setOnClickListener(mOnClickListener);
        }
        return holder;
    }


    public static class ViewHolder extends RecyclerView.ViewHolder {

        public ViewHolder(View itemView) {
            super(itemView);

            mTvTitle = itemView.findViewById(R.id.tv_func_title);
            mIvIcon = itemView.findViewById(R.id.iv_func_icon);

        }

        public TextView mTvTitle;
        public ImageView mIvIcon;


        public void update(FuncItemBean funcItemBean, Style mStyle) {
            if (null == funcItemBean) {
                return;
            }
            // A shared click listener can read this tag to know which function was tapped.
            itemView.setTag(funcItemBean.index);
            //single style
            if (mStyle == Style.TYPE_FEW) {
                mTvTitle.setText(funcItemBean.funcName);
                mIvIcon.setImageResource(funcItemBean.funcIcon);
            } else {
                mTvTitle.setText(funcItemBean.funcMultName);
                mIvIcon.setImageResource(funcItemBean.funcMultIcon);
            }
        }
    }

    /**
     * Holds string and drawable resource ids for both styles, plus the 1-based function index.
     */
    public static class FuncItemBean {

        public int index;
        public int funcName;
        public int funcMultName;
        public int funcIcon;
        public int funcMultIcon;
    }

}
