/*
 * Pages through one member's care trajectory records and feeds them to the view as UI beans.
 * getMemberCareTrajectories resets paging and asks for page 1, and loadMoreData asks for the next
 * page of 20 while hasMore holds. Each page that is in range has its records appended to mList,
 * and then the whole accumulated list is converted. So every update sends the view every record
 * loaded so far, not only the new page.
 */
package com.tuya.smart.xhzj_home_ui.presenter

import android.app.Activity
import android.content.Context
import android.os.Message
import com.tuya.smart.android.mvp.bean.Result
import com.tuya.smart.android.mvp.presenter.BasePresenter
import com.tuya.smart.uispecs.component.toast.TYToast
import com.tuya.smart.xhzj_home_ui.R
import com.tuya.smart.xhzj_home_ui.bean.SmartPassCareRecordMapBean
import com.tuya.smart.xhzj_home_ui.model.SmartPassCareRecordMapModel
import com.tuya.smart.xhzj_home_ui.utils.SmartPassCareRecordMapUtils
import com.tuya.smart.xhzj_home_ui.view.ISmartPassCareRecordMapView

class SmartPassCareRecordMapPresenter(
    private var mActivity: Activity,
    private var mContext: Context,
    private var mView: ISmartPassCareRecordMapView,
    private var id:String
) : BasePresenter() {

    private val TAG = "SmartPassCareRecordMapPresenter"

    companion object {
        val WHAT_GET_MEMBER_CARE_TRAJECTORIES_FAIL = 101
        val WHAT_GET_MEMBER_CARE_TRAJECTORIES_SUCCESS = 102
    }

    /**
     * 声明的业务Model
     */
    private var mModel:SmartPassCareRecordMapModel = SmartPassCareRecordMapModel(mContext, mHandler)
    /**
     * 1-based page of the last request. It moves forward before a load-more request and moves back
     * if that request fails.
     */
    private var page = 1
    private val pageSize = 20
    // 请求的list
    private val mList =  arrayListOf<SmartPassCareRecordMapBean.Records>()
    /**
     * Cleared once the requested page passes the total, and set again only by a fresh first load.
     */
    private var hasMore = true
    private var mUtils: SmartPassCareRecordMapUtils = SmartPassCareRecordMapUtils(mContext)


    override fun handleMessage(msg: Message): Boolean {
        val result: Result = msg.obj as Result
        when (msg.what) {
            WHAT_GET_MEMBER_CARE_TRAJECTORIES_FAIL -> {
                // Undoes the load-more step so the next attempt asks for the same page. Page never
                // drops below 1.
                if (page > 1) {
                    page -= 1
                }
                mView.hideLoading()
                mView.refreshFinish()
                TYToast.show(mContext, result.error)
            }
            WHAT_GET_MEMBER_CARE_TRAJECTORIES_SUCCESS -> {
                var list: SmartPassCareRecordMapBean = (result.obj as SmartPassCareRecordMapBean)

                // Paging ends when the page number exceeds list.total. For example, with total 3,
                // page 4 sets hasMore to false and appends nothing.
                if (page > list.total) {
                    hasMore = false
                    // Only an empty first result clears the view. When the page runs past the end
                    // while records are already shown, the view keeps its list.
                    if (list.total == 0 && mList.isEmpty()) {
                        mView.updateLists(null)
                    }

                } else {
                    mList.addAll(list.records)
                    // Converts the full accumulated list, not just this page.
                    var uiBeans = mUtils.transferSmartPassRecordMapToUIBeans(mList)

                    mView.updateLists(uiBeans)
                }
                mView.refreshFinish()
                mView.hideLoading()
            }
        }
        return super.handleMessage(msg)
    }

    fun getMemberCareTrajectories() {
        page = 1
        hasMore = true
        mList.clear()
        mView.showLoading()
        mModel.getMemberCareTrajectories(id, page, pageSize)
    }

    fun loadMoreData() {
        // Once the end is reached, a toast is shown and no request is sent, so page stays where it
        // is.
        if (!hasMore) {
            TYToast.show(mContext, mContext.resources.getString(R.string.xhzj_smart_pass_no_more_data_tip))
            return
        }
        // No loading indicator is shown here, unlike the first load. The reply still calls
        // hideLoading and refreshFinish.
        page += 1
        mModel.getMemberCareTrajectories(id, page, pageSize)
    }
}
