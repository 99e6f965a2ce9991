/*
 * Holds process-wide device data in static fields, plus a few static helpers. The helpers read
 * package info through the JD smart SDK context, find the MAC address of the wlan0 interface, and
 * check whether a code has a non-empty part after a hyphen. waitCallback is a one-shot handoff
 * between threads: when onResult runs, it stores the result string, sets initialized, and wakes
 * any thread waiting on that same waiter object. Nothing synchronizes the static fields
 * themselves.
 */
package com.xxx;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.text.TextUtils;

import com.jd.smartcloudmobilesdk.init.JDSmartSDK;

import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;

public class DeviceInfoUtil {
   public static String macAddress ;
   public static int cachedVersionCode = -1;
   public static String productKey ;
   public static String token ;
   public static String deviceId ;
   public static String deviceName ;
   public static String uuid ;
   /**
    * Inside onResult, this is the waitCallback object, so a thread waiting for the result must
    * synchronize on DeviceInfoUtil.waitCallback and call wait() there; notifyAll wakes it only
    * after initialized and callbackResult are set.
    */
   public static final ResultWaiter waitCallback = new ResultWaiter() {
        public void onResult(String result) {
            synchronized (this) {
                setInitialized(true);
                callbackResult = result;
                notifyAll();
            }
        }
    };
   public static String callbackResult ;
    public static boolean initialized;

    public interface ResultWaiter {
        void onResult(String result);
    }

   /**
    * Returns null when the SDK has no context or when the package manager lookup throws, so
    * callers must handle null.
    */
   public static PackageInfo getPackageInfo(int flags) {
        try {
            Context context = JDSmartSDK.getInstance().getContext();
            if (context != null) {
                return context.getPackageManager().getPackageInfo(context.getPackageName(), flags);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 获取无线网卡的mac地址
     *
     * @return 返回设备的mac地址
     * @throws SocketException
     */
    public static  String getWifiMacAddress() throws SocketException {
        // Walks the interfaces in enumeration order, skipping any without a hardware address, and
        // stops at the first interface named wlan0 with a non-empty address; if there is none, it
        // returns null.
        Enumeration<NetworkInterface> interfaces = NetworkInterface
                .getNetworkInterfaces();
        String macAddress = null;
        while (interfaces.hasMoreElements()) {
            NetworkInterface ni = interfaces.nextElement();
            byte[] mac = ni.getHardwareAddress();
            if (mac == null || mac.length == 0) {
                continue;
            }
            StringBuilder buf = new StringBuilder();
            for (byte b : mac) {
                // For a Byte argument, %02X prints the unsigned value, so the bytes 0x0A and 0xAB
                // become "0A:AB:" before the trailing colon is removed.
                buf.append(String.format("%02X:", b));
            }
            if (buf.length() > 0) {
                buf.deleteCharAt(buf.length() - 1);
            }
            String temp = buf.toString();
            String des = ni.getName();
            if (des.equals("wlan0")) {
                if (!TextUtils.isEmpty(temp)) {
                    macAddress = temp;
                    break;
                }
            }

        }
        return macAddress;
    }

    /**
     * 判断中划线后面的部分是否非空
     *
     * @param code
     * @return 中划线后面的字符非空时返回true
     */
    public static boolean isValidCode(String code) {
        // For example, "ab-cd" gives ["ab","cd"] and returns true, while "-cd" gives ["","cd"] and
        // also returns true. "ab-" returns false, because split drops trailing empty strings and
        // leaves one element, and "abc" returns false as well.
        if (TextUtils.isEmpty(code)) {
            return false;
        }
        String[] strings = code.split("-");
        if (strings.length > 1) {
            if (!TextUtils.isEmpty(strings[1])) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns the value it was given, so a caller can set the flag and test it in one expression.
     */
    public static boolean setInitialized(boolean initialized) {
        DeviceInfoUtil.initialized = initialized;
        return initialized;
    }
}
