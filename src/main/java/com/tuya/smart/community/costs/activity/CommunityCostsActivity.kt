/*
 * Shows the community cost list for the current home. onCreate builds the toolbar and
 * RecyclerView, subscribes to the view model's LiveData, and then asks for the list by home id.
 * The list observer either fills the adapter or shows the empty layout, and the error observer
 * shows a network tip. A loading spinner is shown while the observers are set up and is hidden by
 * either outcome.
 */
package com.tuya.smart.community.costs.activity

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.tuya.smart.api.service.MicroServiceManager
import com.tuya.smart.commonbiz.api.family.AbsFamilyService
import com.tuya.smart.community.costs.R
import com.tuya.smart.community.costs.adapter.CommunityCostsAdapter
import com.tuya.smart.community.costs.vm.CommunityViewModel
import com.tuya.smart.network.error.api.NetworkErrorHandler
import com.tuya.smart.utils.CommonUtil
import com.tuya.smart.utils.ProgressUtil
import unnamed.BaseActivity2
import unnamed.ContextColorResolver

class CommunityCostsActivity: BaseActivity2() {

    /**
     * ViewModelProvider is scoped to this activity, so the same CommunityViewModel is returned
     * across configuration changes.
     */
    private val mViewModel by lazy {  ViewModelProvider(this).get(CommunityViewModel::class.java) }

    private val mAbsFamilyService: AbsFamilyService by lazy {
        MicroServiceManager.getInstance().findServiceByInterface<AbsFamilyService>(AbsFamilyService::class.java.name)
    }

    private val mCommunityCostsAdapter by lazy { CommunityCostsAdapter(this@CommunityCostsActivity, LayoutInflater.from(this@CommunityCostsActivity)) }

    override fun getPageName(): String {
        return "CommunityCostsActivity"
    }

    override fun initSystemBarColor() {
        CommonUtil.initSystemBarColor(this, ContextColorResolver.getColor(this, R.color.community_common_bg_color), true, true)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_community_costs)
        // initLiveData must run before initData so that the spinner is up and both observers are
        // attached before the request starts.
        initToolbar()
        hideTitleBarLine()
        initView()
        initLiveData()
        initData()
    }

    private fun initData() {
        mViewModel.getCommunityCostList(mAbsFamilyService.getCurrentHomeId().toString())
    }

    private fun initLiveData() {
        ProgressUtil.showLoading(this, "")
        mViewModel.mCommunityCostLiveData.observe(this) {
            ProgressUtil.hideLoading()
            // A null or empty list hides the RecyclerView and shows ll_empty; for example, a home
            // with no costs lands here.
            if (it == null || it.isEmpty()) {
                findViewById<LinearLayout>(R.id.ll_empty).visibility = View.VISIBLE
                findViewById<RecyclerView>(R.id.recyclerView).visibility = View.GONE
            } else {
                findViewById<LinearLayout>(R.id.ll_empty).visibility = View.GONE
                findViewById<RecyclerView>(R.id.recyclerView).visibility = View.VISIBLE
                mCommunityCostsAdapter.setData(it)
            }
        }
        // Errors also hide the spinner; otherwise it would stay up after a failed request.
        mViewModel.mNetErrorLiveData.observe(this) { netError ->
            ProgressUtil.hideLoading()
            NetworkErrorHandler.showErrorTip(this, netError.errorCode, netError.errorMsg)
        }
        
    }

    private fun initView() {
        setDisplayHomeAsUpEnabled()
        setTitle(R.string.xhzj_community_costs)
        // Tints the toolbar with the same color that initSystemBarColor applies to the system bar.
        mToolBar.setBackgroundColor(ContextColorResolver.getColor(this, R.color.community_common_bg_color))
        findViewById<RecyclerView>(R.id.recyclerView).apply {
            layoutManager = LinearLayoutManager(this@CommunityCostsActivity)
            adapter = mCommunityCostsAdapter
        }
    }
}
