/*
 * Inflates layouts so that framework views can be passed through a ViewTransformerManager.
 * Unqualified tag names are resolved against a fixed list of framework packages, then by the base
 * inflater's own lookup. The view is then transformed when the transform flag is set and a manager
 * is present. cloneInContext carries both settings over, so inflaters derived from this one behave
 * the same.
 */
package com.tuya.smart.dynamic.resource;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

/** An inflater whose framework views pass through the registered view transformers. */
public class TyLayoutInflater extends LayoutInflater {
    /**
     * Tried in this order; e.g. the tag "TextView" resolves on the first try as
     * android.widget.TextView.
     */
    private static final String[] PREFIXES = {"android.widget.", "android.webkit.", "android.app."};
    public final ViewTransformerManager viewTransformerManager;
    public final boolean transform;

    public TyLayoutInflater(LayoutInflater original, Context newContext, ViewTransformerManager viewTransformerManager,
                            boolean transform) {
        super(original, newContext);
        this.viewTransformerManager = viewTransformerManager;
        this.transform = transform;
    }

    @Override
    public LayoutInflater cloneInContext(Context newContext) {
        // Without passing the manager and flag along, inflaters cloned for a new context would
        // stop transforming.
        return new TyLayoutInflater(this, newContext, viewTransformerManager, transform);
    }

    @Override
    protected View onCreateView(String name, AttributeSet attrs) throws ClassNotFoundException {
        View view = null;
        for (String prefix : PREFIXES) {
            try {
                // createView throws ClassNotFoundException when no class exists under this prefix,
                // which moves the loop on to the next prefix.
                view = createView(name, prefix, attrs);
                if (view != null) {
                    break;
                }
            } catch (ClassNotFoundException ignored) {
            }
        }
        if (view == null) {
            // The base LayoutInflater looks under android.view., and its ClassNotFoundException
            // propagates if that fails too.
            view = super.onCreateView(name, attrs);
        }
        // Only tags without a dot reach onCreateView, so fully qualified custom views skip this
        // step; the transform result is returned in place of the view.
        return transform && viewTransformerManager != null ? viewTransformerManager.transform(view, attrs) : view;
    }
}
