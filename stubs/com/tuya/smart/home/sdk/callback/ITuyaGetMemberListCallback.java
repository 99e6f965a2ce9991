// Stand-in for the cloud SDK callback com.tuya.smart.home.sdk.callback.ITuyaGetMemberListCallback (not in the
// first commit): the members of a home.
package com.tuya.smart.home.sdk.callback;

import com.tuya.smart.home.sdk.bean.MemberBean;

import java.util.List;

public interface ITuyaGetMemberListCallback {
    void onSuccess(List<MemberBean> memberBeans);

    void onError(String errorCode, String error);
}
