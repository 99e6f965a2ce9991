/*
 * Declares a file upload that uses an IUploadHelper for signing and for the result.
 */
package com.tuya.iotfusion.api.oss;

import android.content.Context;

import java.io.File;

public interface IFileUploader {
    void uploadFile(Context context, File file, IUploadHelper helper);
}
