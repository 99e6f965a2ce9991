/*
 * Turns the about data source's flat IMenuBean list into the MenuBean list the use case returns.
 * The source is chosen once, when the repository is built. Its list is wrapped as one group and
 * handed to MenuUtils for conversion.
 */
package com.tuya.smart.perosnal_about.data

import android.content.Context

import com.tuya.smart.perosnal_about.data.source.AboutLocalDataSource
import com.tuya.smart.perosnal_about.data.source.AboutRemoteDataSource
import com.tuya.smart.perosnal_about.data.source.BaseAboutDataSource
import com.tuya.smart.perosnal_about.utils.MenuUtils
import com.tuya.smart.perosnal_about.utils.PersonalMenuJsonFileParser
import com.syteno.stencil.bean.IMenuBean
import com.syteno.stencil.bean.MenuBean

class AboutRepositoryImpl (context: Context):IAboutRepository{
    var mContext = context;
    // Use the configured menu when configList.json has an "about" list, otherwise the built-in defaults
    var aboutDataSource: BaseAboutDataSource = if (PersonalMenuJsonFileParser.readJsonFileAndParse("configList.json", "about") == null) {
        AboutLocalDataSource()
    } else {
        AboutRemoteDataSource()
    }

    override fun getAboutMenuList(isFaq:Boolean, isPrivateNeed:Boolean,isSupportService:Boolean): List<MenuBean>? {
        val aboutMenuList = aboutDataSource.getAboutMenuList(isFaq,isPrivateNeed,isSupportService)
        val data = ArrayList<List<IMenuBean>>();
        // A null list from the source gives null, not an empty list. A non-null list, even an
        // empty one, is still converted as a single group.
        aboutMenuList?.run {
            data.add(this)
            return MenuUtils.IMenuBeansChangeToMenuBeans(data)
        }
        return null
    }
}
