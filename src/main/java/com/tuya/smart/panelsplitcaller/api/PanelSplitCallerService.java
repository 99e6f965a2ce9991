package com.tuya.smart.panelsplitcaller.api;

import com.tuya.smart.api.service.MicroService;

/**
 * Split React Native bundles: the shared base context, the check that the split runtime can run,
 * and linking a panel's business bundle path as the current one.
 */
public abstract class PanelSplitCallerService extends MicroService {
    public abstract void createBaseReactContext();

    public abstract void checkEnableRunSplitServer(EnableSplitCallback callback);

    public abstract void linkCurrentPath(String path, SymlinkCallback callback);
}
