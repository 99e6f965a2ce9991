// Stand-in for the partner ecosystems' own clouds and their account pages (not part of the first commit):
// a user who logs in on a partner's authorisation page ("ym", "lvmi", "jd" ...) gets a one-time
// authorisation code that the app trades for the partner access token (zh.m.third.access.token.*).
package standin.partner;

import java.util.LinkedHashMap;
import java.util.Map;

import standin.cloud.Store;

public final class PartnerCloud {
    /** code -> "channel|uid" of the codes the partner pages issued and nobody traded yet. */
    private static final Map<String, String> CODES = new LinkedHashMap<>();

    static {
        Store.get().addResetListener(PartnerCloud::clear);
    }

    private PartnerCloud() {
    }

    private static synchronized void clear() {
        CODES.clear();
    }

    /** The user (the app account's uid) logs in on the channel's page and allows the app: the page's code. */
    public static synchronized String authorize(String channel, String uid) {
        String code = channel + "-auth-" + Long.toHexString(Store.get().nextId());
        CODES.put(code, channel + "|" + uid);
        return code;
    }

    /** Trades a code once: the partner's open id of the user, or null for a code the channel did not issue to uid. */
    public static synchronized String redeem(String channel, String uid, String code) {
        String owner = code == null ? null : CODES.get(code);
        if (owner == null || !owner.equals(channel + "|" + uid)) {
            return null;
        }
        CODES.remove(code);
        return channel + "-open-" + uid;
    }
}
