/*
 * Decides whether a device may get a home-screen shortcut, checks for an existing pinned one and
 * starts creation, reporting outcomes to the view. The constructor registers itself with the view
 * so the view can call back into it. canPinShortcut and hasPinnedShortcut both need launcher pin
 * support. requestPinShortcut uses hasPinnedShortcut to choose between telling the view a shortcut
 * exists and asking it to show a pin request. createPinShortcut runs the PinDeviceShortcut use
 * case through the handler and maps success or error to view callbacks.
 */
package com.tuya.smart.commonbiz.shortcut.device;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.tuya.smart.arch.clean.UseCase;
import com.tuya.smart.arch.clean.UseCaseHandler;
import com.tuya.smart.commonbiz.shortcut.Contract;
import com.tuya.smart.commonbiz.shortcut.api.IShortcutPlugin;
import com.tuya.smart.commonbiz.shortcut.device.domain.model.DeviceModel;
import com.tuya.smart.commonbiz.shortcut.device.domain.usecase.PinDeviceShortcut;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.util.List;

import unnamed.Checks;
import unnamed.ShortcutSupport;

public class DeviceShortcutPresenter implements Contract.Presenter {

    public static final String TAG = "DeviceShortcutPresenter";

    @NonNull
    public final UseCaseHandler mUseCaseHandler;

    @NonNull
    public final Contract.View mView;

    @NonNull
    public final PinDeviceShortcut mPinDeviceShortcut;

    @SuppressLint("RestrictedApi")
    public DeviceShortcutPresenter(@NonNull UseCaseHandler useCaseHandler,
                            @NonNull Contract.View view,
                            @NonNull PinDeviceShortcut pinDeviceShortcut) {
        // Each dependency is checked before it is stored, and setPresenter runs last, so the view
        // only receives a presenter whose fields are all set.
        Checks.checkNotNull(useCaseHandler, "useCaseHandler cannot be null!");
        mUseCaseHandler = useCaseHandler;
        Checks.checkNotNull(pinDeviceShortcut, "pinDeviceShortcut cannot be null!");
        mPinDeviceShortcut = pinDeviceShortcut;
        Checks.checkNotNull(view, "view cannot be null!");
        mView = view;
        mView.setPresenter(this);
    }

    @Override
    public void start() {
    }

    @Override
    public boolean canPinShortcut(@NonNull Context context,
                                  @NonNull IShortcutPlugin.Params params) {
        if (params instanceof DeviceModel) {
            final DeviceModel deviceModel = (DeviceModel) params;

            // If either id is missing, parseExtParams runs before devId is used for the lookups
            // below.
            if (deviceModel.devId == null || deviceModel.homeId == null) {
                deviceModel.parseExtParams();
            }

            final DeviceBean deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(deviceModel.devId);

            boolean isGroupBean = false;
            // A devId that parses as a long and maps to a known group marks the target as a group.
            // A non-numeric id such as "abc", or a null id, makes parseLong throw, which leaves
            // isGroupBean false.
            try {
                final long groupId = Long.parseLong(deviceModel.devId);
                isGroupBean = TuyaHomeSdk.getDataInstance().getGroupBean(groupId) != null;
            } catch (Exception e) {
                // devId cannot be resolved as a group id, so it is not a group
            }

            // Pinnable only when the device is known locally, is not marked as shared, is not a
            // group, and the launcher supports pin requests.
            return deviceBean != null && !deviceBean.isShare &&
                    !isGroupBean &&
                    isRequestPinShortcutSupported(context);
        }
        return false;
    }

    @Override
    public void createPinShortcut(@NonNull IShortcutPlugin.Params params) {
        if (params instanceof DeviceModel) {
            mUseCaseHandler.execute(
                    mPinDeviceShortcut,
                    new PinDeviceShortcut.RequestValues((DeviceModel) params),
                    new UseCase.UseCaseCallback<PinDeviceShortcut.ResponseValue>() {
                        @Override
                        public void onSuccess(PinDeviceShortcut.ResponseValue response) {
                            mView.onShortcutCreateSuccess();
                        }

                        @Override
                        public void onError(Throwable throwable) {
                            mView.onShortcutCreateFailed();
                        }
                    });
        }
    }

    @Override
    public boolean hasPinnedShortcut(@NonNull Context context,
                                     @NonNull IShortcutPlugin.Params paramsToFindMatch) {
        // The SDK check guards getPinnedShortcuts, which exists only from Android O, so older
        // devices report no pinned shortcut even when pin requests are supported.
        if (isRequestPinShortcutSupported(context) &&
                paramsToFindMatch instanceof DeviceModel &&
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            ShortcutManager manager = (ShortcutManager) context.getSystemService(Context.SHORTCUT_SERVICE);
            if (manager == null) {
                return false;
            } else {
                List<ShortcutInfo> pined = manager.getPinnedShortcuts();
                // Matching is by shortcut id, the same params.shortcutId() the biz model gives the
                // shortcut it builds, so an existing pin is found whatever its label.
                for (ShortcutInfo shortcutInfo : pined) {
                    final String shortcutIdToMatch = paramsToFindMatch.shortcutId();
                    if (TextUtils.equals(shortcutInfo.getId(), shortcutIdToMatch)) {
                        return true;
                    }
                }
            }

            return false;
        }
        return false;
    }

    @Override
    public boolean isRequestPinShortcutSupported(@NonNull Context context) {
        return ShortcutSupport.isSupported(context);
    }

    @Override
    public boolean requestPinShortcut(@NonNull IShortcutPlugin.Params params) {
        // Returns true only when a new pin request was handed to the view; false means one already
        // exists and the view was told so.
        final boolean hasPinnedShortcut = hasPinnedShortcut(params.getOwnerContext(), params);

        if (hasPinnedShortcut) {
            mView.onHasPinnedShortcut(params);
            return false;
        } else {
            mView.onRequestPinShortcut(params);
            return true;
        }
    }

}
