// Stand-in for SmartRefreshLayout's com.scwang.smart.refresh.layout.listener.DefaultRefreshFooterCreator
// (served as io.github.scwang90:refresh-layout-kernel 2.1.0, not in this build's pom).
package com.scwang.smart.refresh.layout.listener;

import android.content.Context;

import com.scwang.smart.refresh.layout.api.RefreshFooter;
import com.scwang.smart.refresh.layout.api.RefreshLayout;

public interface DefaultRefreshFooterCreator {
    RefreshFooter createRefreshFooter(Context context, RefreshLayout layout);
}
