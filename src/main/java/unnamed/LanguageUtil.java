/*
 * Checks the language of the resources' configured locale.
 */
package unnamed;

import android.content.Context;

/** The language the app shows. */
public final class LanguageUtil {
    private LanguageUtil() {
    }

    public static boolean isChinese(Context context) {
        // Only the language code is compared, so zh_CN and zh_TW both count.
        return context.getResources().getConfiguration().locale.getLanguage().startsWith("zh");
    }
}
