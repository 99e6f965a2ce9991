/*
 * Decides whether an activity or fragment shows web content: either its class name is in the
 * web-view list, or its view tree contains a WebView or a subclass of it. Both methods walk the
 * tree depth-first, using an ArrayDeque as a stack, and stop at the first WebView, so the cost
 * grows with the number of views visited.
 */
package com.tuya.android.tracker.core.webpage;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.fragment.app.Fragment;

import java.util.ArrayDeque;

public class WebPageUtils {
    public static boolean isWebViewPage(Activity activity) {
        if (WebViewWhiteList.contains(activity.getClass().getName())) {
            return true;
        }
        View decorView = activity.getWindow().getDecorView();
        ArrayDeque<View> deque = new ArrayDeque<>();
        View content = decorView.findViewById(android.R.id.content);
        // Falls back to the decor view when no content view is found.
        deque.addLast(content != null ? content : decorView);
        while (!deque.isEmpty()) {
            View view = deque.getLast();
            if (view instanceof WebView) {
                return true;
            }
            deque.pollLast();
            // Leaf views and empty groups push nothing, so the loop ends once every reachable view
            // has been popped.
            if (view instanceof ViewGroup) {
                ViewGroup vg = (ViewGroup) view;
                int childCount = vg.getChildCount();
                if (childCount <= 0) {
                    continue;
                }
                for (int i = 0; i < childCount; i++) {
                    View child = vg.getChildAt(i);
                    // Skips null children and a group reported as its own child.
                    if (child != null && child != view) {
                        deque.addLast(child);
                    }
                }
            }
        }
        return false;
    }

    public static boolean isWebViewPage(Fragment fragment) {
        if (WebViewWhiteList.contains(fragment.getClass().getName())) {
            return true;
        }
        View fragmentView = fragment.getView();
        // A fragment without a view, e.g. before its view is created or after it is destroyed,
        // counts as not a web page.
        if (fragmentView == null) {
            return false;
        }
        ArrayDeque<View> deque = new ArrayDeque<>();
        deque.addLast(fragmentView);
        while (!deque.isEmpty()) {
            View view = deque.getLast();
            if (view instanceof WebView) {
                return true;
            }
            deque.pollLast();
            if (view instanceof ViewGroup) {
                ViewGroup vg = (ViewGroup) view;
                int childCount = vg.getChildCount();
                if (childCount <= 0) {
                    continue;
                }
                for (int i = 0; i < childCount; i++) {
                    View child = vg.getChildAt(i);
                    // Children are pushed in order and popped from the end, so the last child's
                    // subtree is searched first.
                    if (child != view) {
                        deque.addLast(child);
                    }
                }
            }
        }
        return false;
    }
}
