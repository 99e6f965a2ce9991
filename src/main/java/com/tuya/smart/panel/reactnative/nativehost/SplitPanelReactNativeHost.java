package com.tuya.smart.panel.reactnative.nativehost;

import android.app.Application;
import android.text.TextUtils;

import com.facebook.react.ReactPackage;
import com.facebook.react.common.LifecycleState;
import com.tuya.smart.api.service.MicroServiceManager;
import com.tuya.smart.camera.rctpackage.caller.api.CameraRCTPackageCallerService;
import com.tuya.smart.panel.reactnative.utils.SplitBundleFileUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import unnamed.AppEnvironment;

public class SplitPanelReactNativeHost extends BasePanelReactNativeHost {

    public SplitPanelReactNativeHost(Application application, NativeHostBuilder builder) {
        super(application, builder);
    }

    @Override
    public String getJSBundleFile()  {
        String uiPath = getBuilder().getUIPath();
        if (!TextUtils.isEmpty(uiPath)) {
            // Joins the storage base, the UI path, and then the split prefix followed directly by
            // "base.jsbundle" with no separator. For example, UI path "p1" gives base + "/p1/" +
            // prefix + "base.jsbundle" on Android.
            return SplitBundleFileUtil.storageBasePath() + File.separator
                    + uiPath + File.separator
                    + AppEnvironment.splitFilePathPrefix
                    + "base.jsbundle";
        } else {
            return super.getJSBundleFile();
        }
    }

    @Override
    public boolean getUseDeveloperSupport() {
        // Fixed to false regardless of the builder's debug flag, so the base class always installs
        // the reporting exception handler for split hosts.
        return false;
    }

    @Override
    public LifecycleState getInitialState() {
        // Overrides the base BEFORE_CREATE state; the builder receives it as the initial lifecycle
        // state.
        return LifecycleState.PRE_LOAD;
    }

    @Override
    public List<ReactPackage> getPackages() {
        List<ReactPackage> packages = new ArrayList<>();
        packages.addAll(super.getPackages());

        CameraRCTPackageCallerService cameraRCTPackageCallerService =
                (CameraRCTPackageCallerService) MicroServiceManager.getInstance()
                        .findServiceByInterface(CameraRCTPackageCallerService.class.getName());
        // Unlike the integrated host, the camera package here depends only on whether the service
        // is registered, not on the builder's camera flag.
        if (cameraRCTPackageCallerService != null) {
            packages.add(cameraRCTPackageCallerService.createCameraRCTPackage());
        }
        return packages;
    }

}
