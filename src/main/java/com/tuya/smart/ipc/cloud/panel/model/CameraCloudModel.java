/*
 * Drives playback of a device's cloud-stored video and reports outcomes to the UI as messages on
 * the shared SafeHandler instead of return values. getCloudStorageDayList loads the day list
 * together with the encryption key. getTimeLineInfo then fetches a day's time pieces, their media
 * prefixes become data tags for the cloud camera, and a successful tag configuration triggers an
 * authority request whose JSON playCloudDataWithStartTime needs, along with the key and the
 * waiting time piece. Pause, resume, stop, mute, snapshot, local MP4 recording and download go
 * through mCloudCamera and update the shared playState, isRecording and isDownloading fields from
 * SDK callbacks. Network subscriptions are collected in one CompositeDisposable, which onDestroy
 * disposes after tearing down the camera and clearing the cached lists.
 */
package com.tuya.smart.ipc.cloud.panel.model;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.api.service.MicroServiceManager;
import com.tuya.smart.camera.base.bean.CloudDayBean;
import com.tuya.smart.camera.base.bean.CloudUrlBean;
import com.tuya.smart.camera.base.bean.TimeRangeBean;
import com.tuya.smart.camera.base.business.HBusiness;
import com.tuya.smart.camera.base.utils.FamilyManagerUtils;
import com.tuya.smart.camera.camerasdk.typlayer.callback.IRegistorIOTCListener;
import com.tuya.smart.camera.camerasdk.typlayer.callback.OperationCallBack;
import com.tuya.smart.camera.camerasdk.typlayer.callback.OperationDelegateCallBack;
import com.tuya.smart.camera.camerasdk.typlayer.callback.ProgressCallBack;
import com.tuya.smart.camera.uiview.bean.TimePieceBean;
import com.tuya.smart.camera.uiview.timerrulerview.CalendarUtils;
import com.tuya.smart.camera.utils.AppUtils;
import com.tuya.smart.camera.utils.IPCCameraUtils;
import com.tuya.smart.camera.utils.TimeZoneUtils;
import com.tuya.smart.ipc.panel.api.AbsCameraCloudService;
import com.tuya.smart.ipc.panel.api.CameraCloudServiceListener;
import com.tuya.smart.ipc.panel.api.TimeBean;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import unnamed.MessageBuilder;

/**
 * Also listens to the cloud service for storage-state results and forwards them to the handler as
 * message 2100.
 */
public class CameraCloudModel extends BaseCloudModel implements ICameraCloudModel, CameraCloudServiceListener {

    public final static String TAG = "CameraCloudModel";

    /**
     * Time pieces of the day last loaded by getTimeLineInfo. Each load clears the current list in
     * place and then replaces it, so a reference taken earlier from getmTimePieceList ends up
     * empty rather than updated.
     */
    public List<TimePieceBean> mTimePieceList = new ArrayList<>();

    public List<TimeRangeBean> mTimeRangeList = new ArrayList<>();

    /**
     * Prefix of each time piece, in mTimePieceList order; sent as JSON to getMediaPrefixs to
     * obtain the data tags.
     */
    public List<Integer> mPrefixs = new ArrayList<>();

    /**
     * Piece used when playCloudDataWithStartTime gets -1 for both bounds. It is set to the first
     * piece of each loaded timeline or by setWaitingTimePiece, and playback refuses to start while
     * it is null.
     */
    public TimePieceBean mWaitingTimePiece;

    public CloudDayBean mCurrentDayBean;

    /**
     * Updated from each decoded frame's timestamp and reset to 0 by clearCache.
     */
    public long mCurrentPlayTimestamp;

    /**
     * Paging arguments passed unchanged to getTimeRange; offset is not changed anywhere in this
     * class.
     */
    public int offset = 0;

    public static final int LIMIT = -1;

    /**
     * Created lazily by getCloudStorageUrl and destroyed in onDestroy.
     */
    public HBusiness mHBusiness;

    /**
     * https base URL of the domain whose key is ipc, set by getCloudStorageUrl.
     */
    public String mIpcUrl;

    /**
     * Result of requestAuthToken; playback and download return silently while it is empty.
     */
    public String mAuthorityJson;

    /**
     * Mute value that setResumeMute restores. It starts at 1, is toggled by setMuteValue and is
     * refreshed by getMuteValue.
     */
    public int muteValue = 1;

    /**
     * Playback state shared by the play, pause, resume and stop paths. It is set to 1 when a
     * request starts, -1 on most failures, 3 after play or resume succeeds, 4 after pause, 5 after
     * stop or the end of the stream, and 0 on an empty timeline or destroy.
     */
    public int playState = 0;

    /**
     * Guards initCloudCamera so that createCloudDevice runs once, until clearCache resets it.
     */
    public boolean isInitCamera;

    /**
     * Set and cleared only by SDK download callbacks; onSessionStatusChanged reads it to stop a
     * running download.
     */
    public boolean isDownloading;

    /**
     * Set by the recording callbacks; onSessionStatusChanged reads it to stop a running recording.
     */
    public boolean isRecording;

    /**
     * isClick value of the last successful pause.
     */
    public boolean mIsClick;

    /**
     * True while a getMotionDetectByRange request is in flight; cleared on both success and error.
     */
    public boolean isRequestMotionDetect;

    public List<CloudDayBean> mDayBeanList = new ArrayList<>();

    /**
     * Replaced by the encryptKey field of the cloud secret; passed to both playback and download.
     */
    public String mEncryptKey = "";

    /**
     * Holds the tracked subscriptions. Once onDestroy disposes it, RxJava disposes any
     * subscription added later at once.
     */
    public CompositeDisposable mCompositeDisposable = new CompositeDisposable();

    /**
     * Registers for storage-state callbacks before querying, so the answer to
     * queryCloudServiceStatus reaches onGetCloudStorageStateSuc or onGetCloudStorageStateFailed.
     */
    public CameraCloudModel(Context context, String devId, SafeHandler handler) {
        super(context, devId, handler);
        if (getCameraCloudService() != null) {
            getCameraCloudService().registerCameraCloudServiceListener(this);
        }
        getCloudStorageState();
    }

    /**
     * Called only from onDestroy. Resetting isInitCamera lets a later initCloudCamera create the
     * device again.
     */
    private void clearCache() {
        mDayBeanList.clear();
        mTimePieceList.clear();
        mTimeRangeList.clear();
        mPrefixs.clear();
        setCurrentPlayTimestamp(0);
        isInitCamera = false;
    }

    /**
     * Second step of playback setup: hands the media-prefix response to the camera. On success it
     * passes the returned data to requestAuthToken; on failure it posts 2074 with 1, the same
     * failure report as the timeline request.
     */
    private void configCloudDataTags(String result) {
        if (mCloudCamera == null) return;
        mCloudCamera.configCloudDataTags(result, new OperationDelegateCallBack() {
            @Override
            public void onSuccess(int sessionId, int requestId, String data) {
                playState = 1;
                requestAuthToken(mDeviceBean.getDevId(), data);
            }

            @Override
            public void onFailure(int sessionId, int requestId, int errCode) {
                playState = -1;
                mHandler.sendMessage(MessageBuilder.getMessage(2074, 1));
            }
        });
    }


    /**
     * Looks up the service through MicroServiceManager on every call. The result may be null, and
     * each caller checks for that.
     */
    private AbsCameraCloudService getCameraCloudService() {
        return (AbsCameraCloudService) MicroServiceManager.getInstance().findServiceByInterface(AbsCameraCloudService.class.getName());
    }

    /**
     * get AuthorityJson
     */
    private void requestAuthToken(String devId, String strings) {
        // Stores the authority JSON only for a non-null result and then posts 2075 on the main
        // thread. A null result or an error sets playState to -1 and posts 2074 with 1. Nothing
        // happens when mCameraBusiness is null.
        if (mCameraBusiness != null) {
            Disposable disposable = mCameraBusiness.getAuthorityGet(devId, strings)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(result -> {
                        if (result != null) {
                            mAuthorityJson = result;
                            mHandler.sendMessage(MessageBuilder.getMessage(2075, 0));
                        } else {
                            playState = -1;
                            mHandler.sendMessage(MessageBuilder.getMessage(2074, 1));
                        }

                    }, throwable -> {
                        playState = -1;
                        mHandler.sendMessage(MessageBuilder.getMessage(2074, 1));
                    });
            mCompositeDisposable.add(disposable);
        }

    }

    @Override
    public void deleteSelectCloudData(long startTime, long endTime) {
        if (mCameraBusiness != null) {
            // Uses the phone's default time zone, unlike getCloudStorageDayList, which asks
            // TimeZoneUtils for the device's zone. Success first removes any pending 2078 that
            // resumePlayCloudVideo scheduled, then posts 2210 with 0. An error posts 2210 with 1
            // and the throwable's message.
            mCameraBusiness.deleteCloudDataByDay(getDevId(), startTime, endTime, TimeZoneUtils.getTimezoneGCMById(TimeZone.getDefault().getID())).
                    subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread()).subscribe(result -> {
                mHandler.removeMessages(2078);
                mHandler.sendMessage(MessageBuilder.getMessage(2210, 0));

            }, throwable -> mHandler.sendMessage(MessageBuilder.getMessage(2210, 1, throwable.getMessage())));
        }

    }

    @Override
    public void generateMonitor(Object target) {
        // Binds the camera view only when target implements IRegistorIOTCListener; any other
        // object is ignored.
        if (mCloudCamera == null) return;
        if (target instanceof IRegistorIOTCListener) {
            mCloudCamera.generateCloudCameraView((IRegistorIOTCListener) target);
        }
    }

    @Override
    public void getCloudStorageDayList(int code) {
        if (mDeviceBean == null) return;
        // Runs the media-count and cloud-secret requests together and merges them into one code,
        // posted as 2072 with 0. If either request errors, 2072 with 1 and 10006 is posted
        // instead. The code argument only chooses between two families of result codes.
        Disposable disposable = Observable.zip(mCameraBusiness.queryCloudMediaCount(mDeviceBean.getDevId(),
                TimeZoneUtils.getTimezoneGCMById(TimeZoneUtils.getTimeZone(mContext, mDeviceBean.getDevId()).getID())),
                mCameraBusiness.getCloudSecret(mDeviceBean.getDevId()), (jsonArray, jsonObject) -> {
                    // Clearing in place before the reassignment also empties any list previously
                    // returned by getCloudStorageDays.
                    mDayBeanList.clear();
                    int errCode = 10006;
                    int resultCode = 10006;
                    // The result starts at 10006 and improves only when both responses are usable.
                    // Examples: code 10010 with a non-empty day list and a non-empty key gives
                    // 10003; any other code with an empty list gives 10005; a null count array
                    // keeps 10006.
                    if (jsonArray != null) {
                        mDayBeanList = JSON.parseArray(jsonArray.toJSONString(), CloudDayBean.class);
                        if (mDayBeanList == null || mDayBeanList.size() <= 0) {
                            errCode = code == 10010 ? 10002 : 10005;
                        } else {
                            // Days are sorted by CloudDayBean's natural order, and each then
                            // receives the device's time zone.
                            Collections.sort(mDayBeanList);
                            TimeZone timeZone = TimeZoneUtils.getTimeZone(mContext, mDeviceBean.getDevId());
                            for (CloudDayBean dBean : mDayBeanList) {
                                dBean.setTimeZone(timeZone);
                            }
                            errCode = code == 10010 ? 10003 : 10004;
                        }
                    }

                    // A null secret object still passes errCode through. A present object whose
                    // encryptKey is empty keeps 10006 even when days were found.
                    if (jsonObject != null) {
                        mEncryptKey = jsonObject.getString("encryptKey");
                        if (!TextUtils.isEmpty(mEncryptKey)) {
                            resultCode = errCode;
                        }
                    } else {
                        resultCode = errCode;
                    }

                    return resultCode;
                }).
                subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> mHandler.sendMessage(MessageBuilder.getMessage(2072, 0, result)),
                        throwable -> mHandler.sendMessage(MessageBuilder.getMessage(2072, 1, 10006)));
        mCompositeDisposable.add(disposable);

    }

    @Override
    public List<CloudDayBean> getCloudStorageDays() {
        // Returns the live list, which the next day-list load clears and replaces.
        return mDayBeanList;
    }

    @Override
    public void getCloudStorageState() {
        // The answer arrives later through the listener callbacks. Without the service, 2100 with
        // 1 and 10006 is posted at once.
        if (getCameraCloudService() != null) {
            getCameraCloudService().queryCloudServiceStatus(mDeviceBean);
        } else {
            mHandler.sendMessage(MessageBuilder.getMessage(2100, 1, 10006));
        }
    }

    @Override
    public void getCloudStorageUrl() {
        if (mHBusiness == null)
            mHBusiness = new HBusiness();
        // Only the first bean whose key is ipc is used: its appDomain becomes mIpcUrl, and 2092
        // with 0 carries that URL plus the query string. If no bean matches, no message is sent; a
        // null list or a failed request posts 2092 with 1.
        mHBusiness.getCloudStorageUrl(new Business.ResultListener<ArrayList<CloudUrlBean>>() {
            @Override
            public void onFailure(BusinessResponse businessResponse, ArrayList<CloudUrlBean> bizData, String errorMessage) {
                mHandler.sendMessage(MessageBuilder.getMessage(2092, 1));
            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, ArrayList<CloudUrlBean> result, String apiName) {
                if (result != null) {
                    for (CloudUrlBean bean : result) {
                        if ("ipc".equals(bean.getKey())) {
                            mIpcUrl = "https://" + bean.getAppDomain();
                            // getUUID supplies both instanceId and deviceId. The language is the
                            // default locale's, and homeId comes from FamilyManagerUtils.
                            String parameter = "?instanceId=" + getUUID() + "&deviceId=" + getUUID() + "&lang=" + Locale.getDefault().getLanguage() + "&serveType=cloud_storage&homeId=" + FamilyManagerUtils.getCurrentHomeId();
                            mHandler.sendMessage(MessageBuilder.getMessage(2092, 0, mIpcUrl + parameter));
                            break;
                        }
                    }
                } else {
                    mHandler.sendMessage(MessageBuilder.getMessage(2092, 1));
                }
            }
        });
    }

    @Override
    public CloudDayBean getCurrentCloudBean() {
        return mCurrentDayBean;
    }

    @Override
    public long getCurrentPlayTimestamp() {
        return mCurrentPlayTimestamp;
    }

    @Override
    public String getEncryptKey() {
        return mEncryptKey;
    }

    @Override
    public void getMotionDetectByRange(String localId, String startDay) {
        // Runs only while isFont is true. It subscribes on the io scheduler without switching
        // back, so the list is replaced and messages are posted from that worker thread. A
        // positive totalCount replaces mTimeRangeList and posts an empty 2073; zero posts 2073
        // with -1; an error posts 2073 with 1.
        if (isFont) {
            isRequestMotionDetect = true;
            Disposable disposable = mCameraBusiness.getTimeRange(mDeviceBean.getDevId(), localId, startDay, offset, LIMIT).
                    subscribeOn(Schedulers.io()).
                    subscribe(data -> {
                        if (data.getInteger("totalCount").intValue() > 0) {
                            mTimeRangeList.clear();
                            JSONArray jsonArray = data.getJSONArray("datas");
                            mTimeRangeList = JSON.parseArray(jsonArray.toJSONString(), TimeRangeBean.class);
                            mHandler.sendEmptyMessage(2073);
                        } else {
                            mHandler.sendMessage(MessageBuilder.getMessage(2073, -1));
                        }
                        isRequestMotionDetect = false;
                    }, throwable -> {
                        mHandler.sendMessage(MessageBuilder.getMessage(2073, 1));
                        isRequestMotionDetect = false;
                    });
            mCompositeDisposable.add(disposable);
        }
    }

    @Override
    public void getMuteValue() {
        if (mCloudCamera == null) return;

        // Caches the SDK's current mute in muteValue and posts it as 2024 with 0.
        muteValue = mCloudCamera.getCloudMute();
        mHandler.sendMessage(MessageBuilder.getMessage(2024, 0, muteValue));
    }

    @Override
    public int getPlayState() {
        return playState;
    }

    @Override
    public int getSdkProvider() {
        return sdkProvider;
    }


    @Override
    @SuppressLint("CheckResult")
    public void getTimeLineInfo(String localId, String startDay) {
        // Runs only while isFont is true. observeOn(io) moves the parsing step and the subscriber
        // onto a worker thread. A non-empty timeline records its prefixes, makes the first piece
        // the waiting piece, posts 2074 with 0 and that piece, then chains getMediaPrefixs, whose
        // result goes to configCloudDataTags.
        if (isFont) {
            playState = 1;
            Disposable disposable = mCameraBusiness.
                    getCloudTimeLine(mDeviceBean.getDevId(), localId, startDay).
                    observeOn(Schedulers.io())
                    .concatMap(o -> {
                        mTimePieceList.clear();
                        mTimePieceList = JSON.parseArray(((JSONArray) o).toJSONString(), TimePieceBean.class);
                        if (mTimePieceList != null && mTimePieceList.size() > 0) {
                            mPrefixs.clear();
                            for (int i = 0; i < mTimePieceList.size(); i++) {
                                mPrefixs.add(mTimePieceList.get(i).getPrefix());
                            }
                            mWaitingTimePiece = mTimePieceList.get(0);
                            mHandler.sendMessage(MessageBuilder.getMessage(2074, 0, mTimePieceList.get(0)));
                            return mCameraBusiness.getMediaPrefixs(mDeviceBean.getDevId(), JSON.toJSONString(mPrefixs));
                        } else {
                            // An empty or null parse result sets playState to 0, posts 2074 with 0
                            // and null, and completes without any further request.
                            playState = 0;
                            mHandler.sendMessage(MessageBuilder.getMessage(2074, 0, null));
                        }
                        return Observable.empty();
                    }).subscribe(dataTags -> {
                configCloudDataTags((String) dataTags);
            }, throwable -> {
                // Any error from the timeline or prefix request lands here.
                playState = -1;
                mHandler.sendMessage(MessageBuilder.getMessage(2074, 1));
            });

            mCompositeDisposable.add(disposable);
        }
    }


    @Override
    public TimePieceBean getWaitingTimePiece() {
        return mWaitingTimePiece;
    }

    @Override
    public List<TimePieceBean> getmTimePieceList() {
        return mTimePieceList;
    }

    @Override
    public List<TimeRangeBean> getmTimeRangeList() {
        return mTimeRangeList;
    }

    @Override
    public void initCloudCamera() {
        // Needs both the camera and the device bean. It creates the cloud device in the app cache
        // directory at most once, until clearCache runs.
        if (mCloudCamera == null) return;
        if (mDeviceBean == null) return;
        if (isInitCamera) return;
        mCloudCamera.createCloudDevice(AppUtils.getContext().getCacheDir().getPath(), mDeviceBean.getDevId());
        isInitCamera = true;
    }

    @Override
    public boolean isClickPause() {
        return mIsClick;
    }

    @Override
    public boolean isDownloading() {
        return isDownloading;
    }

    @Override
    public boolean isRecording() {
        return isRecording;
    }

    @Override
    public boolean isRequestMotionDetect() {
        return isRequestMotionDetect;
    }

    @Override
    public void onDestroy() {
        // Order of teardown: unregister the storage listener, deinit the camera, destroy
        // HBusiness, clear the caches, then dispose the pending requests.
        super.onDestroy();
        if (getCameraCloudService() != null) {
            getCameraCloudService().unregisterCameraCloudServiceListener(this);
        }
        playState = 0;
        if (mCloudCamera != null) {
            mCloudCamera.deinitCloudCamera();
        }
        if (mHBusiness != null) {
            mHBusiness.onDestroy();
        }
        clearCache();
        mCompositeDisposable.dispose();
    }

    @Override
    public void onGetCloudStorageStateFailed(int stateCode, String errorMsg) {
        // Both storage-state callbacks forward to message 2100, with 1 and the state code on
        // failure or 0 and the state on success.
        mHandler.sendMessage(MessageBuilder.getMessage(2100, 1, stateCode));
    }

    @Override
    public void onGetCloudStorageStateSuc(int state) {
        mHandler.sendMessage(MessageBuilder.getMessage(2100, 0, state));
    }

    @Override
    public void onGetTimeRange(int i, List<TimeBean> list) {

    }

    @Override
    public void onPause() {
        // Clearing isFont makes getTimeLineInfo, getMotionDetectByRange and
        // playCloudDataWithStartTime do nothing until onResume; the frame listener is detached as
        // well.
        isFont = false;
        if (mCloudCamera != null)
            mCloudCamera.removeOnP2PCameraListener();
    }

    @Override
    public void onReceiveAudioBufferData(int sessionId, int sampleRate, int dataWidth, long msTime, long bufData, long bufLength) {

    }

    @Override
    public void onReceiveFrameYUVData(int sessionId, ByteBuffer y, ByteBuffer u, ByteBuffer v, int width, int height, int size, int size2, long timestamp, long duration, long progress, Object camera) {
        super.onReceiveFrameYUVData(sessionId, y, u, v, width, height, size, size2, timestamp, duration, progress, camera);
        // Each frame's timestamp becomes the play position returned by getCurrentPlayTimestamp.
        setCurrentPlayTimestamp(timestamp);
    }

    @Override
    public void onReceiveSpeakerEchoData(ByteBuffer byteBuffer, int i) {

    }

    @Override
    public void onResume() {
        // Must run before the isFont-gated requests do anything; it also reattaches this model as
        // the camera listener.
        isFont = true;
        if (mCloudCamera != null)
            mCloudCamera.registorOnP2PCameraListener(this);
    }

    @Override
    public void onSessionStatusChanged(Object camera, int sessionID, int status) {
        super.onSessionStatusChanged(camera, sessionID, status);
        // After the base handling, any session status change stops an active local recording and
        // an active download.
        if (isRecording) {
            stopCloudRecordLocalMP4();
        }
        if (isDownloading) {
            stopCloudDataDownload();
        }

    }

    @Override
    public void pausePlayCloudVideo(boolean isClick) {
        if (mCloudCamera == null) return;
        // The Observable never emits; it only moves the SDK call to a new thread, and its
        // subscription is not tracked. On success the isClick flag is stored, playState becomes 4
        // and 2077 with 0 and the SDK data is posted. Failure only sets playState to -1 and posts
        // nothing.
        Observable.create((ObservableOnSubscribe<Object>) e -> {
            playState = 1;
            mCloudCamera.pausePlayCloudVideo(new OperationDelegateCallBack() {
                @Override
                public void onFailure(int sessionId, int requestId, int errCode) {
                    playState = -1;
                }

                @Override
                public void onSuccess(int sessionId, int requestId, String data) {
                    mIsClick = isClick;
                    playState = 4;
                    mHandler.sendMessage(MessageBuilder.getMessage(2077, 0, data));
                }
            });
        }).subscribeOn(Schedulers.newThread()).
                observeOn(Schedulers.newThread())
                .subscribe();
    }

    @Override
    public void playCloudDataWithStartTime(int startTime, int endTime, boolean eventOnly) {
        if (isFont) {
            // Without a waiting piece, playState -1 and 2076 with 1 are reported.
            if (mWaitingTimePiece == null) {
                playState = -1;
                mHandler.sendMessage(MessageBuilder.getMessage(2076, 1));
                return;
            }
            // -1 for both bounds means play from the waiting piece's start, and endTime takes part
            // only in this test. The end is CalendarUtils.getTodayEnd of the start, in seconds,
            // minus one: a return of 86400000 ms gives 86400000 / 1000 - 1 = 86399.
            int tempStartTime = (startTime == -1 && endTime == -1) ? mWaitingTimePiece.getStartTime() : startTime;
            int tempEndTime = (int) (CalendarUtils.getTodayEnd(tempStartTime * 1000L) / 1000 - 1);
            // These two checks return silently with no message. mAuthorityJson is only set after
            // requestAuthToken succeeds.
            if (mCloudCamera == null) return;
            if (TextUtils.isEmpty(mAuthorityJson)) return;
            Observable.create((ObservableOnSubscribe<Object>) e -> {
                playState = 1;
                // The first callback reports the start of playback (state 3 and 2076). The second
                // reports the end of the stream, setting 5 and posting 2079 with 0 or 1.
                mCloudCamera.playCloudDataWithStartTime(tempStartTime, tempEndTime, eventOnly, mAuthorityJson, mEncryptKey,
                        new OperationCallBack() {
                            @Override
                            public void onSuccess(int sessionId, int requestId, String data, Object camera) {
                                playState = 3;
                                mHandler.sendMessage(MessageBuilder.getMessage(2076, 0));
                            }

                            @Override
                            public void onFailure(int sessionId, int requestId, int errCode, Object camera) {
                                playState = -1;
                                mHandler.sendMessage(MessageBuilder.getMessage(2076, 1));
                            }
                        },
                        new OperationCallBack() {
                            @Override
                            public void onSuccess(int sessionId, int requestId, String data, Object camera) {
                                playState = 5;
                                mHandler.sendMessage(MessageBuilder.getMessage(2079, 0));
                            }

                            @Override
                            public void onFailure(int sessionId, int requestId, int errCode, Object camera) {
                                playState = 5;
                                mHandler.sendMessage(MessageBuilder.getMessage(2079, 1));
                            }
                        });
            }).subscribeOn(Schedulers.newThread()).
                    subscribe();
        }
    }

    @Override
    public void resumePlayCloudVideo() {
        if (mCloudCamera == null) return;
        // Success sets playState to 3 and schedules 2078 after 1500 ms, which
        // deleteSelectCloudData cancels if it is still pending. Failure only sets -1.
        Observable.create((ObservableOnSubscribe<Object>) e -> {
            playState = 1;
            mCloudCamera.resumePlayCloudVideo(new OperationDelegateCallBack() {
                @Override
                public void onFailure(int sessionId, int requestId, int errCode) {
                    playState = -1;
                }

                @Override
                public void onSuccess(int sessionId, int requestId, String data) {
                    playState = 3;
                    mHandler.sendEmptyMessageDelayed(2078, 1500);
                }
            });
        }).subscribeOn(Schedulers.newThread()).
                observeOn(Schedulers.newThread())
                .subscribe();
    }

    @Override
    public void setCurrentCloudBean(CloudDayBean curDayBean) {
        // Marks every day whose uploadDay equals the given one as SELECT and all others UN_SELECT.
        // When the list has entries, curDayBean and its upload day must be non-null, since equals
        // is called on it.
        mCurrentDayBean = curDayBean;
        for (int i = 0; i < getCloudStorageDays().size(); i++) {
            if (curDayBean.getUploadDay().equals(getCloudStorageDays().get(i).getUploadDay())) {
                getCloudStorageDays().get(i).setStatus(CloudDayBean.STATUS.SELECT);
            } else {
                getCloudStorageDays().get(i).setStatus(CloudDayBean.STATUS.UN_SELECT);
            }
        }
    }

    @Override
    public void setCurrentPlayTimestamp(long mCurrentPlayTimestamp) {
        this.mCurrentPlayTimestamp = mCurrentPlayTimestamp;
    }

    @Override
    public void setMuteValue() {
        if (mCloudCamera == null) return;

        // Toggles the cached value: 1 requests 0, and any other value requests 1. On success the
        // SDK reply, parsed as an int, becomes muteValue and is posted as 2024 with 0; a
        // non-numeric reply makes parseInt throw NumberFormatException.
        int state = (muteValue == 1) ? 0 : 1;
        mCloudCamera.setCloudMute(state, new OperationDelegateCallBack() {
            @Override
            public void onSuccess(int sessionId, int requestId, String data) {
                muteValue = Integer.parseInt(data);
                mHandler.sendMessage(MessageBuilder.getMessage(2024, 0, muteValue));
            }

            @Override
            public void onFailure(int sessionId, int requestId, int errCode) {
                mHandler.sendMessage(MessageBuilder.getMessage(2024, 1));
            }
        });
    }

    @Override
    public void setPauseMute() {
        // Forces mute 1 without touching muteValue, so a later setResumeMute restores the previous
        // choice. No callback is passed.
        if (mCloudCamera != null) {
            mCloudCamera.setCloudMute(1, null);
        }
    }

    @Override
    public void setResumeMute() {
        if (mCloudCamera != null) {
            mCloudCamera.setCloudMute(muteValue, null);
        }
    }

    @Override
    public void setWaitingTimePiece(TimePieceBean waitingTimePiece) {
        mWaitingTimePiece = waitingTimePiece;
    }

    @Override
    public void snapshot() {
        if (mCloudCamera == null) return;
        // Saves to the device's snapshot path; on success 2017 carries the SDK's data, and on
        // failure 2017 carries 1.
        mCloudCamera.snapshot(IPCCameraUtils.recordSnapshotPath(getDevId()), new OperationDelegateCallBack() {
            @Override
            public void onSuccess(int sessionId, int requestId, String data) {
                mHandler.sendMessage(MessageBuilder.getMessage(2017, 0, data));
            }

            @Override
            public void onFailure(int sessionId, int requestId, int errCode) {
                mHandler.sendMessage(MessageBuilder.getMessage(2017, 1));
            }
        });
    }

    @Override
    public void startCloudDataDownload(long startTime, long endTime) {
        // Returns silently without the camera or the authority JSON. The file goes to the device's
        // record path under download_ plus the current milliseconds. The start callback sets
        // isDownloading only on success and posts 2200. Progress is posted as 2201. The completion
        // callback always clears the flag and posts 2202, with the error code on failure.
        if (mCloudCamera == null) return;
        if (TextUtils.isEmpty(mAuthorityJson)) return;
        mCloudCamera.startCloudDataDownload(startTime, endTime, mAuthorityJson, mEncryptKey,
                IPCCameraUtils.recordPath(getDevId()), "download_" + System.currentTimeMillis(),
                new OperationCallBack() {
                    @Override
                    public void onSuccess(int sessionId, int requestId, String data, Object camera) {
                        isDownloading = true;
                        mHandler.sendMessage(MessageBuilder.getMessage(2200, 0));
                    }

                    @Override
                    public void onFailure(int sessionId, int requestId, int errCode, Object camera) {
                        isDownloading = false;
                        mHandler.sendMessage(MessageBuilder.getMessage(2200, 1, errCode));
                    }
                },
                new ProgressCallBack() {
                    @Override
                    public void onProgress(int sessionId, int requestId, int progress, Object camera) {
                        mHandler.sendMessage(MessageBuilder.getMessage(2201, 0, progress));
                    }
                },
                new OperationCallBack() {
                    @Override
                    public void onSuccess(int sessionId, int requestId, String data, Object camera) {
                        isDownloading = false;
                        mHandler.sendMessage(MessageBuilder.getMessage(2202, 0));
                    }

                    @Override
                    public void onFailure(int sessionId, int requestId, int errCode, Object camera) {
                        isDownloading = false;
                        mHandler.sendMessage(MessageBuilder.getMessage(2202, 1, errCode));
                    }
                });
    }

    @Override
    public void startCloudRecordLocalMP4() {
        if (mCloudCamera == null) return;
        // The file is named with the current time in milliseconds. Success sets isRecording and
        // posts 2019; failure clears it and posts 2018.
        mCloudCamera.startRecordLocalMp4(IPCCameraUtils.recordPath(getDevId()), String.valueOf(System.currentTimeMillis()), new OperationDelegateCallBack() {
            @Override
            public void onSuccess(int sessionId, int requestId, String data) {
                isRecording = true;
                mHandler.sendEmptyMessage(2019);
            }

            @Override
            public void onFailure(int sessionId, int requestId, int errCode) {
                isRecording = false;
                mHandler.sendEmptyMessage(2018);
            }
        });
    }

    @Override
    public void stopCloudDataDownload() {
        if (mCloudCamera == null) return;
        // Both outcomes clear isDownloading; only the second value of 2203 tells them apart.
        mCloudCamera.stopCloudDataDownload(new OperationCallBack() {
            @Override
            public void onSuccess(int sessionId, int requestId, String data, Object camera) {
                isDownloading = false;
                mHandler.sendMessage(MessageBuilder.getMessage(2203, 0));
            }

            @Override
            public void onFailure(int sessionId, int requestId, int errCode, Object camera) {
                isDownloading = false;
                mHandler.sendMessage(MessageBuilder.getMessage(2203, 1));
            }
        });
    }

    @Override
    public void stopCloudRecordLocalMP4() {
        if (mCloudCamera == null) return;
        // Both outcomes clear isRecording; success passes the SDK data in 2020 with 0.
        mCloudCamera.stopRecordLocalMp4(new OperationDelegateCallBack() {
            @Override
            public void onSuccess(int sessionId, int requestId, String data) {
                isRecording = false;
                mHandler.sendMessage(MessageBuilder.getMessage(2020, 0, data));
            }

            @Override
            public void onFailure(int sessionId, int requestId, int errCode) {
                isRecording = false;
                mHandler.sendMessage(MessageBuilder.getMessage(2020, 1));
            }
        });
    }

    @Override
    public void stopPlayCloudVideo() {
        if (mCloudCamera == null) return;
        // Both outcomes set playState to 5 and post 2079, the same message the end-of-stream
        // callback of playCloudDataWithStartTime posts.
        Observable.create((ObservableOnSubscribe<Object>) e -> {
            playState = 1;
            mCloudCamera.stopPlayCloudVideo(new OperationDelegateCallBack() {
                @Override
                public void onFailure(int sessionId, int requestId, int errCode) {
                    playState = 5;
                    mHandler.sendMessage(MessageBuilder.getMessage(2079, 1));
                }

                @Override
                public void onSuccess(int sessionId, int requestId, String data) {
                    playState = 5;
                    mHandler.sendMessage(MessageBuilder.getMessage(2079, 0));
                }
            });
        }).subscribeOn(Schedulers.newThread()).
                observeOn(Schedulers.newThread())
                .subscribe();
    }

    @Override
    public void stopPlayCloudVideoWithoutCall() {
        if (mCloudCamera == null) return;
        // Same stop as stopPlayCloudVideo, but no 2079 is posted, so the handler is not notified.
        Observable.create((ObservableOnSubscribe<Object>) e -> {
            playState = 1;
            mCloudCamera.stopPlayCloudVideo(new OperationDelegateCallBack() {
                @Override
                public void onFailure(int sessionId, int requestId, int errCode) {
                    playState = 5;
                }

                @Override
                public void onSuccess(int sessionId, int requestId, String data) {
                    playState = 5;
                }
            });
        }).subscribeOn(Schedulers.newThread()).
                observeOn(Schedulers.newThread())
                .subscribe();
    }

}
