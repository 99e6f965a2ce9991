/*
 * Static helpers that color, make translucent or pad an Activity's status bar, choosing an
 * implementation by API level. setStatusBarColor and translucentStatusBar delegate to
 * BarStatusLollipop from API 21, to BarStatusKitKat on API 19–20, and do nothing below that.
 * setStatusBarLightMode with a color tries a MIUI reflection hook, then a Flyme helper. Only if
 * both report false does it fall back to the standard light-status-bar flag on API 23 and up.
 * Every method taking an Activity first passes it to StatusBarUtils.checkNull.
 */
package com.tuya.smart.personal.utils.statusbar.bar;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.ColorInt;
import androidx.core.view.ViewCompat;

import com.tuya.smart.personal.utils.statusbar.utils.StatusBarColorUtils;
import com.tuya.smart.personal.utils.statusbar.utils.StatusBarUtils;

import java.lang.reflect.Field;
import java.lang.reflect.Method;


public final class StateAppBar {

    public static void setStatusBarColor(Activity mActivity, int color) {
        StatusBarUtils.checkNull(mActivity);
        int sdkInt = Build.VERSION.SDK_INT;
        if (sdkInt >= Build.VERSION_CODES.LOLLIPOP) {
            BarStatusLollipop.setStatusBarColor(mActivity, color);
        } else if (sdkInt >= Build.VERSION_CODES.KITKAT) {
            BarStatusKitKat.setStatusBarColor(mActivity, color);
        }
    }

    public static void translucentStatusBar(Activity mActivity) {
        StatusBarUtils.checkNull(mActivity);
        // Passes false for needFullChangePadding.
        translucentStatusBar(mActivity, false);
    }

    public static void translucentStatusBar(Activity mActivity, boolean needFullChangePadding) {
        StatusBarUtils.checkNull(mActivity);
        int sdkInt = Build.VERSION.SDK_INT;
        if (sdkInt >= Build.VERSION_CODES.LOLLIPOP) {
            BarStatusLollipop.translucentStatusBar(mActivity, needFullChangePadding);
        } else if (sdkInt >= Build.VERSION_CODES.KITKAT) {
            BarStatusKitKat.translucentStatusBar(mActivity);
        }
    }

    public static int getPxFromDp(Context context, float value) {
        // Converts dp to px using the display density, then truncates. For example, 10dp at
        // density 2.75 is 27.5 and is returned as 27.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, context.getResources().getDisplayMetrics());
    }


    @SuppressLint("NewApi")
    public static void setStatusBarLightMode(Activity activity, @ColorInt int bgColor) {
        StatusBarUtils.checkNull(activity);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // The Flyme helper runs only when the MIUI call returns false. If either call
            // succeeds, the dark icons are already set and only the background color remains to
            // apply.
            if (setStatusBarLightMode(activity, true) || FlymeSetStatusBarLightMode(activity, true)) {
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    // The window must draw the bar background with translucency cleared, or
                    // setStatusBarColor has no visible effect.
                    activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                    activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                    activity.getWindow().setStatusBarColor(bgColor);
                }else if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    // On API 19–20 the window has no status bar color setter, so the KitKat helper
                    // draws the color instead.
                    setStatusBarColor(activity, bgColor);
                }
            } else {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    // Fallback for when neither vendor hook succeeded. Below API 23 nothing is
                    // changed at all.
                    activity.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                    // LAYOUT_FULLSCREEN lets content draw under the status bar. The first content
                    // child is therefore marked fitsSystemWindows and its insets are reapplied,
                    // which pads it below the bar.
                    activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
                    activity.getWindow().setStatusBarColor(bgColor);
                    ViewGroup contentView = (ViewGroup) activity.getWindow().findViewById(android.R.id.content);
                    View childView = contentView.getChildAt(0);
                    if (childView != null) {
                        childView.setFitsSystemWindows(true);
                        ViewCompat.requestApplyInsets(childView);
                    }
                }
            }
        }

    }

    public static void setContentTopPadding(Activity activity,int topPadding){
        StatusBarUtils.checkNull(activity);
        ViewGroup contentView = (ViewGroup) activity.getWindow().findViewById(android.R.id.content);
        // Replaces all four paddings, so left, right and bottom are reset to 0.
        contentView.setPadding(0,topPadding,0,0);
    }

    /**
     * 设置状态栏字体图标为深色（MIUI）
     *
     * @param activity       需要设置的activity
     * @param darkStatusFont 是否把状态栏字体及图标颜色设置为深色
     * @return boolean 成功执行返回true
     */
    public static boolean setStatusBarLightMode(Activity activity, boolean darkStatusFont) {
        StatusBarUtils.checkNull(activity);
        boolean result = false;
        Class<?> clazz = null;
        try {
            // Class.forName throws on systems without this class. The catch is then reached before
            // any window flag is touched, so the method returns false and leaves the window
            // unchanged.
            clazz = Class.forName("android.view.MiuiWindowManager$LayoutParams");
            Window window = activity.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            }
            Class<?> mth = activity.getWindow().getClass();
            Field field = clazz.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE");
            int darkModeFlag = field.getInt(clazz);
            Method extraFlagField = mth.getMethod("setExtraFlags", int.class, int.class);
            // Passes the flag as the mask, so only that one bit changes. It is set when
            // darkStatusFont is true and cleared when it is false.
            extraFlagField.invoke(activity.getWindow(), darkStatusFont ? darkModeFlag : 0, darkModeFlag);
            // Reached only when the reflective call ran without throwing.
            result = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public static boolean FlymeSetStatusBarLightMode(Activity activity, boolean bDarkFont) {
        StatusBarUtils.checkNull(activity);
        return StatusBarColorUtils.setStatusBarDarkIcon(activity, bDarkFont);
    }
}
