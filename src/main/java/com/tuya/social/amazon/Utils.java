/*
 * Converts between a comma-separated string and a list. A null or empty string gives an empty
 * list, and a null list gives an empty string.
 */
package com.tuya.social.amazon;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** A list of user ids kept as one comma-separated string. */
public class Utils {

    public static List<String> stringToList(String value) {
        List<String> list = new ArrayList<>();
        if (!TextUtils.isEmpty(value)) {
            // split drops trailing empty strings, so "a,b," gives [a, b], while "a,,b" keeps an
            // empty middle entry.
            list.addAll(Arrays.asList(value.split(",")));
        }
        return list;
    }

    public static String ArrayListToString(List<String> list) {
        return list == null ? "" : TextUtils.join(",", list);
    }
}
