package com.tuya.smart.commonbiz.shortcut.api;

import android.content.Context;

import com.tuya.smart.api.service.MicroService;

/**
 * Gives the launcher-shortcut plugin of a kind (1: a device).
 */
public abstract class AbsShortcutService extends MicroService {
    public abstract IShortcutPlugin factory(Context context, int type);
}
