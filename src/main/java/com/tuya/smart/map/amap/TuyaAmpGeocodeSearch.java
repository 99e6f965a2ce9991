/*
 * Reverse-geocodes a list of GPS points one at a time on a computation thread and delivers the
 * addresses to the listener on the UI thread. For each point it stores the map-converted
 * coordinate and starts an asynchronous regeocode query. It then blocks on a one-shot latch until
 * the search callback fills in the address or 20 seconds pass. The loop and the callback both lock
 * on that latch, so a callback arriving after the timeout finds a zero count and leaves the
 * address alone. Exactly one address is added per input point, in input order.
 */
package com.tuya.smart.map.amap;

import android.app.Activity;

import com.amap.api.maps.CoordinateConverter;
import com.amap.api.maps.model.LatLng;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeAddress;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.amap.api.services.geocoder.StreetNumber;
import com.tuya.smart.asynclib.schedulers.ThreadEnv;
import com.tuya.smart.map.bean.TuyaLatLonAddress;
import com.tuya.smart.map.bean.TuyaLatLonPoint;
import com.tuya.smart.map.callback.OnTuyaGeocodeSearchListener;
import com.tuya.smart.sdk.TuyaSdk;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class TuyaAmpGeocodeSearch {

    /**
     * A new latch is created for each point. The loop and the search callback each use the
     * latch of their own point, and this field holds the latch of the current point.
     */
    public CountDownLatch mDownLatch;

    /**
     * Returns at once. The listener later receives the list on the UI thread, unless the Activity
     * is finishing by the time the loop ends.
     */
    public void getLocationAddress(Activity activity , List<TuyaLatLonPoint> points , final OnTuyaGeocodeSearchListener listener){
        final int size = points.size();
        // Filled only by the worker thread and read on the UI thread only after the loop has
        // finished.
        final List<TuyaLatLonAddress> addresses = new ArrayList<>(size);
        ThreadEnv.computation().execute(new Runnable() {
            @Override
            public void run() {
                for(final TuyaLatLonPoint point : points){

                    // A new count-1 latch per point means a late callback from an earlier,
                    // timed-out search cannot release the wait of a later point.
                    final CountDownLatch latch = new CountDownLatch(1);
                    mDownLatch = latch;
                    final TuyaLatLonAddress latLonAddress = new TuyaLatLonAddress();

                    // The converted value is used only for the stored latitude and longitude. If
                    // convert throws or returns null, the raw GPS values are kept instead.
                    CoordinateConverter converter  = new CoordinateConverter(activity);
                    converter.from(CoordinateConverter.CoordType.GPS);
                    converter = converter.coord(new LatLng( point.latitude, point.longitude));
                    LatLng latLng = null;
                    try {
                        latLng = converter.convert();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if(latLng != null){
                        latLonAddress.setLatitude(latLng.latitude);
                        latLonAddress.setLongitude(latLng.longitude);
                    }else{
                        latLonAddress.setLatitude(point.latitude);
                        latLonAddress.setLongitude(point.longitude);
                    }

                    // The query is built from the raw GPS point tagged GeocodeSearch.GPS with
                    // radius 200, not from the converted coordinate.
                    RegeocodeQuery query = new RegeocodeQuery(new LatLonPoint(point.latitude, point.longitude),200,GeocodeSearch.GPS);
                    GeocodeSearch geocodeSearch  = new GeocodeSearch(TuyaSdk.getApplication());
                    geocodeSearch.setOnGeocodeSearchListener(new GeocodeSearch.OnGeocodeSearchListener() {
                        @Override
                        public void onRegeocodeSearched(RegeocodeResult result, int i) {
                            // Pairs with the locked countDown after await: once the loop has timed
                            // out and counted down, this returns without writing to an address
                            // that may already be in the list.
                            synchronized (latch) {
                                if(latch.getCount() == 0){
                                    return;
                                }
                                if(result != null){
                                    RegeocodeAddress regeocodeAddress = result.getRegeocodeAddress();
                                    if(regeocodeAddress != null ){
                                        String address = regeocodeAddress.getFormatAddress();
                                        if(address != null){
                                            latLonAddress.setAddress(address);
                                        }
                                        // Concatenates district, township, street, direction and
                                        // number with no separator, skipping nulls. For example,
                                        // "A", null, "B", null, "7" gives "AB7", and all nulls
                                        // give "".
                                        String subAddress = "";
                                        String district = regeocodeAddress.getDistrict();
                                        if(district != null){
                                            subAddress +=district;
                                        }
                                        String taokwnship = regeocodeAddress.getTownship();
                                        if(taokwnship != null){
                                            subAddress +=taokwnship;
                                        }

                                        StreetNumber streetNumber = regeocodeAddress.getStreetNumber();
                                        if(streetNumber != null){
                                            String streetNumberStr = streetNumber.getStreet();
                                            if(streetNumberStr != null){
                                                subAddress +=streetNumberStr;
                                            }
                                            String direction = streetNumber.getDirection();
                                            if(direction != null){
                                                subAddress +=direction;
                                            }
                                            String number = streetNumber.getNumber();
                                            if(number != null){
                                                subAddress +=number;
                                            }
                                        }
                                        latLonAddress.setSubAddress(subAddress);

                                    }

                                }
                                // Also reached when the result or its address is null, so the loop
                                // wakes at once and keeps the point with coordinates only.
                                latch.countDown();
                            }
                        }

                        @Override
                        public void onGeocodeSearched(GeocodeResult result, int i) {

                        }
                    });
                    geocodeSearch.getFromLocationAsyn(query);
                    try {
                        // The timeout result is ignored. After 20 seconds the point simply keeps
                        // whatever fields are set so far.
                        latch.await(20, TimeUnit.SECONDS);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                        // The error callback runs on this worker thread, not the UI thread, and
                        // the loop still goes on to the remaining points.
                        listener.onTuyaRegeocodeError();
                    }
                    // Closes the latch for any late callback; on the normal path the count is
                    // already zero and this has no effect.
                    synchronized (latch) {
                        latch.countDown();
                    }
                    addresses.add(latLonAddress);
                }
                // If the Activity is finishing, the results are dropped and the listener hears
                // nothing.
                if(!activity.isFinishing()){
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            listener.onTuyaRegeocodeSearched(addresses);
                        }
                    });
                }
            }
        });
    }
}
