/*
 * View callbacks for adding a care entry: head-photo text, image and state, loading indicators,
 * and closing with a refresh.
 */
package com.tuya.smart.xhzj_home_ui.view;

public interface ISmartPassCareAddView {

    void updatePhotoTextToReUpdate();

    void updateHeadImage(String url);

    void resetHeadImage();

    void updatePhotoState(boolean isPhotoing);

    void closeAndRefresh();

    void showLoading();

    void hideLoading();

}
