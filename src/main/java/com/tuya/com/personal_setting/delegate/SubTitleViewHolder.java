/*
 * Binds a SubTitleBean to a row with a title view and a subtitle view, both looked up once in the
 * constructor.
 */
package com.tuya.com.personal_setting.delegate;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.tuya.smart.personal.R;
import com.tuya.smart.uispec.list.plug.text.AbsTextViewHolder;

public class SubTitleViewHolder extends AbsTextViewHolder<SubTitleBean> {
    public TextView title;
    public TextView subTitle;
    public SubTitleViewHolder(View view) {
        super(view);
        title = (TextView) view.findViewById(R.id.menu_list_title);
        subTitle = (TextView) view.findViewById(R.id.menu_list_sub_title);
    }

    public TextView getSubTitle() {
        return subTitle;
    }

    public TextView getTitle() {
        return title;
    }

    @Override
    public void update(SubTitleBean textBean) {
        super.update(textBean);
        title.setText(textBean.getText());
        // Both branches set text, so a reused holder never keeps the previous row's subtitle. A
        // null or empty subtitle shows blank.
        if(TextUtils.isEmpty(textBean.getSubTitle())){
            subTitle.setText("");
        }else{
            subTitle.setText(textBean.getSubTitle());
        }
    }
}
