// Stand-in for the vendor camera SDK's (com.videogo, not served) list whose section header stays on top:
// a ListView that keeps the header view it is given.
package com.videogo.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;

public class PinnedHeaderListView extends ListView {
    private View pinnedHeaderView;

    public PinnedHeaderListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPinnedHeaderView(View view) {
        pinnedHeaderView = view;
    }

    public View getPinnedHeaderView() {
        return pinnedHeaderView;
    }

    /** Shows the list (the SDK's list animates in). */
    public void startAnimation() {
        setVisibility(VISIBLE);
    }
}
