/*
 * Operations of the add-member flow on top of IRightSettingModel's auth queries: adding a member
 * with chosen rooms and rule ids, checking a phone number, loading the family name, saving a
 * member, and onDestroy.
 */
package com.tuya.smart.familymember.model;

import com.tuya.smart.family.base.bean.MemberBean;
import com.tuya.smart.home.sdk.bean.RoomAuthBean;

import java.util.List;

public interface IAddMemberModel extends IRightSettingModel {
    void addMember(MemberBean memberBean, List<RoomAuthBean> selectedRooms, List<String> selectedRuleIds);

    void checkPhoneNumber(String phone);

    void requestFamilyName(long homeId);

    void saveMember(String homeId, String countryCode, int type, String tenantId, String accountName, int memberType, String extra);

    void onDestroy();
}
