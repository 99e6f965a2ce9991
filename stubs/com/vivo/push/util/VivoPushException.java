// Stand-in for vivo's push SDK type com.vivo.push.util.VivoPushException (not served): the manifest lacks the push service's entries.
package com.vivo.push.util;

public class VivoPushException extends Exception {
    public VivoPushException(String message) {
        super(message);
    }
}
