// Stand-in for vivo's push SDK type com.vivo.push.IPushActionListener (not served): state 0 is success.
package com.vivo.push;

public interface IPushActionListener {
    void onStateChanged(int state);
}
