package com.tuya.smart.dynamic.string.api;

/** The end of a string package download: true when its strings were stored. */
public interface LanguageDownloadCallback {
    boolean onLoadResult(boolean isSuccess);
}
