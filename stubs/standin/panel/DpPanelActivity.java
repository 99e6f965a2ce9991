// Stand-in for the React Native device panel (routes "panel_rn" / "rn"; the panel activity and React Native's
// engine are not in this build, see README "Device panels"): the device's data points as rows, a boolean one
// as a switch that commands the device. What the panel caller hands over (devId, uiid, uiPath ...) is shown
// at the top. It hosts the native modules of the panel's React Native packages (the fusion panel manager and
// the packages of the AbsReactPackageLoadService) in a stand-in React context: no JS runs, what the modules send
// to JS is kept by the context (ReactContext.getJsEvents()).
package standin.panel;

import android.app.Activity;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Switch;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.tuya.smart.api.MicroContext;
import com.tuya.smart.panelapi.AbsReactPackageLoadService;
import com.tuya.smart.rnplugin.tyrctfusionpanelmanager.TYRCTFusionPanelManagerPackage;
import com.tuya.smart.android.device.bean.SchemaBean;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.sdk.api.IDevListener;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.api.ITuyaDevice;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class DpPanelActivity extends Activity {
    private String mDevId;
    private ITuyaDevice mDevice;
    private LinearLayout mRows;
    public ReactApplicationContext mReactContext;
    public final List<NativeModule> mModules = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mDevId = getIntent().getStringExtra("devId");
        mRows = new LinearLayout(this);
        mRows.setOrientation(LinearLayout.VERTICAL);
        mRows.setPadding(32, 32, 32, 32);
        ScrollView scroll = new ScrollView(this);
        scroll.addView(mRows, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        setContentView(scroll);
        mDevice = TuyaHomeSdk.newDeviceInstance(mDevId);
        mDevice.registerDevListener(new IDevListener() {
            @Override
            public void onDpUpdate(String devId, String dpStr) {
                show();
            }

            @Override
            public void onRemoved(String devId) {
                finish();
            }

            @Override
            public void onStatusChanged(String devId, boolean online) {
                show();
            }

            @Override
            public void onNetworkStatusChanged(String devId, boolean status) {
            }

            @Override
            public void onDevInfoUpdate(String devId) {
                show();
            }
        });
        show();
        loadPackages();
    }

    private void loadPackages() {
        mReactContext = new ReactApplicationContext(this);
        List<ReactPackage> packages = new ArrayList<>();
        packages.add(new TYRCTFusionPanelManagerPackage());
        AbsReactPackageLoadService load = MicroContext.findServiceByInterface(AbsReactPackageLoadService.class.getName());
        if (load != null) {
            packages.add(load.getLoadReactPackage());
        }
        for (ReactPackage reactPackage : packages) {
            for (NativeModule module : reactPackage.createNativeModules(mReactContext)) {
                module.initialize();
                mModules.add(module);
            }
        }
    }

    /** The native module JS would call by this name, or null. */
    public NativeModule getNativeModule(String name) {
        for (NativeModule module : mModules) {
            if (module.getName().equals(name)) {
                return module;
            }
        }
        return null;
    }

    @Override
    protected void onResume() {
        super.onResume();
        mReactContext.onHostResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        mReactContext.onHostPause();
    }

    /** The rows: the device's name, the panel it asked for, then one row per data point. */
    public void show() {
        mRows.removeAllViews();
        DeviceBean device = TuyaHomeSdk.getDataInstance().getDeviceBean(mDevId);
        if (device == null) {
            addText("No device " + mDevId);
            return;
        }
        setTitle(device.getName());
        addText(device.getName() + (Boolean.TRUE.equals(device.getIsOnline()) ? "" : " (offline)"));
        addText("Panel " + getIntent().getStringExtra("uiid") + " " + getIntent().getStringExtra("uiVERSION"));
        Map<String, SchemaBean> schema = TuyaHomeSdk.getDataInstance().getSchema(mDevId);
        Map<String, Object> dps = device.getDps();
        if (schema == null) {
            return;
        }
        for (SchemaBean dp : schema.values()) {
            Object value = dps == null ? null : dps.get(dp.getId());
            if (value instanceof Boolean) {
                Switch row = new Switch(this);
                row.setText(dp.getName());
                row.setTag(dp.getId());
                row.setChecked((Boolean) value);
                row.setEnabled(Boolean.TRUE.equals(device.getIsOnline()));
                row.setOnCheckedChangeListener((CompoundButton button, boolean checked) -> publish(dp.getId(), checked));
                mRows.addView(row);
            } else {
                addText(dp.getName() + ": " + (value == null ? "--" : value));
            }
        }
    }

    private void publish(String dpId, boolean value) {
        JSONObject dps = new JSONObject();
        dps.put(dpId, value);
        mDevice.publishDps(dps.toJSONString(), new IResultCallback() {
            @Override
            public void onError(String code, String error) {
                addText(error);
            }

            @Override
            public void onSuccess() {
            }
        });
    }

    private void addText(String text) {
        TextView view = new TextView(this);
        view.setText(text);
        view.setPadding(0, 16, 0, 16);
        mRows.addView(view);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mReactContext.onHostDestroy();
        mReactContext.destroy();
        mDevice.onDestroy();
    }
}
