/*
 * Wraps Matter-related cloud API requests: product checks, fabric and node allocation,
 * certificate, ICAC and NOC issuing, ACL sync and report, passcode and node lookups, and DP
 * conversion config. Each method builds an ApiParams from an API name and version "1.0", marks it
 * as needing a session, and adds its post fields. It then passes the request to
 * Business.asyncRequest for a single result or asyncArrayList for a list, along with the class the
 * response is read into. The methods share no state and impose no call order; sequencing the
 * commissioning steps is left to callers.
 */
package com.tuya.sdk.matterlib;

import android.text.TextUtils;

import com.tuya.sdk.matter.bean.FabricAllocBean;
import com.tuya.sdk.matter.bean.FabricInfo;
import com.tuya.sdk.matter.bean.MatterNocSignBean;
import com.tuya.smart.android.base.ApiParams;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.TuyaApiParams;
import com.tuya.smart.sdk.api.ITuyaMatterMultipleFabricDevice;
import com.tuya.smart.sdk.bean.DeviceNodeBean;
import com.tuya.smart.sdk.bean.MatterProductInfoBean;
import com.tuya.smart.sdk.bean.NocChainInfo;
import com.tuya.smart.sdk.bean.ProductCloudFileBean;
import com.tuya.smart.sdk.bean.ThirdMatterActiveBean;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class MatterApiBusiness extends Business {
    /**
     * These strings are the cloud API names; each request method pairs one with version "1.0".
     */
    public static final String PRODUCT_INFO_CHECK = "tuya.m.matter.product.info.check";
    public static final String NODE_ALLOC = "tuya.m.matter.node.alloc";//节点分配
    public static final String ACL_SYNC = "tuya.m.device.matter.acl.sync";//刷新/同步ACL列表
    public static final String PAA_CERT_GET = "tuya.m.matter.paa.cert.get";//根证书
    public static final String DERIVATION_PASSCODE_GET = "tuya.m.matter.derivation.passcode.get";//获取多fabric的passcode
    public static final String DEVICE_NODE_BATCH_GET = "tuya.m.matter.device.node.batch.get";//获取设备的nodeid列表
    public static final String ICAC_ISSUE = "tuya.m.matter.icac.issue";//下发icac
    public static final String FABRIC_ALLOC = "tuya.m.matter.fabric.alloc";//分配fabric
    public static final String NOC_UPDATE = "tuya.m.matter.device.noc.update";//绑定NOC
    public static final String NOC_ISSUE = "tuya.m.matter.noc.issue";//下发NOC
    public static final String NOC_UPLOAD_SIGN = "tuya.m.matter.device.noc.upload.sign";//上报NOC签名
    public static final String THIRD_DEVICE_ACTIVE = "tuya.m.matter.third.device.active";//激活第三方设备
    public static final String ACL_REPORT = "tuya.m.device.matter.acl.report";//上报ACL列表

    /**
     * All four inputs are sent unchanged, including a null options value, and the response is read
     * as MatterProductInfoBean.
     */
    public void checkProductInfo(String vid,
                          String pid,
                          int type,
                          String options,
                          ResultListener<MatterProductInfoBean> resultListener) {
        TuyaApiParams tuyaApiParams = new ApiParams(PRODUCT_INFO_CHECK, "1.0");
        tuyaApiParams.setSessionRequire(true);
        tuyaApiParams.putPostData("vid", vid);
        tuyaApiParams.putPostData("pid", pid);
        tuyaApiParams.putPostData("type", type);
        tuyaApiParams.putPostData("options", options);
        asyncRequest(tuyaApiParams, MatterProductInfoBean.class, resultListener);
    }

    /**
     * Only the device id is sent; the signing result comes back as MatterNocSignBean.
     */
    public void uploadNocSign(String devId, ResultListener<MatterNocSignBean> resultListener){
        TuyaApiParams tuyaApiParams = new ApiParams(NOC_UPLOAD_SIGN, "1.0");
        tuyaApiParams.setSessionRequire(true);
        tuyaApiParams.putPostData("devId", devId);
        asyncRequest(tuyaApiParams, MatterNocSignBean.class, resultListener);
    }

    /**
     * cloudKey is bound to the device in the same request; the reply is read as a Boolean.
     */
    public void updateNoc(String devId, String cloudKey, ResultListener<Boolean> resultListener){
        TuyaApiParams tuyaApiParams = new ApiParams(NOC_UPDATE, "1.0");
        tuyaApiParams.setSessionRequire(true);
        tuyaApiParams.putPostData("devId", devId);
        tuyaApiParams.putPostData("cloudKey", cloudKey);
        asyncRequest(tuyaApiParams, Boolean.class, resultListener);
    }


    public void allocFabric(long gid,int type,String elementId,ResultListener<FabricAllocBean> resultListener){
        TuyaApiParams tuyaApiParams = new ApiParams(FABRIC_ALLOC, "1.0");
        tuyaApiParams.setSessionRequire(true);
        // A gid of 0 is treated as no group, so setGid is skipped. For example, allocFabric(0, 1,
        // "abc", l) sends only type and elementId.
        if(gid != 0L){
            tuyaApiParams.setGid(gid);
        }
        tuyaApiParams.putPostData("type", type);
        tuyaApiParams.putPostData("elementId", elementId);
        asyncRequest(tuyaApiParams, FabricAllocBean.class, resultListener);
    }

    /**
     * 获取 dp 转换配置
     */
    public void getDpConvertConfig(String productId, String engineVersion, String version, ResultListener<ArrayList<ProductCloudFileBean>> resultListener) {
        // Unlike the other methods, this one passes the API name as a literal rather than a class
        // constant.
        TuyaApiParams apiParams = new ApiParams("tuya.m.matter.dp.convert.config", "1.0");
        apiParams.setSessionRequire(true);
        apiParams.putPostData("productId", productId);
        apiParams.putPostData("engineVersion", engineVersion);
        // A null or empty version leaves the field out entirely, rather than sending an empty
        // value.
        if (!TextUtils.isEmpty(version)) {
            apiParams.putPostData("version", version);
        }
        // The response is a list, so asyncArrayList parses each element as ProductCloudFileBean.
        asyncArrayList(apiParams, ProductCloudFileBean.class, resultListener);
    }

    /**
     * The gid is always set here, even when it is 0. The same gid is also sent as the elementId
     * string with type fixed at 0: a gid of 42 sends elementId "42". The CSR travels under the key
     * pubKey.
     */
    public void issueIcac(long gid, String csr, ResultListener<FabricInfo> resultListener) {
        TuyaApiParams tuyaApiParams = new ApiParams(ICAC_ISSUE, "1.0");
        tuyaApiParams.setSessionRequire(true);
        tuyaApiParams.setGid(gid);
        tuyaApiParams.putPostData("type", 0);
        tuyaApiParams.putPostData("elementId", String.valueOf(gid));
        tuyaApiParams.putPostData("pubKey", csr);
        asyncRequest(tuyaApiParams, FabricInfo.class, resultListener);
    }

    public void allocNode(long gid, String uuid, String counter, String encryptedStr,int type,String elementId,String options, ResultListener<String> resultListener) {
        TuyaApiParams tuyaApiParams = new ApiParams(NODE_ALLOC, "1.0");
        tuyaApiParams.setSessionRequire(true);
        // Same rule as allocFabric: the group is attached only for a non-zero gid, while every
        // other argument is posted as given. The reply is kept as a raw String.
        if(gid != 0L){
            tuyaApiParams.setGid(gid);
        }
        tuyaApiParams.putPostData("uuid", uuid);
        tuyaApiParams.putPostData("counter", counter);
        tuyaApiParams.putPostData("encryptedStr", encryptedStr);
        tuyaApiParams.putPostData("type", type);
        tuyaApiParams.putPostData("elementId", elementId);
        tuyaApiParams.putPostData("options", options);
        asyncRequest(tuyaApiParams, String.class, resultListener);
    }

    /**
     * vid, pid and options are posted unchanged, and the root certificate comes back as a plain
     * String.
     */
    public void getPaaCert(String vid, String pid, String options, ResultListener<String> resultListener) {
        TuyaApiParams tuyaApiParams = new ApiParams(PAA_CERT_GET, "1.0");
        tuyaApiParams.setSessionRequire(true);
        tuyaApiParams.putPostData("vid", vid);
        tuyaApiParams.putPostData("pid", pid);
        tuyaApiParams.putPostData("options", options);
        asyncRequest(tuyaApiParams, String.class, resultListener);
    }

    public void activateThirdDevice(long gid, String productId, String vendorId, String matterPid, int discriminator, long nodeId, String options, ResultListener<ThirdMatterActiveBean> resultListener) {
        TuyaApiParams tuyaApiParams = new ApiParams(THIRD_DEVICE_ACTIVE, "1.0");
        tuyaApiParams.setSessionRequire(true);
        // Unlike allocFabric and allocNode, setGid is called unconditionally, so a 0 gid is sent
        // as is.
        tuyaApiParams.setGid(gid);
        tuyaApiParams.putPostData("productId", productId);
        tuyaApiParams.putPostData("vendorId", vendorId);
        tuyaApiParams.putPostData("matterPid", matterPid);
        tuyaApiParams.putPostData("discriminator", discriminator);
        tuyaApiParams.putPostData("nodeId", nodeId);
        tuyaApiParams.putPostData("options", options);
        asyncRequest(tuyaApiParams, ThirdMatterActiveBean.class, resultListener);
    }

    /**
     * forceRefresh is posted as a boolean field, and the reply is parsed into the nested
     * MultipleFabricPasscode type.
     */
    public void getDerivationPasscode(String devId, boolean forceRefresh, ResultListener<ITuyaMatterMultipleFabricDevice.MultipleFabricPasscode> resultListener) {
        TuyaApiParams tuyaApiParams = new ApiParams(DERIVATION_PASSCODE_GET, "1.0");
        tuyaApiParams.setSessionRequire(true);
        tuyaApiParams.putPostData("devId", devId);
        tuyaApiParams.putPostData("forceRefresh", forceRefresh);
        asyncRequest(tuyaApiParams, ITuyaMatterMultipleFabricDevice.MultipleFabricPasscode.class, resultListener);
    }

    public void getDeviceNodeBatch(Set<String> devIds, ResultListener<ArrayList<DeviceNodeBean>> resultListener) {
        TuyaApiParams tuyaApiParams = new ApiParams(DEVICE_NODE_BATCH_GET, "1.0");
        tuyaApiParams.setSessionRequire(true);
        // The whole Set is posted as a single field, and the reply is parsed as a list of
        // DeviceNodeBean, one per returned entry.
        tuyaApiParams.putPostData("devIds", devIds);
        asyncArrayList(tuyaApiParams, DeviceNodeBean.class, resultListener);
    }

    /**
     * As with issueIcac, the CSR is sent under pubKey, here keyed by devId rather than a group.
     * The reply is a NocChainInfo.
     */
    public void issueNoc(String devId, String csr, ResultListener<NocChainInfo> resultListener){
        TuyaApiParams tuyaApiParams = new ApiParams(NOC_ISSUE, "1.0");
        tuyaApiParams.setSessionRequire(true);
        tuyaApiParams.putPostData("devId", devId);
        tuyaApiParams.putPostData("pubKey", csr);
        asyncRequest(tuyaApiParams, NocChainInfo.class, resultListener);
    }

    /**
     * The synced ACL comes back as a list of Long values, parsed one by one by asyncArrayList.
     */
    public void syncAcl(String devId, ResultListener<ArrayList<Long>> resultListener) {
        TuyaApiParams tuyaApiParams = new ApiParams(ACL_SYNC, "1.0");
        tuyaApiParams.setSessionRequire(true);
        tuyaApiParams.putPostData("devId", devId);
        asyncArrayList(tuyaApiParams, Long.class, resultListener);
    }

    public void reportAcl(String devId, List<Long> subjects, boolean isSuccess, ResultListener<Boolean> resultListener){
        TuyaApiParams tuyaApiParams = new ApiParams(ACL_REPORT, "1.0");
        tuyaApiParams.setSessionRequire(true);
        tuyaApiParams.putPostData("devId", devId);
        tuyaApiParams.putPostData("subjects", subjects);
        // The boolean outcome is encoded numerically: true sends ack 1 and false sends ack 0,
        // alongside the subject list.
        tuyaApiParams.putPostData("ack", isSuccess?1:0);
        asyncRequest(tuyaApiParams, Boolean.class, resultListener);
    }
}
