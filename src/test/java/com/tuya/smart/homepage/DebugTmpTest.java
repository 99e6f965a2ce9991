package com.tuya.smart.homepage;

import com.tuya.iotfusion.api.home.FusionHomeBean;
import com.tuya.iotfusion.sdk.FusionSdk;
import com.tuya.iotfusion.sdk.callback.IFusionHomeResultCallback;
import com.tuya.smart.api.MicroContext;
import com.tuya.smart.commonbiz.api.family.AbsFamilyService;
import com.tuya.smart.commonbiz.api.family.patch.AbsFamilyServiceDeviceBizPropListDecorator;
import com.tuya.smart.homepage.model.manager.FamilyHomeDataManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DebugTmpTest {
    @Test
    public void debug() {
        DeviceCloudFixture.signInWithDevices();
        AbsFamilyService f = MicroContext.findServiceByInterface(AbsFamilyService.class.getName());
        System.out.println("DBG family " + f + " home " + f.getCurrentHomeId());
        Object d = MicroContext.findServiceByInterface(AbsFamilyServiceDeviceBizPropListDecorator.class.getName());
        System.out.println("DBG decorator " + d);
        f.getHomeDetail(new IFusionHomeResultCallback() {
            public void onSuccess(FusionHomeBean b) {
                System.out.println("DBG detail devices " + b.getDeviceList().size() + " rooms " + b.getRooms().size());
            }
            public void onError(String c, String e) {
                System.out.println("DBG detail error " + c + " " + e);
            }
        }, false);
        DeviceCloudFixture.idle();
        FusionHomeBean hb = FusionSdk.getDataInstance().getHomeBean(DeviceCloudFixture.HOME_ID);
        System.out.println("DBG data home " + (hb == null ? null : hb.getDeviceList().size()));
        FamilyHomeDataManager.getInstance().analysisData(null);
        System.out.println("DBG cards " + FamilyHomeDataManager.getInstance().getUIBeanList().size());
    }
}
