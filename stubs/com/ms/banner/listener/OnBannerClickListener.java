// Stand-in for the banner library's com.ms.banner.listener.OnBannerClickListener (no registry
// serves the library): told which page of the banner list was tapped.
package com.ms.banner.listener;

import java.util.List;

public interface OnBannerClickListener {
    void onBannerClick(List datas, int position);
}
