/*
 * A single pass over the string drops each backslash and keeps the character after it, except that
 * n becomes a newline and t becomes a tab.
 */
package com.tuya.smart.dynamic.string.transform;

/** Turns a string as written in an Android strings file (\n, \t, \', \", \\, \@, \?) into its text. */
public final class Xml2StringUtil {
    private Xml2StringUtil() {
    }

    public static String transform(String value) {
        // Null and strings without a backslash come back as the same object, with no copy made.
        if (value == null || value.indexOf('\\') < 0) {
            return value;
        }
        StringBuilder out = new StringBuilder(value.length());
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            // A backslash as the last character has no partner and is appended as is. For example,
            // a\'b becomes a'b.
            if (c == '\\' && i + 1 < value.length()) {
                char next = value.charAt(++i);
                switch (next) {
                    case 'n':
                        out.append('\n');
                        break;
                    case 't':
                        out.append('\t');
                        break;
                    default:
                        out.append(next);
                        break;
                }
            } else {
                out.append(c);
            }
        }
        return out.toString();
    }
}
