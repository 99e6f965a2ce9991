/*
 * Connects the device to a chosen Wi-Fi access point, using a different mechanism depending on the
 * Android release. Below Q, connectToAP reuses a saved WifiConfiguration whose quoted SSID and
 * security class match. Otherwise it builds a new one with setWifiConfig and adds it. The security
 * class comes from getSecurity, which maps a capabilities string to 0 open, 1 WEP, 2 PSK, 3 EAP or
 * 4 WAPI. The cipher flags come from getTKIPType. On Q and later it sends a WifiNetworkSpecifier
 * request through ConnectivityManager and binds the whole process to the resulting network while
 * that network lasts.
 */
package com.mimemex.iot.wifi;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.MacAddress;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkRequest;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.net.wifi.WifiNetworkSpecifier;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.mimemex.iot.utils.VLog;

import java.util.List;

public class ConnectionUtils {
    public enum PskType {
        UNKNOWN, WPA, WPA2, WPA_WPA2
    }
    public enum TKIPType {
        TKIP_CCMP, TKIP, CCMP, NONE
    }
    /**
     * Substrings searched for in capabilities strings by getSecurity: WEP is tested first, then
     * PSK, EAP and WAPI.
     */
    static final String WEP = "WEP";
    static final String PSK = "PSK";
    static final String EAP = "EAP";
    static final String WAPI = "WAPI";

    /**
     * Returns false only when Wi-Fi is off. Every path past that check returns true, including the
     * Q and later path, which finishes later through its callback. So true does not mean the link
     * is up.
     */
    public static boolean connectToAP(Context context, WifiManager wifiManager, String ssid, String password, String bssid, String capabilities) {
        boolean connect = false;

        if (!wifiManager.isWifiEnabled()) {
            return false;
        }
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            // 查找已保存的、SSID与加密方式都匹配的配置
            List<WifiConfiguration> existConfigs = wifiManager.getConfiguredNetworks();
            WifiConfiguration existConfig = null;
            // getAuthType only yields 2 or 0, so a saved entry matches when the capabilities
            // classify as PSK and the entry has WPA_PSK set, or classify as open and it does not.
            for (WifiConfiguration existingConfig : existConfigs) {
                if (existingConfig.SSID != null && existingConfig.SSID.equals(convertToQuotedString(ssid))) {
                    if (getAuthType(existingConfig) == getSecurity(capabilities)) {
                        existConfig = existingConfig;
                        break;
                    }
                }
            }
            final List<ScanResult> wifiList = wifiManager.getScanResults();
            boolean isContain = false;
            for (ScanResult scanResult : wifiList) {
                // Case-insensitive match against the last scan results; the outcome goes to the
                // logs.
                if (scanResult.SSID.equalsIgnoreCase(ssid)) {
                    isContain = true;
                    break;
                }
            }
            Log.e("ConnectionUtils", "isContain " + ssid + " - " + isContain);
            VLog.d("ConnectionUtils: ", "isContain " + ssid + " - " + isContain + ", selectconfig is " + existConfig);
            if (existConfig != null) {
                // enableNetwork with true also disables every other saved network, so the
                // reconnect that follows can only choose this one.
                wifiManager.disconnect();
                wifiManager.enableNetwork(existConfig.networkId, true);
                wifiManager.reconnect();
                connect = true;
            } else {
                WifiConfiguration config = new WifiConfiguration();
                ConnectionUtils.setWifiConfig(config, ssid, password, capabilities);
                // Pins the new configuration to this BSSID, so another access point with the same
                // SSID is not used.
                config.BSSID = bssid;
                try {
                    // addNetwork returns the new network id, or -1 when the system rejects the
                    // configuration.
                    int netId = wifiManager.addNetwork(config);
                    wifiManager.disconnect();
                    wifiManager.enableNetwork(netId, true);
                    wifiManager.reconnect();
                    connect = true;
                } catch (Exception e) {
                    VLog.d("connectToAP addNetwork failed! Error = ", e.toString());
                    connect = true;
                }
            }
        } else {
            connect = true;
            // The specifier names the SSID and BSSID exactly, and MacAddress.fromString throws
            // IllegalArgumentException for a malformed BSSID. With an empty password no passphrase
            // is set, so only an open network fits the request.
            WifiNetworkSpecifier.Builder builder = new WifiNetworkSpecifier.Builder();
            builder.setSsid(ssid);
            builder.setBssid(MacAddress.fromString(bssid));
            if (!TextUtils.isEmpty(password)) {
                builder.setWpa2Passphrase(password);
            }
            WifiNetworkSpecifier wifiSpec = builder.build();

            // Removing NET_CAPABILITY_INTERNET lets an access point that offers no internet access
            // satisfy the request.
            NetworkRequest.Builder requestBuilder = new NetworkRequest.Builder()
                    .addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
                    .removeCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
                    .setNetworkSpecifier(wifiSpec);
            NetworkRequest request = requestBuilder.build();
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            connectivityManager.requestNetwork(request, new ConnectivityManager.NetworkCallback() {
                @Override
                public void onAvailable(Network network) {
                    super.onAvailable(network);
                    // Binding the process sends all of its later sockets over this network instead
                    // of the default one.
                    connectivityManager.bindProcessToNetwork(network);
                }

                @Override
                public void onLost(Network network) {
                    super.onLost(network);
                    // Undo the binding and release the request once the network is lost, so this
                    // callback fires no more.
                    connectivityManager.bindProcessToNetwork(null);
                    connectivityManager.unregisterNetworkCallback(this);
                }
            });
        }
        return connect;
    }

    /**
     * WifiConfiguration stores SSIDs and ASCII keys inside double quotes, so Home becomes "Home".
     */
    public static String convertToQuotedString(String string) {
        return "\"" + string + "\"";
    }

    /**
     * Reports 2 when WPA_PSK key management is enabled and 0 otherwise, so its result lines up
     * with getSecurity codes only for the PSK and open cases.
     */
    public static int getAuthType(WifiConfiguration wifiConfiguration) {
        if (wifiConfiguration.allowedKeyManagement.get(WifiConfiguration.KeyMgmt.WPA_PSK)) {
            return 2;
        } else {
            return 0;
        }
    }

    /**
     * The first marker found wins, using a case-sensitive substring search. "[WPA2-PSK-CCMP][ESS]"
     * gives 2, "[WPA2-EAP-CCMP]" gives 3, and "[ESS]" alone falls through to 0.
     */
    public static int getSecurity(ScanResult result) {
        if (result.capabilities.contains(WEP)) {
            return 1;
        } else if (result.capabilities.contains(PSK)) {
            return 2;
        } else if (result.capabilities.contains(EAP)) {
            return 3;
        } else if (result.capabilities.contains(WAPI)) {
            return 4;
        }
        return 0;
    }

    /**
     * Same mapping as the ScanResult overload, applied to the raw capabilities text passed to
     * connectToAP and setWifiConfig.
     */
    public static int getSecurity(String capabilities) {
        if (capabilities.contains(WEP)) {
            return 1;
        } else if (capabilities.contains(PSK)) {
            return 2;
        } else if (capabilities.contains(EAP)) {
            return 3;
        } else if (capabilities.contains(WAPI)) {
            return 4;
        }
        return 0;
    }

    /**
     * "[WPA-PSK-TKIP+CCMP][WPA2-PSK-CCMP]" names both ciphers and gives TKIP_CCMP.
     * "[WPA2-PSK-CCMP]" gives CCMP, and a string with neither gives NONE.
     */
    public static TKIPType getTKIPType(ScanResult result) {
        boolean isTkip = result.capabilities.contains("TKIP");
        boolean isCcmp = result.capabilities.contains("CCMP");
        if (isTkip && isCcmp) {
            return TKIPType.TKIP_CCMP;
        } else if (isTkip) {
            return TKIPType.TKIP;
        } else if (isCcmp) {
            return TKIPType.CCMP;
        } else {
            return TKIPType.NONE;
        }
    }

    public static TKIPType getTKIPType(String capabilities) {
        boolean isTkip = capabilities.contains("TKIP");
        boolean isCcmp = capabilities.contains("CCMP");
        if (isTkip && isCcmp) {
            return TKIPType.TKIP_CCMP;
        } else if (isTkip) {
            return TKIPType.TKIP;
        } else if (isCcmp) {
            return TKIPType.CCMP;
        } else {
            return TKIPType.NONE;
        }
    }

    /**
     * Fills config for the addNetwork path. auth is a capabilities string, classified by
     * getSecurity and getTKIPType.
     */
    public static void setWifiConfig(WifiConfiguration config, String ssid, String pwd, String auth) {
        int authType = getSecurity(auth);
        // Clearing every bit set first keeps a reused config from carrying flags of an earlier
        // security type.
        config.allowedAuthAlgorithms.clear();
        config.allowedGroupCiphers.clear();
        config.allowedKeyManagement.clear();
        config.allowedPairwiseCiphers.clear();
        config.allowedProtocols.clear();
        config.SSID = ConnectionUtils.convertToQuotedString(ssid);
        switch (authType) {
            // 开放网络、不需要输密码
            case 0:
                config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
                break;
            // WEP：设置WEP参数
            case 1:
                config.hiddenSSID = true;
                // Quoting the key marks it as an ASCII key. Slot 0 is the one named by
                // wepTxKeyIndex below.
                config.wepKeys[0] = "\"" + pwd + "\"";
                config.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.SHARED);
                config.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.TKIP);
                config.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.CCMP);
                config.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.WEP40);
                config.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.WEP104);
                config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
                config.wepTxKeyIndex = 0;
                break;
            // WPA/WPA2 PSK；EAP与WAPI不做配置
            case 2:
                // The quotes mark an ASCII passphrase rather than a hex key.
                config.preSharedKey = "\"" + pwd + "\"";
                config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_PSK);
                ConnectionUtils.TKIPType tkipType = getTKIPType(auth);
                // Group and pairwise ciphers follow the names found in auth. With NONE, both
                // cipher sets stay empty after the clear above.
                if (tkipType == ConnectionUtils.TKIPType.TKIP_CCMP) {
                    config.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.TKIP);
                    config.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.CCMP);
                    config.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.CCMP);
                    config.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.TKIP);
                } else if (tkipType == ConnectionUtils.TKIPType.TKIP) {
                    config.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.TKIP);
                    config.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.TKIP);
                } else if (tkipType == ConnectionUtils.TKIPType.CCMP) {
                    config.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.CCMP);
                    config.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.CCMP);
                }
                config.status = WifiConfiguration.Status.CURRENT;
                break;
        }
    }
}
