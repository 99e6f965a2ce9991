/*
 * Static text helpers for CharSequence and char arrays: emptiness tests, substring search,
 * any-char and any-string membership, and non-overlapping match counting. The CharSequence form of
 * containsAny turns its search set into an array with toCharArray and hands off to the array form,
 * and countMatches calls indexOf in a loop until it gets INDEX_NOT_FOUND.
 */
package com.tuya.iotfusion.mqtt.clientv3.util;

public final class Strings {
    public static final int INDEX_NOT_FOUND = -1;

    public static boolean isEmpty(final CharSequence cs) {
        return cs == null || cs.length() == 0;
    }

    public static boolean isEmpty(final char[] cs) {
        return cs == null || cs.length == 0;
    }

    /**
     * Calls String.indexOf after toString on both arguments, so a null argument throws
     * NullPointerException, a negative startPos acts as 0, and a start past the end gives -1.
     */
    public static int indexOf(final CharSequence seq, final CharSequence searchSeq, final int startPos) {
        return seq.toString().indexOf(searchSeq.toString(), startPos);
    }


    /**
     * A null search set returns false here, and a null or empty cs returns false in the array
     * overload.
     */
    public static boolean containsAny(final CharSequence cs, final CharSequence searchChars) {
        if (searchChars == null) {
            return false;
        }

        return containsAny(cs, toCharArray(searchChars));
    }

    /**
     * A null source throws NullPointerException at length(), because it is not a String.
     */
    public static char[] toCharArray(final CharSequence source) {
        if (source instanceof String) {
            return ((String) source).toCharArray();
        }
        final int len = source.length();
        final char[] array = new char[source.length()];
        for (int i = 0; i < len; i++) {
            array[i] = source.charAt(i);
        }
        return array;
    }


    /**
     * Checks every char of cs against every search char, so the cost grows with the product of the
     * two lengths. A matching high surrogate counts only if the next search char equals the next
     * char of cs, or if it is the last search char.
     */
    public static boolean containsAny(final CharSequence cs, final char[] searchChars) {
        if (isEmpty(cs) || isEmpty(searchChars)) {
            return false;
        }
        final int csLength = cs.length();
        final int searchLength = searchChars.length;
        final int csLast = csLength - 1;
        final int searchLast = searchLength - 1;
        for (int i = 0; i < csLength; i++) {
            final char ch = cs.charAt(i);
            for (int j = 0; j < searchLength; j++) {
                if (searchChars[j] == ch) {
                    if (Character.isHighSurrogate(ch)) {
                        if (j == searchLast) {
                            // missing low surrogate, fine, like String.indexOf(String)
                            return true;
                        }
                        // The i < csLast check keeps charAt(i + 1) in range when the high
                        // surrogate is the last char of cs.
                        if (i < csLast && searchChars[j + 1] == cs.charAt(i + 1)) {
                            return true;
                        }
                    } else {
                        // ch is in the Basic Multilingual Plane
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Returns true when both arguments are null, or when some element equals string; once result
     * is true, the || skips the equals calls on later elements.
     */
    public static boolean equalsAny(final CharSequence string, final CharSequence[] searchStrings) {
        boolean result = false;
        if ((string == null && searchStrings == null)) {
            result = true;
        }
        if (searchStrings != null) {
            for (final CharSequence next : searchStrings) {
                result = result || next.equals(string) ? true : false;
            }
        }
        return result;
    }

    /**
     * Counts non-overlapping hits by skipping past each one: for "aaaa" and "aa" the hits are at 0
     * and 2, so the result is 2, not 3. A null or empty argument gives 0.
     */
    public static int countMatches(final CharSequence str, final CharSequence sub) {
        if (isEmpty(str) || isEmpty(sub)) {
            return 0;
        }
        int count = 0;
        int idx = 0;
        while ((idx = indexOf(str, sub, idx)) != INDEX_NOT_FOUND) {
            count++;
            idx += sub.length();
        }
        return count;
    }
}
