/*
 * Runs one-shot location refreshes as a lazily created singleton, which is also the
 * ILocationManager callback for the ILocation backend it picks when constructed. updateLocation
 * starts a round only if none is running. Each attempt posts START_INIT to a handler on a global
 * looper to start the backend and arms a 15-second timeout; one retry is allowed before a failure
 * broadcast. A fix in onLocation cancels the timeout, publishes the coordinates and an event, and
 * then either asks LocationBusiness to resolve the point or broadcasts success right away.
 * Resolved results go into mLocationInfo and LocationStorage, which init preloads on a background
 * thread.
 */
package com.tuya.smart.location.util;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.tuya.smart.android.base.TuyaSmartSdk;
import com.tuya.smart.android.common.utils.TuyaUtil;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.api.service.MicroServiceManager;
import com.tuya.smart.asynclib.schedulers.ThreadEnv;
import com.tuya.smart.sdk.TuyaSdk;
import com.syteno.listener.ILocation;
import com.syteno.listener.ILocationManager;
import com.syteno.stencil.bean.location.LocationBean;
import com.syteno.stencil.location.AmapLocationService;
import com.syteno.stencil.location.GoogleLocationService;

import java.util.concurrent.atomic.AtomicBoolean;

import unnamed.LocationBeanEvent;
import unnamed.LocationBusiness;

public class TuyaLocationManager implements ILocationManager {
    public static final String TAG = "TuyaLocationManager";

    public static final String BROADCAST_ACTION_LOCATION = "tuya.intent.action.LOCATION";

    /**
     * set 2 hour
     */
    public static final long MIN_TIME = 1000 * 60 * 60 * 2;
    /**
     * Minimum movement, in metres, between updates; passed with MIN_TIME to backends such as
     * SystemLocation.
     */
    public static final float MIN_DISTANCE = 50.0f;

    /**
     * Handler message codes: START_LOCATION is the timeout fired 15 s after an attempt starts, and
     * START_INIT starts the backend on the handler's looper.
     */
    public static final int START_LOCATION = 1;
    public static final int START_INIT = 2;

    public LocationStorage mLocationStorage;

    public Context mContext;

    /**
     * Set by updateLocation and cleared by a fix or by running out of attempts; the compareAndSet
     * there stops a second round from starting while one is active.
     */
    public AtomicBoolean mIsUpdating = new AtomicBoolean(false);

    public String locationProvider;

    public ILocation mLocation;

    public LocationBean mLocationInfo;

    /**
     * Attempts made in the current round; startLocation increments it, and a fix or the final
     * timeout resets it to 0.
     */
    public int retry = 0;

    public LocationBusiness mLocationBusiness;

    public static volatile TuyaLocationManager mLocationManager;

    public Handler mHandler = new Handler(ThreadEnv.getGlobalThreadLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case START_LOCATION:
                    stopLocate();
                    // retry counts attempts already made. After the first timeout it is 1, so a
                    // second attempt starts; after the second timeout it is 2, so the round ends
                    // and drainCallbacks(START_LOCATION) broadcasts result false.
                    if (retry < 2) {
                        startLocation();
                    } else {
                        retry = 0;
                        drainCallbacks(START_LOCATION);
                    }
                    break;
                case START_INIT:
                    mLocation.start();
                    break;
            }
        }
    };

    /**
     * Double-checked locking on a volatile field; the Context is used only by the call that
     * creates the instance.
     */
    public static TuyaLocationManager getInstance(Context context) {
        if (mLocationManager == null) {
            synchronized (TuyaLocationManager.class) {
                if (mLocationManager == null) {
                    mLocationManager = new TuyaLocationManager(context);
                }
            }
        }
        return mLocationManager;
    }

    public TuyaLocationManager(Context context) {
        // The application context is kept, so the long-lived singleton holds no Activity.
        mContext = context.getApplicationContext();
        mLocationInfo = new LocationBean();
        mLocationStorage = LocationStorage.getInstance(mContext);
        // getLocationManager also sets locationProvider, which onLocation sends with each lookup
        // request.
        mLocation = getLocationManager();
        mLocationBusiness = new LocationBusiness();
        init();
    }

    private void init() {
        // The cache is read off the calling thread, so until that finishes getLocation returns the
        // empty bean set in the constructor.
        ThreadEnv.computation().execute(new Runnable() {
            @Override
            public void run() {
                loadFromCache();
            }
        });
    }

    private void loadFromCache() {
        mLocationInfo = mLocationStorage.getLocation();
        TuyaSdk.setLatAndLong(String.valueOf(mLocationInfo.getLat()), String.valueOf(mLocationInfo.getLon()));
    }

    private synchronized void cancelTimerKiller() {
        mHandler.removeMessages(START_LOCATION);
    }

    /**
     * Removing any pending timeout first keeps one START_LOCATION queued; the delay is seconds *
     * 1000 ms, e.g. 15 gives 15000.
     */
    private void setTimerKiller(int seconds) {
        cancelTimerKiller();

        Message msg = Message.obtain();
        msg.what = START_LOCATION;
        mHandler.sendMessageDelayed(msg, seconds * 1000);
    }

    private void start() {
        mHandler.sendEmptyMessage(START_INIT);
    }

    private void startLocation() {
        start();
        setTimerKiller(15);
        retry++;
    }

    private void stopLocate() {
        mLocation.stop();
    }

    private synchronized void disableLocation() {
        mIsUpdating.set(false);
    }

    private void drainCallbacks(int key) {
        disableLocation();
        Intent intent = new Intent(BROADCAST_ACTION_LOCATION);
        // result is false only for START_LOCATION, the timeout path, and true for the 0 passed on
        // success.
        intent.putExtra("result", key != START_LOCATION);
        mContext.sendBroadcast(intent);
    }

    public boolean getIsLocating() {
        return mIsUpdating.get();
    }

    public LocationBean getLocation() {
        return mLocationInfo;
    }

    private ILocation getAmapLocationService() {
        AmapLocationService s = (AmapLocationService) MicroServiceManager
                .getInstance().findServiceByInterface(AmapLocationService.class.getName());
        if (null != s) {
            return s.getLocationMap(mContext, this);
        }
        try {
            throw new ClassNotFoundException("can't acquire amap  class");
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (Throwable throwable) {
        }
        return null;
    }


    private ILocation getGoogleLocationService() {
        GoogleLocationService s = (GoogleLocationService) MicroServiceManager
                .getInstance().findServiceByInterface(GoogleLocationService.class.getName());
        if (null != s) {
            return s.getLocationMap(mContext, this);
        }
        try {
            throw new ClassNotFoundException("can't acquire google map class");
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (Throwable throwable) {
        }
        return null;
    }

    private ILocation getLocationManager() {
        //国内账号优先高德，海外账号优先谷歌
        if (!TuyaSdk.isForeginAccount()) {
            // locationProvider names the preferred backend even when the fallback service is
            // returned, and null comes back when neither service is registered.
            locationProvider = "amap";
            AmapLocationService s = (AmapLocationService) MicroServiceManager
                    .getInstance().findServiceByInterface(AmapLocationService.class.getName());
            if (null != s) {
                return s.getLocationMap(mContext, this);
            }
            return getGoogleLocationService();
        }
        locationProvider = "google";
        GoogleApiAvailability googleAPI = GoogleApiAvailability.getInstance();
        int result = googleAPI.isGooglePlayServicesAvailable(mContext);
        if (result != ConnectionResult.SUCCESS) {
        }
        if (getGoogleLocationService() != null) {
            return getGoogleLocationService();
        }
        return getAmapLocationService();
    }

    @Override
    public void onLocation(LocationBean bean) {
        // The timeout is cancelled only during an active round. A fix arriving outside a round
        // still updates the coordinates and may trigger a lookup.
        if (mIsUpdating.get()) {
            cancelTimerKiller();
        }
        mIsUpdating.set(false);
        retry = 0;
        TuyaSdk.setLatAndLong(String.valueOf(bean.getLat()), String.valueOf(bean.getLon()));
        TuyaSmartSdk.getEventBus().post(new LocationBeanEvent(bean));
        //更新本地location
        double distance = MapUtil.calculateDistance(mLocationInfo.getLat(), mLocationInfo.getLon(), bean.getLat(), bean.getLon());
        // A lookup is requested when MapUtil reports the fix more than 1000 away from the cached
        // point, or when the cached bean's language differs from the current one. Otherwise
        // success is broadcast without a lookup.
        if (distance > 1000 || !TextUtils.equals(mLocationInfo.getLang(), TuyaUtil.getLang(mContext))) {
            mLocationBusiness.requestLocation(bean.getLat(), bean.getLon(), locationProvider, mLocationListener);
        } else {
            drainCallbacks(0);
        }
        // The backend is stopped once a fix is handled, so updates do not keep arriving between
        // rounds.
        mLocation.stop();
    }

    public synchronized void updateLocation() {
        if (mIsUpdating.compareAndSet(false, true)) {
            // Stopping first clears any listener registration left from an earlier round before
            // the first attempt starts.
            stopLocate();
            startLocation();
        }
    }

    public Business.ResultListener<LocationBean> mLocationListener =  new Business.ResultListener<LocationBean>() {

        @Override
        public void onSuccess(BusinessResponse businessResponse, LocationBean locationBean, String s) {
            // Stamping the current language lets onLocation detect a language change and request a
            // fresh lookup. The bean then replaces mLocationInfo, is persisted, and success is
            // broadcast.
            locationBean.setLang(TuyaUtil.getLang(mContext));
            mLocationInfo = locationBean;
            mLocationStorage.setLocation(mLocationInfo);
            drainCallbacks(0);
        }

        @Override
        public void onFailure(BusinessResponse businessResponse, LocationBean locationBean, String s) {

        }
    };
}
