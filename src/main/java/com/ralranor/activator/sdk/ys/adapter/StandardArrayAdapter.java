/*
 * Holds the playback rows as an ArrayAdapter and also keeps the caller's list for getData. setData
 * replaces the contents through clear and addAll, which notify observers such as
 * SectionListAdapter. Each notifyDataSetChanged also calls the optional change listener.
 */
package com.ralranor.activator.sdk.ys.adapter;

import android.content.Context;
import android.widget.ArrayAdapter;

import com.ralranor.activator.sdk.ys.bean.CloudPartInfoFileEx;

import java.util.ArrayList;
import java.util.List;

/**
 * The playback list's rows (recordings grouped by hour); SectionListAdapter draws them.
 */
public class StandardArrayAdapter extends ArrayAdapter<CloudPartInfoFileEx> {
    /** Told when the rows change. */
    public interface ArrayAdapterChangeListener {
        default void onChanged() {
        }
    }

    private List<CloudPartInfoFileEx> data;
    private ArrayAdapterChangeListener changeListener;

    public StandardArrayAdapter(Context context, int resource, List<CloudPartInfoFileEx> data) {
        super(context, resource, data);
        this.data = data;
    }

    public List<CloudPartInfoFileEx> getData() {
        return data;
    }

    public void setData(List<CloudPartInfoFileEx> data) {
        this.data = data;
        // Copies first. If the caller passes the same list the adapter wraps, clear would empty it
        // before addAll could read it.
        List<CloudPartInfoFileEx> rows = new ArrayList<>(data);
        clear();
        addAll(rows);
    }

    public void setChangeListener(ArrayAdapterChangeListener listener) {
        changeListener = listener;
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
        if (changeListener != null) {
            changeListener.onChanged();
        }
    }
}
