/*
 * Shows face records grouped by date. Each outer row holds a date label and a four-column grid
 * driven by its own FaceDetailChildAdapter. mAdapters keeps one child adapter per group, in the
 * same order as list, and onBindViewHolder depends on that order. Selection is the isSelect flag
 * on the shared record beans, so outer methods change the beans and then tell the child adapters
 * to refresh. deleteSelected rebuilds both list and mAdapters together.
 */
package com.tuya.smart.ipc.recognition.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.tuya.smart.ipc.camera.ui.R
import com.tuya.smart.ipc.recognition.bean.FaceDetailCatalogBean
import com.tuya.smart.ipc.recognition.bean.FaceRecordAllBean

/**
 * Assigning list from outside does not rebuild mAdapters; deleteSelected shows the rebuild that
 * keeps the two aligned.
 */
class FaceDetailAdapter(private val context: Context, var list: List<FaceDetailCatalogBean>, private val listener: FaceDetailChildAdapter.OnClickListener) : RecyclerView.Adapter<FaceDetailAdapter.ViewHolder>() {
    private val mAdapters = ArrayList<FaceDetailChildAdapter>()

    /**
     * The status is pushed to every child adapter, and no refresh is triggered here.
     */
    fun setStatus(status: Int) {
        for (i in mAdapters.indices) {
            mAdapters[i].status = status
        }
    }

    fun cancel() {
        for (mAdapter in mAdapters) {
            mAdapter.cancel()
        }
    }

    /**
     * Returns true for an empty list and false at the first unselected record.
     */
    fun checkAll(): Boolean {
        for (i in list.indices) {
            for (faceRecordAllBean in list[i].beanList) {
                if (!faceRecordAllBean.isSelect) {
                    return false
                }
            }
        }
        return true
    }

    /**
     * Counts across all groups; two groups with 2 and 1 selected records give 3.
     */
    fun checkSelectNum(): Int {
        var i = 0
        var num = 0
        while (i < list.size) {
            for (faceRecordAllBean in list[i].beanList) {
                if (faceRecordAllBean.isSelect) {
                    num += 1
                }
            }
            i++
        }
        return num
    }

    fun selectAll(): Boolean {
        // Returns false when there are no groups. Otherwise every record is marked and only the
        // child grids are refreshed.
        if (list.size == 0) {
            return false
        }
        for (i in list.indices) {
            for (faceRecordAllBean in list[i].beanList) {
                faceRecordAllBean.isSelect = true
            }
        }
        for (i in mAdapters.indices) {
            mAdapters[i].notifyDataSetChanged()
        }
        return true
    }

    fun selectNone() {
        for (i in list.indices) {
            for (faceRecordAllBean in list[i].beanList) {
                faceRecordAllBean.isSelect = false
            }
        }
        for (i in mAdapters.indices) {
            mAdapters[i].notifyDataSetChanged()
        }
    }

    /**
     * 删除已选中的项并返回已删除的列表
     */
    fun deleteSelected(): List<FaceRecordAllBean> {
        // Example: group A holds a1 (selected) and a2, and group B holds b1 (selected). list
        // becomes [A with a2], [a1, b1] is returned, and B is dropped because nothing is left in
        // it.
        val faceList = ArrayList<FaceRecordAllBean>()
        val beanList = ArrayList<FaceDetailCatalogBean>()
        for (i in list.indices) {
            val childList = ArrayList<FaceRecordAllBean>()
            for (j in list[i].beanList.indices) {
                if (!list[i].beanList[j].isSelect) {
                    childList.add(list[i].beanList[j])
                } else {
                    faceList.add(list[i].beanList[j])
                }
            }
            if (childList.size > 0) {
                beanList.add(FaceDetailCatalogBean(childList, list[i].date))
            }
        }
        list = beanList
        // The old child adapters were built on the old bean lists, so new ones are made for the
        // rebuilt groups.
        mAdapters.clear()
        for (i in list.indices) {
            val mAdapter = FaceDetailChildAdapter(context, list[i].beanList, listener)
            mAdapters.add(mAdapter)
        }
        notifyDataSetChanged()
        return faceList
    }

    fun transformStatus() {
        for (i in mAdapters.indices) {
            mAdapters[i].transformStatus()
        }
    }

    //创建新View，被LayoutManager所调用
    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.camera_layout_detail_child_list, viewGroup, false)
        return ViewHolder(view)
    }

    //将数据与界面进行绑定
    override fun onBindViewHolder(viewHolder: ViewHolder, position: Int) {
        viewHolder.tvDate.text = list[position].date
        // A new four-column grid layout manager is created on every bind.
        val manager = GridLayoutManager(context, 4)
        viewHolder.rvList.layoutManager = manager
        // Relies on mAdapters having one entry at each index of list.
        viewHolder.rvList.adapter = mAdapters[position]
    }

    //获取数据的数量
    override fun getItemCount() = list.size

    //自定义的ViewHolder，持有每个Item的的所有界面元素
    inner class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val tvDate: TextView = view.findViewById(R.id.tv_date)
        val rvList: RecyclerView = view.findViewById(R.id.rv_face_detail_list)
    }

    /**
     * Runs after mAdapters is initialized, because property initializers and init blocks run in
     * the order they are written.
     */
    init {
        for (i in list.indices) {
            val mAdapter = FaceDetailChildAdapter(context, list[i].beanList, listener)
            mAdapters.add(mAdapter)
        }
    }
}
