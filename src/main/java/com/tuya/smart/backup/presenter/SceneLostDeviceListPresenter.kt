/*
 * Sets the lost-device dialog's two heights in pixels from fixed dp sizes.
 */
package com.tuya.smart.backup.presenter

import android.content.Context
import com.tuya.smart.android.mvp.presenter.BasePresenter
import com.tuya.smart.backup.view.ISceneLostDevice
import com.tuya.smart.utils.DensityUtil

class SceneLostDeviceListPresenter(val mContext: Context, val mView: ISceneLostDevice) : BasePresenter() {

    /**
     * 重设内容布局高度
     */
    fun updateView() {
        // Content is 270 dp; the outer layout adds 80 + 32 dp, giving 382 dp.
        val contentHeight = 270f.toInt()
        mView?.resetContentLayoutHeight(DensityUtil.dip2px(mContext, (80 + 32) + contentHeight), DensityUtil.dip2px(mContext, contentHeight))
    }


}
