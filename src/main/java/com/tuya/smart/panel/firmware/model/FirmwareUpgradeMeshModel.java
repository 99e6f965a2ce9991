/*
 * Drives firmware updates for a mesh device: checking for updates, downloading and verifying the
 * package, and flashing it over mesh or through the Wi-Fi OTA API. Check and download results go
 * out through BaseModel's resultSuccess and resultError with codes 1001 to 1008. Flash progress
 * goes to the IOtaListener set via setUpgradeDeviceUpdateAction. upgradeMeshDevice takes the info
 * posted with 1001 and the file path posted with 1004. onDestroy releases whichever OTA instance
 * was started.
 */
package com.tuya.smart.panel.firmware.model;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.tuya.smart.android.blemesh.api.ITuyaBlueMeshOta;
import com.tuya.smart.android.blemesh.api.MeshUpgradeListener;
import com.tuya.smart.android.blemesh.bean.BLEUpgradeBean;
import com.tuya.smart.android.blemesh.bean.BLEUpgradeInfoBean;
import com.tuya.smart.android.blemesh.builder.TuyaBlueMeshOtaBuilder;
import com.tuya.smart.android.common.utils.MD5Util;
import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.sdk.api.IOtaListener;
import com.tuya.smart.sdk.api.ITuyaOta;
import com.tuya.smart.sdk.api.bluemesh.IRequestUpgradeInfoCallback;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.syteno.stencil.component.download.Downloader;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import unnamed.DefaultDownloader;
import unnamed.StorageDirUtils;

public class FirmwareUpgradeMeshModel extends BaseModel implements IFirmwareUpgradeMeshModel {

    public static final String TAG = "FirmwareUpgradeMeshModel";
    /**
     * Status values compared with getUpgradeStatus(); only UPGRADE is tested, and NO_UPGRADE
     * doubles as the first argument passed to onFailure.
     */
    public static final int NO_UPGRADE = 0;
    public static final int UPGRADE = 1;
    public static final int UPGRADING = 2;

    /**
     * mDevBean is fetched once in the constructor; a null bean makes autoCheck do nothing and
     * upgradeMeshDevice fail with 1005.
     */
    public String mDevID;
    public String mMeshId;
    public DeviceBean mDevBean;
    public IOtaListener mOtaListener;

    public ITuyaBlueMeshOta mMeshOta;
    public ITuyaOta iTuyaOta;

    /**
     * Replaced on every download; cancelDownload cancels it and sets it to null.
     */
    public DefaultDownloader mDefaultDownloader;

    public FirmwareUpgradeMeshModel(Context context, SafeHandler mHandler, String devId, String meshId) {
        super(context, mHandler);
        mDevID = devId;
        mMeshId = meshId;
        mDevBean = TuyaHomeSdk.getDataInstance().getDeviceBean(mDevID);
        mDefaultDownloader = new DefaultDownloader(mContext);
    }

    /**
     * Only a bean marked locally online counts; a null bean counts as offline.
     */
    private boolean checkDevNetwok() {
        return null != mDevBean && mDevBean.getIsLocalOnline();
    }


    @Override
    public void autoCheck() {
        if (checkDevNetwok()) {
            TuyaHomeSdk.getMeshInstance().requestUpgradeInfo(mDevID, new IRequestUpgradeInfoCallback() {
                @Override
                public void onError(String code, String error) {
                }

                @Override
                public void onSuccess(ArrayList<BLEUpgradeBean> bleUpgradeBeans) {
                    String message = "upgradeCheck success:   " + JSON.toJSONString(bleUpgradeBeans);
                    ArrayList<BLEUpgradeBean> upGradeList = new ArrayList<>();
                    String meshVer = "";
                    String lowVer = "";
                    for (BLEUpgradeBean bean : bleUpgradeBeans) {
                        // Keeps entries whose status is UPGRADE and whose upgrade type is not 3;
                        // kept entries of type 0 and type 1 supply the two version strings.
                        if (bean.getUpgradeStatus() == UPGRADE && bean.getUpgradeType() != 3) {
                            upGradeList.add(bean);
                            if (bean.getType() == 0) {
                                meshVer = bean.getCurrentVersion();
                            }
                            if (bean.getType() == 1) {
                                lowVer = bean.getCurrentVersion();
                            }
                        }
                    }

                    if (upGradeList.size() > 0) {
                        BLEUpgradeInfoBean dataBean = new BLEUpgradeInfoBean();
                        dataBean.setGw(upGradeList.get(0));
                        // Versions are joined with no separator, e.g. "1.2" and "3.4" give
                        // "1.23.4"; the first kept entry becomes the gw bean.
                        dataBean.setVersionHintMessage(meshVer + lowVer);
                        resultSuccess(1008, dataBean);
                    }
                }
            });
        }
    }

    @Override
    public void upgradeCheck() {

        TuyaHomeSdk.getMeshInstance().requestUpgradeInfo(mDevID, new IRequestUpgradeInfoCallback() {
            @Override
            public void onError(String code, String error) {
                resultError(1002, code, error);
            }

            @Override
            public void onSuccess(ArrayList<BLEUpgradeBean> bleUpgradeBeans) {
                String message = "upgradeCheck success:   " + JSON.toJSONString(bleUpgradeBeans);
                if (bleUpgradeBeans == null || bleUpgradeBeans.isEmpty()) {
                    resultError(1002, "-9", "no upgrade info");
                    return;
                }
                BLEUpgradeInfoBean dataBean = new BLEUpgradeInfoBean();
                // Defaults to the first entry; the loop replaces it with the last entry whose
                // status is UPGRADE, e.g. statuses [0, 1, 1] pick the third.
                BLEUpgradeBean meshUpdateBean = bleUpgradeBeans.get(0);
                String meshVer = "";
                String lowVer = "";
                for (BLEUpgradeBean bean : bleUpgradeBeans) {
                    if (bean.getUpgradeStatus() == UPGRADE) {
                        meshUpdateBean = bean;
                    }
                    // Unlike autoCheck, the version strings come from every entry regardless of
                    // status.
                    if (bean.getType() == 0) {
                        meshVer = bean.getCurrentVersion();
                    }
                    if (bean.getType() == 1) {
                        lowVer = bean.getCurrentVersion();
                    }
                }

                dataBean.setGw(meshUpdateBean);
                dataBean.setVersionHintMessage(meshVer + lowVer);
                resultSuccess(1001, dataBean);
            }
        });
    }

    @Override
    public void downloadUpgradePackage(BLEUpgradeInfoBean info) {
        String folderPath = StorageDirUtils.getStorageDir() + "/MESH";
        if (mDefaultDownloader != null) {
            mDefaultDownloader.cancel();
        }
        mDefaultDownloader = new DefaultDownloader(mContext);
        mDefaultDownloader.setOnDownloaderListener(new Downloader.OnDownloaderListener() {
            @Override
            public void onDownloadError(int i, String s) {
                // Download errors report the same 1003 "file check fail" as a failed verification.
                resultError(1003, "-9", "file check fail");
            }

            @Override
            public void onDownloadProgress(int i) {
            }

            @Override
            public void onDownloadFinish(String filePath) {
                // Success (1004) carries the file path that upgradeMeshDevice reads later.
                if (fileCheck(filePath, info)) {
                    resultSuccess(1004, filePath);
                } else {
                    resultError(1003, "-9", "file check fail");
                }
            }
        });
        mDefaultDownloader.download(info.getGw().getUrl(), folderPath, info.getGw().getFileSize());
    }

    @Override
    public void cancelDownload() {
        if (mDefaultDownloader != null) {
            mDefaultDownloader.cancel();
            mDefaultDownloader = null;
        }
    }

    /**
     * Passes only if the file exists, its length equals the expected size and its Base64 MD5
     * matches; an IOException leaves the result false.
     */
    private boolean fileCheck(String filePath, BLEUpgradeInfoBean data) {
        //校验文件md5
        File file = new File(filePath);
        boolean verifyMd5 = false;
        if (file.exists() && file.length() == data.getGw().getFileSize()) {
            try {
                verifyMd5 = MD5Util.md5AsBase64(file).equals(data.getGw().getMd5());
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return verifyMd5;
    }

    @Override
    public void upgradeWifiDevice() {

        iTuyaOta = TuyaHomeSdk.newOTAInstance(mDevID);
        iTuyaOta.setOtaListener(mOtaListener);
        iTuyaOta.startOta();
    }

    @Override
    public void upgradeMeshDevice(final BLEUpgradeInfoBean data, String filePath) {
        if (mDevBean == null) {
            resultError(1005, "-9", "device not found");
            return;
        }

        // Null when the file is missing or cannot be read, which reports 1005.
        byte[] upgradeDataFromFile = getFromFile(filePath);

        if (upgradeDataFromFile != null) {
            TuyaBlueMeshOtaBuilder meshOtaBuilder = new TuyaBlueMeshOtaBuilder().setData(upgradeDataFromFile)
                    .setMeshId(mMeshId)
                    .setProductKey(mDevBean.getProductId())
                    .setNodeId(mDevBean.getNodeId())
                    .setTuyaBlueMeshActivatorListener(mListener)
                    .setDevId(mDevID)
                    .setMac(mDevBean.getMac())
                    .setVersion(data == null ? "1.0" : data.getGw().getVersion());
            mMeshOta = TuyaHomeSdk.newMeshOtaManagerInstance(meshOtaBuilder.bulid());
            mMeshOta.startOta();
        } else {
            resultError(1005, "-9", "file check fail");
        }
    }

    /**
     * Forwards mesh OTA events to mOtaListener, read at event time, so it may be set after the OTA
     * starts; success and failure both release mMeshOta.
     */
    public MeshUpgradeListener mListener = new MeshUpgradeListener() {
        // Progress goes out as onProgress(1, percent); transfer completion is reported as
        // onSuccess(1) and final completion as onSuccess(3).
        @Override
        public void onUpgrade(int i) {
            if (mOtaListener != null) {
                // 升级进度
                mOtaListener.onProgress(1, i);
            }
        }

        @Override
        public void onSendSuccess() {
            if (mOtaListener != null) {
                // 传输完成
                mOtaListener.onSuccess(1);
            }

        }

        @Override
        public void onUpgradeSuccess() {
            if (mOtaListener != null) {
                // 升级完成
                mOtaListener.onSuccess(3);
            }
            if (mMeshOta != null)
                mMeshOta.onDestroy();
        }

        @Override
        public void onFail(String s, String s1) {
            if (mOtaListener != null) {
                // 升级失败
                mOtaListener.onFailure(NO_UPGRADE, s, s1);
            }
            if (mMeshOta != null)
                mMeshOta.onDestroy();
        }

    };


    /**
     * Reads an asset into a byte array sized by available(), using one read call; any exception
     * gives null.
     */
    public byte[] getFromAssets(String filePath) {
        byte[] buffer = null;
        InputStream assetsInput = null;
        try {
            assetsInput = mContext.getResources().getAssets().open(filePath);
            buffer = new byte[assetsInput.available()];
            assetsInput.read(buffer);

        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            try {
                if (assetsInput != null) {
                    assetsInput.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return buffer;
    }

    /**
     * Same reading approach for a file path; a missing file returns null before any stream is
     * opened.
     */
    private byte[] getFromFile(String filePath) {
        byte[] buffer = null;
        InputStream inputStream = null;

        try {
            File file = new File(filePath);
            if (file.exists()) {
                inputStream = new FileInputStream(file);
                buffer = new byte[inputStream.available()];
                inputStream.read(buffer);
            } else {
                return null;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            try {
                if (inputStream != null) {
                    inputStream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return buffer;
    }

    @Override
    public void setUpgradeDeviceUpdateAction(IOtaListener iOtaListener) {
        mOtaListener = iOtaListener;
    }

    @Override
    public void onDestroy() {
        if (mMeshOta != null)
            mMeshOta.onDestroy();
        if (iTuyaOta != null)
            iTuyaOta.onDestroy();

    }

}
