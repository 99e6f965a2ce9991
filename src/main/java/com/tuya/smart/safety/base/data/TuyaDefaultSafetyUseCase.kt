/*
 * Serves the safety menu through the use case interface by handing the request to a repository
 * built once in the constructor. The repository picks its data source when it is built, so every
 * getSafeMenuLit call on one instance reads from the same source and goes through the same
 * converter.
 */
package com.tuya.smart.safety.base.data

import com.tuya.smart.android.network.Business
import com.tuya.smart.android.user.api.IGetRegionCallback
import com.tuya.smart.personalsdk.usecase.ITuyaSafetyUseCase
import com.syteno.stencil.bean.MenuBean

internal class TuyaDefaultSafetyUseCase :ITuyaSafetyUseCase{
    var safetyrepositoryImpl:SafetyrepositoryImpl

    init {
        safetyrepositoryImpl = SafetyrepositoryImpl()
    }
    override fun executeMenuBean(menu: MenuBean) {
        TODO("Not yet implemented")
    }

    override fun getSafeMenuLit(): ArrayList<MenuBean>? {
        return safetyrepositoryImpl.getSafetyMenuList()
    }

    override fun mDoubleLoginSetting(listener: Business.ResultListener<Boolean>?, mfaOn: Int?) {
        TODO("Not yet implemented")
    }

    override fun getRegionListWithCountryCode(countryCode: String?, callback: IGetRegionCallback?) {
        TODO("Not yet implemented")
    }
    
}
