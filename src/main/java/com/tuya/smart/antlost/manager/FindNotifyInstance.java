/*
 * Raises a lost-device alarm when a background Bluetooth LE scan delivers a result. findShow reads
 * the first scan result from the broadcast intent and derives a UUID from its manufacturer data.
 * It looks that UUID up in the SDK's device list and, on a match, sounds a looping alarm at full
 * alarm-stream volume, posts a high-priority notification and forces a reconnect to that device.
 * The singleton keeps the player, the notification manager and the last built notification between
 * calls. closeAntiLostAlert cancels the notification and pauses the player, so a later findShow
 * can start it again.
 */
package com.tuya.smart.antlost.manager;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.os.Build;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;

import com.alibaba.fastjson.JSON;
import com.tuya.smart.android.base.mmkv.manager.MMKVManager;
import com.tuya.smart.android.ble.builder.BleConnectBuilder;
import com.tuya.smart.antlost.R;
import com.tuya.smart.antlost.broadcast.BeaconBroadCastReceiver;
import com.tuya.smart.antlost.utils.ScanFilterUtil;
import com.tuya.smart.antlost.utils.StringUtils;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.interior.device.bean.DeviceRespBean;
import com.tuya.smart.sdk.TuyaSdk;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import unnamed.SystemCallHooks;

public class FindNotifyInstance {

    public static final String TAG = "Anti_FindNotifyInstance";

    /**
     * Used both as the channel ID and as the builder's channel, so on Android O and later the
     * notification lands in the IMPORTANCE_HIGH channel created in assembleNotification.
     */
    public static final String NOTIFICATION_CANCEL_ID = "tuya_common";

    /**
     * A fixed ID, so each new alert replaces the one already shown, and closeAntiLostAlert cancels
     * by the same ID.
     */
    public final static int NOTIFICATION_ID = 12001;
    /**
     * Null until the first alarm; every isPlaying check, start and pause goes through this
     * reference.
     */
    public WeakReference<MediaPlayer> wrfMediaPlayer;
    // Holds the looping player strongly, so it is not collected while it sounds.
    private MediaPlayer alarmPlayer;


    /**
     * Created lazily by assembleNotification on the first alert, together with the channel;
     * closeAntiLostAlert skips cancelling while it is still null.
     */
    public NotificationManager notificationManager;
    /**
     * Rebuilt on every alert with the current device name, then posted by showNotification.
     */
    public Notification notification;
    public MMKVManager mmkv;

    /**
     * Taken with tryLock, not lock, so a scan broadcast that arrives while another is being
     * handled is dropped rather than queued.
     */
    public final Lock lock = new ReentrantLock();

    public volatile static FindNotifyInstance instance = null;

    /**
     * Needs the SDK's Application to be available, since the "ANTI_LOST_DATA" store is opened from
     * its context.
     */
    public FindNotifyInstance() {
        mmkv = new MMKVManager(TuyaSdk.getApplication().getApplicationContext(), "ANTI_LOST_DATA", false);
    }

    /**
     * Double-checked locking; the volatile field makes sure other threads see a fully constructed
     * instance.
     */
    public static FindNotifyInstance getInstance() {
        if (instance == null) {
            synchronized (FindNotifyInstance.class) {
                if (instance == null) {
                    instance = new FindNotifyInstance();
                }
            }
        }
        return instance;
    }


    /**
     * Nothing sounds below Android O, when the intent carries a scan error code, when the result
     * list is empty, when no UUID is derived, or when no known device has that UUID.
     */
    public void findShow(Context context, Intent intent) {
        // A cheap exit without taking the lock while the alarm is already sounding.
        if (wrfMediaPlayer != null && wrfMediaPlayer.get() != null && wrfMediaPlayer.get().isPlaying()) {
            return;
        }

        if (lock.tryLock()) {
            try {
                // Checked again under the lock, because another thread may have started the player
                // between the first check and tryLock.
                if (wrfMediaPlayer == null || wrfMediaPlayer.get() == null || !wrfMediaPlayer.get().isPlaying()) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        // -1 is the default returned when the error extra is absent, and only that
                        // case is handled as a delivery of results.
                        int status = intent.getIntExtra(BluetoothLeScanner.EXTRA_ERROR_CODE, -1);
                        if (status == -1) {
                            List<ScanResult> arrList = (List<ScanResult>) intent.getSerializableExtra(BluetoothLeScanner.EXTRA_LIST_SCAN_RESULT);
                            if (arrList != null && arrList.size() > 0) {
                                // Only the first result is used; any others in the same batch are
                                // ignored.
                                ScanResult result = arrList.get(0);
                                String uuid = getDeviceUuid(result);
                                if (!StringUtils.isBlank(uuid)) {
                                    List<DeviceRespBean> deviceRespBeans = TuyaHomeSdk.getDataInstance().getDevRespBeanList();
                                    DeviceRespBean findBean = null;
                                    // A linear search where the first device with an equal UUID
                                    // wins.
                                    for (DeviceRespBean deviceRespBean : deviceRespBeans) {
                                        if (TextUtils.equals(deviceRespBean.getUuid(), uuid)) {
                                            findBean = deviceRespBean;
                                            break;
                                        }
                                    }
                                    if (findBean != null) {
                                        showAntiLostAlert(context, findBean.getName());
                                        //重新连接
                                        reconnectAntiDevice(findBean.getDevId());
                                    }
                                }
                            }
                        }
                    }
                }
            } catch (IOException e) {
                String msg = "mediaPlay IOException = " + JSON.toJSONString(e);
                e.printStackTrace();
            } catch (Exception e) {
                String msg = "mediaPlay Exception = " + JSON.toJSONString(e);
                e.printStackTrace();
            } finally {
                // Reached only inside the tryLock branch, so unlock runs only when the lock was
                // actually acquired.
                lock.unlock();
            }
        }
    }

    private void reconnectAntiDevice(String devId) {
        List<BleConnectBuilder> connectBuilders = new ArrayList<>();
        // FORCE level with direct connect, wrapped in a one-element list because connectBleDevice
        // takes a batch.
        connectBuilders.add(new BleConnectBuilder().setDevId(devId).setLevel(BleConnectBuilder.Level.FORCE).setDirectConnect(true));
        TuyaHomeSdk.getBleManager().connectBleDevice(connectBuilders);
    }

    private String getDeviceUuid(ScanResult result) {
        String uuid = null;
        // Returns null when the result has no scan record.
        ScanRecord record = result.getScanRecord();
        if (record != null) {
            // SparseArray.get yields null when the record has no data under ID 0x004C.
            uuid = ScanFilterUtil.manufacturerDataToUuid(record.getManufacturerSpecificData().get(0x004C));
        }
        return uuid;
    }

    /**
     * Sound errors are caught here so the notification is still posted; the manager and channel
     * are set up only on the first alert.
     */
    private void showAntiLostAlert(Context context, String deviceName) throws IOException {
        try {
            setMaxAlarmVolume(context);
            alarmPlay(context);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (notificationManager == null) {
            assembleNotification(context);
        }
        notificationBuilder(context, context.getString(R.string.ty_fdq_call_phone, deviceName));
        showNotification();
    }


    /**
     * The player is built, prepared and set to loop only once, and kept only once prepared; later
     * calls just start it again. An IOException from setDataSource or prepare propagates to
     * showAntiLostAlert, which still posts the notification.
     */
    private void alarmPlay(Context context) throws IOException {
        if (wrfMediaPlayer == null || wrfMediaPlayer.get() == null) {
            MediaPlayer player = new MediaPlayer();
            WeakReference<MediaPlayer> mediaPlayer = new WeakReference<MediaPlayer>(player);
            player.setDataSource(context, RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM));
            player.setAudioStreamType(AudioManager.STREAM_ALARM);
            player.setVolume(1.0f, 1.0f);
            player.prepare();
            player.setLooping(true);
            alarmPlayer = player;
            wrfMediaPlayer = mediaPlayer;
        }
        // Reached only while the player is not playing, since findShow checks first; after
        // alarmPause this resumes the same looping player.
        wrfMediaPlayer.get().start();
    }

    private void alarmPause() {
        if (wrfMediaPlayer != null && wrfMediaPlayer.get() != null) {
            // Pause rather than stop or release keeps the player prepared, so alarmPlay can start
            // it again without rebuilding it.
            wrfMediaPlayer.get().pause();
        }
    }

    private void assembleNotification(Context context) {
        notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Channels exist only from Android O; on older versions NotificationCompat ignores the
        // channel ID and the builder's priority applies.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel notificationChannel = new NotificationChannel(NOTIFICATION_CANCEL_ID, TuyaSdk.getApplication().getString(R.string.push_channel_common), NotificationManager.IMPORTANCE_HIGH);
            notificationChannel.enableLights(true);
            notificationChannel.setLightColor(0xffffffff);
            notificationChannel.enableVibration(true);
            notificationManager.createNotificationChannel(notificationChannel);
        }
    }

    private void notificationBuilder(Context context, String msg) {
        Intent closeIntent = new Intent(context, BeaconBroadCastReceiver.class);
        closeIntent.setAction("antilost_find_close");
        closeIntent.setPackage(context.getPackageName());
        // Android 12 (S) requires an explicit mutability flag; FLAG_UPDATE_CURRENT reuses the one
        // PendingIntent for request code 1 and refreshes its intent.
        int flags = Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ? PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT : PendingIntent.FLAG_UPDATE_CURRENT;
        SystemCallHooks.beforeGetBroadcast(context, 1, closeIntent, flags);
        PendingIntent closePendingIntent = PendingIntent.getBroadcast(context, 1, closeIntent, flags);
        SystemCallHooks.afterGetBroadcast(closePendingIntent, context, 1, closeIntent, flags);
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context, NOTIFICATION_CANCEL_ID);
        mBuilder.setAutoCancel(true);
        mBuilder.setSmallIcon(R.drawable.ic_launcher_48);
        // The same close broadcast goes out when the notification is tapped and when it is swiped
        // away, so both reach BeaconBroadCastReceiver with action antilost_find_close.
        mBuilder.setContentIntent(closePendingIntent);
        mBuilder.setDeleteIntent(closePendingIntent);
        mBuilder.setPriority(NotificationCompat.PRIORITY_HIGH);
        mBuilder.setCategory(NotificationCompat.CATEGORY_CALL);
        mBuilder.setContentText(msg);
        mBuilder.setWhen(System.currentTimeMillis());
        notification = mBuilder.build();
    }


    private void showNotification() {
        // Requires assembleNotification and notificationBuilder to have run first; the fixed ID
        // replaces any alert already shown.
        notificationManager.notify(NOTIFICATION_ID, notification);
        SystemCallHooks.afterNotify(notificationManager, NOTIFICATION_ID, notification);
    }

    /**
     * Does nothing before the first alert, since both the manager and the player reference are
     * still null then.
     */
    public void closeAntiLostAlert() {
        if (notificationManager != null) {
            notificationManager.cancel(NOTIFICATION_ID);
        }
        alarmPause();
    }

    public void setMaxAlarmVolume(Context context) {
        AudioManager audio = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        if (audio == null) {
            return;
        }
        int audioMediaMaxVolume = audio.getStreamMaxVolume(AudioManager.STREAM_ALARM);
        int audioMediaVolume = audio.getStreamVolume(AudioManager.STREAM_ALARM);
        if (audioMediaVolume != audioMediaMaxVolume) {
            // Flag 0 sets the alarm stream to its maximum without showing the volume panel; other
            // streams are left unchanged.
            audio.setStreamVolume(AudioManager.STREAM_ALARM, audioMediaMaxVolume, 0);
        }
        if (audio.getRingerMode() == AudioManager.RINGER_MODE_SILENT) {
            audio.setRingerMode(AudioManager.RINGER_MODE_SILENT);
        }
    }
}
