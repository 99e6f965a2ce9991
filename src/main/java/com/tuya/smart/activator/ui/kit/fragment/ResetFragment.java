/*
 * Builds its view in code, with no layout file: a vertical LinearLayout holding an optional title
 * and a WebView that fills the rest.
 */
package com.tuya.smart.activator.ui.kit.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

/** A help page inside a pairing page: its title ("Title") over the web page at "Uri". */
public class ResetFragment extends Fragment {
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(inflater.getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        // Arguments may be absent, so every read checks args first.
        Bundle args = getArguments();
        // No arguments, or no Title key, means no title row at all.
        String title = args == null ? null : args.getString("Title");
        if (title != null) {
            TextView titleView = new TextView(inflater.getContext());
            titleView.setText(title);
            root.addView(titleView);
        }
        WebView web = new WebView(inflater.getContext());
        // MATCH_PARENT in both directions lets the web view take the space the title leaves.
        root.addView(web, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Without a Uri the web view stays blank.
        if (args != null && args.getString("Uri") != null) {
            web.loadUrl(args.getString("Uri"));
        }
        return root;
    }
}
