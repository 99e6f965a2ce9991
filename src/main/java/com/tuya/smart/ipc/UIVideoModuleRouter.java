/*
 * Holds a string route key used to open a UI page by name.
 */
package com.tuya.smart.ipc;

public final class UIVideoModuleRouter {

    /**
     * desc:客户大屏播放页界面
     */
    public static final String ACTIVITY_UI_VIDEO = "camera_video_view";

}
