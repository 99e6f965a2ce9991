package com.tuya.smart.activator.ui.kit.iview;

/**
 * The Wi-Fi choice page as WifiChooseFragmentPresenter drives it.
 */
public interface IWifiChooseView {
    void showSSID(String ssid);

    void setWifiPass(String pass);

    void showNoWifi();

    String getSSID();

    String getPwd();

    void useOtherWifi();

    /** Whether the app may read the Wi-Fi name (location permission granted). */
    boolean getLocationPermission();

    /** Whether the user asked for the check (not an automatic one on resume). */
    boolean getIsInitativeCheck();
}
