/*
 * Splits the pin-shortcut flow into three roles. The view asks the user and reports the outcome.
 * The presenter decides whether pinning is possible or already done, and starts it. The biz model
 * performs the pin with an intent meant to come back afterwards. The view gets its presenter
 * through setPresenter.
 */
package com.tuya.smart.commonbiz.shortcut;

import android.content.Context;
import android.content.Intent;

import com.tuya.smart.commonbiz.shortcut.api.IShortcutPlugin;

/**
 * The shortcut screen logic: presenter, the view it tells, and the business model that pins.
 */
public interface Contract {

    interface Presenter {
        void start();

        boolean canPinShortcut(Context context, IShortcutPlugin.Params params);

        void createPinShortcut(IShortcutPlugin.Params params);

        boolean hasPinnedShortcut(Context context, IShortcutPlugin.Params params);

        boolean isRequestPinShortcutSupported(Context context);

        boolean requestPinShortcut(IShortcutPlugin.Params params);
    }

    interface View {
        void setPresenter(Presenter presenter);

        void onRequestPinShortcut(IShortcutPlugin.Params params);

        void onHasPinnedShortcut(IShortcutPlugin.Params params);

        void onShortcutCreateSuccess();

        void onShortcutCreateFailed();
    }

    interface BizModel {
        /**
         * Returns whether the request was accepted; PinDeviceShortcut passes an intent set to its
         * ACTION_PINNED action.
         */
        boolean createPinShortcut(IShortcutPlugin.Params params, Intent callbackIntent);
    }
}
