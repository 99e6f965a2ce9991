/*
 * Drives the dialog that provisions found mesh devices and tracks each device's result row. The
 * constructors build an AddMeshNewModel on the shared mHandler, and the model reports back through
 * handleMessage. That method updates mConfigStatus, the animation and mCompleteData, whose rows
 * are keyed by id and created or updated by addSuccessDevice and addFailDevice. A mesh bean must
 * be set, by checkMesh or a creation message, before doLocalConfig or retryConfig do any work.
 * finish merges the rows with devices the model still reports as unconfigured and returns
 * everything through an Intent.
 */
package com.tuya.smart.activator.auto.ui.mesh.presenter;

import android.app.Activity;
import android.content.Intent;
import android.os.Message;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.tuya.smart.activator.auto.ui.R;
import com.tuya.smart.activator.auto.ui.mesh.adatper.MeshNewAddDeviceAdapter;
import com.tuya.smart.activator.auto.ui.mesh.bean.MeshAddDeviceBean;
import com.tuya.smart.activator.auto.ui.mesh.model.AddMeshNewModel;
import com.tuya.smart.activator.auto.ui.mesh.util.ByteUtils;
import com.tuya.smart.activator.auto.ui.mesh.view.IAddMeshDeviceDialogView;
import com.tuya.smart.activator.config.api.TuyaDeviceActivatorImpl;
import com.tuya.smart.activator.ui.kit.utils.UrlUtil;
import com.tuya.smart.android.blemesh.bean.SearchDeviceBean;
import com.tuya.smart.android.blemesh.bean.SigMeshSearchDeviceBean;
import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.android.user.api.IQurryDomainCallback;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.api.ITuyaHome;
import com.tuya.smart.sdk.bean.BlueMeshBean;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.uispecs.component.ProgressUtils;
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils;
import com.tuya.smart.utils.StringUtils;
import com.tuya.smart.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class AddMeshDeviceDialogPresenter extends BasePresenter {
    public static final String TAG = "AddMeshDeviceDialogPresenter";
    public IAddMeshDeviceDialogView mView;
    public Activity mContext;
    public AddMeshNewModel mModel;
    public ArrayList<MeshAddDeviceBean> mCompleteData=new ArrayList<>();

    public BlueMeshBean mBlueMeshBean;

    public int mConfigStatus=0;//0未配置  1配置中 2配置完成

    public static int CONFIGING_STAUTS=1;//配置中
    public static int CONFIG_FINISH_STAUTS=2;//配置完成
    public static int NOT_CONFIG_STATUS=0;//未配置

    public AddMeshDeviceDialogPresenter(Activity mContext, IAddMeshDeviceDialogView mView, ArrayList<SearchDeviceBean> mDataList) {
        this.mView = mView;
        this.mContext = mContext;
        initMode(mDataList);
    }

    /**
     * Used when reopening with earlier results: the model is seeded with the success and fail
     * lists, and the status starts as finished, not as not-configured.
     */
    public AddMeshDeviceDialogPresenter(Activity mContext, IAddMeshDeviceDialogView mView, ArrayList<SearchDeviceBean> mDataList, ArrayList<DeviceBean> successDevList, ArrayList<String> successDevs, ArrayList<String> failDevs) {
        this.mView = mView;
        this.mContext = mContext;
        initMode(mDataList, successDevList, successDevs, failDevs);
        mConfigStatus=CONFIG_FINISH_STAUTS;
    }

    /**
     * 开始本地配网
     */
    public void doLocalConfig(){
        //更新一次列表
        String format = StringUtils.format(mContext, R.string.ty_mesh_ble_add_complete, String.valueOf(mModel.getFoundDevice().size()), String.valueOf(0));
        ArrayList<MeshAddDeviceBean> meshDeviceList=new ArrayList<>();
        mView.updateView(meshDeviceList,format);
        if(mBlueMeshBean!=null){
            //播放动画
            mView.openAnimationView(true);
            mConfigStatus=CONFIGING_STAUTS;
            mModel.addMeshDevice(mBlueMeshBean);
        }
    }

    /**
     * 获取配网中的状态
     * @return
     */
    public int getConfigStatus(){
        return mConfigStatus;
    }

    /**
     * 重新配网
     * @param bean
     */
    public void retryConfig(MeshAddDeviceBean bean){
        mConfigStatus=CONFIGING_STAUTS;
        // The row's data is the JSON written by addFailDevice or finish, so it is parsed back into
        // a SearchDeviceBean before the mesh check.
        SearchDeviceBean searchBean=JSON.parseObject(bean.getData(),SearchDeviceBean.class);
        // checkMesh may only start mesh creation and leave mBlueMeshBean null. In that case the
        // status has already been set to configuring, but no retry is sent.
        checkMesh();
        if(mBlueMeshBean!=null){
            mConfigStatus=CONFIGING_STAUTS;
            mView.openAnimationView(true);
            mModel.retryAddMeshDevice(searchBean,mBlueMeshBean);
            // The row object is changed in place, so updateUi shows it as trying without
            // rebuilding mCompleteData.
            bean.setStatus(MeshNewAddDeviceAdapter.ADD_DEVICE_TRYING);
            updateUi();
        }
    }

    /**
     * Shows mCompleteData together with a summary built from the model's found count and added
     * count, for example found 5 and added 3.
     */
    public void updateUi(){
        String format = StringUtils.format(mContext, R.string.ty_mesh_ble_add_complete, String.valueOf(mModel.getFoundDevice().size()), String.valueOf(mModel.getAddDevice().size()));
        mView.updateView(mCompleteData,format);
    }


    /**
     * 检查mesh
     * @return
     */
    public String checkMesh(){
        // Reads the current home. When it has meshes, the first one becomes mBlueMeshBean and its
        // code is returned. When the list is null or empty, the model is asked to create one and
        // an empty string is returned; handleMessage case 17 later stores a mesh bean taken from a
        // Result.
        ITuyaHome iTuyaHome= TuyaHomeSdk.newHomeInstance(TuyaDeviceActivatorImpl.getInstance().getCurrentHomeId());
        if(iTuyaHome.getHomeBean()!=null){
            List<BlueMeshBean> meshList=iTuyaHome.getHomeBean().getMeshList();
            if(meshList==null||meshList.isEmpty()){
                mModel.queryAndCreateMeshList(getMeshName());
                return "";
            }
            mBlueMeshBean=meshList.get(0);
            return mBlueMeshBean.getCode();
        }else{
            ToastUtil.showToast(mContext,"home is not exist");
            return "";
        }
    }

    /**
     * 获取MeshName
     * @return
     */
    public String getMeshName(){
        // Makes the name unique by the epoch second, for example 1234567 ms gives "tymesh1234".
        return "tymesh"+(System.currentTimeMillis()/1000);
    }


    /**
     * Both initMode overloads replace mModel and bind it to mHandler, so model messages arrive in
     * handleMessage.
     */
    public void initMode(ArrayList<SearchDeviceBean> dataList) {
        mModel = new AddMeshNewModel(mContext, mHandler,dataList);
    }

    public void initMode(ArrayList<SearchDeviceBean> dataList,ArrayList<DeviceBean> successDevList,ArrayList<String> successDevs,ArrayList<String> failDevs) {
        mModel = new AddMeshNewModel(mContext, mHandler,dataList,successDevList,successDevs,failDevs);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // The model is torn down after the base presenter, so it must not be used after onDestroy.
        mModel.onDestroy();
    }


    /**
     * Builds the result Intent: every existing row, plus one fail-retry row for each device the
     * model still lists as unconfigured.
     */
    public void finish(){
        Intent returnIntent = new Intent();
        List<DeviceBean> successList = mModel.getAddDevice();
        ArrayList<MeshAddDeviceBean> resultList=new ArrayList<>();
        resultList.addAll(mCompleteData);

        List<SearchDeviceBean> leftDevice=mModel.filterNoConfigDevcie();
        for(SearchDeviceBean bean:leftDevice){
            MeshAddDeviceBean deviceBean=new MeshAddDeviceBean();
            if(bean instanceof SigMeshSearchDeviceBean){
                SigMeshSearchDeviceBean searchDeviceBean= (SigMeshSearchDeviceBean) bean;
                // Clears the scan and node objects on SIG mesh beans, so the JSON stored in the
                // row holds only the remaining fields.
                searchDeviceBean.setScanRecordBean(null);
                searchDeviceBean.setElement(null);
                searchDeviceBean.setCapabilities(null);
                searchDeviceBean.setProvisionedMeshNode(null);
                searchDeviceBean.setUnprovisionedMeshNode(null);
                searchDeviceBean.setMeshBeacon(null);
                deviceBean.setName("SIG Mesh");
            }

            deviceBean.setStatus(MeshNewAddDeviceAdapter.ADD_DEVICE_FAIL_TRY);
            deviceBean.setData(JSON.toJSONString(bean));
            // The id is the MAC address, which matches the key addFailDevice uses in
            // mCompleteData.
            deviceBean.setProductId(ByteUtils.byteToAsciiString(bean.getProductId()));
            deviceBean.setId(bean.getMacAdress());
            resultList.add(deviceBean);
        }

        //全部没有完成的都算失败
        for(MeshAddDeviceBean bean:resultList){
            if(bean.getStatus()==MeshNewAddDeviceAdapter.ADD_DEVICE_TRYING){
                bean.setStatus(MeshNewAddDeviceAdapter.ADD_DEVICE_FAIL_TRY);
            }
        }

        // True only when the added count equals the found count, for example 4 of 4. A count of 3
        // of 4 gives false.
        boolean all=(successList.size()==mModel.getFoundDevice().size());

        String configData=null;
        String successData=null;

        // If serialization throws, the matching extra is put as null.
        try {
            configData=JSON.toJSONString(resultList);
            successData=JSON.toJSONString(toDeviceIdList(successList));
        }catch (Exception e){
        }

        returnIntent.putExtra("config_data",configData);
        returnIntent.putExtra("success_data",successData);
        // config_id is copied unchanged from the Intent that started the activity.
        returnIntent.putExtra("config_id",mContext.getIntent().getStringExtra("config_id"));
        mView.finishActivity(returnIntent,all);
    }

    /**
     * Turns device beans into their devIds, keeping the same order.
     */
    private List<String> toDeviceIdList(List<DeviceBean> deviceBeanList){
        List<String> deviceIdList = new ArrayList<>();
        for (DeviceBean deviceBean: deviceBeanList) {
            deviceIdList.add(deviceBean.getDevId());
        }
        return deviceIdList;
    }


    public void goForHelp() {
        // The full-page loading view is hidden in both callbacks, so it never stays up once the
        // domain query finishes.
        ProgressUtils.showLoadingViewFullPage(mContext);
        TuyaHomeSdk.getUserInstance().queryDomainByBizCodeAndKey("faq", "mesh4", new IQurryDomainCallback() {
            @Override
            public void onSuccess(String url) {
                ProgressUtils.hideLoadingViewFullPage();
                UrlUtil.gotoHelpUrl(mContext, url, mContext.getString(R.string.ty_mesh_ble_user_help_title));
            }

            @Override
            public void onError(String errorCode, String error) {
                ProgressUtils.hideLoadingViewFullPage();
                ToastUtil.shortToast(mContext, error);
            }
        });
    }


    @Override
    public boolean handleMessage(Message msg) {

        switch (msg.what){
            // Ends the configuring phase: the status becomes finished, the animation stops and the
            // list is refreshed.
            case 22:
                mConfigStatus=CONFIG_FINISH_STAUTS;
                mView.openAnimationView(false);
                updateUi();
                break;
            case 19:
                Result resultRemove = (Result) msg.obj;
                // The payload is expected to be "deviceId|rowId". For example "d1|AA:BB" gives
                // device "d1" and row "AA:BB". Any other number of parts is ignored.
                String removeResultId=(String)resultRemove.obj;
                // The success row is applied 500 ms later on the handler, not right away.
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if(removeResultId.split("\\|").length==2){
                            addSuccessDevice(removeResultId.split("\\|")[0],removeResultId.split("\\|")[1]);
                            updateUi();
                        }
                    }
                },500);

                break;
            case 20:
                Result result = (Result) msg.obj;
                String macId=(String)result.obj;
                addFailDevice(macId);
                updateUi();
                break;
            case 23:
                showNetWorkErrorDialog();
                break;
            // Stores the created mesh and tells the view that creation succeeded. A null Result
            // leaves both untouched.
            case 17:
                Result resultCreate = (Result) msg.obj;
                if (resultCreate != null) {
                    mBlueMeshBean=(BlueMeshBean)resultCreate.obj;
                    mView.createMeshResult(true);
                }
                break;
            case 18:
                Result resultFail = (Result) msg.obj;
                if (resultFail != null) {
                    ToastUtil.shortToast(mContext, resultFail.errorCode + "  " + resultFail.getError());
                }
                // The view is told that creation failed even when no Result object was attached.
                mView.createMeshResult(false);
                break;
        }
        // Every message is also passed to the base presenter, including the ones handled above.
        return super.handleMessage(msg);
    }


    /**
     * Looks up the row by the second payload part. If there is none, a new empty row is appended.
     * The row is filled in as a success only when the SDK's device cache has a bean for deviceId;
     * otherwise it stays as it was.
     */
    private void addSuccessDevice(String deviceId,String searchDeviceBean){
        MeshAddDeviceBean meshAddDeviceBean=getCompleteBeanById(searchDeviceBean);
        DeviceBean deviceBean= TuyaHomeSdk.getDataInstance().getDeviceBean(deviceId);
        if(meshAddDeviceBean==null){
            meshAddDeviceBean=new MeshAddDeviceBean();
            mCompleteData.add(meshAddDeviceBean);
        }
        if(deviceBean!=null){
            meshAddDeviceBean.setStatus(MeshNewAddDeviceAdapter.ADD_DEVICE_SUCC);
            meshAddDeviceBean.setName(deviceBean.getName());
            meshAddDeviceBean.setIconUrl(deviceBean.getIconUrl());
            meshAddDeviceBean.setData(deviceId);
            meshAddDeviceBean.setId(searchDeviceBean);
        }
    }

    private void addFailDevice(String macId){
        // The row is found or appended before the model lookup, so it exists in mCompleteData even
        // when getFailBeanByMac returns null.
        MeshAddDeviceBean meshAddDeviceBean=getCompleteBeanById(macId);
        if(meshAddDeviceBean ==null){
            meshAddDeviceBean =new MeshAddDeviceBean();
            mCompleteData.add(meshAddDeviceBean);
        }

        SearchDeviceBean failMeshBean= mModel.getFailBeanByMac(macId);
        if(failMeshBean ==null){
            return ;
        }
        // The model decides whether the device still allows a retry (fail-retry) or only a tip
        // (fail-tip).
        if(mModel.isTryFailDevice(failMeshBean)){
            meshAddDeviceBean.setStatus(MeshNewAddDeviceAdapter.ADD_DEVICE_FAIL_TRY);
        }else{
            meshAddDeviceBean.setStatus(MeshNewAddDeviceAdapter.ADD_DEVICE_FAIL_TIP);
        }
        meshAddDeviceBean.setProductId(ByteUtils.byteToAsciiString(failMeshBean.getProductId()));

        if(failMeshBean instanceof SigMeshSearchDeviceBean){
            SigMeshSearchDeviceBean searchDeviceBean= (SigMeshSearchDeviceBean) failMeshBean;
            searchDeviceBean.setScanRecordBean(null);
            searchDeviceBean.setElement(null);
            searchDeviceBean.setCapabilities(null);
            searchDeviceBean.setProvisionedMeshNode(null);
            searchDeviceBean.setUnprovisionedMeshNode(null);
            searchDeviceBean.setMeshBeacon(null);
        }
        meshAddDeviceBean.setData(JSON.toJSONString(failMeshBean));
        meshAddDeviceBean.setId(macId);
    }

    /**
     * Linear search on id using TextUtils.equals, which is null-safe. It returns the first match
     * or null.
     */
    private MeshAddDeviceBean getCompleteBeanById(String macAdress){
        for(MeshAddDeviceBean meshAddDeviceBean:mCompleteData){
            if(TextUtils.equals(meshAddDeviceBean.getId(),macAdress)){
                return meshAddDeviceBean;
            }
        }
        return null;
    }

    /**
     * Replaces the contents but keeps the same list instance, so later updateUi calls show the new
     * rows.
     */
    public void setCompleteData(List<MeshAddDeviceBean> completeData){
        mCompleteData.clear();
        mCompleteData.addAll(completeData);
    }


    private void showNetWorkErrorDialog() {
        FamilyDialogUtils.simpleTipDialog(mContext, mContext.getString(R.string.network_error), new FamilyDialogUtils.ConfirmAndCancelListener() {
            @Override
            public void onConfirmClick() {
                finish();
            }

            @Override
            public void onCancelClick() {
            }
        });
    }

    /**
     * Builds rows from the model in order: successes, then failures, then retries. These rows get
     * no id set.
     */
    private ArrayList<MeshAddDeviceBean> getCompleteData() {
        ArrayList<MeshAddDeviceBean> completeList=new ArrayList<>();

        List<DeviceBean> successList = mModel.getAddDevice();
        for (DeviceBean bean : successList) {
            MeshAddDeviceBean meshAddDeviceBean = new MeshAddDeviceBean();
            DeviceBean deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(bean.devId);
            meshAddDeviceBean.setStatus(MeshNewAddDeviceAdapter.ADD_DEVICE_SUCC);
            meshAddDeviceBean.setName(deviceBean.getName());
            meshAddDeviceBean.setIconUrl(deviceBean.getIconUrl());
            meshAddDeviceBean.setData(bean.getDevId());
            completeList.add(meshAddDeviceBean);
        }

        List<SearchDeviceBean> failList = mModel.getAddFailDevice();
        for (SearchDeviceBean bean : failList) {

            MeshAddDeviceBean meshAddDeviceBean = new MeshAddDeviceBean();
            if(mModel.isTryFailDevice(bean)){
                meshAddDeviceBean.setStatus(MeshNewAddDeviceAdapter.ADD_DEVICE_FAIL_TRY);
            }else{
                meshAddDeviceBean.setStatus(MeshNewAddDeviceAdapter.ADD_DEVICE_FAIL_TIP);
            }
            meshAddDeviceBean.setData(JSON.toJSONString(bean));
            meshAddDeviceBean.setProductId(ByteUtils.byteToAsciiString(bean.getProductId()));
            completeList.add(meshAddDeviceBean);
        }

        List<SearchDeviceBean> retryList = mModel.getRetryDevice();
        for (SearchDeviceBean bean : retryList) {
            MeshAddDeviceBean meshAddDeviceBean = new MeshAddDeviceBean();
            meshAddDeviceBean.setStatus(MeshNewAddDeviceAdapter.ADD_DEVICE_TRYING);
            meshAddDeviceBean.setData(JSON.toJSONString(bean));
            meshAddDeviceBean.setProductId(ByteUtils.byteToAsciiString(bean.getProductId()));
            completeList.add(meshAddDeviceBean);
        }
        return completeList;
    }
}
