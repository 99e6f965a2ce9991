package unnamed;

import android.os.Message;

import com.tuya.smart.android.mvp.bean.Result;

/**
 * Messages for presenter handlers; a failure carries a Result with error code and message.
 */
public class MessageBuilder {

    public static Message getMessage(int what) {
        Message message = Message.obtain();
        message.what = what;
        return message;
    }

    public static Message getMessage(int what, Object obj) {
        Message message = getMessage(what);
        message.obj = obj;
        return message;
    }

    public static Message getMessage(int what, int arg1, Object obj) {
        Message message = getMessage(what, obj);
        message.arg1 = arg1;
        return message;
    }

    public static Message getCallFailMessage(int what, String errorCode, String error) {
        return getMessage(what, new Result(errorCode, error));
    }

    /** A failure that also carries the object it was about. */
    public static Message getCallFailMessage(int what, String errorCode, String error, Object obj) {
        return getMessage(what, new Result(obj, errorCode, error));
    }

    /** A message that carries a number (a string resource, a result code) in arg1. */
    public static Message getMessage(int what, int arg1) {
        Message message = getMessage(what);
        message.arg1 = arg1;
        return message;
    }
}
