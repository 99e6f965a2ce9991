/*
 * Builds a device record from a BLE scan result by decoding the advertisement bytes in scanRecord.
 * The constructor stores the inputs, takes mac from the device address, then calls parseSafely,
 * which runs parseScanRecord and sets pid back to -1 on any exception. A pid of -1 means no usable
 * element was decoded. Equality and hashing use staMac alone, so two scans of one staMac are equal
 * whatever their rssi. Parcelling writes twelve fields; did and tag are not written, so they are
 * lost after a parcel round trip.
 */
package iot.espressif.esp32.model.device.ble;

import android.bluetooth.BluetoothDevice;
import android.os.Parcel;
import android.os.Parcelable;

import com.mimemex.iot.utils.HexUtils;

import java.util.Arrays;
import java.util.List;

import unnamed.BleAdElement;
import unnamed.BleAdParser;

public class MeshBleDevice implements Parcelable {

    /**
     * Holds the id of the last inspected element with more than 14 data bytes, even if that
     * element was then skipped.
     */
    public int manufacturerId = 0x00;
    public BluetoothDevice device;
    public int rssi;
    public byte[] scanRecord;
    public String ascii;
    public String mac;
    public String staMac;
    public String name;
    public int type;
    public int pid = -1;
    public String model;
    public String did;

    public String icon = "";
    public Object tag;

    public MeshBleDevice(BluetoothDevice device,
                         int rssi,
                         byte[] scanRecord) {
        this.device = device;
        this.rssi = rssi;
        this.scanRecord = scanRecord;
        // device must be non-null.
        this.mac = device.getAddress();
        parseSafely();
    }

    public void setDid(String did) {
        this.did = did;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * The layout read is: bytes 0-1 manufacturer id, bytes 2-6 ascii, bytes 7-12 staMac, bytes
     * 13-14 pid. Only the first element that qualifies is used. If none qualifies, pid becomes -1
     * and the other fields keep their earlier values.
     */
    public final void parseScanRecord() {
        List<BleAdElement> elements =
                BleAdParser.parse(scanRecord);
        for (BleAdElement ad : elements) {
            // only manufacturer specific data (0xFF) and service data (0x16) are used
            if (ad.getType() != 0xFF
                    && ad.getType() != 0x16) {
                continue;
            }
            byte[] data = ad.getData();
            // At least 15 bytes are needed so that data[14] exists.
            if (data.length <= 14) {
                continue;
            }

            // little-endian manufacturer id
            manufacturerId = (data[0] & 0x00ff) | (data[1] & 0x00ff) << 8;
            // A service-data element counts only when its id is 6183; otherwise the loop moves on
            // to the next element.
            if (ad.getType() == 0x16 && manufacturerId != 6183) continue;
            ascii = new String(Arrays.copyOfRange(data, 2, 7));
            staMac = HexUtils.parseByte2HexStaMac(Arrays.copyOfRange(data, 7, 13));
            // Big-endian, unlike the id: data[13]=0x01 and data[14]=0x02 give 258.
            pid = (data[14] & 0xff) | (data[13] & 0xff) << 8;

            if (ad.getType() == 0x16) {
                // Service data always gets type 5; manufacturer data takes byte 17 when it is
                // present, and 3 otherwise.
                type = 5;
            } else {
                if (data.length >= 18) {
                    type = data[17] & 0xff;
                } else {
                    type = 3;
                }
            }

            return;
        }

        resetPid();
    }

    public String getAscii() {
        return ascii;
    }

    public String getDid() {
        return did;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // The classes must match exactly, so a subclass instance never equals this one.
        if (o == null || MeshBleDevice.class != o.getClass()) return false;
        MeshBleDevice that = (MeshBleDevice) o;
        // Needs staMac to be set, yet it stays null when parsing found no qualifying element.
        return staMac.equals(that.staMac);
    }

    public String getMac() {
        return mac;
    }

    public String getModel() {
        return model;
    }

    @Override
    public int hashCode() {
        return staMac.hashCode();
    }

    public int getPid() {
        return pid;
    }

    public int getRssi() {
        return rssi;
    }

    public String getStaMac() {
        return staMac;
    }

    public int getType() {
        return type;
    }

    public final void resetPid() {
        this.pid = -1;
    }

    public final void parseSafely() {
        try {
            parseScanRecord();
        } catch (Exception e) {
            e.printStackTrace();
            // Fields assigned before the exception keep their values; only pid is reset.
            resetPid();
        }
    }

    @Override
    public String toString() {
        return "MeshBleDevice{" +
                "mManufacturerId=" + manufacturerId +
                ", mDevice=" + device +
                ", mRssi=" + rssi +
                ", mStaMac='" + staMac + '\'' +
                ", mType=" + type +
                ", mPid=" + pid +
                ", mModel='" + model + '\'' +
                ", mAscii='" + ascii + '\'' +
                ", mMac='" + mac + '\'' +
                ", mName='" + name + '\'' +
                ", mIcon='" + icon + '\'' +
                ", tag=" + tag +
                ", did='" + did + '\'' +
                ", mScanRecord=" + Arrays.toString(scanRecord) +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the read order in the Parcel constructor field for field, or
        // values land in the wrong fields.
        dest.writeInt(this.manufacturerId);
        dest.writeParcelable(this.device, flags);
        dest.writeInt(this.rssi);
        dest.writeByteArray(this.scanRecord);
        dest.writeString(this.ascii);
        dest.writeString(this.mac);
        dest.writeString(this.staMac);
        dest.writeString(this.name);
        dest.writeInt(this.pid);
        dest.writeString(this.model);
        dest.writeString(this.icon);
        dest.writeInt(this.type);
    }

    public MeshBleDevice(Parcel in) {
        this.manufacturerId = in.readInt();
        this.device = in.readParcelable(BluetoothDevice.class.getClassLoader());
        this.rssi = in.readInt();
        this.scanRecord = in.createByteArray();
        this.ascii = in.readString();
        this.mac = in.readString();
        this.staMac = in.readString();
        this.name = in.readString();
        this.pid = in.readInt();
        this.model = in.readString();
        this.icon = in.readString();
        this.type = in.readInt();
    }

    /**
     * Android uses this to rebuild instances from a Parcel through the Parcel constructor.
     */
    public static final Creator<MeshBleDevice> CREATOR = new Creator<MeshBleDevice>() {
        @Override
        public MeshBleDevice createFromParcel(Parcel source) {
            return new MeshBleDevice(source);
        }

        @Override
        public MeshBleDevice[] newArray(int size) {
            return new MeshBleDevice[size];
        }
    };
}
