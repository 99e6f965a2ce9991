/*
 * Runs the bluetooth + Wi-Fi pairing of one found device inside a FrameLayout built in code, and
 * the presenter swaps each step in through replaceFragment. The presenter is created in onCreate
 * with the device's uuid from the launching intent and destroyed in onDestroy. When the presenter
 * reports the outcome, onConfigResult puts the uuid into the result intent, then either the device
 * id and name or the error bean's fields, and finishes. The opener gets that intent in
 * onActivityResult under the request code it passed to actionStart.
 */
package com.tuya.smart.activator.auto.ui.searchv2.blewifi

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.FrameLayout
import androidx.fragment.app.Fragment
import com.tuya.smart.activator.auto.ui.searchv2.SearchConfigPresenter
import com.tuya.smart.activator.core.api.bean.TyDeviceActiveLimitBean
import unnamed.BaseActivity2

/**
 * Pairs one bluetooth + Wi-Fi device the search found (SearchBleWifiConfigPresenter): the Wi-Fi for it,
 * then the progress; the outcome goes back to the page that opened it (key_deviceId / key_error_* extras).
 */
class SearchBleWifiConfigActivity : BaseActivity2(), Contract.View {

    private lateinit var mPresenter: SearchBleWifiConfigPresenter

    override fun getPageName(): String = "SearchBleWifiConfigActivity"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val container = FrameLayout(this)
        // The container gets a fixed id because no layout is inflated, and every fragment
        // transaction targets this id.
        container.id = CONTAINER_ID
        setContentView(container)
        // If the uuid extra is missing it becomes an empty string, because the presenter takes a
        // non-null String.
        mPresenter = SearchBleWifiConfigPresenter(this, intent.getStringExtra(SearchConfigPresenter.UUID) ?: "")
    }

    override fun replaceFragment(fragment: Fragment) {
        // commitAllowingStateLoss lets a step change through even after the activity's state has
        // been saved, but that change is then not restored.
        supportFragmentManager.beginTransaction().replace(CONTAINER_ID, fragment).commitAllowingStateLoss()
    }

    override fun onConfigResult(success: Boolean, devId: String?, devName: String?, uuid: String, errorBean: TyDeviceActiveLimitBean?) {
        val data = Intent().putExtra(SearchConfigPresenter.UUID, uuid)
        if (success) {
            data.putExtra(SearchConfigPresenter.KEY_DEVICE_ID, devId).putExtra(SearchConfigPresenter.KEY_DEVICE_NAME, devName)
        } else if (errorBean != null) {
            data.putExtra(SearchConfigPresenter.KEY_ERROR_CODE, errorBean.errorCode)
                .putExtra(SearchConfigPresenter.KEY_ERROR_MSG, errorBean.errorMsg)
                .putExtra(SearchConfigPresenter.KEY_ERROR_DEVID, errorBean.id)
                .putExtra(SearchConfigPresenter.KEY_ERROR_NAME, errorBean.name)
                .putExtra(SearchConfigPresenter.KEY_ERROR_ICONURL, errorBean.iconUrl)
        }
        setResult(if (success) Activity.RESULT_OK else Activity.RESULT_CANCELED, data)
        finish()
    }

    override fun onDestroy() {
        // The presenter is torn down before the activity's own teardown.
        mPresenter.onDestroy()
        super.onDestroy()
    }

    companion object {
        private const val CONTAINER_ID = 0x5e4c0001

        fun actionStart(activity: Activity, requestCode: Int, uuid: String) {
            activity.startActivityForResult(
                Intent(activity, SearchBleWifiConfigActivity::class.java).putExtra(SearchConfigPresenter.UUID, uuid),
                requestCode
            )
        }
    }
}
