// Stand-in for the cloud SDK's com.tuya.smart.android.common.utils.ValidatorUtil (not in the first commit):
// only isEmail, which the login-sdk use cases call to tell an email account from a phone number.
package com.tuya.smart.android.common.utils;

import java.util.regex.Pattern;

public class ValidatorUtil {
    private static final Pattern EMAIL = Pattern.compile("^[^@\\s]+@[^@\\s]+\\.[^@\\s]+$");

    public static boolean isEmail(String text) {
        return text != null && EMAIL.matcher(text).matches();
    }
}
