/*
 * Contract for the name editing screen of rooms and homes.
 */
package com.tuya.smart.family.view;

import com.tuya.smart.family.bean.TRoomBean;

import java.util.List;

public interface IUpdateNameView {
    void updateRoomNames(List<String> names);

    /**
     * The code comes before the text here, as in IRoomSettingView.saveError.
     */
    void updateFail(String errorCode, String error);

    void updateRoomSuc();

    void updateSuc();

    void saveSuc(TRoomBean roomBean);

    void saveOtherSuc();

    void showKeyBord();
}
