/*
 * Runs the pre-scan checks and the no-device timers for a Bluetooth scan screen, and reports each
 * outcome to the IScanDeviceView. The constructor registers a receiver for Bluetooth adapter state
 * changes, which tells the view when Bluetooth is switched off. checkPermission walks a chain of
 * checks: BLE support, BLE enabled, fine-location permission, then the GPS provider. It calls
 * startScan only when every check passes, and shows a GPS dialog when only GPS is off. Two RxJava
 * timers, of 60 s and 5 s, notify the view on the main thread. destory unregisters the receiver
 * and cancels both timers.
 */
package com.tuya.smart.activator.bluescan.ui.presenter;

import android.Manifest;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.LocationManager;
import android.provider.Settings;

import com.tuya.smart.activator.bluescan.ui.R;
import com.tuya.smart.activator.bluescan.ui.viewcallback.IScanDeviceView;
import com.tuya.smart.activator.ui.kit.constant.ActivatorContext;
import com.tuya.smart.activator.ui.kit.utils.PermissionUtil;
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils;
import com.tuya.smart.utils.BLEUtil;
import com.syteno.stencil.utils.CheckPermissionUtils;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.List;
import java.util.concurrent.TimeUnit;

import unnamed.BroadcastTracker;

public class ScanDevicePresenter {
    public static final String TAG = "ScanDevicePresenter";

    public IScanDeviceView mView;
    public Activity mActivity;
    /**
     * Created lazily by getReceiver; this one instance is registered in the constructor and
     * unregistered in destory.
     */
    public BroadcastReceiver mStatusReceive;
    /**
     * Helper that shares its name with the checkPermission() method; it is built from the same
     * Activity in the constructor.
     */
    public CheckPermissionUtils checkPermission;

    /**
     * Request code passed with the fine-location permission request so that its result can be
     * matched.
     */
    public static final int REQUEST_CODE_FOR_PERMISSION = 222;

    /**
     * Request code handed to BLEUtil.checkBLEEnabled.
     */
    public static final int REQUEST_OPEN_BLE = 1234;
    /**
     * 1000 * 60 = 60,000 ms, the wait before showNoDeviceFind.
     */
    public static final int NO_FIND_DEVICE_DELAY_TIME_TIMEOUT = 1000 * 60;
    /**
     * 1000 * 5 = 5,000 ms, the wait before showNoDeviceFind5s.
     */
    public static final int NO_FIND_DEVICE_DELAY_TIME_BOTTOM_VIEW = 1000 * 5;

    /**
     * Timer handles set in onSubscribe; they stay null until the matching start method has been
     * called.
     */
    public Disposable disposable2min;
    public Disposable disposable5s;

    public ScanDevicePresenter(IScanDeviceView scanDeviceView, Activity activity) {
        this.mView = scanDeviceView;
        this.mActivity = activity;
        checkPermission = new CheckPermissionUtils(activity);

        // Registering here means each presenter needs exactly one destory call to balance it.
        mActivity.registerReceiver(getReceiver(), new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED));
    }

    /**
     * Returns the cached receiver, and creates it on the first call only.
     */
    private BroadcastReceiver getReceiver() {
        if (mStatusReceive == null) {
            mStatusReceive = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    BroadcastTracker.trackReceive(this, context, intent);
                    if (intent == null || intent.getAction() == null) {
                        return;
                    }
                    switch (intent.getAction()) {
                        case BluetoothAdapter.ACTION_STATE_CHANGED: {
                            // A missing extra falls back to 0, which never equals STATE_OFF, so
                            // only a real switch-off reaches the view; turning-on and turning-off
                            // states are ignored.
                            int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, 0);
                            if (state == BluetoothAdapter.STATE_OFF) {
                                mView.bluetoothClose();
                            }

                            break;
                        }
                    }
                }
            };
        }
        return mStatusReceive;
    }


    /**
     * Each check runs only if the previous one returned true. On any false the method returns
     * without starting the scan, and nothing here re-runs the chain, so a retry has to call
     * checkPermission again.
     */
    public void checkPermission() {
        // 1、蓝牙是否支持
        // 2、定位权限
        // 3、gps是否打开
        if (PermissionUtil.isBleSupported(mActivity)) {
            if (BLEUtil.checkBLEEnabled(mActivity, REQUEST_OPEN_BLE)) {
                if (checkPermission.checkPermission(Manifest.permission.ACCESS_FINE_LOCATION, REQUEST_CODE_FOR_PERMISSION)) {
                    LocationManager locationManager = (LocationManager) mActivity.getSystemService(Context.LOCATION_SERVICE);
                    // A missing LocationManager is treated the same as GPS being off.
                    if (locationManager == null || !locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {

                        FamilyDialogUtils.showDefaultConfirmAndCancelDialog(mActivity, mActivity.getString(R.string.ty_simple_confirm_title),
                                mActivity.getString(R.string.bleconfig_open_gps_tip), new FamilyDialogUtils.ConfirmAndCancelListener() {
                                    @Override
                                    public void onConfirmClick() {
                                        Intent settingsIntent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                                        // request code for returning from the GPS settings screen
                                        mActivity.startActivityForResult(settingsIntent, 2020);
                                    }

                                    @Override
                                    public void onCancelClick() {
                                        // Cancelling closes the whole screen, because the scan
                                        // cannot go ahead without GPS.
                                        mActivity.finish();
                                    }
                                });
                    } else {
                        // Reached only when BLE, permission and GPS all passed.
                        mView.startScan();
                    }

                }
            }

        }
    }

    /**
     * unregisterReceiver throws IllegalArgumentException for a receiver that is not registered, so
     * this must run once per presenter.
     */
    public void destory() {
        mActivity.unregisterReceiver(mStatusReceive);
        stopFindDeviceTimeout();
    }

    /**
     * True only when a target category exists and lists two or more link modes. A null category or
     * an empty list gives false, [a] gives false, and [a, b] gives true.
     */
    public boolean hasMutiLinkModes() {
        List<Integer> linkModeList = null;
        if (ActivatorContext.INSTANCE.getTargetActivatorCategory() != null)
            linkModeList = ActivatorContext.INSTANCE.getTargetActivatorCategory().getLinkModeTypes();
        if (linkModeList != null && !linkModeList.isEmpty()) {
            return linkModeList.size() != 1;
        } else {
            return false;
        }
    }

    /**
     * disposable2min holds only the handle from the latest call, so stopFindDeviceTimeout cancels
     * only that timer.
     */
    public void startFindDeviceTimeout() {
        // timer emits one value after the delay and then completes; observeOn moves the view calls
        // onto the main thread.
        Observable.timer(NO_FIND_DEVICE_DELAY_TIME_TIMEOUT, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Long>() {

                    @Override
                    public void onSubscribe(Disposable d) {
                        disposable2min = d;
                    }

                    @Override
                    public void onNext(Long aLong) {
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {
                        // Disposing here marks the handle as done, so the isDisposed guard in
                        // stopFindDeviceTimeout skips it.
                        disposable2min.dispose();
                        mView.showNoDeviceFind();
                    }
                });
    }

    /**
     * Same flow as startFindDeviceTimeout, but with the 5,000 ms delay and the disposable5s
     * handle.
     */
    public void startFindDeviceTimeout5s() {
        Observable.timer(NO_FIND_DEVICE_DELAY_TIME_BOTTOM_VIEW, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Long>() {

                    @Override
                    public void onSubscribe(Disposable d) {
                        disposable5s = d;
                    }

                    @Override
                    public void onNext(Long aLong) {
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {
                        disposable5s.dispose();
                        mView.showNoDeviceFind5s();
                    }
                });
    }

    /**
     * The null checks cover timers that were never started; isDisposed skips timers that already
     * fired or were cancelled.
     */
    public void stopFindDeviceTimeout() {
        if (disposable5s != null && !disposable5s.isDisposed()) {
            disposable5s.dispose();
        }

        if (disposable2min != null && !disposable2min.isDisposed()) {
            disposable2min.dispose();
        }
    }

}
