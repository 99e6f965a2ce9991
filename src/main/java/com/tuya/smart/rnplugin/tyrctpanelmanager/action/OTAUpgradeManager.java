/*
 * Starts automatic firmware checks for a device and tears them down with the host screen's
 * lifecycle. upgrade sends non-BLE devices to the registered AbsOTACheckService, and BLE devices
 * to a presenter that it creates once and keeps in mFirmwareUpgradePresenter. onPause destroys and
 * clears that presenter, so the next upgrade builds a new one. onDestroy destroys the presenter
 * and the OTA service, and each method discards any Throwable.
 */
package com.tuya.smart.rnplugin.tyrctpanelmanager.action;

import android.app.Activity;

import com.tuya.smart.api.service.MicroServiceManager;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.panel.ota.api.IFirmwareUpgrade;
import com.tuya.smart.panel.ota.service.AbsOTACheckService;

public class OTAUpgradeManager {
  public IFirmwareUpgrade mFirmwareUpgradePresenter;


  public void onPause() {
    try {
      if (mFirmwareUpgradePresenter != null) {
        mFirmwareUpgradePresenter.onDestroy();
        mFirmwareUpgradePresenter = null;
      }
    } catch (Throwable throwable) {

    }

  }

  public void onDestroy() {
    try {
      if (mFirmwareUpgradePresenter != null) {
        mFirmwareUpgradePresenter.onDestroy();
      }
      AbsOTACheckService otaService = (AbsOTACheckService) MicroServiceManager.getInstance().findServiceByInterface(AbsOTACheckService.class.getName());
      if (otaService != null) {
        otaService.onDestroy();
      }
    } catch (Throwable throwable) {

    }

  }

  public void upgrade(Activity activity, String devId, boolean isBLE, boolean isPanelSleep)  {
    try{
      // An unknown device, or an activity that is finishing or destroyed, ends the call before any
      // check starts.
      if (TuyaHomeSdk.getDataInstance().getDeviceBean(devId) == null || activity.isFinishing() || activity.isDestroyed()) {
        return;
      }

      if (!isBLE) {
        AbsOTACheckService otaService = (AbsOTACheckService) MicroServiceManager.getInstance().findServiceByInterface(AbsOTACheckService.class.getName());
        if (otaService != null) {
          otaService.autoCheck(activity, devId);
        }
      } else {
        if (mFirmwareUpgradePresenter == null) {
          mFirmwareUpgradePresenter = BLEBusiness.INSTANCE.getBleFirmwareUpgrade(activity,devId);
        }
        // While the panel sleeps the presenter is still created, but autoCheck does not run.
        if (!isPanelSleep && mFirmwareUpgradePresenter != null) {
          mFirmwareUpgradePresenter.autoCheck();
        }
      }
    }catch (Throwable throwable){

    }

  }

}
