/*
 * Hosts a BlueScanDeviceFragment in a container and passes activity results on to it. onCreate
 * sets the layout and system bar color, then adds the fragment. The layout must be set first,
 * because the transaction targets a container inside it.
 */
package com.tuya.smart.activator.bluescan.ui.activity

import android.content.Intent
import android.os.Bundle
import com.tuya.smart.activator.bluescan.ui.R
import com.tuya.smart.activator.bluescan.ui.fragment.BlueScanDeviceFragment
import com.tuya.smart.theme.TyTheme
import com.tuya.smart.utils.CommonUtil
import unnamed.BaseActivity

class BlueScanActivity : BaseActivity() {

    lateinit var blueScanFragment: BlueScanDeviceFragment
    /**
     * Every fragment in the manager receives each result, not only the one that started the
     * request, so fragments must check the request code themselves.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        //将回调转发给fragment
        if (supportFragmentManager.fragments.isNotEmpty()) {
            supportFragmentManager.fragments.forEach {
                it.onActivityResult(requestCode, resultCode, data)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_blue_scan)
        CommonUtil.initSystemBarColor(this, TyTheme.b6, true, TyTheme.isLightColor(TyTheme.b6))
        addFragment()
    }


    private fun addFragment() {
        blueScanFragment = BlueScanDeviceFragment()
        supportFragmentManager.beginTransaction().apply {
            add(R.id.defult_framelayout_container,blueScanFragment)
            commit()
        }
    }

    /**
     * Returns the simple name of the runtime class, so a subclass reports its own name.
     */
    override fun getPageName(): String {
        return javaClass.simpleName
    }

}
