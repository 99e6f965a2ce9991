// Stand-in for the cloud SDK type com.tuya.smart.android.base.database.StorageHelper (not in the first commit); called members only.
package com.tuya.smart.android.base.database;

public class StorageHelper {
}
