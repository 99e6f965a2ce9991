package com.tuya.smart.activator.auto.ui.sub.help

import com.tuya.smart.activator.guide.api.bean.CategoryLevelThirdBean

/** The list of devices a gateway can add (SubDeviceConfigHelpListActivity), its presenter and model. */
internal interface Contract {
    interface View {
        fun onQueryListSuccess(list: List<CategoryLevelThirdBean>)

        fun showToast(message: String?)
    }

    interface Presenter {
        /** id: the gateway's device id. */
        fun queryList(id: String)
    }

    interface Model {
        fun queryList(gwPid: String)

        fun getList(): ArrayList<CategoryLevelThirdBean>

        fun onDestroy()
    }
}
