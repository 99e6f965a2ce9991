/*
 * Sizes the backup-finish screen: the view's success flag selects a content-height factor, and
 * both the top and content heights are converted from dp to pixels before the view resizes its
 * layout.
 */
package com.tuya.smart.backup.presenter

import android.content.Context
import com.tuya.smart.android.mvp.presenter.BasePresenter
import com.tuya.smart.backup.view.IBackupFinish
import com.tuya.smart.utils.DensityUtil

class BackupFinishPresenter(private val mContext: Context, private val mView: IBackupFinish) :BasePresenter(){
    /**
     * 更新View
     */
    fun updateView(){
        var state = 1
        if(mView.isSuccess()){
            state = 2
        }
        var factor = 1.0f
        if(state > 1){
            factor = 3.5f
        }
        // On success the factor is 3.5, giving 315 dp content and 427 dp top; otherwise 90 dp
        // content and 202 dp top.
        var contentHeight = (90.0f * factor).toInt()
        var topHeight = contentHeight + 112
        mView.resetContentLayoutHeight(DensityUtil.dip2px(mContext,topHeight.toFloat()),DensityUtil.dip2px(mContext,contentHeight.toFloat()))
    }

}
