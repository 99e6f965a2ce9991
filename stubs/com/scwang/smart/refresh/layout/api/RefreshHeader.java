// Stand-in for SmartRefreshLayout's com.scwang.smart.refresh.layout.api.RefreshHeader (served as
// io.github.scwang90:refresh-layout-kernel 2.1.0, not in this build's pom).
package com.scwang.smart.refresh.layout.api;

public interface RefreshHeader {
}
