package com.tuya.smart.message.base.adapter.message;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.tuya.smart.message.base.bean.MessageStatusBean;
import com.tuya.smart.video.bean.MediaType;

import java.util.List;

/**
 * The message rows of one list, each drawn by the holder of its view type (the type the repository
 * gives a message: 4 an alarm of one source, 5 a source's alarms grouped, 7 an advert, 8 a modal
 * message, else a plain message), and what the rows tell the list: a row or its link clicked, a media
 * attachment (picture, video, sound) to open.
 */
public class MessageListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public interface OnItemClickListener {
        void onItemClick(View view, int position, MessageStatusBean bean);

        void onGoNextClick(View view, int position, MessageStatusBean bean);

        void onMediaClick(View view, MediaType type, int position, String media, MessageStatusBean bean);
    }

    private final List<MessageStatusBean> mList;
    private final OnItemClickListener mListener;

    public MessageListAdapter(List<MessageStatusBean> list, OnItemClickListener listener) {
        mList = list;
        mListener = listener;
    }

    @Override
    public int getItemViewType(int position) {
        return mList.get(position).getType();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        switch (viewType) {
            case 4:
                return MessageReportViewHolder.create(parent);
            case 5:
                return MessageGroupViewHolder.create(parent);
            case 7:
                return AdvertMessageViewHolder.create(parent);
            case 8:
                return MessageModalViewHolder.create(parent);
            default:
                return MessageViewHolder.create(parent);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        final MessageStatusBean bean = mList.get(position);
        if (holder instanceof MessageReportViewHolder) {
            ((MessageReportViewHolder) holder).bindView(bean, position, position == mList.size() - 1, false, mListener);
        } else {
            ((MessageBaseViewHolder) holder).bindView(bean, position, false, mListener);
        }
        holder.itemView.setOnClickListener(v -> mListener.onItemClick(v, holder.getAdapterPosition(), bean));
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }
}
