package com.tuya.smart.multilingual.bean;

/** The cloud's answer to the debug language lookup: the address of the string package, if any. */
public class LanguageResourceBean {
    private String fileUrl;

    public String getFileUrl() {
        return fileUrl;
    }

    public void setFileUrl(String fileUrl) {
        this.fileUrl = fileUrl;
    }
}
