/*
 * Builds a dropdown menu of function rows. The constructor inflates the layout once, tints its
 * container with a theme color and wires a vertical RecyclerView to a FuncAdapter that passes row
 * clicks to the caller's listener. The PopupWindow is created lazily on the first show and reused
 * after that; hide only dismisses it. Each show pushes the given Style to the adapter and rebinds
 * every row.
 */
package com.tuya.smart.homepage.device.list.manager;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.PopupWindow;

import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tuya.smart.device.ui.R;
import com.tuya.smart.homepage.device.list.adapter.FuncAdapter;
import com.tuya.smart.homepage.device.list.widget.DividerItemDecoration;
import com.tuya.smart.homepage.view.bean.Style;
import com.tuya.smart.theme.TyTheme;

public final class FuncPopWindowManager {

    public View mRootView;
    public PopupWindow popupWindow;

    public FuncAdapter mFuncAdapter;


    public FuncPopWindowManager(Context context, View.OnClickListener onClickListener) {
        mFuncAdapter = new FuncAdapter(context, onClickListener);
        LayoutInflater inflater = LayoutInflater.from(context);
        // With a null parent the layout's root is inflated without parent layout params; the
        // PopupWindow later sizes it as WRAP_CONTENT.
        mRootView = inflater.inflate(R.layout.homepage_pop_window_func, null);

        FrameLayout flContainer = mRootView.findViewById(R.id.rclv_container);
        setTintBackground(flContainer, TyTheme.INSTANCE.getB3());

        RecyclerView recyclerView = mRootView.findViewById(R.id.recycler_func);
        recyclerView.addItemDecoration(new DividerItemDecoration());
        recyclerView.setAdapter(mFuncAdapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
    }

    private void setTintBackground(View view, int tintColor) {
        // The tint list uses one color for every state, and SRC_IN keeps the background's shape
        // while replacing its color with the tint.
        ViewCompat.setBackgroundTintList(view, ColorStateList.valueOf(tintColor));
        ViewCompat.setBackgroundTintMode(view, PorterDuff.Mode.SRC_IN);
    }

    public void hide() {
        // Does nothing if show has never been called.
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
    }

    public void show(View anchor, Style style) {
        if (popupWindow == null) {
            // Built only once, with focusable true so the window takes input focus while it is
            // shown.
            popupWindow = new PopupWindow(mRootView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        }

        // The negative y offset lifts the popup by dp_12 so it overlaps the bottom of the anchor.
        // For example, if dp_12 resolves to 36 px, the popup's top sits 36 px above the anchor's
        // bottom edge.
        popupWindow.showAsDropDown(anchor, 0, -anchor.getResources().getDimensionPixelOffset(R.dimen.dp_12));
        mFuncAdapter.updateStyle(style);
        // A full rebind is used because a style change can affect every row.
        mFuncAdapter.notifyDataSetChanged();
    }

    public void updateHomeRole(int role) {
        if(mFuncAdapter != null) {
            mFuncAdapter.updateHomeRole(role);
        }
    }
}
