/*
 * Shows IconTitleBean rows with the image-and-text layout. Its holders are IconTitleViewHolder
 * instances typed as ClickableTextViewHolder, so binding runs the overridden update that loads the
 * icon. Taps are handled by its own Clickable, as in the other text delegates.
 */
package com.tuya.smart.uispec.list.plug.text.icontitle;

import android.content.Context;
import android.view.View;

import com.tuya.smart.uispec.list.bean.IUIItemBean;
import com.tuya.smart.uispec.list.delegate.BaseUIDelegate;
import com.tuya.smart.uispec.list.operate.IOperator;
import com.tuya.smart.uispec.list.plug.text.OnTextItemClickListener;
import com.tuya.smart.uispec.list.plug.text.clickable.Clickable;
import com.tuya.smart.uispec.list.plug.text.clickable.ClickableTextViewHolder;
import com.tuya.smart.uispec.list.plug.text.clickable.IClickAble;
import com.tuya.smart.uispecs.R;

public class IconTitleUIDelegate extends BaseUIDelegate<IconTitleBean, ClickableTextViewHolder> {
    public IClickAble mClickable = new Clickable();

    public IconTitleUIDelegate(Context context) {
        super(context);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.baselist_delegate_text_image_click;
    }

    @Override
    public boolean isUIItemBeanYouT(IUIItemBean items) {
        return items instanceof IconTitleBean;
    }


    @Override
    public IconTitleViewHolder generateViewHolder(View view) {
        // mContext comes from the base delegate; the holder uses it to resolve the icon tint
        // color.
        return new IconTitleViewHolder(mContext,view);
    }

    @Override
    public void updateViewHolder(ClickableTextViewHolder clickableTextViewHolder, IconTitleBean item) {
        // The call dispatches to IconTitleViewHolder.update, which first runs the text and red-dot
        // binding and then the icon logic.
        clickableTextViewHolder.update(item);

    }

    @Override
    public IOperator generateOperator() {
        return mClickable.generateOperator();
    }

    public void setOnTextItemClickListener(OnTextItemClickListener clickListener) {
        mClickable.setOnTextItemClickListener(clickListener);
    }
}
