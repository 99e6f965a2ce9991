// Stand-in for the cloud SDK type com.tuya.smart.android.user.api.ILogoutCallback (not in the first commit); called members only.
package com.tuya.smart.android.user.api;

public interface ILogoutCallback {
}
