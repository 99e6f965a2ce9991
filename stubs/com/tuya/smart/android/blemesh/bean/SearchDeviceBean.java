// Stand-in for the cloud SDK bean com.tuya.smart.android.blemesh.bean.SearchDeviceBean (not in the first commit):
// a mesh device found by a bluetooth scan.
package com.tuya.smart.android.blemesh.bean;

public class SearchDeviceBean implements android.os.Parcelable {
    private String macAdress;
    private String productId;
    private String uuid;
    private int meshType;

    public String getMacAdress() {
        return macAdress;
    }

    public void setMacAdress(String macAdress) {
        this.macAdress = macAdress;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public int getMeshType() {
        return meshType;
    }

    public void setMeshType(int meshType) {
        this.meshType = meshType;
    }

    /** Handed between pages (found devices to the add page). */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(android.os.Parcel dest, int flags) {
        dest.writeString(macAdress);
        dest.writeString(productId);
        dest.writeString(uuid);
        dest.writeInt(meshType);
        dest.writeByteArray(scanRecord);
    }

    public static final Creator<SearchDeviceBean> CREATOR = new Creator<SearchDeviceBean>() {
        @Override
        public SearchDeviceBean createFromParcel(android.os.Parcel in) {
            SearchDeviceBean bean = new SearchDeviceBean();
            bean.macAdress = in.readString();
            bean.productId = in.readString();
            bean.uuid = in.readString();
            bean.meshType = in.readInt();
            bean.scanRecord = in.createByteArray();
            return bean;
        }

        @Override
        public SearchDeviceBean[] newArray(int size) {
            return new SearchDeviceBean[size];
        }
    };

    /** The raw bluetooth advertisement the device was found with. */
    private byte[] scanRecord;

    public byte[] getScanRecord() {
        return scanRecord;
    }

    public void setScanRecord(byte[] scanRecord) {
        this.scanRecord = scanRecord;
    }
}
