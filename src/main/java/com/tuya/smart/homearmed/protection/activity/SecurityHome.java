package com.tuya.smart.homearmed.protection.activity;

import android.content.Context;

import com.tuya.smart.api.MicroContext;
import com.tuya.smart.commonbiz.api.family.AbsFamilyService;
import com.tuya.smart.homearmed.data.bean.Resource;
import com.tuya.smart.homearmed.data.bean.Status;
import com.tuya.smart.uispecs.component.toast.TYToast;

/** What the security pages share: the current home (gid) and how a failed request is told. */
final class SecurityHome {

    private SecurityHome() {
    }

    static long gid() {
        AbsFamilyService service = MicroContext.findServiceByInterface(AbsFamilyService.class.getName());
        return service == null ? 0L : service.getCurrentHomeId();
    }

    /** True when the request is done and succeeded; a failure shows the cloud's message. */
    static boolean succeeded(Context context, Resource<?> resource) {
        if (resource == null || resource.getStatus() == Status.LOADING) {
            return false;
        }
        if (resource.getStatus() == Status.ERROR) {
            TYToast.show(context, resource.getMessage());
            return false;
        }
        return true;
    }
}
