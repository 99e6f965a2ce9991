/*
 * A base ArrayAdapter for ListViews whose rows all use one layout and a holder kept in the row's
 * tag. Subclasses create the holder from a new row and fill it for each item, and getView handles
 * inflation and reuse.
 */
package com.tuya.smart.group.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import java.util.List;

/**
 * A ListView adapter whose rows are ViewHolders over one layout.
 */
public abstract class BaseListArrayAdapter<T> extends ArrayAdapter<T> {
    protected final Context mContext;
    private final int mLayoutId;

    public BaseListArrayAdapter(Context context, int layoutId, List<T> data) {
        super(context, layoutId, data);
        mContext = context;
        mLayoutId = layoutId;
    }

    /**
     * Called once per inflated row, to find its child views.
     */
    public abstract ViewHolder view2Holder(View view);

    /**
     * Called on every getView, for new and reused rows alike, so it must set every field it shows.
     */
    public abstract void bindView(ViewHolder holder, T data);

    @SuppressWarnings("unchecked")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A new row is inflated without attaching to the parent, and its holder is stored in the
        // tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(mLayoutId, parent, false);
            holder = view2Holder(convertView);
            convertView.setTag(holder);
        } else {
            // A reused row already carries the holder made when it was first inflated.
            holder = (ViewHolder) convertView.getTag();
        }
        bindView(holder, getItem(position));
        return convertView;
    }
}
