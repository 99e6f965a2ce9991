/*
 * Android input filter that rejects any inserted text containing a character from a static set of
 * emoji-related code units. The constructor fills the shared set through the two addUnicodeToSet
 * overloads. filter calls isContainEmoji, which walks the text, merges surrogate pairs and looks
 * each result up in the set. The set is static and only the constructor fills it, so at least one
 * instance must exist before isContainEmoji can return anything but false.
 */
package com.tuya.smart.scene.action.utils;

import android.text.InputFilter;
import android.text.Spanned;

import java.util.HashSet;
import java.util.Set;

public class EmojiExcludeFilter implements InputFilter {

    public static final String TAG = EmojiExcludeFilter.class.getSimpleName();

    /**
     * Shared by all instances and by the static check. Each construction adds the same values
     * again, and the HashSet keeps each value once.
     */
    public static Set<Character> emojiSignatureSet = new HashSet<>(1801);

    /*
     * Emoji 用到的 Unicode（补充平面的码点按 char 截断后存放）
     * 可以用来判断某字符是否为 Emoji
     * */
    public EmojiExcludeFilter() {
        // Supplementary code points are stored cut to their low 16 bits, so 0x1F300 is kept as
        // 0xF300. isContainEmoji therefore does not look up a plain char in 0xF000..0xFA6D.
        addUnicodeToSet(emojiSignatureSet, 0x007f);
        // BMP values below 0xF000 are looked up directly, so a lone © (0x00A9) typed into the
        // field makes filter reject the whole insertion.
        addUnicodeToSet(emojiSignatureSet, 0x00a9);
        addUnicodeToSet(emojiSignatureSet, 0x00ae);
        addUnicodeToSet(emojiSignatureSet, 0x200d);
        addUnicodeToSet(emojiSignatureSet, 0x203c);
        addUnicodeToSet(emojiSignatureSet, 0x2049);
        addUnicodeToSet(emojiSignatureSet, 0x20e3);
        addUnicodeToSet(emojiSignatureSet, 0x2122);
        addUnicodeToSet(emojiSignatureSet, 0x2139);
        addUnicodeToSet(emojiSignatureSet, 0x2194, 0x2199);
        addUnicodeToSet(emojiSignatureSet, 0x21a9, 0x21aa);
        addUnicodeToSet(emojiSignatureSet, 0x231a, 0x231b);
        addUnicodeToSet(emojiSignatureSet, 0x2328);
        addUnicodeToSet(emojiSignatureSet, 0x2388);
        addUnicodeToSet(emojiSignatureSet, 0x23cf);
        addUnicodeToSet(emojiSignatureSet, 0x23e9, 0x23f3);
        addUnicodeToSet(emojiSignatureSet, 0x23f8, 0x23fa);
        addUnicodeToSet(emojiSignatureSet, 0x24c2);
        addUnicodeToSet(emojiSignatureSet, 0x25aa, 0x25ab);
        addUnicodeToSet(emojiSignatureSet, 0x25b6);
        addUnicodeToSet(emojiSignatureSet, 0x25c0);
        addUnicodeToSet(emojiSignatureSet, 0x25fb, 0x25fe);
        addUnicodeToSet(emojiSignatureSet, 0x2600, 0x2605);
        addUnicodeToSet(emojiSignatureSet, 0x2607, 0x2612);
        addUnicodeToSet(emojiSignatureSet, 0x2614, 0x2685);
        addUnicodeToSet(emojiSignatureSet, 0x2690, 0x2705);
        addUnicodeToSet(emojiSignatureSet, 0x2708, 0x2712);
        addUnicodeToSet(emojiSignatureSet, 0x2714);
        addUnicodeToSet(emojiSignatureSet, 0x2716);
        addUnicodeToSet(emojiSignatureSet, 0x271d);
        addUnicodeToSet(emojiSignatureSet, 0x2721);
        addUnicodeToSet(emojiSignatureSet, 0x2728);
        addUnicodeToSet(emojiSignatureSet, 0x2733, 0x2734);
        addUnicodeToSet(emojiSignatureSet, 0x2744);
        addUnicodeToSet(emojiSignatureSet, 0x2747);
        addUnicodeToSet(emojiSignatureSet, 0x274c);
        addUnicodeToSet(emojiSignatureSet, 0x274e);
        addUnicodeToSet(emojiSignatureSet, 0x2753, 0x2755);
        addUnicodeToSet(emojiSignatureSet, 0x2757);
        addUnicodeToSet(emojiSignatureSet, 0x2763, 0x2767);
        addUnicodeToSet(emojiSignatureSet, 0x2795, 0x2797);
        addUnicodeToSet(emojiSignatureSet, 0x27a1);
        addUnicodeToSet(emojiSignatureSet, 0x27b0);
        addUnicodeToSet(emojiSignatureSet, 0x27bf);
        addUnicodeToSet(emojiSignatureSet, 0x2934, 0x2935);
        addUnicodeToSet(emojiSignatureSet, 0x2b05, 0x2b07);
        addUnicodeToSet(emojiSignatureSet, 0x2b1b, 0x2b1c);
        addUnicodeToSet(emojiSignatureSet, 0x2b50);
        addUnicodeToSet(emojiSignatureSet, 0x2b55);
        addUnicodeToSet(emojiSignatureSet, 0x3030);
        addUnicodeToSet(emojiSignatureSet, 0x303d);
        addUnicodeToSet(emojiSignatureSet, 0x3297);
        addUnicodeToSet(emojiSignatureSet, 0x3299);
        addUnicodeToSet(emojiSignatureSet, 0xf000, 0xf02b);
        addUnicodeToSet(emojiSignatureSet, 0xf030, 0xf093);
        addUnicodeToSet(emojiSignatureSet, 0xf0a0, 0xf0ae);
        addUnicodeToSet(emojiSignatureSet, 0xf0b1, 0xf0bf);
        addUnicodeToSet(emojiSignatureSet, 0xf0c1, 0xf0cf);
        addUnicodeToSet(emojiSignatureSet, 0xf0d1, 0xf0f5);
        addUnicodeToSet(emojiSignatureSet, 0xf12f);
        addUnicodeToSet(emojiSignatureSet, 0xf170, 0xf171);
        addUnicodeToSet(emojiSignatureSet, 0xf17e, 0xf17f);
        addUnicodeToSet(emojiSignatureSet, 0xf18e);
        addUnicodeToSet(emojiSignatureSet, 0xf191, 0xf19a);
        addUnicodeToSet(emojiSignatureSet, 0xf1e6, 0xf1ff);
        addUnicodeToSet(emojiSignatureSet, 0xf201, 0xf202);
        addUnicodeToSet(emojiSignatureSet, 0xf21a);
        addUnicodeToSet(emojiSignatureSet, 0xf22f);
        addUnicodeToSet(emojiSignatureSet, 0xf232, 0xf23a);
        addUnicodeToSet(emojiSignatureSet, 0xf250, 0xf251);
        addUnicodeToSet(emojiSignatureSet, 0xf260, 0xf265);
        addUnicodeToSet(emojiSignatureSet, 0xf300, 0xf53d);
        addUnicodeToSet(emojiSignatureSet, 0xf546, 0xf64f);
        addUnicodeToSet(emojiSignatureSet, 0xf680, 0xf6d4);
        addUnicodeToSet(emojiSignatureSet, 0xf6e0, 0xf6ec);
        addUnicodeToSet(emojiSignatureSet, 0xf6f0, 0xf6f9);
        addUnicodeToSet(emojiSignatureSet, 0xf7d5, 0xf7d8);
        addUnicodeToSet(emojiSignatureSet, 0xf910, 0xf93a);
        addUnicodeToSet(emojiSignatureSet, 0xf93c, 0xf93e);
        addUnicodeToSet(emojiSignatureSet, 0xf940, 0xf945);
        addUnicodeToSet(emojiSignatureSet, 0xf947, 0xf970);
        addUnicodeToSet(emojiSignatureSet, 0xf973, 0xf976);
        addUnicodeToSet(emojiSignatureSet, 0xf97a);
        addUnicodeToSet(emojiSignatureSet, 0xf97c, 0xf9a2);
        addUnicodeToSet(emojiSignatureSet, 0xf9b0, 0xf9b9);
        addUnicodeToSet(emojiSignatureSet, 0xf9c0, 0xf9c2);
        addUnicodeToSet(emojiSignatureSet, 0xf9d0, 0xf9ff);
        addUnicodeToSet(emojiSignatureSet, 0xfa60, 0xfa6d);
        // 0xFE0E and 0xFE0F lie above 0xFA6D, so a single unpaired char with either value matches
        // in isContainEmoji.
        addUnicodeToSet(emojiSignatureSet, 0xfe0e, 0xfe0f);
    }

    /**
     * Casts the value to char, which keeps only its low 16 bits; a null set is ignored.
     */
    public static void addUnicodeToSet(Set<Character> set, final int unicode) {
        if (set == null) {
            return;
        }
        set.add((char) unicode);
    }

    /**
     * Adds every value from unicodeMin to unicodeMax, both ends included; if unicodeMin is greater
     * than unicodeMax, nothing is added.
     */
    public static void addUnicodeToSet(Set<Character> set, final int unicodeMin, final int unicodeMax) {
        if (set == null) {
            return;
        }
        for (int i = unicodeMin; i <= unicodeMax; i++) {
            addUnicodeToSet(set, i);
        }
    }

    /**
     * Returns true at the first matching char or merged pair, and false when nothing matches,
     * including for an empty string. str must be non-null because toCharArray is called on it.
     */
    public static boolean isContainEmoji(final String str) {

        char[] chars = str.toCharArray();
        int i = 0;
        int length = chars.length;
        while (i < length) {
            // Holds one UTF-16 unit, or after a merge the supplementary code point cut to 16 bits.
            char utf32 = chars[i];
            boolean merged = false;
            // high surrogate: combine with the following char, truncated to char like the stored values
            if (utf32 >= 0xd800 && utf32 <= 0xdbff && i + 1 < length) {
                // Example: D83C followed by DF00 gives 0x3C * 0x400 + 0x10000 + 0x300 = 0x1F300,
                // cast to 0xF300, which the 0xF300..0xF53D range holds. A high surrogate in the
                // last position is not merged and is looked up alone.
                utf32 = (char) (((utf32 - 0xd800) * 0x400) + 0x10000 + (chars[i + 1] - 0xdc00));
                merged = true;
                // Skips the low half, so the increment at the end of the loop moves past the whole
                // pair.
                i++;
            }
            // values in 0xF000..0xFA6D stand only for truncated supplementary code points
            if ((merged || utf32 < 0xf000 || utf32 > 0xfa6d) && emojiSignatureSet.contains(utf32)) {
                return true;
            }
            i++;
        }
        return false;
    }

    /**
     * Tests the whole source, not only start..end. Returning an empty string drops the entire
     * insertion, while null keeps it as typed, as the InputFilter contract defines.
     */
    @Override
    public CharSequence filter(final CharSequence source, final int start, final int end, final Spanned dest, final int dstart, final int dend) {
        if (isContainEmoji(source.toString())) {
            return "";
        }
        return null;
    }

}
