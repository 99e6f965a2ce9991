/*
 * Exercises the language-debug screen's button that fetches a test string package for the app's
 * language bucket. The test presses the button once with nothing stored, which leaves DebugTool
 * empty. It then uploads a zipped en.json to storage and points the bucket setting at it. A second
 * press fills DebugTool's string resources and sets the downloaded flag. Afterwards the strings
 * are cleared and the Cloud is reset, so no fetched strings remain for other tests.
 */
package com.tuya.smart.multilingual;

import static com.tuya.smart.personal.PersonalTestSupport.root;
import static com.tuya.smart.personal.PersonalTestSupport.route;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.tuya.smart.android.base.database.StorageHelper;
import com.tuya.smart.dynamic.string.debug.DebugTool;
import com.tuya.smart.multilingual.activity.LanguageDebugActivity;
import com.tuya.smart.personal.PersonalTestSupport;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import standin.cloud.Cloud;
import standin.cloud.StorageHost;
import standin.cloud.Store;
import standin.cloud.apis.OssApis;

/** Language debugging: fetch the test string package of the app's language bucket from the cloud. */
@RunWith(RobolectricTestRunner.class)
public class LanguageDebugTest {

    @After
    public void tearDown() {
        DebugTool.getInstance().stringRepository.clearString();
        Cloud.reset();
    }

    /** Runs what is due on the main thread without moving the clock (a fetched package restarts the app a second later). */
    private static void settle() {
        // Twenty rounds of sleeping 50 ms give about one second of real time for background work
        // to post its results. Idling without advancing the clock runs only what is already due,
        // so the restart scheduled for later never fires.
        for (int i = 0; i < 20; i++) {
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void fetchTestStringsOfTheLanguageBucket() throws Exception {
        PersonalTestSupport.signIn("13800000017");
        LanguageDebugActivity activity = route(null, "multilingual_debug", LanguageDebugActivity.class);

        root(activity).findViewById(R.id.rl_words_get).performClick();
        settle();
        assertEquals("No new test strings", PersonalTestSupport.toast());
        // Nothing is in the bucket yet, so DebugTool keeps no strings.
        assertTrue(DebugTool.getInstance().getStringResources().isEmpty());

        ByteArrayOutputStream zip = new ByteArrayOutputStream();
        // The package is a zip with one entry, en.json, so only English strings arrive.
        try (ZipOutputStream out = new ZipOutputStream(zip)) {
            out.putNextEntry(new ZipEntry("en.json"));
            // The Java literal yields the JSON text "Line one\\nLine two", which parses to a
            // backslash followed by n. The later assertion expects a real line break, so the fetch
            // turns that escape into a newline.
            out.write("{\"ty_cancel\":\"Cancel (test)\",\"ty_tip\":\"Line one\\\\nLine two\"}".getBytes(StandardCharsets.UTF_8));
            out.closeEntry();
        }
        String address = StorageHost.base() + "language/syteno_app/pack.zip";
        OssApis.put(address, zip.toByteArray());
        // This settings key is where the fetch looks up the package address for the syteno_app
        // bucket.
        Store.get().settings.put("languagePackage.syteno_app", address);

        root(activity).findViewById(R.id.rl_words_get).performClick();
        settle();
        assertEquals("Test strings fetched; the app restarts to use them", PersonalTestSupport.toast());
        // Fetched strings are grouped by language code, taken from the entry name en.json.
        assertEquals("Cancel (test)", DebugTool.getInstance().getStringResources().get("en").get("ty_cancel"));
        assertEquals("Line one\nLine two", DebugTool.getInstance().getString("en", "ty_tip"));
        // The StorageHelper flag debug_resource_is_download records that a package was downloaded.
        assertTrue(StorageHelper.getBooleanValue("debug_resource_is_download", false));
        // German was not in the zip, so there is no string for it.
        assertNull(DebugTool.getInstance().getString("de", "ty_cancel"));
        activity.mPresenter.onDestroy(); // drops the pending restart (it would end the test JVM)
    }
}
