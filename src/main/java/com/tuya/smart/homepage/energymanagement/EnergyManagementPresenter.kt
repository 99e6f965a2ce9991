/*
 * Controls whether the home page shows an energy management entrance, and opens that entrance's
 * panel when the user taps it. checkHomeEnergyManagementEntrance asks EnergyManagementModel
 * whether the home has the entrance. If it does, the presenter stores the product id, shows the
 * entrance on the view and on AbsEnergyManagementService, and then loads the product info. If it
 * does not, it hides the entrance on both. gotoHomeEnergyManagement can only open the panel after
 * that check and the later info request have both succeeded, because it needs both mPid and
 * mEnergyManagementEntranceProductBean.
 */
package com.tuya.smart.homepage.energymanagement

import android.app.Activity
import android.view.View
import com.tuya.smart.android.common.utils.NetworkUtil
import com.tuya.smart.api.MicroContext
import com.tuya.smart.arch.clean.UseCaseHandler
import com.tuya.smart.home.service.R
import com.tuya.smart.homepage.energy.management.api.AbsEnergyManagementService
import com.tuya.smart.homepage.energy.management.api.EnergyManagementContract
import com.tuya.smart.homepage.energy.management.api.business.EnergyManagementPanelInfoResultListener
import com.tuya.smart.homepage.energy.management.api.business.EnergyManagementResultListener
import com.tuya.smart.homepage.energymagager.model.EnergyManagementModel
import com.tuya.smart.panelcaller.api.AbsPanelCallerService
import com.tuya.smart.sdk.bean.ProductBean
import com.tuya.smart.utils.ToastUtil

class EnergyManagementPresenter(val useCaseHandler: UseCaseHandler,
                                private val viewDecorator: EnergyManagementContract.View<EnergyManagementContract.Presenter>) :
        EnergyManagementContract.Presenter {

    companion object {
        const val ACTIVITY_ENERGY_MANAGEMENT_PROTECT_GATEWAY = "ty_home_energymanager_page"
        private val TAG = EnergyManagementPresenter::class.java.simpleName
    }

    private var homeEnergyManagementModel: EnergyManagementModel? = null
    /**
     * Set only when the entrance check says yes, and later passed to the panel as its product id.
     */
    var mPid: String? = null
    /**
     * Stays null until the product info request succeeds, and gotoHomeEnergyManagement refuses to
     * open anything while it is null.
     */
    var mEnergyManagementEntranceProductBean: ProductBean? = null
    private var mAbsPanelCallerService: AbsPanelCallerService? = null

    init {
        viewDecorator.setPresenter(this)
        homeEnergyManagementModel = EnergyManagementModel()
        // If the lookup returns null, goUniversalPanel is skipped through the safe call and no
        // panel opens.
        mAbsPanelCallerService = MicroContext.getServiceManager().findServiceByInterface<AbsPanelCallerService>(AbsPanelCallerService::class.java.name)
    }

    override fun start() {
    }

    private fun getEnergyManagementEntranceInfo(homeId: Long, productsIds: String) {
        // The product id from the entrance check is passed here as productsIds.
        homeEnergyManagementModel?.getEnergyManagementEntranceInfo(homeId, productsIds, true, object : EnergyManagementPanelInfoResultListener {
            override fun onSuccess(productBean: ProductBean) {
                mEnergyManagementEntranceProductBean = productBean
            }

            override fun onError(errorCode: String?, errorMessage: String?) {
                // the entrance product info simply stays unset
            }
        })
    }

    override fun checkHomeEnergyManagementEntrance(homeId: Long, listener: EnergyManagementResultListener?) {
        homeEnergyManagementModel?.checkEnergyManagementEntrance(homeId, object : EnergyManagementResultListener {
            override fun onSuccess(entrance: Boolean, pId: String) {
                // The entrance is shown before its product info arrives, so a tap in between lands
                // on the null-bean branch of gotoHomeEnergyManagement.
                if (entrance) {
                    mPid = pId
                    requestShowEnergyManagementEntrance()
                    getEnergyManagementEntranceInfo(homeId, pId)
                } else {
                    requestHideEnergyManagementEntrance()
                }
                // The caller's listener runs only after the view has already been shown or hidden.
                listener?.onSuccess(entrance, pId)
            }

            // Errors are only forwarded, so the entrance keeps whatever visibility it had before.
            override fun onError(errorCode: String?, errorMessage: String?) {
                listener?.onError(errorCode, errorMessage)
            }
        })
    }

    override fun gotoHomeEnergyManagement(context: Activity) {
        // A missing product bean and a missing network show the same toast and return without
        // opening the panel.
        if (mEnergyManagementEntranceProductBean == null || !NetworkUtil.networkAvailable(context)) {
            ToastUtil.showToast(context, R.string.ty_network_request_fail_dialog_tip)
            return
        }
        mEnergyManagementEntranceProductBean?.let { it ->
            var title = it.i18nTime
            mAbsPanelCallerService?.goUniversalPanel(context,
                    it.uiInfo,
                    mPid, title, null, null)
        }
    }

    override fun requestHideEnergyManagementEntrance() {
        // The decorated view and the AbsEnergyManagementService icon are updated together so that
        // both show the same visibility.
        viewDecorator.hideEnergyManagementEntrance()
        (MicroContext.findServiceByInterface(AbsEnergyManagementService::class.java.name) as AbsEnergyManagementService)
                .onEnergyManagementIconVisibilityChange(View.GONE)
    }

    override fun requestShowEnergyManagementEntrance() {
        viewDecorator.showEnergyManagementEntrance()
        (MicroContext.findServiceByInterface(AbsEnergyManagementService::class.java.name) as AbsEnergyManagementService)
                .onEnergyManagementIconVisibilityChange(View.VISIBLE)
    }
}
