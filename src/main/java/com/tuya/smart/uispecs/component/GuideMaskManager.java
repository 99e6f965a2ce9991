/*
 * A shared singleton that collects guide masks onto one MaskFragment and shows them together.
 * addMask creates the fragment when needed and records each layout id, and show displays the
 * fragment once. The fragment's per-mask dismiss callback removes ids; when none remain, the
 * display flag resets and the weak reference is cleared. dismiss closes the fragment, clears the
 * reference, and drops one id or all of them.
 */
package com.tuya.smart.uispecs.component;

import com.tuya.smart.uispecs.component.mask.bean.MaskBean;
import com.tuya.smart.uispecs.component.mask.fragment.MaskFragment;
import com.tuya.smart.uispecs.component.mask.listener.DismissListener;
import com.tuya.smart.uispecs.component.mask.listener.MaskDismissCallback;

import java.lang.ref.WeakReference;
import java.util.HashSet;

import unnamed.HostActivity;

public final class GuideMaskManager {

    public final static GuideMaskManager instance = new GuideMaskManager();
    /**
     * Held weakly, so checkFragment rebuilds the fragment whenever the reference is unset, cleared
     * or collected.
     */
    public WeakReference<MaskFragment> maskFragment = null;
    public HashSet<Integer> layoutIds = new HashSet<>();    //已经加载过的引导图的id
    /**
     * While true, show returns early; it is set back to false when dismissal succeeds or the last
     * mask closes.
     */
    public boolean display = false;

    private void checkFragment(HostActivity activity) {
        if (null == maskFragment || null == maskFragment.get()) {
            maskFragment = new WeakReference<>(new MaskFragment(activity));
            maskFragment.get().setOwnerActivity(activity);
            maskFragment.get().addMaskDismissCallback(new MaskDismissCallback() {
                @Override
                public void onMaskDismiss(int layoutId) {
                    layoutIds.remove(layoutId);
                    if (layoutIds.size() == 0) {
                        display = false;
                        maskFragment.clear();
                    }
                }
            });
        }
    }

    public static GuideMaskManager getInstance() {
        return instance;
    }

    public GuideMaskManager addMask(final HostActivity activity, MaskBean bean, DismissListener l) {
        checkFragment(activity);
        MaskFragment fragment = maskFragment.get();
        // A mask is skipped when the bean is null, the fragment is already showing, or its id was
        // already added; id 0 is skipped too. Adding id 5 twice therefore queues it only once.
        if (null != fragment && null != bean && !fragment.isShowing() && !layoutIds.contains(bean.getLayoutId())) {
            if (bean.getLayoutId() != 0) {
                layoutIds.add(bean.getLayoutId());
                fragment.addMask(bean, l);
            }
        }
        return this;
    }

    public void dismiss() {
        dismiss(null);
    }

    public void dismiss(int layoutId) {
        MaskBean maskBean = new MaskBean(layoutId, "", true);
        dismiss(maskBean);
    }

    /**
     * Needs addMask to have run first, since it reads the fragment from maskFragment.
     */
    public void show() {
        if (display) {
            return;
        }
        display = true;
        MaskFragment fragment = maskFragment.get();
        fragment.show();
    }

    @Deprecated
    public void show(HostActivity context) {
        if (display) {
            return;
        }
        display = true;
        MaskFragment fragment = maskFragment.get();
        fragment.show();
    }

    public void dismiss(MaskBean bean) {
        if (null == maskFragment || null == maskFragment.get()) {
            display = false;
            return;
        }
        try {
            if (maskFragment.get().isShowing()) {
                maskFragment.get().dismiss();
            }
            display = false;
            maskFragment.clear();
            if (null == bean) {
                layoutIds.clear();
            } else {
                if (layoutIds.contains(bean.getLayoutId())) {
                    layoutIds.remove(bean.getLayoutId());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
