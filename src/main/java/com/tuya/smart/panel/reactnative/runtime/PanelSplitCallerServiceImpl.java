package com.tuya.smart.panel.reactnative.runtime;

import com.tuya.smart.panelsplitcaller.api.EnableSplitCallback;
import com.tuya.smart.panelsplitcaller.api.PanelSplitCallerService;
import com.tuya.smart.panelsplitcaller.api.SymlinkCallback;

/**
 * The panel caller's access to the split-bundle runtime: pre-start a host, wait for one, link a
 * panel's business bundle into the next host's folder.
 */
public class PanelSplitCallerServiceImpl extends PanelSplitCallerService {

    @Override
    public void createBaseReactContext() {
        SplitBundleRuntimeManager.getInstance().createBaseReactContext();
    }

    @Override
    public void checkEnableRunSplitServer(EnableSplitCallback callback) {
        SplitBundleRuntimeManager.getInstance().checkEnableRunSpiltServer(callback);
    }

    @Override
    public void linkCurrentPath(String path, SymlinkCallback callback) {
        SplitBundleRuntimeManager.getInstance().linkCurrentPanel(path, callback);
    }
}
