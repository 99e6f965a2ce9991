/*
 * Builds the ordered delegate lists that the two device list adapters render with: a
 * style-specific device delegate followed by the same empty-tip, share-tip and last delegates.
 * Each call returns a fresh list of new delegate instances built from the given inflater and
 * context.
 */
package com.tuya.smart.homepage.device.list.adapter;

import android.content.Context;
import android.view.LayoutInflater;

import com.tuya.smart.homepage.device.list.base.delegate.BaseDelegate;
import com.tuya.smart.homepage.device.list.base.delegate.NaEmptyTipDelegate;
import com.tuya.smart.homepage.device.list.base.delegate.NaLastDelegate;
import com.tuya.smart.homepage.device.list.base.delegate.NaShareTipDelegate;
import com.tuya.smart.homepage.device.list.delegate.NaFewStyleDevDelegate;
import com.tuya.smart.homepage.device.list.delegate.NaMultiStyleDevDelegate;

import java.util.ArrayList;
import java.util.List;

/**
 * delegate factory
 */
public final class AdapterDelegateFactory {


    /**
     * generate delegate for style few styles
     * @param context
     * @param inflater
     * @return
     */
    public static List<BaseDelegate> generateNaFewStyleDelegateList(Context context, LayoutInflater inflater) {
        List<BaseDelegate> list = new ArrayList<>();
        // Only this first entry differs from the multi-style list; the remaining three come in the
        // same order in both.
        list.add(new NaFewStyleDevDelegate(inflater, context));
        list.add(new NaEmptyTipDelegate(inflater, context));
        list.add(new NaShareTipDelegate(inflater, context));
        list.add(new NaLastDelegate(inflater, context));
        return list;
    }

    /**
     * generate delegate for multiple style
     * @param context
     * @param inflater
     * @return
     */
    public static List<BaseDelegate> generateNaMultiStyleDelegateList(Context context, LayoutInflater inflater) {
        List<BaseDelegate> list = new ArrayList<>();
        // The multi-style device delegate takes the head slot; the tip and last delegates follow
        // in the same order as in the few-style list.
        list.add(new NaMultiStyleDevDelegate(inflater, context));
        list.add(new NaEmptyTipDelegate(inflater, context));
        list.add(new NaShareTipDelegate(inflater, context));
        list.add(new NaLastDelegate(inflater, context));
        return list;
    }
}
