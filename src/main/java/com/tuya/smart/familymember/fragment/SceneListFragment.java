/*
 * A scene-picker page that shows one of ScenePickActivity's two lists in a RecyclerView. The
 * page's list is chosen by the position stored in its arguments. refresh pulls that list from the
 * host through getScenes. It runs once when the view is created and again whenever the activity
 * calls it after new data arrives.
 */
package com.tuya.smart.familymember.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tuya.smart.familymember.activity.ScenePickActivity;
import com.tuya.smart.familymember.adapter.SceneAdapter;

/**
 * One page of the scene picker: position 0 the tap-to-run scenes, 1 the automations.
 */
public class SceneListFragment extends Fragment {
    public static final String ARG_POSITION = "position";
    public SceneAdapter.OnSelectionChangeListener onSelectionChangeListener;
    public SceneAdapter mAdapter;

    public static SceneListFragment newInstance(int position) {
        SceneListFragment fragment = new SceneListFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_POSITION, position);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The listener may be set before or after the view exists, so it is both stored for
     * onCreateView and pushed into any current adapter.
     */
    public void setOnSelectionChangeListener(SceneAdapter.OnSelectionChangeListener listener) {
        onSelectionChangeListener = listener;
        if (mAdapter != null) {
            mAdapter.listener = listener;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        RecyclerView recyclerView = new RecyclerView(inflater.getContext());
        recyclerView.setLayoutManager(new LinearLayoutManager(inflater.getContext()));
        // Each time the view is created, a new adapter is made that uses the stored listener.
        mAdapter = new SceneAdapter(inflater.getContext(), onSelectionChangeListener);
        recyclerView.setAdapter(mAdapter);
        refresh();
        return recyclerView;
    }

    public void refresh() {
        // This does nothing before the view exists, when the page is detached (getActivity is
        // null), or when the host is another activity.
        if (mAdapter != null && getActivity() instanceof ScenePickActivity) {
            // This assumes the page was made through newInstance; without arguments, getArguments
            // is null.
            mAdapter.setData(((ScenePickActivity) getActivity()).getScenes(getArguments().getInt(ARG_POSITION)));
        }
    }
}
