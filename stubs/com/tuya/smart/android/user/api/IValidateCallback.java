// Stand-in for the cloud SDK type com.tuya.smart.android.user.api.IValidateCallback (not in the first commit); called members only.
package com.tuya.smart.android.user.api;

public interface IValidateCallback {
}
