// Stand-in for SmartRefreshLayout's com.scwang.smart.refresh.header.MaterialHeader (served as
// io.github.scwang90:refresh-header-material 2.1.0, not in this build's pom): a plain view.
package com.scwang.smart.refresh.header;

import android.content.Context;
import android.view.View;

import com.scwang.smart.refresh.layout.api.RefreshHeader;

public class MaterialHeader extends View implements RefreshHeader {
    public MaterialHeader(Context context) {
        super(context);
    }
}
