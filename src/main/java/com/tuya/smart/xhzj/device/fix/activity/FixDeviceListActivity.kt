/*
 * Shows a paged list of fix records for one home, with pull-to-refresh, load-more and buttons that
 * open the report screen. The home id and name arrive as intent extras. Refresh and load-more set
 * mPage and ask FixViewModel for that page, and two LiveData observers update the adapter and
 * refresh layout. Observers read mPage to decide whether a result replaces or extends the list.
 */
package com.tuya.smart.xhzj.device.fix.activity

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.activity.viewModels
import androidx.appcompat.widget.AppCompatTextView
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.scwang.smart.refresh.footer.ClassicsFooter
import com.scwang.smart.refresh.header.MaterialHeader
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.tuya.smart.android.base.TuyaSmartSdk
import com.tuya.smart.sdk.TuyaSdk
import com.tuya.smart.utils.ToastUtil
import com.tuya.smart.xhzj.device.fix.R
import com.tuya.smart.xhzj.device.fix.adapter.FixListAdapter
import com.tuya.smart.xhzj.device.fix.bean.event.FixListRefreshEventBean
import com.tuya.smart.xhzj.device.fix.vm.FixViewModel
import unnamed.BaseActivity2
import unnamed.ClickTracker

class FixDeviceListActivity : BaseActivity2() {

    private val mViewModel: FixViewModel by viewModels()
    /**
     * Home whose fix list is requested; stays 0 when the intent has no homeId extra.
     */
    private var mHomeId = 0L
    /**
     * Page last requested, starting at 1; refresh resets it and load-more increments it before
     * requesting.
     */
    private var mPage = 1

    private val mFixListAdapter: FixListAdapter by lazy {
        FixListAdapter(this, LayoutInflater.from(this))
    }

    private fun initData() {
        mHomeId = intent.getLongExtra(HOME_ID_KEY, 0)
        refresh()
    }

    private fun initLiveData() {
        mViewModel.mFixDeviceListLiveData.observe(this, Observer {
            hideLoading()
            // Page 1 replaces the list and toggles the empty view, while later pages only append.
            if (mPage == 1) {
                if (it == null || it.datas.isNullOrEmpty()) {
                    findViewById<LinearLayout>(R.id.ll_empty).visibility = View.VISIBLE
                    findViewById<SmartRefreshLayout>(R.id.srLayout).visibility = View.GONE
                } else {
                    findViewById<LinearLayout>(R.id.ll_empty).visibility = View.GONE
                    findViewById<SmartRefreshLayout>(R.id.srLayout).visibility = View.VISIBLE
                    mFixListAdapter.setData(it?.datas)
                }
                // Load-more stays on while fewer items are shown than the total, e.g. 20 of 25
                // keeps it on and 25 of 25 turns it off; a null result turns it off.
                findViewById<SmartRefreshLayout>(R.id.srLayout).setEnableLoadMore(it != null && mFixListAdapter.itemCount < it.totalCount)
            } else {
                mFixListAdapter.addData(it?.datas)
                findViewById<SmartRefreshLayout>(R.id.srLayout).setEnableLoadMore(it != null && mFixListAdapter.itemCount < it.totalCount)
            }
        })

        mViewModel.mNetErrorLiveData.observe(this, Observer {
            hideLoading()
            // Undoes the load-more increment so the next attempt asks for the same page again,
            // e.g. failed page 3 resets mPage to 2; page 1 is never decremented.
            if (mPage > 1) {
                --mPage
            }
            ToastUtil.showToast(this, it.errorMsg)
        })

    }

    private fun initRefreshLayout() {
        // Sets the default header and footer creators: a material header on white primary colours
        // and a classic footer with title size 20.
        SmartRefreshLayout.setDefaultRefreshHeaderCreator { context, layout ->
            layout.setPrimaryColorsId(
                android.R.color.white,
                android.R.color.white
            )
            MaterialHeader(context)
        }
        SmartRefreshLayout.setDefaultRefreshFooterCreator { context, _ ->
            ClassicsFooter(context).apply {
                setTextSizeTitle(20f)
            }
        }
        findViewById<SmartRefreshLayout>(R.id.srLayout).setOnRefreshListener {
            refresh()
        }
        findViewById<SmartRefreshLayout>(R.id.srLayout).setOnLoadMoreListener {
            // mPage is raised before the request so the observer treats the result as an appended
            // page.
            ++mPage
            mViewModel.getFixList(mPage, mHomeId)
        }
    }

    private fun initView() {
        findViewById<AppCompatTextView>(R.id.tv_family_name).text =
            intent.getStringExtra(HOME_NAME_KEY)
        initRefreshLayout()
        findViewById<FrameLayout>(R.id.fl_back).setOnClickListener {
            finish()
            ClickTracker.onClick(it)
        }
        findViewById<AppCompatTextView>(R.id.tv_report).setOnClickListener {
            // Both report buttons open the same report screen, passing the home id as a string.
            FixDeviceReportActivity.start(this, mHomeId.toString())
            ClickTracker.onClick(it)
        }
        findViewById<TextView>(R.id.tv_report_fix).setOnClickListener {
            FixDeviceReportActivity.start(this, mHomeId.toString())
            ClickTracker.onClick(it)
        }

        findViewById<RecyclerView>(R.id.recyclerView).run {
            setHasFixedSize(true)
            isNestedScrollingEnabled = false
            layoutManager = LinearLayoutManager(this@FixDeviceListActivity)
            adapter = mFixListAdapter
        }
    }

    private fun refresh() {
        mPage = 1
        mViewModel.getFixList(mPage, mHomeId)
    }

    /**
     * Runs on every result and error, so it ends whichever refresh or load-more animation is
     * running.
     */
    override fun hideLoading() {
        super.hideLoading()
        findViewById<SmartRefreshLayout>(R.id.srLayout).finishRefresh()
        findViewById<SmartRefreshLayout>(R.id.srLayout).finishLoadMore()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_device_fix_list)
        TuyaSmartSdk.getEventBus().register(this)
        // Views and observers are set up before initData sends the first request, whose results
        // update them.
        initView()
        initLiveData()
        initData()

    }

    override fun getPageName(): String = FixDeviceListActivity::class.java.simpleName

    override fun onDestroy() {
        super.onDestroy()
        TuyaSdk.getEventBus().unregister(this)
    }

    /**
     * Any refresh event reloads the list from page 1, without reading the event's contents.
     */
    fun onEvent(eventModel: FixListRefreshEventBean) {
        refresh()
    }


    companion object {
        const val HOME_ID_KEY = "homeId"
        const val HOME_NAME_KEY = "homeName"
    }

}
