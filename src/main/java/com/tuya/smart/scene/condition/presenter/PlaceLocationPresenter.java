/*
 * Turns a map point into a place label for the view. getCityNameByLatLng and getGeoAddress hand
 * the point to the model, which later posts a result message to this presenter's handler.
 * handleMessage stores the returned place bean in mPlaceBean and shows either a name in the normal
 * color or the "can not locate" text in the alert color. saveSelectCity sends whatever bean was
 * stored last to the analytics tracker, so it sees null until some success message has arrived.
 */
package com.tuya.smart.scene.condition.presenter;

import android.content.Context;
import android.os.Message;
import android.text.TextUtils;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.scene.biz.ui.R;
import com.tuya.smart.scene.condition.model.PlaceChooseModel;
import com.tuya.smart.scene.condition.view.IPlaceLocationView;
import com.syteno.stencil.bean.PlaceFacadeBean;

import unnamed.GroupAnalyticsTracker;

public class PlaceLocationPresenter extends BasePresenter {
    public static final String TAG = "PlaceLocationPresenter";
    public PlaceChooseModel mModel;
    public final IPlaceLocationView mView;
    public PlaceFacadeBean mPlaceBean;
    public final Context mContext;

    public PlaceLocationPresenter(Context context, IPlaceLocationView view) {
        mContext = context;
        mView = view;
        mModel = new PlaceChooseModel(context, mHandler);
    }

    /**
     * String.valueOf gives the plain decimal form, so a latitude of 30.25 becomes "30.25".
     */
    public void getCityNameByLatLng(LatLng latLng) {
        String lat = String.valueOf(latLng.latitude);
        String lng = String.valueOf(latLng.longitude);
        // The model takes longitude first and latitude second, the reverse of how they are built
        // above.
        mModel.getCityInfo(lng, lat);
    }

    public void getGeoAddress(LatLng latLng, Context mContext) {
        mModel.getGeoAddres(latLng, mContext);
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            // A failed city lookup carries no bean, so mPlaceBean keeps its earlier value.
            case PlaceChooseModel.WHAT_GET_CITY_INFO_FAILURE:
                mView.updateCityName(mContext.getResources().getString(R.string.can_not_locate),
                        mContext.getResources().getColor(R.color.ty_theme_color_m1));
                break;
            case PlaceChooseModel.WHAT_GET_CITY_INFO_SUCCESS:
                // msg.obj is a Result that wraps the PlaceFacadeBean.
                mPlaceBean = (PlaceFacadeBean) ((Result) msg.obj).getObj();

                // An empty or null city counts as a failed lookup and shows the same fallback
                // text.
                if (!TextUtils.isEmpty(mPlaceBean.getCity())) {

                    mView.updateCityName(mPlaceBean.getCity(), mContext.getResources().getColor(R.color.ty_theme_color_b2_n1));
                } else {
                    mView.updateCityName(mContext.getResources().getString(R.string.can_not_locate),
                            mContext.getResources().getColor(R.color.ty_theme_color_m1));
                }
                break;
            // For a geocoder result the most specific field wins: address, then area, then city.
            // With an empty address and an area of "X", the view shows "X".
            case PlaceChooseModel.WHAT_GET_GEOCODER_ADDRESS:
                mPlaceBean = (PlaceFacadeBean) ((Result) msg.obj).getObj();

                if (!TextUtils.isEmpty(mPlaceBean.getAddress())) {
                    mView.updateCityName(mPlaceBean.getAddress(), mContext.getResources().getColor(R.color.ty_theme_color_b2_n1));
                } else if (!TextUtils.isEmpty(mPlaceBean.getArea())) {
                    mView.updateCityName(mPlaceBean.getArea(), mContext.getResources().getColor(R.color.ty_theme_color_b2_n1));
                } else if (!TextUtils.isEmpty(mPlaceBean.getCity())) {
                    mView.updateCityName(mPlaceBean.getCity(), mContext.getResources().getColor(R.color.ty_theme_color_b2_n1));
                } else {
                    mView.updateCityName(mContext.getResources().getString(R.string.can_not_locate),
                            mContext.getResources().getColor(R.color.ty_theme_color_m1));
                }
                break;
        }
        // Every message, handled or not, is still passed on to the base handler.
        return super.handleMessage(msg);
    }

    public void updateCamera(GoogleMap googleMap, LatLng latLng) {
        // Jumps without animation to a fixed zoom level of 9.
        googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 9.0F));
    }

    public void saveSelectCity() {
        GroupAnalyticsTracker.placeChoose(mPlaceBean);
    }
}
