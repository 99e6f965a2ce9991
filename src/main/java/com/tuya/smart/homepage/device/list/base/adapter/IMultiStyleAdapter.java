package com.tuya.smart.homepage.device.list.base.adapter;

import androidx.recyclerview.widget.GridLayoutManager;

/**
 * A grid adapter that tells how many columns each row takes.
 */
public interface IMultiStyleAdapter {
    GridLayoutManager.SpanSizeLookup getSpanSizeLookupo();
}
