/*
 * Builds the themed drawables for family screens: check-box states, round add icons, a join button
 * selector and the default avatar. Checked and add icons go through createIconLayerDrawable, which
 * stacks an oval filled with the M1 or M3 theme color under a resource icon tinted with that
 * palette's N1 shade. The unchecked state is an outlined 22dp shape with no fill. No state is
 * kept, so every call returns a new drawable that the caller owns.
 */
package com.tuya.smart.family.base.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.widget.ImageView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.tuya.smart.family.host.R;
import com.tuya.smart.theme.TyTheme;

import unnamed.ContextColorResolver;

public class ThemeAdaptUtils {
    /**
     * The checked drawable needs the view's context to resolve its icon resource. The unchecked
     * one is built from theme colors alone. Either way a fresh drawable replaces whatever the view
     * showed before.
     */
    public static void adaptCheckBox(ImageView imageView, boolean status) {
        imageView.setImageDrawable(
                status
                        ? createCheckedDrawable(imageView.getContext())
                        : createUncheckedDrawable()
        );
    }

    public static void adaptDefaultAvatar(Context context, SimpleDraweeView imageView) {
        imageView.setActualImageResource(R.drawable.personal_default_user_icon);
    }

    public static Drawable createCheckedDrawable(Context context) {
        return createIconLayerDrawable(context, R.drawable.family_tick_icon, true);
    }

    /**
     * Passes reverse=false, so the background is M3 with an M3 N1 tint.
     * createNormalAddIconDrawable draws the same icon on M1.
     */
    public static Drawable createEditableAddIcon(Context context) {
        return createIconLayerDrawable(context, R.drawable.family_add_icon, false);
    }

    /**
     * Builds a round theme-colored background with the given icon tinted and inset on top.
     */
    public static Drawable createIconLayerDrawable(Context context, int res, boolean reverse) {
        // Layer 0 is a 22dp oval, which sets the background's intrinsic size.
        GradientDrawable bg = new GradientDrawable();
        bg.setShape(GradientDrawable.OVAL);
        bg.setSize(SizeUtils.dp2px(22.0F), SizeUtils.dp2px(22.0F));
        bg.setCornerRadius(SizeUtils.dp2px(11.0F));
        bg.setColor(
                reverse
                        ? TyTheme.INSTANCE.getM1()
                        : TyTheme.INSTANCE.getM3()
        );
        // Drawable.setTint exists only from API 21, so on older devices the icon keeps the colors
        // from its resource.
        Drawable icon = ContextColorResolver.resolveDrawable(context, res);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            icon.setTint(
                    (reverse
                            ? TyTheme.INSTANCE.M1()
                            : TyTheme.INSTANCE.M3()
                    ).getN1()
            );
        }
        // The icon sits in layer 1 with 5dp of inset on every side. When the layer is drawn at the
        // 22dp background size, the icon gets a 12dp square (22 - 2*5).
        LayerDrawable layerDrawable = new LayerDrawable(new Drawable[]{bg, icon});
        int inset = SizeUtils.dp2px(5.0F);
        layerDrawable.setLayerInset(1, inset, inset, inset, inset);
        return layerDrawable;
    }

    public static Drawable createJoinButtonSelector(Context context) {
        StateListDrawable stateListDrawable = new StateListDrawable();
        Drawable disabled = ContextColorResolver.resolveDrawable(
                context,
                R.drawable.ic_family_invite_code_confirm_d
        );
        // As with the icons, the disabled tint is applied only on API 21 and later.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            disabled.setTint(
                    ContextColorResolver.resolveColor(context, R.color.ty_theme_color_b3_n7)
            );
        }
        Drawable drawable = ContextColorResolver.resolveDrawable(
                context,
                R.drawable.family_invite_code_confirm_highlight
        );
        // StateListDrawable uses the first entry that matches. Enabled and not-enabled (the
        // negated attribute) cannot both hold, so every view state maps to exactly one of these
        // two drawables.
        stateListDrawable.addState(
                new int[]{android.R.attr.state_enabled},
                drawable
        );
        stateListDrawable.addState(
                new int[]{-android.R.attr.state_enabled},
                disabled
        );
        return stateListDrawable;
    }

    public static Drawable createNormalAddIconDrawable(Context context) {
        return createIconLayerDrawable(context, R.drawable.family_add_icon, true);
    }

    /**
     * No shape or fill is set, so this is a rectangle and only the 1dp stroke in the B6 N7 color
     * is drawn. A 12dp radius is more than half of the 22dp side, so the outline comes out fully
     * rounded.
     */
    public static Drawable createUncheckedDrawable() {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setCornerRadius(SizeUtils.dp2px(12.0F));
        drawable.setSize(SizeUtils.dp2px(22.0F), SizeUtils.dp2px(22.0F));
        drawable.setStroke(SizeUtils.dp2px(1.0F), TyTheme.INSTANCE.B6().getN7());
        return drawable;
    }
}
