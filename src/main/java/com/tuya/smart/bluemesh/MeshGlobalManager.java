/*
 * Connects home events to the classic and SIG mesh client managers. When the current home changes,
 * both mesh sessions are torn down. Whenever the current home's details arrive, whether from the
 * network or from local data, both clients are started and SIG mesh node status is requested.
 * Callbacks arrive only after registerFamilyShiftObserver has been called, and the activity
 * lifecycle observer is attached separately through registerActivityLifecycle.
 */
package com.tuya.smart.bluemesh;

import com.tuya.smart.api.MicroContext;
import com.tuya.smart.api.service.MicroServiceManager;
import com.tuya.smart.bluemesh.manager.MeshClientManager;
import com.tuya.smart.bluemesh.manager.MeshCrossActivityLifecycleObserver;
import com.tuya.smart.bluemesh.manager.SigMeshClientManager;
import com.tuya.smart.commonbiz.api.family.AbsFamilyService;
import com.tuya.smart.commonbiz.api.family.OnFamilyChangeObserver;
import com.tuya.smart.commonbiz.api.family.OnFamilyDetailExObserver;
import com.tuya.smart.home.sdk.bean.HomeBean;

public class MeshGlobalManager implements OnFamilyChangeObserver, OnFamilyDetailExObserver {
    public static final String TAG = "MeshGlobalManager";

    public MeshCrossActivityLifecycleObserver meshCrossActivityLifecycleObserver = new MeshCrossActivityLifecycleObserver();

    /**
     * Holder class: the JVM creates the single instance the first time getInstance touches this
     * class, and class initialization runs that creation once.
     */
    public static class ViewHolder {
        public static MeshGlobalManager instance = new MeshGlobalManager();
    }

    /**
     * Looked up once when the instance is built. It can be null, and in that case both observer
     * methods do nothing.
     */
    public AbsFamilyService mAbsFamilyService = (AbsFamilyService) MicroServiceManager.getInstance().findServiceByInterface(AbsFamilyService.class.getName());

    public static MeshGlobalManager getInstance() {
        return ViewHolder.instance;
    }

    @Override
    public void onFamilyShift(long homeId, String homeName) {
        // Both onDestroy calls clear the held mesh bean, so the next startClient looks up the mesh
        // of whatever home is current at that time.
        MeshClientManager.getInstance().onDestroy();
        SigMeshClientManager.getInstance().onDestroy();
    }

    @Override
    public void onGetCurrentFamilyDetail(HomeBean homeBean) {
            /**
             * 选择家庭的时候，根据家庭meshId初始化mesh，连接mesh，并获取各个mesh子设备在线情况
             */
        MeshClientManager.getInstance().startClient();
        // Classic mesh starts first, then SIG mesh. Only the SIG manager is then asked for node
        // status.
        SigMeshClientManager.getInstance().startClient();
        //更新各个子设备在线情况
        SigMeshClientManager.getInstance().requestMeshStatus();

    }

    @Override
    public void onGetCurrentFamilyDetailFromLocal(HomeBean homeBean) {
            /**
             * 选择家庭的时候，根据家庭meshId初始化mesh，连接mesh，并获取各个mesh子设备在线情况
             */
        MeshClientManager.getInstance().startClient();
        SigMeshClientManager.getInstance().startClient();
        //更新各个子设备在线情况
        SigMeshClientManager.getInstance().requestMeshStatus();

    }

    public void registerActivityLifecycle() {
        MicroContext.getApplication().registerActivityLifecycleCallbacks(meshCrossActivityLifecycleObserver);
    }

    public void registerFamilyShiftObserver() {
        if (mAbsFamilyService != null) {
            // This one object is registered for both home switches and home detail callbacks.
            mAbsFamilyService.registerFamilyShiftObserver(this);
            mAbsFamilyService.registerFamilyDetailObserver(this);
        }
    }

    public void unRegisterFamilyShiftObserver() {
        if (mAbsFamilyService != null) {
            mAbsFamilyService.unRegisterFamilyShiftObserver(this);
            mAbsFamilyService.unregisterFamilyDetailObserver(this);
        }
    }

    public void unregisterActivityLifecycle() {
        MicroContext.getApplication().unregisterActivityLifecycleCallbacks(meshCrossActivityLifecycleObserver);
    }
}
