/*
 * Begins a fragment transaction, runs the lambda with it as receiver, and commits whatever
 * transaction the lambda returns.
 */
@file:JvmName("FragmentManagerUtils")
@file:JvmMultifileClass

package com.tuya.smart.push.keeplive.utilities

import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction

fun FragmentManager.inTransaction(func: FragmentTransaction.() -> FragmentTransaction) =
    beginTransaction().func().commit()
