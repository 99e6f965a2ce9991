/*
 * Writes framed messages to the Android log at info level under the tag "authErrLog", with a row
 * of 80 '=' characters above and below; logWithKey also prints a boxed key line when it is given a
 * Context.
 */
package unnamed;

import android.content.Context;
import android.util.Log;

public final class AuthErrorLog {
    public static String separator;

    static {
        StringBuilder localStringBuilder = new StringBuilder();
        for (int i = 0; i < 80; i++) {
            localStringBuilder.append("=");
        }
        separator = localStringBuilder.toString();
    }

    public static void logStyleMismatch() {
        log(separator);
        log("当前使用的自定义地图样式文件和目前版本不匹配，请到官网(lbs.amap.com)更新新版样式文件");
        log(separator);
    }

    public static void logWithKey(Context paramContext, String paramString) {
        log(separator);
        if (paramContext != null) {
            // With a null Context the key line is skipped and only the message is framed.
            logBoxedLine("key:" + AppKeyUtil.getKey(paramContext));
        }
        log(paramString);
        log(separator);
    }

    public static void logFramed(String paramString) {
        log(separator);
        log(paramString);
        log(separator);
    }

    // Writes the text between '|' borders, wrapping it every 78 characters
    public static void logBoxedLine(String paramString) {
        // Each row is 80 wide: 78 characters plus two '|'. A 100-character string gives one full
        // row, then the recursion pads the last 22 characters with 56 spaces.
        if (paramString.length() < 78) {
            StringBuilder localStringBuilder = new StringBuilder();
            localStringBuilder.append("|").append(paramString);
            for (int i = 0; i < 78 - paramString.length(); i++) {
                localStringBuilder.append(" ");
            }
            log(localStringBuilder.append("|").toString());
            return;
        }
        log("|" + paramString.substring(0, 78) + "|");
        logBoxedLine(paramString.substring(78));
    }

    public static void log(String paramString) {
        Log.i("authErrLog", paramString);
    }
}
