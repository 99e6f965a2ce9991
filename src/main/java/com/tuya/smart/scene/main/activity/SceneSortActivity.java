/*
 * Lets the user reorder a home's scenes by long-press drag and saves the order through
 * SceneSortPresenter. The activity owns mScenes, the one list that the adapter shows, the drag
 * callback reorders and the save button hands over; the presenter fills it through updateData. The
 * intent extra type chooses which scenes load, at start and again after removeSuc.
 */
package com.tuya.smart.scene.main.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tuya.smart.scene.base.bean.SmartSceneBean;
import com.tuya.smart.scene.biz.ui.R;
import com.tuya.smart.scene.main.presenter.SceneSortPresenter;
import com.tuya.smart.scene.main.view.ISceneSortView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import unnamed.BaseActivity2;

/**
 * Sorts the home's tap-to-run scenes (type 0) or automations (other types) by dragging, and saves the order.
 */
public class SceneSortActivity extends BaseActivity2 implements ISceneSortView {
    public SceneSortPresenter mPresenter;
    /**
     * Final and shared: the adapter reads it, moveItem reorders it in place and the save button
     * passes this same instance on.
     */
    public final List<SmartSceneBean> mScenes = new ArrayList<>();
    public RecyclerView mRecyclerView;
    public RecyclerView.Adapter<RecyclerView.ViewHolder> mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.scene_activity_sort);
        initToolbar();
        setTitle(getString(R.string.scene_sort_title));
        setDisplayHomeAsUpEnabled();
        mRecyclerView = findViewById(R.id.rv_sort);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Minimal inline adapter: each row is the inflated TextView showing the scene name.
        mAdapter = new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                View row = LayoutInflater.from(parent.getContext()).inflate(R.layout.scene_item_voice_brocast, parent, false);
                // RecyclerView.ViewHolder is abstract, hence the empty anonymous subclass.
                return new RecyclerView.ViewHolder(row) {
                };
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
                ((TextView) holder.itemView).setText(mScenes.get(position).getName());
            }

            @Override
            public int getItemCount() {
                return mScenes.size();
            }
        };
        mRecyclerView.setAdapter(mAdapter);
        // Drag up and down only. Swipe flags are 0, so onSwiped is never called.
        new ItemTouchHelper(new ItemTouchHelper.SimpleCallback(ItemTouchHelper.UP | ItemTouchHelper.DOWN, 0) {
            @Override
            public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder from, @NonNull RecyclerView.ViewHolder to) {
                // Called once per row passed while dragging, so dragging row 0 to 2 gives 0→1 then
                // 1→2. Returning true confirms each step so the drag goes on.
                moveItem(from.getAdapterPosition(), to.getAdapterPosition());
                return true;
            }

            @Override
            public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {
            }
        }).attachToRecyclerView(mRecyclerView);
        mPresenter = new SceneSortPresenter(this, this);
        findViewById(R.id.btn_sort_save).setOnClickListener(v -> mPresenter.sortScene(mScenes));
        mPresenter.getSceneList(getIntent().getIntExtra("type", 0));
    }

    @Override
    public String getPageName() {
        return "SceneSortActivity";
    }

    /** A scene dragged from one place to another. */
    public void moveItem(int from, int to) {
        // Remove then insert at the target keeps the other rows in order: 0 to 2 on [A,B,C] gives
        // [B,C,A].
        mScenes.add(to, mScenes.remove(from));
        // Moves just the one row instead of rebinding all.
        mAdapter.notifyItemMoved(from, to);
    }

    @Override
    public void updateData(List<SmartSceneBean> scenes) {
        // Replaces the contents, not the list reference, because the adapter and save button hold
        // this instance. A null list clears it.
        mScenes.clear();
        if (scenes != null) {
            mScenes.addAll(scenes);
        }
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void removeSuc() {
        // After a deletion the list is loaded again with the same type as at start.
        mPresenter.getSceneList(getIntent().getIntExtra("type", 0));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mPresenter.onDestroy();
    }
}
