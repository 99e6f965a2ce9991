/*
 * Stacks two child ImageViews in a FrameLayout: a main icon that fills the view and a badge in the
 * bottom-end corner that stays hidden until setStatusVisible(true). Most setters change a child at
 * once. The main-image address and the background style are only stored, and getMainImageUrl reads
 * the address back. The failure image is the only picture the main icon ever shows.
 */
package com.tuya.smart.scene.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.facebook.drawee.drawable.ScalingUtils;

/**
 * A device icon of a scene card with a small status badge (the "removed" mark) in its corner.
 */
public class StatusImageView extends FrameLayout {
    private final ImageView mainImage;
    private final ImageView statusImage;
    private String mainImageUrl;
    private int failureImageRes;
    private int backgroundStyle;

    public StatusImageView(Context context) {
        this(context, null);
    }

    public StatusImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mainImage = new ImageView(context);
        statusImage = new ImageView(context);
        // The badge starts GONE, so a card shows no mark until a caller turns it on, and GONE also
        // leaves it out of layout.
        statusImage.setVisibility(View.GONE);
        addView(mainImage, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // Added second so it draws over the main icon; WRAP_CONTENT with END|BOTTOM keeps the
        // badge at its own size in the corner, on the left in right-to-left layouts.
        addView(statusImage, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, android.view.Gravity.END | android.view.Gravity.BOTTOM));
    }

    public void setBackgroundStyle(int style) {
        backgroundStyle = style;
    }

    public void setMainImageScaleType(ScalingUtils.ScaleType scaleType) {
        // Only CENTER carries over; every other scale type, and null, becomes FIT_CENTER.
        mainImage.setScaleType(scaleType == ScalingUtils.ScaleType.CENTER ? ImageView.ScaleType.CENTER : ImageView.ScaleType.FIT_CENTER);
    }

    public void setImageTint(int color) {
        // A color of 0 clears the tint instead of tinting with fully transparent black, which
        // would hide the icon.
        mainImage.setImageTintList(color == 0 ? null : ColorStateList.valueOf(color));
    }

    public void setStatusIcon(int resId) {
        statusImage.setImageResource(resId);
    }

    public void setStatusVisible(boolean visible) {
        statusImage.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /** Remote icons are not fetched here; the failure image stands for them. */
    public void setMainImage(String url) {
        mainImageUrl = url;
    }

    public void setFailureMainImage(int resId) {
        failureImageRes = resId;
        // Resource id 0 is still stored but leaves the current drawable in place.
        if (resId != 0) {
            mainImage.setImageResource(resId);
        }
    }

    public String getMainImageUrl() {
        return mainImageUrl;
    }
}
