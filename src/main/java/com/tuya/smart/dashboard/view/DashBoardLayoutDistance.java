/*
 * Holds fixed spacing constants for the dashboard device list and adds them up into the total
 * horizontal space the list needs. Building an instance with a context can widen the list's right
 * gap first.
 */
package com.tuya.smart.dashboard.view;

import android.content.Context;

import unnamed.SpeechConfigManager;

public class DashBoardLayoutDistance {
    public final static int ITEM_SPACE = 30;//item间距30
    public final static int RCY_LEFT = 20;//rcy左间距20
    /**
     * Static and writable, so the constructor's change stays in effect for every instance and for
     * later reads through the class.
     */
    public volatile static  int RCY_RIGHT = 10;//rcy右间距10
    public final static int SEPARATION_COUNT = 2;//RCY设备分割线的数量
    public final static int HORIZONTAL_SEPARATION = 20 ;//RCY分割距离
    public final static int DASHBOARD_MARGIN = 20;//dashboard左右边距
    public final static int  GRID_ITEMS= 3;//rcy 显示的item 数量
    public DashBoardLayoutDistance(Context context){
        // When speech is not supported, the right gap grows from 10 to 20. This adds 10 to every
        // later getAllSpace result.
        if(!SpeechConfigManager.getInstance(context).isSupportSpeech()){//不支持语音助手
            synchronized (this){
                RCY_RIGHT = 20 ;//修改rcy右间距
            }
        }
    }
    //RCY的左右间距
    public int getAllSpace(){
      // With the defaults this is 10 + 20*2 = 50, and 60 once RCY_RIGHT is 20.
      int  separationSpace = RCY_RIGHT + DASHBOARD_MARGIN * SEPARATION_COUNT;//rcy右间距+dashboard左右边距
      int allSpace = separationSpace
              + RCY_LEFT//rcy左间距
              + ITEM_SPACE * SEPARATION_COUNT;//item间距*2
        // Defaults give 50 + 20 + 30*2 = 130; without speech support the result is 140.
        return allSpace;
       }
}
