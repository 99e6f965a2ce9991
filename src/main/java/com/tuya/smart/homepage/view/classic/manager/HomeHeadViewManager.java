/*
 * Builds the home page header by inflating a fixed layout and placing the dashboard service's view
 * inside its inner LinearLayout. The constructor looks up the dashboard service once and
 * initialises it with the activity. getData, getView and onDestroy pass their calls to the service
 * only when it was found. Without the service, the header is an empty container.
 */
package com.tuya.smart.homepage.view.classic.manager;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.tuya.smart.api.service.MicroServiceManager;
import com.tuya.smart.dashboard.api.AbsDashboardService;
import com.tuya.smart.home.ui.R;
import com.tuya.smart.homepage.view.classic.widget.IHomeHeadView;

public class HomeHeadViewManager implements IHomeHeadView {
    public AbsDashboardService mDashboardService;
    public View mHomeHeadView;
    public LinearLayout mLLView;

    public HomeHeadViewManager(Activity activity) {
        mDashboardService =
                (AbsDashboardService) MicroServiceManager.getInstance().findServiceByInterface(AbsDashboardService.class.getName());
        if (mDashboardService != null) {
            mDashboardService.init(activity);
        }
    }

    @Override
    public void getData(long homeId) {
        if (mDashboardService != null) {
            mDashboardService.getData(homeId);
        }
    }

    @Override
    public View getView(LayoutInflater inflater, ViewGroup container, boolean isAttachToRoot) {
        // When isAttachToRoot is true, LayoutInflater returns container rather than the inflated
        // layout. The lookup below then searches within container.
        mHomeHeadView = inflater.inflate(R.layout.homepage_classic_layout_head_view, container, isAttachToRoot);
        mLLView = mHomeHeadView.findViewById(R.id.ll_home_head_view);
        if (mDashboardService != null) {
            // false keeps the dashboard view out of container so it can be added to mLLView. A
            // null view is skipped.
            View dashboardService = mDashboardService.getView(inflater, container, false);
            if (dashboardService != null) {
                mLLView.addView(dashboardService);
            }
        }
        return mHomeHeadView;
    }

    @Override
    public void onDestroy() {
        if (mDashboardService != null) {
            mDashboardService.onDestroy();
        }
    }
}
