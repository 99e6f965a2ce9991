package com.tuya.smart.dashboard.api;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tuya.smart.api.service.MicroService;

/**
 * The dashboard (outdoor weather and indoor sensors) shown at the head of the home page.
 */
public abstract class AbsDashboardService extends MicroService {
    public abstract void init(Activity activity);

    public abstract void getData(long homeId);

    public abstract View getView(LayoutInflater inflater, ViewGroup container, boolean attachToRoot);

    public abstract void onFamilyLocationChanged(double lat, double lng, String country, String province, String city, String detail);

    public abstract void onDestroy();
}
