/*
 * Runs the SIP stack in a background service. On the first start command it opens three local
 * server sockets, listens for connectivity changes and starts a thread that initialises and
 * registers the native stack. That thread then loops, accepting one JSON message per connection on
 * the state socket. Each message is routed by its "cmd" field into a package-scoped broadcast or,
 * for an incoming call when the talk screen is not on top, into launching that screen. onDestroy
 * clears the running flag and connects once to the state socket so the blocked accept returns and
 * the thread can close the sockets and deinitialise the stack.
 */
package com.tuya.smart.aite.service;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.LocalServerSocket;
import android.net.LocalSocket;
import android.net.LocalSocketAddress;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.IBinder;
import android.sip.atsipstack;
import android.text.TextUtils;
import android.util.Log;

import com.tuya.smart.aite.activity.AiteTalkScreenActivity;
import com.tuya.smart.aite.manager.AtSipManager;
import com.tuya.smart.utils.ActivityStackUtil;

import java.io.IOException;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.ServiceTraceAop;

public class SipService extends Service {

    public static final String TAG = "SipService";
    public static final String Ctrl_RecvBuffer = "com.atte.service.recvmsg";
    /**
     * Guards against a second setup on repeated start commands. When cleared, it ends the receive
     * loop on its next check.
     */
    public boolean isrunning = false;
    public LocalSocket receiver;
    public LocalServerSocket mserver;
    public Context mContext;
    public DatagramSocket datagramSocket = null;
    public Handler mHandle;
    /**
     * Static, so these are shared across service instances; opened on the first start and closed
     * only after the receive loop exits.
     */
    public static LocalServerSocket m_video_server;
    public static LocalServerSocket m_media_ctrl_server;
    public Thread sipStatelThread;

    /**
     * Resolves the fixed host name to its address text. Returns null if the lookup throws
     * UnknownHostException. It is called once, on the SIP thread, just before Register.
     */
    public static String getServerIp() {
        String serverIp = null;
        try {
            InetAddress ia = InetAddress.getByName("talk.voip-host.example");
            serverIp = ia.getHostAddress();


        } catch (UnknownHostException e) {
            e.printStackTrace();
        }
        return serverIp;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * Call state codes that are compared against the "state" field of native "callstate" messages.
     */
    public static final int Top_Sub_ACCEPT = 4;
    public static final int Top_Phone_ACCEPT = 9;
    public static final int Top_INCOMING_MONITOR = 5;
    public static final int Top_ACCEPT = 3;
    public static final int Top_INCOMING_NORMAL = 2;
    public static final int Top_IDLE = 0;
    public static final int Top_DIALING = 1;
    public static final int Top_INCOMING_DOORCALL = 6;
    public static final int Top_Cancel_INFULL = 7;
    public static final int Top_Cancel_OUTFULL = 8;
    public static final int Top_BUSY = 10;
    public static final int Top_SHOUCHUANG_ANSWER = 100;
    public static final String SIP_CALL_STATE_BROADCAST = "com.att.siptalk.state";
    public static final String SIP_CALL_STATE_REGISTER = "com.att.siptalk.registerstat";
    public static final String SIP_CAMERA_STATE_BROADCAST = "com.att.siptalk.camerastate";
    public static final String SIP_RECORD_STATE_BROADCAST = "com.att.siptalk.recordstate";

    public static int mAudioChannel = -1;
    public static int mVideoChannel = -1;
    public NetworkChangeReceive networkChangeReceive;

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The receiver is only created in onStartCommand, so it may be null if the service never
        // got a start command.
        if (networkChangeReceive != null) {
            unregisterReceiver(networkChangeReceive);
        }
        if (isrunning) {
            isrunning = false;
            try {
                // accept() on the state socket blocks the SIP thread, so connecting once makes it
                // return and lets the loop see the cleared flag and run its cleanup.
                LocalSocket wake = new LocalSocket();
                wake.connect(new LocalSocketAddress("com.att.siptalk.state." + "localsocket"));
                wake.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        ServiceTraceAop.traceStartCommand(this, intent, flags, startId);
        mContext = this.getApplicationContext();
        // Only the first start command builds the sockets and thread; later ones just fall through
        // to the superclass.
        if (!isrunning) {
            isrunning = true;
            try {
                // If any of these constructors throws, the exception is only printed, and the
                // fields left unset stay null; the loop and cleanup below test them for null.
                mserver = new LocalServerSocket("com.att.siptalk.state." + "localsocket");
                m_video_server = new LocalServerSocket("com.att.siptalk.videostream." + "localsocket");
                m_media_ctrl_server = new LocalServerSocket("com.att.siptalk.mediactrl." + "localsocket");
            } catch (IOException e) {
                e.printStackTrace();
            }
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
            networkChangeReceive = new NetworkChangeReceive();
            registerReceiver(networkChangeReceive, intentFilter);

            sipStatelThread = new Thread() {

                @Override
                public void run() {
                    // Each message must arrive in a single read of at most 1024 bytes; anything
                    // beyond that is not read before the connection is closed.
                    byte[] recvbuf = new byte[1024];
                    atsipstack.SetDeviceType(205);
                    // An empty talk id falls back to a fixed user name for Init.
                    if (TextUtils.isEmpty(AtSipManager.getInstance().getAppTalkId())) {
                        atsipstack.Init(1, "guest_user", "SIP_PASSWORD");
                    } else {
                        atsipstack.Init(1, AtSipManager.getInstance().getAppTalkId(), "SIP_PASSWORD");
                    }
                    atsipstack.Register("public", getServerIp(), 8080, 1);
                    while (isrunning) {
                        try {
                            if (mserver != null) {
                                // One connection carries one message: it is accepted, read once
                                // and closed before parsing.
                                receiver = mserver.accept();
                            }
                            if (receiver != null) {
                                int len = receiver.getInputStream().read(recvbuf);
                                receiver.close();
                                if (len > 0) {
                                    // Bytes are decoded with the platform default charset. Text
                                    // that is not valid JSON, or lacks a required key, ends in
                                    // JSONException and is skipped.
                                    String recvdat = new String(recvbuf, 0, len);
                                    Log.d("SipDebug", "recvdat---->" + recvdat);
                                    try {
                                        JSONObject recvjson = new JSONObject(recvdat);
                                        String cmd = recvjson.getString("cmd");
                                        Log.d("SipDebug", "cmd---->" + cmd);
                                        if (cmd.equals("registerstate")) {
                                            int state = recvjson.getInt("state");
                                            String regname = recvjson.getString("name");
                                            AtSipManager.getInstance().setDeviceState(state);
                                            Log.d("SipDebug", "regname---->" + regname);
                                            Log.d("SipDebug", "state---->" + state);
                                        } else if (cmd.equals("callstate")) {
                                            int state = recvjson.getInt("state");
                                            int index = recvjson.getInt("index");
                                            int reason = recvjson.getInt("reason");
                                            int allidle = recvjson.getInt("allidle");
                                            Log.d("SipDebug", "state---->" + state);
                                            Log.d("SipDebug", "index---->" + index);
                                            Log.d("SipDebug", "reason---->" + reason);
                                            Log.d("SipDebug", "allidle---->" + allidle);
                                            Intent callstat_intent = new Intent();
                                            callstat_intent.setPackage(mContext.getPackageName());
                                            // Incoming calls (normal, door call, monitor) are
                                            // broadcast only if the talk screen is already on top.
                                            // Otherwise the screen is launched, but only when the
                                            // app has a foreground activity. For example, state 6
                                            // with the app open on another screen starts
                                            // AiteTalkScreenActivity carrying cmd "income" and the
                                            // peer name.
                                            if (state == Top_INCOMING_NORMAL ||
                                                    state == Top_INCOMING_DOORCALL || state == Top_INCOMING_MONITOR) {
                                                if (isForeground(mContext, "com.tuya.smart.aite.activity.AiteTalkScreenActivity")) {
                                                    callstat_intent.setAction(SIP_CALL_STATE_BROADCAST);
                                                    callstat_intent.putExtra("index", index);
                                                    callstat_intent.putExtra("state", state);
                                                    callstat_intent.putExtra("reason", reason);
                                                    callstat_intent.putExtra("allidle", allidle);
                                                    mContext.sendBroadcast(callstat_intent);
                                                } else {
                                                    // If no activity is in front, the incoming call is
                                                    // neither broadcast nor shown.
                                                    Activity activity = ActivityStackUtil.getForeActivity();
                                                    if (activity != null) {
                                                        // 当前在前台
                                                        final Intent intent = new Intent();
                                                        intent.putExtra("cmd", "income");
                                                        // The peer name is fetched from the native stack by
                                                        // call index, since the message itself does not
                                                        // carry it.
                                                        final String sipNumber = atsipstack.GetCallPeerName(index);
                                                        intent.putExtra("to_username", sipNumber);
                                                        intent.putExtra("index", index);
                                                        intent.putExtra("allidle", allidle);
                                                        intent.putExtra("state", state);
                                                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK); // 当有呼叫进来时，显示的activity开启一个新的任务
                                                        intent.setClass(mContext, AiteTalkScreenActivity.class);
                                                        startActivity(intent);
                                                    }

                                                }
                                            } else {
                                                // Every non-incoming state, including idle, accept
                                                // and busy, goes straight to whoever listens for the
                                                // call state action.
                                                callstat_intent.setAction(SIP_CALL_STATE_BROADCAST);
                                                callstat_intent.putExtra("index", index);
                                                callstat_intent.putExtra("state", state);
                                                callstat_intent.putExtra("reason", reason);
                                                callstat_intent.putExtra("allidle", allidle);
                                                mContext.sendBroadcast(callstat_intent);
                                            }


                                        } else if (cmd.equals("recordstate")) {
                                            int state = recvjson.getInt("state");
                                            int index = recvjson.getInt("index");
                                            Intent recvstat_intent = new Intent();
                                            // setPackage limits every broadcast here to receivers
                                            // in this app.
                                            recvstat_intent.setPackage(mContext.getPackageName());
                                            recvstat_intent.setAction(SIP_RECORD_STATE_BROADCAST);
                                            recvstat_intent.putExtra("index", index);
                                            recvstat_intent.putExtra("state", state);
                                            mContext.sendBroadcast(recvstat_intent);
                                        } else if (cmd.equals("usrmsg")) {
                                            Log.d("SipDebug", "cmd---->usrmsg");
                                            String msg = recvjson.getString("msg");
                                            int index = recvjson.getInt("index");
                                            Intent recvmsg_intent = new Intent();
                                            recvmsg_intent.setPackage(mContext.getPackageName());
                                            // User messages are sent under the camera state
                                            // action, so receivers of that action get both "index"
                                            // and "msg".
                                            recvmsg_intent.setAction(SIP_CAMERA_STATE_BROADCAST);
                                            recvmsg_intent.putExtra("index", index);
                                            recvmsg_intent.putExtra("msg", msg);
                                            mContext.sendBroadcast(recvmsg_intent);
                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    // Runs on the SIP thread after the loop exits, so the sockets are closed and
                    // the stack is deinitialised on the same thread that initialised it.
                    try {
                        if (mserver != null) mserver.close();
                        if (m_video_server != null) m_video_server.close();
                        if (m_media_ctrl_server != null) m_media_ctrl_server.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    atsipstack.Deinit();
                }
            };
            this.isrunning = true;
            this.sipStatelThread.start();
        }
        return super.onStartCommand(intent, flags, startId);

    }

    /**
     * Compares the class name of the top activity of the most recent task with className. Returns
     * false for a null context, an empty name or an empty task list.
     */
    private boolean isForeground(Context context, String className) {
        if (context == null || TextUtils.isEmpty(className)) {
            return false;
        }

        ActivityManager am = (ActivityManager) context.getSystemService(ACTIVITY_SERVICE);
        // getRunningTasks(1) asks for just the most recent task, so only its top activity is
        // checked.
        List<ActivityManager.RunningTaskInfo> list = am.getRunningTasks(1);
        if (list != null && list.size() > 0) {
            ComponentName cpn = list.get(0).topActivity;
            if (className.equals(cpn.getClassName())) {
                return true;
            }
        }

        return false;
    }

    /**
     * Registered in onStartCommand and unregistered in onDestroy.
     */
    public class NetworkChangeReceive extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            ServiceTraceAop.traceReceive(this, context, intent);
            ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
            // Both branches call ReflashRegister, so every connectivity broadcast causes a
            // re-registration, whether or not a network is available.
            if (networkInfo != null && networkInfo.isAvailable()) {
                atsipstack.ReflashRegister();
            } else {
                atsipstack.ReflashRegister();
            }
        }
    }


}
