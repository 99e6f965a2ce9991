/*
 * Binds ThirdVoiceServiceBean items to one of three voice-service layouts, chosen by how many
 * services the bean lists. isUIItemBeanYouT records that choice in mType as a side effect, and
 * getLayoutResId and generateViewHolder read it back, so they reflect the last matching bean that
 * was checked. Clicks go through a single Clickable, which supplies the operator and holds the
 * listener.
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

class ThirdVoiceServiceUIDelegate constructor(mContext: Context) :
    BaseUIDelegate<ThirdVoiceServiceBean, ThirdVoiceServiceViewHolder?>(mContext) {
    private val mClickAble: IClickAble = Clickable()
    /**
     * Stays -1 until a non-empty bean is checked, and getLayoutResId maps -1 to the two-item
     * layout.
     */
    private var mType = -1
    
    override fun generateOperator(): IOperator<*> {
        return mClickAble.generateOperator()
    }

    override fun getLayoutResId(): Int {
        return when (mType) {
            1 -> R.layout.personal_item_head_voice_service_only_one
            2 -> R.layout.personal_item_head_voice_service
            3 -> R.layout.personal_item_head_voice_service_three_more
            else -> R.layout.personal_item_head_voice_service
        }
    }

    override fun isUIItemBeanYouT(bean: IUIItemBean?): Boolean {
        val isItem = bean is ThirdVoiceServiceBean
        if (isItem) {
            val list = (bean as ThirdVoiceServiceBean).list
            val size = list?.size!!
            // An empty list leaves mType unchanged, so checking sizes 4 and then 0 keeps mType at
            // 3. Sizes 1 and 2 map to themselves, and 3 or more maps to 3.
            if (size == 0) {
                return isItem
            } else if (size >= 3) {
                mType = 3
            } else if (size == 2 || size == 1) {
                mType = size
            }
            return isItem
        }
        return isItem
    }

    fun setOnTextItemClickListener(listener: OnTextItemClickListener) {
        mClickAble.setOnTextItemClickListener(listener)
    }

    override fun generateViewHolder(view: View?): ThirdVoiceServiceViewHolder {
        return ThirdVoiceServiceViewHolder(view!!, mType)
    }

    override fun updateViewHolder(viewHolder: ThirdVoiceServiceViewHolder?, dataBean: ThirdVoiceServiceBean?) {
        viewHolder?.update(dataBean!!)
    }
}
