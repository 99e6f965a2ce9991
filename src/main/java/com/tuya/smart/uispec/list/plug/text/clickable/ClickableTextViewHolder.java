/*
 * Binds a clickable text row. It caches the title, red-dot and container views and tints the
 * trailing "more" drawable with a theme color at construction; on update it shows the bean's text
 * and toggles the red dot.
 */
package com.tuya.smart.uispec.list.plug.text.clickable;

import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.tuya.smart.theme.TyTheme;
import com.tuya.smart.uispec.list.plug.text.AbsTextViewHolder;
import com.tuya.smart.uispecs.R;
import com.tuya.smart.uispecs.component.util.TextViewDrawableShader;

import unnamed.ContextColorResolver;

public class ClickableTextViewHolder extends AbsTextViewHolder<ClickableTextBean> {
    public final TextView titleView;
    public final View mView;
    public ImageView ivRedDot;

    public ClickableTextViewHolder(View view) {
        super(view);
        mView = view.findViewById(R.id.fl_item);
        titleView = view.findViewById(R.id.menu_list_title);
        ivRedDot = view.findViewById(R.id.iv_red_dot);
        TextView tvMore = view.findViewById(R.id.iv_more);
        // The more drawable sits in the third of four slots and is tinted with
        // TyTheme.INSTANCE.B6().getN6(). This runs once per holder, not on each bind.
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



    public ImageView getIvRedDot() {
        return ivRedDot;
    }

    public TextView getTitleView() {
        return titleView;
    }

    public View getmView() {
        return mView;
    }

    @Override
    public void update(ClickableTextBean bean) {
        // Tagging first keeps the click listener's cast target in step with the bean being
        // displayed.
        super.update(bean);
        titleView.setText(bean.getText());
        // Uses GONE rather than INVISIBLE, so a hidden dot takes up no space.
        ivRedDot.setVisibility(bean.hasNew()? View.VISIBLE:View.GONE);
    }
}
