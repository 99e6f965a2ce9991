/*
 * Sends the two requests for adding a member: a phone number check and the member save. Both
 * require a session; the save uses version 2.0 of its endpoint and, unlike the 1.0 saves in the
 * other business classes, also posts realName.
 */
package com.tuya.smart.familymember.business;

import com.tuya.smart.android.network.Business;
import com.ralranor.zhcommon.bean.ZhApiParams;

public class AddMemberBusiness extends Business {

    public static final String MOBILE_CHECK = "coli.aiot.location.tenant.mobile.check";
    public static final String MEMBER_SAVE = "coli.aiot.location.member.save";

    // 校验手机号
    public void checkPhoneNumber(String mobile, ResultListener<String> listener) {
        // Version 1.0 of the check; the listener receives the reply as a String.
        ZhApiParams apiParams = new ZhApiParams( MOBILE_CHECK, "1.0");
        apiParams.setSessionRequire(true);
        apiParams.putPostData("mobile", mobile);
        asyncRequest(apiParams, String.class, listener);
    }

    /**
     * 添加成员
     * @param mobile   手机号
     * @param memberName 成员名称
     * @param role 成员角色
     * @param devices 成员的分配共享逻辑
     * @param type 添加成员类型
     * @param name 真实姓名
     */
    public void saveMember(String mobile, String memberName, int role, String homeId, String devices, int type, String name, ResultListener<Boolean> listener) {
        // Version 2.0, where FamilyMemberBusiness and TenantBusiness send the same endpoint name
        // at 1.0 without realName.
        ZhApiParams apiParams = new ZhApiParams( MEMBER_SAVE, "2.0");
        apiParams.setSessionRequire(true);
        apiParams.putPostData("mobile", mobile);
        apiParams.putPostData("memberName", memberName);
        apiParams.putPostData("role", role);
        apiParams.putPostData("homeId", homeId);
        apiParams.putPostData("devices", devices);
        apiParams.putPostData("type", type);
        // The name argument is sent under the key realName, separate from memberName.
        apiParams.putPostData("realName", name);
        asyncRequest(apiParams, Boolean.class, listener);
    }
}
