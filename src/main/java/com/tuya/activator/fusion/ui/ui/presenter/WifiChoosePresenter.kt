/*
 * Opens the router help page. It asks WifiChooseModel for the help URL and, once the callback
 * delivers it, routes to the tuyaweb page with a titled, bottom-to-top bundle.
 */
package com.tuya.activator.fusion.ui.ui.presenter

import android.content.Context
import android.os.Bundle
import android.text.TextUtils

import com.tuya.activator.fusion.ui.R
import com.tuya.activator.fusion.ui.ui.model.WifiChooseModel
import com.tuya.smart.activator.ui.kit.extension.res2String
import com.tuya.smart.api.router.UrlRouter

class WifiChoosePresenter(private val mContext: Context) {

    companion object {
        const val WEB_ROUTE = "tuyaweb"

        const val URI: String = "Uri"
        const val TYPE_KEY: String = "transition_type"
        const val TYPE_VALUE: String = "bottom_to_top"
        const val TITLE: String = "Title"
        const val LEFT_MENU_ID: String = "leftMenuId"
        const val ENABLE_LEFT_AREA: String = "enableLeftArea"

    }

    /**
     * Created on the first openExplainPage call.
     */
    private val mModel by lazy {
        WifiChooseModel()
    }

    fun openExplainPage() {
        mModel.getExplainUrl { url ->
            if (!TextUtils.isEmpty(url)) {
                val bundle = Bundle()
                bundle.putString(URI, url)
                bundle.putString(TYPE_KEY, TYPE_VALUE)
                bundle.putString(TITLE, res2String(R.string.feedback_faq, mContext))
                // The left menu is passed as a string resource id rather than resolved text, and
                // the left area is disabled.
                bundle.putInt(LEFT_MENU_ID, R.string.complete_submit)
                bundle.putBoolean(ENABLE_LEFT_AREA, false)
                UrlRouter.execute(UrlRouter.makeBuilder(mContext, WEB_ROUTE, bundle))
            }
        }
    }
}
