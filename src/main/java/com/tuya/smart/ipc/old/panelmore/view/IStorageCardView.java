package com.tuya.smart.ipc.old.panelmore.view;

/**
 * The SD card page: its rows plus the card's dialogs (format confirmation, no card, error, full,
 * needs formatting, no answer).
 */
public interface IStorageCardView extends IBaseListView {
    void confirmSDCardFormatDialog();

    void showSDCardNoneDialog();

    void dismissSDCardNoneDialog();

    void showSDCardErrorDialog();

    void showSDCardMerroylessDialog();

    void showSDCardFormat();

    void showTimeOutDialog();

    void showRecycleView();
}
