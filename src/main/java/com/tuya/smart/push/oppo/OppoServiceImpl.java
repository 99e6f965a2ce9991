package com.tuya.smart.push.oppo;

import com.tuya.smart.push.api.OppoService;
import com.tuya.smart.push.keeplive.SystemUtils;

/** OPPO push is for OPPO phones. */
public class OppoServiceImpl extends OppoService {
    @Override
    public boolean isSupportOppoPush() {
        return SystemUtils.isOppo();
    }
}
