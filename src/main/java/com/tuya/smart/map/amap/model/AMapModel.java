/*
 * Backs a map location picker with the AMap SDK. It owns a SupportMapFragment, acts as the map's
 * location source, reverse-geocodes the camera centre each time the camera stops, and runs keyword
 * input-tip searches. Results reach the presenter through resultSuccess with integer codes. Code 3
 * means the map is ready and 2 means the camera is moving. Code 1 carries a geocoded address
 * string and 8 a list of candidate addresses. initMap creates aMap and mGeocodeSearch and
 * registers this object with them, so the camera and geocode callbacks depend on it having run
 * first. locationInfo reads back the region fields from the last geocode and the last camera
 * centre.
 */
package com.tuya.smart.map.amap.model;

import android.content.Context;
import android.os.Bundle;
import android.os.RemoteException;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.MapsInitializer;
import com.amap.api.maps.SupportMapFragment;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeAddress;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.amap.api.services.help.Inputtips;
import com.amap.api.services.help.InputtipsQuery;
import com.amap.api.services.help.Tip;
import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.map.bean.LocationInfo;
import com.tuya.smart.map.bean.TuyaLatLonAddress;
import com.tuya.smart.map.mvp.model.IMapModel;
import com.tuya.smart.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 高德地图
 */
public class AMapModel extends BaseModel implements IMapModel, AMap.OnCameraChangeListener, GeocodeSearch.OnGeocodeSearchListener,
        LocationSource, AMapLocationListener, Inputtips.InputtipsListener {

    /**
     * AMap search callbacks report this code on success; any other value is handled as a failure
     * here.
     */
    public static final int SEARCH_SUCCESS_CODE = 1000;

    public GeocodeSearch mGeocodeSearch;
    public SupportMapFragment supportMapFragment;
    public LocationSource.OnLocationChangedListener mOnLocationChangedListener;
    public AMapLocationClient mLocationClient;

    /**
     * Province and city start empty rather than null. mCity is passed as the city of every
     * input-tip search, so searches before the first geocode carry an empty city.
     */
    public String mProvince = "";
    public String mCity = "";
    public String mDistrict;
    public String mTownship;
    public String mNeighborhood;
    public String mAddress;

    /**
     * The camera centre when movement last finished, not the device's position.
     */
    public double lat;
    public double lng;
    public AMap aMap;
    public CameraUpdate mCameraUpdate;
    public AMapLocation mLocation;
    /**
     * Set after the first usable fix, so the camera follows the device only once. Later fixes
     * update mLocation without moving the map.
     */
    public boolean mLocationGet = false;

    public AMapModel(Context context, SafeHandler mHandler) {
        super(context, mHandler);
        // Built in the constructor, so getMapView can return it before initMap runs.
        supportMapFragment = new SupportMapFragment();
    }

    @Override
    public void startLocation() {
        // Acts only on a client created by activate; before activation or after deactivate it does
        // nothing.
        if(mLocationClient!=null){
            mLocationClient.startLocation();
        }
    }

    /**
     * 激活定位
     */
    @Override
    public void activate(LocationSource.OnLocationChangedListener listener) {
        mOnLocationChangedListener = listener;
        // The client is built only once, so a repeated activate just replaces the stored listener
        // without starting location again.
        if (mLocationClient == null) {
            mLocationClient = new AMapLocationClient(mContext);
            AMapLocationClientOption mLocationOption = new AMapLocationClientOption();
            //设置定位监听
            mLocationClient.setLocationListener(this);
            //设置为高精度定位模式
            mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            //设置定位参数
            mLocationClient.setLocationOption(mLocationOption);

            mLocationClient.startLocation();
        }
    }

    /**
     * 停止定位
     */
    @Override
    public void deactivate() {
        if (mLocationClient != null) {
            mLocationClient.stopLocation();
            mLocationClient.onDestroy();
        }
        // Clearing the field lets a later activate build and start a fresh client.
        mLocationClient = null;
    }

    /**
     * 获取mapView，用于视图显示
     */
    @Override
    public Fragment getMapView() {
        return supportMapFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

    }

    @Override
    public void onResume() {
        if (supportMapFragment != null) {
            supportMapFragment.onResume();
        }
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onStop() {
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        if (supportMapFragment != null) {
            supportMapFragment.onSaveInstanceState(outState);
        }
    }

    @Override
    public void onDestroyView() {

    }

    @Override
    public void onDestroy() {
        if (mLocationClient != null) {
            mLocationClient.stopLocation();
            mLocationClient.onDestroy();
        }
        mLocationClient = null;
    }

    @Override
    public void onLowMemory() {
        if (supportMapFragment != null) {
            supportMapFragment.onLowMemory();
        }
    }

    @Override
    public boolean initMap() {
        try {
            // The catch handles only RemoteException from this block. In that case false is
            // returned and aMap and mGeocodeSearch stay unset.
            MapsInitializer.initialize(mContext);
            aMap = supportMapFragment.getMap();
            aMap.setLocationSource(this);// 设置定位监听
            aMap.setMyLocationEnabled(true);// 可触发定位并显示定位层

            UiSettings settings = aMap.getUiSettings();//隐藏缩放按钮
            settings.setZoomControlsEnabled(false);
            settings.setMyLocationButtonEnabled(false);
            // Zoom 17 is the level used for every recentre in this class.
            mCameraUpdate = CameraUpdateFactory.zoomTo(17f);
            aMap.animateCamera(mCameraUpdate);
            aMap.setOnCameraChangeListener(this);
            // 实例化地理位置搜索类
            mGeocodeSearch = new GeocodeSearch(mContext);
            // 设置地理位置监听
            mGeocodeSearch.setOnGeocodeSearchListener(this);

            // Code 3 is sent only after the geocoder is wired up, so a presenter reacting to it
            // can rely on camera-stop geocoding.
            resultSuccess(3, "");
        } catch (RemoteException e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    @Override
    public boolean isForeign() {
        return false;
    }

    /**
     * 地图位置改变监听
     */
    @Override
    public void onCameraChange(CameraPosition cameraPosition) {
        // Sent on every camera step with an empty payload, ahead of the code 1 address for the new
        // centre.
        resultSuccess(2, "");
    }

    @Override
    public void onCameraChangeFinish(CameraPosition cameraPosition) {
        LatLonPoint latLonPoint = new LatLonPoint(cameraPosition.target.latitude, cameraPosition.target.longitude);
        // The camera target is already a map coordinate, so it is queried with the "autonavi" type
        // and a radius of 10000.
        RegeocodeQuery query = new RegeocodeQuery(latLonPoint, 10000, "autonavi");
        // lat and lng change before the geocode answer arrives. Until onRegeocodeSearched runs,
        // locationInfo pairs the new centre with the previous region fields.
        lat = cameraPosition.target.latitude;
        lng = cameraPosition.target.longitude;

        mGeocodeSearch.getFromLocationAsyn(query);
    }

    @Override
    public void setGeoFences(LocationInfo locationInfo) {

    }

    @Override
    public void onGeocodeSearched(GeocodeResult geocodeResult, int i) {
    }

    @Override
    public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int i) {
        String address = "";
        // On failure the region fields stay unchanged, but code 1 is still sent with an empty
        // string, which also clears mAddress.
        if (SEARCH_SUCCESS_CODE == i) {
            RegeocodeAddress regeocodeAddress = regeocodeResult.getRegeocodeAddress();
            mProvince = regeocodeAddress.getProvince();
            mCity = regeocodeAddress.getCity();
            mDistrict = regeocodeAddress.getDistrict();
            mTownship = regeocodeAddress.getTownship();
            mNeighborhood = regeocodeAddress.getNeighborhood();

            // With no neighbourhood, the address is district plus township; otherwise it is
            // township plus neighbourhood. For example, district "D", township "T" and an empty
            // neighbourhood give "DT", while neighbourhood "N" gives "TN". If the result is empty,
            // the country name is used instead.
            if(TextUtils.isEmpty(mNeighborhood)){
                address = mDistrict + mTownship;
            }else{
                address = mTownship + mNeighborhood;
            }
            if(TextUtils.isEmpty(address)){
                address = regeocodeAddress.getCountry();
            }
        }
        mAddress = address;
        resultSuccess(1, address);
    }

    @Override
    public LocationInfo locationInfo() {
        // Built from fields that are updated at different moments, so the coordinates and region
        // can come from different geocode rounds.
        LocationInfo locationInfo = new LocationInfo();
        locationInfo.setProvince(mProvince);
        locationInfo.setCity(mCity);
        locationInfo.setDistrict(mDistrict);
        locationInfo.setTownship(mTownship);
        locationInfo.setNeighorhood(mNeighborhood);
        locationInfo.setAddress(mAddress);
        locationInfo.setLat(lat);
        locationInfo.setLng(lng);
        return locationInfo;
    }

    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        mLocation = aMapLocation;
        // A zero latitude or longitude is taken as no fix. The first fix with both values non-zero
        // recentres the map at zoom 17 and sets mLocationGet.
        if(!mLocationGet && mLocation.getLongitude() != 0 && mLocation.getLatitude() != 0){
            mCameraUpdate = CameraUpdateFactory
                    .newCameraPosition(new CameraPosition(new LatLng(mLocation.getLatitude(), mLocation.getLongitude()),
                            17f, 0, 0));
            aMap.animateCamera(mCameraUpdate);
            mLocationGet = true;
        }
    }

    /**
     * 定位
     */
    @Override
    public void positioning() {
        // Recentres on the latest device fix; does nothing before the first fix or while aMap is
        // unset.
        if (mLocation != null) {
            mCameraUpdate = CameraUpdateFactory
                    .newCameraPosition(new CameraPosition(new LatLng(mLocation.getLatitude(), mLocation.getLongitude()),
                            17f, 0, 0));
            if (aMap != null) {
                aMap.animateCamera(mCameraUpdate);
            }
        }
    }

    /**
     * 人工定位
     */
    @Override
    public void manualPositioning() {
        // Same recentring on the last received fix as positioning.
        if (mLocation != null) {
            mCameraUpdate = CameraUpdateFactory
                    .newCameraPosition(new CameraPosition(new LatLng(mLocation.getLatitude(), mLocation.getLongitude()),
                            17f, 0, 0));
            if (aMap != null) {
                aMap.animateCamera(mCameraUpdate);
            }
        }
    }

    @Override
    public void onGetInputtips(List<Tip> tipList, int rCode) {
        // Tips without a point or name are skipped, so the code 8 list can be shorter than tipList
        // or empty. On failure the code goes to ToastUtil and no list is sent.
        if (rCode == SEARCH_SUCCESS_CODE) {
            List<TuyaLatLonAddress> mAddressList = new ArrayList<>();
            for (Tip tip : tipList) {
                TuyaLatLonAddress tuyaLatLonAddress = new TuyaLatLonAddress();
                if (tip.getPoint() == null || TextUtils.isEmpty(tip.getName())) {
                    continue;
                }
                tuyaLatLonAddress.setLatitude(tip.getPoint().getLatitude());
                tuyaLatLonAddress.setLongitude(tip.getPoint().getLongitude());
                tuyaLatLonAddress.setAddress(tip.getName());
                mAddressList.add(tuyaLatLonAddress);
            }
            resultSuccess(8, mAddressList);
        } else {
            ToastUtil.showToast(mContext, rCode);
        }
    }

    @Override
    public void searchAddress(String address) {
        // An empty query answers at once with an empty list under code 8, the same code a real
        // search result uses.
        if (TextUtils.isEmpty(address)) {
            resultSuccess(8, new ArrayList<TuyaLatLonAddress>());
            return;
        }
        // Uses the city from the last successful geocode as the query's city.
        InputtipsQuery inputquery = new InputtipsQuery(address, mCity);
        Inputtips inputTips = new Inputtips(mContext, inputquery);

        inputTips.setInputtipsListener(this);
        inputTips.requestInputtipsAsyn();
    }

    @Override
    public void showPlaceAddress(TuyaLatLonAddress localAddress) {
        if(localAddress == null ){
            return;
        }
        // A zero on either axis is treated as unset and ignored, the same test used for device
        // fixes.
        if(localAddress.getLongitude() == 0 || localAddress.getLatitude() == 0){
            return;
        }
        mCameraUpdate = CameraUpdateFactory
                .newCameraPosition(new CameraPosition(new LatLng(localAddress.getLatitude(), localAddress.getLongitude()),
                        17f, 0, 0));
        aMap.animateCamera(mCameraUpdate);
    }
}
