package com.tuya.smart.logupload;

/** A problem report for the log upload: what the user wrote, when (seconds), and how to reach them. */
public class Feedback {
    public String content;
    public long occurTime;
    public String contact;
}
