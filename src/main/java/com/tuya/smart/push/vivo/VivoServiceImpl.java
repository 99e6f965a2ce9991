package com.tuya.smart.push.vivo;

import com.tuya.smart.push.api.VivoService;
import com.tuya.smart.push.keeplive.SystemUtils;

/** vivo push is for vivo phones. */
public class VivoServiceImpl extends VivoService {
    @Override
    public boolean isSupportVivoPush() {
        return SystemUtils.isVivo();
    }
}
