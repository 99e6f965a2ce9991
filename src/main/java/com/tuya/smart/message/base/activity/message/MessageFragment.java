package com.tuya.smart.message.base.activity.message;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tuya.smart.api.router.UrlRouter;
import com.tuya.smart.message.R;
import com.tuya.smart.message.base.adapter.message.MessageListAdapter;
import com.tuya.smart.message.base.bean.MessageStatusBean;
import com.tuya.smart.message.base.bean.result.NetworkState;
import com.tuya.smart.message.base.lifecycle.model.MessageModel;
import com.tuya.smart.video.bean.MediaType;

import java.util.ArrayList;
import java.util.List;

/**
 * One tab of the message center: the messages of one type, newest first, drawn by MessageListAdapter.
 * A tap marks a message read and follows it, a tap on its media opens them; the buttons mark the
 * checked (or, with none checked, all) messages read and choose, then delete, the checked ones.
 */
public class MessageFragment extends Fragment implements MessageListAdapter.OnItemClickListener {

    public static final String EXTRA_TYPE = "type";

    private MessageModel mModel;
    private int mType;
    /** The source (device) whose alarms a details page lists, else null. */
    private String mSrcId;
    private final List<MessageStatusBean> mList = new ArrayList<>();
    private final MessageListAdapter mAdapter = new MessageListAdapter(mList, this);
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
        mSrcId = requireArguments().getString("msg_src_id");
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
        view.findViewById(R.id.message_delete).setOnClickListener(v -> delete());
        refresh();
    }

    public void refresh() {
        mCloudAnswered = false;
        mModel.refresh(mType, mSrcId);
    }

    /** The first tap starts choosing (taps then check rows), the next deletes the checked messages. */
    private void delete() {
        if (mList.isEmpty() || mList.get(0).isEdit()) {
            mModel.delete(getContext(), mList, mType, mSrcId);
        } else {
            mModel.changeEdit(true, mList);
            mAdapter.notifyDataSetChanged();
        }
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

    @Override
    public void onItemClick(View view, int position, MessageStatusBean bean) {
        if (bean.isEdit()) {
            bean.setChecked(!bean.isChecked());
            mAdapter.notifyItemChanged(position);
            return;
        }
        if (bean.getData().isHasNotRead()) {
            mModel.hasReadMessage(bean.getData().getId(), mType);
            bean.getData().setHasNotRead(false);
            mAdapter.notifyItemChanged(position);
        }
        mModel.onItemClick(requireActivity(), bean);
    }

    @Override
    public void onGoNextClick(View view, int position, MessageStatusBean bean) {
        mModel.router(requireActivity(), bean);
    }

    /** A picture opens the camera's photo page, a sound its audio page, a video the media player. */
    @Override
    public void onMediaClick(View view, MediaType type, int position, String media, MessageStatusBean bean) {
        Bundle extras = new Bundle();
        extras.putString("devId", bean.getData().getMsgSrcId());
        extras.putString("msgId", bean.getData().getId());
        if (type == MediaType.PIC || type == MediaType.ENCRYPT_PIC) {
            extras.putString("photoUrl", media);
            UrlRouter.execute(UrlRouter.makeBuilder(requireActivity(), "camera_message_photo", extras));
        } else if (type == MediaType.AUDIO) {
            extras.putString("audioUrl", media);
            UrlRouter.execute(UrlRouter.makeBuilder(requireActivity(), "camera_message_audio", extras));
        } else {
            mModel.media(requireActivity(), media, type, bean);
        }
    }
}
