/*
 * Runs a firmware upgrade for a Bluetooth mesh device through the mesh OTA SDK. checkOTAInfo asks
 * the mesh instance for upgrade info, downloadUpgradePackage fetches the firmware into a MESH
 * folder, and startOTA(ota, path) reads that file into memory and builds the mesh OTA object from
 * the device bean loaded at construction. Upgrade events come back through mListener and go on to
 * the IOtaListener given to the constructor. The mesh OTA object is released on failure, on final
 * success and in onDestroy, which also cancels the downloader.
 */
package com.tuya.smart.panel.newota.model;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.tuya.smart.android.blemesh.api.ITuyaBlueMeshOta;
import com.tuya.smart.android.blemesh.api.MeshUpgradeListener;
import com.tuya.smart.android.blemesh.bean.BLEUpgradeBean;
import com.tuya.smart.android.blemesh.builder.TuyaBlueMeshOtaBuilder;
import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.device.bean.UpgradeInfoBean;
import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.panel.newota.view.IOTAView;
import com.tuya.smart.panel.newota.view.IUpdateInfoParse;
import com.tuya.smart.sdk.api.IOtaListener;
import com.tuya.smart.sdk.api.bluemesh.IRequestUpgradeInfoCallback;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.syteno.stencil.component.download.Downloader;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import unnamed.OtaDownloader;
import unnamed.StorageDirUtils;

/**
 * MESH OTA
 */
public class MeshOtaModel extends OTANormalModel {

    public static final String TAG = "MeshOtaModel";

    /**
     * Loaded once in the constructor; startOTA(ota, path) reads its mesh id, product id, node id
     * and mac without a null check.
     */
    public DeviceBean mDevBean;

    /**
     * Stays null until startOTA(ota, path) reads the file successfully, so every use checks for
     * null first.
     */
    public ITuyaBlueMeshOta mMeshOta;
    public IOtaListener mOtaListener;

    /**
     * Created in the constructor and replaced on each downloadUpgradePackage call, after the
     * previous one is cancelled.
     */
    public OtaDownloader mDefaultDownloader;

    public MeshOtaModel(Context context, SafeHandler handler, String devId, IOTAView.IOTAControlModel IOTAControlModel, IOtaListener mOtaListener) {
        super(context, handler, devId, IOTAControlModel);
        init();
        mDefaultDownloader = new OtaDownloader(mContext);
        mDevBean = TuyaHomeSdk.getDataInstance().getDeviceBean(devId);
        this.mOtaListener = mOtaListener;
    }

    /**
     * Reads the whole file into one array sized by available(). Returns null if the file is
     * missing or an exception is thrown, and closes the stream in the finally block whenever it
     * was opened.
     */
    private byte[] getFromFile(String path) {
        FileInputStream inputStream = null;
        try {
            File file = new File(path);
            if (!file.exists()) {
                return null;
            }

            inputStream = new FileInputStream(file);
            byte[] bytes = new byte[inputStream.available()];
            inputStream.read(bytes);

            return bytes;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (null != inputStream) {
                    inputStream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return null;
    }

    /**
     * Maps mesh upgrade events onto mOtaListener: send success gives onSuccess(1), each upgrade
     * step gives onProgress(1, i), and final success gives onSuccess(3). Failure gives
     * onFailure(0, code, error).
     */
    public MeshUpgradeListener mListener = new MeshUpgradeListener() {
        @Override
        public void onSendSuccess() {
            if (null != mOtaListener) {
                mOtaListener.onSuccess(1);
            }
        }

        @Override
        public void onFail(String code, String error) {
            if (null != mOtaListener) {
                mOtaListener.onFailure(0,code, error);
            }
            // After a failure the mesh OTA instance is released, so a retry must go through
            // startOTA(ota, path) again to build a new one.
            if (null != mMeshOta) {
                mMeshOta.onDestroy();
            }
        }

        @Override
        public void onUpgrade(int i) {
            if (null != mOtaListener) {
                mOtaListener.onProgress(1,i);
            }
        }

        @Override
        public void onUpgradeSuccess() {
            if (null != mOtaListener) {
                mOtaListener.onSuccess(3);
            }
            if (null != mMeshOta) {
                mMeshOta.onDestroy();
            }
        }
    };

    @Override
    public void checkOTAInfo(IUpdateInfoParse iUpdateInfoParse) {
        // Errors pass through to the parser as they arrive.
        IRequestUpgradeInfoCallback callback = new IRequestUpgradeInfoCallback() {
            @Override
            public void onError(String errorCode, String error) {
                iUpdateInfoParse.onError(errorCode, error);
            }

            @Override
            public void onSuccess(ArrayList<BLEUpgradeBean> upgradeInfoBeans) {
                String message = "upgradeCheck success:   " + JSON.toJSONString(upgradeInfoBeans);

                List<UpgradeInfoBean> upgradeInfoBeanList = new ArrayList<>();
                // This compiles because BLEUpgradeBean is a subtype of UpgradeInfoBean, so the
                // beans are added without conversion.
                upgradeInfoBeanList.addAll(upgradeInfoBeans);
                iUpdateInfoParse.onReceivedInfo(upgradeInfoBeanList);
            }
        };
        TuyaHomeSdk.getMeshInstance().requestUpgradeInfo(mDevId, callback);
    }

    public void downloadUpgradePackage(BLEUpgradeBean ota, Downloader.OnDownloaderListener dowanloadListener) {
        // Every download targets the same MESH subfolder under StorageDirUtils.getDir().
        String path = StorageDirUtils.getDir() + "/MESH";
        // Any earlier download is cancelled before a new downloader is attached to the caller's
        // listener, including the one made in the constructor.
        if (null != mDefaultDownloader) {
            mDefaultDownloader.cancel();
        }
        mDefaultDownloader = new OtaDownloader(mContext);
        mDefaultDownloader.setListener(dowanloadListener);
        mDefaultDownloader.start(ota.getUrl(), path, ota.getFileSize());
    }

    @Override
    public void onDestroy() {
        // The superclass is torn down first, then the mesh OTA object and the downloader, each
        // only if present.
        super.onDestroy();
        if (null != mMeshOta) {
            mMeshOta.onDestroy();
        }
        if (null != mDefaultDownloader) {
            mDefaultDownloader.cancel();
        }
    }

    @Override
    public void startOTA() {
        // The no-argument form only defers to the superclass; the mesh upgrade runs through the
        // two-argument overload.
        super.startOTA();
    }

    public void startOTA(BLEUpgradeBean ota, String path) {
        // For example, a path that does not exist makes getFromFile return null, so the else
        // branch reports failure.
        byte[] fileInputStream = getFromFile(path);
        if(fileInputStream != null) {
            mMeshOta = TuyaHomeSdk.newMeshOtaManagerInstance(new TuyaBlueMeshOtaBuilder()
                    .setData(fileInputStream)
                    .setMeshId(mDevBean.getMeshId())
                    .setProductKey(mDevBean.getProductId())
                    .setNodeId(mDevBean.getNodeId())
                    .setTuyaBlueMeshActivatorListener(mListener)
                    .setDevId(mDevId)
                    .setMac(mDevBean.getMac())
                    .setVersion(ota == null ? "1.0" : ota.getVersion())
                    .bulid());
            // From here on, progress and results arrive through mListener.
            mMeshOta.startOta();
        }else{
            // A failed read is reported through mModel with code "-9", and no mesh OTA object is
            // built.
            mModel.onStatusChanged(2, -1, mDevId, new Result("-9", "file check fail"));

        }
    }
}
