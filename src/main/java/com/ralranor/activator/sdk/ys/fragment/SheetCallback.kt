/*
 * Bottom-sheet callback whose slide and state-change handlers both do nothing; the preview
 * fragment adds it to its bottom panel.
 */
package com.ralranor.activator.sdk.ys.fragment

import android.view.View

import com.google.android.material.bottomsheet.BottomSheetBehavior

class SheetCallback : BottomSheetBehavior.BottomSheetCallback() {
    override fun onSlide(bottomSheet: View, slideOffset: Float) {
    }

    override fun onStateChanged(bottomSheet: View, newState: Int) {
    }
}
