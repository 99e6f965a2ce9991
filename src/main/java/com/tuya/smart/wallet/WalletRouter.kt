/*
 * Target strings that WalletApp.route matches to wallet screens.
 */
package com.tuya.smart.wallet

object WalletRouter {
    const val WALLET = "wallet"
    const val ORDER_LIST = "order_list"
    const val PAY_PASSWORD_SET = "pay_password_set"
    const val ACCOUNT_VERTIFY = "account_vertify"
}
