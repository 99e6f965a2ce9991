/*
 * Shows and edits a push-notification time window and a set of weekdays for the record named by
 * the "id" intent extra. onCreate must run initView, initAdapter and initDate in that order, since
 * each step uses views or the adapter set up by the one before. initDate asks the presenter for
 * the stored setting and fills the adapter with seven weekday rows, Monday first. The presenter
 * answers through updateDate, which moves the pickers and marks the chosen days. Saving checks the
 * window in getTime, sends times and weekdays back through the presenter, and closeAndRefresh then
 * returns a result and closes the screen.
 */
package com.tuya.smart.xhzj_home_ui.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.util.TypedValue
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.tuya.smart.uispecs.component.NumberPicker
import com.tuya.smart.uispecs.component.toast.TYToast
import com.tuya.smart.xhzj_home_ui.R
import com.tuya.smart.xhzj_home_ui.adapter.SmartPassCarePushSettingAdapter
import com.tuya.smart.xhzj_home_ui.adapter.SpaceItemRightDecoration
import com.tuya.smart.xhzj_home_ui.bean.SmartPassCarePushSettingBean
import com.tuya.smart.xhzj_home_ui.bean.SmartPassCarePushSettingWeekBean
import com.tuya.smart.xhzj_home_ui.presenter.SmartPassCarePushSettingPresenter
import com.tuya.smart.xhzj_home_ui.view.SmartPassCarePushSettingView
import java.util.Locale
import unnamed.BaseActivity2
import unnamed.ClickTracker

class SmartPassCarePushSettingActivity : BaseActivity2(),SmartPassCarePushSettingView {
    /**
     * Also returned as the page name by getPageName.
     */
    val TAG = "SmartPassCarePushSettingActivity"

    lateinit var mPresenter: SmartPassCarePushSettingPresenter

    lateinit var rvWeekDay: RecyclerView
    lateinit var startHour: NumberPicker
    lateinit var startMinute: NumberPicker
    lateinit var endHour: NumberPicker
    lateinit var endMinute: NumberPicker

    /**
     * Filled only by getTime, so both times must be read after it has returned true.
     */
    lateinit var startTime: String
    lateinit var endTime: String
    lateinit var mContext: Context
    lateinit var mActivity: Activity

    lateinit var mAdapter: SmartPassCarePushSettingAdapter
    lateinit var id: String
    override fun getPageName(): String =TAG
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mContext = this
        mActivity = this
        setContentView(R.layout.activity_home_smart_pass_care_push_setting)
        initToolbar()
        initView()
        initAdapter()
        initDate()
    }

    private fun initAdapter() {
        mAdapter = SmartPassCarePushSettingAdapter(this)
        // Lays the weekday rows out in one horizontal line.
        rvWeekDay.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        rvWeekDay.addItemDecoration(SpaceItemRightDecoration(16))
        rvWeekDay.adapter = mAdapter
    }

    /**
     * The adapter must already exist because the weekday list is handed to it here.
     */
    private fun initDate() {
        val bundle = intent
        // If the extra is missing, getStringExtra gives null and toString turns it into the text
        // "null", which is then used as the id.
        id = bundle.getStringExtra("id").toString()
        mPresenter = SmartPassCarePushSettingPresenter(this,this,this)
        mPresenter.getSmartCarePushSetting(id)
        val list = ArrayList<SmartPassCarePushSettingWeekBean>()
        // List positions 0 to 6 run Monday to Sunday, and updateDate relies on this order when it
        // reads the loops string.
        list.add(SmartPassCarePushSettingWeekBean().setTitle(getString(R.string.monday)))
        list.add(SmartPassCarePushSettingWeekBean().setTitle(getString(R.string.tuesday)))
        list.add(SmartPassCarePushSettingWeekBean().setTitle(getString(R.string.wednesday)))
        list.add(SmartPassCarePushSettingWeekBean().setTitle(getString(R.string.thursday)))
        list.add(SmartPassCarePushSettingWeekBean().setTitle(getString(R.string.friday)))
        list.add(SmartPassCarePushSettingWeekBean().setTitle(getString(R.string.saturday)))
        list.add(SmartPassCarePushSettingWeekBean().setTitle(getString(R.string.sunday)))
        mAdapter.setData(list)
    }

    private fun initView() {
        setDisplayHomeAsUpEnabled()
        setTitle(R.string.xhzj_smart_pass_care_push_setting_tip)
        hideTitleBarLine()

        rvWeekDay = findViewById(R.id.rv_weekday)

        startHour = findViewById(R.id.start_hour)
        startMinute = findViewById(R.id.start_minute)

        endHour = findViewById(R.id.end_hour)
        endMinute = findViewById(R.id.end_minute)


        val tvSave: TextView = setDisplayRightBlackText(
            View.OnClickListener { view ->
                if (getTime()){
                    // Runs only after getTime succeeds, so startTime and endTime hold the values
                    // just read from the pickers.
                    mPresenter.setSmartCarePushSetting(id,startTime,endTime, mAdapter.getLoopData())
                }
                ClickTracker.trackClick(view)
            }
        )
        tvSave.setTextColor(Color.parseColor("#F59600"))
        tvSave.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
        tvSave.text = mContext.resources.getString(R.string.save)

        // Limits the pickers to the hours and minutes of one day, 00:00 to 23:59.
        var max_hour = 23
        var max_minute = 59
        startHour.maxValue = max_hour
        startHour.minValue = 0
        startMinute.maxValue = max_minute
        startMinute.minValue = 0

        endHour.maxValue = max_hour
        endHour.minValue = 0
        endMinute.maxValue = max_minute
        endMinute.minValue = 0

        // Starts with the widest window, 00:00 to 23:59, until updateDate loads the stored times.
        startHour.value=0
        startMinute.value=0

        endHour.value = 23
        endMinute.value = 59

        startHour.setFormatter {
            // Pads each value to two digits, so 7 shows as "07"; Locale.US keeps the digits ASCII.
            String.format(Locale.US, "%02d", it)
        }
        startMinute.setFormatter {
            String.format(Locale.US, "%02d", it)
        }

        endHour.setFormatter {
            String.format(Locale.US, "%02d", it)
        }
        endMinute.setFormatter {
            String.format(Locale.US, "%02d", it)
        }

        startHour.setOnValueChangedListener { picker, oldVal, newVal ->
            var tempHour: String = ""
            var tempMinute: String = ""
            tempHour = if (newVal in 0..9) ("0$newVal") else (newVal.toString())
            tempMinute = if (startMinute.value in 0..9) ("0" + startMinute.value) else (startMinute.value.toString())
            var temp = "$tempHour:$tempMinute"
        }
        startHour.setOnValueChangedListener { picker, oldVal, newVal ->
            var tempHour: String = ""
            var tempMinute: String = ""
            tempHour = if (newVal in 0..9) ("0$newVal") else (newVal.toString())
            tempMinute = if (startMinute.value in 0..9) ("0" + startMinute.value) else (startMinute.value.toString())
            var temp = "$tempHour:$tempMinute"
        }
        endHour.setOnValueChangedListener { picker, oldVal, newVal ->
            var tempHour: String = ""
            var tempMinute: String = ""
            tempHour = if (newVal in 0..9) ("0$newVal") else (newVal.toString())
            tempMinute = if (startMinute.value in 0..9) ("0" + startMinute.value) else (startMinute.value.toString())
            var temp = "$tempHour:$tempMinute"
        }


    }

    /**
     * Compares both times as minutes since midnight and rejects an end that is not strictly later.
     * For example, 08:30 to 08:30 gives 510 and 510 and is refused with a toast. 09:05 to 17:00
     * gives 545 and 1020, which passes, and the fields become "09:05" and "17:00".
     */
    private fun getTime(): Boolean {
        if (startHour.value * 60 + startMinute.value >= endHour.value * 60 + endMinute.value) {
            TYToast.show(mContext, "开始时间不允许在结束时间之后")
            return false
        } else {
            val startHourValue: String = String.format(Locale.US, "%02d", startHour.value)
            val startMinuteValue: String = String.format(Locale.US, "%02d", startMinute.value)
            val endHourValue: String = String.format(Locale.US, "%02d", endHour.value)
            val endMinuteValue: String = String.format(Locale.US, "%02d", endMinute.value)
            startTime = "$startHourValue:$startMinuteValue"
            endTime = "$endHourValue:$endMinuteValue"
            return true
        }

    }

    override fun closeAndRefresh() {
        val intent = Intent()
        // Passes result code 1001 with an empty Intent to the calling screen before finishing.
        mActivity.setResult(1001, intent)
        finish()
    }

    /**
     * Null input leaves the pickers and weekday marks unchanged.
     */
    override fun updateDate(bean: SmartPassCarePushSettingBean?) {
        if (bean == null) {
            return
        }
        // Expects "HH:mm" text. For example, "08:30" splits into "08" and "30", and toInt turns
        // them into 8 and 30 for the pickers.
        val startTimeStr: String = bean.startTime
        val startTimeList = startTimeStr.split(":")
        val endTimeStr: String = bean.endTime
        val endTimeList = endTimeStr.split(":")
        startHour.value = startTimeList[0].toInt()
        startMinute.value = startTimeList[1].toInt()

        endHour.value = endTimeList[0].toInt()
        endMinute.value = endTimeList[1].toInt()

        // Builds a new list from the adapter's current rows, sets the marks on that list, and
        // passes it back to setData.
        val copy = mAdapter.getData().toMutableList()
        val list = ArrayList(copy)
        // each character of loops marks the weekday at that position, '1' meaning chosen
        val loop = bean.loops.toString()
        // Each character of loops must have a row at the same index among the seven weekdays. For
        // example, "1000001" marks Monday and Sunday and clears the rest.
        loop.forEachIndexed { index, c ->
            var b = c == '1'
            list[index].isChoose = b
        }
        mAdapter.setData(list)
    }
}
