// Stand-in for the cloud SDK's component base com.tuya.sdk.core.AbstractComponentService (not in the first
// commit): a plugin names the components it depends on and is initialised with the application.
package com.tuya.sdk.core;

import android.app.Application;

public abstract class AbstractComponentService {
    public abstract void dependencies();

    public abstract void init(Application application);
}
