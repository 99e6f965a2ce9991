/*
 * Answers loadUpdateResource by looking up the language debug service through MicroContext. It
 * reports that service's nested string map as result 6002 through BaseModel's resultSuccess.
 */
package com.tuya.smart.multilingual.model;

import android.content.Context;

import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.api.MicroContext;
import com.tuya.smart.dynamic.string.api.AbsLanguageDebugService;

import java.util.HashMap;
import java.util.Map;

/** Sends 6002 with the debug strings by language code (empty without the debug service). */
public class ChageTermsMode extends BaseModel implements IChageTermsMode {

    public ChageTermsMode(Context context, SafeHandler handler) {
        super(context, handler);
    }

    @Override
    public void loadUpdateResource() {
        // Starts as an empty map, so the reported result is never null even when no service is
        // registered.
        Map<String, Map<String, String>> resource = new HashMap<>();
        AbsLanguageDebugService languageDebugService = MicroContext.findServiceByInterface(AbsLanguageDebugService.class.getName());
        if (languageDebugService != null && languageDebugService.getStringResources() != null) {
            resource = languageDebugService.getStringResources();
        }
        // Reports success in every case; a missing service shows up only as an empty map, never as
        // an error.
        resultSuccess(6002, resource);
    }

    /**
     * Nothing to release, because the model holds no listener or pending work.
     */
    @Override
    public void onDestroy() {
    }
}
