/*
 * Binds one message row of the message list. The constructor looks up the icon, time, title and
 * content views and paints the card with a rounded, shadowed background. bindView fills those
 * views from a MessageStatusBean, whose wrapped MessageBean supplies the time, icon, title,
 * content and action URL. It chooses between plain text and text ending in a clickable label,
 * based on the bean's type, the platform version, whether an action URL exists, and how the title
 * compares with several string resources. clickMe builds the clickable label, and its span
 * forwards taps to the adapter's item listener.
 */
package com.tuya.smart.message.base.adapter.message;

import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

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

public class MessageViewHolder extends MessageBaseViewHolder {

    public SimpleDraweeView mIvIcon;
    public TextView mTvTime;
    public TextView mTvTitle;
    public TextView mTvContent;

    public MessageViewHolder(View itemView) {
        super(itemView);
        mIvIcon = itemView.findViewById(R.id.iv_icon);
        mTvTime = itemView.findViewById(R.id.tv_time);
        mTvTitle = itemView.findViewById(R.id.tv_title);
        mTvContent = itemView.findViewById(R.id.tv_content);

        View root = itemView.findViewById(R.id.cv_content);
        Context context = itemView.getContext();
        // The card fill is the theme's white, read through the application context. The corner
        // radius, shadow color, shadow radius and x/y offsets come from the item's own resources,
        // and all of them are passed to ShadowDrawable for the cv_content view.
        int color = TyTheme.INSTANCE.getColor(
                MicroContext.getApplication(),
                R.color.white
        );
        int cornerRadius = context.getResources().getDimensionPixelOffset(R.dimen.ty_theme_dimen_c3_3);
        int shadowColor = ContextColorResolver.resolveColor(context, R.color.personal_card_shadows);
        int shadowRadius = context.getResources().getDimensionPixelOffset(R.dimen.dp_4);
        int dx = context.getResources().getDimensionPixelOffset(R.dimen.dp_0);
        int dy = context.getResources().getDimensionPixelOffset(R.dimen.dp_2);
        ShadowDrawable.setShadowDrawable(root, color, cornerRadius, shadowColor, shadowRadius, dx, dy);
    }

    /**
     * Inflates with attachToRoot set to false, so the RecyclerView adds the view itself while the
     * parent's layout params still apply.
     */
    public static MessageViewHolder create(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.personal_item_message, parent, false);
        return new MessageViewHolder(view);
    }

    @Override
    public void bindView(final MessageStatusBean bean, final int position, boolean drawTopRoundRadius, final MessageListAdapter.OnItemClickListener listener) {
        super.bindView(bean, position, drawTopRoundRadius, listener);
        final MessageBean data = bean.getData();
        // The message time is multiplied by 1000L, treating it as seconds and giving a long
        // millisecond value for TimeUtils.format; for example, 5 becomes 5000.
        String intevalTime = TimeUtils.format(MicroContext.getApplication(), data.getTime() * 1000L);
        mTvTime.setText(intevalTime);

        String content = "";

        // Both branches set the visibility of the icon and time views because holders are reused
        // between rows. A type 2 message with an icon shows the icon, hides the time view and
        // carries the time into the content as a prefix, such as "10:30 | " before the message
        // text.
        if (!TextUtils.isEmpty(data.getIcon()) && bean.getType() == 2) {
            mIvIcon.setVisibility(View.VISIBLE);
            mIvIcon.setImageURI(Uri.parse(data.getIcon()));
            mTvTime.setVisibility(View.GONE);
            content = intevalTime + " | ";
        } else {
            mIvIcon.setVisibility(View.GONE);
            mTvTime.setVisibility(View.VISIBLE);
        }

        mTvTitle.setText(data.getMsgTypeContent());

        // Below Lollipop, type 3 messages show plain prefixed text with no clickable label.
        if (bean.getType() == 3 && Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            mTvContent.setText(content + data.getMsgContent());

        } else if (TextUtils.isEmpty(data.getActionURL())) {
            // With no action URL, only a type 3 message whose title contains the invite string or
            // the data-authorization string gets a clickable label. Its default text is the detail
            // string.
            if (bean.getType() == 3 && !TextUtils.isEmpty(bean.getData().getMsgTypeContent()) && (bean.getData().getMsgTypeContent().contains(itemView.getContext().getString(R.string.xhzj_invite_message_title)) || bean.getData().getMsgTypeContent().contains(itemView.getContext().getString(R.string.xhzj_data_oauth_apply)))) {
                String clickMeString = itemView.getContext().getString(R.string.message_center_detail);
                // The containment test runs the other way here: the label switches to the
                // check-authorization text when the authorization string contains the title.
                if (itemView.getContext().getString(R.string.xhzj_data_oauth_apply).contains(bean.getData().getMsgTypeContent())) {
                    clickMeString = itemView.getContext().getString(R.string.xhzj_check_data_oauth);
                }
                clickMe(content, clickMeString, bean, data, listener, position);
                return;
            }
            // Every other message without an action URL shows plain prefixed text.
            mTvContent.setText(content + data.getMsgContent());
        } else if (!TextUtils.isEmpty(data.getMsgTypeContent())
                && !TextUtils.equals(data.getMsgTypeContent(), itemView.getContext().getString(R.string.xhzj_invite_message_title))
                && !TextUtils.equals(data.getMsgTypeContent(), itemView.getContext().getString(R.string.xhzj_data_oauth_apply))
                && itemView.getContext().getString(R.string.xhzj_message_common_title).contains(data.getMsgTypeContent())) {
            mTvContent.setText(data.getMsgContent());
            return;
        } else {
            // The remaining messages with an action URL get a label. Invite and authorization
            // titles drop the time prefix first.
            if (!TextUtils.isEmpty(data.getMsgTypeContent()) && (data.getMsgTypeContent().contains(itemView.getContext().getString(R.string.xhzj_invite_message_title)) || data.getMsgTypeContent().contains(itemView.getContext().getString(R.string.xhzj_data_oauth_apply)))) {
                content = "";
            }
            String clickMeString = itemView.getContext().getString(R.string.message_center_detail);
            if (!TextUtils.isEmpty(bean.getData().getMsgTypeContent()) && bean.getData().getMsgTypeContent().contains(itemView.getContext().getString(R.string.xhzj_data_oauth_apply))) {
                clickMeString = itemView.getContext().getString(R.string.xhzj_check_data_oauth);
            }
            // A title containing this fixed literal gets an empty label, which clickMe turns into
            // a zero-length span.
            if (!TextUtils.isEmpty(bean.getData().getMsgTypeContent()) && bean.getData().getMsgTypeContent().contains("成员回家")) {
                clickMeString = "";
            }
            // For modalMessage URLs, everything after the first '?' is split on '&' and each link=
            // value is Base64-decoded. If the URL has no '?', indexOf returns -1 and the whole URL
            // is split. When several link= entries exist, the last one that decodes wins, and a
            // value that fails to decode is skipped.
            if (bean.getData().getActionURL().indexOf("modalMessage") != -1) {
                String undecodeContent = "";
                String url = bean.getData().getActionURL();
                if (url.indexOf("modalMessage") != -1) {
                    String paramString = url.substring(url.indexOf("?") + 1, url.length());
                    String[] params = paramString.split("&");
                    for (String param : params) {
                        if (param.startsWith("link=")) {
                            param = param.substring(param.indexOf("link=") + "link=".length(), param.length());
                            try {
                                String result = new String(Base64.decode(param, Base64.DEFAULT));
                                undecodeContent = result;
                            } catch (IllegalArgumentException e) {
                                // not Base64: no address to decode
                            }
                        }

                    }
                }
                // The label is kept only when some link= value decoded to a non-empty string;
                // otherwise it is cleared.
                if (TextUtils.isEmpty(undecodeContent)) {
                    clickMeString = "";
                }
            }


            clickMe(content, clickMeString, bean, data, listener, position);

        }
    }

    /**
     * Builds the prefix, the message text, one space and the label, then attaches the clickable
     * span to the last label.length() characters. For example, prefix "", text "Hi" and label
     * "Details" give "Hi Details" with the span over characters 3 to 10. An empty label gives a
     * zero-length span at the end.
     */
    private void clickMe(String content, String clickMeString, final MessageStatusBean bean, final MessageBean data, final MessageListAdapter.OnItemClickListener listener, final int position) {
        String suffix = clickMeString;
        SpannableString spannableString = new SpannableString(content + data.getMsgContent() + " " + suffix);
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                // Taps reach the listener only when one is set and the row is not in edit mode.
                // The click is tracked either way.
                if (null != listener && !bean.isEdit()) {
                    listener.onGoNextClick(widget, position, bean);
                }
                ClickTracker.trackClick(widget);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                // Colors the label with the action color, resolved from the item's context, and
                // underlines it.
                ds.setColor(ContextColorResolver.resolveColor(itemView.getContext(), R.color.personal_text_action));
                ds.setUnderlineText(true);
            }
        };
        spannableString.setSpan(clickableSpan, spannableString.length() - suffix.length(), spannableString.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        mTvContent.setText(spannableString);
        // LinkMovementMethod is what lets the TextView pass touches to the ClickableSpan. Without
        // it the label would be drawn but would not respond.
        mTvContent.setMovementMethod(LinkMovementMethod.getInstance());
        mTvContent.setContentDescription(MicroContext.getApplication().getString(R.string.auto_test_message_view_more));
    }
}
