// Stand-in for the cloud SDK type com.tuya.smart.android.user.api.INeedLoginWithTypeListener (not in the first commit); called members only.
package com.tuya.smart.android.user.api;

public interface INeedLoginWithTypeListener {
}
