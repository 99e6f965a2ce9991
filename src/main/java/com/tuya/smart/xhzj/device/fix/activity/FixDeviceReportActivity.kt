/*
 * Runs a form for filing a device repair order, collecting a contact name, phone, visit times, one
 * device, a description and photos, then submitting them through FixViewModel. onCreate registers
 * with the event bus, builds the views, attaches the LiveData observers and only then reads the
 * home id and loads the visit-time list, so each response already has an observer. The device is
 * picked in FixDeviceChooseFragment: the choice arrives as a FixRoomDeviceEventBean, and the
 * maintenance check it triggers returns through mCheckDeviceIsInMaintenanceLiveData. A successful
 * submission posts FixListRefreshEventBean and closes the screen.
 */
package com.tuya.smart.xhzj.device.fix.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.RelativeLayout
import androidx.activity.viewModels
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatTextView
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.facebook.drawee.backends.pipeline.Fresco
import com.tuya.iotfusion.sdk.FusionSdk
import com.tuya.smart.android.base.TuyaSmartSdk
import com.tuya.smart.network.error.api.NetworkErrorHandler
import com.tuya.smart.sdk.TuyaSdk
import com.tuya.smart.utils.FamilyToastUtil
import com.tuya.smart.utils.ProgressUtil
import com.tuya.smart.utils.ToastUtil
import com.tuya.smart.xhzj.device.fix.R
import com.tuya.smart.xhzj.device.fix.adapter.FixPhotoAdapter
import com.tuya.smart.xhzj.device.fix.adapter.FixVisitTimeAdapter
import com.tuya.smart.xhzj.device.fix.bean.FixPhotoBean
import com.tuya.smart.xhzj.device.fix.bean.event.FixDeviceResetEventBean
import com.tuya.smart.xhzj.device.fix.bean.event.FixListRefreshEventBean
import com.tuya.smart.xhzj.device.fix.bean.event.FixRoomDeviceEventBean
import com.tuya.smart.xhzj.device.fix.business.FixBusiness
import com.tuya.smart.xhzj.device.fix.fragment.FixDeviceChooseFragment
import com.tuya.smart.xhzj.device.fix.util.CheckUtils
import com.tuya.smart.xhzj.device.fix.util.PictureHandle
import com.tuya.smart.xhzj.device.fix.vm.FixViewModel
import unnamed.BaseActivity2
import unnamed.ClickTracker

class FixDeviceReportActivity : BaseActivity2() , PictureHandle.PictureChooseCallback, FixDeviceChooseFragment.OnCheckDeviceIsInMaintenanceListener{
    companion object{
        const val HOME_ID_KEY = "homeId"
        /**
         * The home id passed here is required, because initData reads it back with a non-null
         * assertion and would throw if the extra were missing.
         */
        fun start(context: Context, homeId: String){
            val intent = Intent(context, FixDeviceReportActivity::class.java)
            intent.putExtra(HOME_ID_KEY, homeId)
            context.startActivity(intent)
        }
    }

    private val mViewModel by viewModels<FixViewModel>()
    private val mFixVisitTimeAdapter by lazy {
        FixVisitTimeAdapter(this, LayoutInflater.from(this))
    }
    private val mFixPhotoAdapter by lazy {
        // The photo adapter starts with one FixPhotoBean of type 2 before any picture is chosen,
        // and chosen pictures are added later through onPictureChoose.
        FixPhotoAdapter(this, LayoutInflater.from(this), mPictureHandle, ArrayList<FixPhotoBean>().apply {
            add(FixPhotoBean().apply {
                type = 2
            })
        })
    }
    private var mHomeId = ""
    /**
     * An empty value means no device is chosen, which createFixOrder rejects. The
     * FixRoomDeviceEventBean handler sets it, and the reset event clears it.
     */
    var mDevId = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_device_fix_report)
        // Registration must happen here so the two onEvent handlers below receive device selection
        // and reset events while the screen is open.
        TuyaSmartSdk.getEventBus().register(this)
        initToolbar()
        hideTitleBarLine()
        initView()
        initLiveData()
        initData()
    }

    private fun initData(){
        mHomeId = intent.getStringExtra(HOME_ID_KEY)!!
        ProgressUtil.showLoading(this, "")
        mViewModel.getVisitsTimeList()
    }

    private fun initView(){
        setDisplayHomeAsUpEnabled()
        setTitle(R.string.fix_device_report_title)
        // Fresco is initialized before the photo list and its adapter are attached.
        Fresco.initialize(this)
        initFixVisitTimeView()
        initScenePhotoView()
        initListener()
    }

    private fun initLiveData(){
        mViewModel.apply {
            // Every observer first hides the loading indicator shown by initData, createFixOrder
            // or the maintenance check, so the indicator never stays up after a response or error.
            mVisitsTimeListLiveData.observe(this@FixDeviceReportActivity, Observer {
                ProgressUtil.hideLoading()
                if(it != null){
                    mFixVisitTimeAdapter.setData(it)
                }
            })
            // Only a true result acts. A false result just hides the loading indicator and leaves
            // the form filled in so it can be resubmitted.
            mCreateFixResultLiveData.observe(this@FixDeviceReportActivity, Observer {
                ProgressUtil.hideLoading()
                if(it){
                    FamilyToastUtil.showFaimlyToast(applicationContext, R.string.fix_create_success)
                    TuyaSmartSdk.getEventBus().post(FixListRefreshEventBean())
                    finish()
                }
            })
            // False means the device is not under maintenance, so the choose dialog is dismissed.
            // True keeps the dialog open with a tip so another device can be picked.
            mCheckDeviceIsInMaintenanceLiveData.observe(this@FixDeviceReportActivity, Observer {
                ProgressUtil.hideLoading()
                if(!it){
                    mFixDeviceChooseFragment?.dismiss()
                }else{
                    ToastUtil.showToast(this@FixDeviceReportActivity, R.string.fix_device_isinmaintenance_tip)
                }
            })
            // Any network error from the view model shows the error code and message. No form
            // state is changed.
            mNetErrorLiveData.observe(this@FixDeviceReportActivity, Observer {
                ProgressUtil.hideLoading()
                NetworkErrorHandler.showErrorTip(this@FixDeviceReportActivity, it.errorCode, it.errorMsg)
            })
        }
    }

    private fun initFixVisitTimeView(){
        findViewById<RecyclerView>(R.id.rcv_fix_date).apply {
            setHasFixedSize(true)
            // Nested scrolling is turned off so the grid does not scroll on its own inside the
            // page. The layout below gives it two columns.
            isNestedScrollingEnabled = false
            layoutManager = GridLayoutManager(this@FixDeviceReportActivity, 2)
            adapter = mFixVisitTimeAdapter
        }
    }

    private fun initScenePhotoView(){
        findViewById<RecyclerView>(R.id.rcv_fix_photo).apply {
            setHasFixedSize(true)
            isNestedScrollingEnabled = false
            layoutManager = LinearLayoutManager(this@FixDeviceReportActivity, LinearLayoutManager.HORIZONTAL, false)
            adapter = mFixPhotoAdapter
        }
    }

    private fun initListener(){
        findViewById<EditText>(R.id.et_name).addTextChangedListener(object : SimpleTextWatcher(){
            override fun onTextChanged(
                s: CharSequence?,
                start: Int,
                before: Int,
                count: Int
            ) {
                // The clear button is shown only while the name field has text and is hidden again
                // when it becomes empty or null.
                findViewById<View>(R.id.btn_clear_name).visibility = if(s.isNullOrEmpty()) View.GONE else View.VISIBLE
            }
        })
        findViewById<EditText>(R.id.et_phone).addTextChangedListener(object : SimpleTextWatcher(){
            override fun onTextChanged(
                s: CharSequence?,
                start: Int,
                before: Int,
                count: Int
            ) {
                findViewById<View>(R.id.btn_clear_phone).visibility = if(s.isNullOrEmpty()) View.GONE else View.VISIBLE
            }
        })
        findViewById<EditText>(R.id.et_des).addTextChangedListener(object : SimpleTextWatcher(){
            override fun onTextChanged(
                s: CharSequence?,
                start: Int,
                before: Int,
                count: Int
            ) {
                // The counter shows the current length over 100; for example, 37 typed characters
                // display as 37/100. No length limit is enforced here.
                if(s != null){
                    val textNum = "${s.length}/100"
                    findViewById<AppCompatTextView>(R.id.tv_des_text_num).text = textNum
                }
            }
        })
        findViewById<AppCompatButton>(R.id.btn_clear_name).setOnClickListener {
            findViewById<EditText>(R.id.et_name).setText("")
            ClickTracker.trackClick(it)
        }
        findViewById<AppCompatButton>(R.id.btn_clear_phone).setOnClickListener {
            findViewById<EditText>(R.id.et_phone).setText("")
            ClickTracker.trackClick(it)
        }
        findViewById<RelativeLayout>(R.id.rl_choose_device).setOnClickListener {
            showChooseFixDeviceDialog()
            ClickTracker.trackClick(it)
        }
        findViewById<AppCompatButton>(R.id.bt_commit).setOnClickListener {
            createFixOrder()
            ClickTracker.trackClick(it)
        }
    }

    /**
     * The checks run in a fixed order: name, phone, phone format, visit times, device,
     * description, then photos. The first failure shows its toast and returns, and the loading
     * indicator and request start only after all checks pass.
     */
    private fun createFixOrder(){
        val name = findViewById<EditText>(R.id.et_name).text.toString().trim()
        val phone = findViewById<EditText>(R.id.et_phone).text.toString().trim()
        val des = findViewById<EditText>(R.id.et_des).text.toString().trim()
        if(name.isEmpty()){
            ToastUtil.showToast(this, R.string.fix_input_name_tip)
            return
        }
        if(phone.isEmpty()){
            ToastUtil.showToast(this, R.string.fix_input_phone_tip)
            return
        }
        // The phone must both pass CheckUtils.isPhone and have at least 11 characters after
        // trimming, so a 10-digit number is rejected even if isPhone accepts it.
        if(!CheckUtils.isPhone(phone) || phone.length < 11){
            ToastUtil.showToast(this, R.string.fix_phone_wrong_tip)
            return
        }
        val dates = mFixVisitTimeAdapter.getSelectVisitsTimes()
        if(dates.isEmpty()){
            ToastUtil.showToast(this, R.string.fix_choose_fix_date_tip)
            return
        }
        if(mDevId.isEmpty()){
            ToastUtil.showToast(this, R.string.fix_choose_device_tip)
            return
        }
        if(des.isEmpty()){
            ToastUtil.showToast(this, R.string.fix_device_report_des_tip)
            return
        }
        // uploadPhotos must return at least one entry, otherwise submission stops with a prompt to
        // add a photo.
        val photos = mFixPhotoAdapter.uploadPhotos()
        if(photos.isEmpty()){
            ToastUtil.showToast(this, R.string.fix_add_device_photo_tip)
            return
        }
        ProgressUtil.showLoading(this, "")
        mViewModel.createFixOrder(FixBusiness.FixOrderCreateParam().withName(name)
            .withPhone(phone)
            .withDesc(des)
            .withVisitsTimes(dates)
            .withDevId(mDevId)
            .withPhotos(photos)
            .withHomeId(mHomeId))
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Results are forwarded so PictureHandle can finish a picture pick, which then reaches
        // onPictureChoose and is added to the photo list.
        mPictureHandle.onActivityResult(requestCode, resultCode, data);
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Permission results are forwarded as well, since PictureHandle handles the permission
        // requests it needs for picking pictures.
        mPictureHandle.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    override fun getPageName(): String {
        return FixDeviceReportActivity::class.java.simpleName
    }

    /**
     * This is created lazily on first use, which happens when the photo adapter is built. The
     * activity serves as both its host and its PictureChooseCallback.
     */
    private val mPictureHandle by lazy {
        PictureHandle(this, this)
    }

    override fun onPictureChoose(url: String) {
        mFixPhotoAdapter.addPhotoDisplayType(url)
    }

    /**
     * Delivered by the event bus when a device is chosen in the dialog. It stores the id used by
     * submission and the maintenance check, and shows the device name.
     */
    fun onEvent(eventModel: FixRoomDeviceEventBean) {
        mDevId = eventModel.devID
        findViewById<AppCompatTextView>(R.id.tv_fix_device).text = eventModel.devName
    }

    /**
     * Clears the chosen device, so createFixOrder again asks for one and the label is emptied.
     */
    fun onEvent(eventModel: FixDeviceResetEventBean) {
        mDevId = ""
        findViewById<AppCompatTextView>(R.id.tv_fix_device).text = ""
    }

    override fun onDestroy() {
        super.onDestroy()
        TuyaSdk.getEventBus().unregister(this)
    }

    private var mFixDeviceChooseFragment: FixDeviceChooseFragment? = null
    private fun showChooseFixDeviceDialog(){
        // mHomeId must parse as a Long, otherwise toLong throws. It is mapped to the Tuya home id
        // string the fragment expects, and the current mDevId is passed along.
        mFixDeviceChooseFragment = FixDeviceChooseFragment.newInstance(FusionSdk.getHomeManagerInstance().getTuyaHomeIdByIotId(mHomeId.toLong()).toString(),
            this, mDevId)
        // showNow commits the dialog immediately and keeps a reference to it, so the maintenance
        // observer can dismiss it later.
        mFixDeviceChooseFragment?.showNow(supportFragmentManager, "FixDeviceChooseFragment")
    }

    /**
     * Gives no-op defaults for all three TextWatcher methods, so the listeners above override only
     * onTextChanged.
     */
    open class SimpleTextWatcher : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

        }

        override fun afterTextChanged(s: Editable?) {

        }

    }

    /**
     * Called by FixDeviceChooseFragment. It checks whatever mDevId currently holds, and the result
     * is handled by the observer that dismisses the dialog or shows the maintenance tip.
     */
    override fun checkDeviceIsInMaintenance() {
        mViewModel.checkDeviceIsInMaintenance(mDevId, mHomeId)
    }
}
