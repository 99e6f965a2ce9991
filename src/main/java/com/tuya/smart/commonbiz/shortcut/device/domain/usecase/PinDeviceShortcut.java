/*
 * Runs the pin as a use case. It reads the DeviceModel from the request, builds a callback intent
 * and hands both to CreateDeviceShortcutBizModel. It then reports success with the shortcut id, or
 * an error that names it.
 */
package com.tuya.smart.commonbiz.shortcut.device.domain.usecase;

import android.content.Intent;

import com.tuya.smart.arch.clean.UseCase;
import com.tuya.smart.commonbiz.shortcut.device.domain.business.CreateDeviceShortcutBizModel;
import com.tuya.smart.commonbiz.shortcut.device.domain.model.DeviceModel;

/**
 * Asks the launcher to pin a device's shortcut.
 */
public class PinDeviceShortcut extends UseCase<PinDeviceShortcut.RequestValues, PinDeviceShortcut.ResponseValue> {
    /**
     * Action set on the callback intent built for each pin request.
     */
    public static final String ACTION_PINNED = "com.tuya.smart.action.DEVICE_SHORTCUT_PINNED";

    @Override
    protected void executeUseCase(RequestValues requestValues) {
        DeviceModel model = requestValues.getDeviceModel();
        // setPackage limits the callback intent to the package of the model's owner context.
        Intent callback = new Intent(ACTION_PINNED).setPackage(model.getOwnerContext().getPackageName());
        // A new biz model is made for each run; a false return goes to onError as an
        // IllegalStateException whose message ends with the shortcut id.
        if (new CreateDeviceShortcutBizModel().createPinShortcut(model, callback)) {
            getUseCaseCallback().onSuccess(new ResponseValue(model.shortcutId()));
        } else {
            getUseCaseCallback().onError(new IllegalStateException("launcher refused shortcut " + model.shortcutId()));
        }
    }

    public static final class RequestValues implements UseCase.RequestValues {
        private final DeviceModel mDeviceModel;

        public RequestValues(DeviceModel deviceModel) {
            mDeviceModel = deviceModel;
        }

        public DeviceModel getDeviceModel() {
            return mDeviceModel;
        }
    }

    public static final class ResponseValue implements UseCase.ResponseValue {
        private final String mShortcutId;

        public ResponseValue(String shortcutId) {
            mShortcutId = shortcutId;
        }

        public String getShortcutId() {
            return mShortcutId;
        }
    }
}
