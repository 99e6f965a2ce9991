// Stand-in for the social sign-in services (Twitter, Facebook; not part of the first commit): their
// accounts, and the token a sign-in hands back, which the app cloud checks at a third-party login.
package standin.social;

import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.Map;

import standin.cloud.Store;

public final class SocialSignIn {
    /** provider + "|" + account -> account {id, name}. */
    private static final Map<String, JSONObject> ACCOUNTS = new HashMap<>();
    /** token -> provider + "|" + account. */
    private static final Map<String, String> TOKENS = new HashMap<>();

    static {
        Store.get().addResetListener(SocialSignIn::clear);
    }

    private SocialSignIn() {
    }

    private static synchronized void clear() {
        ACCOUNTS.clear();
        TOKENS.clear();
    }

    /** An account of the provider ("twitter", "facebook"): its sign-in name and the name it shows. */
    public static synchronized void addAccount(String provider, String account, String name) {
        JSONObject known = new JSONObject();
        known.put("id", provider + "-" + Store.get().nextId());
        known.put("name", name);
        ACCOUNTS.put(provider + "|" + account, known);
    }

    /** Signs the account in: its token, or null for an account the provider does not know. */
    public static synchronized String signIn(String provider, String account) {
        if (!ACCOUNTS.containsKey(provider + "|" + account)) {
            return null;
        }
        String token = provider + "-token-" + Store.get().nextId();
        TOKENS.put(token, provider + "|" + account);
        return token;
    }

    /** The provider's account a token was issued for, or null. */
    public static synchronized JSONObject account(String provider, String token) {
        String key = token == null ? null : TOKENS.get(token);
        return key == null || !key.startsWith(provider + "|") ? null : ACCOUNTS.get(key);
    }
}
