/*
 * Holds the title and subtitle text views of a subtitle row. It adds the "more" drawable to the
 * subtitle once at construction, and on each update writes the bean's text and subtitle.
 */
package com.tuya.smart.uispec.list.plug.text.subtitle;

import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.tuya.smart.theme.TyTheme;
import com.tuya.smart.uispec.list.plug.text.AbsTextViewHolder;
import com.tuya.smart.uispecs.R;
import com.tuya.smart.uispecs.component.util.TextViewDrawableShader;

import unnamed.ContextColorResolver;

public class SubTitleViewHolder extends AbsTextViewHolder<SubTitleClickableBean> {
    public TextView title;
    public TextView subTitle;

    public SubTitleViewHolder(View itemView) {
        super(itemView);

        this.title = itemView.findViewById(R.id.menu_list_title);
        this.subTitle = itemView.findViewById(R.id.menu_list_sub_title);

        // Only slot 2 of the four-slot array is filled; the array and a color state list built
        // from the theme's N6 color go to TextViewDrawableShader.
        Drawable[] drawables = new Drawable[4];
        drawables[0] = null;
        drawables[1] = null;
        drawables[2] = ContextColorResolver.getDrawable(itemView.getContext(), R.drawable.baselist_text_more);
        drawables[3] = null;
        TextViewDrawableShader.setDrawable(subTitle, drawables, ColorStateList.valueOf(TyTheme.INSTANCE.B6().getN6()));
    }

    public TextView getSubTitle() {
        return subTitle;
    }

    public TextView getTitle() {
        return title;
    }

    @Override
    public void update(SubTitleClickableBean listItem) {
        super.update(listItem);
        this.title.setText(listItem.getText());
        // TextUtils.isEmpty also covers null, and in that case the subtitle is set to an empty
        // string so a recycled holder does not keep the previous row's subtitle.
        if (TextUtils.isEmpty(listItem.getSubTitle())) {
            this.subTitle.setText("");
        } else {
            this.subTitle.setText(listItem.getSubTitle());
        }
    }

}
