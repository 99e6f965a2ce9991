/*
 * Connects the home page header to an optional dashboard service found by its interface name. The
 * constructor looks the service up and initializes it with the activity. getData and onDestroy
 * forward to the service. getView inflates a header container and appends the service's view. When
 * no service is registered, every call does nothing except inflate the empty container.
 */
package com.tuya.smart.xhzj_home_ui.widget;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.tuya.smart.api.service.MicroServiceManager;
import com.tuya.smart.dashboard.api.AbsDashboardService;
import com.tuya.smart.xhzj_home_ui.R;

public class HomeHeadViewManager implements IHomeHeadView {

    public View mHomeHeadView;
    public LinearLayout mLLView;
    public AbsDashboardService mDashboardService;

    public HomeHeadViewManager(Activity context){
        mDashboardService = (AbsDashboardService) MicroServiceManager.getInstance().findServiceByInterface(AbsDashboardService.class.getName());
        if(mDashboardService != null){
            mDashboardService.init(context);
        }
    }

    @Override
    public void getData(long homeId) {
        if(mDashboardService != null){
            mDashboardService.getData(homeId);
        }
    }

    @Override
    public View getView(LayoutInflater layoutInflater, ViewGroup parent, boolean toParent) {
        // When toParent is true, inflate returns parent itself, so mHomeHeadView becomes the
        // parent and the lookup below searches inside it.
        mHomeHeadView = layoutInflater.inflate(R.layout.homepage_layout_head_view,parent,toParent);
        mLLView = mHomeHeadView.findViewById(R.id.ll_home_head_view);
        if(mDashboardService != null){
            // The service's view is inflated without attaching so it can be added to mLLView
            // rather than to parent; a null view leaves the container empty.
            View view = mDashboardService.getView(layoutInflater,parent,false);
            if(view != null){
                mLLView.addView(view);
            }
        }
        return mHomeHeadView;
    }

    @Override
    public void onDestroy() {
        if(mDashboardService != null){
            mDashboardService.onDestroy();
        }
    }
}
