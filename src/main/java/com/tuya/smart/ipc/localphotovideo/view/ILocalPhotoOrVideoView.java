package com.tuya.smart.ipc.localphotovideo.view;

import com.tuya.smart.ipc.localphotovideo.bean.IMediaBean;

import java.util.List;

/**
 * The local album of a camera: days with their photos and videos.
 */
public interface ILocalPhotoOrVideoView {
    void updateData(List<IMediaBean> list);
}
