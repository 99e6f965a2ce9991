/*
 * Plugin contract that supplies the avatar file uploader and a teardown hook.
 */
package com.tuya.iotfusion.api.plugin;

import com.tuya.iotfusion.api.oss.IFileUploader;

public interface IFusionOssPlugin {
    /**
     * 获取头像修改接口
     *
     * @return 头像修改接口
     */
    IFileUploader getAvatarModel();

    void onDestroy();
}
