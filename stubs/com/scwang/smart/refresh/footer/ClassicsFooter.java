// Stand-in for SmartRefreshLayout's com.scwang.smart.refresh.footer.ClassicsFooter (served as
// io.github.scwang90:refresh-footer-classics 2.1.0, not in this build's pom): a plain text view.
package com.scwang.smart.refresh.footer;

import android.content.Context;
import android.util.TypedValue;
import android.widget.TextView;

import com.scwang.smart.refresh.layout.api.RefreshFooter;

public class ClassicsFooter extends TextView implements RefreshFooter {
    public ClassicsFooter(Context context) {
        super(context);
    }

    public ClassicsFooter setTextSizeTitle(float size) {
        setTextSize(TypedValue.COMPLEX_UNIT_DIP, size);
        return this;
    }
}
