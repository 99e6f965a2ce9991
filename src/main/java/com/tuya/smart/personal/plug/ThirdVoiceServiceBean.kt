package com.tuya.smart.personal.plug

import com.tuya.smart.personal.ui.base.bean.SingleServiceBean
import com.tuya.smart.uispec.list.plug.text.TextBean

/**
 * The item bean of list or grid view.
 */
class ThirdVoiceServiceBean : TextBean() {
    var itemName: String? = null
    var iconUrl: String? = null
    /**
     * Services shown by the item; their count picks the layout in ThirdVoiceServiceUIDelegate.
     */
    var list: List<SingleServiceBean> = emptyList()
}
