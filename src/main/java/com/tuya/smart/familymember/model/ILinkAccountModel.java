/*
 * Links an account to a member of a home with an admin flag and room and rule selections. It also
 * loads the editor's info and the family name.
 */
package com.tuya.smart.familymember.model;

import com.tuya.smart.home.sdk.bean.RoomAuthBean;

import java.util.List;

public interface ILinkAccountModel extends IRightSettingModel {
    void linkAccount(Long homeId, long memberId, String countryCode, String account,
                     int autoAdmin, List<RoomAuthBean> selectList, List<String> list);

    void queryEditorInfo(Long homeId);

    void requestFamilyName(long homeId);

    void onDestroy();
}
