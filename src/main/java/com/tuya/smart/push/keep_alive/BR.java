package com.tuya.smart.push.keep_alive;

/** Ids of the bindable variables of the keep-alive layouts (as DataBinderMapperImpl.InnerBrLookup names them). */
public class BR {
    public static final int _all = 0;
    public static final int toggleActivated = 1;
    public static final int checkItem = 2;
    public static final int viewModel = 3;
    public static final int clickListener = 4;
}
