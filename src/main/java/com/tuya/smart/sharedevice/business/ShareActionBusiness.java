/*
 * Starts the flow for adding a family member through UrlRouter.
 */
package com.tuya.smart.sharedevice.business;

import android.app.Activity;
import android.os.Bundle;

import com.tuya.smart.api.router.UrlRouter;

public class ShareActionBusiness{
    public static final String PROVIDER_FAMILY = "FamilyProvider";

    public void gotoFamilyAdMember(Activity activity, long homeId) {
        Bundle bundle = new Bundle();
        bundle.putLong("homeId", homeId);
        // The target reads the homeId and action keys from the bundle, and this method always
        // requests add_member.
        bundle.putString("action", "add_member");
        UrlRouter.execute(UrlRouter.makeBuilder(activity, "familyAction", bundle));
    }
}
