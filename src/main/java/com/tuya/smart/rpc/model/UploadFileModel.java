/*
 * Copies a local file into the app's private files directory at file_store/<bizType>/<fileName>
 * and reports the outcome through the model's handler. The outcome is either a success carrying
 * the stored location or an error carrying one of the WHAT codes. When a result listener is given,
 * the handler is first replaced by one that turns each result message into a BusinessResponse and
 * calls the listener on the main looper.
 */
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

/**
 * Puts a picture into the app's file store (no network): the file is kept under its biz type and
 * answered with where it now lives (endUri + cloudKey), or a failure code.
 */
public class UploadFileModel extends BaseModel {
    /**
     * Result codes passed to resultError and resultSuccess. Missing input is 1001, a directory or
     * copy failure is 1003, and a stored file is 1004.
     */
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

    public void upload(String fileName, File file, String type, String bizType,
                       com.tuya.smart.android.network.Business.ResultListener<FileUploadData> listener) {
        if (listener != null) {
            // Replaces whatever handler the model held, so from here on results reach only this
            // listener. With a null listener, results go to the existing handler.
            mHandler = answerTo(listener, bizType);
        }
        // A null or absent source reports 1001 with the file name as the message.
        if (file == null || !file.exists()) {
            resultError(WHAT_FILE_MISSING, "FILE_NOT_FOUND", fileName);
            return;
        }
        File dir = new File(new File(mContext.getFilesDir(), STORE_DIR), bizType);
        // An existing directory skips creation. If mkdirs returns false and the directory still
        // does not exist, the copy is abandoned with 1003.
        if (!dir.exists() && !dir.mkdirs()) {
            resultError(WHAT_UPLOAD_FAILURE, "STORE_FAILED", fileName);
            return;
        }
        File target = new File(dir, fileName);
        // A file of the same name under this bizType is truncated and overwritten. Both streams
        // are closed by try-with-resources, even when the copy fails.
        try (InputStream in = new FileInputStream(file); OutputStream out = new FileOutputStream(target)) {
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) > 0) {
                out.write(buffer, 0, read);
            }
        } catch (IOException e) {
            // Unlike the other failures, this reports the exception message rather than the file
            // name.
            resultError(WHAT_UPLOAD_FAILURE, "STORE_FAILED", e.getMessage());
            return;
        }
        FileUploadData data = new FileUploadData();
        data.endUri = "file://" + new File(mContext.getFilesDir(), STORE_DIR).getAbsolutePath() + "/";
        data.cloudKey = bizType + "/" + fileName;
        data.fileName = fileName;
        resultSuccess(WHAT_UPLOAD_SUCCESS, data);
    }

    /** A model whose caller hears of the upload through a result listener (web pages' image upload). */
    public UploadFileModel(Context context) {
        super(context, null);
    }

    /** A handler that answers the upload's result to the listener on the main thread. */
    private static SafeHandler answerTo(final com.tuya.smart.android.network.Business.ResultListener<FileUploadData> listener,
                                        final String bizType) {
        // msg.obj is cast to Result, so every message sent to this handler must carry one. The
        // listener's third argument is the bizType, not an API name.
        return new SafeHandler(android.os.Looper.getMainLooper(), msg -> {
            com.tuya.smart.android.mvp.bean.Result result = (com.tuya.smart.android.mvp.bean.Result) msg.obj;
            com.tuya.smart.android.network.http.BusinessResponse response = new com.tuya.smart.android.network.http.BusinessResponse();
            response.setSuccess(result.isSuccess());
            response.setErrorCode(result.errorCode);
            response.setErrorMsg(result.error);
            if (result.isSuccess()) {
                listener.onSuccess(response, (FileUploadData) result.getObj(), bizType);
            } else {
                // A failure passes null data; its error code and message travel in the response.
                listener.onFailure(response, null, bizType);
            }
            // Returning true marks the message as handled by this callback.
            return true;
        });
    }
}
