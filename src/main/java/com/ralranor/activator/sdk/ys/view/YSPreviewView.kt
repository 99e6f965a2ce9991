/*
 * Display callbacks for a preview screen: loading state, toasts, device warnings and errors, error
 * codes and step progress.
 */
package com.ralranor.activator.sdk.ys.view

interface YSPreviewView {
    fun showLoading()
    fun hideLoading()
    fun showToast(msg: String)
    fun showToast(resId: Int)
    fun clearState()
    fun showDeviceWarning(type: Int, deviceId: String)
    fun showDeviceError(type: Int, deviceId: String)
    fun showErrorCode(errorCode: Int)
    fun showStepProgress(step: Int)
}
