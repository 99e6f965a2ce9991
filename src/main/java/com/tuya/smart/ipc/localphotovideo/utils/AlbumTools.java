/*
 * Reads and deletes the files a camera's pages stored in the app's private files folder.
 * findAllFiles lists that folder, sorts the files newest first by modification time and inserts a
 * day header whenever the day changes, then hands the list to the callback set with setCallback.
 * Single deletion reports success to its own callback; bulk deletion reports nothing.
 */
package com.tuya.smart.ipc.localphotovideo.utils;

import com.tuya.smart.camera.utils.AppUtils;
import com.tuya.smart.ipc.localphotovideo.bean.IMediaBean;
import com.tuya.smart.ipc.localphotovideo.bean.MediaBean;
import com.tuya.smart.ipc.localphotovideo.bean.MediaTimeBean;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * The photos and videos a camera's pages saved on the phone, in the app's files folder
 * "Camera/&lt;devId&gt;": listed newest first under a header per day, and deleted.
 */
public class AlbumTools {

    public interface AlbumCallback {
        void onError(String msg);

        void onFindFinish(List<? extends IMediaBean> catalogTimeBeans);
    }

    public interface AlbumDeleteCallback {
        void onResult(boolean isSuccess);
    }

    private AlbumCallback callback;

    public void setCallback(AlbumCallback callback) {
        this.callback = callback;
    }

    /**
     * The path is built the same way on every call, so the finder and any code that saves files
     * agree on the folder for a device id.
     */
    public static File folder(String devId) {
        return new File(AppUtils.getContext().getFilesDir(), "Camera/" + devId);
    }

    public void findAllFiles(String devId) {
        File[] files = folder(devId).listFiles();
        // listFiles returns null when the folder does not exist or cannot be read; an empty array
        // then still delivers an empty list to the callback.
        if (files == null) {
            files = new File[0];
        }
        // Newest first; the arguments are swapped in Long.compare to get descending order.
        Arrays.sort(files, (a, b) -> Long.compare(b.lastModified(), a.lastModified()));
        // Days are formatted in the default locale and time zone, so a file near midnight is
        // grouped by local time.
        SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        List<IMediaBean> list = new ArrayList<>();
        String last = null;
        for (File file : files) {
            String date = day.format(new Date(file.lastModified()));
            // Because the files are sorted, each day shows up as one run and gets a single header.
            // For example, two files from one day and one from an earlier day give [day A, file,
            // file, day B, file].
            if (!date.equals(last)) {
                list.add(new MediaTimeBean(date));
                last = date;
            }
            list.add(new MediaBean(file.getAbsolutePath(), file.lastModified()));
        }
        // With no callback set, the list is built and then dropped.
        if (callback != null) {
            callback.onFindFinish(list);
        }
    }

    public void removeFile(String path, AlbumDeleteCallback callBack) {
        // The result of File.delete is passed on, false when the file was missing or could not be
        // removed.
        boolean deleted = new File(path).delete();
        if (callBack != null) {
            callBack.onResult(deleted);
        }
    }

    public void removeFiles(List<String> paths) {
        for (String path : paths) {
            // Each path is attempted in turn; a failure is ignored and the loop goes on.
            new File(path).delete();
        }
    }
}
