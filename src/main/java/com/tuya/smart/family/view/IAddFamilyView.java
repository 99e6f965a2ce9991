/*
 * The presenter drives the add-or-edit home screen through this contract: the room check list,
 * create and update outcomes with error text and code, and the chosen location.
 */
package com.tuya.smart.family.view;

import com.tuya.smart.family.bean.FamilyBean;
import com.tuya.smart.family.bean.RoomCheckBean;

import java.util.List;

public interface IAddFamilyView {
    void notifyDataChange(List<RoomCheckBean> beans);

    List<RoomCheckBean> getData();

    void getDefaultRoomFail(String error, String errorCode);

    void createSuc(FamilyBean bean);

    void createFail(String error, String errorCode);

    void updateSuc(FamilyBean bean);

    void updateFail(String error, String errorCode);

    void setLocation(String address, double lat, double lon);
}
