/*
 * Builds and shows a dropdown menu of function items anchored under a view. The constructor
 * inflates the content once, tints its background from the theme, and wires a vertical
 * RecyclerView with FuncAdapter and the divider decoration. The PopupWindow is created on the
 * first show and reused after that. setShowData fills the adapter, show updates the adapter's
 * style and redraws the list, and hide dismisses the window only if it exists.
 */
package com.tuya.smart.scene.logs.drawable;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.PopupWindow;

import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tuya.smart.scene.biz.api.R;
import com.tuya.smart.scene.logs.adapter.FuncAdapter;
import com.tuya.smart.scene.logs.bean.Style;
import com.tuya.smart.theme.TyTheme;

import java.util.List;

public final class FuncPopWindowManager {

    public PopupWindow popupWindow;

    public View mRootView;

    public FuncAdapter mFuncAdapter;

    /**
     * The click listener goes to the adapter, so item clicks reach the caller; the popup itself
     * does not close on click.
     */
    public FuncPopWindowManager(Context context, View.OnClickListener onClickListener) {

        mFuncAdapter = new FuncAdapter(context, onClickListener);

        mRootView = LayoutInflater.from(context).inflate(R.layout.scene_pop_window_func, null);

        FrameLayout viewPopupBg = mRootView.findViewById(R.id.fl_popup_bg);
        //设置背景颜色
        ViewCompat.setBackgroundTintList(viewPopupBg, ColorStateList.valueOf(TyTheme.INSTANCE.getB3()));
        // SRC_IN keeps the background shape's alpha but replaces its colour with the tint, so the
        // rounded outline survives theming.
        ViewCompat.setBackgroundTintMode(viewPopupBg, PorterDuff.Mode.SRC_IN);

        RecyclerView recyclerView = (RecyclerView) mRootView.findViewById(R.id.rv_func);
        recyclerView.addItemDecoration(new DividerItemDecoration());
        recyclerView.setAdapter(mFuncAdapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(context, RecyclerView.VERTICAL, false));
    }


    public void hide() {
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
    }


    public void setShowData(List<FuncAdapter.FuncItemBean> funcItemBeanList) {
        if (mFuncAdapter != null) {
            mFuncAdapter.setData(funcItemBeanList);
        }
    }

    public void show(View view, Style style) {
        // Lazy creation means hide before the first show does nothing; focusable true lets the
        // window take input focus.
        if (popupWindow == null) {
            popupWindow = new PopupWindow(mRootView
                    , ViewGroup.LayoutParams.WRAP_CONTENT
                    , ViewGroup.LayoutParams.WRAP_CONTENT
                    , true);

        }
        // Giving the window a background drawable, transparent here, lets outside taps dismiss it
        // on older platform versions.
        popupWindow.setBackgroundDrawable(new ColorDrawable());
        // The negative y offset pulls the popup up by dp_12, so it overlaps the anchor's lower
        // edge instead of sitting fully below it.
        popupWindow.showAsDropDown(view, 0, -view.getResources().getDimensionPixelOffset(R.dimen.dp_12));

        mFuncAdapter.updateStyle(style);
        // A full refresh is used because the style change can affect every row, not just the
        // changed items.
        mFuncAdapter.notifyDataSetChanged();
    }
}
