/*
 * Queues guide masks in a full-screen see-through dialog and draws only the mask at the head of
 * the queue. addMask appends a bean and its listener to two index-aligned lists, and it draws at
 * once only when the queue was empty. A tap on a mask that allows it runs removeTop. removeTop
 * pops both lists, tells that mask's listener and then every callback, and then either draws the
 * next mask or dismisses the dialog.
 */
package com.tuya.smart.uispecs.component.mask.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.tuya.smart.uispecs.component.mask.bean.MaskBean;
import com.tuya.smart.uispecs.component.mask.listener.DismissListener;
import com.tuya.smart.uispecs.component.mask.listener.MaskDismissCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * A full-screen, see-through window over the activity that shows the added guide masks one at a
 * time, in the order added; a tap on a mask that allows it takes it away and shows the next, and
 * the window closes after the last.
 */
public class MaskFragment extends Dialog {
    private final FrameLayout root;
    /**
     * Kept index-aligned with listeners: entry 0 of each is the mask on screen, so the two lists
     * are always appended to and removed from together.
     */
    private final List<MaskBean> masks = new ArrayList<>();
    private final List<DismissListener> listeners = new ArrayList<>();
    private final List<MaskDismissCallback> callbacks = new ArrayList<>();

    public MaskFragment(Activity activity) {
        // The translucent no-title theme plus the transparent window background set below let the
        // activity show through any transparent parts of a mask layout.
        super(activity, android.R.style.Theme_Translucent_NoTitleBar);
        root = new FrameLayout(activity);
        setContentView(root, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        if (getWindow() != null) {
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }

    public void addMaskDismissCallback(MaskDismissCallback callback) {
        callbacks.add(callback);
    }

    public void addMask(MaskBean bean, DismissListener listener) {
        masks.add(bean);
        listeners.add(listener);
        // Only a mask added while the queue was empty is drawn here; later ones wait for
        // removeTop. For example, add A and then B: A shows, and B shows once A is tapped.
        if (masks.size() == 1) {
            showTop();
        }
    }

    private void showTop() {
        // Clears the previous mask so only one layout is on screen; with an empty queue the root
        // is left empty.
        root.removeAllViews();
        if (masks.isEmpty()) {
            return;
        }
        final MaskBean bean = masks.get(0);
        // Inflated without a parent, so the layout root's own params are dropped; the match-parent
        // params added next make it fill the window.
        View mask = View.inflate(getContext(), bean.getLayoutId(), null);
        root.addView(mask, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // A mask without touchDismiss gets no click handler, so taps on it do not advance the
        // queue.
        if (bean.isTouchDismiss()) {
            mask.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    removeTop();
                }
            });
        }
    }

    private void removeTop() {
        MaskBean bean = masks.remove(0);
        DismissListener listener = listeners.remove(0);
        if (listener != null) {
            listener.onDismiss();
        }
        // Iterates over a copy, so a callback that adds callbacks while being told does not
        // disturb the loop.
        for (MaskDismissCallback callback : new ArrayList<>(callbacks)) {
            callback.onMaskDismiss(bean.getLayoutId());
        }
        if (masks.isEmpty()) {
            dismiss();
        } else {
            showTop();
        }
    }
}
