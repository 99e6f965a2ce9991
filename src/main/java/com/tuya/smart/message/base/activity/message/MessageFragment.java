package com.tuya.smart.message.base.activity.message;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tuya.smart.message.R;
import com.tuya.smart.message.base.bean.MessageStatusBean;
import com.tuya.smart.message.base.bean.result.NetworkState;
import com.tuya.smart.message.base.lifecycle.model.MessageModel;

import java.util.ArrayList;
import java.util.List;

/**
 * One tab of the message center: the messages of one type, newest first. A tap marks a message
 * read and follows it; the buttons mark the checked (or, with none checked, all) messages read
 * and delete the checked ones.
 */
public class MessageFragment extends Fragment {

    public static final String EXTRA_TYPE = "type";

    private MessageModel mModel;
    private int mType;
    private final List<MessageStatusBean> mList = new ArrayList<>();
    private final Adapter mAdapter = new Adapter();
    private TextView mEmpty;
    /** The cloud's page has come for the last refresh; a cached page that comes later is older. */
    private boolean mCloudAnswered;

    /** The page of a tab in a pager (fragmentTag: the tab's message type). */
    public static MessageFragment newInstance(String fragmentTag, String title, boolean showRedDot) {
        return newInstance(Integer.parseInt(fragmentTag));
    }

    public static MessageFragment newInstance(int type) {
        MessageFragment fragment = new MessageFragment();
        Bundle args = new Bundle();
        args.putInt(EXTRA_TYPE, type);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.message_fragment_list, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        mType = requireArguments().getInt(EXTRA_TYPE);
        mModel = new ViewModelProvider(this).get(MessageModel.class);
        mEmpty = view.findViewById(R.id.message_empty);
        RecyclerView list = view.findViewById(R.id.message_list);
        list.setLayoutManager(new LinearLayoutManager(getContext()));
        list.setAdapter(mAdapter);
        mModel.mBeanResult.t.observe(getViewLifecycleOwner(), beans -> {
            if (!mCloudAnswered) {
                show(beans);
            }
        });
        mModel.mBeanResult.networkState.observe(getViewLifecycleOwner(), state -> {
            if (state.status == NetworkState.STATUS_SUCCESS) {
                mCloudAnswered = true;
            }
        });
        mModel.mIsDeleteMutableResult.t.observe(getViewLifecycleOwner(), done -> refresh());
        mModel.mHasReadAllResult.t.observe(getViewLifecycleOwner(), done -> refresh());
        mModel.mHasReadCheckedResult.t.observe(getViewLifecycleOwner(), done -> refresh());
        view.findViewById(R.id.message_read_all).setOnClickListener(v -> readChecked());
        view.findViewById(R.id.message_delete).setOnClickListener(v -> mModel.delete(getContext(), mList, mType, null));
        refresh();
    }

    public void refresh() {
        mCloudAnswered = false;
        mModel.refresh(mType, null);
    }

    private void readChecked() {
        for (MessageStatusBean bean : mList) {
            if (bean.isChecked()) {
                mModel.hasReadChecked(getContext(), mList, mType);
                return;
            }
        }
        mModel.hasReadAll(mType);
    }

    private void show(List<MessageStatusBean> beans) {
        mList.clear();
        if (beans != null) {
            mList.addAll(beans);
        }
        mEmpty.setVisibility(mList.isEmpty() ? View.VISIBLE : View.GONE);
        mAdapter.notifyDataSetChanged();
    }

    public List<MessageStatusBean> getMessages() {
        return mList;
    }

    public MessageModel getModel() {
        return mModel;
    }

    private class Adapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View row = LayoutInflater.from(parent.getContext()).inflate(R.layout.message_item_row, parent, false);
            return new RecyclerView.ViewHolder(row) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            final MessageStatusBean bean = mList.get(position);
            TextView title = holder.itemView.findViewById(R.id.message_title);
            TextView content = holder.itemView.findViewById(R.id.message_content);
            CheckBox check = holder.itemView.findViewById(R.id.message_check);
            String name = bean.getData().getMsgTitle();
            title.setText(bean.getData().isHasNotRead() ? "● " + name : name);
            content.setText(bean.getData().getMsgContent());
            check.setOnCheckedChangeListener(null);
            check.setChecked(bean.isChecked());
            check.setOnCheckedChangeListener((b, checked) -> bean.setChecked(checked));
            holder.itemView.setOnClickListener(v -> {
                if (bean.getData().isHasNotRead()) {
                    mModel.hasReadMessage(bean.getData().getId(), mType);
                    bean.getData().setHasNotRead(false);
                    notifyItemChanged(holder.getAdapterPosition());
                }
                mModel.onItemClick(requireActivity(), bean);
            });
        }

        @Override
        public int getItemCount() {
            return mList.size();
        }
    }
}
