/*
 * Fills a card for a system message and turns its content into tappable text. bindView sets the
 * time, optional icon, title and unread dot. It then uses the message type, platform version,
 * action URL and title text to decide whether the content is plain text or goes through clickMe.
 * clickMe splits the text into a body span that reports an item click and a trailing label span
 * that reports a go-next click; both spans clear the red dot through hideRedDot. The spans capture
 * the listener, position and bean at bind time, so a tap reports the values from the most recent
 * bind.
 */
package com.tuya.smart.message.base.adapter.message;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.tuya.smart.api.MicroContext;
import com.tuya.smart.message.R;
import com.tuya.smart.message.base.bean.MessageStatusBean;
import com.tuya.smart.message.base.utils.TimeUtils;
import com.tuya.smart.message.weiget.drawable.ShadowDrawable;
import com.tuya.smart.sdk.bean.message.MessageBean;
import com.tuya.smart.theme.TyTheme;

import unnamed.ClickTracker;
import unnamed.ContextColorResolver;

/**
 * 系统消息卡片
 */

public class MessageModalViewHolder extends MessageBaseViewHolder {

    public SimpleDraweeView mIvIcon;
    public TextView mTvTitle;
    public TextView mTvTime;
    public TextView mTvContent;
    public ImageView mIvRedDot;


    public MessageModalViewHolder(View itemView) {
        super(itemView);
        // Views are looked up once per holder, and only the content card receives the shadow
        // drawable.
        mIvIcon = (SimpleDraweeView) itemView.findViewById(R.id.iv_icon);
        mTvTime = (TextView) itemView.findViewById(R.id.tv_time);
        mTvTitle = (TextView) itemView.findViewById(R.id.tv_title);
        mTvContent = (TextView) itemView.findViewById(R.id.tv_content);
        mIvRedDot = (ImageView) itemView.findViewById(R.id.iv_red_dot);
        View cardView = itemView.findViewById(R.id.cv_content);
        Context mContext = itemView.getContext();
        ShadowDrawable.setShadowDrawable(cardView, TyTheme.INSTANCE.getColor(MicroContext.getApplication(), R.color.white), mContext.getResources().getDimensionPixelOffset(R.dimen.ty_theme_dimen_c3_3), ContextColorResolver.getColor(mContext, R.color.personal_card_shadows),
                mContext.getResources().getDimensionPixelOffset(R.dimen.dp_4),
                mContext.getResources().getDimensionPixelOffset(R.dimen.dp_0),
                mContext.getResources().getDimensionPixelOffset(R.dimen.dp_2));
    }

    public static MessageModalViewHolder create(ViewGroup parent) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.personal_item_message_modal, parent, false);
        return new MessageModalViewHolder(itemView);
    }

    @Override
    public void bindView(final MessageStatusBean messageStatusBean, final int position, boolean isEdit, final MessageListAdapter.OnItemClickListener mItemClickListener) {
        super.bindView(messageStatusBean, position, isEdit, mItemClickListener);
        final MessageBean messageBean = messageStatusBean.getData();
        final String icon = messageBean.getIcon();
        // The time is scaled from seconds to milliseconds before formatting; the formatted string
        // is also passed on to clickMe.
        String data = TimeUtils.format(MicroContext.getApplication(), messageBean.getTime() * 1000L);
        mTvTime.setText(data);
        // When the icon is empty, the icon and time views keep whatever visibility the layout or
        // an earlier bind gave them.
        if (!TextUtils.isEmpty(icon)){
            mIvIcon.setVisibility(View.VISIBLE);
            mIvIcon.setImageURI(Uri.parse(icon));
            mTvTime.setVisibility(View.VISIBLE);
        }
        mTvTitle.setText(messageBean.getMsgTypeContent());
        // 如果消息没有阅读,则显示小红点
        if (messageBean.isHasNotRead()) {
            mIvRedDot.setVisibility(View.VISIBLE);
        } else {
            mIvRedDot.setVisibility(View.GONE);
        }
        // Type 3 messages on platforms older than Lollipop skip all span handling and show plain
        // content.
        if (messageStatusBean.getType() == 3 && Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP){
            mTvContent.setText(messageBean.getMsgContent());
        } else if (TextUtils.isEmpty(messageBean.getActionURL())) {
            // Without an action URL, only type 3 messages whose title contains the invite title
            // string or the data-oauth title string get a clickable label; all others show plain
            // content.
            if(messageStatusBean.getType() == 3
                    && !TextUtils.isEmpty(messageStatusBean.getData().getMsgTypeContent()) &&
                    (messageStatusBean.getData().getMsgTypeContent().contains(itemView.getContext().getString(R.string.xhzj_invite_message_title))
                            ||messageStatusBean.getData().getMsgTypeContent().contains(itemView.getContext().getString(R.string.xhzj_data_oauth_apply)))){
                // The label defaults to the detail string. It becomes the check-data-oauth string
                // when the oauth title string contains the whole message title.
                String clickSpannString = itemView.getContext().getString(R.string.message_center_detail);
                if(itemView.getContext().getString(R.string.xhzj_data_oauth_apply).contains(messageStatusBean.getData().getMsgTypeContent())){
                    clickSpannString = itemView.getContext().getString(R.string.xhzj_check_data_oauth);
                }
                clickMe(data,clickSpannString,messageStatusBean,messageBean,mItemClickListener,position);
            }else {
                mTvContent.setText(messageBean.getMsgContent());
            }
        } else {
            // With an action URL, a title that equals neither the invite title nor the oauth
            // title, but is contained in the common-title string, shows plain content and returns
            // without any clickable label.
            if (!TextUtils.isEmpty(messageBean.getMsgTypeContent()) && !TextUtils.equals(messageBean.getMsgTypeContent(),itemView.getContext().getString(R.string.xhzj_invite_message_title))
                    &&!TextUtils.equals(messageBean.getMsgTypeContent(),itemView.getContext().getString(R.string.xhzj_data_oauth_apply))
                    && itemView.getContext().getString(R.string.xhzj_message_common_title).contains(messageBean.getMsgTypeContent())){
                mTvContent.setText(messageBean.getMsgContent());
                return ;
            }
            if(!TextUtils.isEmpty(messageBean.getMsgTypeContent()) &&(messageBean.getMsgTypeContent()
                    .contains(itemView.getContext().getString(R.string.xhzj_invite_message_title))
                    || messageBean.getMsgTypeContent()
                    .contains(itemView.getContext().getString(R.string.xhzj_data_oauth_apply)))){
                data = "";
            }
            // Same label choice as above, but this check asks whether the title contains the oauth
            // title string.
            String clickSpannString = itemView.getContext().getString(R.string.message_center_detail);
            if(messageStatusBean.getData().getMsgTypeContent()
                    .contains(itemView.getContext().getString(R.string.xhzj_data_oauth_apply))){
                clickSpannString = itemView.getContext().getString(R.string.xhzj_check_data_oauth);
            }
            // 从 modalMessage 链接的 link 参数中解出 Base64 内容，没有时不显示可点击文本
            if (messageStatusBean.getData().getActionURL().indexOf("modalMessage") != -1 ) {
                String decodeContent = "";
                String actionUrl = messageStatusBean.getData().getActionURL();
                if (actionUrl.indexOf("modalMessage") != -1) {
                    // Everything after the first "?" is treated as the query. If there is no "?",
                    // indexOf gives -1 and the substring starts at 0, so the whole URL is split.
                    // For example, a URL ending in "?a=1&link=X" yields the parameters "a=1" and
                    // "link=X".
                    String content = actionUrl.substring(actionUrl.indexOf("?") + 1, actionUrl.length());
                    String[] params = content.split("&");
                    for (int i = 0; i < params.length; i++) {
                        // Every "link" parameter is decoded from the text after "link="; when
                        // several match, the last one wins. A value that is not Base64 is skipped.
                        if (params[i].startsWith("link=")) {
                            String link = params[i].substring(params[i].indexOf("link=") + "link=".length(), params[i].length());
                            try {
                                // Flag 0 is Base64.DEFAULT. The decoded bytes become a String in
                                // the platform default charset.
                                byte[] input = Base64.decode(link, 0);
                                decodeContent = new String(input);
                            } catch (IllegalArgumentException e) {
                                // not Base64: no address to decode
                            }
                        }
                    }
                }
                // When no link decoded, the label is emptied. clickMe then adds only the body
                // span, so a tap anywhere on the content reports an item click.
                if (decodeContent==""){
                    clickSpannString = "";
                }
            }
            clickMe(data,clickSpannString,messageStatusBean,messageBean,mItemClickListener,position);
        }
    }

        /**
         * The text is the message content, a space, then the label. For example, content "Door
         * open" (9 chars) with label "Detail" (6) gives 16 chars: the label span covers 10 to 16
         * and the body span covers 0 to 10, so the space belongs to the body. With an empty label,
         * the body span covers the whole text.
         */
        private void clickMe(String data,String clickSpannString,final MessageStatusBean messageStatusBean,final MessageBean messageBean,final MessageListAdapter.OnItemClickListener mItemClickListener,final int position) {
            SpannableString spannableString = new SpannableString(messageBean.getMsgContent() + " " + clickSpannString);

            // The label span is added only for a non-empty label; otherwise the text ends in a
            // bare space that belongs to the body span.
            if (clickSpannString != null && clickSpannString.length() > 0) {
                ClickableSpan clickSpan1 = new ClickableSpan() {
                    @Override
                    public void updateDrawState(TextPaint ds) {
                        super.updateDrawState(ds);
                        // The label is drawn in the action color with an underline, so it looks
                        // like a link apart from the body.
                        ds.setColor(ContextColorResolver.getColor(itemView.getContext(), R.color.personal_text_action));
                        ds.setUnderlineText(true);
                    }

                    // In edit mode or with no listener, a tap neither navigates nor clears the
                    // dot, but the click tracker still records it.
                    @Override
                    public void onClick(View widget) {
                        // 末尾的可点击文本跳转到下一个页面
                        if (mItemClickListener != null && !messageStatusBean.isEdit()) {
                            mItemClickListener.onGoNextClick(widget,position,messageStatusBean);
                            hideRedDot();
                            // 消失掉红点
                        }
                        ClickTracker.track(widget);
                    }
                };
                spannableString.setSpan(clickSpan1, spannableString.length() - clickSpannString.length(), spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            ClickableSpan clickSpan2 = new ClickableSpan() {
                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    // The body is drawn black without an underline, so it reads as ordinary text
                    // while still accepting taps.
                    ds.setColor(ContextColorResolver.getColor(itemView.getContext(), R.color.black));
                    ds.setUnderlineText(false);
                }

                @Override
                public void onClick(View widget) {
                    // Same guard as the label: edit mode or a missing listener suppresses the item
                    // click but not the tracking.
                    if (mItemClickListener != null && !messageStatusBean.isEdit()) {
                        mItemClickListener.onItemClick(widget,position,messageStatusBean);
                        hideRedDot();
                    }
                    ClickTracker.track(widget);
                }
            };
            // 消息内容部分按整条消息的点击处理
            spannableString.setSpan(clickSpan2, 0, spannableString.length() - clickSpannString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            mTvContent.setText(spannableString);
            // The transparent highlight keeps a tapped span from being painted with a selection
            // color. LinkMovementMethod is what routes touches on the text to the ClickableSpans;
            // without it, neither span would fire.
            mTvContent.setHighlightColor(Color.TRANSPARENT);
            mTvContent.setMovementMethod(LinkMovementMethod.getInstance());
            mTvContent.setContentDescription(MicroContext.getApplication().getString(R.string.auto_test_message_view_more));
    }
    /**
     * Only the view is hidden; the bean's unread flag is untouched here, so a later bind shows the
     * dot again unless that flag is changed elsewhere.
     */
    public void hideRedDot() {
        if (mIvRedDot.getVisibility() == View.VISIBLE) {
            mIvRedDot.setVisibility(View.GONE);
        }
    }

}
