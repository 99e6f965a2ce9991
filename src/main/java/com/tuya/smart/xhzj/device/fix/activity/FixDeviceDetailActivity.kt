/*
 * Shows the detail screen for one repair application, identified by an applyNo intent extra. It
 * asks FixViewModel for the detail and, when the detail LiveData emits, fills the status route,
 * the rating area, the customer info, the device photos and the maintenance remark list. onCreate
 * sets up views and listeners and registers observers before initData sends the first request, so
 * the result always lands on ready views. A loading indicator is shown before each detail or rate
 * request and hidden by whichever observer fires. The form state starts from an intent extra and
 * is replaced by each loaded detail; a tap on the rating bar opens the evaluation dialog only in
 * state 3.
 */
package com.tuya.smart.xhzj.device.fix.activity

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import androidx.activity.viewModels
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.facebook.drawee.backends.pipeline.Fresco
import com.tuya.smart.android.base.TuyaSmartSdk
import com.tuya.smart.network.error.api.NetworkErrorHandler
import com.tuya.smart.uispecs.component.dialog.BooleanConfirmAndCancelListener
import com.tuya.smart.uispecs.component.dialog.ContentCustomManager
import com.tuya.smart.uispecs.component.dialog.FamilyDialog
import com.tuya.smart.uispecs.component.dialog.FooterConfirmAndCancelManager
import com.tuya.smart.utils.FamilyToastUtil
import com.tuya.smart.utils.ProgressUtil
import com.tuya.smart.utils.ToastUtil
import com.tuya.smart.xhzj.device.fix.R
import com.tuya.smart.xhzj.device.fix.adapter.FixDevicePhotoAdapter
import com.tuya.smart.xhzj.device.fix.adapter.FixRemarkAdapter
import com.tuya.smart.xhzj.device.fix.bean.FixDetailResultBean
import com.tuya.smart.xhzj.device.fix.bean.event.FixListRefreshEventBean
import com.tuya.smart.xhzj.device.fix.vm.FixViewModel
import com.tuya.smart.xhzj.device.fix.widget.FixDeviceStatusRouteView
import com.tuya.smart.xhzj.device.fix.widget.FixServiceEvaluateView
import com.tuya.smart.xhzj.device.fix.widget.ratingbar.NiceRatingBar
import java.text.SimpleDateFormat
import java.util.Date
import unnamed.BaseActivity2
import unnamed.ClickTracker

class FixDeviceDetailActivity : BaseActivity2() {

    /**
     * Formats the creation time of the newest maintenance record; gmtCreate is passed to
     * Date(long), so it is read as epoch milliseconds.
     */
    private val mRemarkDateFormat: SimpleDateFormat by lazy {
        SimpleDateFormat("yyyy-MM-dd HH:mm")
    }
    private val mViewModel: FixViewModel by viewModels()
    private val mFixDevicePhotoAdapter: FixDevicePhotoAdapter by lazy {
        FixDevicePhotoAdapter(this, LayoutInflater.from(this))
    }
    private val mFixRemarkAdapter: FixRemarkAdapter by lazy {
        FixRemarkAdapter(this, LayoutInflater.from(this))
    }
    /**
     * Read from the intent in initData, or 0 if the extra is missing; rate and the reload after a
     * successful rating both send this same number.
     */
    private var mApplyNo: Long = 0

    /**
     * First set from the intent extra in initListener, then overwritten by every loaded detail, so
     * the rating bar click checks the latest server state.
     */
    private var mFormState: Int = 0

    override fun getPageName(): String {
        return FixDeviceDetailActivity::class.java.simpleName
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_device_fix_detail)
        initToolbar()
        hideTitleBarLine()
        initView()
        initListener()
        initLiveData()
        initData()
    }

    private fun initData() {
        ProgressUtil.showLoading(this, "")
        // A missing extra still sends a request, with applyNo 0.
        mApplyNo = intent.getLongExtra(APPLY_NO_KEY, 0)
        mViewModel.getFixDetail(mApplyNo)
    }

    private fun initLiveData() {
        // The loading indicator is hidden even for a null bean, and each init method below then
        // does nothing.
        mViewModel.mFixDeviceDetailLiveData.observe(this, {
            ProgressUtil.hideLoading()
            initFixStatusView(it)
            initRateView(it)
            initCustomerInfo(it)
            initFixDevicePhotoView(it)
            initFixRemarkPhotoView(it)
        })

        // On false only the loading indicator is hidden; on true the success toast and list
        // refresh event are sent, and the detail is reloaded so the rating and score text update.
        mViewModel.mRateResultLiveData.observe(this, {
            ProgressUtil.hideLoading()
            if (it) {
                FamilyToastUtil.showFaimlyToast(
                    applicationContext,
                    R.string.fix_evaluate_success
                )
                TuyaSmartSdk.getEventBus().post(FixListRefreshEventBean())
                ProgressUtil.showLoading(this, "")
                mViewModel.getFixDetail(mApplyNo)
            }
        })

        // Handles failures of both the detail request and the rate request, since both show the
        // loading indicator first.
        mViewModel.mNetErrorLiveData.observe(this, {
            ProgressUtil.hideLoading()
            NetworkErrorHandler.showErrorTip(this, it.errorCode, it.errorMsg)
        })
    }

    private fun initFixRemarkPhotoView(
        detailBean: FixDetailResultBean.FixDetailBean?
    ) {
        detailBean?.let {
            mFixRemarkAdapter.setData(it.maintainRecords)
        }
    }

    private fun initFixDevicePhotoView(
        detailBean: FixDetailResultBean.FixDetailBean?
    ) {
        detailBean?.let {
            mFixDevicePhotoAdapter.setData(it.maintainApply.photos)
        }
    }

    private fun initCustomerInfo(
        detailBean: FixDetailResultBean.FixDetailBean?
    ) {
        detailBean?.let {
            // The personal info block is shown only when there is at least one record, and its
            // time comes from the last record in the list (index 2 when there are 3).
            if (it.maintainRecords != null && it.maintainRecords.size > 0) {
                findViewById<LinearLayout>(R.id.ll_fix_personal_info).visibility =
                    View.VISIBLE
                findViewById<AppCompatTextView>(R.id.tv_remark_time).text =
                    mRemarkDateFormat.format(
                        Date(it.maintainRecords.get(it.maintainRecords.size - 1).gmtCreate.toLong())
                    )
            } else {
                findViewById<LinearLayout>(R.id.ll_fix_personal_info).visibility =
                    View.GONE
            }
            findViewById<AppCompatTextView>(R.id.tv_customer_name).text =
                String.format(
                    getString(R.string.fix_device_customer_name),
                    it.maintainApply.name
                )
            findViewById<AppCompatTextView>(R.id.tv_customer_phone).text =
                String.format(
                    getString(R.string.fix_device_concat_phone),
                    it.maintainApply.phone
                )
            // Joins the visit time descriptions with "、" and no trailing separator, e.g. ["A","B"]
            // gives "A、B"; an empty list gives empty text.
            var times = StringBuilder()
            it.maintainApply.visitsTimes.forEachIndexed { index, visitsTime ->
                times.append(visitsTime.visitTimeDesc)
                if (index != it.maintainApply.visitsTimes.size - 1) {
                    times.append("、")
                }
            }
            findViewById<AppCompatTextView>(R.id.tv_arrived_time).text = times.toString()
            findViewById<AppCompatTextView>(R.id.tv_fix_device).text =
                it.maintainApply.devName
            findViewById<AppCompatTextView>(R.id.tv_fix_problem_des).text =
                it.maintainApply.desc
        }
    }

    private fun initRateView(detailBean: FixDetailResultBean.FixDetailBean?) {
        detailBean?.let {
            // States above 2 (3 and 4) show the rating bar and the completion text; states 0 to 2
            // show the status text instead.
            findViewById<NiceRatingBar>(R.id.niceRatingBar).visibility =
                if (it.maintainApply.formState.toInt() > 2) View.VISIBLE else View.GONE
            findViewById<AppCompatTextView>(R.id.tv_fix_status_des).visibility =
                if (it.maintainApply.formState.toInt() <= 2) View.VISIBLE else View.GONE
            findViewById<AppCompatTextView>(R.id.tv_fix_complete_status_des).visibility =
                if (it.maintainApply.formState.toInt() > 2) View.VISIBLE else View.GONE
            // Values outside 0 to 4 change only the visibilities above and keep any text set
            // earlier; state 3 sets no rating, so the bar keeps its current value until state 4
            // loads a score.
            when (it.maintainApply.formState) {
                0 -> {
                    findViewById<AppCompatTextView>(R.id.tv_fix_status_des).text =
                        getString(R.string.fix_service_close_status_tip)
                }
                1 -> {
                    findViewById<AppCompatTextView>(R.id.tv_fix_status_des).text =
                        getString(R.string.fix_device_commit_status_tip)
                }
                2 -> {
                    findViewById<AppCompatTextView>(R.id.tv_fix_status_des).text =
                        getString(R.string.fix_device_handing_status_tip)
                }
                3 -> {
                    findViewById<AppCompatTextView>(R.id.tv_fix_complete_status_des).text =
                        getString(R.string.fix_device_complete_status_tip)
                }
                4 -> {
                    findViewById<AppCompatTextView>(R.id.tv_fix_complete_status_des).text =
                        it.maintainApply.scoreDesc
                    findViewById<NiceRatingBar>(R.id.niceRatingBar).rating =
                        it.maintainApply.score.toDouble().toFloat()
                }
            }
        }
    }

    private fun initFixStatusView(
        detailBean: FixDetailResultBean.FixDetailBean?
    ) {
        detailBean?.let {
            // Overwrites the intent-derived state, so the click check in initListener uses the
            // loaded detail.
            mFormState = it.maintainApply.formState.toInt()
            findViewById<FixDeviceStatusRouteView>(R.id.fix_status_router_view).changeViewByStatus(
                it
            )
        }
    }

    private fun initListener() {
        // Read once here; a state of 0 (also the default when the extra is missing) shows the
        // close block and spacer and hides the status route view. Later loads do not change these
        // three visibilities.
        val fromEvent = intent.getIntExtra(FORM_STATE_KEY, 0)
        mFormState = fromEvent
        findViewById<LinearLayout>(R.id.ll_close).visibility = if (0 == fromEvent) {
            View.VISIBLE
        } else {
            View.GONE
        }
        findViewById<View>(R.id.view_close_space).visibility = if (0 == fromEvent) {
            View.VISIBLE
        } else {
            View.GONE
        }
        findViewById<FixDeviceStatusRouteView>(R.id.fix_status_router_view).visibility =
            if (0 == fromEvent) {
                View.GONE
            } else {
                View.VISIBLE
            }
        // The click is tracked in every state, but only state 3 opens the evaluation dialog.
        findViewById<NiceRatingBar>(R.id.niceRatingBar).setOnClickListener {
            if (mFormState == 3) {
                showEvaluateDialog()
            }
            ClickTracker.trackClick(it)
        }
    }

    private fun initView() {
        setDisplayHomeAsUpEnabled()
        setTitle(R.string.fix_device_report_title)

        Fresco.initialize(this)

        findViewById<RecyclerView>(R.id.rcv_photo).let {
            it.setHasFixedSize(true)
            // Nested scrolling is off on both lists; photos scroll horizontally and remarks use
            // the default vertical layout.
            it.isNestedScrollingEnabled = false
            it.layoutManager = LinearLayoutManager(this, RecyclerView.HORIZONTAL, false)
            it.adapter = mFixDevicePhotoAdapter
        }

        findViewById<RecyclerView>(R.id.rcv_remark).let {
            it.setHasFixedSize(true)
            it.isNestedScrollingEnabled = false
            it.layoutManager = LinearLayoutManager(this)
            it.adapter = mFixRemarkAdapter
        }
    }

    /**
     * The dialog content is the mContentView of a new FixServiceEvaluateView, and mRating inside
     * the listener is read from that same view when confirm is pressed.
     */
    private fun showEvaluateDialog() {
        FixServiceEvaluateView(this).apply {
            FamilyDialog.Builder.create()
                .ContentBuild(ContentCustomManager(this@FixDeviceDetailActivity, mContentView))
                .FooterBuild(
                    FooterConfirmAndCancelManager(
                        this@FixDeviceDetailActivity,
                        getString(R.string.ty_cancel),
                        getString(R.string.ty_confirm),
                        object : BooleanConfirmAndCancelListener {
                            override fun onConfirm(data: Any?): Boolean {
                                // A rating of 0 means nothing was chosen, so a tip is shown and
                                // false is returned instead of submitting.
                                return if (mRating != 0f) {
                                    this@FixDeviceDetailActivity.rate(mRating)
                                    true
                                } else {
                                    ToastUtil.showToast(
                                        this@FixDeviceDetailActivity,
                                        R.string.fix_service_evaluate_tip
                                    )
                                    false
                                }
                            }

                            override fun onCancel(data: Any?): Boolean {
                                return true
                            }
                        })
                )
                .isFromBottom(false)
                .CancelBuild(true)
                .build().show(this@FixDeviceDetailActivity)
        }
    }

    /**
     * The result arrives through mRateResultLiveData on success or mNetErrorLiveData on failure,
     * and both observers hide this loading indicator.
     */
    private fun rate(rateScore: Float) {
        ProgressUtil.showLoading(this, "")
        mViewModel.rate(mApplyNo, rateScore)
    }

    companion object {
        /**
         * Callers must put applyNo as a Long and the state as an Int, because getLongExtra and
         * getIntExtra fall back to 0 when the type does not match.
         */
        const val APPLY_NO_KEY = "applyNo"
        const val FORM_STATE_KEY = "fromState"
    }
}
