/*
 * Builds and fills the card for one grouped message entry. create inflates the item layout and
 * hands it to the constructor, which looks up the child views once and paints shadowed
 * backgrounds. bindView then copies the icon, title, date-prefixed content, unread dot and
 * optional home name from the message data onto those views. The views sit in public fields, so
 * each bind only updates them and never searches the view tree again.
 */
package com.tuya.smart.message.base.adapter.message;

import android.content.Context;
import android.text.TextUtils;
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

import unnamed.ContextColorResolver;

public class MessageGroupViewHolder extends MessageBaseViewHolder {

    public SimpleDraweeView mIvIcon;
    public TextView mTvTitle;
    public TextView mTvContent;
    public ImageView mIvRedDot;
    public TextView mTvHomeName;


    public MessageGroupViewHolder(View itemView) {
        super(itemView);
        mIvIcon = (SimpleDraweeView) itemView.findViewById(R.id.iv_icon);
        mTvTitle = (TextView) itemView.findViewById(R.id.tv_title);
        mTvContent = (TextView) itemView.findViewById(R.id.tv_content);
        mIvRedDot = (ImageView) itemView.findViewById(R.id.iv_red_dot);
        mTvHomeName = (TextView) itemView.findViewById(R.id.tv_home_name);
        View cardView = itemView.findViewById(R.id.cv_content);
        Context mContext = itemView.getContext();
        // The card and the bottom frame get the same shadow drawable: the theme white fill, the
        // ty_theme_dimen_c3_3 dimension, the card shadow color and the dp_4, dp_0 and dp_2
        // dimensions. This keeps the two layers visually matched.
        ShadowDrawable.setShadowDrawable(cardView, TyTheme.INSTANCE.getColor(MicroContext.getApplication(), R.color.white), mContext.getResources().getDimensionPixelOffset(R.dimen.ty_theme_dimen_c3_3), ContextColorResolver.getColor(mContext, R.color.personal_card_shadows),
                mContext.getResources().getDimensionPixelOffset(R.dimen.dp_4),
                mContext.getResources().getDimensionPixelOffset(R.dimen.dp_0),
                mContext.getResources().getDimensionPixelOffset(R.dimen.dp_2));
        // Raising the card in its parent's child order means that, where the card and the bottom
        // frame overlap, the card is drawn on top.
        cardView.bringToFront();
        ShadowDrawable.setShadowDrawable(itemView.findViewById(R.id.fl_content_bottom), TyTheme.INSTANCE.getColor(MicroContext.getApplication(), R.color.white), mContext.getResources().getDimensionPixelOffset(R.dimen.ty_theme_dimen_c3_3), ContextColorResolver.getColor(mContext, R.color.personal_card_shadows),
                mContext.getResources().getDimensionPixelOffset(R.dimen.dp_4),
                mContext.getResources().getDimensionPixelOffset(R.dimen.dp_0),
                mContext.getResources().getDimensionPixelOffset(R.dimen.dp_2));
    }

    public static MessageGroupViewHolder create(ViewGroup parent) {
        // The view is inflated with attachToRoot false because the caller's list attaches the
        // returned view itself. The parent is still passed so that the layout's own layout
        // parameters are resolved.
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.personal_item_message_group, parent, false);
        return new MessageGroupViewHolder(itemView);
    }

    @Override
    public void bindView(MessageStatusBean messageStatusBean, int position, boolean isEdit, MessageListAdapter.OnItemClickListener mItemClickListener) {
        // The base class binds first; everything below only overwrites this card's own views.
        super.bindView(messageStatusBean, position, isEdit, mItemClickListener);
        MessageBean messageBean = messageStatusBean.getData();
        mIvIcon.setVisibility(View.VISIBLE);
        // A null or empty icon falls back to a bundled drawable, so a reused card never keeps an
        // earlier message's picture.
        if (TextUtils.isEmpty(messageBean.getIcon())) {
            mIvIcon.setImageResource(R.drawable.personal_message_sys_one);
        } else {
            mIvIcon.setImageURI(messageBean.getIcon());
        }
        mTvTitle.setText(messageBean.getMsgTypeContent());
        // The message time is treated as seconds and scaled to milliseconds before formatting,
        // e.g. 1,600 becomes 1,600,000. The content line then reads as the formatted time, " | ",
        // and the message text.
        String data = TimeUtils.format(MicroContext.getApplication(), messageBean.getTime() * 1000L);
        mTvContent.setText(data  + " | " + messageBean.getMsgContent());
        // Both branches set the dot's visibility explicitly, so no dot is left over from a
        // previous bind.
        if (messageBean.isHasNotRead()) {
            mIvRedDot.setVisibility(View.VISIBLE);
        } else {
            mIvRedDot.setVisibility(View.GONE);
        }

        // The home-name row is removed from layout when the name is empty. Otherwise it shows the
        // name with the home icon as its left drawable, at the icon's intrinsic size.
        if (TextUtils.isEmpty(messageStatusBean.getData().getHomeName())) {
            mTvHomeName.setVisibility(View.GONE);
        } else {
            mTvHomeName.setVisibility(View.VISIBLE);
            mTvHomeName.setText(messageStatusBean.getData().getHomeName());
            mTvHomeName.setCompoundDrawablesWithIntrinsicBounds(R.drawable.personal_icon_home, 0, 0, 0);
        }
        mTvContent.setContentDescription(MicroContext.getApplication().getString(R.string.auto_test_message_view_more));


    }

}
