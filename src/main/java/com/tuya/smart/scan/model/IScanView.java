/*
 * Callbacks a scanner page gives its presenter: show and hide loading, re-arm scanning, and close
 * the page.
 */
package com.tuya.smart.scan.model;

public interface IScanView {
    void showLoading();

    void hideLoading();

    void releaseCamera();

    void finishActivity();
}
