package com.tuya.smart.ipc.panelmore.view;

import com.tuya.smart.camera.base.view.IBaseListView;

/**
 * The SD card page: the card's capacity list and the dialogs of its states.
 */
public interface IStorageCardView extends IBaseListView {
    void confirmSDCardFormatDialog();

    void showRecycleView();

    void showTimeOutDialog();

    void showSDCardErrorDialog();

    void showSDCardMerroylessDialog();

    void showSDCardFormat();

    void showSDCardNoneDialog();

    void dismissSDCardNoneDialog();
}
