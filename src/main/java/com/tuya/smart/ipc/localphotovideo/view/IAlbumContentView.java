package com.tuya.smart.ipc.localphotovideo.view;

import com.tuya.smart.ipc.localphotovideo.bean.MediaBean;

/**
 * One photo or video of the local album, shown full size.
 */
public interface IAlbumContentView {
    void onDeleteMediaFinish(MediaBean bean);
}
