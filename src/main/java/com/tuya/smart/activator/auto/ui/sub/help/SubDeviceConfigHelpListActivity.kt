/*
 * Lists the products a gateway can add, using the gateway id from the intent. The presenter
 * answers through onQueryListSuccess, which refills the same list object the adapter was built
 * over. Picking a row launches that product's pairing under the gateway and closes this page.
 */
package com.tuya.smart.activator.auto.ui.sub.help

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.tuya.smart.R
import com.tuya.smart.activator.guide.api.bean.CategoryLevelThirdBean
import com.tuya.smart.activator.ui.body.api.ActivatorUiBody
import com.tuya.smart.utils.ToastUtil
import unnamed.BaseActivity2

/** The devices a gateway can add; picking one starts its pairing under that gateway. */
class SubDeviceConfigHelpListActivity : BaseActivity2(), Contract.View {

    private lateinit var presenter: SubDeviceConfigHelpListPresenter
    private val list = ArrayList<CategoryLevelThirdBean>()
    /**
     * The adapter holds this exact list instance. That is why onQueryListSuccess refills it in
     * place instead of assigning a new list, which the adapter would never see.
     */
    private val adapter = SubDeviceConfigHelpListAdapter(list)

    override fun getPageName(): String = "SubDeviceConfigHelpListActivity"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.pairing_activity_sub_help)
        setTitle(getString(R.string.pairing_sub_help_title))
        setDisplayHomeAsUpEnabled()
        // A missing extra becomes an empty string, and the query still runs with it.
        val gwId = intent.getStringExtra(EXTRA_GW_ID) ?: ""
        val recycler = findViewById<RecyclerView>(R.id.pairing_sub_help_list)
        recycler.layoutManager = LinearLayoutManager(this)
        recycler.adapter = adapter
        adapter.setOnItemClickListener { position ->
            ActivatorUiBody.launch(this, list[position], gwId, false, -1)
            // Closing here means returning from the pairing does not land back on this list.
            finish()
        }
        presenter = SubDeviceConfigHelpListPresenter(this, this)
        presenter.queryList(gwId)
    }

    override fun onQueryListSuccess(list: List<CategoryLevelThirdBean>) {
        // Clearing first replaces the earlier answer. An empty answer leaves an empty list.
        this.list.clear()
        this.list.addAll(list)
        adapter.notifyDataSetChanged()
    }

    override fun showToast(message: String?) {
        ToastUtil.shortToast(this, message)
    }

    override fun onDestroy() {
        presenter.onDestroy()
        super.onDestroy()
    }

    companion object {
        private const val EXTRA_GW_ID = "gwId"

        @JvmStatic
        fun actionStart(context: Context, gwId: String) {
            context.startActivity(Intent(context, SubDeviceConfigHelpListActivity::class.java).putExtra(EXTRA_GW_ID, gwId))
        }
    }
}
