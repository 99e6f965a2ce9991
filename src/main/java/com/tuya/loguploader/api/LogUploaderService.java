package com.tuya.loguploader.api;

import android.content.Context;

import com.tuya.smart.api.service.MicroService;

/** Uploads the app's log files for the support team. */
public abstract class LogUploaderService extends MicroService {
    public abstract void uploadLog(Context context, LogUploadCallback callback);
}
