/*
 * Lets the user pick a family location on a map screen opened through the URL router, and saves a
 * chosen address through the map model. The model posts its result to this presenter's handler,
 * where what 1 becomes a save-success callback and what 2 a failure carrying the error text and
 * code.
 */
package com.tuya.smart.family.presenter;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Message;

import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.api.router.UrlRouter;
import com.tuya.smart.family.bean.FamilyBean;
import com.tuya.smart.family.model.IMapModel;
import com.tuya.smart.family.model.impl.MapModel;
import com.tuya.smart.family.view.IMapView;

public class MapPresenter extends BasePresenter {
    public static final String TAG = "MapPresenter";

    public static final String ADDRESS = "address";
    public static final String LNG = "lng";
    public static final String LAT = "lat";
    public static final String COUNTRY = "country";
    public static final String PROVINCE = "province";
    public static final String CITY = "city";
    public IMapModel mMapModel;
    public IMapView mMapView;
    public Activity mActivity;

    /**
     * Request code passed to the router when opening the map screen.
     */
    public static final int MAP_RESULT_OK = 10001;

    public MapPresenter(Context context, IMapView view) {
        mMapModel = new MapModel(context, mHandler);
        mMapView = view;
        mActivity = (Activity) context;
    }

    /**
     * Returns without routing once onDestroy has cleared mActivity; the bundle flags the map
     * screen as a family location picker.
     */
    public void gotoMap() {
        if (mActivity == null) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putBoolean("is_family_location", true);
        UrlRouter.execute(UrlRouter.makeBuilder(mActivity, "map_location_setting", bundle, MAP_RESULT_OK));
    }

    /**
     * Result messages come from the model created with mHandler in the constructor.
     */
    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                mMapView.saveAddressSuc();
                break;
            case 2:
                Result res = (Result) msg.obj;
                String error = res.error;
                String errorCode = res.errorCode;
                mMapView.saveAddressFail(error, errorCode);
                break;
        }
        return super.handleMessage(msg);
    }


    /**
     * The outcome arrives asynchronously as message what 1 or 2.
     */
    public void saveAddress(FamilyBean familyBean, String address, double lat, double lng) {
        mMapModel.saveAddress(familyBean, address, lat, lng);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mActivity = null;
    }


}
