// Stand-in for the cloud SDK type com.tuya.sdk.security.SecuredPreferenceStore (not in the first commit); called members only.
package com.tuya.sdk.security;

public class SecuredPreferenceStore {
}
