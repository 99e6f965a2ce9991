/*
 * Carries one icon group across Parcel boundaries, for example inside an Intent or Bundle.
 * writeToParcel and the Parcel constructor must use the same field order: tag first, then the url
 * list.
 */
package com.tuya.smart.panel.usecase.panelmore.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * A group of a product's default icons: its tag (the group's title) and the icons' urls.
 */
public class ProductImageBean implements Parcelable {
    private String tag;
    private List<String> urlList;

    public ProductImageBean() {
    }

    protected ProductImageBean(Parcel in) {
        tag = in.readString();
        // Reads the fields in the exact order writeToParcel wrote them; swapping them would
        // misread every value.
        urlList = in.createStringArrayList();
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public List<String> getUrlList() {
        return urlList;
    }

    public void setUrlList(List<String> urlList) {
        this.urlList = urlList;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(tag);
        // A null list is written as an empty one, so after a round trip urlList is an empty list
        // rather than null.
        dest.writeStringList(urlList == null ? new ArrayList<String>() : urlList);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Parcelable requires this field, and Android looks it up by this exact name.
     */
    public static final Creator<ProductImageBean> CREATOR = new Creator<ProductImageBean>() {
        @Override
        public ProductImageBean createFromParcel(Parcel in) {
            return new ProductImageBean(in);
        }

        @Override
        public ProductImageBean[] newArray(int size) {
            return new ProductImageBean[size];
        }
    };
}
