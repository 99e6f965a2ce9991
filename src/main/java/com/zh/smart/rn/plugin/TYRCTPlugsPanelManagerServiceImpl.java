/*
 * Supplies the panel framework's package loader with a new TYRCTPlugsPanelManagerPackage on every
 * call.
 */
package com.zh.smart.rn.plugin;

import com.facebook.react.ReactPackage;
import com.tuya.smart.panelapi.AbsReactPackageLoadService;

public class TYRCTPlugsPanelManagerServiceImpl extends AbsReactPackageLoadService {

    @Override
    public ReactPackage getLoadReactPackage() {
        return new TYRCTPlugsPanelManagerPackage();
    }
}
