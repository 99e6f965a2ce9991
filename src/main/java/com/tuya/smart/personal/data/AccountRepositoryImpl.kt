/*
 * Picks one account menu data source when constructed and converts that source's menu list into
 * MenuBean objects on request. If parsing the account section of configList.json returns null, the
 * local source is used. Otherwise the remote one is used, even when the parsed list is empty.
 */
package com.tuya.smart.personal.data

import com.tuya.smart.personal.base.utils.MenuUtils
import com.tuya.smart.personal.data.source.AccountLocalDataSource
import com.tuya.smart.personal.data.source.AccountRemoteDataSource
import com.tuya.smart.personal.data.source.BaseAccountDataSource
import com.tuya.smart.personal.utils.PersonalMenuJsonFileParser
import com.syteno.stencil.bean.MenuBean

class AccountRepositoryImpl : IAccountRepository {

    var accountDataSource: BaseAccountDataSource

    init {

        val serverList = PersonalMenuJsonFileParser.readJsonFileAndParse(
                "configList.json",
                "account")

        if (serverList == null) {
            accountDataSource = AccountLocalDataSource()
        } else {
            accountDataSource = AccountRemoteDataSource()
        }
    }

    override fun getMenuList(): ArrayList<MenuBean> {

        // The local source's list goes through the personal-menu conversion and any other source
        // through the generic one; neither passes a change hook.
        if (accountDataSource is AccountLocalDataSource) {
            return MenuUtils.IPersonalMenuBeansChangeToMenuBeans(
                    (accountDataSource as AccountLocalDataSource).accountMenuList, null) as ArrayList<MenuBean>
        } else {
            return MenuUtils.IMenuBeansChangeToMenuBeans(accountDataSource.accountMenuList, null) as ArrayList<MenuBean>
        }
    }
}
