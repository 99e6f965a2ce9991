/*
 * Serves the Matter model interface by passing each request to a single MatterApiBusiness and
 * turning its Business.ResultListener replies into SDK callbacks. Each method makes one
 * asynchronous request: on success it hands the result on unchanged, and on failure it either
 * forwards the server's error code or puts a fixed code for that operation in its place, keeping
 * the response's message. If a callback is null, that outcome is dropped silently.
 * getMatterDevNodeId is the only chained path: it may first set up the fabric through
 * MatterFabricManager, and then it calls activateMatterDevice, which gets a node id and parses it
 * from the JSON body.
 */
package com.tuya.sdk.matterlib;

import android.os.Build;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.tuya.sdk.matter.api.IMatterModel;
import com.tuya.sdk.matter.bean.FabricAllocBean;
import com.tuya.sdk.matter.bean.FabricInfo;
import com.tuya.sdk.matter.bean.MatterNocSignBean;
import com.tuya.smart.android.base.TuyaSmartSdk;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.home.sdk.callback.ITuyaResultCallback;
import com.tuya.smart.sdk.api.ITuyaDataCallback;
import com.tuya.smart.sdk.api.ITuyaMatterMultipleFabricDevice;
import com.tuya.smart.sdk.bean.DeviceNodeBean;
import com.tuya.smart.sdk.bean.MatterProductInfoBean;
import com.tuya.smart.sdk.bean.NocChainInfo;
import com.tuya.smart.sdk.bean.OpenFabricInfo;
import com.tuya.smart.sdk.bean.ProductCloudFileBean;
import com.tuya.smart.sdk.bean.ThirdMatterActiveBean;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class TuyaMatterModel implements IMatterModel {
    /**
     * Built from the shared "tuya_matter " prefix, so log lines from this class group with the
     * rest of the library.
     */
    public static final String LOG_TAG = MatterStatusKeys.LOG_PREFIX + "MatterModel";
    /**
     * All methods send their requests through this one instance, which is created together with
     * the model.
     */
    public final MatterApiBusiness matterBusiness = new MatterApiBusiness();


    /**
     * Looks up node data for a batch of device ids. Any failure is reported as "3022", and the
     * server's own code is not passed on.
     */
    public void queryDeviceNodes(Set<String> devIds, final ITuyaDataCallback<ArrayList<DeviceNodeBean>> dataCallback) {
        matterBusiness.getDeviceNodeBatch(devIds, new Business.ResultListener<ArrayList<DeviceNodeBean>>() {
            @Override
            public void onFailure(BusinessResponse businessResponse, ArrayList<DeviceNodeBean> result, String t) {
                if (dataCallback != null) {
                    dataCallback.onError("3022", businessResponse.getErrorMsg());
                }
            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, ArrayList<DeviceNodeBean> result, String t) {
                if (dataCallback != null) {
                    dataCallback.onSuccess(result);
                }
            }
        });
    }

    @Override
    public void getIcacFabricInfo(long irt, String fabricName, final ITuyaDataCallback<FabricInfo> dataCallback) {
        matterBusiness.issueIcac(irt, fabricName, new Business.ResultListener<FabricInfo>() {
            @Override
            public void onFailure(BusinessResponse businessResponse, FabricInfo result, String t) {
                if (dataCallback != null) {
                    dataCallback.onError("3012", businessResponse.getErrorMsg());
                }
            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, FabricInfo result, String t) {
                if (dataCallback != null) {
                    dataCallback.onSuccess(result);
                }
            }
        });
    }


    @Override
    public void getMatterDevNodeId(long irt, String fabricName, String matterProductId, String matterSecurityCode, String apiName, String version, final ITuyaDataCallback<Long> resultCallback) {
        // Only API 23 and above check the fabric. On older versions the code goes straight to
        // activation without checking or setting up the fabric.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            MatterFabricManager matterFabricManager = MatterFabricManager.getInstance();
            // Whether the fabric exists is checked by irt. If it is missing, the fabric is set up
            // with the application context, and activation waits until that setup succeeds. A
            // setup error is passed on with its own code and message, and no node is requested.
            if (!matterFabricManager.fabricExist(irt)) {
                matterFabricManager.initFabric(TuyaSmartSdk.getApplication(), irt, new ITuyaDataCallback<OpenFabricInfo>() {
                    @Override
                    public void onSuccess(OpenFabricInfo result) {
                        activateMatterDevice(irt, fabricName, matterProductId, matterSecurityCode, apiName, version, resultCallback);
                    }

                    @Override
                    public void onError(String errorCode, String errorMessage) {
                        if (resultCallback != null) {
                            resultCallback.onError(errorCode, errorMessage);
                        }
                    }
                });
            } else {
                // The fabric is already known, so all three branches end in the same
                // activateMatterDevice call with the arguments unchanged.
                activateMatterDevice(irt, fabricName, matterProductId, matterSecurityCode, apiName, version, resultCallback);
            }
        } else {
            activateMatterDevice(irt, fabricName, matterProductId, matterSecurityCode, apiName, version, resultCallback);
        }
    }

    @Override
    public void getMatterFabric(long irt, String fabricSubject, final ITuyaDataCallback<FabricAllocBean> dataCallback) {
        // An irt of 0 sets the sync flag to 1, and any other value sends 0. For example, irt 0
        // sends 1, while irt 42 sends 0.
        boolean fabricSync = irt == 0;
        matterBusiness.allocFabric(irt, fabricSync ? 1 : 0, fabricSubject, new Business.ResultListener<FabricAllocBean>() {
            @Override
            public void onFailure(BusinessResponse businessResponse, FabricAllocBean result, String t) {
                if (dataCallback != null) {
                    dataCallback.onError("3012", businessResponse.getErrorMsg());
                }
            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, FabricAllocBean result, String t) {
                if (dataCallback != null) {
                    dataCallback.onSuccess(result);
                }
            }
        });
    }


    @Override
    public void getMatterProductInfo(String thingId, String version, int source, String category, final ITuyaResultCallback<MatterProductInfoBean> resultCallback) {
        matterBusiness.checkProductInfo(thingId, version, source, category, new Business.ResultListener<MatterProductInfoBean>() {
            @Override
            public void onFailure(BusinessResponse businessResponse, MatterProductInfoBean matterProductInfoBean, String s) {
                String logInfo = "check matter product info failed code is: " + businessResponse.getErrorCode() + " error message is: " + businessResponse.getErrorMsg();
                if (resultCallback != null) {
                    resultCallback.onError(businessResponse.getErrorCode(), businessResponse.getErrorMsg());
                }
            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, MatterProductInfoBean matterProductInfoBean, String s) {
                if (resultCallback != null) {
                    resultCallback.onSuccess(matterProductInfoBean);
                }
            }
        });
    }

    @Override
    public void getPKFileUrlInfo(String thingId, String version, String category, final ITuyaDataCallback<ArrayList<ProductCloudFileBean>> dataCallback) {
        // Fetches the product's cloud file list for the given id, version and category. Server
        // error codes are forwarded unchanged.
        matterBusiness.getDpConvertConfig(thingId, version, category, new Business.ResultListener<ArrayList<ProductCloudFileBean>>() {
            @Override
            public void onFailure(BusinessResponse businessResponse, ArrayList<ProductCloudFileBean> productCloudFileBeans, String s) {
                if (dataCallback != null) {
                    dataCallback.onError(businessResponse.getErrorCode(), businessResponse.getErrorMsg());
                }
            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, ArrayList<ProductCloudFileBean> productCloudFileBeans, String s) {
                if (dataCallback != null) {
                    dataCallback.onSuccess(productCloudFileBeans);
                }
            }
        });
    }

    @Override
    public void getPasscode(String fabricId, boolean fabricSync, final ITuyaDataCallback<ITuyaMatterMultipleFabricDevice.MultipleFabricPasscode> dataCallback) {
        matterBusiness.getDerivationPasscode(fabricId, fabricSync, new Business.ResultListener<ITuyaMatterMultipleFabricDevice.MultipleFabricPasscode>() {
            @Override
            public void onFailure(BusinessResponse businessResponse, ITuyaMatterMultipleFabricDevice.MultipleFabricPasscode passcode, String s) {
                if (dataCallback != null) {
                    dataCallback.onError("3014", businessResponse.getErrorMsg());
                }
            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, ITuyaMatterMultipleFabricDevice.MultipleFabricPasscode passcode, String s) {
                if (dataCallback != null) {
                    dataCallback.onSuccess(passcode);
                }
            }
        });
    }


    @Override
    public void thirdDeviceActive(long irt, String fabricName, String nodeGroups, String versionRange, int fabricId, long deviceId, String matterSecurityCode, final ITuyaDataCallback<ThirdMatterActiveBean> dataCallback) {
        matterBusiness.activateThirdDevice(irt, fabricName, nodeGroups, versionRange, fabricId, deviceId, matterSecurityCode, new Business.ResultListener<ThirdMatterActiveBean>() {
            @Override
            public void onFailure(BusinessResponse businessResponse, ThirdMatterActiveBean thirdMatterActiveBean, String s) {
                if (dataCallback != null) {
                    dataCallback.onError("3006", businessResponse.getErrorMsg());
                }
            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, ThirdMatterActiveBean thirdMatterActiveBean, String s) {
                if (dataCallback != null) {
                    dataCallback.onSuccess(thirdMatterActiveBean);
                }
            }
        });
    }

    @Override
    public void updateNoc(String uuid, String defaultSubject, final ITuyaResultCallback resultCallback) {
        matterBusiness.updateNoc(uuid, defaultSubject, new Business.ResultListener<Boolean>() {
            @Override
            public void onFailure(BusinessResponse businessResponse, Boolean result, String s) {
                if (resultCallback != null) {
                    resultCallback.onError(businessResponse.getErrorCode(), businessResponse.getErrorMsg());
                }
            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, Boolean result, String s) {
                if (resultCallback != null) {
                    // A reply that succeeds but has a null or false body is still sent to onError
                    // with the response's error code and message.
                    if (result != null && result) {
                        resultCallback.onSuccess(null);
                    } else {
                        resultCallback.onError(businessResponse.getErrorCode(), businessResponse.getErrorMsg());
                    }
                }
            }
        });
    }

    @Override
    public void uploadNocSign(String rnd, ITuyaResultCallback<MatterNocSignBean> resultCallback) {
        matterBusiness.uploadNocSign(rnd, new Business.ResultListener<MatterNocSignBean>() {
            @Override
            public void onFailure(BusinessResponse businessResponse, MatterNocSignBean matterNocSignBean, String s) {
                if (resultCallback != null) {
                    resultCallback.onError(businessResponse.getErrorCode(), businessResponse.getErrorMsg());
                }
            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, MatterNocSignBean matterNocSignBean, String s) {
                if (resultCallback != null) {
                    resultCallback.onSuccess(matterNocSignBean);
                }
            }
        });
    }

    /**
     * Reads the node ids linked to a fabric subject through syncAcl. A failure is reported as
     * "3021".
     */
    public void queryNodeIds(String fabricSubject, final ITuyaDataCallback<ArrayList<Long>> dataCallback) {
        matterBusiness.syncAcl(fabricSubject, new Business.ResultListener<ArrayList<Long>>() {
            @Override
            public void onFailure(BusinessResponse businessResponse, ArrayList<Long> longs, String s) {
                if (dataCallback != null) {
                    dataCallback.onError("3021", businessResponse.getErrorMsg());
                }
            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, ArrayList<Long> longs, String s) {
                if (dataCallback != null) {
                    dataCallback.onSuccess(longs);
                }
            }
        });
    }

    /**
     * Reports node ids for a fabric subject through reportAcl. It also fails with "3021", so a
     * failed read and a failed write share one code.
     */
    public void updateNodeIds(String fabricSubject, List<Long> nodeIds, boolean fastSync, final ITuyaDataCallback<Boolean> dataCallback) {
        matterBusiness.reportAcl(fabricSubject, nodeIds, fastSync, new Business.ResultListener<Boolean>() {
            @Override
            public void onFailure(BusinessResponse businessResponse, Boolean aBoolean, String s) {
                if (dataCallback != null) {
                    dataCallback.onError("3021", businessResponse.getErrorMsg());
                }
            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, Boolean aBoolean, String s) {
                if (dataCallback != null) {
                    dataCallback.onSuccess(aBoolean);
                }
            }
        });
    }

    /**
     * Requests the NOC chain for a uuid and subject. A failure is reported as "3020".
     */
    public void queryNocChain(String uuid, String defaultSubject, final ITuyaDataCallback<NocChainInfo> dataCallback) {
        matterBusiness.issueNoc(uuid, defaultSubject, new Business.ResultListener<NocChainInfo>() {
            @Override
            public void onFailure(BusinessResponse businessResponse, NocChainInfo nocChainInfo, String s) {
                if (dataCallback != null) {
                    dataCallback.onError("3020", businessResponse.getErrorMsg());
                }
            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, NocChainInfo nocChainInfo, String s) {
                if (dataCallback != null) {
                    dataCallback.onSuccess(nocChainInfo);
                }
            }
        });
    }


    /**
     * This is public, so calling it directly skips the fabric check that getMatterDevNodeId does
     * first.
     */
    public void activateMatterDevice(long irt, String fabricName, String matterProductId, String matterSecurityCode, String apiName, String version, final ITuyaDataCallback<Long> resultCallback) {
        // Works out the sync flag the same way getMatterFabric does: an irt of 0 gives 1, and any
        // other value gives 0.
        boolean fabricSync = irt == 0;
        matterBusiness.allocNode(irt, fabricName, matterProductId, matterSecurityCode, fabricSync ? 1 : 0, apiName, version, new Business.ResultListener<String>() {
            @Override
            public void onFailure(BusinessResponse businessResponse, String s, String s1) {
                if (resultCallback != null) {
                    // Any failure to get a node is reported as "3000".
                    resultCallback.onError("3000", businessResponse.getErrorMsg());
                }
            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, String s, String s1) {
                // The body is a JSON object whose nodeId is read as a string and then parsed. For
                // example, {"nodeId":"12345"} gives 12345L. This parsing runs before the callback
                // is checked for null.
                JSONObject nodeIdJson = JSON.parseObject(s);
                long nodeId = Long.parseLong(nodeIdJson.getString("nodeId"));
                if (resultCallback != null) {
                    resultCallback.onSuccess(nodeId);
                }
            }
        });
    }

}
