/*
 * Builds and shows themed toasts in three forms: a text-only layout, an icon-and-text layout
 * placed near screen centre, or a caller-supplied view. Text and icon colours come from the theme
 * at build time. Every toast built here is passed to ToastNougat.hook before it is shown. showIcon
 * routes the toast through showSystemToast on API 28 exactly. showSystemToast uses reflection to
 * swap Toast's static notification-service field for a proxy that rewrites the package argument of
 * enqueue calls. Any reflection failure there is printed and the toast is not shown.
 */
package com.tuya.smart.uispecs.component.toast;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.tuya.smart.base.toast.ToastNougat;
import com.tuya.smart.theme.TyTheme;
import com.tuya.smart.uispecs.R;
import com.tuya.smart.uispecs.component.toast.core.ToastIcon;
import com.tuya.smart.uispecs.component.util.DrawableUtils;
import com.tuya.smart.utils.DensityUtil;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

import unnamed.ContextColorResolver;

@SuppressLint("ToastUseError")
public class TYToast {

    public static Toast makeSimpleToast(Context context, String text, int duration) {

        // Inflated with the application context and no parent, so the root's layout_ attributes
        // are not applied.
        View layout = LayoutInflater.from(context.getApplicationContext()).inflate(R.layout.uispecs_view_simple_toast, null);

        // If no drawable is resolved, the layout keeps the background from its XML.
        Drawable drawable = ContextColorResolver.getDrawable(context, R.drawable.uispecs_toast_theme_bg);
        if (drawable != null) {
            DrawableUtils.tintDrawable(drawable, TyTheme.INSTANCE.B1().getN5());
            layout.setBackground(drawable);
        }
        // text must be non-null, since equals is called on it. This one error code is replaced
        // with a fixed Chinese message, which is used for both the custom view and the toast.
        if(text.equals("ANGEL:INTERNAL_ERROR")){
            text = "操作失败";
        }
        TextView textView = layout.findViewById(R.id.tv_tip);
        textView.setTextColor(TyTheme.INSTANCE.B1().N5().getN1());
        textView.setText(text);

        // makeText supplies a toast with a default view, which setView below replaces with the
        // themed layout.
        Toast toast = Toast.makeText(context.getApplicationContext(), text, duration);

        ToastNougat.hook(toast);

        toast.setView(layout);
        toast.setDuration(duration);

        return toast;
    }

    public static Toast makeToast(Context context, String text, int duration, int gravity, int xOffset, int yOffset) {
        Toast toast = makeSimpleToast(context, text, duration);
        toast.setGravity(gravity, xOffset, yOffset);
        return toast;
    }

    /**
     * Returns null for a null layout, so callers must check the result before calling show.
     */
    public static Toast makeViewToast(Context context, View layout, int duration, int gravity, int xOffset, int yOffset) {
        if (null == layout) {
            return null;
        }
        Toast toast = new Toast(context.getApplicationContext());
        ToastNougat.hook(toast);

        toast.setDuration(duration);
        toast.setGravity(gravity, xOffset, yOffset);
        toast.setView(layout);
        return toast;
    }

    /**
     * 通用显示Toast
     *
     * @param context
     * @param text
     */
    public static void show(Context context, String text) {
        show(context, text, Toast.LENGTH_SHORT);
    }

    /**
     * Uses the enum's resource id with the short duration.
     */
    public static void showIcon(Context context, String text, ToastIcon toastIcon){
        showIcon(context, text, toastIcon.getResId(), Toast.LENGTH_SHORT);
    }

    public static void showSystemToast(Toast toast) {
        try {
            // Only API 28 and below do anything. On newer versions the method returns without
            // showing the toast.
            if(Build.VERSION.SDK_INT <= Build.VERSION_CODES.P) {
                Method getService= Toast.class.getDeclaredMethod("getService");
                getService.setAccessible(true);
                // getService is static, so it is invoked with a null receiver and returns the
                // notification manager instance Toast uses.
                final Object iNotificationManager = getService.invoke(null);

                Class iNotificationManagerCls = Class.forName("android.app.INotificationManager");
                // Proxy that enqueues toasts as the "android" package
                Object iNotificationManagerProxy = Proxy.newProxyInstance(toast.getClass().getClassLoader(), new Class[]{iNotificationManagerCls}, new InvocationHandler() {
                    @Override
                    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                        if ("enqueueToast".equals(method.getName()) ||
                                "enqueueToastEx".equals(method.getName())) {
                            args[0] = "android";
                        }
                        return method.invoke(iNotificationManager, args);
                    }
                });

                // sService is static and is never restored, so the proxy stays installed for every
                // later toast in the process, not only this one.
                Field sService = Toast.class.getDeclaredField("sService");
                sService.setAccessible(true);
                sService.set(null, iNotificationManagerProxy);
                toast.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 通用显示Toast
     *
     * @param context
     * @param text
     */
    public static void show(Context context, String text, int duration) {
        Toast toast = makeSimpleToast(context, text, duration);
        toast.show();
    }


    /**
     * With iconRes 0, the icon view keeps whatever its layout defines.
     */
    public static void showIcon(Context context, String text, int iconRes) {
        showIcon(context, text, iconRes, Toast.LENGTH_SHORT);
    }

    public static void showIcon(Context context, String text, int iconRes, int duration) {
        View layout = LayoutInflater.from(context.getApplicationContext()).inflate(R.layout.uispecs_view_toast, null);

        ImageView tipIcon = layout.findViewById(R.id.iv_icon);
        if (iconRes != 0) {
            tipIcon.setImageResource(iconRes);
            tipIcon.setColorFilter(TyTheme.INSTANCE.B1().N5().getN1(), PorterDuff.Mode.SRC_IN);
        }

        TextView textView = layout.findViewById(R.id.tv_tip);
        textView.setTextColor(TyTheme.INSTANCE.B1().N5().getN1());
        textView.setText(text);

        // Unlike the other builders, this uses the caller's context rather than the application
        // context.
        Toast toast = new Toast(context);

        ToastNougat.hook(toast);

        // If no window manager is available, the toast is never shown.
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (wm != null) {
            Display display = wm.getDefaultDisplay();
            // The offset is measured from the top. For example, on a 1920 px tall display where
            // dip2px returns 360 for 120 dp, the toast sits 960 − 360 = 600 px down.
            toast.setGravity(Gravity.TOP, 0, display.getHeight() / 2 - DensityUtil.dip2px(context, 120.0F));
            toast.setDuration(duration);
            toast.setView(layout);
            // Only API 28 takes the reflective path. Every other version calls show directly.
            if(Build.VERSION.SDK_INT == Build.VERSION_CODES.P){
                showSystemToast(toast);
            }else{
                toast.show();
            }
        }

    }

}
