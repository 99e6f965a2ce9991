/*
 * Callback contract for an activation run: its start, success or failure (an error plus a
 * message), and a count report.
 */
package com.selvelio.zhsdk.callback;

public interface OnActivatorListener {

    public void onActivatorStart();

    public void onActivatorSuccess(String  msg);

    public void onActivatorFailed(String  error, String message);

    public void onMessage(int count);
}
