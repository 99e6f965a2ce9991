package com.tuya.smart.message.base.adapter.message;

import android.view.View;

import com.tuya.smart.message.base.bean.MessageStatusBean;
import com.tuya.smart.video.bean.MediaType;

/**
 * What the message rows tell the list they are in: a row or its link clicked, a media attachment
 * (picture, video, sound) to open.
 */
public class MessageListAdapter {

    public interface OnItemClickListener {
        void onItemClick(View view, int position, MessageStatusBean bean);

        void onGoNextClick(View view, int position, MessageStatusBean bean);

        void onMediaClick(View view, MediaType type, int position, String media, MessageStatusBean bean);
    }
}
