package com.tuya.smart.ipc.recognition.view;

/**
 * The new faces page: one face at a time, confirmed as known or refused.
 */
public interface IFaceAddView {
    void initViewPager();

    void scrollToNext();

    void setStringCount(int sum, int index);

    void showError();

    void closeActivity();
}
