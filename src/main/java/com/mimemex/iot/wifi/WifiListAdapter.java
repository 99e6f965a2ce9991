/*
 * Turns each scan result into a row showing the SSID with its band, a security label and a
 * five-step signal icon. Rows are recycled through an ItemHolder stored in the view's tag. The
 * list belongs to the caller, so changes the owner makes show up after notifyDataSetChanged.
 */
package com.mimemex.iot.wifi;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.tuya.activator.fusion.sdk.R;

import java.util.List;

public class WifiListAdapter extends BaseAdapter {
    public List<ScanResult> mScanResults;
    /**
     * These are substrings searched for in ScanResult.capabilities. "WPA2-PSK-CCMP" does not
     * contain "WPA-PSK-CCMP", so the two checks do not overlap.
     */
    public static final String WPA = "WPA-PSK-CCMP";
    public static final String WPA2 = "WPA2-PSK-CCMP";
    public static final String WEP = "WEP";
    public static final String EAP = "WPA2-EAP-CCMP";

    public Context mContext;

    /**
     * Keeps the given list itself rather than a copy, so getCount and getView always read its
     * current contents.
     */
    public WifiListAdapter(Context context, List<ScanResult> scanResults) {
        mScanResults = scanResults;
        mContext = context;
    }

    @Override
    public int getCount() {
        return mScanResults.size();
    }

    @Override
    public Object getItem(int position) {
        return mScanResults.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ItemHolder itemHolder;
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.item_wifi_info, null);
            itemHolder = new ItemHolder();
            itemHolder.iconView = convertView.findViewById(R.id.wifi_level);
            itemHolder.nameView = convertView.findViewById(R.id.id_name);
            itemHolder.descView = convertView.findViewById(R.id.id_state);
            convertView.setTag(itemHolder);
        } else {
            itemHolder = (ItemHolder) convertView.getTag();
        }
        // Bands are told apart only by the 4900–5900 MHz test. 5 GHz rows are drawn at half
        // opacity, and other rows are reset to full opacity because a recycled view may still
        // carry the old alpha.
        if (is5GHz(mScanResults.get(position).frequency)) {
            convertView.setAlpha(0.5F);
            itemHolder.nameView.setText(mScanResults.get(position).SSID + " (5Ghz)");
        } else {
            convertView.setAlpha(1);
            itemHolder.nameView.setText(mScanResults.get(position).SSID + " (2.4Ghz)");
        }
        // Stays empty when none of the four patterns match, for example on an open network. The
        // description is then cleared so a recycled row shows no stale text.
        String mode = "";
        String capabilities = mScanResults.get(position).capabilities;
        //这里对WPA、WPA2、EAP(802.1x)和WEP加密方式进行区分
        if (capabilities.contains(WPA)) {
            // A string such as "[WPA-PSK-CCMP][WPA2-PSK-CCMP][ESS]" contains both forms and
            // becomes WPA/WPA2. EAP and WEP are tested only when neither PSK form is present.
            if (capabilities.contains(WPA2)) {
                mode = "WPA/WPA2";
            } else {
                mode = "WPA";
            }
        } else if (capabilities.contains(WPA2)) {
            mode = "WPA2";
        } else if (capabilities.contains(EAP)) {
            mode = "802.1x";
        } else if (capabilities.contains(WEP)) {
            mode = "WEP";
        }
        if (mode.length() > 0) {
            itemHolder.descView.setText(String.format("通过%1$s保护", mode));
        } else {
            itemHolder.descView.setText("");
        }
        // With 5 levels, calculateSignalLevel returns 0 to 4, which indexes the five icons
        // directly; a stronger RSSI gives a higher index.
        int level = WifiManager.calculateSignalLevel(mScanResults.get(position).level, 5);
        int imgLevel[] = new int[]{
                R.mipmap.wifi_strength_1, R.mipmap.wifi_strength_2, R.mipmap.wifi_strength_3, R.mipmap.wifi_strength_4, R.mipmap.wifi_strength_5
        };

        itemHolder.iconView.setImageResource(imgLevel[level]);
        return convertView;
    }

    public boolean is5GHz(int freq) {
        return freq > 4900 && freq < 5900;
    }

    public class ItemHolder {
        public ImageView iconView;
        public TextView nameView;
        public TextView descView;
    }
}
