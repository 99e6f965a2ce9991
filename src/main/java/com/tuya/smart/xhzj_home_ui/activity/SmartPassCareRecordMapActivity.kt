/*
 * Shows a list of care trajectory records for the id passed in the intent, loaded through a
 * presenter that calls back into this activity through the view interface. onCreate inflates the
 * layout, finds the views, wires pull-to-refresh and load-more to the presenter and attaches the
 * adapter, and only then builds the presenter and requests the first load. Results arrive in
 * updateLists, which switches between the list and the empty placeholder, and refreshFinish stops
 * the swipe indicators.
 */
package com.tuya.smart.xhzj_home_ui.activity

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.facebook.drawee.backends.pipeline.Fresco
import com.tuya.smart.uispecs.component.SwipeToLoadLayout
import com.tuya.smart.xhzj_home_ui.R
import com.tuya.smart.xhzj_home_ui.adapter.SmartPassCareRecordMapAdapter
import com.tuya.smart.xhzj_home_ui.adapter.SpaceItemDecoration
import com.tuya.smart.xhzj_home_ui.bean.SmartPassCareRecordMapUiBean
import com.tuya.smart.xhzj_home_ui.presenter.SmartPassCareRecordMapPresenter
import com.tuya.smart.xhzj_home_ui.view.ISmartPassCareRecordMapView
import unnamed.BaseActivity2

class SmartPassCareRecordMapActivity  : BaseActivity2(), ISmartPassCareRecordMapView {

    val TAG = "SmartPassCareRecordMapActivity"

    var mContext: Context? = null
    var mActivity: Activity? = null

    lateinit var mPresenter: SmartPassCareRecordMapPresenter

    lateinit var mRv:RecyclerView
    lateinit var llEmpty:LinearLayout
    lateinit var nsvBackupDevice: NestedScrollView

    /**
     *  Id passed in through the intent extra "id"
     */
    lateinit var id: String

    lateinit var mSwipeRefreshLayout: SwipeToLoadLayout

    lateinit var mAdapter: SmartPassCareRecordMapAdapter

    private fun initAdapter(){
        mAdapter = SmartPassCareRecordMapAdapter(this)
        mRv .layoutManager= LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        mRv.addItemDecoration(SpaceItemDecoration(16))
        mRv.adapter = mAdapter
    }

    private fun initData() {
        // A missing extra does not fail here: toString on a null String? yields the text "null",
        // and that text is passed on as the id.
        id = intent.getStringExtra("id").toString()
        // The activity is passed as context, activity and view, so this must run after
        // initAdapter, or an early updateLists would reach an uninitialized mAdapter.
        mPresenter = SmartPassCareRecordMapPresenter(this,this,this,id)
        mPresenter.getMemberCareTrajectories()
    }

    private fun initSwipeRefreshLayout() {
        // This replaces the reference set in initView with the same view; the cast throws if that
        // view is not a SwipeToLoadLayout.
        mSwipeRefreshLayout = findViewById<View>(R.id.swipe_layout_container) as SwipeToLoadLayout;
        mSwipeRefreshLayout.setRefreshCompleteDelayDuration(1000)
        // Neither listener stops its own indicator; both stay visible until the presenter calls
        // refreshFinish.
        mSwipeRefreshLayout.setOnRefreshListener {
            mPresenter.getMemberCareTrajectories() }
        mSwipeRefreshLayout.setOnLoadMoreListener(SwipeToLoadLayout.OnLoadMoreListener {
            mPresenter.loadMoreData()
        })
        mSwipeRefreshLayout.setTargetView(nsvBackupDevice);
    }

    private fun initView() {
        setDisplayHomeAsUpEnabled()
        setTitle(R.string.xhzj_smart_pass_care_record_map_tip)
        hideTitleBarLine()

        mRv = findViewById(R.id.rv)
        llEmpty = findViewById(R.id.ll_empty)
        nsvBackupDevice = findViewById(R.id.nsv_backup_device)
        mSwipeRefreshLayout = findViewById(R.id.swipe_layout_container)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mContext = this
        mActivity = this
        Fresco.initialize(this)
        setContentView(R.layout.activity_home_smart_pass_care_record_map)
        initToolbar()
        initView()
        initSwipeRefreshLayout()
        initAdapter()
        initData()
    }

    override fun getPageName(): String {
        return TAG
    }


    override fun refreshFinish() {
        // Both indicators are cleared because either gesture may have started the request that
        // just ended.
        mSwipeRefreshLayout.setRefreshing(false)
        mSwipeRefreshLayout.setLoadingMore(false)
    }

    override fun updateLists(lists: ArrayList<SmartPassCareRecordMapUiBean>?) {
        // A null list and an empty list both show the placeholder; the adapter then keeps its
        // previous rows, hidden behind the gone RecyclerView.
        val isLayoutEmpty = lists.isNullOrEmpty()
        if (!isLayoutEmpty) {
            mRv.visibility = View.VISIBLE
            llEmpty.visibility = View.GONE
            mAdapter.setData(lists)
        } else {
            mRv.visibility = View.GONE
            llEmpty.visibility = View.VISIBLE
        }
    }

}
