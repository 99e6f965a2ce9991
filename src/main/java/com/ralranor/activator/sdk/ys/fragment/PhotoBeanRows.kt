package com.ralranor.activator.sdk.ys.fragment

import com.ralranor.activator.sdk.ys.adapter.PhotoAdapter
import com.ralranor.activator.sdk.ys.bean.PhotoBean

// The album pages read and set a row's fields through these calls.
fun PhotoBean.getType(): Int = type

fun PhotoBean.getPath(): String = path

fun PhotoBean.setChecked(checked: Boolean) {
    isChecked = checked
}

fun PhotoAdapter.setShowCheck(show: Boolean) {
    showCheck = show
}

fun PhotoAdapter.setOnPhotoListen(listen: PhotoAdapter.OnPhotoListen) {
    setOnPhotoListenListener(listen)
}
