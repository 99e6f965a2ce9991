/*
 * A RecyclerView adapter that shows each speech text string in a single TextView row. When a row
 * is tapped, its string is reported through SpeechTextChooseListener. setData replaces the list
 * and refreshes all rows.
 */
package com.tuya.smart.scene.action.adapter;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tuya.smart.scene.biz.ui.R;

import java.util.List;

import unnamed.ClickTracker;

public class VoiceBroadcastAdapter extends RecyclerView.Adapter<VoiceBroadcastAdapter.ViewHolder> {

    public static class ViewHolder extends RecyclerView.ViewHolder {

        public ViewHolder(View itemView) {
            super(itemView);
        }
    }

    public interface SpeechTextChooseListener {
        void chooseSpeechText(String text);
    }

    /**
     * Null until setData is called; getItemCount reports 0 in that case.
     */
    public List<String> mSpeechTextList;
    public SpeechTextChooseListener mListener;

    @Override
    public int getItemCount() {
        return mSpeechTextList == null ? 0 : mSpeechTextList.size();
    }

    @SuppressLint("NotifyDataSetChanged")
    public void setData(List<String> text) {
        // The list is kept by reference, so later outside changes show up only after the adapter
        // is notified.
        mSpeechTextList = text;
        this.notifyDataSetChanged();
    }

    public void setSpeechTextChooseListener(SpeechTextChooseListener listener) {
        mListener = listener;
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int position) {
        // Assumes the root of the item layout is a TextView; any other root fails this cast.
        TextView textView = (TextView)viewHolder.itemView;
        textView.setText(mSpeechTextList.get(position));
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.scene_item_voice_brocast, viewGroup, false);
        ViewHolder holder = new ViewHolder(itemView);
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read when the click happens, not when the holder is created,
                // because holders are rebound to other positions. NO_POSITION, returned while the
                // layout is changing, is skipped. The click is tracked either way.
                int position = holder.getAdapterPosition();
                if (mListener != null && mSpeechTextList != null && position != RecyclerView.NO_POSITION) {
                    mListener.chooseSpeechText(mSpeechTextList.get(position));
                }
                ClickTracker.trackClick(v);
            }
        });
        return holder;
    }
}
