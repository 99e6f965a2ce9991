// Stand-in for the vendor camera SDK's (com.videogo, not served) rectangle of a zoomed picture.
package com.videogo.widget;

public class CustomRect {
    public float left;
    public float top;
    public float right;
    public float bottom;
}
