/*
 * Reads the strings updated in debug mode from AbsLanguageDebugService and reports them under code
 * 6003 for SpecificLangResourcePresenter.
 */
package com.tuya.smart.multilingual.model;

import android.content.Context;

import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.api.MicroContext;
import com.tuya.smart.dynamic.string.api.AbsLanguageDebugService;

import java.util.HashMap;
import java.util.Map;

public class SpecificLangResourceMode extends BaseModel implements ISpecificResourceMode {

    public Context context;

    public SpecificLangResourceMode(Context context, SafeHandler handler) {
        super(context, handler);
    }

    @Override
    public void loadUpdateResource() {
        // Starts as an empty map so that 6003 is still sent when the service is missing; the
        // service's own return value replaces it unchanged.
        Map<String, Map<String, String>> resource = new HashMap<>();
        AbsLanguageDebugService languageDebugService = MicroContext.findServiceByInterface(AbsLanguageDebugService.class.getName());
        if (languageDebugService != null) {
            resource = languageDebugService.getStringResources();
        }
        resultSuccess(6003, resource);
    }

    @Override
    public void onDestroy() {

    }
}
