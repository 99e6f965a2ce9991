/*
 * Converts a fusion-side FusionHomeBean into the Tuya SDK's HomeBean. Scalar fields are copied one
 * to one. The device, shared-device and group lists go through the FusionDeviceUtils and
 * FusionGroupUtils converters, and the other lists are passed to the setters unchanged. init and
 * dependencies are empty.
 */
package com.tuya.iotfusion.sdk.homelib;

import android.app.Application;

import com.tuya.iotfusion.api.home.FusionHomeBean;
import com.tuya.iotfusion.api.plugin.AbstractFusionComponentService;
import com.tuya.iotfusion.sdk.api.fusion.IFusionHomeUtils;
import com.tuya.iotfusion.sdk.device.utils.FusionDeviceUtils;
import com.tuya.iotfusion.sdk.device.utils.FusionGroupUtils;
import com.tuya.smart.home.sdk.bean.HomeBean;

public class FusionHomeUtils extends AbstractFusionComponentService implements IFusionHomeUtils {
    public static final String TAG = "FusionHomeUtils";

    @Override
    public void init(Application application) {

    }

    @Override
    public void dependencies() {

    }

    @Override
    public HomeBean transferHomeBeanFusionToTuya(FusionHomeBean fusionHomeBean) {
        // A null input yields null, not an empty HomeBean.
        if (fusionHomeBean == null) {
            return null;
        }
        HomeBean bean = new HomeBean();
        bean.setName(fusionHomeBean.getName());
        bean.setBackground(fusionHomeBean.getBackground());
        bean.setLon(fusionHomeBean.getLon());
        bean.setLat(fusionHomeBean.getLat());
        bean.setGeoName(fusionHomeBean.getGeoName());
        bean.setHomeId(fusionHomeBean.getHomeId());
        bean.setAdmin(fusionHomeBean.isAdmin());
        bean.setInviteName(fusionHomeBean.getInviteName());
        // Rooms, mesh lists and sig mesh lists are already in the types HomeBean takes, so they
        // need no converter.
        bean.setRooms(fusionHomeBean.getRooms());
        bean.setDeviceList(FusionDeviceUtils.getInstance().transferDeviceBeanListFusionToTuya(fusionHomeBean.getDeviceList()));
        bean.setGroupList(FusionGroupUtils.getInstance().transferGroupBeansFusionToTuya(fusionHomeBean.getGroupList()));
        bean.setMeshList(fusionHomeBean.getMeshList());
        bean.setSigMeshList(fusionHomeBean.getSigMeshList());
        // Shared devices use the same device converter as the main device list.
        bean.setSharedDeviceList(FusionDeviceUtils.getInstance().transferDeviceBeanListFusionToTuya(fusionHomeBean.getSharedDeviceList()));
        // Unlike groupList above, the shared group list is handed over without the group
        // converter.
        bean.setSharedGroupList(fusionHomeBean.getSharedGroupList());
        bean.setHomeStatus(fusionHomeBean.getHomeStatus());
        bean.setRole(fusionHomeBean.getRole());
        return bean;
    }
}
