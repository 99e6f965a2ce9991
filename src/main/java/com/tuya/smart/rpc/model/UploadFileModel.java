package com.tuya.smart.rpc.model;

import android.content.Context;

import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.mvp.model.BaseModel;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Map;

/**
 * Puts a picture into the app's file store (no network): the file is kept under its biz type and
 * answered with where it now lives (endUri + cloudKey), or a failure code.
 */
public class UploadFileModel extends BaseModel {
    public static final int WHAT_FILE_MISSING = 1001;
    public static final int WHAT_UPLOAD_FAILURE = 1003;
    public static final int WHAT_UPLOAD_SUCCESS = 1004;
    public static final String STORE_DIR = "file_store";

    public static class FileUploadData {
        public String endUri;
        public String cloudKey;
        public String fileName;
    }

    public UploadFileModel(Context context, SafeHandler handler) {
        super(context, handler);
    }

    public void upload(String fileName, File file, String type, String bizType, Map<String, Object> extra) {
        if (file == null || !file.exists()) {
            resultError(WHAT_FILE_MISSING, "FILE_NOT_FOUND", fileName);
            return;
        }
        File dir = new File(new File(mContext.getFilesDir(), STORE_DIR), bizType);
        if (!dir.exists() && !dir.mkdirs()) {
            resultError(WHAT_UPLOAD_FAILURE, "STORE_FAILED", fileName);
            return;
        }
        File target = new File(dir, fileName);
        try (InputStream in = new FileInputStream(file); OutputStream out = new FileOutputStream(target)) {
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) > 0) {
                out.write(buffer, 0, read);
            }
        } catch (IOException e) {
            resultError(WHAT_UPLOAD_FAILURE, "STORE_FAILED", e.getMessage());
            return;
        }
        FileUploadData data = new FileUploadData();
        data.endUri = "file://" + new File(mContext.getFilesDir(), STORE_DIR).getAbsolutePath() + "/";
        data.cloudKey = bizType + "/" + fileName;
        data.fileName = fileName;
        resultSuccess(WHAT_UPLOAD_SUCCESS, data);
    }
}
