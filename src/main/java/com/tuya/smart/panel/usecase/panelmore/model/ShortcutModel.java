/*
 * Describes a launcher shortcut for one device. The constructor writes the device and home ids
 * into a Bundle, parseExtParams copies them into the inherited fields, and the label and icon are
 * worked out each time they are asked for. The home id is kept as a string in both places, for
 * example home 7 is stored as "7".
 */
package com.tuya.smart.panel.usecase.panelmore.model;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.Bundle;

import androidx.core.content.ContextCompat;

import com.tuya.smart.commonbiz.shortcut.device.domain.model.DeviceModel;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.panel.usecase.R;
import com.tuya.smart.sdk.bean.DeviceBean;

/**
 * The launcher shortcut of one device of a home, offered by the "more" page.
 */
public class ShortcutModel extends DeviceModel {
    public Context context;
    public Bundle bundle = new Bundle();

    public ShortcutModel(Context context, String devId, long homeId) {
        this.context = context;
        bundle.putString(EXTRA_KEY_DEV_ID, devId);
        bundle.putString(EXTRA_KEY_HOME_ID, String.valueOf(homeId));
        // This runs after the bundle is filled, so devId and homeId are set before getLabel or any
        // other caller reads them.
        parseExtParams();
    }

    @Override
    public void parseExtParams() {
        devId = bundle.getString(EXTRA_KEY_DEV_ID);
        homeId = bundle.getString(EXTRA_KEY_HOME_ID);
    }

    @Override
    public Bundle getExtParams() {
        return bundle;
    }

    @Override
    public Context getOwnerContext() {
        return context;
    }

    @Override
    public String getLabel() {
        DeviceBean bean = TuyaHomeSdk.getDataInstance().getDeviceBean(devId);
        // The device is looked up on every call, so the label follows a rename. A device that is
        // no longer in the cache gives an empty label rather than null.
        return bean == null ? "" : bean.getName();
    }

    /** The launcher shows the app's icon for the device. */
    @Override
    public Bitmap icon() {
        Drawable drawable = ContextCompat.getDrawable(context, R.mipmap.ic_launcher);
        // Draws the launcher icon scaled into a 96 by 96 ARGB bitmap. A Drawable's bounds start
        // empty, so setBounds must come before draw or nothing is painted.
        Bitmap bitmap = Bitmap.createBitmap(96, 96, Bitmap.Config.ARGB_8888);
        drawable.setBounds(0, 0, 96, 96);
        drawable.draw(new Canvas(bitmap));
        return bitmap;
    }
}
