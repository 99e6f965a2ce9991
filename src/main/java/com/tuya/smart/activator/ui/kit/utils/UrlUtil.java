/*
 * Builds either a ResetFragment or a routed "tuyaweb" page request from a help URL and a title,
 * stored under the "Uri" and "Title" keys. Both methods do nothing when the URL is null or empty.
 */
package com.tuya.smart.activator.ui.kit.utils;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.tuya.smart.activator.ui.kit.fragment.ResetFragment;
import com.tuya.smart.api.router.UrlRouter;

public final class UrlUtil {

    public static ResetFragment getHelpUrlInFragment(String url, String title) {
        if (TextUtils.isEmpty(url))
            return null;
        ResetFragment fragment = new ResetFragment();
        Bundle args = new Bundle();
        args.putString("Uri", url);
        args.putString("Title", title);
        fragment.setArguments(args);
        return fragment;
    }

    public static void gotoHelpUrl(Context context, String url, String title) {
        if (TextUtils.isEmpty(url))
            return;
        Bundle args = new Bundle();
        args.putString("Uri", url);
        // The title is left out when it is empty, whereas the fragment variant stores it even when
        // it is null.
        if (!TextUtils.isEmpty(title))
            args.putString("Title", title);
        args.putBoolean("Login", true);
        args.putBoolean("Toolbar", true);
        UrlRouter.execute(UrlRouter.makeBuilder(context, "tuyaweb", args));
    }
}
