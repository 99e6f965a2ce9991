/*
 * Process-wide static domain allow list plus a payment-domain bypass list. containsWhiteList
 * matches a host against the allow-list keys and rejects it when it ends with any bypass entry.
 * updateWhiteList merges extra domains read from shared preferences. Only the keys of whiteList
 * are consulted, and its values are just ordinals.
 */
package com.tuya.smart.jsbridge.utils;

import android.content.Context;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class Constants {

    public static Map<String, String> whiteList = new HashMap<>();

    public static Set<String> payBypassList = new HashSet<>();
    static {

        /**************safe domain************/
            whiteList.put("safe.example", "1");


        /**************payment domains excluded from the white list***********/
        payBypassList.add("paypalobjects.com");
        payBypassList.add("paypal.com");
        payBypassList.add("alipay.com");
        payBypassList.add("tenpay.com");
    }

    /**
     * The argument is matched as a host: a.example.com and example.com both match the key
     * example.com, but badexample.com does not. The bypass test is a plain suffix check with no
     * dot boundary. A null argument returns false.
     */
    public static boolean containsWhiteList(String url) {

        for (String domain : whiteList.keySet()) {
            if (url != null && matchesDomain(url, domain)) {
                for (String payMentUrl : payBypassList) {
                    if (url.endsWith(payMentUrl)) {
                        return false;
                    }
                }

                return true;
            }
        }
        return false;
    }

    private static boolean matchesDomain(String host, String domain) {
        if (host.equals(domain)) {
            return true;
        }
        // A key with a leading dot is used as is, so only subdomains match it by suffix. The
        // length check stops a bare dot key from matching every dotted host.
        String suffix = domain.startsWith(".") ? domain : "." + domain;
        return suffix.length() > 1 && host.endsWith(suffix);
    }

    public static boolean updateWhiteList(final Context context, String fileName, String key){
        String value = new SharedPreferencesUtil(context, fileName).getStringValue(key, null);

        if(value != null){
            // Entries are split on a literal pipe, and bypass entries are skipped only on an exact
            // match. Values are the old map size plus the index. With 1 existing key and
            // a.com|x|b.com, where x is a bypass entry, a.com gets 1 and b.com gets 3. Existing
            // keys are overwritten. The method returns true whenever the key exists, even if
            // nothing was added.
            String[] whiteArray = value.split("\\|");
            int size = whiteList.size();
            for(int i = 0; i < whiteArray.length; i ++){
                if(payBypassList.contains(whiteArray[i])){
                    continue;
                }
                whiteList.put(whiteArray[i], String.valueOf(size + i));
            }
            return true;
        }

        return false;
    }

}
