/*
 * Fetches the current home's members through DoorRecoginitionBusiness and converts each one into a
 * MemberBean holding uid, head picture and nickname. Members with deal status 3 are skipped.
 * Results reach the handler as message 0x05 with the list, and failures as 0x06 with the error
 * code and message. onDestroy releases the business object.
 */
package com.tuya.smart.scene.condition.model;

import android.content.Context;

import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.home.sdk.bean.MemberBean;
import com.tuya.smart.scene.base.utils.SceneUtil;
import com.tuya.smart.scene.condition.bean.DoorMemberBean;
import com.tuya.smart.scene.condition.business.DoorRecoginitionBusiness;

import java.util.ArrayList;
import java.util.List;

public class DoorRecoginitionModel extends BaseModel {

    public DoorRecoginitionBusiness mBusiness;

    public DoorRecoginitionModel(Context context, SafeHandler handler) {
        super(context, handler);
        mBusiness = new DoorRecoginitionBusiness();
    }

    public void getMembers() {
        mBusiness.getMemberNewList(SceneUtil.getHomeId(), new Business.ResultListener<ArrayList<DoorMemberBean>>() {
            @Override
            public void onFailure(BusinessResponse businessResponse, ArrayList<DoorMemberBean> arrayList, String s) {
                // Reads the error fields straight from businessResponse, so that argument must be
                // non-null.
                resultError(0x06, businessResponse.errorCode, businessResponse.errorMsg);
            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, ArrayList<DoorMemberBean> arrayList, String s) {
                // A null or empty response posts no message at all, so listeners get neither 0x05
                // nor 0x06.
                if (arrayList != null && arrayList.size() > 0) {
                    List<MemberBean> memberBeanList = new ArrayList<>();
                    for (DoorMemberBean memberBean : arrayList) {
                        if (memberBean.getDealStatus() == 3) {
                            continue;
                        }
                        MemberBean bean = new MemberBean();
                        bean.setUid(memberBean.getUid());
                        bean.setHeadPic(memberBean.getHeadPic());
                        // The member's name field fills the nickname.
                        bean.setNickName(memberBean.getName());
                        memberBeanList.add(bean);
                    }
                    // If every member is skipped, an empty list is still posted.
                    resultSuccess(0x05, memberBeanList);
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        mBusiness.onDestroy();
    }
}
