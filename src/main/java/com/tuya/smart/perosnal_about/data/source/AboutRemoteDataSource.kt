/*
 * Builds the about menu from the "about" list in configList.json, keeping the file's order. Known
 * type strings map to the base class builders, with the privacy and service flags passed through.
 * Unknown types are built from the entry's own icon, title and url. An entry of type "empty"
 * becomes a spacer. When the spacer names bindTypes, it is kept only if some entry of a bound type
 * would yield a tagged item. getMenuBeansByType repeats the main dispatch so those entries can be
 * tested without being added.
 */
package com.tuya.smart.perosnal_about.data.source

import android.content.Context
import android.text.TextUtils

import com.tuya.smart.api.MicroContext
import com.tuya.smart.perosnal_about.RouterConstants
import com.tuya.smart.perosnal_about.utils.PersonalMenuBean
import com.tuya.smart.perosnal_about.utils.PersonalMenuJsonFileParser
import com.syteno.stencil.bean.IMenuBean

class AboutRemoteDataSource:BaseAboutDataSource() {

    /**
     * An entry with an empty title returns null and so is skipped. A null entry yields a blank
     * IMenuBean rather than null.
     */
    private fun convertToMenuBean(personalMenuBean: PersonalMenuBean?):IMenuBean?{
        val menuBean = IMenuBean()
        if(personalMenuBean != null) {
            try {
                // The icon name is looked up as a drawable in the app package. A result of 0 means
                // not found and leaves iconResId unset, and lookup exceptions are only printed.
                val menuIconID = MicroContext.getApplication().getResources()
                        .getIdentifier(personalMenuBean.icon, "drawable", MicroContext.getApplication().getPackageName())
                if (menuIconID != 0) {
                    menuBean.iconResId = menuIconID
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
            if (TextUtils.isEmpty(personalMenuBean.title))
                return null
            menuBean.title = personalMenuBean.title
            if (!TextUtils.isEmpty(personalMenuBean.url)) {
                // The url is turned into a target through RouterConstants.getUri. An empty url
                // sets no target here.
                menuBean.target = RouterConstants.getUri(personalMenuBean.url)
            }

            // The tag is the entry's own type string, so unknown types keep their configured tag.
            menuBean.tag = personalMenuBean.type
        }

        return menuBean
    }

    private fun getConfigMenuBeans(context: Context,isPrivateNeed: Boolean,isSupportService:Boolean,personalMenuBeans: List<PersonalMenuBean>?): MutableList<IMenuBean> {
        val imenuBeans: ArrayList<IMenuBean> =ArrayList()
        // A null or empty list returns an empty list. Null entries and entries with an empty type
        // are skipped, and a builder that returns null adds nothing.
        if (personalMenuBeans != null && personalMenuBeans.size > 0) {
            val enterpriseSize = personalMenuBeans.size
            for (i in 0 until enterpriseSize) {
                val personalMenuBean = personalMenuBeans.get(i)
                if (personalMenuBean != null) {
                    if (!TextUtils.isEmpty(personalMenuBean.type)) {
                        if (personalMenuBean.type != null) {
                            when (personalMenuBean.type) {
                                "currentVersion" -> getVersionMenu()?.let {
                                    imenuBeans?.add(
                                        it
                                    )
                                }
                                "aboutUs" -> getAboutUsMenu(context)?.let {
                                    imenuBeans?.add(
                                        it
                                    )
                                }
                                "rateUs" -> getRateUsMenu()?.let {
                                    imenuBeans?.add(
                                        it
                                    )
                                }
                                "source" -> getOpenSourceMenu()?.let {
                                    imenuBeans?.add(
                                        it
                                    )
                                }
                                "privacy" -> getPrivacyMenu(isPrivateNeed)?.let {
                                    imenuBeans?.add(
                                        it
                                    )
                                }
                                "empty" -> getEmptyMenuBean(isPrivateNeed, isSupportService, personalMenuBean, personalMenuBeans)?.let {
                                    imenuBeans?.add(
                                        it
                                    )
                                }
                                "checkVersion" -> getUpdateMenu()?.let {
                                    imenuBeans?.add(
                                        it
                                    )
                                }
                                "uploadLog" -> getUploadMenu(context)?.let {
                                    imenuBeans?.add(
                                        it
                                    )
                                }
                                "service" -> getServiceMenu(context,isSupportService)?.let {
                                    imenuBeans?.add(it)
                                }
                                else -> convertToMenuBean(personalMenuBean)?.let {
                                    imenuBeans.add(it)
                                }
                            }
                        }
                    }
                }
            }
        }
        return imenuBeans
    }

    // A spacer is kept only if one of its bound menu types produces an item
    private fun getEmptyMenuBean(
        isPrivateNeed: Boolean,
        isSupportService: Boolean,
        personalMenuBean: PersonalMenuBean,
        personalMenuBeans: List<PersonalMenuBean>
    ): IMenuBean? {
        // Without bindTypes the spacer is always kept. With them, every entry is scanned. An entry
        // counts when its type is in bindTypes and getMenuBeansByType returns an item with a
        // non-empty tag. For example, bindTypes ["privacy"] with isPrivateNeed false keeps the
        // spacer only if getPrivacyMenu(false) still returns a tagged item.
        val bindTypes = personalMenuBean.bindTypes
        if (bindTypes != null && bindTypes.isNotEmpty()) {
            var index = -1
            for (i in personalMenuBeans.indices) {
                val bean = personalMenuBeans[i]
                for (type in bindTypes) {
                    if (type == bean.type) {
                        val imenuBean = getMenuBeansByType(
                            isPrivateNeed,
                            isSupportService,
                            bean
                        )
                        if (imenuBean != null && !TextUtils.isEmpty(imenuBean.tag)) {
                            index = i
                            break
                        }
                    }
                }
            }
            if (index == -1) return null
        }
        val menuBean = IMenuBean()
        menuBean.tag = "empty"
        // The configured height goes into titleSize, the same field the local source sets to 16
        // for its spacer.
        menuBean.titleSize = personalMenuBean.height
        return menuBean
    }

    /**
     * Returns what the main dispatch would build for one entry, using the application context. An
     * "empty" entry returns a fresh IMenuBean with no tag set here. A null entry or a null type
     * also returns a fresh, blank IMenuBean.
     */
    private fun getMenuBeansByType(isPrivateNeed:Boolean, isSupportService:Boolean, personalMenuBean: PersonalMenuBean?): IMenuBean? {
        var menuBean:IMenuBean? = IMenuBean();
        if(personalMenuBean != null && personalMenuBean.type != null){
            when (personalMenuBean.type) {
                "currentVersion" -> return getVersionMenu()
                "aboutUs" -> return getAboutUsMenu(MicroContext.getApplication())
                "rateUs" -> return getRateUsMenu()
                "source" -> return getOpenSourceMenu()
                "privacy" -> return getPrivacyMenu(isPrivateNeed)
                "empty" -> return menuBean
                "checkVersion" -> return getUpdateMenu()
                "uploadLog" -> return getUploadMenu(MicroContext.getApplication())
                "service"-> return getServiceMenu(MicroContext.getApplication(),isSupportService)
            }
            menuBean = convertToMenuBean(personalMenuBean)
        }
        return menuBean;
    }

    override fun getAboutMenuList(isFaq: Boolean, isPrivateNeed: Boolean, isSupportService: Boolean): List<IMenuBean>? {
        // isFaq is not used. configList.json is parsed again here, apart from the parse in
        // AboutRepositoryImpl's constructor. A null result returns null, which the repository
        // passes on.
        var beans = PersonalMenuJsonFileParser.readJsonFileAndParse(
            "configList.json",
            "about"
        )
        beans?.run {
            return getConfigMenuBeans(MicroContext.getApplication(),isPrivateNeed,isSupportService,this)
        }
        return null
    }
}
