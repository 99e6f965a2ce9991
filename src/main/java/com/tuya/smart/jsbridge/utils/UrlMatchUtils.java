package com.tuya.smart.jsbridge.utils;

import android.text.TextUtils;
import android.util.Pair;

import com.tuya.smart.jsbridge.data.WhiteListData;

import java.util.List;

/** Matches a host against the web white list. */
public class UrlMatchUtils {

    /**
     * first: the host may be opened (it is on the white list); second: its pages may use the
     * app's bridge (it is on the auth list). "*.a.b" covers a.b and every sub-domain of it.
     */
    public static Pair<Boolean, Boolean> match(WhiteListData data, String host) {
        if (data == null || TextUtils.isEmpty(host)) {
            return new Pair<>(false, false);
        }
        return new Pair<>(matches(data.getWhiteList(), host), matches(data.getAuthList(), host));
    }

    private static boolean matches(List<String> domains, String host) {
        if (domains == null) {
            return false;
        }
        for (String domain : domains) {
            if (TextUtils.isEmpty(domain)) {
                continue;
            }
            if (domain.startsWith("*.")) {
                String base = domain.substring(2);
                if (host.equals(base) || host.endsWith("." + base)) {
                    return true;
                }
            } else if (host.equals(domain)) {
                return true;
            }
        }
        return false;
    }
}
