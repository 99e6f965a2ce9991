/*
 * Opens the pages the search page leads to, reading the host's shared state: the success and error
 * lists, mDevMap and mModel. Web pages take two steps: openHelpWebPage and openWebPage only ask
 * the model for a URL, and the answer comes back as a Message to handleMessage, which opens it
 * through UrlRouter. The settings and Wi-Fi pages are started for a result with
 * SearchConfigPresenter's request codes. onActivityResult refreshes the permission state after the
 * bluetooth, location and app-settings pages return. The gateway choice is a dialog that passes
 * its pick straight to the host's onActivityResult.
 */
package com.tuya.smart.activator.auto.ui.searchv2.presenter

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Message
import android.provider.Settings
import android.text.TextUtils
import com.tuya.smart.activator.auto.ui.discover.activity.ScanConfigFindDeviceActivity
import com.tuya.smart.activator.auto.ui.mesh.activity.AddMeshDialogActivity
import com.tuya.smart.activator.auto.ui.searchv2.Contract
import com.tuya.smart.activator.auto.ui.searchv2.SearchConfigModel
import com.tuya.smart.activator.auto.ui.searchv2.SearchConfigPresenter
import com.tuya.smart.activator.bind.success.api.TyBindSuccessManager
import com.tuya.smart.activator.bind.success.api.interfaces.IResultListener
import com.tuya.smart.activator.ui.body.ui.activity.WifiChooseActivity
import com.tuya.smart.activator.ui.kit.bean.DeviceScanConfigBean
import com.tuya.smart.android.mvp.bean.Result
import com.tuya.smart.api.router.UrlRouter

/**
 * The pages the search page opens: the success page, the found-devices list, the gateway choice, the
 * Wi-Fi choice, the help pages and the phone's settings.
 */
class RoutePresenter(mContext: Context, mView: Contract.View, mHost: Contract.HostPresenter) :
    Contract.SubPresenter(mContext, mView, mHost) {

    /** The success page lists mConfigSuccessDevices / mConfigErrorDevices; when it closes the search page closes. */
    fun openCompletePage(type: Int) {
        // Copies of the host's lists are handed over, so later changes on the search page do not
        // alter what the success page shows.
        TyBindSuccessManager.setDeviceList(ArrayList(mHost.mConfigSuccessDevices), ArrayList(mHost.mConfigErrorDevices))
        // The service keeps one listener, so this replaces any earlier one. Whatever isknowPanel
        // says, the search page finishes.
        TyBindSuccessManager.registerResultListener(object : IResultListener {
            override fun finishAndBackActivity(isknowPanel: Boolean, successIdList: List<String>) {
                mView.finishPage()
            }
        })
        // mContext must be an Activity here, or the cast throws. Passing false leaves the search
        // page open underneath until the listener closes it.
        TyBindSuccessManager.actionStartPage(mContext as Activity, 0, false)
    }

    fun openFindDevicePage() {
        // The page gets a copied list of every found device in mDevMap, not a live view of the
        // map.
        ScanConfigFindDeviceActivity.openScanFindAction(mContext, ArrayList(mHost.mDevMap.values))
    }

    /** The home's Zigbee gateways to pick from; the choice comes back as the 4106 result. */
    fun openGatewayChoosePage(id: String) {
        // Dialog row i maps to gateways[i], because the names array is built in the same order.
        val gateways = mHost.mModel.getAllGateWays()
        val names = gateways.map { it.name }.toTypedArray()
        AlertDialog.Builder(mContext)
            .setItems(names) { _, which ->
                val intent = Intent()
                    .putExtra("selectedGatewayId", gateways[which].devId)
                    .putExtra("selectedGatewayName", gateways[which].name)
                // No activity is started. For example, tapping the second row passes gateways[1]'s
                // devId and name as if a chooser page had returned RESULT_OK.
                mHost.onActivityResult(SearchConfigPresenter.REQUEST_OPEN_GATEWAY_CHOOSE, Activity.RESULT_OK, intent)
            }
            .show()
    }

    fun openHelpWebPage(key: String) {
        // This only starts the lookup. The URL arrives later as GET_HELP_URL_SUCCESS, and a
        // failure arrives as GET_HELP_URL_FAIL.
        mHost.mModel.getHelpUrl(SearchConfigPresenter.FAQ, key)
    }

    fun openWebPage(type: Int) {
        // The URL arrives later as GET_WEB_URL_SUCCESS. A failed lookup has no branch in
        // handleMessage, so nothing is shown.
        mHost.mModel.getWebUrl(type)
    }

    fun openSubMeshResultPage(configBean: DeviceScanConfigBean, meshType: String) {
        // The result comes back under REQUEST_OPEN_CONFIG_SUB_MESH. onActivityResult here does not
        // handle that code.
        AddMeshDialogActivity.gotoAddMeshDeviceActivity(
            mContext, configBean.extra, SearchConfigPresenter.MESH_OPERATE_TYPE_SEE_RESULT,
            configBean.deviceConfigId, SearchConfigPresenter.REQUEST_OPEN_CONFIG_SUB_MESH, meshType
        )
    }

    /** The network and password EZ pairing uses; they come back as the 4100 result. */
    fun openWifiChoosePage() {
        (mContext as Activity).startActivityForResult(
            Intent(mContext, WifiChooseActivity::class.java), SearchConfigPresenter.REQUEST_OPEN_WIFI_CHOOSE
        )
    }

    fun openWifiSettingPage() {
        // This page is started without a result, so returning from it triggers no refresh through
        // onActivityResult.
        mContext.startActivity(Intent(Settings.ACTION_WIFI_SETTINGS))
    }

    fun openLocationSettingPage() {
        (mContext as Activity).startActivityForResult(
            Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS), SearchConfigPresenter.REQUEST_OPEN_GPS
        )
    }

    /**
     * The package URI built from this app's own package name opens this app's details page.
     */
    fun openAppSettingPage() {
        (mContext as Activity).startActivityForResult(
            Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", mContext.packageName, null)),
            SearchConfigPresenter.REQUEST_OPEN_APP_DETAIL
        )
    }

    private fun openWeb(url: String?) {
        // A null or empty URL opens nothing and shows nothing.
        if (TextUtils.isEmpty(url)) {
            return
        }
        val bundle = Bundle()
        bundle.putString(SearchConfigPresenter.URI, url)
        UrlRouter.execute(UrlRouter.makeBuilder(mContext, SearchConfigPresenter.WEB_PAGE, bundle))
    }

    override fun handleMessage(msg: Message): Boolean {
        // A message whose obj is not a Result is still reported as handled, and nothing is done
        // with it.
        val result = msg.obj as? Result ?: return true
        when (msg.what) {
            SearchConfigModel.GET_HELP_URL_SUCCESS, SearchConfigModel.GET_WEB_URL_SUCCESS -> openWeb(result.obj as? String)
            SearchConfigModel.GET_HELP_URL_FAIL -> mView.showMessage(result.error ?: "")
        }
        return true
    }

    /** Back from the phone's settings: the page shows what is on now. */
    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Only these three codes refresh the page. resultCode is not checked, because the page
        // re-reads the real state either way.
        when (requestCode) {
            SearchConfigPresenter.REQUEST_OPEN_BLUETOOTH, SearchConfigPresenter.REQUEST_OPEN_GPS,
            SearchConfigPresenter.REQUEST_OPEN_APP_DETAIL -> mHost.resetSmartButtonsAndSearchButton()
        }
    }
}
