package com.tuya.smart.xhzj_home_ui.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * An entry of the life-service grid: name, photo (a url, or a drawable id for local entries) and
 * the page it opens (redirectH5; "local" marks the built-in "all services" entry).
 */
public class LifeServiceBean implements Parcelable {
    public String name;
    public String photo;
    public String redirectH5;

    public LifeServiceBean() {
    }

    protected LifeServiceBean(Parcel in) {
        name = in.readString();
        photo = in.readString();
        redirectH5 = in.readString();
    }

    public static final Creator<LifeServiceBean> CREATOR = new Creator<LifeServiceBean>() {
        @Override
        public LifeServiceBean createFromParcel(Parcel in) {
            return new LifeServiceBean(in);
        }

        @Override
        public LifeServiceBean[] newArray(int size) {
            return new LifeServiceBean[size];
        }
    };

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public String getRedirectH5() {
        return redirectH5;
    }

    public void setRedirectH5(String redirectH5) {
        this.redirectH5 = redirectH5;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(photo);
        dest.writeString(redirectH5);
    }
}
