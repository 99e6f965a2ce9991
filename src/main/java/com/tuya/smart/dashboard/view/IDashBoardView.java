package com.tuya.smart.dashboard.view;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.syteno.stencil.bean.home.HomeTipBean;
import com.tuya.smart.dashboard.bean.DashBoardBean;
import com.tuya.smart.dashboard.bean.WeatherBean;

import java.util.ArrayList;

/** The dashboard at the head of the home page: weather and indoor readings, or a greeting. */
public interface IDashBoardView {
    View getView(LayoutInflater inflater, ViewGroup parent, boolean attachToRoot);

    void getDashboardError();

    void getWeatherError();

    void onDestroy();

    void updateDashboardView(ArrayList<DashBoardBean> data);

    void updateWeatherGoneView();

    void updateWeatherView(WeatherBean weatherBean);

    void updateWelcomView(HomeTipBean homeTipBean);
}
