/*
 * Supplies the account security menu list, choosing its data source once, at construction. When
 * the bundled menu config parses to a non-null result for the account security section, a local
 * source is used; otherwise a remote one is used. getSafetyMenuList then converts the chosen
 * source's grouped items with the converter that matches that source type.
 */
package com.tuya.smart.safety.base.data

import com.tuya.smart.safety.base.data.source.BaseSafetyDataSource
import com.tuya.smart.safety.base.data.source.SafetyLocalDataSource
import com.tuya.smart.safety.base.data.source.SafetyRemoteDataSource
import com.tuya.smart.safety.base.utils.MenuUtils
import com.tuya.smart.safety.base.utils.PersonalMenuJsonFileParser
import com.syteno.stencil.bean.MenuBean

internal class SafetyrepositoryImpl : ISafetyRepository {
    //优先读取本地文件获取菜单列表
    var safetyDataSource : BaseSafetyDataSource
    init {
        val readJsonFileAndParse = PersonalMenuJsonFileParser.readJsonFileAndParse("configList.json", "accountSecurity")
        safetyDataSource =  if (readJsonFileAndParse != null) SafetyLocalDataSource() else SafetyRemoteDataSource()
    }
    override fun getSafetyMenuList(): ArrayList<MenuBean>? {
        if(safetyDataSource is SafetyLocalDataSource){
            return MenuUtils.IPersonalMenuBeansChangeToMenuBeans((safetyDataSource as SafetyLocalDataSource).safetyMenuList, null) as ArrayList<MenuBean>?
        }else{
            return MenuUtils.IMenuBeansChangeToMenuBeans(safetyDataSource.safetyMenuList, null) as ArrayList<MenuBean>?
        }
    }
}
