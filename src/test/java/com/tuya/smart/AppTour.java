/*
 * Walks the app from its launcher intent, building each activity that the previous one started.
 * For each screen it settles the looper, prints the visible text and saves a PNG, then answers any
 * unanswered dialog by clicking its last clickable text view. The loop stops after MAX_SCREENS
 * screens, when nothing new is started, or when the started intent has no component and so points
 * outside the app.
 */
package com.tuya.smart;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The start command (see README): boots the manifest's Application and launcher activity, then
 * follows each screen that the app itself opens, printing its visible text and writing a PNG of
 * it under target/screens. Each dialog that asks is printed too, then answered with its last button.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppTour {
    /**
     * Upper bound on screens, so a redirect loop between activities still ends.
     */
    private static final int MAX_SCREENS = 12;
    private final File dir = new File("target/screens");
    /**
     * Running counter prefixed to PNG names, such as "03-SplashActivity-dialog.png", which keeps
     * the files in visit order.
     */
    private int shot;

    @Test
    public void tour() throws Exception {
        dir.mkdirs();
        Application app = RuntimeEnvironment.getApplication();
        Intent next = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // A dialog stays in ShadowDialog's list and may still be showing after a click; recording
        // it here keeps the inner loop from answering it again forever.
        Set<Dialog> answered = new HashSet<>();
        for (int i = 0; i < MAX_SCREENS && next != null; i++) {
            Class<? extends Activity> cls = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
            Activity activity = Robolectric.buildActivity(cls, next).setup().get();
            settle();
            show(cls.getSimpleName(), activity.getWindow().getDecorView());
            for (Dialog dialog = asking(answered); dialog != null; dialog = asking(answered)) {
                show(cls.getSimpleName() + " dialog", dialog.getWindow().getDecorView());
                // Added before any click, so a dialog with no buttons is also passed over in the
                // next round.
                answered.add(dialog);
                List<View> buttons = new ArrayList<>();
                clickables(dialog.getWindow().getDecorView(), buttons);
                if (!buttons.isEmpty()) {
                    // The last clickable text view in tree order is clicked; no other button
                    // choice is made.
                    buttons.get(buttons.size() - 1).performClick();
                    settle();
                }
            }
            next = shadowOf(app).getNextStartedActivity();
            if (next != null && next.getComponent() == null) {
                System.out.println("--> leaves the app: " + next);
                next = null;
            }
        }
    }

    /** The newest showing dialog not answered yet. */
    private static Dialog asking(Set<Dialog> answered) {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        // Newest first, so a dialog opened by answering another is handled before older ones.
        for (int i = shown.size() - 1; i >= 0; i--) {
            if (shown.get(i).isShowing() && !answered.contains(shown.get(i))) return shown.get(i);
        }
        return null;
    }

    private void settle() {
        // Five rounds of running the queue and advancing 4 s of looper time, so delayed posts such
        // as splash timers get to fire.
        for (int i = 0; i < 5; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(4));
        }
    }

    private void show(String name, View root) throws Exception {
        StringBuilder text = new StringBuilder();
        texts(root, text);
        System.out.println("=== " + name + " ===\n" + text);
        // Bitmap.createBitmap refuses zero sizes, so a view that was never laid out gets a 1 by 1
        // image instead of an exception.
        int w = Math.max(root.getWidth(), 1), h = Math.max(root.getHeight(), 1);
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File file = new File(dir, String.format("%02d-%s.png", ++shot, name.replace(' ', '-')));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("    (" + file + ")");
    }

    private static void texts(View view, StringBuilder out) {
        // Invisible or gone subtrees are skipped, so hidden text and buttons are neither printed
        // nor clicked.
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append("  ").append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) texts(((ViewGroup) view).getChildAt(i), out);
        }
    }

    private static void clickables(View view, List<View> out) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view.isClickable() && view instanceof TextView) out.add(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) clickables(((ViewGroup) view).getChildAt(i), out);
        }
    }
}
