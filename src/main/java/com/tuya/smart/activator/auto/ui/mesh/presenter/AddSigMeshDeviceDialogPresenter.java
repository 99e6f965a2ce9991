/*
 * Presenter for the SIG mesh variant of the add-mesh-device dialog: it uses an AddSigMeshNewModel
 * as the model and prepares found devices by parsing each raw scan record into a ScanRecord bean.
 * A retry rebuilds one device from its stored JSON and calls checkMesh to find the home's first
 * SIG mesh. Only when a mesh is known does it hand the device to the model and mark the row as
 * trying. checkMesh passes its result to the retry path through the inherited mBlueMeshBean field.
 */
package com.tuya.smart.activator.auto.ui.mesh.presenter;

import android.app.Activity;

import com.alibaba.fastjson.JSON;
import com.tuya.sdk.sigmesh.bean.ScanRecord;
import com.tuya.smart.activator.auto.ui.mesh.adatper.MeshNewAddDeviceAdapter;
import com.tuya.smart.activator.auto.ui.mesh.bean.MeshAddDeviceBean;
import com.tuya.smart.activator.auto.ui.mesh.model.AddSigMeshNewModel;
import com.tuya.smart.activator.auto.ui.mesh.view.IAddMeshDeviceDialogView;
import com.tuya.smart.activator.config.api.TuyaDeviceActivatorImpl;
import com.tuya.smart.android.blemesh.bean.SearchDeviceBean;
import com.tuya.smart.android.blemesh.bean.SigMeshSearchDeviceBean;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.api.ITuyaHome;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.SigMeshBean;
import com.tuya.smart.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class AddSigMeshDeviceDialogPresenter extends AddMeshDeviceDialogPresenter {

    public AddSigMeshDeviceDialogPresenter(final Activity activity, IAddMeshDeviceDialogView view,
                                           ArrayList<SearchDeviceBean> mFoundedDeviceList) {
        super(activity, view, mFoundedDeviceList);
    }

    public AddSigMeshDeviceDialogPresenter(Activity activity, IAddMeshDeviceDialogView view,
                                           ArrayList<SearchDeviceBean> list, ArrayList<DeviceBean> meshDevIds,
                                           ArrayList<String> nodeIds, ArrayList<String> meshIds) {
        super(activity, view, list, meshDevIds, nodeIds, meshIds);
    }

    @Override
    public void initMode(ArrayList<SearchDeviceBean> list) {
        // Scan records are parsed in place on the same list objects that the model then receives.
        initSigMeshData(list);
        mModel = new AddSigMeshNewModel(mContext, mHandler, list);
    }

    @Override
    public void initMode(ArrayList<SearchDeviceBean> list, ArrayList<DeviceBean> meshDevIds, ArrayList<String> nodeIds, ArrayList<String> meshIds) {
        // Unlike the single-list overload, this one parses no scan records, so the list goes to
        // the model as given.
        mModel = new AddSigMeshNewModel(mContext, mHandler, list, meshDevIds, nodeIds, meshIds);
    }

    @Override
    public void retryConfig(MeshAddDeviceBean localData) {
        mConfigStatus = CONFIGING_STAUTS;
        // The stored row data is JSON for a SigMeshSearchDeviceBean, and the scan record bean is
        // rebuilt from the raw bytes it carries before the device is retried.
        SigMeshSearchDeviceBean sigMeshSearchDeviceBean = JSON.parseObject(localData.getData(), SigMeshSearchDeviceBean.class);
        byte[] scanRecord = sigMeshSearchDeviceBean.getScanRecord();
        ScanRecord scanRecord1 = ScanRecord.parseFromBytes(scanRecord);
        sigMeshSearchDeviceBean.setScanRecordBean(scanRecord1);
        checkMesh();
        // When the home has no SIG mesh, checkMesh has asked the model to query or create one and
        // nothing is retried here; mBlueMeshBean may still hold a mesh from an earlier call.
        if (mBlueMeshBean != null) {
            mConfigStatus = CONFIGING_STAUTS;
            mView.openAnimationView(true);
            mModel.retryAddMeshDevice(sigMeshSearchDeviceBean, mBlueMeshBean);
            localData.setStatus(MeshNewAddDeviceAdapter.ADD_DEVICE_TRYING);
            updateUi();
        }
    }

    @Override
    public String checkMesh() {
        ITuyaHome iTuyaHome = TuyaHomeSdk.newHomeInstance(TuyaDeviceActivatorImpl.getInstance().getCurrentHomeId());
        if (iTuyaHome.getHomeBean() == null) {
            ToastUtil.showToast(mContext, "home is not exist");
            return "";
        }
        List<SigMeshBean> sigMeshBeans = iTuyaHome.getHomeBean().getSigMeshList();
        if (sigMeshBeans != null && !sigMeshBeans.isEmpty()) {
            mBlueMeshBean = sigMeshBeans.get(0);
            return mBlueMeshBean.getCode();
        } else {
            mModel.queryAndCreateMeshList(getMeshName());
        }
        return "";
    }

    /**
     * Every element must really be a SigMeshSearchDeviceBean, or the cast throws
     * ClassCastException; the beans are changed in place.
     */
    public void initSigMeshData(ArrayList<SearchDeviceBean> list) {
        for (SearchDeviceBean tuyaDeviceBean : list) {
            byte[] scanRecord = tuyaDeviceBean.getScanRecord();
            ScanRecord scanRecord1 = ScanRecord.parseFromBytes(scanRecord);
            ((SigMeshSearchDeviceBean) tuyaDeviceBean).setScanRecordBean(scanRecord1);
        }
    }


}
