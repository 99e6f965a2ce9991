/*
 * Declares the asynchronous cloud requests the Matter code relies on; each method returns nothing
 * and delivers its answer or error through the callback passed as its last argument, typed either
 * as ITuyaDataCallback or ITuyaResultCallback.
 */
package com.tuya.sdk.matter.api;

import com.tuya.sdk.matter.bean.FabricAllocBean;
import com.tuya.sdk.matter.bean.FabricInfo;
import com.tuya.sdk.matter.bean.MatterNocSignBean;
import com.tuya.smart.home.sdk.callback.ITuyaResultCallback;
import com.tuya.smart.sdk.api.ITuyaDataCallback;
import com.tuya.smart.sdk.api.ITuyaMatterMultipleFabricDevice;
import com.tuya.smart.sdk.bean.MatterProductInfoBean;
import com.tuya.smart.sdk.bean.ProductCloudFileBean;
import com.tuya.smart.sdk.bean.ThirdMatterActiveBean;

import java.util.ArrayList;

/**
 * The cloud calls of the Matter library: fabric certificates, node ids, product checks, engine files,
 * sharing passcodes, third-party activation and node operational certificates.
 */
public interface IMatterModel {
    /**
     * The csr is a certificate signing request sent with the home's gid; the FabricInfo answer
     * carries the fabric id, node id and certificates.
     */
    void getIcacFabricInfo(long gid, String csr, ITuyaDataCallback<FabricInfo> callback);

    void getMatterDevNodeId(long gid, String uuid, String counter, String encryptedData, String elementId,
                            String options, ITuyaDataCallback<Long> callback);

    /**
     * Answers a FabricAllocBean, the allocated fabric id together with its subject.
     */
    void getMatterFabric(long gid, String fabricSubject, ITuyaDataCallback<FabricAllocBean> callback);

    void getMatterProductInfo(String vid, String pid, int type, String options,
                              ITuyaResultCallback<MatterProductInfoBean> callback);

    /**
     * The answer is a list of ProductCloudFileBean entries for that product, engine version and
     * version.
     */
    void getPKFileUrlInfo(String productId, String engineVersion, String version,
                          ITuyaDataCallback<ArrayList<ProductCloudFileBean>> callback);

    void getPasscode(String devId, boolean forceRefresh,
                     ITuyaDataCallback<ITuyaMatterMultipleFabricDevice.MultipleFabricPasscode> callback);

    void thirdDeviceActive(long gid, String productId, String vendorId, String matterPid, int discriminator,
                           long nodeId, String options, ITuyaDataCallback<ThirdMatterActiveBean> callback);

    void updateNoc(String devId, String cloudKey, ITuyaResultCallback callback);

    /**
     * Its callback is typed with MatterNocSignBean, while updateNoc takes an untyped
     * ITuyaResultCallback.
     */
    void uploadNocSign(String devId, ITuyaResultCallback<MatterNocSignBean> callback);
}
