/*
 * Holds a session token, user id and status, and can travel between Android components as a
 * Parcelable. MimemexUserManagerImpl also turns it into Gson JSON through its instance fields. The
 * static CREATOR is skipped by Gson and is the entry point Android uses to rebuild a user from a
 * Parcel.
 */
package com.mimemex.iot.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The two-argument constructor does not set status, so a newly built user has status 0.
 */
public class MimemexUser implements Parcelable {

    public String token;
    public String userId;
    public int status;

    public MimemexUser(String token, String userId) {
        this.token = token;
        this.userId = userId;
    }

    public int getStatus() {
        return status;
    }

    public String getToken() {
        return token;
    }

    public String getUserId() {
        return userId;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    @Override
    public String toString() {
        return "MimemexUser{" +
                "token='" + token + '\'' +
                ", userId='" + userId + '\'' +
                ", status=" + status +
                '}';
    }

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written into the parcel.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order, token, userId then status, must match the read order in the Parcel constructor.
        dest.writeString(this.token);
        dest.writeString(this.userId);
        dest.writeInt(this.status);
    }

    /**
     * Reads token, userId and status in the same order writeToParcel wrote them; a mismatch would
     * assign values to the wrong fields.
     */
    public MimemexUser(Parcel in) {
        this.token = in.readString();
        this.userId = in.readString();
        this.status = in.readInt();
    }

    /**
     * Android looks up this static field to unmarshal the type, and newArray builds typed arrays
     * for parcelled lists.
     */
    public static final Parcelable.Creator<MimemexUser> CREATOR = new Parcelable.Creator<MimemexUser>() {
        @Override
        public MimemexUser createFromParcel(Parcel source) {
            return new MimemexUser(source);
        }

        @Override
        public MimemexUser[] newArray(int size) {
            return new MimemexUser[size];
        }
    };
}
