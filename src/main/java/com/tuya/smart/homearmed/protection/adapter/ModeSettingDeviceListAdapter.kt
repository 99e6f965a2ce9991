package com.tuya.smart.homearmed.protection.adapter

import android.widget.ImageView

import com.facebook.drawee.view.SimpleDraweeView
import com.tuya.smart.homearmed.base.widget.adapter.BaseMultiItemQuickAdapter
import com.tuya.smart.homearmed.base.widget.adapter.BaseViewHolder
import com.tuya.smart.homearmed.protection.R
import com.tuya.smart.homearmed.protection.bean.ModeSettingDeviceTypeBean
import com.tuya.smart.homearmed.protection.ext.setImageDrawableTint

import unnamed.ContextColorResolver

/**
 * Binds a mixed list for choosing devices in a mode setting, with one layout per view type
 * registered in init. The four types are parent devices (0), sub-devices (1), a bottom row (2) and
 * a title row (3). convert does a full bind of each row. convertPayloads handles partial refreshes
 * keyed by the two string constants, redrawing only the checkbox and the name color so a toggle
 * does not rebind images or text. Checked rows always get the tinted green gateway icon and
 * unchecked rows the plain unselected icon.
 */
class ModeSettingDeviceListAdapter(data: MutableList<ModeSettingDeviceTypeBean>?) : BaseMultiItemQuickAdapter<ModeSettingDeviceTypeBean, BaseViewHolder>(data) {

    /**
     * A null helper makes every call here a no-op through the safe calls. A null item skips types
     * 0 and 1, but type 3 needs a non-null item.
     */
    override fun convert(helper: BaseViewHolder?, item: ModeSettingDeviceTypeBean?) {
        // The row root's click is registered for every view type, title and bottom rows included.
        helper?.addOnClickListener(R.id.protection_device_root_rl)
        when (helper?.itemViewType) {
            0 -> {
                //处理名字以及子设备的条目展示
                item?.apply {
                    helper.setText(R.id.protection_dialog_device_name_tv, productName)
                    val avatarIv: SimpleDraweeView = helper.getView(R.id.protection_dialog_device_avater_iv)
                    avatarIv.setImageURI(deviceUrl)
                    helper.setVisible(R.id.protection_dialog_device_checked, true)
                    //处理勾选还是没勾选
                    if (isCheck) {
                        val imageView: ImageView = helper.getView(R.id.protection_dialog_device_checked)
                        setImageDrawableTint(imageView, mContext, R.mipmap.protection_ic_gateway_green, R.color.ty_theme_color_m1)
                    } else {
                        helper.setImageResource(R.id.protection_dialog_device_checked, R.mipmap.protection_ic_unselected)
                    }
                    if (hasSubDevice) { //是否有子设备
                        helper.setVisible(R.id.view_cut_line, true)
                        // Name color rule for parents. With sub-devices, the name is n1 when all
                        // sub-devices are unselected and n6 otherwise. Without sub-devices it is
                        // always n1. The divider line is shown only when sub-devices exist.
                        if (isAllSubDeviceUnSelected) {
                            helper.setTextColor(R.id.protection_dialog_device_name_tv, ContextColorResolver.getColor(mContext, R.color.ty_theme_color_b3_n1))
                        } else {
                            helper.setTextColor(R.id.protection_dialog_device_name_tv, ContextColorResolver.getColor(mContext, R.color.ty_theme_color_b3_n6))
                        }
                    } else {
                        helper.setVisible(R.id.view_cut_line, false)
                        helper.setTextColor(R.id.protection_dialog_device_name_tv, ContextColorResolver.getColor(mContext, R.color.ty_theme_color_b3_n1))
                    }
                }
            }
            1 -> {
                item?.apply {
                    helper.getView<SimpleDraweeView>(R.id.protection_dialog_device_avater_iv).setImageURI(deviceUrl)
                    helper.setText(R.id.protection_dialog_device_name_tv, deviceName)
                    //固定安防不需要管勾选状态
                    if (isFixed) {
                        helper.setVisible(R.id.protection_dialog_device_checked, false)
                        helper.setTextColor(R.id.protection_dialog_device_name_tv, ContextColorResolver.getColor(mContext, R.color.ty_theme_color_b3_n6))
                    } else {
                        helper.setVisible(R.id.protection_dialog_device_checked, true)
                        helper.setTextColor(R.id.protection_dialog_device_name_tv, ContextColorResolver.getColor(mContext, R.color.ty_theme_color_b3_n1))
                        if (isCheck) {
                            val imageView: ImageView = helper.getView(R.id.protection_dialog_device_checked)
                            setImageDrawableTint(imageView, mContext, R.mipmap.protection_ic_gateway_green, R.color.ty_theme_color_m1)
                        } else {
                            helper.setImageResource(R.id.protection_dialog_device_checked, R.mipmap.protection_ic_unselected)
                        }
                    }
                }
            }
            // Nothing is bound for the bottom row; its layout is shown as inflated.
            2 -> {

            }
            3 -> {
                //如果是true使用默认
                if (item?.isBottomTitle!!) {
                    helper.setText(R.id.tv_name, R.string.hs_home_security_mode_sensors_defualt_selected) //使用默认提示
                } else {
                    helper.setText(R.id.tv_name, R.string.home_security_mode_sensors_selected) //已选择的传器
                }
            }
        }
    }

    /**
     * Only the first payload is read, and it is cast to String, so any other payload type there
     * throws. An empty payload list, or a token whose view type does not match this row, leaves
     * the row untouched.
     */
    override fun convertPayloads(helper: BaseViewHolder, item: ModeSettingDeviceTypeBean?, payloads: MutableList<Any>) {
        if (payloads.size > 0) {
            when (payloads[0] as String) {
                // Repeats convert's checkbox and name-color rules for parent rows, leaving the
                // avatar, name text and divider as they are.
                CHANGE_TOPVIEW_STATUS -> {
                    if (helper.itemViewType == 0 && item != null) {
                        if (item.isCheck) {
                            val imageView: ImageView = helper.getView(R.id.protection_dialog_device_checked)
                            setImageDrawableTint(imageView, mContext, R.mipmap.protection_ic_gateway_green, R.color.ty_theme_color_m1)
                        } else {
                            helper.setImageResource(R.id.protection_dialog_device_checked, R.mipmap.protection_ic_unselected)
                        }
                        if (item.hasSubDevice) {
                            if (item.isAllSubDeviceUnSelected) {
                                helper.setTextColor(R.id.protection_dialog_device_name_tv, ContextColorResolver.getColor(mContext, R.color.ty_theme_color_b3_n1))
                            } else {
                                helper.setTextColor(R.id.protection_dialog_device_name_tv, ContextColorResolver.getColor(mContext, R.color.ty_theme_color_b3_n6))
                            }
                        } else {
                            helper.setTextColor(R.id.protection_dialog_device_name_tv, ContextColorResolver.getColor(mContext, R.color.ty_theme_color_b3_n1))
                        }
                    }
                }
                // Only the checkbox is redrawn here. Fixed rows are skipped because they have no
                // visible checkbox, and the name color is left unchanged.
                CHANGE_MIDDLEVIEW_STATUS -> {
                    if (helper.itemViewType == 1 && item != null) {
                        //固定安防不需要管勾选状态
                        if (!item.isFixed) {
                            if (item.isCheck) {
                                val imageView: ImageView = helper.getView(R.id.protection_dialog_device_checked)
                                setImageDrawableTint(imageView, mContext, R.mipmap.protection_ic_gateway_green, R.color.ty_theme_color_m1)
                            } else {
                                helper.setImageResource(R.id.protection_dialog_device_checked, R.mipmap.protection_ic_unselected)
                            }
                        }
                    }
                }
            }
        }
    }

    companion object {

        /**
         * Both values are matched by string equality against the first payload, so senders must
         * pass exactly these constants.
         */
        const val CHANGE_MIDDLEVIEW_STATUS = "changeSelectedStatus" //改变middle item的勾选状态展示
        const val CHANGE_TOPVIEW_STATUS = "changeZigbeeNameStatus" //只用在top view的item勾选判断中

    }

    /**
     * Each view type number here must match a branch in convert. Adding a type therefore needs
     * both an addItemType call and a when branch, or its rows bind nothing.
     */
    init {
        //0 顶部设备, 1 子设备, 2 底部, 3 标题
        addItemType(0, R.layout.protection_item_device_list_top)
        addItemType(1, R.layout.protection_item_mode_setting_device)
        addItemType(2, R.layout.protection_item_device_list_bottom)
        addItemType(3, R.layout.protection_item_device_list_top_tip)
    }
}
