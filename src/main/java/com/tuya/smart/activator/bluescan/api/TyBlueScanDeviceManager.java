/*
 * Singleton entry point that turns scan presets into ScanType lists and forwards them to a
 * TyBlueScanService found through MicroServiceManager. Each start method builds its list and calls
 * startBlueScan, with or without a timeout. The all-type presets use SINGLE, SIG_MESH and MESH,
 * the BLE+WiFi presets use SINGLE alone, and the DIY methods use the caller's types. stopBlueScan
 * passes the callback straight through to the service.
 */
package com.tuya.smart.activator.bluescan.api;

import com.tuya.smart.android.ble.api.ScanType;
import com.tuya.smart.api.service.MicroServiceManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 蓝牙搜索设备
 */
public class TyBlueScanDeviceManager {

  /**
   * volatile so that the double-checked lock in getInstance publishes a fully built instance to
   * other threads.
   */
  public static volatile TyBlueScanDeviceManager mInstance;

  public TyBlueScanService tyBlueScanService;


  {
    // The instance initializer resolves the service once, when the singleton is constructed.
    tyBlueScanService = (TyBlueScanService) MicroServiceManager.getInstance().findServiceByInterface(TyBlueScanService.class.getName());
  }

  public static TyBlueScanDeviceManager getInstance() {
    // The outer check skips locking once the instance exists; the inner check stops two threads
    // that both passed the outer one from each constructing an instance.
    if (mInstance == null) {
      synchronized (TyBlueScanDeviceManager.class) {
        if (mInstance == null) {
          mInstance = new TyBlueScanDeviceManager();
        }
      }
    }

    return mInstance;
  }

  /**
   * 搜索所有类型设备
   *
   * @param callback
   */
  public void startAllTypeScan(OnScanCallback callback) {
    List<ScanType> list = new ArrayList<>();

    list.add(ScanType.SINGLE);
    list.add(ScanType.SIG_MESH);
    list.add(ScanType.MESH);

    tyBlueScanService.startBlueScan(list, callback);

  }

  /**
   * 搜索所有类型设备
   *
   * @param timeOut
   * @param callback
   */
  public void startAllTypeScan(long timeOut, OnScanCallback callback) {
    List<ScanType> list = new ArrayList<>();

    list.add(ScanType.SINGLE);
    list.add(ScanType.SIG_MESH);
    list.add(ScanType.MESH);

    tyBlueScanService.startBlueScan(list, timeOut, callback);
  }

  /**
   * 普通蓝牙 + WIFI 设备
   *
   * @param callback
   */
  public void startBLEWIFIScan(OnScanCallback callback) {
    List<ScanType> list = new ArrayList<>();
    list.add(ScanType.SINGLE);

    tyBlueScanService.startBlueScan(list, callback);
  }

  /**
   * 普通蓝牙 + WIFI 设备
   * @param timeOut
   * @param callback
   */
  public void startBLEWIFIScan(long timeOut, OnScanCallback callback) {
    List<ScanType> list = new ArrayList<>();
    list.add(ScanType.SINGLE);

    tyBlueScanService.startBlueScan(list, timeOut, callback);
  }

  public void stopBlueScan(OnScanCallback callback){
    tyBlueScanService.stopBlueScan(callback);
  }

  /**
   * 设置 scan type
   *
   * @param callback
   * @param scanTypes
   */
  public void startDIYTypeScan(OnScanCallback callback, ScanType... scanTypes) {
    // With no types given, nothing is started and the callback is never used.
    if (scanTypes.length == 0) {
      return;
    }

    // Arrays.asList wraps the varargs array as a fixed-size list without copying it.
    tyBlueScanService.startBlueScan(Arrays.asList(scanTypes), callback);
  }

  /**
   * 设置 scan type
   *
   * @param timeOut
   * @param callback
   * @param scanTypes
   */
  public void startDIYTypeScan(long timeOut, OnScanCallback callback, ScanType... scanTypes) {
    if (scanTypes.length == 0) {
      return;
    }

    tyBlueScanService.startBlueScan(Arrays.asList(scanTypes), timeOut, callback);
  }
}
