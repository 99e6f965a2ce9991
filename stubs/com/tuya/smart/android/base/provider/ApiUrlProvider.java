// Stand-in for the cloud SDK type com.tuya.smart.android.base.provider.ApiUrlProvider (not in the first commit); called members only.
package com.tuya.smart.android.base.provider;

public class ApiUrlProvider {
}
