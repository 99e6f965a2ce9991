/*
 * Implements the about use case by delegating its work. Update checks go to ApkUpdateModel, and
 * the menu list comes from AboutRepositoryImpl. Log upload and menu clicks go through UrlRouter.
 * The update model and repository are built once per instance from the constructor context. All
 * routing uses that context, whatever context later calls pass in. destroyUpdate forwards to the
 * model's onDestroy, after which the same model still backs any later checkUpdate call.
 */
package com.tuya.smart.perosnal_about.data

import android.content.Context
import android.os.Bundle

import com.tuya.smart.android.common.utils.TyCommonUtil
import com.tuya.smart.api.MicroContext
import com.tuya.smart.api.router.UrlBuilder
import com.tuya.smart.api.router.UrlRouter
import com.tuya.smart.api.service.SchemeService
import com.tuya.smart.perosnal_about.model.ApkUpdateModel
import com.tuya.smart.personalsdk.callback.IUpdateCallBack
import com.tuya.smart.personalsdk.usecase.ITuyaAboutUseCase
import com.tuya.smart.upgrade.sqlite.model.UpdateDOWrapper
import com.syteno.stencil.bean.IMenuBean
import com.syteno.stencil.bean.MenuBean

class TuyaDefaultAboutUseCase(context : Context) : ITuyaAboutUseCase {
    var mContext = context;
    private var mApkUpdateModel = ApkUpdateModel(context)
    var aboutRepositoryImpl = AboutRepositoryImpl(mContext);

    /**
     * Wraps the caller's callback in an ApkUpdateModel.UpdateCallback, which passes each
     * UpdateDOWrapper on unchanged.
     */
    override fun checkUpdate(updateCallback : IUpdateCallBack) {
        mApkUpdateModel.checkUpdate(object :ApkUpdateModel.UpdateCallback{
            override fun onResult(updateDOWrapper: UpdateDOWrapper) {
                updateCallback.onResult(updateDOWrapper)
            }
        })
    }

    override fun destroyUpdate() {
        mApkUpdateModel.onDestroy();
    }

    override fun doUploadLog() {
        val schemeService = MicroContext.getServiceManager().findServiceByInterface<SchemeService?>(SchemeService::class.java.name)
        // Routes only when a SchemeService exists and resolves a module for the
        // "upload_log_action" target; otherwise the call does nothing. The "action" extra asks
        // that module to show its log-upload dialog.
        if (schemeService != null && schemeService.getModuleClassByTarget("upload_log_action") != null) {
            val urlBuilder = UrlBuilder(mContext, "upload_log_action")
            val bundle = Bundle()
            bundle.putString("action", "showLogUploadDialog")
            urlBuilder.putExtras(bundle)
            UrlRouter.execute(urlBuilder)
        }
    }

    override fun executeMenuBean(menu: MenuBean?) {
        val bean = menu?.data ?: null
        // Dividers, null menus, menus without data and data without a target all return early, so
        // menuClickDeal can read the target without a null check.
        if (menu == null || menu.isDivider || bean == null || bean.target == null)  return;
        menuClickDeal(bean,menu)
    }

    override fun getAboutMenuLit(context: Context,isFaq:Boolean, isPrivateNeed:Boolean,isSupportService:Boolean): ArrayList<MenuBean>? {
        // A null from the repository passes through as null. The context argument is not used
        // here.
        return aboutRepositoryImpl.getAboutMenuList(isFaq,isPrivateNeed,isSupportService) as ArrayList<MenuBean>?;
    }

    override fun goToMarket(context: Context): Boolean {
        return TyCommonUtil.goToMarket(context)
    }

    private fun menuClickDeal(iMenuBean:IMenuBean, menuBean: MenuBean){
        val target = iMenuBean.target
        // "syteNo" targets get only the title. Web and file targets also get needToken, under
        // the key "needTaken". Any other target, such as "upload_log" or "checkVersion", does
        // nothing here.
        if (target.startsWith("syteNo")) {
            val b = Bundle()
            b.putString("Title", menuBean.title)
            UrlRouter.execute(mContext, target, b)
        } else if (target.startsWith("http://")
                || target.startsWith("https://")
                || target.startsWith("file://")) {
            val b = Bundle()
            b.putString("Title", menuBean.title)
            // menuBean.data is the same bean that executeMenuBean passed in as iMenuBean.
            b.putString("needTaken", menuBean.data.needToken)
            UrlRouter.execute(mContext, target, b)
        }

    }

}
