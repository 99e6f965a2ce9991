// Stand-in for the log-upload SDK's user tagging com.tuya.loguploader.init.DotDog (not in the first
// commit, not served): it writes who logged in and out into the SDK's log folder, whose files
// LogUploaderServiceImpl uploads.
package com.tuya.loguploader.init;

import android.content.Context;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public final class DotDog {
    private DotDog() {
    }

    /** The SDK's log folder in the app's private files. */
    public static File logDir(Context context) {
        return new File(context.getFilesDir(), "tuya_log");
    }

    public static void login(Context context, String userJson, String uid) {
        write(context, "login uid=" + uid + " user=" + userJson);
    }

    public static void logout(Context context) {
        write(context, "logout");
    }

    private static synchronized void write(Context context, String line) {
        File dir = logDir(context);
        if (!dir.exists() && !dir.mkdirs()) {
            return;
        }
        String day = new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date());
        String time = new SimpleDateFormat("HH:mm:ss.SSS", Locale.US).format(new Date());
        try (FileWriter writer = new FileWriter(new File(dir, "app_" + day + ".log"), true)) {
            writer.write(time + " " + line + "\n");
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
