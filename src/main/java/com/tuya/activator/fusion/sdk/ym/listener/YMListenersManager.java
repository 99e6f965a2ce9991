/*
 * Receives every callback from the Viot SDK as its one listener object and passes each one on to
 * the listeners the rest of the code has registered here. It is a lazily created singleton. Scan
 * results go to every scan listener and config results to every config listener, in the order they
 * were added. The init result goes to the single init listener. Property, remote-device, rename
 * and unbind callbacks are accepted but do nothing.
 */
package com.tuya.activator.fusion.sdk.ym.listener;

import com.mimemex.iot.bean.VDevice;
import com.mimemex.iot.bean.ViotWifiDevice;
import com.mimemex.iot.inter.ViotSDKErrorCode;
import com.mimemex.iot.inter.ViotSDKListener;

import iot.espressif.esp32.model.device.ble.MeshBleDevice;

import java.util.ArrayList;
import java.util.List;

/**
 * 1、管理添加的监听 2、接收YMSDK的监听回调(通知缓存的listener)
 **/
public class YMListenersManager implements ViotSDKListener {

  public static final String TAG = "YMListenersManager";

  /**
   * Only one init listener is held, and callers assign it directly. While it is null, the result
   * of didSDKInit is dropped.
   */
  public OnYMInitListener mInitListener = null;

  /**
   * Both lists hold no duplicates, because the add methods check contains first. Callbacks reach
   * the listeners in the order they were registered.
   */
  public List<OnYMScanListener> mScanDeviceListenerList = new ArrayList<>();
  public List<OnYMConfigListener> mOnConfigListenerList = new ArrayList<>();


  public static volatile YMListenersManager sInstance;

  /**
   * Double-checked locking: the volatile field lets a thread that skips the lock still see a fully
   * built instance, and the second null check stops two threads from each creating one.
   */
  public static YMListenersManager getInstance() {
    if (sInstance == null) {
      synchronized (YMListenersManager.class) {
        if (sInstance == null) {
          sInstance = new YMListenersManager();
        }
      }
    }
    return sInstance;
  }

  /**
   * contains compares with equals, so registering an equal listener a second time changes nothing.
   */
  public void addYMConfigListener(OnYMConfigListener listener) {
    if (!mOnConfigListenerList.contains(listener)) {
      mOnConfigListenerList.add(listener);
    }
  }

  public void addYMScanListener(OnYMScanListener listener) {
    if (!mScanDeviceListenerList.contains(listener)) {
      mScanDeviceListenerList.add(listener);
    }
  }

  /**
   * Drops the init listener and all scan and config listeners, but the singleton itself stays in
   * place for later registrations.
   */
  public void clear() {
    mInitListener = null;
    mScanDeviceListenerList.clear();
    mOnConfigListenerList.clear();
  }

  @Override
  public void didConfigDevices(ViotSDKErrorCode viotSDKErrorCode, int i,
      List<MeshBleDevice> list, int i1) {
    // Each registered config listener gets the BLE config result with its arguments unchanged.
    // With no listeners registered the callback is simply ignored.
    for (OnYMConfigListener configListener : mOnConfigListenerList) {
      configListener.didConfigBleDevices(viotSDKErrorCode, i, list, i1);
    }
  }

  @Override
  public void didConfigWifiDevices(ViotSDKErrorCode viotSDKErrorCode, int i, int i1, String s) {
    for (OnYMConfigListener configListener : mOnConfigListenerList) {
      configListener.didConfigWifiDevices(viotSDKErrorCode, i, i1, s);
    }
  }

  /**
   * No listener interface here has a matching method, so these callbacks are accepted and
   * discarded.
   */
  @Override
  public void didDeviceProperties(String s, int i, int i1, Object o) {
  }


  @Override
  public void didRemoteDevices(ViotSDKErrorCode viotSDKErrorCode, List<VDevice> list) {
  }

  @Override
  public void didRenameDevice(ViotSDKErrorCode viotSDKErrorCode, String s) {
  }

  @Override
  public void didSDKInit(ViotSDKErrorCode viotSDKErrorCode) {
    // Only VIOT_CODE_SDK_INITED counts as success. Any other code is passed on unchanged to
    // onInitFailed.
    if (viotSDKErrorCode == ViotSDKErrorCode.VIOT_CODE_SDK_INITED) {
      if (mInitListener != null) {
        mInitListener.onInitComplete();
      }
    } else {
      if (mInitListener != null) {
        mInitListener.onInitFailed(viotSDKErrorCode);
      }
    }
  }

  @Override
  public void didScanDevices(ViotSDKErrorCode viotSDKErrorCode, List<MeshBleDevice> list) {
    for (OnYMScanListener scanListener : mScanDeviceListenerList) {
      scanListener.didScanBleDevices(viotSDKErrorCode, list);
    }
  }

  @Override
  public void didScanFinish() {
    for (OnYMScanListener scanListener : mScanDeviceListenerList) {
      scanListener.didScanFinish();
    }
  }

  @Override
  public void didScanWifiDevices(ViotSDKErrorCode viotSDKErrorCode,
      List<ViotWifiDevice> list) {
    for (OnYMScanListener scanListener : mScanDeviceListenerList) {
      scanListener.didScanWifiDevices(viotSDKErrorCode, list);
    }
  }

  @Override
  public void didUnbindDevice(ViotSDKErrorCode viotSDKErrorCode) {
  }


  /**
   * Removal uses equals, and removing a listener that was never added has no effect.
   */
  public void removeYMConfigListener(OnYMConfigListener listener) {
    mOnConfigListenerList.remove(listener);
  }

  public void removeYMScanListener(OnYMScanListener listener) {
    mScanDeviceListenerList.remove(listener);
  }

  public interface OnYMInitListener {

    void onInitComplete();

    void onInitFailed(ViotSDKErrorCode viotSDKErrorCode);
  }

  /**
   * 扫描回调
   */
  public interface OnYMScanListener {

    void didScanBleDevices(ViotSDKErrorCode viotSDKErrorCode, List<MeshBleDevice> list);

    void didScanWifiDevices(ViotSDKErrorCode viotSDKErrorCode, List<ViotWifiDevice> list);

    void didScanFinish();

  }

  /**
   * 配网回调
   */
  public interface OnYMConfigListener {

    void didConfigBleDevices(ViotSDKErrorCode viotSDKErrorCode, int i, List<MeshBleDevice> list,
        int i1);

    /**
     * wifi 配网回调
     */
    void didConfigWifiDevices(ViotSDKErrorCode viotSDKErrorCode, int i, int i1, String s);


  }


}
