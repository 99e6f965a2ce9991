// Stand-in for the banner library's com.ms.banner.holder.BannerViewHolder (no registry serves the
// library): builds the page view of one banner item.
package com.ms.banner.holder;

import android.content.Context;
import android.view.View;

public interface BannerViewHolder<T> {
    View createView(Context context, int position, T data);
}
