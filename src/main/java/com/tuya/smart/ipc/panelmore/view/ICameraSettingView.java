package com.tuya.smart.ipc.panelmore.view;

import com.tuya.smart.camera.base.view.IBaseListView;

/**
 * The camera settings list; exit closes it with a result code (11102 removed, 11103 restarting).
 */
public interface ICameraSettingView extends IBaseListView {
    void exit(int resultCode);
}
