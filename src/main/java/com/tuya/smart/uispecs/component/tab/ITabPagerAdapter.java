package com.tuya.smart.uispecs.component.tab;

import android.net.Uri;
import android.text.Spanned;

/** A pager whose tabs show an image (by URI, or as styled text) besides or instead of a title. */
public interface ITabPagerAdapter {
    Uri getPageImageUri(int position);

    Spanned getPageImage(int position);
}
