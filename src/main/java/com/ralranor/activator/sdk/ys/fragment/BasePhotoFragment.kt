/*
 * Base fragment for a grid of photos grouped under header rows, with an edit mode for selecting
 * and deleting files. onActivityCreated wires the delete and select-all buttons, builds a grid
 * where header rows span the full width, adds spacing, attaches the subclass adapter and then
 * calls initData. Selection is tracked only as a count: selectedPositions gains one element per
 * checked photo, and everything counts as selected when that count plus headerCount equals the
 * size of photoList. Deletion walks photoList from the end and removes files and rows through
 * deletePhotoAt, which keeps the counters and adapter notifications in step.
 */
package com.ralranor.activator.sdk.ys.fragment

import android.content.Intent
import android.graphics.Rect
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import unnamed.ClickTracker
import com.tuya.activator.fusion.sdk.R
import com.tuya.smart.uispecs.component.dialog.BooleanConfirmAndCancelListener
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils
import com.syteno.stencil.base.fragment.BaseFragment
import com.ralranor.activator.sdk.ys.adapter.PhotoAdapter
import com.ralranor.activator.sdk.ys.bean.PhotoBean
import java.io.File
import java.util.Stack
import java.util.TimeZone

abstract class BasePhotoFragment : BaseFragment() {

    lateinit var mAdapter: PhotoAdapter
    lateinit var adapter: PhotoAdapter
    /**
     * Number of header rows (type 1) in photoList. deletePhotoAt lowers it when a header is
     * removed, and the select-all checks add it to the selection count.
     */
    var headerCount = 0

    /**
     * 所有照片（和头标识）
     */
    val photoList = mutableListOf<PhotoBean>()

    /**
     * 每选中一项压入一个元素，用于统计选中数量
     */
    private val selectedPositions = Stack<Int>()
    /**
     * The view and mAdapter must already exist, because the setter touches both. Leaving edit mode
     * unchecks every entry and empties the counter. Entering it shows select-all but keeps delete
     * hidden until something is checked.
     */
    var editMode = false
        set(value) {
            field = value
            if (!value) {
                for (index in photoList) {
                    index.setChecked(false)
                }
                selectedPositions.clear()
                requireView().findViewById<TextView>(R.id.tv_delete_all).visibility = View.GONE
                requireView().findViewById<TextView>(R.id.tv_delete).visibility = View.GONE
            } else {
                requireView().findViewById<TextView>(R.id.tv_delete_all).visibility = View.VISIBLE
                requireView().findViewById<TextView>(R.id.tv_delete).visibility = View.GONE
            }
            // With nothing to select, select-all stays hidden in either mode.
            if (photoList.isEmpty()) {
                requireView().findViewById<TextView>(R.id.tv_delete_all).visibility = View.GONE
            }

            updateSelectAllButton()
            mAdapter.setShowCheck(value)
        }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Deletion runs only after the user confirms. Afterwards delete is hidden, and select-all
        // is refreshed, or hidden if the list became empty.
        requireView().findViewById<TextView>(R.id.tv_delete).setOnClickListener { v ->
            FamilyDialogUtils.showConfirmAndCancelDialog(context, "", "确认删除已选文件", "确认", "取消", object : BooleanConfirmAndCancelListener {
                override fun onConfirm(any: Any?): Boolean {
                    showLoading()
                    deletePhotos(true)
                    hideLoading()
                    requireView().findViewById<TextView>(R.id.tv_delete).visibility = View.GONE
                    updateSelectAllButton()
                    if (photoList.isEmpty()) {
                        requireView().findViewById<TextView>(R.id.tv_delete_all).visibility = View.GONE
                    }
                    return true
                }

                override fun onCancel(any: Any?): Boolean {
                    return true
                }
            })
            ClickTracker.trackClick(v)
        }
        requireView().findViewById<TextView>(R.id.tv_delete_all).setOnClickListener { v ->
            val countMatch = photoList.size == selectedPositions.size + headerCount
            selectedPositions.clear()
            for (photo in photoList) {
                photo.setChecked(!countMatch)
                // Only type 0 entries add to the counter, so headers stay out of the count.
                if (!countMatch && photo.getType() == 0) {
                    selectedPositions.push(1)
                }
            }
            updateSelectAllButton()
            updateDeleteButton()
            mAdapter.notifyDataSetChanged()
            ClickTracker.trackClick(v)
        }
        val b = getSpanCount()
        val recyclerview = requireView().findViewById<RecyclerView>(R.id.recyclerview)
        val layoutManager = GridLayoutManager(activity, b)
        layoutManager.setSpanSizeLookup(object : GridLayoutManager.SpanSizeLookup() {
            // Header rows (view type 1) take all b spans, and every other item takes one cell.
            override fun getSpanSize(i: Int): Int {
                val adapter = requireView().findViewById<RecyclerView>(R.id.recyclerview).adapter
                val type = adapter?.getItemViewType(i) == 1
                return if (type) {
                    b
                } else {
                    1
                }
            }
        })
        recyclerview.layoutManager = layoutManager

        val rect = getItemSpacing()
        requireView().findViewById<RecyclerView>(R.id.recyclerview).addItemDecoration(GridSpacingDecoration(rect, b))

        // The adapter is created and attached before initData runs, so mAdapter is already set
        // when initData is called.
        mAdapter = createAdapter()
        requireView().findViewById<RecyclerView>(R.id.recyclerview).adapter = mAdapter
        initData()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // requestCode is used only as a bounds check against photoList. The cleanup then drops
        // entries whose files no longer exist and leaves checked rows with existing files alone.
        if (requestCode > -1 && photoList.size > requestCode) {
            deletePhotos(false)
            updateDeleteButton()
            if (photoList.isEmpty()) {
                requireView().findViewById<TextView>(R.id.tv_delete_all).visibility = View.GONE
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = LayoutInflater.from(context).inflate(R.layout.fragment_photo, container, false)
        return view
    }

    /**
     * Rounds a UTC millisecond time down to local midnight using the zone's raw offset. With +8h
     * (28,800,000) and l1 = 100,000,000: (128,800,000 % 86,400,000) = 42,400,000, giving
     * 57,600,000, which is 00:00 local time.
     */
    fun getDayStartMillis(l1: Long): Long = l1 - (l1 + TimeZone.getDefault().rawOffset) % 86400_000

    /**
     * Bubble sort in place, newest lastModified first. A null or empty array is left as it is.
     */
    fun sortByModifiedDesc(files: Array<File>?) {
        if (files != null && files.isNotEmpty()) {
            for (i in files.indices) {
                for (j in 0 until files.size - i - 1) {
                    if (files[j].lastModified() < files[j + 1].lastModified()) {
                        val file = files[j + 1]
                        files[j + 1] = files[j]
                        files[j] = file
                    }
                }
            }
        }
    }

    /**
     * Shows delete only while at least one photo is counted as selected, and returns whether the
     * button is visible.
     */
    fun updateDeleteButton(): Boolean {
        if (!selectedPositions.isEmpty()) {
            requireView().findViewById<TextView>(R.id.tv_delete).visibility = View.VISIBLE
            return true
        } else {
            requireView().findViewById<TextView>(R.id.tv_delete).visibility = View.GONE
            return false
        }
    }

    /**
     * 删除图片
     * 文件已不存在的条目会被移除（头标识按其后是否还有内容决定）
     * single为true时，还会删除选中的图片
     */
    fun deletePhotos(single: Boolean) {
        showLoading()
        // Walking from the end means removeAt never shifts an index that is still to be visited.
        for (i in photoList.size - 1 downTo 0) {
            val file = File(photoList[i].getPath())
            if (file.exists()) {
                if (photoList[i].isChecked && single) {
                    deletePhotoAt(i)
                }
            } else {
                if (photoList[i].getType() != 1) {
                    deletePhotoAt(i)

                } else {
                    // A header with nothing after it is dropped. Otherwise it is removed only when
                    // the next row is also a header, meaning its group is empty.
                    if (i == photoList.size - 1) {
                        if (photoList[i].getType() == 1) {
                            deletePhotoAt(i)
                        }
                    } else {
                        if (photoList[i].getType() == 1 && i + 1 < photoList.size - 1 && photoList[i + 1].getType() == 1) {
                            deletePhotoAt(i)
                        }
                    }
                }
            }
        }
        hideLoading()
    }

    /**
     * Deletes the file if it is present, removes the row and adjusts the counters. The delete
     * container is disabled while this runs and is re-enabled both on success and on exception.
     */
    fun deletePhotoAt(i: Int) {
        requireView().findViewById<LinearLayout>(R.id.ll_delete_contain).isEnabled = false
        val path = photoList[i].getPath()
        try {
            val file = File(path)
            if (file.exists()) {
                file.delete()
            }
            val photoInfo = photoList.removeAt(i)
            // Removing a header lowers headerCount. Any other checked row releases one counter slot, which
            // keeps the select-all arithmetic consistent.
            val takeWithRemove = photoInfo.getType() == 1
            if (takeWithRemove) {
                headerCount--
            } else {
                if (photoInfo.isChecked && !selectedPositions.isEmpty()) {
                    selectedPositions.pop()
                }
            }
            mAdapter.notifyItemRemoved(i)
            // The range update rebinds every row after i, because their positions shifted by one.
            mAdapter.notifyItemRangeChanged(i, photoList.size - i)
            requireView().findViewById<LinearLayout>(R.id.ll_delete_contain).isEnabled = true
        } catch (e: Exception) {
            e.printStackTrace()
            requireView().findViewById<LinearLayout>(R.id.ll_delete_contain).isEnabled = true
        }
    }

    fun updateSelectAllButton(): Boolean {
        // Everything counts as selected when the counter plus headers equals the list size and the
        // list is not empty. The button text toggles between select-all and cancel-select-all, and
        // the result is returned.
        val allSelect = (selectedPositions.size + headerCount == photoList.size) && photoList.isNotEmpty()
        if (allSelect) {
            requireView().findViewById<TextView>(R.id.tv_delete_all).setText(R.string.cancel_select_all)
        } else {
            requireView().findViewById<TextView>(R.id.tv_delete_all).setText(R.string.select_all)
        }
        return allSelect
    }

    abstract fun getSpanCount(): Int

    abstract fun getItemSpacing(): Rect

    abstract fun createAdapter(): PhotoAdapter

    abstract fun initData()

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Pushes on check and pops on uncheck, keeping one counter element per checked photo. It then
     * refreshes both buttons and returns whether delete is visible.
     */
    fun updateSelection(i: Int, b: Boolean): Boolean {
        if (b) {
            selectedPositions.push(1)
        } else {
            selectedPositions.pop()
        }
        updateSelectAllButton()
        val result = updateDeleteButton()
        return result
    }

    /**
     * rect.left is the outer edge gap. Inner edges get half of it, so two neighbours add up to the
     * full gap. For example, left 20 gives column 0 20/10, middle columns 10/10 and the last
     * column 10/20. Only rect.left and rect.bottom are read.
     */
    class GridSpacingDecoration(private val rect: Rect, private val spanCount: Int) : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {

            val layoutParams = view.layoutParams as GridLayoutManager.LayoutParams
            val column = layoutParams.spanIndex
            val offset = rect.left
            val newOffset = offset / 2

            // Full-width headers have spanIndex 0 and take the first branch, as does every item
            // when spanCount is 1.
            when (column) {
                0-> {
                    outRect.left = offset
                    outRect.right = newOffset
                }
                spanCount - 1-> {
                    outRect.left = newOffset
                    outRect.right = offset
                }
                else -> {
                    outRect.left = newOffset
                    outRect.right = newOffset
                }
            }
            outRect.bottom = rect.bottom

        }
    }
}
