/*
 * Timer task that runs one gateway scan command through JDSmartConfig and reports the parsed
 * devices on the owner's handler. Each run reads the owner's stopped flag and scanId after the
 * command returns and drops the result if scanning has stopped. It tags every device with its raw
 * JSON and the app random value, filters by the owner's product UUID when enabled, and posts a
 * non-empty list to the callback. Command and parse failures are printed and otherwise ignored.
 */
package unnamed;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jd.smartcloudmobilesdk.adapter.JDSmartConfig;
import com.jd.smartcloudmobilesdk.gateway.GatewayDeviceIdt;
import com.jd.smartcloudmobilesdk.gateway.GatewayScanCallback;
import com.jd.smartcloudmobilesdk.gateway.GatewayScanDevice;

import java.util.ArrayList;
import java.util.List;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONObject;

public class GatewayScanTask extends TimerTask {
    public final String command;
    public final String appRand;
    public final GatewayScanCallback callback;
    public final GatewayScanner owner;

    @Override
    public void run() {
        try {
            String result = JDSmartConfig.getInstance().cmdExec(command);
            // Checked after cmdExec returns, because the scan can be stopped while the command
            // runs, and a late result is then dropped.
            if (owner.stopped || owner.scanId == null) {
                return;
            }
            JSONObject jsonObject = new JSONObject(result);
            // Only code "0" is parsed; any other code ends the run without a callback.
            if ("0".equals(jsonObject.optString("code"))) {
                String devices = jsonObject.getString("device");
                List<GatewayScanDevice> data = new Gson().fromJson(devices, new TypeToken<ArrayList<GatewayScanDevice>>() {
                }.getType());

                if (data != null && data.size() > 0) {
                    // The same text is parsed again as a JSONArray, so each device gets its raw
                    // element, matched to the Gson list by index.
                    JSONArray array = new JSONArray(devices);
                    for (int index = 0; index < data.size(); index++) {
                        data.get(index).setOriginal(array.optString(index));
                        GatewayDeviceIdt d_idt = data.get(index).getD_idt();
                        if (d_idt != null)
                            d_idt.setApp_rand(appRand);
                    }

                    List<GatewayScanDevice> devicesToPost = data;
                    // Filtering applies only when it is enabled and a product UUID is set; with
                    // UUID "p1" and devices p1 and p2, only p1 is posted.
                    if (owner.filterByProduct && !TextUtils.isEmpty(owner.productUuid)) {
                        List<GatewayScanDevice> items = new ArrayList<>();
                        for (GatewayScanDevice item : data) {
                            if (owner.productUuid.equals(item.getProductuuid()))
                                items.add(item);
                        }
                        devicesToPost = items;
                    }

                    // An empty list after filtering posts nothing, so the callback only hears
                    // about matches.
                    if (devicesToPost.size() > 0) {
                        final List<GatewayScanDevice> results = devicesToPost;
                        // The handler runs the callback on its own thread, not on the timer
                        // thread.
                        owner.handler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (callback != null) {
                                    callback.onScanResult(results);
                                }
                            }
                        });
                    }

                    return;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public GatewayScanTask(GatewayScanner owner, String command, String appRand, GatewayScanCallback callback) {
        this.owner = owner;
        this.command = command;
        this.appRand = appRand;
        this.callback = callback;
    }
}
