// Stand-in for the cloud SDK type com.tuya.smart.sdk.api.IGroupListener (not in the first commit); called members only.
package com.tuya.smart.sdk.api;

public interface IGroupListener {
}
