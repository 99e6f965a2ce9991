package com.tuya.smart.framework.config;

import android.os.Bundle;

/**
 * Receives the app-wide events it is listed for under "events" in assets/modules/*.json.
 */
public interface EventModule {

    void onEvent(String event, Bundle bundle);
}
