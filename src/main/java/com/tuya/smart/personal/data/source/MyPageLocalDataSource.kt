package com.tuya.smart.personal.data.source

import com.syteno.stencil.bean.IMenuBean

/**
 * The personal tab's built-in menu, used when configList.json has no "my" section: home
 * management, messages, FAQ and feedback, settings.
 */
class MyPageLocalDataSource : BaseMyPageDataSource() {

    override val pageMenuList: List<List<IMenuBean>>?
        get() {
            val lists = ArrayList<List<IMenuBean>>()
            for (group in listOf(familyMenu(), messageMenu(), helpMenu(), settingMenu(), exitMenu())) {
                if (group.isNotEmpty()) {
                    lists.add(group)
                }
            }
            return lists
        }
}
