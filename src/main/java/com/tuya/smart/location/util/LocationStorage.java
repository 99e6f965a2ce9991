/*
 * Persists the last known location in a key-value cache. A whole LocationBean is stored as one
 * JSON string, and city id, name and two coordinates are stored under separate keys as text. One
 * shared instance is created lazily, and the Context is not kept. Reads fall back to defaults: a
 * missing coordinate becomes 0, and absent or unparseable JSON gives an empty LocationBean.
 */
package com.tuya.smart.location.util;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.syteno.stencil.bean.location.LocationBean;

import unnamed.KeyValueCache;

public class LocationStorage {

    public static LocationStorage sCityStorage;
    public static final String LOCATION_CITY_ID = "LOCATION_CITY_ID";
    public static final String LOCATION_CITY_NAME = "LOCATION_CITY_NAME";
    public static final String LOCATION_POSX = "LOCATION_POSX";
    public static final String LOCATION_POSY = "LOCATION_POSY";
    public static final String LOCATION_INFO = "LOCATION_INFO";
    public static final String TY_LOCATION = "TY_LOCATION";


    /**
     * Synchronized so concurrent first calls create a single instance; later calls return that
     * object whatever Context they pass.
     */
    public static synchronized LocationStorage getInstance(Context ctx) {
        if (sCityStorage == null) {
            sCityStorage = new LocationStorage(ctx);
        }
        return sCityStorage;
    }

    public LocationStorage(Context ctx) {
    }

    private String getCityId() {
        return KeyValueCache.get(LOCATION_CITY_ID);
    }

    private double getPosx() {
        // Text that is not a valid number makes Double.valueOf throw NumberFormatException, and
        // nothing here catches it.
        Double posx = createDouble(KeyValueCache.get(LOCATION_POSX));
        return posx == null ? 0d : posx;
    }

    private double getPosy() {
        Double posy = createDouble(KeyValueCache.get(LOCATION_POSY));
        return posy == null ? 0d : posy;
    }

    private String getCityName() {
        return KeyValueCache.get(LOCATION_CITY_NAME);
    }

    private Double createDouble(String source) {
        if (source == null) return null;
        return Double.valueOf(source);
    }

    private void setCityId(String id) {
        KeyValueCache.put(LOCATION_CITY_ID, id);
    }

    private void setCityName(String name) {
        KeyValueCache.put(LOCATION_CITY_NAME, name);
    }

    private void setPosx(double posx) {
        // Written as Double.toString text, e.g. 30.5 becomes "30.5", which createDouble parses
        // back.
        KeyValueCache.put(LOCATION_POSX,String.valueOf(posx));
    }

    private void setPosy(double posy) {
        KeyValueCache.put(LOCATION_POSY,String.valueOf(posy));
    }

    public LocationBean getLocation() {
        LocationBean bean = new LocationBean();
        try {
            String json = KeyValueCache.get(LOCATION_INFO);
            // With no stored JSON, or if parsing throws, the empty bean created above is returned,
            // so callers still get an object.
            if (!TextUtils.isEmpty(json)) {
                bean = JSON.parseObject(json, LocationBean.class);
            }
            return bean;
        } catch (Exception e) {
        }
        return bean;
    }

    public synchronized CityInfo getCity() {
        return new CityInfo(getCityId(), getCityName(), getPosx(), getPosy());
    }

    /**
     * A null city writes nothing. Otherwise the four keys are written under this object's lock, so
     * getCity on the same instance never reads a half-written set.
     */
    public synchronized void setCity(CityInfo city) {
        if (city == null) {
            return;
        }
        setCityId(city.cityId);
        setCityName(city.cityName);
        setPosx(city.posx);
        setPosy(city.posy);
    }

    public void setLocation(LocationBean location) {
        KeyValueCache.put(LOCATION_INFO, JSON.toJSONString(location));
    }

    /**
     * Plain value holder; posx and posy come back as 0 when the cache had no value for them.
     */
    public static class CityInfo {
        public String cityId;
        public String cityName;
        public double posx;
        public double posy;

        public CityInfo(String cityId, String cityName, double posx, double posy) {
            this.cityId = cityId;
            this.cityName = cityName;
            this.posx = posx;
            this.posy = posy;
        }
    }
}
