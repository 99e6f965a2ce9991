/*
 * Fills an alarm-report card: a tag icon chosen by alarm type, the title, date-prefixed content
 * with a trailing clickable label, and an optional media preview. bindView picks one of three
 * content forms from the action URL: plain text when the URL is null, an execute-fail label when
 * its host is executeFail, and a detail label otherwise. It then hides the image and audio areas
 * and shows one of them for an attached video, an attached audio or attached pictures, using
 * makeMediaType to tell plain, keyed and video pictures apart. Each media tap reports a media type
 * and a source string to the listener, except in edit mode.
 */
package com.tuya.smart.message.base.adapter.message;

import android.content.Context;
import android.content.res.Resources;
import android.net.Uri;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.tuya.drawee.view.DecryptImageView;
import com.tuya.smart.api.MicroContext;
import com.tuya.smart.message.R;
import com.tuya.smart.message.base.bean.MessageStatusBean;
import com.tuya.smart.message.base.bean.MessageWrapBean;
import com.tuya.smart.message.base.utils.TimeUtils;
import com.tuya.smart.message.weiget.drawable.ShadowDrawable;
import com.tuya.smart.sdk.bean.message.MessageBean;
import com.tuya.smart.theme.TyTheme;
import com.tuya.smart.video.bean.MediaType;

import unnamed.ClickTracker;
import unnamed.ContextColorResolver;

/**
 * 报警消息卡片
 */

public class MessageReportViewHolder extends MessageBaseViewHolder {


    public TextView  mTvTitle;
    public TextView  mTvContent;
    public ImageView mIvTag;
    public DecryptImageView mIvBg;
    public View      mViewLine;
    public ImageView mIvVideoFlag;
    public View      mRlBg;
    public View      mRlAudio;
    public TextView mTvAudioLong;

    /**
     * These values are compared against getAlarmType(). Any other value leaves the tag image as
     * the layout or a previous bind set it.
     */
    public static final  int TYPE_ALARM = 1;// 紧急报警
    public static final  int TYPE_ALARM_AUTO = 2;// 普通报警


    /**
     * Views are looked up once per holder, and the content frame gets the same shadow drawable as
     * the other message cards. The fill color here is resolved from the item's context rather than
     * from the application.
     */
    public MessageReportViewHolder(View itemView) {
        super(itemView);
        mTvTitle = (TextView) itemView.findViewById(R.id.tv_title);
        mTvContent = (TextView) itemView.findViewById(R.id.tv_content);
        mIvTag = (ImageView) itemView.findViewById(R.id.iv_tag);
        mIvBg = (DecryptImageView) itemView.findViewById(R.id.iv_bg);
        mViewLine = itemView.findViewById(R.id.view_line);
        mIvVideoFlag = (ImageView) itemView.findViewById(R.id.iv_video_flag);
        mRlBg = itemView.findViewById(R.id.rl_bg);
        mRlAudio = itemView.findViewById(R.id.rl_audio);
        mTvAudioLong = (TextView) itemView.findViewById(R.id.tv_audio_long);
        View cardView = itemView.findViewById(R.id.fl_content);
        Context mContext = itemView.getContext();
        ShadowDrawable.setShadowDrawable(cardView, TyTheme.INSTANCE.getColor(mContext, R.color.white), mContext.getResources().getDimensionPixelOffset(R.dimen.ty_theme_dimen_c3_3), ContextColorResolver.getColor(mContext, R.color.personal_card_shadows),
                mContext.getResources().getDimensionPixelOffset(R.dimen.dp_4),
                mContext.getResources().getDimensionPixelOffset(R.dimen.dp_0),
                mContext.getResources().getDimensionPixelOffset(R.dimen.dp_2));
    }

    public static MessageReportViewHolder create(ViewGroup parent) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.personal_item_message_report, parent, false);
        return new MessageReportViewHolder(itemView);
    }

    /**
     * This overload adds noNextMessage to the base bind. When it is true the line view is made
     * INVISIBLE rather than GONE, so the row keeps its height.
     */
    public void bindView(MessageStatusBean messageStatusBean, final int position, boolean noNextMessage, boolean isEdit, final MessageListAdapter.OnItemClickListener mItemClickListener) {
        super.bindView(messageStatusBean, position, isEdit, mItemClickListener);
        final MessageBean messageBean = messageStatusBean.getData();
        if (noNextMessage) {
            mViewLine.setVisibility(View.INVISIBLE);
        } else {
            mViewLine.setVisibility(View.VISIBLE);
        }
        //如果是报警消息
        if (messageBean.getAlarmType() == TYPE_ALARM) {
            // An emergency alarm shows the emergency tag drawable; an ordinary alarm shows the
            // common one.
            mIvTag.setImageResource(R.drawable.personal_message_report_emergency);
        } else if (messageBean.getAlarmType() == TYPE_ALARM_AUTO) {
            mIvTag.setImageResource(R.drawable.personal_message_report_common);
        }

        mTvTitle.setText(messageStatusBean.getData().getMsgTypeContent());
        Uri uri = null;
        // The URL is parsed only when present. uri stays null otherwise, and the first branch
        // below handles that case.
        if (messageBean.getActionURL() != null){
            uri = Uri.parse(messageBean.getActionURL());
        }
        // The time is treated as seconds and scaled to milliseconds, e.g. 1,600 becomes 1,600,000,
        // before formatting.
        String data = TimeUtils.format(MicroContext.getApplication(), messageStatusBean.getData().getTime() * 1000L);
        if (messageBean.getActionURL() == null) {
            // With no action URL the content is plain text, so no span or movement method is set.
            mTvContent.setText(data  + " | " + messageBean.getMsgContent());
        } else if(uri != null && TextUtils.equals(uri.getHost(),"executeFail")){
            //只针对tuya通道消息
            if(!"tuya".equals(((MessageWrapBean) messageBean).getChannel())){
                // A message from any other channel shows plain content, hides both media areas and
                // returns early. Such a card gets no media preview and no content description from
                // this bind.
                mTvContent.setText(data  + " | " + messageBean.getMsgContent());
                mRlBg.setVisibility(View.GONE);
                mRlAudio.setVisibility(View.GONE);
                return;
            }
            Resources resources = itemView.getContext().getResources();
            String clickSpannString =  resources.getString(R.string.message_center_execute_fail);
            // When the message content is empty, only the label is shown and the date is dropped
            // with it.
            SpannableString spannableString = new SpannableString(!TextUtils.isEmpty(messageBean.getMsgContent())?data + " | " + messageBean.getMsgContent() + " " + clickSpannString : clickSpannString);
            ClickableSpan switch_changed = new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    if (mItemClickListener != null && !messageStatusBean.isEdit()) {
                        mItemClickListener.onGoNextClick(widget,position,messageStatusBean);
                    }
                    ClickTracker.track(widget);
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    // The execute-fail label uses theme color m2, while the detail label below
                    // uses m4; both are underlined.
                    ds.setColor(TyTheme.INSTANCE.getColor(itemView.getContext(),R.color.ty_theme_color_m2));
                    ds.setUnderlineText(true);
                }
            };
            // Only the trailing label is clickable; the date and content before it take no taps,
            // and no highlight color is set.
            spannableString.setSpan(switch_changed,spannableString.length() - clickSpannString.length(),spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            mTvContent.setText(spannableString);
            mTvContent.setMovementMethod(LinkMovementMethod.getInstance());
        }

        else {
            Resources resources = itemView.getContext().getResources();
            String clickSpannString =  resources.getString(R.string.message_center_detail);
            // For example, date "10:00", content "Door" and label "Detail" give "10:00 | Door
            // Detail", 19 chars, with the span covering 13 to 19. An empty content leaves just
            // "Detail", fully spanned.
            String current = !TextUtils.isEmpty(messageBean.getMsgContent())?data + " | " + messageBean.getMsgContent() + " " + clickSpannString : clickSpannString;

            SpannableString spannableString = new SpannableString(current);
            ClickableSpan clickSpan1 = new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    if (mItemClickListener != null && !messageStatusBean.isEdit()) {
                        mItemClickListener.onGoNextClick(widget,position,messageStatusBean);
                    }
                    ClickTracker.track(widget);
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setColor(ContextColorResolver.getColor(itemView.getContext(),R.color.ty_theme_color_m4));
                    ds.setUnderlineText(true);
                }
            };
            spannableString.setSpan(clickSpan1,spannableString.length() - clickSpannString.length(),spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            mTvContent.setText(spannableString);
            mTvContent.setMovementMethod(LinkMovementMethod.getInstance());
        }
        // Both media areas are hidden first, so a reused card shows at most the one area chosen
        // below. Videos take priority over audio, and audio over pictures.
        mTvContent.setContentDescription(MicroContext.getApplication().getString(R.string.auto_test_message_view_more));
        mRlBg.setVisibility(View.GONE);
        mRlAudio.setVisibility(View.GONE);
        if (messageBean.getAttachVideos() != null && messageBean.getAttachVideos().size() > 0) {//视频消息
            mRlBg.setVisibility(View.VISIBLE);
            mIvBg.setVisibility(View.VISIBLE);
            mIvVideoFlag.setVisibility(View.VISIBLE);
            // The attached pictures act as the video thumbnail. "url@key" is split so the part
            // after "@" is passed to the image view as key bytes, while a value without "@" loads
            // as a plain URI. getAttachPics() is dereferenced here with no null check.
            String[] strings = messageStatusBean.getData().getAttachPics().split("@");
            if (strings.length > 1){
                mIvBg.setImageURI(strings[0],strings[1].getBytes());
            } else {
                mIvBg.setImageURI(strings[0]);
            }
            mIvBg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mItemClickListener != null && !messageStatusBean.isEdit()) {
                        // The tap reports the first attached video as an encrypted video.
                        mItemClickListener.onMediaClick(v,MediaType.ENCRYPT_VIDEO,position,messageStatusBean.getData().getAttachVideos().get(0),messageStatusBean);
                    }
                    ClickTracker.track(v);
                }
            });
        } else if (messageBean.getAttachAudios() != null && messageBean.getAttachAudios().size() > 0) {
            mRlAudio.setVisibility(View.VISIBLE);  //音频消息
            // The duration text is cleared, and a tap on the audio area reports the first attached
            // audio.
            mTvAudioLong.setText("");
            mRlAudio.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mItemClickListener != null && !messageStatusBean.isEdit()) {
                        mItemClickListener.onMediaClick(v,MediaType.AUDIO,position,messageStatusBean.getData().getAttachAudios().get(0),messageStatusBean);
                    }
                    ClickTracker.track(v);
                }
            });
        } else if (!TextUtils.isEmpty(messageStatusBean.getData().getAttachPics())) { // 图片消息
            // makeMediaType picks the case. NA matches no case, so for it the image area stays
            // hidden.
            final MediaType pureMediaType = makeMediaType(messageBean.getAttachPics());
            switch (pureMediaType) {
                case PIC: {
                    //图片消息－－－
                    mRlBg.setVisibility(View.VISIBLE);
                    mIvVideoFlag.setVisibility(View.GONE);
                    // A plain picture loads its URI directly, and a tap reports the whole
                    // attachment string as a PIC.
                    mIvBg.setImageURI(messageStatusBean.getData().getAttachPics());
                    mIvBg.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (mItemClickListener != null && !messageStatusBean.isEdit()) {
                                mItemClickListener.onMediaClick(v,MediaType.PIC,position,messageStatusBean.getData().getAttachPics(),messageStatusBean);
                            }
                            ClickTracker.track(v);
                        }
                    });
                }
                break;
                case ENCRYPT_PIC: {

                    //图片消息－－－
                    mRlBg.setVisibility(View.VISIBLE);
                    mIvVideoFlag.setVisibility(View.GONE);
                    // At least "url@key" is needed. With fewer parts no image is loaded and no
                    // click listener is set, although the image area is made visible.
                    String[] split = messageStatusBean.getData().getAttachPics().split("@");
                    if (split.length >= 2) {
                        mIvBg.setImageURI(split[0], split[1].getBytes());
                        mIvBg.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (mItemClickListener != null && !messageStatusBean.isEdit()) {
                                    mItemClickListener.onMediaClick(v, MediaType.ENCRYPT_PIC, position,
                                            messageStatusBean.getData().getAttachPics(), messageStatusBean);
                                }
                                ClickTracker.track(v);
                            }
                        });
                    }

                }

                break;

                case VIDEO: {
                    //视频消息
                    final String[] mediaInfo = messageStatusBean.getData().getAttachPics().split(";");
                    if (mediaInfo.length == 2) {
                        mRlBg.setVisibility(View.VISIBLE);
                        mIvBg.setVisibility(View.VISIBLE);
                        mIvVideoFlag.setVisibility(View.VISIBLE);
                        mIvBg.setImageURI(mediaInfo[1]);
                        mIvBg.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (mItemClickListener != null && !messageStatusBean.isEdit()) {
                                    mItemClickListener.onMediaClick(v,pureMediaType,position,mediaInfo[0],messageStatusBean);
                                }
                                ClickTracker.track(v);
                            }
                        });
                    } else {
                        mRlBg.setVisibility(View.GONE);
                    }
                }
                break;
            }
        }
    }

    /**
     * Classifies the attachment by the parsed URI path. ".mp4" anywhere in the path means VIDEO,
     * and this check runs before the "@" check, so "v.mp4@k" is VIDEO. Otherwise an "@" anywhere
     * in the whole string means ENCRYPT_PIC, and anything else is PIC. A URI with no path, such as
     * an opaque "scheme:part" string, gives NA.
     */
    public static MediaType makeMediaType(String attachPics) {
        final Uri uri = Uri.parse(attachPics);
        final String path = uri.getPath();
        if (path == null) {
            return MediaType.NA;
        }
        if (path.contains(".mp4")) {
            return MediaType.VIDEO;
        } else {
            // 带 @ 分隔密钥的视为加密图片
            if (attachPics.contains("@")){
                return MediaType.ENCRYPT_PIC;
            }
            return MediaType.PIC;
        }
    }

}
