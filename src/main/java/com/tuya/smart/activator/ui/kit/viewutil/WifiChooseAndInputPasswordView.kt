/*
 * Builds a vertical column in code of two text fields and three text views, passing clicks and
 * name edits to lambdas the page sets later; the page drives the locks and tips through the
 * methods below.
 */
package com.tuya.smart.activator.ui.kit.viewutil

import android.content.Context
import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import com.tuya.smart.R

/**
 * The Wi-Fi name and password form of a pairing page: the name (typed, or the phone's network, then locked),
 * the password, "change network", and the tips for no Wi-Fi and no location permission.
 */
class WifiChooseAndInputPasswordView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {

    private val ssidView = EditText(context)
    private val passwordView = EditText(context)
    private val changeWifi = TextView(context)
    private val noWifiTip = TextView(context)
    private val noPermissionTip = TextView(context)
    /**
     * Each stays null until its setter runs; a click or edit before that does nothing.
     */
    private var onChangeWifi: (() -> Unit)? = null
    private var onSsidChange: (() -> Unit)? = null
    private var onClickPermission: (() -> Unit)? = null

    init {
        orientation = VERTICAL
        // The ids let Android save and restore the fields' text when the view is recreated.
        ssidView.id = R.id.pairing_fusion_wifi_ssid
        ssidView.setHint(R.string.pairing_input_wifi_ssid)
        passwordView.id = R.id.pairing_fusion_wifi_password
        passwordView.setHint(R.string.pairing_input_wifi_password)
        passwordView.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
        changeWifi.setText(R.string.pairing_fusion_change_wifi)
        noWifiTip.setText(R.string.pairing_fusion_no_wifi)
        noPermissionTip.setText(R.string.pairing_fusion_no_permission)
        // Both tips start hidden and take no space until showNoWifiTip or showNoPermissionTip
        // turns them on.
        noWifiTip.visibility = View.GONE
        noPermissionTip.visibility = View.GONE
        addView(ssidView)
        addView(passwordView)
        addView(changeWifi)
        addView(noWifiTip)
        addView(noPermissionTip)
        // The lambda is read at click time, so setting it after construction still takes effect.
        changeWifi.setOnClickListener { onChangeWifi?.invoke() }
        noPermissionTip.setOnClickListener { onClickPermission?.invoke() }
        ssidView.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                // Also fires on setSsid, since setText counts as an edit, so filling in the
                // phone's network calls this too.
                onSsidChange?.invoke()
            }
        })
    }

    fun setOnChangeWifiListener(listener: () -> Unit) {
        onChangeWifi = listener
    }

    fun setOnSsidChangeListener(listener: () -> Unit) {
        onSsidChange = listener
    }

    fun setOnClickPermissionListener(listener: () -> Unit) {
        onClickPermission = listener
    }

    /**
     * Trimmed, so " Home " gives "Home"; getPassword returns the text untrimmed, spaces included.
     */
    fun getSsid(): String = ssidView.text.toString().trim()

    fun setSsid(ssid: String) {
        ssidView.setText(ssid)
    }

    fun getPassword(): String = passwordView.text.toString()

    fun setPassword(password: String) {
        passwordView.setText(password)
    }

    /** Whether the name is typed by hand (no network of the phone filled it in). */
    fun isETSsidEnable(): Boolean = ssidView.isEnabled

    /**
     * Locks the field but keeps its text, so getSsid still returns it.
     */
    fun disableInputSsid() {
        ssidView.isEnabled = false
    }

    fun enableInputSsid() {
        ssidView.isEnabled = true
    }

    fun disableInputPassword() {
        // Cleared first, so getPassword returns an empty string while the field is locked.
        passwordView.setText("")
        passwordView.isEnabled = false
    }

    fun showNoWifiTip(show: Boolean) {
        noWifiTip.visibility = if (show) View.VISIBLE else View.GONE
    }

    fun showNoPermissionTip(show: Boolean) {
        noPermissionTip.visibility = if (show) View.VISIBLE else View.GONE
    }
}
