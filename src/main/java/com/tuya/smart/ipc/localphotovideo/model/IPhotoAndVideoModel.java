package com.tuya.smart.ipc.localphotovideo.model;

import com.tuya.smart.ipc.localphotovideo.utils.AlbumTools;

import java.util.List;

/**
 * The photos and videos of a camera kept on the phone: finding and deleting them.
 */
public interface IPhotoAndVideoModel {
    void findAllFiles(String devId);

    void deleteFile(String path, AlbumTools.AlbumDeleteCallback callBack);

    void deleteFiles(List<String> paths);
}
