/*
 * Keeps a device id counter and other long values in one private SharedPreferences file, and every
 * method opens it through getPreferences. getDeviceId stores 1 the first time it is asked and
 * returns the stored value after that. getPreviousDeviceId reads that same value and subtracts
 * one. Writes use apply(), so they reach memory at once and disk later.
 */
package com.tuya.sdk.matterlib;

import android.content.Context;
import android.content.SharedPreferences;

public final class DeviceIdStore {
  public static void saveDeviceId(Context context, long deviceId) {
    if (context == null) {
      throw new NullPointerException("context cannot be null");
    }
    getPreferences(context).edit().putLong("device_id", deviceId).apply();
  }

  public static SharedPreferences getPreferences(Context context) {
    return context.getSharedPreferences("com.google.chip.chiptool.PREFERENCE_FILE_KEY", Context.MODE_PRIVATE);
  }

  public static long getDeviceId(Context context) {
    if (context == null) {
      throw new NullPointerException("context cannot be null");
    }
    SharedPreferences prefs = getPreferences(context);
    // When the key is present its stored value is returned, and the default of 1 is never used.
    if (prefs.contains("device_id")) {
      return prefs.getLong("device_id", 1);
    }
    // On a fresh file this writes and returns 1, so a following getPreviousDeviceId gives 0.
    long defaultNodeId = 1;

    prefs.edit().putLong("device_id", defaultNodeId).apply();
    return defaultNodeId;
  }

  public static void saveLong(Context context ,String itemId,long value) {
    if (context == null) {
      throw new NullPointerException("context cannot be null");
    }
    getPreferences(context).edit().putLong(itemId,value).apply();
  }

  public static Long getLong(Context context ,String itemId) {
    if (context == null) {
      throw new NullPointerException("context cannot be null");
    }

    // A key that was never saved reads as 0, and the result is boxed into a Long.
    return  getPreferences(context).getLong(itemId,0);
  }

  /**
   * Unlike the other methods this has no context check. It also drops device_id in the same edit,
   * so the next getDeviceId starts again at 1.
   */
  public static void removeKey(Context context,String key){
    getPreferences(context).edit().remove(key).remove("device_id").apply();
  }

  public static long getPreviousDeviceId(Context context) {
    if (context == null) {
      throw new NullPointerException("context cannot be null");
    }
    return getDeviceId(context) - 1;
  }
}
