// Stand-in for SmartRefreshLayout's com.scwang.smart.refresh.layout.api.RefreshLayout (served as
// io.github.scwang90:refresh-layout-kernel 2.1.0, not in this build's pom): the members the app calls.
package com.scwang.smart.refresh.layout.api;

public interface RefreshLayout {
    RefreshLayout setPrimaryColorsId(int... primaryColorId);

    RefreshLayout setEnableLoadMore(boolean enabled);

    RefreshLayout finishRefresh();

    RefreshLayout finishLoadMore();
}
