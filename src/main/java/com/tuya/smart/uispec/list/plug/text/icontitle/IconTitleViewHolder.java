/*
 * Extends the clickable text row with an icon loaded into a drawee view. The parent binds the tag,
 * title and red dot. This class then takes the icon from a web URL or a resource id, clears it
 * when neither applies, and tints the result with a themed color.
 */
package com.tuya.smart.uispec.list.plug.text.icontitle;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.tuya.smart.theme.TyTheme;
import com.tuya.smart.uispec.list.plug.text.clickable.ClickableTextBean;
import com.tuya.smart.uispec.list.plug.text.clickable.ClickableTextViewHolder;
import com.tuya.smart.uispecs.R;
import com.tuya.smart.uispecs.component.util.TextViewDrawableShader;

import unnamed.ContextColorResolver;

public class IconTitleViewHolder extends ClickableTextViewHolder {

    public SimpleDraweeView simpleDraweeView;
    public Context mContext;

    public IconTitleViewHolder(Context context,View view) {
        super(view);
        mContext = context;
        simpleDraweeView = view.findViewById(R.id.iv_menu_list_item_image);
        TextView tvMore = view.findViewById(R.id.iv_more);
        TextViewDrawableShader.setDrawable(tvMore,
                new Drawable[]{
                        null,
                        null,
                        ContextColorResolver.getDrawable(view.getContext(),R.drawable.baselist_text_more),
                        null
                },
                ColorStateList.valueOf(TyTheme.INSTANCE.B6().getN6())
        );

    }

    @Override
    public void update(ClickableTextBean bean) {
        super.update(bean);

        // Only IconTitleBean values get icon handling; a plain ClickableTextBean leaves the image
        // as it was from the previous bind.
        if(bean instanceof IconTitleBean){
            boolean iconUiSet = false;
            IconTitleBean iconTitleBean = (IconTitleBean) bean;
            if(!TextUtils.isEmpty(iconTitleBean.getIconUrl()) && (iconTitleBean.getIconUrl().startsWith("https://") || iconTitleBean.getIconUrl().startsWith("http://"))) {
                simpleDraweeView.setImageURI(Uri.parse(iconTitleBean.getIconUrl()));
                iconUiSet = true;
            }

            // The resource id is used only when no URL was applied; an id of 0 clears the image.
            if(!iconUiSet && iconTitleBean.getIconResId() != 0){
                simpleDraweeView.setActualImageResource(iconTitleBean.getIconResId());
            } else if(!iconUiSet){
                simpleDraweeView.setImageURI((Uri) null);
            }

            // The filter runs after all three branches, so even a cleared image keeps the tint.
            // SRC_IN replaces the icon's colors with the themed color while keeping its alpha.
            simpleDraweeView.setColorFilter(ContextColorResolver.getColor(mContext, R.color.themed_personal_image_color), PorterDuff.Mode.SRC_IN);
        }
    }
}
