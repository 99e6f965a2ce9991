// Stand-in for com.facebook.infer.annotation.Assertions (infer-annotation, not in this build's dependencies).
package com.facebook.infer.annotation;

public final class Assertions {
    private Assertions() {
    }

    public static <T> T assertNotNull(T object) {
        if (object == null) {
            throw new AssertionError();
        }
        return object;
    }
}
