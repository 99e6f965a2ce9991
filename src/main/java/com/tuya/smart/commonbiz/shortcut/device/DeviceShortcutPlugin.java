/*
 * Thin entry point for device shortcuts: the constructor wires a DeviceShortcutPresenter to a
 * ViewDecorator over the given context, a handler from Injection and the pin use case, and every
 * query or request is forwarded to that presenter unchanged, except that requestPinShortcut drops
 * its context argument.
 */
package com.tuya.smart.commonbiz.shortcut.device;

import android.content.Context;

import androidx.annotation.NonNull;

import com.tuya.smart.commonbiz.shortcut.Contract;
import com.tuya.smart.commonbiz.shortcut.IDeviceShortcutPlugin;
import com.tuya.smart.commonbiz.shortcut.Injection;
import com.tuya.smart.commonbiz.shortcut.ViewDecorator;
import com.tuya.smart.commonbiz.shortcut.device.domain.model.DeviceModel;

/**
 * Device shortcut plugin, delegating to a {@link DeviceShortcutPresenter}.
 */
public class DeviceShortcutPlugin implements IDeviceShortcutPlugin {

    public static final String TAG = "DeviceShortcutPlugin";

    public Contract.Presenter mPresenter;

    public DeviceShortcutPlugin(@NonNull Context context) {
        mPresenter = new DeviceShortcutPresenter(
                Injection.provideUseCaseHandler(),
                new ViewDecorator(context),
                Injection.provideDeviceShortcut());
    }

    @Override
    public boolean canPinShortcut(@NonNull Context context, @NonNull DeviceModel params) {
        return mPresenter.canPinShortcut(context, params);
    }

    @Override
    public boolean isRequestPinShortcutSupported(@NonNull Context context) {
        return mPresenter.isRequestPinShortcutSupported(context);
    }

    @Override
    public boolean hasPinnedShortcut(@NonNull Context context, @NonNull DeviceModel params) {
        return mPresenter.hasPinnedShortcut(context, params);
    }

    @Override
    public boolean requestPinShortcut(@NonNull Context context, @NonNull DeviceModel params) {
        // The presenter takes the owner context from params, so the context passed here plays no
        // part in the pinned check.
        return mPresenter.requestPinShortcut(params);
    }
}
