/*
 * Lists nearby Wi-Fi networks and returns the one tapped. init binds the list to a result list it
 * shares with the adapter. It also starts a Handler loop that rescans every two seconds until
 * onDestroy removes the pending message. Each pass adds networks not seen before and re-sorts so
 * that 5 GHz entries fall below the rest. A tap returns the chosen ScanResult under the "wifi"
 * extra with RESULT_OK and finishes.
 */
package com.mimemex.iot.wifi;

import android.content.Context;
import android.content.Intent;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.tuya.activator.fusion.sdk.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import unnamed.BaseActivity;
import unnamed.ClickTracker;

public class WifiListActivity extends BaseActivity {

    public ListView mListView;
    public WifiListAdapter mWifiListAdapter;
    public final int REFRESH = 11;
    /**
     * The adapter holds this same list, so adding to it and calling notifyDataSetChanged is enough
     * to refresh the rows.
     */
    public List<ScanResult> mScanResults = new ArrayList<>();
    public Handler mHandler;
    /**
     * Keys are the SSID followed by the capabilities string. The map lives as long as the screen,
     * so the list only grows, and a network already shown is not replaced by a newer scan of it.
     */
    public HashMap hashMap = new HashMap();

    private void init() {
        mListView = findViewById(R.id.list_wifi);
        mWifiListAdapter = new WifiListAdapter(this, mScanResults);
        mListView.setAdapter(mWifiListAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                intent.putExtra("wifi", mScanResults.get(position));
                setResult(RESULT_OK, intent);
                finish();
                ClickTracker.trackItemClick(parent, view, position);
            }
        });
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == REFRESH) {
                    wifiInfo();
                    // Re-posting after each pass keeps the two-second loop running; removing the
                    // REFRESH messages in onDestroy is what ends it.
                    mHandler.sendEmptyMessageDelayed(REFRESH, 2000);
                }
            }
        };
        mHandler.sendEmptyMessage(REFRESH);
    }

    public boolean is24GHz(int freq) {
        return freq > 2400 && freq < 2500;
    }

    public boolean is5GHz(int freq) {
        return freq > 4900 && freq < 5900;
    }

    private void wifiInfo() {
        WifiManager wifiManager = (WifiManager) getApplicationContext()
                .getSystemService(Context.WIFI_SERVICE);
        //获取wifi连接信息
        wifiManager.getConnectionInfo();

        //扫描结果 wifi列表
        List<ScanResult> scanResults = wifiManager.getScanResults();

       for(ScanResult scanResult : scanResults){
           // Entries with an empty SSID are skipped. An SSID seen with two different capability
           // strings appears twice.
           if(!TextUtils.isEmpty(scanResult.SSID) && !hashMap.containsKey(scanResult.SSID + scanResult.capabilities)){
               hashMap.put(scanResult.SSID + scanResult.capabilities, "");
               mScanResults.add(scanResult);
           }
       }

        // Collections.sort is stable, so this comparator moves 5 GHz entries after the others and
        // keeps scan order inside each group: [A 5 GHz, B 2.4 GHz, C 5 GHz] becomes [B, A, C].
        Collections.sort(mScanResults, (o1, o2) ->
                is5GHz(o1.frequency) == is5GHz(o2.frequency)
                        ? 0 : is5GHz(o1.frequency) ? 1 : -1);
        mWifiListAdapter.notifyDataSetChanged();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_wifi_list);
        super.onCreate(savedInstanceState);
        init();
    }

    @Override
    public void onDestroy() {
        mHandler.removeMessages(REFRESH);
        mHandler = null;
        super.onDestroy();
    }
}
