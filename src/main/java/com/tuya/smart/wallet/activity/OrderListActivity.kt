/*
 * Shows the user's order list. onCreate sets the layout and toolbar, initView styles the toolbar
 * and attaches a lazily built OrderListAdapter to the RecyclerView, and initData observes the
 * order list held by OrderListViewModel. Each list it emits either shows the empty placeholder or
 * shows the RecyclerView and hands the items to the adapter. initView runs before initData so the
 * adapter is already attached when the first list arrives.
 */
package com.tuya.smart.wallet.activity

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout

import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.tuya.smart.utils.CommonUtil
import com.tuya.smart.wallet.R
import com.tuya.smart.wallet.adapter.OrderListAdapter
import com.tuya.smart.wallet.vm.OrderListViewModel

import unnamed.BaseActivity2
import unnamed.ContextColorResolver

class OrderListActivity : BaseActivity2() {
    /**
     * ViewModelProvider scopes the instance to this activity, so it is reused across configuration
     * changes instead of being built anew.
     */
    private val mViewModel: OrderListViewModel by lazy {
        ViewModelProvider(this).get(OrderListViewModel::class.java)
    }

    private val mOrderListAdapter: OrderListAdapter by lazy {
        OrderListAdapter(this, LayoutInflater.from(this))
    }

    private fun initData() {
        mViewModel.getOrderList().observe(this) {
            findViewById<LinearLayout>(R.id.ll_empty).visibility = if (it.isEmpty()) View.VISIBLE else View.GONE
            findViewById<RecyclerView>(R.id.recyclerView).visibility = if (it.isNotEmpty()) View.VISIBLE else View.GONE
            // An empty list leaves the adapter's previous items in place; they stay out of sight
            // only because the RecyclerView is set to GONE above.
            if (it.isNotEmpty()) {
                mOrderListAdapter.setData(it)
            }
        }
    }

    private fun initView() {
        setDisplayHomeAsUpEnabled()
        setTitle(R.string.wallet_my_order)
        mToolBar.setBackgroundColor(ContextColorResolver.resolveColor(this, R.color.wallet_common_bg_color))
        findViewById<RecyclerView>(R.id.recyclerView).apply {
            setHasFixedSize(true)
            layoutManager = LinearLayoutManager(this@OrderListActivity)
            adapter = mOrderListAdapter
        }
    }

    override fun initSystemBarColor() {
        CommonUtil.initSystemBarColor(this, ContextColorResolver.resolveColor(this, R.color.wallet_common_bg_color), true, true)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_order_list)
        initToolbar()
        hideTitleBarLine()
        initView()
        initData()
    }

    override fun getPageName(): String {
        return "OrderListActivity"
    }
}
