package com.tuya.smart.push.keeplive

import android.os.Bundle
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.tuya.smart.push.keep_alive.R
import com.tuya.smart.push.keep_alive.databinding.KeepAliveActivityPermissionDescBinding
import com.tuya.smart.push.keeplive.utilities.inTransaction

/**
 * The keep-alive guide (route KeepAliveAppAction, action gotoPermission): what the phone must allow
 * so that the app keeps running and its pushes arrive, as a checklist.
 */
class KeepAliveActivity : AppCompatActivity() {

    lateinit var binding: KeepAliveActivityPermissionDescBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = KeepAliveActivityPermissionDescBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.actionBarLayout.findViewById<TextView>(R.id.keep_alive_title).setText(R.string.keep_alive_title)
        if (savedInstanceState == null) {
            supportFragmentManager.inTransaction {
                replace(R.id.keep_alive_fragment_container, CheckItemsFragment(), CheckItemsFragment.TAG)
            }
        }
    }
}
