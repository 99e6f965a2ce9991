package com.tuya.smart.multilingual.model;

/** What the language debug screen asks of its model. */
public interface IlanguageDebugMode {
    void getSupportLanguages();

    void getResourceUrl(String languageBucket);

    void loadResourceInfo(String zipFileUrl);

    void exitDebugMode();

    void switchAppLanguage();

    void switchShowEntryName(boolean isShow);

    void restartApp();

    void viewUpdateResource();

    void onDestroy();
}
