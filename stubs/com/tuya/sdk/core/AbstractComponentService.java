// Stand-in for the cloud SDK's component base com.tuya.sdk.core.AbstractComponentService (not in the first
// commit): a plugin names the components it depends on and is initialised with the application.
// Stand-in for the cloud SDK's com.tuya.sdk.core.AbstractComponentService (not in the first commit): the base of
// an SDK component (a plugin the SDK's registry starts): what it depends on, and its start with the application.
package com.tuya.sdk.core;

import android.app.Application;

public abstract class AbstractComponentService {
    public abstract void dependencies();

    public abstract void init(Application application);
}
