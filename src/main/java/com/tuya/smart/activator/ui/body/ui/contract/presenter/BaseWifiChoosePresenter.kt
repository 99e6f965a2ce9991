/*
 * Presenter that asks WifiChooseModel for an explanation page URL and opens it through UrlRouter
 * as a web page, and that passes dev config token requests to the model. The model's success or
 * failure result is handed straight back to the view.
 */
package com.tuya.smart.activator.ui.body.ui.contract.presenter

import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import com.tuya.smart.activator.ui.body.R
import com.tuya.smart.activator.ui.body.ui.contract.BaseWifiChooseContract
import com.tuya.smart.activator.ui.body.ui.contract.model.WifiChooseModel
import com.tuya.smart.activator.ui.kit.extension.res2String
import com.tuya.smart.api.router.UrlRouter

class BaseWifiChoosePresenter(
    private val mContext: Context,
    private val mView: BaseWifiChooseContract.View
) : BaseWifiChooseContract.Presenter() {

    /**
     * Created on first use, so the model is built only when one of the two methods runs.
     */
    private val mModel: WifiChooseModel by lazy { WifiChooseModel() }

    override fun openExplainPage() {
        mModel.getExplainUrl {
            // An empty URL opens nothing, and the view is not told.
            if (!TextUtils.isEmpty(it)) {
                val bundle = Bundle()
                bundle.putString(URI, it)
                bundle.putString(TYPE_KEY, TYPE_VALUE)
                bundle.putString(TITLE, res2String(R.string.feedback_faq, mContext))
                // Stores the string resource id itself, not its text as the title does.
                bundle.putInt(LEFT_MENU_ID, R.string.complete_submit)
                bundle.putBoolean(ENABLE_LEFT_AREA, false)
                UrlRouter.execute(UrlRouter.makeBuilder(mContext, WEB_ROUTE, bundle))
            }
        }
    }

    override fun requestToken() {
        // The presenter keeps no token state of its own.
        mModel.getDevConfigToken(
            { mView.onGetTokenSuccess(it) },
            { mView.onGetTokenFail(it) }
        )
    }

    /**
     * Route name and bundle keys used by openExplainPage.
     */
    companion object {
        const val WEB_ROUTE = "tuyaweb"
        const val URI = "Uri"
        const val TITLE = "Title"
        const val TYPE_KEY = "transition_type"
        const val TYPE_VALUE = "bottom_to_top"
        const val LEFT_MENU_ID = "leftMenuId"
        const val ENABLE_LEFT_AREA = "enableLeftArea"
    }

}
