/*
 * Builds the home dashboard panel, which shows a weather or welcome line beside a short horizontal
 * list of device readings. It then shows or hides the panel as results come back from a presenter.
 * getView inflates the layout, creates the presenter and then wires the views, and the other
 * methods expect it to have run first. getData clears two static success flags and asks the
 * presenter for data. The presenter then calls back the update and error methods. The panel
 * becomes visible once both the weather and the device data have succeeded, and the welcome view
 * shows it directly. All instances share the static flags and the location state.
 */
package com.tuya.smart.dashboard.view.classic.activity;

import android.app.Activity;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.facebook.drawee.view.SimpleDraweeView;
import com.tuya.smart.api.MicroContext;
import com.tuya.smart.dashboard.adapter.DashBoardRcyAdapter;
import com.tuya.smart.dashboard.bean.DashBoardBean;
import com.tuya.smart.dashboard.bean.WeatherBean;
import com.tuya.smart.dashboard.presenter.DashBoardPresenter;
import com.tuya.smart.dashboard.view.DashBoardLayoutDistance;
import com.tuya.smart.dashboard.view.IDashBoardView;
import com.tuya.smart.dashboard.view.classic.R;
import com.tuya.smart.statapi.StatService;
import com.tuya.smart.uispecs.component.util.TextViewDrawableShader;
import com.tuya.smart.utils.ViewUtils;
import com.syteno.stencil.bean.home.HomeTipBean;

import java.util.ArrayList;
import java.util.List;

import unnamed.ClickTracker;

/**
 * dashboard UI 管理类
 */
public class DashBoardManager implements IDashBoardView, View.OnClickListener {
    public static final String TAG = "DashBoardManager";
    public DashBoardPresenter mPresenter;
    public TextView tvWelcomHome;
    public TextView tvGoToSetLocation;
    public SimpleDraweeView mIVDayNight;
    public LinearLayout flDashboard;
    public final Activity mActivity;
    public View mDashBoardView;
    public RecyclerView mDeviceRcyView;
    public DashBoardRcyAdapter dashBoardRcyAdapter;
    /**
     * Created in initView and handed to the adapter on each update; after filtering it holds at
     * most two entries.
     */
    public ArrayList<DashBoardBean> dashBoardBeans = null;

    public static final int DP_VALUE = 30;
    /**
     * Chooses what a panel click does: true opens details, false goes to the presenter's admin
     * check.
     */
    public static boolean homeHasLocation = false;
    /**
     * Static flags shared by all instances: getData resets them, successful updates set them true
     * and errors set them false.
     */
    public static boolean GET_WEATHER_OK = false;
    public static boolean GET_DASHBOARD_OK = false;

    public DashBoardManager(Activity activity) {
        this.mActivity = activity;
    }

    /**
     * Must run before initView, which registers the presenter's observer and whose item listener
     * calls the presenter.
     */
    private void initPresenter() {
        mPresenter = new DashBoardPresenter(mActivity, this);
    }

    private void initView() {
        flDashboard = mDashBoardView.findViewById(R.id.fl_dashboard);
        flDashboard.setOnClickListener(this);
        // Hidden until both data sources succeed or the welcome view shows it.
        flDashboard.setVisibility(View.GONE);
        tvWelcomHome = mDashBoardView.findViewById(R.id.tv_welcome);
        tvGoToSetLocation = mDashBoardView.findViewById(R.id.tv_set_home_location);

        // Slots are left, top, right, bottom, so the arrow sits on the right of the location text.
        Drawable[] drawables = new Drawable[]{null, null, mActivity.getResources().getDrawable(R.drawable.homepage_dashboard_arrow), null};
        ColorStateList colors = mActivity.getResources().getColorStateList(R.color.homepage_text_location_color);
        TextViewDrawableShader.setDrawable(tvGoToSetLocation, drawables, colors);
        tvGoToSetLocation.setOnClickListener(this);

        mDeviceRcyView = mDashBoardView.findViewById(R.id.rv_deviceinfo_dashboard);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mActivity);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mDeviceRcyView.setLayoutManager(linearLayoutManager);
        dashBoardBeans = new ArrayList<>();
        dashBoardRcyAdapter = new DashBoardRcyAdapter(mActivity);
        dashBoardRcyAdapter.setOnRecyclerViewListener(new DashBoardRcyAdapter.OnRecyclerViewListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Every item leads to the same details page; the position is ignored.
                mPresenter.goToDetailsActivity();
            }
        });
        mDeviceRcyView.setAdapter(dashBoardRcyAdapter);
        mIVDayNight = mDashBoardView.findViewById(R.id.iv_day_night);
        mPresenter.registerFamilyDetailObserver();
    }

    /**
     * A true flag means the home has no location, so it is stored inverted.
     */
    private void showGotoSetLocationUI(boolean flag) {
        if(flag) {
            homeHasLocation = false;
        } else {
            homeHasLocation =true;
        }
    }

    public void getData(long homeId, int tag, JSONObject data) {
        // Cleared first, so stale successes from an earlier home cannot make the panel visible
        // before both new results arrive.
        GET_WEATHER_OK = false;
        GET_DASHBOARD_OK = false;
        mPresenter.checkoutHomeInfo(homeId, tag, data);
    }

    @Override
    public View getView(LayoutInflater inflater, ViewGroup parent, boolean attachToRoot) {
        mDashBoardView = inflater.inflate(R.layout.homepage_layout_dashboard, parent, attachToRoot);
        initPresenter();
        initView();
        return mDashBoardView;
    }

    @Override
    public void getDashboardError() {
        GET_DASHBOARD_OK = false;
        // Errors can arrive before getView has inflated the layout, so a missing view is skipped.
        if(flDashboard != null) {
            ViewUtils.setViewGone(flDashboard);
        }
    }

    @Override
    public void getWeatherError() {
        GET_WEATHER_OK = false;
        if(flDashboard != null) {
            ViewUtils.setViewGone(flDashboard);
        }
    }

    @Override
    public void onClick(View view) {
        if(view.getId() ==  R.id.fl_dashboard) {
            // Without a location the presenter checks admin rights. With one, it opens details and
            // records a stat event.
            if(!homeHasLocation) {
                mPresenter.checkIsAdmin(mActivity);
            } else {
                mPresenter.goToDetailsActivity();
                StatService statService = (StatService) MicroContext.getServiceManager().findServiceByInterface(StatService.class.getName());
                if(statService != null) {
                    statService.event("41b7b6fc7ec6a6c4ea486f1e5af55e87");
                }
            }
        }
        // Runs for every click, whichever view was tapped.
        ClickTracker.trackClick(view);
    }

    @Override
    public void onDestroy() {
        mPresenter.onDestroy();
    }

    @Override
    public void updateDashboardView(ArrayList<DashBoardBean> data) {
        // A null list is ignored, which leaves the shown items and the flags unchanged.
        if(null == data) return;

        List<DashBoardBean> dashBoardBeanList = new ArrayList<>();
        for (DashBoardBean dashBoardBean : data) {//去掉信息不全的数据
            // Entries whose value is the placeholder "--" are dropped as incomplete.
            if (!dashBoardBean.getValue().equals("--")) {
                dashBoardBeanList.add(dashBoardBean);
            }
        }
        // The backing list is emptied even when nothing survives, but the adapter refresh and the
        // flag update happen only when at least one entry remains.
        dashBoardBeans.clear();
        if (dashBoardBeanList.isEmpty()) {
            return;
        }
        if (dashBoardBeanList.size() > DashBoardLayoutDistance.GRID_ITEMS) {
            dashBoardBeanList.subList(DashBoardLayoutDistance.GRID_ITEMS, dashBoardBeanList.size()).clear();
        }
        // Example: five valid entries are cut to three above, and the first two are then shown.
        dashBoardBeans.addAll(dashBoardBeanList.subList(0, Math.min(2, dashBoardBeanList.size())));//最多取两条数据
        dashBoardRcyAdapter.updateData(dashBoardBeans);
        GET_DASHBOARD_OK = true;

        // Shown only when weather has also succeeded; a single success leaves the current
        // visibility as it is.
        if (GET_WEATHER_OK && GET_DASHBOARD_OK) {
            ViewUtils.setViewVisible(flDashboard);
        } else if(!GET_WEATHER_OK && !GET_DASHBOARD_OK) {
            ViewUtils.setViewGone(flDashboard);
        }
    }

    @Override
    public void updateWeatherGoneView() {
        // No null check, so getView must have run before this is called.
        flDashboard.setVisibility(View.GONE);
    }

    @Override
    public void updateWeatherView(WeatherBean mWeatherBean) {
        if(null == mWeatherBean) return;
        // Passing false sets homeHasLocation to true, so panel clicks open details.
        showGotoSetLocationUI(false);
        tvWelcomHome.setText(mWeatherBean.getCondition());
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
            tvGoToSetLocation.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        } else {
            tvGoToSetLocation.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        }
        // Once weather exists, the location prompt and its arrow are removed.
        tvGoToSetLocation.setVisibility(View.GONE);
        mIVDayNight.setImageURI(mWeatherBean.getIconUrl());
        GET_WEATHER_OK = true;

        if (GET_WEATHER_OK && GET_DASHBOARD_OK) {
            ViewUtils.setViewVisible(flDashboard);
        } else if(!GET_WEATHER_OK && !GET_DASHBOARD_OK) {
            ViewUtils.setViewGone(flDashboard);
        }
    }

    @Override
    public void updateWelcomView(HomeTipBean homeTipBean) {
        // Marks the home as having no location, so panel clicks go to the admin check.
        showGotoSetLocationUI(true);
        mIVDayNight.setImageResource(homeTipBean.getImageId());
        tvWelcomHome.setText(R.string.dashboard_welcome_home);
        tvGoToSetLocation.setText(R.string.dashboard_not_have_location);
        tvWelcomHome.setVisibility(View.VISIBLE);
        tvGoToSetLocation.setVisibility(View.VISIBLE);
        tvWelcomHome.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        Drawable defaultDrawable;
        // Context.getDrawable(int) exists only from API 21; older devices go through Resources.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
            defaultDrawable = mActivity.getDrawable(R.drawable.homepage_dashboard_arrow);

        } else{
            defaultDrawable =  mActivity.getResources().getDrawable(R.drawable.homepage_dashboard_arrow);

        }
        tvGoToSetLocation.setCompoundDrawablesWithIntrinsicBounds(null,null,defaultDrawable,null);
        tvGoToSetLocation.setVisibility(View.VISIBLE);
        // The welcome view shows the panel without waiting for the success flags.
        flDashboard.setVisibility(View.VISIBLE);
    }

}
