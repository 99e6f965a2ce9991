/*
 * Reads the "my" section through PersonalMenuJsonFileParser and maps each entry's type to a
 * BaseMyPageDataSource builder, the third-party service menu, a spacer or a custom row.
 */
package com.tuya.smart.personal.data.source

import android.text.TextUtils
import com.syteno.stencil.bean.IMenuBean
import com.tuya.smart.personal.base.model.PersonalCenterModel
import com.tuya.smart.personal.utils.PersonalMenuBean
import com.tuya.smart.personal.utils.PersonalMenuJsonFileParser

/**
 * The personal tab's menu as the "my" section of configList.json lists it: one group per entry,
 * in file order; entries of other types become a row of their own (title, icon, route).
 */
class MyPageRemoteDataSource : BaseMyPageDataSource() {

    override val pageMenuList: List<List<IMenuBean>>?
        get() {
            // Null, not an empty list, when the file or section cannot be read.
            val config = PersonalMenuJsonFileParser.readJsonFileAndParse("configList.json", "my") ?: return null
            val lists = ArrayList<List<IMenuBean>>()
            for (bean in config) {
                // Entries without a type cannot be mapped and are skipped.
                if (bean == null || TextUtils.isEmpty(bean.type)) continue
                val group: List<IMenuBean>? = when (bean.type) {
                    "avatar" -> headMenu()
                    "family" -> familyMenu()
                    "message" -> messageMenu()
                    "help" -> helpMenu()
                    "setting" -> settingMenu()
                    "exit" -> exitMenu()
                    "thirdService" -> PersonalCenterModel.getThirdServiceMenu()
                    "empty" -> emptyMenu(bean)
                    else -> customMenu(bean)
                }
                // Empty groups are dropped, so a hidden family link leaves no gap.
                if (group != null && group.isNotEmpty()) {
                    lists.add(group)
                }
            }
            return lists
        }

    /**
     * A spacer row, tagged empty, with the entry's height carried in titleSize.
     */
    private fun emptyMenu(bean: PersonalMenuBean): List<IMenuBean> {
        val empty = IMenuBean()
        empty.tag = "empty"
        empty.titleSize = bean.height
        return listOf(empty)
    }
}
