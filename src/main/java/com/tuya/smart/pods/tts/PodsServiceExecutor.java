/*
 * Keeps one process-wide executor that follows the current home and forwards device events and
 * home refreshes to a single ITuyaTtsListener, and that speaks text through a TextToSpeech engine.
 * initExecutor registers a family-detail observer, and each home refresh attaches a home status
 * listener, drops devices that are no longer listed and, only when some device has category "ej",
 * creates the engine and attaches one shared listener to every device. ttsSpeaker speaks only
 * after the engine has reported a successful initialization and language setup; it takes audio
 * focus first and gives it up when the utterance ends or fails. destroyExecutor removes the
 * observer and listeners and empties the device map.
 */
package com.tuya.smart.pods.tts;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.AudioFocusRequest;
import android.media.AudioManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.speech.tts.TextToSpeech;
import android.speech.tts.UtteranceProgressListener;
import android.text.TextUtils;

import com.tuya.smart.api.MicroContext;
import com.tuya.smart.commonbiz.api.family.AbsFamilyService;
import com.tuya.smart.commonbiz.api.family.OnFamilyDetailObserver;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.api.ITuyaHome;
import com.tuya.smart.home.sdk.api.ITuyaHomeStatusListener;
import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.sdk.api.IDevListener;
import com.tuya.smart.sdk.api.ITuyaDevice;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Pods TTS 执行器
 */
public enum PodsServiceExecutor {
    /**
     * Enum singleton: the constructor runs once, on first access, and needs
     * MicroContext.getApplication() to be available by then.
     */
    INSTANCE;
    public static final String TAG = "PodsServiceExecutor";
    /**
     * Null until initTts runs; it is replaced whenever initTts runs before ttsStatus has become
     * true.
     */
    public TextToSpeech tts;
    /**
     * Single listener slot, overwritten by addDpsChangedListener; every callback null-checks it
     * because it can be cleared at any time.
     */
    public ITuyaTtsListener iTuyaDspListener;
    public AudioManager mAudioManager;
    /**
     * Ignores focus changes; the same object is passed when requesting and when abandoning focus.
     */
    public final AudioManager.OnAudioFocusChangeListener mNavFocusListener = new AudioManager.OnAudioFocusChangeListener() {
        @Override
        public void onAudioFocusChange(int focusChange) {
        }
    };
    public Handler mHandler;
    /**
     * Becomes true only inside onInit, after the engine reports SUCCESS and setLanguage succeeds;
     * ttsSpeaker speaks only while it is true.
     */
    public boolean ttsStatus = false;
    /**
     * One shared instance is registered on every tracked device, so the devId argument is what
     * tells devices apart; an info update becomes a home refresh notification and a data-point
     * update passes devId and the raw dp string through unchanged.
     */
    public IDevListener iDevListener = new IDevListener() {
        @Override
        public void onDevInfoUpdate(String devId) {
            if (iTuyaDspListener != null) {
                iTuyaDspListener.onHomeDetailRefresh();
            }
        }

        @Override
        public void onDpUpdate(String devId, String dpStr) {
            if (iTuyaDspListener != null) {
                iTuyaDspListener.onDpsUpdate(devId, dpStr);
            }
        }

        @Override
        public void onRemoved(String devId) {

        }

        @Override
        public void onStatusChanged(String devId, boolean online) {

        }

        @Override
        public void onNetworkStatusChanged(String devId, boolean status) {

        }
    };
    public UtteranceProgressListener utteranceProgressListener = new UtteranceProgressListener() {
        @Override
        public void onStart(String utteranceId) {
        }

        @Override
        public void onDone(String utteranceId) {
            // Only the id that ttsSpeaker sets releases focus on completion, while onError below
            // releases it for any id.
            if (TextUtils.equals("TUYA_TTS_SPEAKER", utteranceId)) {
                handleNavEnd();
            }
        }

        @Override
        public void onError(String utteranceId) {
            handleNavEnd();
        }
    };
    /**
     * 存储所有设备TuyaDevice的Map集合
     */
    public ConcurrentHashMap<String, ITuyaDevice> deviceHashMap = new ConcurrentHashMap<>();

    /**
     * Device add and remove first re-read the cached home bean, so the device map and listeners
     * are rebuilt before the external listener hears about the change.
     */
    public ITuyaHomeStatusListener iTuyaHomeStatusListener = new ITuyaHomeStatusListener() {
        @Override
        public void onDeviceAdded(String devId) {
            onDeviceChanged();
            if (iTuyaDspListener != null) {
                iTuyaDspListener.onDeviceAdd(devId);
            }
        }

        @Override
        public void onDeviceRemoved(String devId) {
            onDeviceChanged();
            if (iTuyaDspListener != null) {
                iTuyaDspListener.onDeviceRemove(devId);
            }
        }

        @Override
        public void onGroupAdded(long groupId) {

        }

        @Override
        public void onGroupRemoved(long groupId) {

        }

        @Override
        public void onMeshAdded(String meshId) {

        }
    };
    /**
     * 用来监听当前家庭变化
     */
    public OnFamilyDetailObserver onFamilyDetailObserver = new OnFamilyDetailObserver() {
        @Override
        public void onGetCurrentFamilyDetail(HomeBean homeBean) {
            //刷新当前homeBean
            onHomeDetailRefresh(homeBean);
            if (iTuyaDspListener != null) {
                iTuyaDspListener.onHomeDetailRefresh();
            }
        }
    };
    public ITuyaHome iTuyaHome;
    /**
     * Stays null below Lollipop; it is read only on the Android O path, where it is always set.
     */
    public AudioAttributes mNavAudioAttrib;

    PodsServiceExecutor() {
        mHandler = new Handler(Looper.getMainLooper());
        mAudioManager = (AudioManager) MicroContext.getApplication().getSystemService(Context.AUDIO_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Tags the speech as navigation guidance for the focus request.
            mNavAudioAttrib = new AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_ASSISTANCE_NAVIGATION_GUIDANCE).build();
        }
    }

    private void handleNavEnd() {
        mAudioManager.abandonAudioFocus(mNavFocusListener);
    }

    /**
     * tempFocus true asks for AUDIOFOCUS_GAIN_TRANSIENT, so other audio pauses; false asks for
     * GAIN_TRANSIENT_MAY_DUCK, so other audio may keep playing at a lower volume. The request
     * result is not checked and exceptions are swallowed, so speech goes ahead whether or not
     * focus was granted.
     */
    private void handleNavStart(boolean tempFocus) {
        try {
            int focusGain = tempFocus ? AudioManager.AUDIOFOCUS_GAIN_TRANSIENT
                    : AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_MAY_DUCK;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // setFocusGain replaces the AUDIOFOCUS_GAIN given to the builder, so the transient
                // gain chosen above is what gets requested.
                AudioFocusRequest audioFocusRequest = new AudioFocusRequest
                        .Builder(AudioManager.AUDIOFOCUS_GAIN)
                        .setOnAudioFocusChangeListener(mNavFocusListener)
                        .setAudioAttributes(mNavAudioAttrib)
                        .setFocusGain(focusGain).build();
                mAudioManager.requestAudioFocus(audioFocusRequest);
            } else {
                // Uses STREAM_MUSIC, the same stream that ttsSpeaker passes to speak.
                mAudioManager.requestAudioFocus(mNavFocusListener, AudioManager.STREAM_MUSIC,
                        focusGain);
            }
        } catch (Exception e) {

        }
    }

    /**
     * Engine creation is asynchronous: the constructor returns at once and onInit later decides
     * ttsStatus.
     */
    private void initTts() {
        // ttsStatus stays false until onInit runs. A call before initialization finishes therefore
        // shuts the pending engine down and replaces it with a new one.
        if (tts == null || !ttsStatus) {
            if (tts != null) {
                tts.shutdown();
            }
            tts = new TextToSpeech(MicroContext.getApplication(), new TextToSpeech.OnInitListener() {
                @Override
                public void onInit(int status) {
                    if (status == TextToSpeech.SUCCESS) {
                        if (tts != null) {
                            // The progress listener is attached before the language is set, so
                            // focus is released for every utterance spoken on this engine.
                            tts.setOnUtteranceProgressListener(utteranceProgressListener);
                        }
                        try {
                            Locale locale;
                            String lauguage = Locale.getDefault().getLanguage();
                            // Picks the locale. For example, a default language of "zh" gives
                            // Locale.CHINESE and "fr" gives ENGLISH; if that locale's availability
                            // check is negative (missing data or not supported), the device
                            // default is tried instead.
                            boolean isCn = !TextUtils.isEmpty(lauguage) && lauguage.toLowerCase().contains("zh");
                            if (isCn) {
                                locale = Locale.CHINESE;
                            } else {
                                locale = Locale.ENGLISH;
                            }
                            int result = tts.isLanguageAvailable(locale);
                            if (result < 0) {
                                locale = Locale.getDefault();
                                result = tts.isLanguageAvailable(locale);
                            }
                            // If both checks are negative, setLanguage is skipped and the negative
                            // result leaves ttsStatus false. Otherwise ttsStatus is true only when
                            // setLanguage returns 0, the value that SUCCESS shares with
                            // LANG_AVAILABLE.
                            if (result >= 0) {
                                result = tts.setLanguage(locale);
                            }
                            ttsStatus = result == TextToSpeech.SUCCESS;
                        } catch (Exception e) {
                            ttsStatus = false;
                        }
                    } else {
                        ttsStatus = false;
                    }
                }
            });
        }

    }

    /**
     * Re-reads the home bean already cached by the home instance instead of fetching a new one.
     */
    private void onDeviceChanged() {
        if (iTuyaHome != null) {
            onHomeDetailRefresh(iTuyaHome.getHomeBean());
        }
    }

    /**
     * 向家庭注册状态监听，并向所有设备注册设备监听
     */
    private synchronized void onHomeDetailRefresh(HomeBean homeBean) {
        // The method is synchronized on the singleton, so refreshes from the family observer and
        // from the home listener never interleave their map updates. A null bean, a null device
        // list or a home id of 0 leaves all state unchanged.
        if (homeBean == null || homeBean.getDeviceList() == null || homeBean.getHomeId() == 0) {
            return;
        }
        /**
         * 如果之前有过家庭注册监听操作，那么先毁去该监听操作，因为这里只接收
         * 当前家庭的状态变化
         */
        long newHomeId = homeBean.getHomeId();
        // A different home id destroys the old home instance and its listener; a refresh of the
        // same home reuses the existing instance.
        if (iTuyaHome != null && iTuyaHome.getHomeBean() != null && newHomeId != iTuyaHome.getHomeBean().getHomeId()) {
            iTuyaHome.unRegisterHomeStatusListener(iTuyaHomeStatusListener);
            iTuyaHome.onDestroy();
            iTuyaHome = null;
        }
        if (iTuyaHome == null) {
            iTuyaHome = TuyaHomeSdk.newHomeInstance(newHomeId);
        }
        /**
         * 第一步：向家庭注册状态监听
         * 当设备增加或者减少的时候，会触发相应的回调
         */
        iTuyaHome.registerHomeStatusListener(iTuyaHomeStatusListener);
        // Copies the list so the shared devices can be appended without changing the bean's own
        // list.
        List<DeviceBean> deviceList = new ArrayList<>(homeBean.getDeviceList());
        if (deviceList == null) {
            deviceList = new ArrayList<>();
        }
        List<DeviceBean> sharedDeviceList = homeBean.getSharedDeviceList();
        boolean hasPods = false;
        if (sharedDeviceList != null && sharedDeviceList.size() > 0) {
            deviceList.addAll(sharedDeviceList);
        }
        // Every map key that is missing from the combined list is removed and its listener
        // unregistered; removing while iterating is allowed because ConcurrentHashMap iterators
        // are weakly consistent.
        for (String devId : deviceHashMap.keySet()) {
            boolean found = false;
            for (DeviceBean deviceBean : deviceList) {
                if (TextUtils.equals(devId, deviceBean.getDevId())) {
                    found = true;
                    break;
                }
            }
            if (!found) {
                ITuyaDevice staleDevice = deviceHashMap.remove(devId);
                if (staleDevice != null) {
                    staleDevice.unRegisterDevListener();
                }
            }
        }
        // Looks for any device whose category is "ej". Pruning has already run above, so a home
        // with no such device still loses its stale entries, but it gets no engine and no new
        // device listeners.
        for (DeviceBean deviceBean : deviceList) {
            String deviceCategory = deviceBean.getDeviceCategory();
            if (TextUtils.equals(deviceCategory, "ej")) {
                hasPods = true;
                break;
            }
        }
        if (!hasPods) {
            return;
        }
        // Does nothing once the engine has initialized successfully.
        initTts();
        /**
         * 第二步：为所有设备注册监听
         */
        for (DeviceBean deviceBean : deviceList) {
            // Device instances are cached by devId, so a refresh reuses them and creates instances
            // only for newly listed devices.
            ITuyaDevice mITuyaDevice = deviceHashMap.get(deviceBean.getDevId());
            if (mITuyaDevice == null) {
                mITuyaDevice = TuyaHomeSdk.newDeviceInstance(deviceBean.getDevId());
                deviceHashMap.put(deviceBean.getDevId(), mITuyaDevice);
            }
            mITuyaDevice.registerDevListener(iDevListener);
        }
    }

    /**
     * The family service is looked up through MicroContext; if it is not found, nothing is
     * registered and no home events ever arrive.
     */
    private void registerFamilyDetailObserver() {
        AbsFamilyService absFamilyService = ((AbsFamilyService) MicroContext
                .findServiceByInterface(AbsFamilyService.class.getName()));
        if (absFamilyService != null) {
            absFamilyService.registerFamilyDetailObserver(onFamilyDetailObserver);
        }
    }

    private void unregisterFamilyDetailObserver() {
        AbsFamilyService absFamilyService = ((AbsFamilyService) MicroContext
                .findServiceByInterface(AbsFamilyService.class.getName()));
        if (absFamilyService != null) {
            absFamilyService.unregisterFamilyDetailObserver(onFamilyDetailObserver);
        }
    }

    public void addDpsChangedListener(ITuyaTtsListener iTuyaDspListener) {
        this.iTuyaDspListener = iTuyaDspListener;
    }

    /**
     * Leaves the TextToSpeech engine, ttsStatus and the home instance in place, so ttsSpeaker can
     * still speak after this call.
     */
    public void destroyExecutor() {
        mHandler.removeCallbacksAndMessages(null);
        unregisterFamilyDetailObserver();
        if (iTuyaHome != null) {
            iTuyaHome.unRegisterHomeStatusListener(iTuyaHomeStatusListener);
        }
        iTuyaDspListener = null;
        if (deviceHashMap != null) {
            for (ITuyaDevice value : deviceHashMap.values()) {
                //去除相应的设备监听
                value.unRegisterDevListener();
            }
            deviceHashMap.clear();
        }
    }

    public void initExecutor() {
        registerFamilyDetailObserver();
    }

    /**
     * Clears the single slot, whatever listener is passed in.
     */
    public void removeDpsChangedListener(ITuyaTtsListener iTuyaTtsListener) {
        this.iTuyaDspListener = null;
    }

    /**
     * Null or empty text is ignored. If the engine is not ready, the text is dropped and
     * initialization is started, so a call made before onInit succeeds is lost.
     * TtsType.PAUSE_RESUME takes transient focus and every other type takes duckable focus;
     * QUEUE_FLUSH cuts off any speech in progress, and the fixed utterance id lets onDone release
     * focus.
     */
    public void ttsSpeaker(TtsType ttsType, String content) {
        if (TextUtils.isEmpty(content)) {
            return;
        }
        if (tts != null && ttsStatus) {
            if (ttsType == TtsType.PAUSE_RESUME) {
                handleNavStart(true);
            } else {
                handleNavStart(false);
            }
            HashMap<String, String> params = new HashMap<>();
            params.put(TextToSpeech.Engine.KEY_PARAM_STREAM, String.valueOf(AudioManager.STREAM_MUSIC));
            params.put(TextToSpeech.Engine.KEY_PARAM_UTTERANCE_ID, "TUYA_TTS_SPEAKER");
            tts.speak(content, TextToSpeech.QUEUE_FLUSH, params);
        } else {
            initTts();
        }
    }

}
