/*
 * Checks whether the face service is active for the device and fetches the value-added service
 * address, reporting both through the handler inherited from the base model. getServiceState uses
 * the older status call keyed by product ID and UUID. getAiAddedServiceUrl requests the cloud URL
 * list and keeps entries keyed ipc. Both business objects are created in the constructor, then
 * released and set to null in onDestroy, after which either call does nothing.
 */
package com.tuya.smart.ipc.recognition.model;

import android.content.Context;

import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.camera.base.bean.CloudUrlBean;
import com.tuya.smart.camera.base.business.HBusiness;
import com.tuya.smart.ipc.camera.ui.R;
import com.tuya.smart.ipc.recognition.bean.FaceServiceStatueBean;
import com.tuya.smart.ipc.recognition.business.AIBusiness;
import com.tuya.smart.utils.ToastUtil;

import java.util.ArrayList;

import unnamed.MessageBuilder;

public class FaceServiceStatueModel extends BaseFaceModel implements IFaceServiceStatueModel {

    public AIBusiness mAIBusiness;
    public HBusiness mHyBridBusiness;

    public FaceServiceStatueModel(Context context, String devId, SafeHandler mHandler) {
        super(context, devId, mHandler);
        mAIBusiness = new AIBusiness();
        mHyBridBusiness = new HBusiness();
    }

    /**
     * 通过旧接口查询人脸识别服务状态，结果通过mHandler下发
     */
    @Override
    public void getServiceState() {
        if (mAIBusiness != null) {
            // Product ID and UUID are both null when the base model found no device bean.
            mAIBusiness.getOldAIServiceStatue(getProductId(), getUUID(), new Business.ResultListener<FaceServiceStatueBean>() {
                @Override
                public void onFailure(BusinessResponse businessResponse, FaceServiceStatueBean faceServiceStatueBean, String s) {
                    // Failure and success share code 3101, and the second argument tells them
                    // apart: 1 here, 0 on success. The bean is passed along in both cases.
                    mHandler.sendMessage(MessageBuilder.getMessage(3101, 1, faceServiceStatueBean));
                }

                @Override
                public void onSuccess(BusinessResponse businessResponse, FaceServiceStatueBean faceServiceStatueBean, String s) {
                    mHandler.sendMessage(MessageBuilder.getMessage(3101, 0, faceServiceStatueBean));
                }
            });
        }
    }


    @Override
    public void onDestroy() {
        // Base teardown runs first, leaving the event bus and closing the camera manager.
        super.onDestroy();
        if (mAIBusiness != null) {
            mAIBusiness.onDestroy();
        }
        mAIBusiness = null;
        if (mHyBridBusiness != null) {
            mHyBridBusiness.onDestroy();
        }
        mHyBridBusiness = null;
    }


    @Override
    public String getUUID() {
        // Only delegates to the base model.
        return super.getUUID();
    }

    @Override
    public void getAiAddedServiceUrl() {
        if (mHyBridBusiness != null) {
            mHyBridBusiness.getCloudStorageUrl(new Business.ResultListener<ArrayList<CloudUrlBean>>() {
                @Override
                public void onFailure(BusinessResponse businessResponse, ArrayList<CloudUrlBean> cloudUrlBeans, String s) {
                    // Failure shows the no-network toast and sends no handler message.
                    ToastUtil.shortToast(mContext, mContext.getString(R.string.voice_nonetwork));
                }

                @Override
                public void onSuccess(BusinessResponse businessResponse, ArrayList<CloudUrlBean> cloudUrlBeans, String s) {
                    if (cloudUrlBeans == null) {
                        ToastUtil.shortToast(mContext, mContext.getString(R.string.voice_nonetwork));
                    } else {
                        for (CloudUrlBean cloudUrlBean : cloudUrlBeans) {
                            if ("ipc".equals(cloudUrlBean.getKey())) {
                                String url = "https://" + cloudUrlBean.getAppDomain();
                                mHandler.sendMessage(MessageBuilder.getMessage(3102, 0, url));
                            }
                        }
                    }
                }
            });
        }
    }
}
