/*
 * Callback contract that reports a BACK (code 0) or MENU (code 1) event together with an integer
 * state.
 */
package com.tuya.social.amazon.view;

public interface IFragmentTransactionBridge {
    void onEvent(Event event, int state);

    enum Event{
        BACK(0),
        MENU(1);

        public int code;
        Event(int code){
            this.code = code;
        }
    }
}
