/*
 * Drives the gateway mesh pairing dialog by reacting to fragment-switch events sent on the SDK
 * event bus. The presenter registers on the bus in the constructor and unregisters in onDestroy.
 * Event 1004 supplies Wi-Fi ssid, password and token, then checkMesh either returns an existing
 * mesh code or starts mesh creation. In both cases showConfig ends by adding the binding fragment,
 * either at once or after the creation-success message. Events 1001 and 1002 end the activity with
 * or without a device id.
 */
package com.tuya.smart.activator.auto.ui.mesh.presenter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;

import com.tuya.smart.activator.auto.ui.R;
import com.tuya.smart.activator.auto.ui.auto.fragment.ScanConfigWifiChooseFragment;
import com.tuya.smart.activator.auto.ui.mesh.fragment.MeshGwBindDeviceDialogFragment;
import com.tuya.smart.activator.auto.ui.mesh.model.AddMeshDeviceModel;
import com.tuya.smart.activator.auto.ui.mesh.view.IAddMeshGwDeviceDialogView;
import com.tuya.smart.activator.config.api.TuyaDeviceActivatorImpl;
import com.tuya.smart.activator.ui.kit.bean.MeshUiBean;
import com.tuya.smart.activator.ui.kit.eventbus.event.DevConfigChangeFragmentEvent;
import com.tuya.smart.activator.ui.kit.eventbus.model.DevConfigSwitchFragmentEventModel;
import com.tuya.smart.android.blemesh.bean.SearchDeviceBean;
import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.api.ITuyaHome;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuya.smart.sdk.bean.BlueMeshBean;
import com.tuya.smart.sdk.enums.ActivatorModelEnum;
import com.tuya.smart.utils.ProgressUtil;
import com.tuya.smart.utils.ToastUtil;
import com.syteno.stencil.base.fragment.BaseFragment;

import java.util.ArrayList;
import java.util.List;

public class AddMeshGwDialogPresenter extends BasePresenter implements DevConfigChangeFragmentEvent {
    public Activity mContext;
    public IAddMeshGwDeviceDialogView mView;
    public AddMeshDeviceModel mModel;
    public static final String TAG = "AddMeshGwDialogPresenter";

    public BlueMeshBean mBlueMeshBean;
    public String ssid;
    public String pwd;
    public String token;

    public ArrayList<SearchDeviceBean> mDataList;

    public AddMeshGwDialogPresenter(Activity mContext, IAddMeshGwDeviceDialogView mView, ArrayList<SearchDeviceBean> mDataList) {
        this.mContext = mContext;
        this.mView = mView;
        this.mDataList=mDataList;
        // The model posts to mHandler, so its create-mesh results reach handleMessage.
        mModel=new AddMeshDeviceModel(mContext,mHandler,mDataList);
        TuyaSdk.getEventBus().register(this);
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            // After creation, showConfig must run only once mBlueMeshBean is set, because it reads
            // the mesh code.
            case AddMeshDeviceModel.WHAT_MESH_CREATE_MESH_SUCC:
                ProgressUtil.hideLoading();
                Result resultCreate = (Result) msg.obj;
                if (resultCreate != null) {
                    mBlueMeshBean=(BlueMeshBean)resultCreate.obj;
                    showConfig(ActivatorModelEnum.TY_EZ);
                }
                break;
            case AddMeshDeviceModel.WHAT_MESH_CREATE_MESH_FAIL:
                ProgressUtil.hideLoading();
                Result resultFail = (Result) msg.obj;
                if (resultFail != null) {
                    ToastUtil.shortToast(mContext, resultFail.errorCode +"  "+ resultFail.getError());
                }
                break;
        }
        return super.handleMessage(msg);
    }


    public void finishConfig(boolean isSuccess,String devId){
        // The result Intent carries devId and copies config_id unchanged from the launching
        // Intent.
        Intent returnIntent = new Intent();
        returnIntent.putExtra("devId",devId);
        returnIntent.putExtra("config_id",mContext.getIntent().getStringExtra("config_id"));
        mView.finishActivity(returnIntent,isSuccess);
    }

    /**
     * 检查mesh
     * @return
     */
    public String checkMesh(){
        // Same check as the device dialog. The loading indicator is shown only on the creation
        // path and is hidden by either create message in handleMessage.
        ITuyaHome iTuyaHome= TuyaHomeSdk.newHomeInstance(TuyaDeviceActivatorImpl.getInstance().getCurrentHomeId());
        if(iTuyaHome.getHomeBean()!=null){
            List<BlueMeshBean> meshList=iTuyaHome.getHomeBean().getMeshList();
            if(meshList==null||meshList.isEmpty()){
                ProgressUtil.showLoading(mContext,mContext.getString(R.string.loading));
                mModel.queryAndCreateMeshList(getCreateMeshName());
                return "";
            }

            mBlueMeshBean=meshList.get(0);
            return  mBlueMeshBean.getCode();
        }else{
            ToastUtil.showToast(mContext,"home is not exist");
            return "";
        }
    }

    private String getCreateMeshName(){
        return "tymesh"+(System.currentTimeMillis()/1000);
    }

    /**
     * Returns the mesh code, not a name; bean must be non-null.
     */
    public String getMeshName(BlueMeshBean bean){
        return bean.getCode();
    }

    private void addMeshFragment(Bundle bundle) {
        MeshGwBindDeviceDialogFragment meshFragment = new MeshGwBindDeviceDialogFragment();
        addFragment(meshFragment,bundle);
    }

    private void addFragment(BaseFragment fragment,Bundle bundle){
        fragment.setArguments(bundle);
        mView.addFragmentWithDefaultAnimation(fragment);
    }

    /**
     * 开启配网
     */
    public void showConfig(ActivatorModelEnum activatorModelEnum) {
        // ssid, pwd and token must already be stored from event 1004, or the bundle carries nulls.
        Bundle bundle=new Bundle();
        bundle.putString("INTENT_CONFIG_DEV_SSID",ssid);
        bundle.putString("INTENT_CONFIG_DEV_PASSWORD",pwd);
        bundle.putString("INTENT_CONFIG_DEV_TOKEN",token);
        bundle.putString("INTENT_CONFIG_MESH_NAME",getMeshName(mBlueMeshBean));
        bundle.putParcelableArrayList("INTENT_CONFIG_FOUND_DEVICE",mDataList);
        // Only TY_EZ adds a fragment; any other mode builds the bundle and then does nothing.
        switch (activatorModelEnum){
            case TY_EZ:
                addMeshFragment(bundle);
                break;
        }
    }

    public void showWifiChooseFragment(){
        // The mesh client is stopped before switching to the Wi-Fi chooser.
        TuyaHomeSdk.getTuyaBlueMeshClient().stopClient();
        ScanConfigWifiChooseFragment wifiChooseFragment=new ScanConfigWifiChooseFragment();
        Bundle bundle=new Bundle();
        wifiChooseFragment.setArguments(bundle);
        mView.addFragmentWithDefaultAnimation(wifiChooseFragment);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        TuyaSdk.getEventBus().unregister(this);
        mModel.onDestroy();
    }

    @Override
    public void onEventMainThread(DevConfigSwitchFragmentEventModel eventModel) {
        switch (eventModel.getSwitchStatus()) {
            case 1004:
                // Stores the credentials first, because showConfig reads them whether it runs now
                // or after mesh creation.
                ssid=eventModel.getBundle().getString("extra_key_ssid");
                pwd=eventModel.getBundle().getString("extra_key_pwd");
                token=eventModel.getBundle().getString("extra_key_token");
                String name = checkMesh();//检查Mesh是否存在
                // An empty name means creation is in progress, or the home was missing; in that
                // case showConfig is left to handleMessage.
                if(!TextUtils.isEmpty(name)){
                    showConfig(ActivatorModelEnum.TY_EZ);
                }
                break;
            case 1002:
                finishConfig(false,"");
                break;
            case 1001:
                Bundle bundle = eventModel.getBundle();
                // Only the first entry of the list is used. A null or empty list leaves the
                // activity open.
                ArrayList datas= bundle.getParcelableArrayList("INTENT_CONFIG_ADD_DEVICE");
                if(datas!=null&&!datas.isEmpty()){
                    MeshUiBean meshUiBean=(MeshUiBean) datas.get(0);
                    finishConfig(true,meshUiBean.getDeviceId());
                }
                break;
        }
    }
}
