/*
 * Shows a list of families and lets the user switch each family's authorization on or off.
 * onCreate sets up the RecyclerView with the adapter, then initData fetches the statuses through
 * PersonalBusiness, drops entries whose constructionState is 0, and hands the rest to the adapter.
 * Each toggle from the adapter calls changeAuthorize immediately. A failed call flips that row
 * back in the adapter's list and redraws it, so the list stays in line with the server.
 */
package com.tuya.smart.personal.base.activity

import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import com.tuya.smart.android.network.Business
import com.tuya.smart.android.network.http.BusinessResponse
import com.tuya.smart.network.error.api.NetworkErrorHandler
import com.tuya.smart.personal.R
import com.tuya.smart.personal.base.adapter.AuthorizeFamilyChooseAdapter
import com.tuya.smart.personal.base.bean.FamilyAuthorizeStatusBean
import com.tuya.smart.personal.base.business.PersonalBusiness
import com.tuya.smart.utils.ProgressUtil
import unnamed.BaseActivity2

class AuthorizeFamilyChooseActivity : BaseActivity2() {

    /**
     * A single instance is created lazily and used by both the initial query and every toggle
     * request.
     */
    internal val mBusiness: PersonalBusiness by lazy {
        PersonalBusiness()
    }
    /**
     * Each toggle sends the change to the server at once. On failure an error tip is shown and the
     * row's switch goes back to its former state; success leaves the adapter as is.
     */
    private val mAdapter: AuthorizeFamilyChooseAdapter by lazy {
        AuthorizeFamilyChooseAdapter(this) { homeId: String, b: Boolean ->
            mBusiness.changeAuthorize(homeId, b, object : Business.ResultListener<Boolean>{
                override fun onFailure(bizResponse: BusinessResponse?, bizResult: Boolean?, apiName: String?) {
                    if (bizResponse != null) {
                        NetworkErrorHandler.showErrorTip(this@AuthorizeFamilyChooseActivity, bizResponse.errorCode, bizResponse.errorMsg)
                    }
                    // The row is found again by homeId instead of a captured position. If no row
                    // matches any more, indexOfFirst gives -1 and nothing is reverted.
                    val position = mAdapter.mDataList.indexOfFirst { it.homeId == homeId }
                    if (position >= 0) {
                        // !b is the state the switch had before the failed toggle.
                        mAdapter.mDataList[position].authStatus = !b
                        mAdapter.notifyItemChanged(position)
                    }

                }

                override fun onSuccess(bizResponse: BusinessResponse?, bizResult: Boolean?, apiName: String?) {

                }
            })
        }
    }


    private fun initData() {
        // The loading indicator is hidden in both callbacks, so it closes whether the query
        // succeeds or fails.
        ProgressUtil.showLoading(this, "")
        mBusiness.queryAuthorize(object : Business.ResultListener<ArrayList<FamilyAuthorizeStatusBean>> {

            override fun onSuccess(businessResponse: BusinessResponse?, data: ArrayList<FamilyAuthorizeStatusBean>?, apiName: String?) {
                ProgressUtil.hideLoading()
                // The iterator removes entries in place. For example, states 1, 0 and 2 leave two
                // rows. A null response skips the loop and passes null to setData.
                val i = data?.iterator()
                while (i != null && i.hasNext()) {
                    val item = i.next()
                    if(item.constructionState == 0){
                        i.remove()
                    }
                }
                mAdapter.setData(data)
            }

            override fun onFailure(businessResponse: BusinessResponse?, data: ArrayList<FamilyAuthorizeStatusBean>?, apiName: String?) {
                ProgressUtil.hideLoading()
                if (businessResponse != null) {
                    NetworkErrorHandler.showErrorTip(this@AuthorizeFamilyChooseActivity, businessResponse.errorCode, businessResponse.errorMsg)
                }
            }
        })
    }

    override fun getPageName(): String {
        return "AuthorizeFamilyChooseActivity"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.personal_activity_family_authorizer_choose)
        initToolbar()
        hideTitleBarLine()
        setDisplayHomeAsUpEnabled()
        setTitle(R.string.xhzj_choose_family)
        val rcv_family = findViewById<RecyclerView>(R.id.rcv_family)
        rcv_family.layoutManager = LinearLayoutManager(this)
        rcv_family.setHasFixedSize(true)
        (rcv_family.getItemAnimator() as SimpleItemAnimator).setSupportsChangeAnimations(false)
        rcv_family.adapter = mAdapter
        // The query starts only after the adapter is attached, so setData fills the list the
        // RecyclerView is already showing.
        initData()
    }
}
