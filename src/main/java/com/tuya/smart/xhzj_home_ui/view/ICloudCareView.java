/*
 * Callbacks a cloud-care screen implements so other code can show a no-permission dialog, drive
 * media playback by path and status, toggle loading and refresh the camera list.
 */
package com.tuya.smart.xhzj_home_ui.view;

import com.tuya.smart.xhzj_home_ui.bean.CloudCareCameraBean;
import com.tuya.smart.xhzj_home_ui.enums.MediaPlayStatusEnum;

import java.util.ArrayList;

public interface ICloudCareView {

    void showDialogNoAuth();

    void startMediaPlay(String path);

    void setMediaPlayStatus(MediaPlayStatusEnum media);

    void resetMpvView();

    void showLoading();

    void hideLoading();

    void updateList(ArrayList<CloudCareCameraBean> pageBeanList);

}
