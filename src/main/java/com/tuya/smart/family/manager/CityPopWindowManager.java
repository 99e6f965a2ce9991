/*
 * Builds a drop-down popup that lists states or cities through a CityPopWindowAdapter. The
 * constructor inflates the layout once, tints its container and attaches the adapter to a vertical
 * RecyclerView. The data setters only push lists and the selected code into the adapter. show
 * creates the PopupWindow lazily, reuses it afterwards and refreshes the adapter each time it is
 * displayed. setListener touches popupWindow directly, so it must follow the first show call.
 */
package com.tuya.smart.family.manager;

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

import com.tuya.smart.family.adapter.CityPopWindowAdapter;
import com.tuya.smart.family.bean.StateCityBean;
import com.tuya.smart.family.bean.StateProvinceBean;
import com.tuya.smart.family.host.R;
import com.tuya.smart.theme.TyTheme;

import java.util.ArrayList;

public class CityPopWindowManager {
    public View mRootView;
    public PopupWindow popupWindow;
    public PopupWindow.OnDismissListener mListener;
    public CityPopWindowAdapter mCityAdatper;
    public String chooseStateCode;
    public String chooseCityCode;
    /**
     * The click listener goes to the adapter, so item selection is reported by the adapter rather
     * than by this manager.
     */
    public CityPopWindowManager(Context context, CityPopWindowAdapter.OnItemClickListener listener){
        mCityAdatper = new CityPopWindowAdapter(context,listener);
        // The layout is inflated with a null parent, so the root's XML layout params are dropped;
        // the PopupWindow supplies the width and height instead.
        mRootView=LayoutInflater.from(context).inflate(R.layout.pop_window_select_city, null);
        FrameLayout container = (FrameLayout) mRootView.findViewById(R.id.rclv_container);
        setTintBackground(container,TyTheme.INSTANCE.getB3());
        RecyclerView rclvCity = (RecyclerView) mRootView.findViewById(R.id.recycler_func);
        rclvCity.setAdapter(mCityAdatper);
        rclvCity.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
    }

    /**
     * 设置背景色
     */
    private void setTintBackground(View view, int color) {
        // With SRC_IN, the tint color replaces the background's own colors while keeping its shape
        // and alpha.
        ViewCompat.setBackgroundTintList(view, ColorStateList.valueOf(color));
        ViewCompat.setBackgroundTintMode(view, PorterDuff.Mode.SRC_IN);
    }

    /**
     * Does nothing if show has never been called.
     */
    public void hide(){
        if(popupWindow!=null){
            popupWindow.dismiss();
        }
    }

    public void setCityData(ArrayList<StateCityBean> cityBeans, String  chooseCityCode){
        if(mCityAdatper!=null){
            mCityAdatper.setCityData(cityBeans,chooseCityCode);
        }
    }

    /**
     * Precondition: show must have run first, because popupWindow is only created there and is
     * null before.
     */
    public void setListener(PopupWindow.OnDismissListener onDismissListener){
        this.mListener=onDismissListener;
        popupWindow.setOnDismissListener(mListener);
    }

    public void setStateData(ArrayList<StateProvinceBean> stateBeans, String chooseStateCode){
        if(mCityAdatper!=null){
            mCityAdatper.setStateData(stateBeans,chooseStateCode);
        }
    }

    public void show(View anchor){
        if(popupWindow==null){
            // The window is created once and reused on later calls. Passing true makes it
            // focusable, so it takes input focus while open.
            popupWindow = new PopupWindow(mRootView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        }
        // The popup is placed under the anchor with a vertical gap of dp_16.
        popupWindow.showAsDropDown(anchor, 0, anchor.getResources().getDimensionPixelOffset(R.dimen.dp_16));
        // Refreshing after showing makes data set earlier through the setters appear, even if it
        // arrived before the popup existed.
        mCityAdatper.notifyDataSetChanged();
    }
}
