/*
 * Wallet home page showing the account balance and a trading record list. onCreate sets the layout
 * and wires the views in initView: a back button, a more button that opens PayPopupWindow, a
 * toggle that reveals or masks the balance, and the record RecyclerView. onResume reloads the
 * balance from AccountBalanceManager and subscribes to the order list in OrderListViewModel.
 * mAccountBalance is shared between onResume and the toggle listener, so revealing the balance
 * shows the value read on the latest resume. An empty order list shows a placeholder and hides
 * both the record heading and the list.
 */
package com.tuya.smart.wallet.activity

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.ToggleButton

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.tuya.smart.utils.CommonUtil
import com.tuya.smart.utils.DensityUtil
import com.tuya.smart.wallet.AccountBalanceManager
import com.tuya.smart.wallet.R
import com.tuya.smart.wallet.adapter.ConsumeListAdapter
import com.tuya.smart.wallet.vm.OrderListViewModel
import com.tuya.smart.wallet.widget.PayPopupWindow

import unnamed.BaseActivity2
import unnamed.ClickTracker
import unnamed.ContextColorResolver
import unnamed.PopupWindowHelper

class WalletActivity : BaseActivity2() {
    private val mPayPopupWindow: PayPopupWindow by lazy {
        PayPopupWindow(this)
    }
    private val mViewModel: OrderListViewModel by lazy {
        ViewModelProvider(this).get(OrderListViewModel::class.java)
    }

    private val mConsumeListAdapter: ConsumeListAdapter by lazy {
        ConsumeListAdapter(LayoutInflater.from(this))
    }
    /**
     * Holds the balance last read in onResume; it stays empty until the first resume.
     */
    var mAccountBalance: String = ""

    private fun initData() {
        mViewModel.getOrderList().observe(this) {
            findViewById<LinearLayout>(R.id.ll_empty).visibility = if (it.isEmpty()) View.VISIBLE else View.GONE
            findViewById<TextView>(R.id.tv_trading_record).visibility = if (it.isNotEmpty()) View.VISIBLE else View.GONE
            findViewById<RecyclerView>(R.id.recyclerView).visibility = if (it.isNotEmpty()) View.VISIBLE else View.GONE
            // As on the order list page, an empty result keeps the adapter's previous rows, which
            // stay out of sight only because of the visibility changes above.
            if (it.isNotEmpty()) {
                mConsumeListAdapter.setData(it)
            }
        }
    }

    private fun initView() {
        // The height is fixed at 64dp, converted to pixels for the screen density.
        mPayPopupWindow.height = DensityUtil.dip2px(this, 64f)
        findViewById<AppCompatImageView>(R.id.iv_back).setOnClickListener {
            finish()
            ClickTracker.trackClick(it)
        }
        findViewById<AppCompatImageView>(R.id.iv_more).apply {
            setOnClickListener {
                PopupWindowHelper.show(mPayPopupWindow, this@WalletActivity.findViewById<AppCompatImageView>(R.id.iv_more), -DensityUtil.dip2px(this@WalletActivity, 128f), 0, Gravity.START)
                ClickTracker.trackClick(it)
            }
        }
        findViewById<ToggleButton>(R.id.tgl_password_hide).apply {
            setOnCheckedChangeListener { button, isChecked ->
                this@WalletActivity.findViewById<AppCompatTextView>(R.id.tv_balance).text = if (isChecked) mAccountBalance else "****"
                ClickTracker.trackClick(button)
            }
        }
        findViewById<RecyclerView>(R.id.recyclerView).apply {
            setHasFixedSize(true)
            isNestedScrollingEnabled = false
            layoutManager = LinearLayoutManager(this@WalletActivity)
            adapter = mConsumeListAdapter
        }
        AccountBalanceManager.showRechargeTip(this@WalletActivity)
    }

    override fun initSystemBarColor() {
        CommonUtil.initSystemBarColor(this, ContextColorResolver.resolveColor(this, R.color.wallet_ff9500_color), true, false)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_wallet)
        initView()
    }

    override fun onResume() {
        super.onResume()
        // The balance is read on every resume rather than once in onCreate, so a balance changed
        // on another page shows on return.
        mAccountBalance = AccountBalanceManager.getAccountBalance()
        // The toggle state is applied here because the listener fires only on changes: checked
        // shows the balance, unchecked shows four asterisks.
        findViewById<AppCompatTextView>(R.id.tv_balance).text = if (findViewById<ToggleButton>(R.id.tgl_password_hide).isChecked) mAccountBalance else "****"
        initData()
    }

    override fun getPageName(): String {
        return "WalletActivity"
    }
}
