/*
 * Opens the group guide page through the "tuyaweb" route, using a URL read from the key-value
 * cache.
 */
package com.tuya.smart.group.action;

import android.os.Bundle;
import android.text.TextUtils;

import com.tuya.smart.api.MicroContext;
import com.tuya.smart.api.router.UrlRouter;

import unnamed.KeyValueCache;

public class RouterUtils {
    public static void gotoGroupIntroductionPage() {
        String groupGuideUrl = KeyValueCache.getString("group_guide_url");
        // With no cached URL, the method returns without opening anything.
        if (TextUtils.isEmpty(groupGuideUrl)) {
            return;
        }
        Bundle bundle = new Bundle();
        // The web route reads the page address from the "Uri" key.
        bundle.putString("Uri", groupGuideUrl);
        UrlRouter.execute(UrlRouter.makeBuilder(MicroContext.getApplication(), "tuyaweb", bundle));
    }
}
