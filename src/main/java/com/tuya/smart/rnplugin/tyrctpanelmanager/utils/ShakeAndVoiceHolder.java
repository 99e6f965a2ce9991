/*
 * Turns an option bit mask into phone feedback, where option 3 sets both bits and so vibrates and
 * beeps. The tone generator is created lazily on the first beep and kept until destroy releases
 * it.
 */
package com.tuya.smart.rnplugin.tyrctpanelmanager.utils;

import android.content.Context;
import android.media.AudioManager;
import android.media.ToneGenerator;
import android.os.Vibrator;

import com.tuya.smart.api.MicroContext;

/**
 * The feedback of a panel command: option bit 1 vibrates the phone, bit 2 plays a short tone.
 */
public class ShakeAndVoiceHolder {
    public static final int OPTION_SHAKE = 0x00000001;
    public static final int OPTION_VOICE = 0x00000002;

    public ToneGenerator mToneGenerator;

    public void action(int option) {
        if ((option & OPTION_SHAKE) != 0) {
            Vibrator vibrator = (Vibrator) MicroContext.getApplication().getSystemService(Context.VIBRATOR_SERVICE);
            // getSystemService may return null, and then the phone simply does not vibrate.
            if (vibrator != null) {
                vibrator.vibrate(100);
            }
        }
        if ((option & OPTION_VOICE) != 0) {
            if (mToneGenerator == null) {
                // Created once at half the maximum volume and then reused. After destroy clears
                // the field, the next beep creates a new one.
                mToneGenerator = new ToneGenerator(AudioManager.STREAM_NOTIFICATION, ToneGenerator.MAX_VOLUME / 2);
            }
            mToneGenerator.startTone(ToneGenerator.TONE_PROP_BEEP, 100);
        }
    }

    public void destroy() {
        if (mToneGenerator != null) {
            mToneGenerator.release();
            mToneGenerator = null;
        }
    }
}
