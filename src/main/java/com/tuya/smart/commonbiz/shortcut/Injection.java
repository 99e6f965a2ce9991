/*
 * Static factories that wire the shortcut feature: the shared use case handler, the repository
 * singleton backed by the remote data source, and a new PinDeviceShortcut on each call.
 */
package com.tuya.smart.commonbiz.shortcut;

import android.annotation.SuppressLint;
import android.content.Context;

import com.tuya.smart.arch.clean.UseCaseHandler;
import com.tuya.smart.commonbiz.shortcut.data.source.ShortcutRepository;
import com.tuya.smart.commonbiz.shortcut.data.source.remote.ShortcutRemoteDataSource;
import com.tuya.smart.commonbiz.shortcut.device.domain.usecase.PinDeviceShortcut;

import unnamed.Checks;

public class Injection {

    public static UseCaseHandler provideUseCaseHandler() {
        return UseCaseHandler.getInstance();
    }

    @SuppressLint("RestrictedApi")
    public static ShortcutRepository provideShortcutRepository(Context context) {
        // context is only checked for null and is not passed on, so every call gets the same
        // shared repository.
        Checks.checkNotNull(context);
        return ShortcutRepository.getInstance(
                ShortcutRemoteDataSource.getInstance());
    }

    public static PinDeviceShortcut provideDeviceShortcut() {
        return new PinDeviceShortcut();
    }
}
