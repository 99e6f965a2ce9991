/*
 * Turns homepage quick-control events into data-point (dp) commands for devices and groups. The
 * event bus delivers events only between onResume and onPause. A type 0 event sends the switch dp,
 * and a type 1 event either sends a bool dp at once or opens a bottom-sheet dialog of controls.
 * For the dialog, the page list and the parser list are built side by side so that index i of each
 * refers to the same dp. setCurrentDp picks the parser for a touched page and passes the value to
 * a typed handler, which builds a dps string and sends it through clientDpOperate to the device
 * path or the group path. While a device dialog is open, a status listener keyed by device id
 * writes reported dp values back into the dialog, and onDestroy unregisters all of these
 * listeners.
 */
package com.tuya.smart.homepage.presenter;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.api.MicroContext;
import com.tuya.smart.commonbiz.api.AbsDeviceService;
import com.tuya.smart.commonbiz.api.OnDeviceStatusListener;
import com.tuya.smart.commonbiz.bean.IClientParseBean;
import com.tuya.smart.commonbiz.bean.IDpParseBean;
import com.tuya.smart.commonbiz.bean.IStringLightParseBean;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.service.R;
import com.tuya.smart.homepage.event.DpControlEvent;
import com.tuya.smart.homepage.event.type.DpControlEventModel;
import com.tuya.smart.homepage.event.type.DpsControlEventModel;
import com.tuya.smart.homepage.model.DpStatusModel;
import com.tuya.smart.homepage.model.manager.FamilyHomeDataManager;
import com.tuya.smart.homepage.shortcut.BaseShortcutDataParser;
import com.tuya.smart.homepage.shortcut.BoolParser;
import com.tuya.smart.homepage.shortcut.EnumParser;
import com.tuya.smart.homepage.shortcut.NumParser;
import com.tuya.smart.homepage.shortcut.StringLightParser;
import com.tuya.smart.homepage.shortcut.StringParser;
import com.tuya.smart.homepage.utils.ConfigUtil;
import com.tuya.smart.homepage.utils.ShortcutDialogDataUtil;
import com.tuya.smart.homepage.utils.StatUtil;
import com.tuya.smart.homepage.view.api.IDpControlView;
import com.tuya.smart.homepage.view.bean.HomeItemUIBean;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.uispecs.component.dialog.bean.AbsContentTypeViewBean;
import com.tuya.smart.uispecs.component.dialog.bean.ContentTypeCountDownBean;
import com.tuya.smart.uispecs.component.dialog.bean.ContentTypeEnum;
import com.tuya.smart.uispecs.component.dialog.bean.ContentTypeLightBackBean;
import com.tuya.smart.uispecs.component.dialog.bean.ContentTypeLightBean;
import com.tuya.smart.uispecs.component.dialog.bean.ContentTypeSeekBarBean;
import com.tuya.smart.uispecs.component.dialog.bean.ContentTypeSingleChooseBean;
import com.tuya.smart.uispecs.component.dialog.bean.ContentTypeSwitchBean;
import com.tuya.smart.uispecs.component.dialog.bean.ContentViewPagerBean;
import com.tuya.smart.uispecs.component.shortcutview.api.ShortcutDialog;
import com.tuya.smart.utils.FamilyToastUtil;
import com.zh.smart.statistic.constant.StatisticPager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import unnamed.DpStatisticsManager;
import unnamed.ToastMessages;

public class DpControlPresenter extends BasePresenter implements DpControlEvent {
    public static final String TAG = "DpControlPresenter";
    public IDpControlView mView;
    public DpStatusModel mDpStatusModel;
    public Context mContext;

    /**
     * Parser chosen by setCurrentDp. Each typed handler does nothing while this is null or while
     * it holds a different parser class.
     */
    public BaseShortcutDataParser mCurrentOperateDp = null;
    /**
     * Parsers of the dialog now shown, kept index-aligned with its pages. It is replaced only when
     * a new dialog is actually returned by the view.
     */
    public List<BaseShortcutDataParser> mDpParsers;

    /**
     * Holds at most one status listener per device id. showDialogAndAddDevStatusListener checks it
     * so that a device is not registered twice.
     */
    public Map<String, OnDeviceStatusListener> mDeviceStatusListenerMap;
    public ShortcutDialog mShortcutDialog;
    /**
     * Taken from the last single-dp event. The dialog handlers reuse it when they send to a group.
     */
    public boolean mIsAdmin = false;

    public DpControlPresenter(Context context, IDpControlView view) {
        super(context);
        mContext = context;
        mView = view;
        mDpStatusModel = new DpStatusModel(context);

        mDeviceStatusListenerMap = new HashMap<>();
    }

    /**
     * Unregisters every stored listener and then empties the map. If the device service cannot be
     * found, the map keeps its entries.
     */
    private void clearDeviceStatusListener() {
        if (mDeviceStatusListenerMap != null) {
            AbsDeviceService service = MicroContext.findServiceByInterface(AbsDeviceService.class.getName());
            if (service != null) {
                for (Map.Entry<String, OnDeviceStatusListener> entry : mDeviceStatusListenerMap.entrySet()) {
                    service.unregisterClientStatusListener(entry.getValue(), null);
                }
                mDeviceStatusListenerMap.clear();
            }
        }
    }

    /**
     * The uiId decides the route: a device id goes straight to the model and a group id goes
     * through GroupDpsDeal. Any other id sends nothing and returns false, a result every caller
     * here ignores.
     */
    private boolean clientDpOperate(String uiId, String dps, boolean isAdmin) {
        boolean result = true;
        if (HomeItemUIBean.isDevice(uiId)) {
            dpDevOperate(uiId, dps);
        } else if (HomeItemUIBean.isGroup(uiId)) {
            dpGroupOperate(uiId, dps, isAdmin);
        } else {
            result = false;
        }

        return result;
    }

    private void dpDevOperate(String uiId, String dps) {
        // Statistics are recorded before the send, so they are logged whatever the model returns.
        statisticData(uiId, dps);
        int rst = mDpStatusModel.requestDpOperate(uiId, dps);
        // Only the result -2 gives feedback here, an environment toast. Every other return code
        // passes silently.
        if (-2 == rst) {
            FamilyToastUtil.showFaimlyToast(mContext, ToastMessages.env_wrong_tip);
        }
    }

    private void dpGroupOperate(String uiId, String dps, boolean isAdmin) {
        statisticData(uiId, dps);
        // A new GroupDpsDeal is made for each send and gets the group's original data, which it
        // needs to choose how to report a group with no devices.
        new GroupDpsDeal(mContext, mDpStatusModel, dps, uiId, isAdmin).onDeal(mDpStatusModel.getOriginalData(uiId));
    }

    private void onDeviceShortcutsClick(DpControlEventModel model) {
        if (model == null) return;
        String uiId = model.getUiId();
        String dpId = model.getDpId();
        boolean isAdmin = model.isAdmin();

        IClientParseBean clientParseBean = mDpStatusModel.getDeviceParseBean(uiId);
        IDpParseBean dp = ShortcutDialogDataUtil.getDpParseBean(clientParseBean, dpId);
        // A bool dp is sent directly, with no dialog. The toast text depends on the current value:
        // when that value is true the "off" text is shown, otherwise the "on" text.
        if (dp != null && dp.getType().equals("bool")) {
            mView.showToast(dp.getCurDpValue().equals(true)
                    ? R.string.device_off
                    : R.string.device_on);
            clientDpOperate(uiId, dp.getDps(), isAdmin);
        } else {
            List<BaseShortcutDataParser> dpParsers = new ArrayList<>();
            List<ContentViewPagerBean> contentViewPagers = new ArrayList<>();
            // convertDialogData fills dpParsers in step with the pages it returns, and that
            // alignment is what setCurrentDp and the status listener rely on.
            List<ContentViewPagerBean> list = ShortcutDialogDataUtil.convertDialogData(mDpStatusModel, dpParsers, contentViewPagers, model);
            showBottomSheetDpDialog(list, dpParsers);
        }
    }

    private void onStringLightSetValue(String dpsColor) {
        BaseShortcutDataParser parser = mCurrentOperateDp;
        if (parser == null) return;
        if (parser instanceof StringLightParser) {
            StringLightParser stringLightParser = (StringLightParser) parser;
            String dps = stringLightParser.getDps(dpsColor);
            clientDpOperate(parser.getId(), dps, mIsAdmin);
        }
    }

    private void onStringSetValue(String dpsString) {
        BaseShortcutDataParser parser = mCurrentOperateDp;
        if (parser == null) return;
        if (parser instanceof StringParser) {
            StringParser stringParser = (StringParser) parser;
            String dps = stringParser.getDps(dpsString);
            clientDpOperate(parser.getId(), dps, mIsAdmin);
        }
    }


    /**
     * Uses the switch dp of the parse bean. When the parse bean is null nothing is sent, but the
     * stat event below is still recorded.
     */
    private void onSwitchClick(String uiId, final boolean isGroup, boolean isAdmin) {
        IClientParseBean clientParseBean = mDpStatusModel.getDeviceParseBean(uiId);
        if (clientParseBean != null) {
            String dps = clientParseBean.getSwitchDpParseBean().getDps();
            if (isGroup) {
                dpGroupOperate(uiId, dps, isAdmin);
            } else {
                dpDevOperate(uiId, dps);
            }
        }
        StatUtil.setStatEvent("4YxsLvpijz4jH03KzlWfg");
    }

    private void showBottomSheetDpDialog(List<ContentViewPagerBean> list, List<BaseShortcutDataParser> dpParsers) {
        List<Integer> dps = new ArrayList<>();
        String devId = null;
        // Gathers numeric dp ids for the control types the device can report. It also finds the
        // device id, so the dialog can be refreshed live.
        for (int i = 0, len = list.size(); i < len; i++) {
            AbsContentTypeViewBean bean = list.get(i).getContentTypeViewBean();
            // A page without a content bean stops the whole method, and no dialog is shown.
            if (bean == null) return;

            if (bean instanceof ContentTypeCountDownBean
                    || bean instanceof ContentTypeSwitchBean
                    || bean instanceof ContentTypeSingleChooseBean
                    || bean instanceof ContentTypeSeekBarBean
                    || bean instanceof ContentTypeLightBean) {
                String dpId = dpParsers.get(i).getData().getDpId();
                String uiId = dpParsers.get(i).getId();
                // A dp id is converted with string2Int(dpId, -1) before it joins the query list.
                dps.add(ShortcutDialogDataUtil.string2Int(dpId, -1));
                Object originalData = FamilyHomeDataManager.getInstance().getOriginalDataByUIId(uiId);
                // devId ends as the id of the last matching page whose original data is a
                // DeviceBean. If no page matches (for a group, for example), it stays null and no
                // listener is attached.
                if (originalData instanceof DeviceBean) {
                    devId = ((DeviceBean) originalData).getDevId();
                } else {
                }
            }
        }
        showDialogAndAddDevStatusListener(list, dpParsers, dps, devId);
    }

    private void showDialogAndAddDevStatusListener(List<ContentViewPagerBean> list, List<BaseShortcutDataParser> dpParsers, List<Integer> dps, final String devId) {
        if (devId != null) {
            // Asks the device for the current values of the collected dps. Both callbacks are
            // empty, so any values that come back reach the dialog only through a registered
            // status listener.
            TuyaHomeSdk.newDeviceInstance(devId).getInitiativeQueryDpsInfoWithDpsArray(dps, new IResultCallback() {
                @Override
                public void onError(String code, String error) {
                }

                @Override
                public void onSuccess() {

                }
            });
            // If a listener already exists for this device, the method returns here and the dialog
            // is neither replaced nor shown again.
            if (mDeviceStatusListenerMap.containsKey(devId)) {
                return;
            }
        }

        // The old dialog is cancelled and dropped first, so only one dialog is tracked at a time.
        if (mShortcutDialog != null) {
            if (mShortcutDialog.isShowing()) mShortcutDialog.cancel();
            mShortcutDialog = null;
        }
        ShortcutDialog dialog = mView.showBottomSheetDpDialog(list, devId);

        // When the view returns no dialog, mDpParsers keeps its old value and mShortcutDialog
        // stays null.
        if (dialog != null) {
            mDpParsers = dpParsers;
            mShortcutDialog = dialog;
            final ShortcutDialog dpControlDialog = dialog;
            if (devId != null) {
                AbsDeviceService deviceService = MicroContext.findServiceByInterface(AbsDeviceService.class.getName());
                if (deviceService != null) {
                    // The listener holds this dialog and this page list, and it is stored under
                    // devId for later removal.
                    DeviceControlDialogStatusListener deviceStatusListener = new DeviceControlDialogStatusListener(dpControlDialog, devId, list);
                    mDeviceStatusListenerMap.put(devId, deviceStatusListener);
                    deviceService.registerClientStatusListener(deviceStatusListener, null);
                }
            }
        }
    }

    private void statisticData(String uiId, String dps) {
        // dps must be a JSON object, and each key/value pair is recorded on its own. For example,
        // {"1":true} on a device uiId records dp "1" with value "true" for the id parsed from that
        // uiId.
        Map<String, Object> dpMap = (Map<String, Object>) JSON.parse(dps);
        for (Map.Entry entry : dpMap.entrySet()) {
            if (ConfigUtil.isDevice(uiId)) {
                DpStatisticsManager.recordDeviceDp(ConfigUtil.parseDevIdFromUIBeanId(uiId), (String) entry.getKey(), "" + entry.getValue(), StatisticPager.FAST_CONTROL);
            } else {
                DpStatisticsManager.recordGroupDp(ConfigUtil.parseGroupIdFromUIBeanId(uiId), (String) entry.getKey(), "" + entry.getValue(), StatisticPager.FAST_CONTROL);
            }
        }

    }

    /**
     * Sends a bool value from the dialog, but only when the current parser is a BoolParser.
     */
    public void onBooleanSwitch(boolean switchStatus) {
        BaseShortcutDataParser parser = mCurrentOperateDp;
        if (parser == null) return;
        if (parser instanceof BoolParser) {
            BoolParser boolParser = (BoolParser) parser;
            clientDpOperate(parser.getId(), boolParser.getDps(switchStatus), mIsAdmin);
        }
    }

    @Override
    public void onDestroy() {
        if (mDpStatusModel != null) {
            mDpStatusModel.onDestroy();
        }
        // Model cleanup runs first, then every device listener is unregistered.
        clearDeviceStatusListener();
    }

    public void onEnumChoose(int position) {
        BaseShortcutDataParser parser = mCurrentOperateDp;
        if (parser == null) return;
        if (parser instanceof EnumParser) {
            EnumParser enumParser = (EnumParser) parser;
            clientDpOperate(parser.getId(), enumParser.getDps(position), mIsAdmin);
        }
    }

    @Override
    public void onEvent(DpControlEventModel model) {
        mIsAdmin = model.isAdmin();
        // switch状态
        if (model.getType() == 0) {
            onSwitchClick(model.getUiId(), model.isGroup(), model.isAdmin());
        } else if (model.getType() == 1) {
            onDeviceShortcutsClick(model);
        }
    }

    public void onNumSeek(int num) {
        BaseShortcutDataParser parser = mCurrentOperateDp;
        if (parser == null) return;
        if (parser instanceof NumParser) {
            NumParser numParser = (NumParser) parser;
            clientDpOperate(parser.getId(), numParser.getDps(num), mIsAdmin);
        }
    }

    /**
     * Pairs with onResume, so events arrive only while the presenter is in the foreground.
     */
    public void onPause() {
        TuyaSdk.getEventBus().unregister(this);
    }

    public void onResume() {
        TuyaSdk.getEventBus().register(this);
    }

    /**
     * Removes the listener for one device. If the device service is missing, the entry stays in
     * the map.
     */
    public void removeDeviceStatusListener(String deviceId) {
        if (deviceId == null) {
            return;
        }

        if (mDeviceStatusListenerMap != null && mDeviceStatusListenerMap.containsKey(deviceId)) {
            AbsDeviceService service = MicroContext.findServiceByInterface(AbsDeviceService.class.getName());
            if (service != null) {
                service.unregisterClientStatusListener(mDeviceStatusListenerMap.get(deviceId), null);
                mDeviceStatusListenerMap.remove(deviceId);
            }
        }
    }

    /**
     * Finds the parser at index position and sends dpResult through the handler for its dp type. A
     * position outside the list keeps the parser chosen before. For example, position 2 on a
     * "value" parser with dpResult 50 calls onNumSeek(50), which sends NumParser.getDps(50). The
     * casts require a Boolean for "bool" and an Integer for "value" and "enum".
     */
    public void setCurrentDp(int position, Object dpResult) {
        if (mDpParsers == null || mDpParsers.isEmpty() || dpResult == null) return;
        int size = mDpParsers.size();

        for (int i = 0; i < size; i++) {
            if (position == i) {
                mCurrentOperateDp = mDpParsers.get(i);
                break;
            }
        }
        String msg = "setCurrentDp:" + mCurrentOperateDp.getData().getType();
        switch (mCurrentOperateDp.getData().getType()) {
            case "bool":
                onBooleanSwitch((boolean) dpResult);
                break;
            case "value":
                onNumSeek((int) dpResult);
                break;
            case "enum":
                onEnumChoose((int) dpResult);
                break;
            case "string":
                // For "string", a light result is first turned into an HSV colour string by the
                // parse bean, while a plain String goes through StringParser. Any other object is
                // ignored.
                if (dpResult instanceof ContentTypeLightBackBean) {
                    ContentTypeLightBackBean lightBackBean = (ContentTypeLightBackBean) dpResult;
                    IStringLightParseBean parseBean = (IStringLightParseBean) mCurrentOperateDp.getData();
                    String result = parseBean.getStringColorHSV(lightBackBean.getPointHSV(), lightBackBean.getValueHSV());
                    onStringLightSetValue(result);
                } else if (dpResult instanceof String) {
                    String result = (String) dpResult;
                    onStringSetValue(result);
                } else {
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onEvent(DpsControlEventModel model) {
        if (model == null || model.getModels() == null) return;
        List<BaseShortcutDataParser> dpParsers = new ArrayList<>();
        List<ContentViewPagerBean> list = ShortcutDialogDataUtil.convertDialogData(mDpStatusModel, model, dpParsers);
        showBottomSheetDpDialog(list, dpParsers);
    }

    /**
     * Tied to one dialog, one device id and one page list. It indexes the outer mDpParsers with
     * the page indexes, so it assumes they still describe this dialog.
     */
    public class DeviceControlDialogStatusListener implements OnDeviceStatusListener {

        public static final String TAG = "HlmHomeData-DeviceControlDialogStatusListener";
        public List<ContentViewPagerBean> pagers;
        public String deviceId;
        public ShortcutDialog dpControlDialog;

        public DeviceControlDialogStatusListener(ShortcutDialog dialogFragment, String devId, List<ContentViewPagerBean> list) {
            dpControlDialog = dialogFragment;
            deviceId = devId;
            pagers = list;
        }

        @Override
        public void onDevInfoUpdate(String devId) {
        }

        @Override
        public void onDpUpdate(String devId, String dpStr) {

            // Updates apply only while the dialog is showing, and only when they come from its own
            // device.
            if (dpControlDialog != null && dpControlDialog.isShowing() && deviceId.equals(devId)) {
                // A LinkedHashMap keeps the keys in the order the report gives them.
                Map<String, Object> dpsMap = JSON.parseObject(dpStr, new TypeReference<LinkedHashMap<String, Object>>() {
                });
                for (Map.Entry<String, Object> entry : dpsMap.entrySet()) {
                    int dpControlParserSize = mDpParsers.size();
                    for (int index = 0; index < dpControlParserSize; index++) {
                        // Matches a reported dp id to its parser, and then reads the page at the
                        // same index. For example, {"2":30} updates index i when parser i has dpId
                        // "2".
                        if (entry.getKey().equals(mDpParsers.get(index).getData().getDpId())) {
                            ContentTypeEnum contentType = pagers.get(index).getContentType();
                            String msg;
                            switch (contentType) {
                                // Switch, choice and seekbar pages store the new value and redraw
                                // that page.
                                case TYPE_SWITCH:
                                case TYPE_SINGLECHOOSE:
                                case TYPE_SEEKBAR:
                                    msg = index + " data * " + entry.getValue();
                                    mDpParsers.get(index).getData().updateCurDpValue(entry.getValue());
                                    dpControlDialog.setData(index, entry.getValue(), mDpParsers.get(index).getData());
                                    break;
                                case TYPE_COUNT_DOWN:
                                case TYPE_COUNT_DOWN_HM:
                                    // Countdown values are cast to int and restart the page timer.
                                    // Nothing is stored in the parser.
                                    int time = (int) entry.getValue();
                                    msg = index + " count down * " + time;
                                    dpControlDialog.setCountDownTimer(index, time);
                                    break;
                                case TYPE_LIGHT_COLOR_OLD:
                                // Light colour pages only store the new value, and the page is not
                                // redrawn.
                                case TYPE_LIGHT_COLOR_NEW:
                                    msg = index + " data * " + entry.getValue();
                                    mDpParsers.get(index).getData().updateCurDpValue(entry.getValue());
                                    break;
                                default:
                                    break;
                            }

                        }
                    }
                }
            }
        }

        @Override
        public void onStatusChanged(String devId, boolean online) {
        }
    }
}
