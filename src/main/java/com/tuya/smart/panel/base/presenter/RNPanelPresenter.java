/*
 * Abstract base presenter for a React Native device panel that funnels host-side signals into one
 * RNPanelEventManager. The constructor reads the share flag from the launching intent, creates the
 * manager, subscribes to the Tuya SDK event bus and registers a Bluetooth state receiver on the
 * activity. onDestroy undoes the bus and receiver registrations, then destroys the manager.
 * Alarm-timer events, general events, pause/resume and Bluetooth on/off changes are each forwarded
 * to that manager. Subclasses supply device data, navigation and command sending through the
 * abstract methods.
 */
package com.tuya.smart.panel.base.presenter;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.WritableMap;
import com.tuya.smart.android.device.api.IPropertyCallback;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.panel.base.event.GeneralEventModel;
import com.tuya.smart.panel.base.event.IGeneralEvent;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.syteno.stencil.event.AlarmTimerEvent;

import java.util.List;
import java.util.Map;

import unnamed.AlarmTimerUpdateEvent;
import unnamed.BroadcastTracer;

public abstract class RNPanelPresenter extends BasePresenter implements AlarmTimerEvent, IGeneralEvent {

    public static final String TAG = "RNPanelPresenter";

    public RNPanelEventManager mManager;

    public static final String EXTRA_SHARE = "share";

    public boolean mShare;

    public final Activity mContext;

    public final static int TYPE_MENU_DEV_UNSUPPORT_GROUP = 1;
    public final static int TYPE_MENU_DEV_SUPPORT_GROUP = 2;
    public final int TYPE_MENU_GROUP = 3;
    public final static int TYPE_MENU_SHARE = 4;
    public final static int TYPE_MENU_GROUP_SHARE = 5;

    public RNPanelPresenter(Activity context) {
        mContext = context;
        // Must run after mContext is assigned, because it reads the extra from the activity's
        // intent.
        initShareData();
        mManager = new RNPanelEventManager();
        TuyaSdk.getEventBus().register(this);
        IntentFilter filter = new IntentFilter();
        filter.addAction("android.bluetooth.adapter.action.STATE_CHANGED");
        // Field initializers run before the constructor body, so mStatusReceive is already
        // non-null when this check runs.
        if (null != mContext && null != mStatusReceive) {
            mContext.registerReceiver(mStatusReceive, filter);
        }
    }

    private void initShareData() {
        // Defaults to false when the intent has no "share" extra.
        mShare = mContext.getIntent().getBooleanExtra(EXTRA_SHARE, false);
    }


    public boolean isShare() {
        return mShare;
    }


    @Override
    public synchronized void onDestroy() {
        super.onDestroy();
        TuyaSdk.getEventBus().unregister(this);
        if (mContext != null && mStatusReceive != null) {
            mContext.unregisterReceiver(mStatusReceive);
            // Nulling the receiver makes a repeated onDestroy skip unregisterReceiver, which
            // throws for a receiver that is no longer registered.
            mStatusReceive = null;
        }

        // The manager is destroyed last, after the bus and receiver that feed it have been
        // detached.
        mManager.onDestroy();
    }

    public void onEvent(AlarmTimerUpdateEvent event) {
        mManager.alarmTimerUpdate();
    }

    public abstract String getTitle();

    public abstract int getMenuType();

    public abstract void getDp(String dps, IResultCallback callback);

    /**
     * The default body does nothing and never invokes the callback; a subclass must override it
     * for the callback to be called.
     */
    public void getDpsInfo(List<Integer> codeList, IResultCallback callback) {

    }

    public abstract Object getDevInfo();

    public abstract void getDeviceProperty(IPropertyCallback<Map> callback);

    public abstract void saveDeviceProperty(String dps, String action, IResultCallback callback);

    public abstract WritableMap getDevInfo(DeviceBean devInfo);

    public abstract void gotoMoreActivity();

    public abstract void gotoAlarmActivity(String json);

    public abstract void gotoDpAlarmActivity(String title, String value, int alarmtype, int alarmid);

    public abstract void send(String dps, IResultCallback callback);

    public abstract void sendByInternet(String dps, IResultCallback callback);

    public abstract void sendByIntranet(String dps, IResultCallback callback);

    /**
     * Pause and resume become the manager's background and foreground events, so the host activity
     * must forward both lifecycle calls.
     */
    public void onPause() {
        mManager.sendEnterBackgroundEvent();
    }

    public void onResume() {
        mManager.sendEnterForegroundEvent();
    }

    public void setReactContext(ReactContext context) {
        mManager.setReactContext(context);
    }

    /**
     * Only ACTION_STATE_CHANGED is registered. STATE_ON and STATE_OFF notify the manager with true
     * and false, while the transitional TURNING states are ignored.
     */
    public BroadcastReceiver mStatusReceive = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            BroadcastTracer.trace(this, context, intent);
            String action = intent.getAction();

            switch (action) {
                case BluetoothAdapter.ACTION_STATE_CHANGED:
                    // A missing extra yields 0, which matches none of the adapter states (10 to
                    // 13), so no notification is sent.
                    int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, 0);
                    switch (state) {
                        case BluetoothAdapter.STATE_ON:
                            mManager.notifyBluetoothChanged(true);
                            break;
                        case BluetoothAdapter.STATE_TURNING_ON:
                            break;
                        case BluetoothAdapter.STATE_OFF:
                            mManager.notifyBluetoothChanged(false);
                            break;
                        case BluetoothAdapter.STATE_TURNING_OFF:
                            break;
                    }
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public void onEvent(final GeneralEventModel event) {
        mManager.generalEvent(event);
    }
}
