/*
 * Shows an advert message as a card with an image, a title and a formatted time, on top of the
 * selection checkbox handled by MessageBaseViewHolder. create inflates the advert row layout. The
 * constructor looks up the views and gives the content card a themed shadow background, and
 * bindView then fills the views from the MessageBean.
 */
package com.tuya.smart.message.base.adapter.message;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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

/**
 * 广告信息
 */
public class AdvertMessageViewHolder extends MessageBaseViewHolder {

    public SimpleDraweeView mIvAdvert;
    public TextView mTvTime;
    public TextView mTvTitle;

    public AdvertMessageViewHolder(View itemView) {
        super(itemView);
        mIvAdvert = itemView.findViewById(R.id.iv_advert);
        mTvTime = itemView.findViewById(R.id.tv_time);
        mTvTitle = itemView.findViewById(R.id.tv_title);
        View cv = itemView.findViewById(R.id.cv_content);
        Context context = itemView.getContext();
        // All sizes are read as pixel offsets from dimension resources. The fill color comes from
        // theme color b3 and the shadow color from personal_card_shadows.
        ShadowDrawable.setShadowDrawable(cv, TyTheme.INSTANCE.getColor(MicroContext.getApplication(),R.color.ty_theme_color_b3), context.getResources().getDimensionPixelOffset(R.dimen.ty_theme_dimen_c3_3), ContextColorResolver.resolveColor(context,R.color.personal_card_shadows), context.getResources().getDimensionPixelOffset(R.dimen.dp_4), context.getResources().getDimensionPixelOffset(R.dimen.dp_0), context.getResources().getDimensionPixelOffset(R.dimen.dp_2));
    }

    public static AdvertMessageViewHolder create(ViewGroup parent) {
        return new AdvertMessageViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.personal_item_advert_message, parent, false));
    }

    @Override
    public void bindView(MessageStatusBean messageStatusBean, int position, boolean isPayloadBind,
                         MessageListAdapter.OnItemClickListener onItemClickListener) {
        // The base call runs first, so the checkbox visibility and checked state are set before
        // this row's content.
        super.bindView(messageStatusBean, position, isPayloadBind, onItemClickListener);
        MessageBean data = messageStatusBean.getData();
        // The message time is multiplied by 1000 before formatting, e.g. 60 becomes 60000. The L
        // suffix keeps the product in long arithmetic, so large values don't overflow int.
        String time = TimeUtils.format(MicroContext.getApplication(), data.getTime() * 1000L);
        mTvTime.setText(time);
        mTvTitle.setText(data.getMsgTypeContent());
        // The message content is used as the image URI. When it is empty, the image view is
        // cleared.
        if (!TextUtils.isEmpty(data.getMsgContent()))
            mIvAdvert.setImageURI(Uri.parse(data.getMsgContent()));
        else
            mIvAdvert.setImageURI((Uri) null);
    }
}
