/*
 * Looks up place data for scene conditions: the city list for an area id, the city at a latitude
 * and longitude, and a fuller address for a map point. Each lookup goes through FusionWrapManager,
 * converts the SDK PlaceFacadeBean into the local PlaceFacadeBean with convertPlaceFacadeBean, and
 * reports to the handler with the WHAT_ codes. getGeoAddres also asks the platform Geocoder for
 * one address at the point and uses it to fill a missing province and city. It also casts the
 * constructor's context to Activity.
 */
package com.tuya.smart.scene.condition.model;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.text.TextUtils;

import com.google.android.gms.maps.model.LatLng;
import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.home.sdk.callback.ITuyaResultCallback;
import com.tuya.smart.scene.biz.api.R;
import com.tuya.smart.utils.ToastUtil;
import com.tuya.smart.xhzj.scene.util.FusionWrapManager;
import com.syteno.stencil.bean.PlaceFacadeBean;
import com.syteno.stencil.utils.CheckPermissionUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class PlaceChooseModel extends BaseModel {

    /**
     * Message codes posted to the handler. Each request pairs a success code with a failure code,
     * and getGeoAddres reports failure with WHAT_GET_CITY_INFO_FAILURE.
     */
    public final static int WHAT_GET_CITY_INFO_FAILURE = 0x01;
    public final static int WHAT_GET_CITY_INFO_SUCCESS = 0x02;
    public final static int WHAT_GET_CITY_LIST_FAILURE = 0x03;
    public final static int WHAT_GET_CITY_LIST_SUCCESS = 0x04;
    public final static int WHAT_GET_CITY_INFO_BY_ID_SUCCESS = 0x05;
    public final static int WHAT_GET_CITY_INFO_BY_ID_FALIURE = 0x06;
    public final static int WHAT_GET_GEOCODER_ADDRESS = 0x07;

    /**
     * Copies the choose flag, area, province, city, city id and pinyin. The address is set only by
     * getGeoAddres, and other fields keep the local bean's defaults.
     */
    private PlaceFacadeBean convertPlaceFacadeBean(com.tuya.smart.home.sdk.bean.scene.PlaceFacadeBean bean) {
        PlaceFacadeBean mPlaceFacadeBean = new PlaceFacadeBean();
        mPlaceFacadeBean.setChoose(bean.isChoose());
        mPlaceFacadeBean.setArea(bean.getArea());
        mPlaceFacadeBean.setProvince(bean.getProvince());
        mPlaceFacadeBean.setCity(bean.getCity());
        mPlaceFacadeBean.setCityId(bean.getCityId());
        mPlaceFacadeBean.setPinyin(bean.getPinyin());
        return mPlaceFacadeBean;
    }

    public PlaceChooseModel (Context context, SafeHandler handler) {
        super(context, handler);
    }

    public void getCityData(String areaId) {
        FusionWrapManager.getInstance().getCityListByCountryCode(areaId, new ITuyaResultCallback<List<com.tuya.smart.home.sdk.bean.scene.PlaceFacadeBean>>() {
            @Override
            public void onError(String code, String s1) {
                resultError(WHAT_GET_CITY_LIST_FAILURE, code, s1);
            }

            @Override
            public void onSuccess(List<com.tuya.smart.home.sdk.bean.scene.PlaceFacadeBean> list) {
                // The converted list keeps the server's order, one local bean per received bean.
                List<PlaceFacadeBean> mList = new ArrayList<>();
                for (com.tuya.smart.home.sdk.bean.scene.PlaceFacadeBean placeFacadeBean : list){
                    mList.add(convertPlaceFacadeBean(placeFacadeBean));
                }
                resultSuccess(WHAT_GET_CITY_LIST_SUCCESS, mList);
            }
        });
    }

    public void getCityInfo(String lat, String lon) {
        // An empty latitude or longitude sends no request and posts no message; a toast asks for
        // location permission instead.
        if (!TextUtils.isEmpty(lat) && !TextUtils.isEmpty(lon)) {
            FusionWrapManager.getInstance().getCityByLatLng(lat, lon, new ITuyaResultCallback<com.tuya.smart.home.sdk.bean.scene.PlaceFacadeBean>() {
                @Override
                public void onError(String code, String s1) {
                    resultError(WHAT_GET_CITY_INFO_FAILURE, code, s1);
                }

                @Override
                public void onSuccess(com.tuya.smart.home.sdk.bean.scene.PlaceFacadeBean placeFacadeBean) {
                    resultSuccess(WHAT_GET_CITY_INFO_SUCCESS, convertPlaceFacadeBean(placeFacadeBean));
                }
            });
        } else {
            ToastUtil.shortToast(mContext, mContext.getResources().getString(R.string.location_permission));
        }
    }

    public void getGeoAddres(final LatLng latLng, final Context context) {
        // mContext is cast to Activity for the permission check, so a non-Activity context throws
        // ClassCastException before any lookup starts.
        CheckPermissionUtils.checkSinglePermission((Activity) mContext, Manifest.permission.ACCESS_COARSE_LOCATION, 1,  "");
        if (!TextUtils.isEmpty(latLng.longitude + "") && !TextUtils.isEmpty(latLng.latitude + "")) {

            FusionWrapManager.getInstance().getCityByLatLng(latLng.longitude + "", latLng.latitude + "", new ITuyaResultCallback<com.tuya.smart.home.sdk.bean.scene.PlaceFacadeBean>() {
                @Override
                public void onError(String code, String s1) {
                    resultError(WHAT_GET_CITY_INFO_FAILURE, code, s1);
                }

                @Override
                public void onSuccess(com.tuya.smart.home.sdk.bean.scene.PlaceFacadeBean placeFacadeBean) {
                    PlaceFacadeBean bean = convertPlaceFacadeBean(placeFacadeBean);
                    // The Geocoder is built from the context argument, not mContext.
                    // getFromLocation is a synchronous lookup, here limited to one result, and it
                    // runs inside this success callback.
                    Geocoder geoCoder = new Geocoder(context);
                    try {
                        List<Address> list = geoCoder.getFromLocation(latLng.latitude, latLng.longitude, 1);
                        if (list != null && !list.isEmpty()) {
                            String address = "";
                            Address add = list.get(0);
                            for (int i = 0; i <= add.getMaxAddressLineIndex(); i++) {
                                address += (i == 0 ? add.getAddressLine(i) : "" + add.getAddressLine(i));
                            }

                            // 根据位置拿区域
                            if (TextUtils.isEmpty(bean.getCity())) {
                                // The server's city is kept when present. Only an empty city is
                                // filled: the province from the admin area, and the city from the
                                // locality, or from the admin area when the locality is empty.
                                bean.setProvince(add.getAdminArea());
                                if (!TextUtils.isEmpty(add.getLocality())) {
                                    bean.setCity(add.getLocality());
                                } else {
                                    bean.setCity(add.getAdminArea());
                                }
                            }

                            bean.setAddress(address);

                        }
                    } catch (IOException e) {
                        // On an IOException the bean is still posted below, just without the
                        // geocoded address or fallback city.
                        e.printStackTrace();
                    }

                    // Always posts the converted bean, whether or not the Geocoder found anything.
                    resultSuccess(WHAT_GET_GEOCODER_ADDRESS, bean);
                }
            });
        } else {
            ToastUtil.shortToast(mContext, mContext.getResources().getString(R.string.location_permission));
        }
    }

    @Override
    public void onDestroy() {

    }
}
