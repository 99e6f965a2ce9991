/*
 * Runs a TCP client session. connect starts a SocketThread that opens the socket, then loops
 * reading up to 1024 bytes at a time and hands each chunk to the listener as text. The socket, its
 * streams, isStop and mSocketThread are shared between the caller's thread, the reader thread and
 * the writer threads that sendByteCmd starts. The listener must be set before connect to receive
 * onConnectSuccess or onConnectFail. A session then ends with disConnect, or with onReadTimeOut
 * when a read fails.
 */
package com.mimemex.iot.wifi;

import com.mimemex.iot.utils.VLog;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.Socket;

public class VioLocalAPI {
    public String TAG = VioLocalAPI.class.getSimpleName();
    public Socket mSocket;
    public OutputStream mOutputStream;
    public InputStream mInputStream;
    public SocketThread mSocketThread;
    /**
     * Set by disconnect to stop the read loop, and reset to false once a new connection is up.
     */
    public boolean isStop = false;
    public OnDataReceiveListener onDataReceiveListener = null;

    public interface OnDataReceiveListener {

        void onConnectSuccess();

        void onDataReceive(String content, int size);

        void onConnectFail();

        void disConnect();

        void onReadTimeOut();
    }

    /**
     * 连接指定 ip 端口的socket
     */
    public void connect(final String ip, final int port) {
        // Interrupting does not unblock the old thread's socket read. The new thread closes the
        // shared socket at the start of run, which makes the old read fail. The old thread then
        // exits quietly because it is no longer mSocketThread.
        if (mSocketThread != null) {
            mSocketThread.interrupt();
            mSocketThread = null;
        }
        mSocketThread = new SocketThread(ip, port);
        mSocketThread.start();
    }

    public void disconnect() {
        // Raising isStop before closing means the read loop sees the stop request once the close
        // breaks its read.
        isStop = true;
        try {
            if (mOutputStream != null) {
                mOutputStream.close();
            }
            if (mInputStream != null) {
                mInputStream.close();
            }
            if (mSocket != null) {
                mSocket.close();
                mSocket = null;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (mSocketThread != null) {
            mSocketThread.interrupt();
        }
    }

    public boolean isConnect() {
        //返回是否已连接
        if (mSocket != null) {
            return mSocket.isConnected();
        }
        return false;
    }

    public class SocketThread extends Thread {
        public String ip;
        public int port;

        public SocketThread(String ip, int port) {
            this.ip = ip;
            this.port = port;
        }

        @Override
        public void run() {

            VLog.d(TAG, "SocketThread start ");
            super.run();
            try {
                //断开socket
                if (mSocket != null) {
                    mSocket.close();
                    mSocket = null;
                }
                InetAddress inetAddress = InetAddress.getByName(ip);
                mSocket = new Socket(inetAddress, port);
                // Each read waits at most 10 seconds. A silent peer raises SocketTimeoutException,
                // an IOException, which ends the session through onReadTimeOut.
                mSocket.setSoTimeout(10 * 1000);
                if (!isConnect()) {
                    VLog.d(TAG, "SocketThread connect fail");
                    // The failure path closes and notifies only when a listener is registered.
                    if (onDataReceiveListener != null) {
                        disconnect();
                        onDataReceiveListener.onConnectFail();
                    }
                    return;
                }
                mOutputStream = mSocket.getOutputStream();
                mInputStream = mSocket.getInputStream();
                isStop = false;
                if (onDataReceiveListener != null) {
                    onDataReceiveListener.onConnectSuccess();
                }
            } catch (IOException e) {
                VLog.d(TAG, "SocketThread connect io exception = " + e.getMessage());
                e.printStackTrace();
                if (onDataReceiveListener != null) {
                    disconnect();
                    onDataReceiveListener.onConnectFail();
                }
                return;
            }

            VLog.d(TAG, "SocketThread connect over ");
            while (isConnect() && !isStop) {
                try {
                    // Data longer than 1024 bytes arrives across several onDataReceive calls, each
                    // decoded with the platform default charset.
                    byte[] buffer = new byte[1024];
                    if (mInputStream == null) {
                        return;
                    }
                    int count = mInputStream.read(buffer);
                    // A return of 0 is not passed to the listener; -1 (peer closed) ends the session.
                    if (count < 0) {
                        // A superseded thread returns without touching the newer session's socket.
                        if (mSocketThread != this) {
                            return;
                        }
                        disconnect();
                        break;
                    }
                    if (count > 0) {
                        if (onDataReceiveListener != null) {
                            onDataReceiveListener.onDataReceive(new String(buffer, 0, count), count);
                        }
                    }
                } catch (IOException e) {
                    VLog.d(TAG, "SocketThread read io exception = " + e.getMessage());
                    if (mSocketThread != this) {
                        return;
                    }
                    if (onDataReceiveListener != null) {
                        disconnect();
                        onDataReceiveListener.onReadTimeOut();
                    }
                    e.printStackTrace();
                    return;
                }
            }
            VLog.d(TAG, "SocketThread isConnect()-->" + isConnect() + "   " + isStop + "    " + isInterrupted());
            // Reached when isStop is set, the socket is gone, or the peer closed the stream.
            if (onDataReceiveListener != null) {
                onDataReceiveListener.disConnect();
            }
        }
    }

    public void sendByteCmd(final byte[] bytes) {
        // Each write runs on its own thread so callers never block on network I/O. With no open
        // stream, the bytes are dropped.
        new Thread(() -> {
            try {
                if (mOutputStream != null) {
                    mOutputStream.write(bytes);
                    mOutputStream.flush();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }).start();
    }

    public void sendChsPrtCmds(String chsPrtCmds) {
        try {
            // Encodes the text as GB2312 bytes so Chinese characters are sent in that encoding.
            sendByteCmd(chsPrtCmds.getBytes("GB2312"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    public void sendStrCmds(String strCmds) {
        VLog.d(TAG, "发送指令-->" + strCmds);
        // Uses the platform default charset, unlike sendChsPrtCmds.
        sendByteCmd(strCmds.getBytes());
    }

    public void setOnDataReceiveListener(OnDataReceiveListener onDataReceiveListener) {
        this.onDataReceiveListener = onDataReceiveListener;
    }
}
