package com.tuya.smart.dashboard;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tuya.smart.dashboard.api.AbsDashboardService;
import com.tuya.smart.dashboard.view.classic.activity.DashBoardManager;

/** The dashboard service the home page's head asks for: one DashBoardManager per home page. */
public class DashboardServiceImpl extends AbsDashboardService {
    private DashBoardManager mManager;
    private long mHomeId;

    @Override
    public void init(Activity activity) {
        mManager = new DashBoardManager(activity);
    }

    @Override
    public void getData(long homeId) {
        mHomeId = homeId;
        if (mManager != null && mManager.mPresenter != null) {
            mManager.getData(homeId, 10, null);
        }
    }

    @Override
    public View getView(LayoutInflater inflater, ViewGroup container, boolean attachToRoot) {
        return mManager == null ? null : mManager.getView(inflater, container, attachToRoot);
    }

    /** The home got a location: the weather and readings are loaded for it. */
    @Override
    public void onFamilyLocationChanged(double lat, double lng, String country, String province, String city, String detail) {
        getData(mHomeId);
    }

    /** The dashboard the home page shows now (null before init). */
    public DashBoardManager getManager() {
        return mManager;
    }

    @Override
    public void onDestroy() {
        if (mManager != null && mManager.mPresenter != null) {
            mManager.onDestroy();
        }
        mManager = null;
    }
}
