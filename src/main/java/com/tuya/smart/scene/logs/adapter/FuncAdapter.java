/*
 * Adapter for a popup menu of function entries, by default a scene-manage entry and a scene-log
 * entry built from two parallel resource arrays. setData either copies a given list or, when given
 * null, builds those defaults. Every row shares the one click listener, and each bind stores the
 * item's index as the row view's tag. Rows are only filled in while the current style is TYPE_FEW.
 */
package com.tuya.smart.scene.logs.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.tuya.smart.scene.biz.api.R;
import com.tuya.smart.scene.logs.bean.Style;
import com.tuya.smart.theme.TyTheme;

import java.util.ArrayList;
import java.util.List;

public class FuncAdapter extends RecyclerView.Adapter<FuncAdapter.ViewHolder> {

    /**
     * These indices are positions in the two resource arrays and become the tags of the default
     * rows.
     */
    public final static int INDEX_SCENE_MANAGER = 0;
    public final static int INDEX_SCENE_LOG = 1;

    /**
     * Name and icon arrays must keep the same length and order, because setData walks the name
     * array and reads the icon array at the same index.
     */
    public static int[] RES_FUNC_NAME_STYLE_MULTI =
            new int[]{
                    R.string.ty_scene_menu_manage, R.string.ty_scene_menu_log
            };

    public static int[] RES_FUNC_ICON_STYLE_MULTI =
            new int[]{
                    R.drawable.scene_manager, R.drawable.scene_log
            };

    public View.OnClickListener mOnClickListener;
    public List<FuncItemBean> funcItemBeans;
    /**
     * TYPE_FEW is the default and the only style for which ViewHolder.update fills in text and
     * icon.
     */
    public Style mCurStyle = Style.TYPE_FEW;
    public LayoutInflater mInflater;

    public FuncAdapter(Context context, View.OnClickListener onClickListener) {
        super();
        mInflater = LayoutInflater.from(context);
        mOnClickListener = onClickListener;
        funcItemBeans = new ArrayList<>();
    }

    @Override
    public int getItemCount() {
        return funcItemBeans == null ? 0 : funcItemBeans.size();
    }

    /**
     * Example: null gives two items, index 0 with ty_scene_menu_manage and scene_manager, and
     * index 1 with ty_scene_menu_log and scene_log; no change notification is sent.
     */
    public void setData(List<FuncItemBean> funcItemBeans) {
        this.funcItemBeans.clear();
        if(funcItemBeans == null) {
            for (int i = 0; i < RES_FUNC_NAME_STYLE_MULTI.length; i++) {
                FuncItemBean funcItemBean = new FuncItemBean();
                funcItemBean.index = i;
                funcItemBean.funcName = RES_FUNC_NAME_STYLE_MULTI[i];
                funcItemBean.funcIcon = RES_FUNC_ICON_STYLE_MULTI[i];
                this.funcItemBeans.add(funcItemBean);
            }
        }else{
            this.funcItemBeans.addAll(funcItemBeans);
        }

    }

    /**
     * Only stores the style; it takes effect on the next bind.
     */
    public void updateStyle(Style style) {
        mCurStyle = style;
    }

    @Override
    public void onBindViewHolder(@NonNull FuncAdapter.ViewHolder holder, int position) {
        if (funcItemBeans == null) {
            return;
        }

        final FuncItemBean funcItemBean = funcItemBeans.get(position);
        holder.update(funcItemBean, mCurStyle);
    }

    @NonNull
    @Override
    public FuncAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        final View itemView = mInflater.inflate(R.layout.scene_item_pop_window_func, parent, false);
        ViewHolder holder = new ViewHolder(itemView);
        // The listener is attached at creation, so a listener passed as null leaves rows without
        // click handling.
        if (mOnClickListener != null) {
            holder.itemView.setOnClickListener(mOnClickListener);
        }

        return holder;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        public TextView mTvTitle;
        public ImageView mIvIcon;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            mTvTitle = itemView.findViewById(R.id.tv_func_title);
            mIvIcon = itemView.findViewById(R.id.iv_func_icon);
        }

        public void update(FuncItemBean item, Style style) {
            if(item == null){
                return;
            }
            // The tag is set before the style check, so a tapped row carries its index in any
            // style.
            itemView.setTag(item.index);

            // In other styles the text and icon keep whatever the recycled row last showed.
            if (style == Style.TYPE_FEW) {
                mTvTitle.setText(item.funcName);
                mIvIcon.setBackgroundResource(item.funcIcon);
                // The icon is set as the background and tinted with the theme's B3 N2 color;
                // SRC_IN keeps the drawable's shape and replaces its color.
                ViewCompat.setBackgroundTintList(mIvIcon, ColorStateList.valueOf(TyTheme.INSTANCE.B3().getN2()));
                ViewCompat.setBackgroundTintMode(mIvIcon, PorterDuff.Mode.SRC_IN);
            }
        }
    }

    /**
     * funcName and funcIcon hold string and drawable resource ids.
     */
    public static class FuncItemBean {
        public int index;
        public int funcName;
        public int funcIcon;
        public int funcMultName;
        public int funcMultIcon;
    }
}
