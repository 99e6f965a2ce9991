/*
 * Mode and title come from the intent; the help text is picked by mode, and three fixed questions
 * become check boxes. Send passes the presenter the mode, the title, the question texts and their
 * ticked states as two parallel lists, plus the typed note. The presenter answers through
 * onFeedbackSuccess or onFeedbackFailure with a toast. Retry reopens the step for the mode and
 * then closes this page.
 */
package com.tuya.smart.activator.ui.body.ui.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.CheckBox
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import com.tuya.smart.R
import com.tuya.smart.activator.guide.api.constant.ConfigModeEnum
import com.tuya.smart.activator.ui.body.ActivatorUiBodyServiceImpl
import com.tuya.smart.activator.ui.body.ui.contract.presenter.NFeedbackPresenter
import com.tuya.smart.activator.ui.body.ui.contract.view.IFeedbackView
import com.tuya.smart.utils.ToastUtil
import unnamed.BaseActivity2

/**
 * An activation failed: what to check for the mode, the questions a user may tick and a few words,
 * sent as feedback (NFeedbackPresenter), and a retry.
 */
class ConfigFailureActivity : BaseActivity2(), IFeedbackView {

    private lateinit var presenter: NFeedbackPresenter
    /**
     * Filled in onCreate in the order of the question array; send relies on that order to pair
     * each text with its ticked state.
     */
    private val questions = ArrayList<CheckBox>()

    override fun getPageName(): String = "ConfigFailureActivity"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.pairing_activity_config_failure)
        setTitle(getString(R.string.pairing_add_device))
        setDisplayHomeAsUpEnabled()
        ActivatorUiBodyServiceImpl.addPage(this)
        presenter = NFeedbackPresenter(this)
        // A missing mode counts as EZ, so the EZ help text is shown and retry takes the Wi-Fi
        // path.
        val mode = intent.getIntExtra(DeviceActivatorActivity.EXTRA_MODE, ConfigModeEnum.EZ.type)
        val title = intent.getStringExtra(EXTRA_TITLE) ?: getString(R.string.pairing_failure_title)
        findViewById<TextView>(R.id.pairing_failure_title).text = title
        // Only EZ and AP have their own help text; every other mode shares the generic one.
        findViewById<TextView>(R.id.pairing_failure_help).setText(
            when (mode) {
                ConfigModeEnum.EZ.type -> R.string.pairing_failure_help_ez
                ConfigModeEnum.AP.type -> R.string.pairing_failure_help_ap
                else -> R.string.pairing_failure_help_other
            })
        val list = findViewById<LinearLayout>(R.id.pairing_failure_questions)
        for (question in intArrayOf(R.string.pairing_failure_q_reset, R.string.pairing_failure_q_light, R.string.pairing_failure_q_5g)) {
            val box = CheckBox(this)
            box.setText(question)
            list.addView(box)
            questions.add(box)
        }
        findViewById<android.view.View>(R.id.pairing_failure_send).setOnClickListener {
            // Both lists and the note are read at click time, so they carry the current ticks and
            // text.
            presenter.feedback(mode, title, questions.map { it.text.toString() }, questions.map { it.isChecked },
                findViewById<EditText>(R.id.pairing_failure_input).text.toString())
        }
        findViewById<android.view.View>(R.id.pairing_failure_retry).setOnClickListener {
            val modeEnum = ConfigModeEnum.getFromType(mode) ?: ConfigModeEnum.EZ
            // EZ and AP need the Wi-Fi name and password again, so they go back to Wi-Fi choice.
            // Any other mode restarts the activation directly, with the uuid carried over. A
            // number that getFromType does not map is treated as EZ.
            if (modeEnum == ConfigModeEnum.EZ || modeEnum == ConfigModeEnum.AP) {
                WifiChooseActivity.actionStart(this, modeEnum)
            } else {
                DeviceActivatorActivity.actionStart(this, modeEnum.type, intent.getStringExtra(DeviceActivatorActivity.EXTRA_UUID))
            }
            finish()
        }
    }

    override fun onFeedbackSuccess() {
        ToastUtil.shortToast(this, getString(R.string.pairing_failure_sent))
    }

    override fun onFeedbackFailure() {
        ToastUtil.shortToast(this, getString(R.string.pairing_failure_send_failed))
    }

    override fun onDestroy() {
        presenter.onDestroy()
        super.onDestroy()
    }

    companion object {
        private const val EXTRA_TITLE = "failure_title"

        @JvmStatic
        fun actionStart(context: Activity, mode: Int, title: String?) {
            // Copies the uuid from the calling page's own intent, so a later retry restarts the
            // same device. A null title makes the page show the default failure title.
            context.startActivity(Intent(context, ConfigFailureActivity::class.java)
                .putExtra(DeviceActivatorActivity.EXTRA_MODE, mode)
                .putExtra(DeviceActivatorActivity.EXTRA_UUID, context.intent.getStringExtra(DeviceActivatorActivity.EXTRA_UUID))
                .putExtra(EXTRA_TITLE, title))
        }
    }
}
