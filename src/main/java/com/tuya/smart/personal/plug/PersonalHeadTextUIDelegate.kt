/*
 * Binds PersonalHeadTextBean items in a list to the personal_item_info_head layout. It claims only
 * beans of that type, builds a PersonalHeadTextViewHolder for each inflated view and passes the
 * bean to that holder's update. Click handling goes through one Clickable, which both supplies the
 * operator and receives the text item listener.
 */
package com.tuya.smart.personal.plug

import android.content.Context
import android.view.View
import com.tuya.smart.personal.R
import com.tuya.smart.uispec.list.bean.IUIItemBean
import com.tuya.smart.uispec.list.delegate.BaseUIDelegate
import com.tuya.smart.uispec.list.operate.IOperator
import com.tuya.smart.uispec.list.plug.text.OnTextItemClickListener
import com.tuya.smart.uispec.list.plug.text.clickable.Clickable
import com.tuya.smart.uispec.list.plug.text.clickable.IClickAble

class PersonalHeadTextUIDelegate constructor(mContext: Context) :
    BaseUIDelegate<PersonalHeadTextBean, PersonalHeadTextViewHolder>(mContext) {
    private val mClickAble: IClickAble = Clickable()
    override fun generateOperator(): IOperator<*> {
        return mClickAble.generateOperator()
    }

    override fun getLayoutResId(): Int {
        return R.layout.personal_item_info_head
    }

    override fun isUIItemBeanYouT(bean: IUIItemBean): Boolean {
        return bean is PersonalHeadTextBean
    }

    /**
     * Forwards to mClickAble, the same object generateOperator takes its operator from.
     */
    fun setOnTextItemClickListener(listener: OnTextItemClickListener) {
        mClickAble.setOnTextItemClickListener(listener)
    }

    override fun generateViewHolder(view: View): PersonalHeadTextViewHolder {
        return PersonalHeadTextViewHolder(view)
    }

    override fun updateViewHolder(viewHolder: PersonalHeadTextViewHolder, dataBean: PersonalHeadTextBean) {
        viewHolder.update(dataBean)
    }
}
