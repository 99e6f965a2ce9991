package com.tuya.smart.ipc.messagecenter.bean;

/**
 * A camera's message in the message center with what is attached to it: videos, audios and
 * pictures (the pictures' addresses as one string).
 */
public class CameraMessageBean {
    private String[] attachVideos;
    private String[] attachAudios;
    private String attachPics;

    public String[] getAttachVideos() {
        return attachVideos;
    }

    public void setAttachVideos(String[] attachVideos) {
        this.attachVideos = attachVideos;
    }

    public String[] getAttachAudios() {
        return attachAudios;
    }

    public void setAttachAudios(String[] attachAudios) {
        this.attachAudios = attachAudios;
    }

    public String getAttachPics() {
        return attachPics;
    }

    public void setAttachPics(String attachPics) {
        this.attachPics = attachPics;
    }
}
