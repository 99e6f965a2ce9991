// Stand-in for the cloud SDK type com.tuya.smart.android.user.api.IGetRegionCallback (not in the first commit): the answer of a region-list query.
package com.tuya.smart.android.user.api;

import com.tuya.smart.android.user.bean.Region;

import java.util.List;

public interface IGetRegionCallback {
    void onSuccess(List<Region> regions);

    void onError(String code, String error);
}
