/*
 * Callbacks a privacy-settings screen provides to show an error message or both switch states.
 */
package com.tuya.smart.perosnal_about.model;

public interface IPrivacySettingsView {
    void showErrorMsg(String msg);

    void setPersonalizedAndDataAnalysisStatus(int personalizedStatus, int dataAnalysisStatus);
}
