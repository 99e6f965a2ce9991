/*
 * Callbacks shared by the member screens: counts of authorized scenes and rooms or their errors,
 * navigation to the room, scene and tenant-device pickers, and opening the rights dialog.
 */
package com.tuya.smart.familymember.view;

import android.content.Context;

import com.tuya.smart.familymember.bean.TenantDevice;

import java.util.ArrayList;

public interface IRightSettingView {
    void getSceneAuthSuc(int size);

    /**
     * These failure callbacks take errorCode before errorMsg, the reverse of the (error,
     * errorCode) order in IScenePickView and IRoomPickView.
     */
    void getSceneAuthFail(String errorCode, String errorMsg);

    void getRoomAuthSuc(int size);

    void getRoomAuthFail(String errorCode, String errorMsg);

    void toSelectRooms(long homeId, long memberId);

    void toSelectScenes(long homeId, long memberId);

    void toSelectDevices(String homeId, String memberId, String mobile, ArrayList<TenantDevice> datas);

    void showRightSettingDialog(Context context, long homeId, long memberId, int memberStatus, int selectedRole,
                                boolean hasTeanantPermission, boolean isMemberAdded);
}
