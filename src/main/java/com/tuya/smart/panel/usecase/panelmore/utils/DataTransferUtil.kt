/*
 * Converts a list of panel menu entries into list-row beans in input order, adding at most one row
 * per entry. For each entry, the stages of the DataTransferManager singleton get the first chance
 * to convert it. Only when no stage returns a bean does a fixed chain of type and tag checks pick
 * a bean class. Several branches drop entries whose data is a false Boolean, and an entry that
 * matches no branch adds no row. The list then passes through filter before it is returned, so
 * callers receive the trimmed list.
 */
package com.tuya.smart.panel.usecase.panelmore.utils

import android.os.Bundle
import android.text.TextUtils
import com.tuya.smart.panel.usecase.R
import com.tuya.smart.panel.usecase.panelmore.bean.IMenuBean
import com.tuya.smart.panel.usecase.panelmore.bean.RemoveEnum
import com.tuya.smart.panel.usecase.panelmore.constant.PanelMoreConfigTag
import com.tuya.smart.panel.usecase.panelmore.manager.DataTransferManager
import com.tuya.smart.panel.usecase.panelmore.manager.IUIItemBeanTransfer
import com.tuya.smart.uispec.list.bean.IUIItemBean
import com.tuya.smart.uispec.list.plug.empty.EmptyBean
import com.tuya.smart.uispec.list.plug.text.button.ButtonTextBean
import com.tuya.smart.uispec.list.plug.text.clickable.ClickableTextBean
import com.tuya.smart.uispec.list.plug.text.subheading.SubHeadingTextBean
import com.tuya.smart.uispec.list.plug.text.subtitle.SubTitleClickableBean
import com.tuya.smart.uispec.list.plug.text.switchbt.SwitchTextBean
import java.util.concurrent.CopyOnWriteArrayList

object DataTransferUtil {

    /**
     * An empty input gives an empty list.
     */
    fun menu2IUIItemBean(menuBeanList: List<IMenuBean>): List<IUIItemBean> {
        val iUIItemBeanList = ArrayList<IUIItemBean>()
        for (iMenuBean: IMenuBean in menuBeanList) {
            var iUIItemBeanTmp: IUIItemBean? = null
            // Stages are tried in their listed order and the first non-null transfer result wins.
            // Stages that are not IUIItemBeanTransfer are skipped.
            for (stage in DataTransferManager.getInstance().stages) {
                if (stage is IUIItemBeanTransfer) {
                    iUIItemBeanTmp = stage.transfer(iMenuBean)
                }
                if (iUIItemBeanTmp != null) {
                    break
                }
            }
            // The order of this chain matters. The SUBHEADING type check runs before any tag
            // check, and specific tags run before the generic subtitle and clickable fallbacks.
            // For example, an entry tagged TAG_SHOW_INTRODUCE that has a non-empty subtitle
            // becomes a ClickableTextBean with no subtitle.
            if (iUIItemBeanTmp != null) {
                iUIItemBeanList.add(iUIItemBeanTmp)
            } else if (iMenuBean.menuTypeEnum == IMenuBean.MenuTypeEnum.SUBHEADING) {
                //副标题
                if (iMenuBean.data is Boolean && !(iMenuBean.data as Boolean)) {
                    continue
                }
                val bean = SubHeadingTextBean()
                bean.tag = iMenuBean.tag
                bean.text = iMenuBean.title
                iUIItemBeanList.add(bean)
            } else if (iMenuBean.tag == PanelMoreConfigTag.TAG_OFFLINE_REMIND) {
                if (iMenuBean.data is Boolean && !(iMenuBean.data as Boolean)) {
                    continue
                }
                val bean = SwitchTextBean()
                // Only a switchMode of 1 shows the switch as open; 0 or any other value shows it
                // closed.
                bean.isOpen = iMenuBean.switchMode == 1
                bean.text = iMenuBean.title
                bean.tag = iMenuBean.tag
                iUIItemBeanList.add(bean)
            } else if (iMenuBean.tag == PanelMoreConfigTag.TAG_SHOW_HOME) {
                if (iMenuBean.data is Boolean && !(iMenuBean.data as Boolean)) {
                    continue
                }
                val bean = SwitchTextBean()
                bean.isOpen = iMenuBean.switchMode == 1
                bean.text = iMenuBean.title
                bean.tag = iMenuBean.tag
                iUIItemBeanList.add(bean)
            } else if (iMenuBean.tag == PanelMoreConfigTag.TAG_IRRADIANCE_MONITOR) {
                val bean = SwitchTextBean()
                bean.isOpen = iMenuBean.switchMode == 1
                bean.text = iMenuBean.title
                bean.tag = iMenuBean.tag
                iUIItemBeanList.add(bean)
            } else if (iMenuBean.tag == PanelMoreConfigTag.TAG_INDICATOR_LIGHT) {
                val bean = SwitchTextBean()
                // Unlike the other switch rows, this row reads its state from data, which must
                // hold a Boolean here.
                bean.isOpen = iMenuBean.data as Boolean
                bean.text = iMenuBean.title
                bean.tag = iMenuBean.tag
                iUIItemBeanList.add(bean)
            } else if (iMenuBean.tag == PanelMoreConfigTag.TAG_SHOW_INTRODUCE) {
                val bean = ClickableTextBean()
                bean.text = iMenuBean.title
                bean.id = iMenuBean.target.toInt()
                bean.tag = iMenuBean.tag
                iUIItemBeanList.add(bean)
            } else if (iMenuBean.tag == PanelMoreConfigTag.TAG_PANEL_VERSION) {
                val bean = SubTitleClickableBean()
                bean.text = iMenuBean.title
                bean.subTitle = iMenuBean.subTitle
                bean.tag = iMenuBean.tag
                bean.id = iMenuBean.target.toInt()
                iUIItemBeanList.add(bean)
            } else if (iMenuBean.tag.equals(PanelMoreConfigTag.TAG_PROPERTY)) {
                val bean = SubTitleClickableBean()
                bean.text = iMenuBean.title
                bean.subTitle = iMenuBean.subTitle
                bean.id = iMenuBean.target.toInt()
                bean.tag = iMenuBean.tag
                iUIItemBeanList.add(bean)
            } else if (iMenuBean.tag.equals(PanelMoreConfigTag.TAG_REMOVE)) {
                val bean = ButtonTextBean()
                bean.text = iMenuBean.title
                bean.id = iMenuBean.target.toInt()
                // This button's tag is the string form of the RemoveEnum held in data, not the
                // menu tag.
                bean.tag = (iMenuBean.data as RemoveEnum).toString()
                iUIItemBeanList.add(bean)
            } else if (iMenuBean.tag == PanelMoreConfigTag.TAG_EMPTY) {
                //间距
                val bean = EmptyBean()
                // With null data the EmptyBean keeps its default height. Otherwise data must be an
                // Int, which is used as the height in dp.
                val height = iMenuBean.data
                if (height != null) {
                    bean.heightDp = height as Int
                }
                iUIItemBeanList.add(bean)
            } else if (iMenuBean.tag.equals(PanelMoreConfigTag.TAG_DEV_FROM)) {
                //品牌
                val bean = SubTitleClickableBean()
                bean.text = iMenuBean.title
                bean.subTitle = iMenuBean.subTitle
                bean.tag = iMenuBean.tag
                bean.id = iMenuBean.target.toInt()
                iUIItemBeanList.add(bean)
            } else if (iMenuBean.tag.equals(PanelMoreConfigTag.TAG_SWITCH_TURN_ON)) {
                //开关开启时间
                val bean = SubTitleClickableBean()
                bean.text = iMenuBean.title
                bean.subTitle = iMenuBean.subTitle
                bean.tag = iMenuBean.tag
                bean.id = iMenuBean.target.toInt()
                iUIItemBeanList.add(bean)
            } else if (!TextUtils.isEmpty(iMenuBean.subTitle)) {
                //一级子菜单
                val bean = SubTitleClickableBean()
                bean.text = iMenuBean.title
                bean.subTitle = iMenuBean.subTitle
                bean.tag = iMenuBean.tag
                bean.id = iMenuBean.target.toInt()
                iUIItemBeanList.add(bean)
            } else if (iMenuBean.isClick) {

                if (iMenuBean.data is Boolean && !(iMenuBean.data as Boolean)) {
                    continue
                }

                val bean = ClickableTextBean()
                bean.text = iMenuBean.title
                bean.tag = iMenuBean.tag
                bean.id = iMenuBean.target.toInt()
                val bundle = Bundle()
                // Only the web-jump action puts data, as a String, into the bundle under "url".
                // Every other clickable row gets an empty Bundle.
                if (bean.id == R.id.action_goto_web) {
                    bundle.putString("url", iMenuBean.data as String)
                }
                bean.bundle = bundle
                iUIItemBeanList.add(bean)


            }
        }
        // filter rewrites the list in place, so the same list object is returned.
        filter(iUIItemBeanList)
        return iUIItemBeanList
    }

    // Removes the "other" section heading when no clickable item follows it
    fun filter(datas: ArrayList<IUIItemBean>) {
        // Works on a copy, then clears datas and refills it, so the caller's list object stays the
        // same.
        val iUIItemBeanList: CopyOnWriteArrayList<IUIItemBean> = CopyOnWriteArrayList()
        iUIItemBeanList.addAll(datas)
        var isFind: Boolean = true
        // Scans from the end toward the start. isFind stays true until a ClickableTextBean or
        // SubTitleClickableBean has been seen after the current position. Example:
        // [heading(TAG_OTHER_SECTION), SwitchTextBean] loses the heading, while [heading,
        // ClickableTextBean] keeps it.
        for (i in iUIItemBeanList.size - 1 downTo 0) {
            val item = iUIItemBeanList[i]
            if(item is ClickableTextBean || item is SubTitleClickableBean) {
                isFind = false
            } else if (item is SubHeadingTextBean && PanelMoreConfigTag.TAG_OTHER_SECTION == item.tag) {
                if (isFind) {
                    iUIItemBeanList.removeAt(i)
                }
                // Only the last TAG_OTHER_SECTION heading is examined, and the scan stops there
                // whether or not it was removed. If there is no such heading, the list is
                // unchanged.
                break
            }
        }
        datas.clear()
        datas.addAll(iUIItemBeanList)
    }

}
