package com.tuya.smart.api.module;

import android.content.Context;
import android.os.Bundle;

/**
 * Opens the screens of one module for the route names the module config gives it.
 */
public abstract class ModuleApp {

    public abstract void route(Context context, String target, Bundle bundle, int requestCode);
}
