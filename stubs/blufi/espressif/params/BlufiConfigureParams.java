// Stand-in for Espressif BluFi's blufi.espressif.params.BlufiConfigureParams (the library is not served; not in
// the first commit): what the phone sends a BLE device to join the Wi-Fi: product id, op mode, station
// SSID/BSSID/password, the user id it binds to, the mesh id and the white list of station MACs.
package blufi.espressif.params;

import java.util.ArrayList;
import java.util.List;

public class BlufiConfigureParams {
    private int pId;
    private int opMode;
    private String staSSID;
    private String staBSSID;
    private String staPassword;
    private String userId;
    private String meshID;
    private final List<String> whiteList = new ArrayList<>();

    public void setPId(int pId) {
        this.pId = pId;
    }

    public void setOpMode(int opMode) {
        this.opMode = opMode;
    }

    public void setStaSSID(String staSSID) {
        this.staSSID = staSSID;
    }

    public void setStaBSSID(String staBSSID) {
        this.staBSSID = staBSSID;
    }

    public void setStaPassword(String staPassword) {
        this.staPassword = staPassword;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setMeshID(String meshID) {
        this.meshID = meshID;
    }

    public void addWhiteAddress(String address) {
        whiteList.add(address);
    }

    /** The parameters as the JSON text the device reads. */
    public String toJson() {
        org.json.JSONObject json = new org.json.JSONObject();
        try {
            json.put("pid", pId).put("opMode", opMode).put("ssid", staSSID).put("bssid", staBSSID)
                    .put("password", staPassword).put("uid", userId).put("meshId", meshID)
                    .put("whiteList", new org.json.JSONArray(whiteList));
        } catch (org.json.JSONException e) {
            throw new IllegalStateException(e);
        }
        return json.toString();
    }

    @Override
    public String toString() {
        return "BlufiConfigureParams{pId=" + pId + ", opMode=" + opMode + ", staSSID=" + staSSID
                + ", userId=" + userId + ", meshID=" + meshID + ", whiteList=" + whiteList + "}";
    }
}
