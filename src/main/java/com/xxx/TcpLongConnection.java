/*
 * Keeps one TLS connection open to host:port and exchanges CRLF-terminated text lines with it.
 * Running connectTask on the thread pool opens and handshakes the socket, sends
 * callback.initAuth(), starts a ReaderTask that passes each received line to callback.readMsg, and
 * starts heartbeatTask on the handler. heartbeatTask runs again every heartbeatInterval: it closes
 * everything when stopped or idle, reconnects when a reply is more than 5 s late, and otherwise
 * sends a heartbeat. reconnectTask tears down the reader and socket and runs connectTask again.
 * The socket, awaitingReply and the timestamps are plain fields shared by the pool threads, the
 * reader and the handler thread.
 */
package com.xxx;

import android.content.Context;
import android.os.Handler;

import com.jd.smartcloudmobilesdk.utils.CommonUtil;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;

import javax.net.ssl.SSLSocket;

import org.apache.http.conn.ssl.SSLSocketFactory;

import unnamed.SslUtils;
import unnamed.ThreadPools;

public class TcpLongConnection {

    public Context context;

    public interface SocketCallback {
        void readMsg(String msg);
        String connectionMsg(String cmd, String deviceId);
        String initAuth();
    }
    /**
     * 主机名
     */
    public String host = "smart-applive.jd.com";

    /**
     * 端口号
     */
    public int port = 2000;

    /**
     * 心跳间隔
     */
    public long heartbeatInterval = 25 * 1000;

    /**
     * Set only after a write succeeds; the heartbeat sends only when at least heartbeatInterval
     * has passed since this time.
     */
    public long lastSendTime = 0;

    /**
     * Used only when lastActiveTime is non-zero; a value of 0 disables the idle check.
     */
    public long idleTimeout = 10 * 60 * 1000;

    public long lastActiveTime = 0;

    /**
     * Time of the last successful write; together with awaitingReply it drives the 5 s reply
     * timeout in heartbeatTask.
     */
    public long lastRequestTime = 0;

    /**
     *  在等待回复数据中
     */
    public boolean awaitingReply;

    /**
     * 是否停止socket
     */
    public boolean stopped;



    public int status;

    /**
     * 连接中
     */
    public static final int STATUS_CONNECTING = 100;

    public SSLSocket socket;

    /**
     * Appended to every outgoing message; the reader splits incoming data with readLine, which
     * accepts CRLF.
     */
    public String delimiter = "\r\n";

    /**
     * Bound to the Looper of the thread that creates this object, so the heartbeat runs on that
     * thread; construction must happen on a thread that has a Looper.
     */
    public Handler handler= new Handler();

    public ReaderTask readerTask;
    /**
     * socket回调
     */
    public SocketCallback callback;

    /**
     * 重连
     */
    public Runnable reconnectTask = new Runnable() {
        // Does nothing without Wi-Fi. Otherwise it stops the heartbeat and the reader before
        // closing the old socket, so the old reader loop ends rather than reading from the
        // replacement connection.
        @Override
        public void run() {
            // 无wifi，直接return
            if (CommonUtil.isWifiConnected() == false) {
                return;
            }

            // 重连之前初始化
            awaitingReply = false;
            lastActiveTime = 0;
            handler.removeCallbacks(heartbeatTask);
            if (readerTask != null) {
                readerTask.stop();
            }
            closeSocket(TcpLongConnection.this, socket);
            ThreadPools.executor.execute(connectTask);
        }
    };

    public Runnable connectTask = new Runnable() {
        @Override
        public void run() {
            // awaitingReply is cleared first so that a stale flag from the old connection cannot
            // set off the 5 s timeout. If SslUtils returns no factory, nothing is opened and no
            // retry is scheduled.
            status = STATUS_CONNECTING;
            awaitingReply = false;
            try {
                SSLSocketFactory ssf = SslUtils.getSocketFactory(context);
                if (ssf != null) {
                    socket = (SSLSocket) ssf.createSocket();
                    InetSocketAddress remoteAddress = new InetSocketAddress(host, port);
                    socket.connect(remoteAddress);
                    socket.setKeepAlive(true);
                    socket.setTcpNoDelay(true);
                    // Linger on with a timeout of 0 makes close() reset the connection at once and
                    // discard any unsent data.
                    socket.setSoLinger(true, 0);
                    socket.startHandshake();
                    // The auth message goes out before the reader starts; any reply waits in the
                    // socket buffer until the reader reads it. The successful send also sets
                    // awaitingReply, so the server must answer within 5 s.
                    sendMessage(callback.initAuth());
                    readerTask = new ReaderTask(socket);
                    ThreadPools.executor.execute(readerTask);
                    // Removing first ensures a single heartbeat chain runs, even if an earlier
                    // chain is still posted.
                    handler.removeCallbacks(heartbeatTask);
                    handler.post(heartbeatTask);
                }
            } catch (Exception e) {
                // Any failure while connecting or handshaking waits 1 s and then goes through
                // reconnectTask, so attempts repeat about once per second for as long as Wi-Fi is
                // connected.
                try {
                    Thread.sleep(1 * 1000);//线程暂停1秒，单位毫秒
                } catch (InterruptedException e1) {
                    e1.printStackTrace();
                }
                reconnect();
                e.printStackTrace();
            }
        }
    };

    public Runnable heartbeatTask = new Runnable() {

        @Override
        public void run() {
            // The shutdown runs on the pool rather than the handler thread because it closes a
            // network socket. Returning without postDelayed ends the heartbeat chain.
            if (stopped
                    || (lastActiveTime != 0 && System.currentTimeMillis() - lastActiveTime >= idleTimeout)) {
                // 关闭长链接
                Runnable stopTask = new Runnable() {
                    @Override
                    public void run() {
                        handler.removeCallbacks(heartbeatTask);
                        if (readerTask != null) {
                            readerTask.stop();
                        }
                        closeSocket(TcpLongConnection.this, socket);
                        lastActiveTime = 0;
                    }
                };
                ThreadPools.executor.execute(stopTask);
                return;
            }

            // For example, a write at t=0 with no line read back by t=5000 ms triggers a
            // reconnect. The chain ends here and is re-posted only by connectTask, so if
            // reconnectTask finds no Wi-Fi, no heartbeat runs again until connectTask is executed.
            if(awaitingReply && System.currentTimeMillis() - lastRequestTime >= 5 * 1000){
                //reconnect
                reconnect();
                return ;
            }

            // 发送心跳
            if (System.currentTimeMillis() - lastSendTime >= heartbeatInterval) {
                Runnable heartbeatSend = new Runnable() {
                    @Override
                    public void run() {
                        String msg = callback.connectionMsg("", "heartbeat");
                        SSLSocket current = socket;
                        // usable is captured before the send. A false return with an unusable
                        // socket means sendMessage never tried to write and queued nothing, so
                        // this branch restarts the connection itself.
                        boolean usable = current != null && !current.isClosed() && !current.isOutputShutdown();
                        // A write error on a usable socket already queues a reconnect inside sendMessage.
                        if (!sendMessage(msg) && !usable) {
                            handler.removeCallbacks(heartbeatTask);
                            readerTask.stop();
                            closeSocket(TcpLongConnection.this, socket);
                            ThreadPools.executor.execute(connectTask);
                        }
                    }
                };
                ThreadPools.executor.execute(heartbeatSend);
            }
            // Reschedules this task on the handler, keeping the check running every
            // heartbeatInterval.
            handler.postDelayed(this, heartbeatInterval);
        }
    };



    public void reconnect(){
        ThreadPools.executor.execute(reconnectTask);
    }

    public TcpLongConnection(SocketCallback callback, Context context){
        this.callback = callback;
        this.context = context;
    }

    /**
     * Returns false without writing when there is no socket or its output is closed. On an
     * IOException it sleeps 1 s on the calling thread, queues reconnectTask, and returns false.
     * getBytes uses the platform default charset, which is UTF-8 on Android.
     */
    public boolean sendMessage(String msg){
        if(socket == null){
            return false;
        }

        if (socket.isClosed() || socket.isOutputShutdown()) {
            return false;
        }

        try{
            OutputStream out = socket.getOutputStream();
            out.write((msg + delimiter).getBytes());
            // 不关闭输出流，关闭会同时关闭socket
            out.flush();
            awaitingReply = true;
            lastRequestTime = System.currentTimeMillis();
        }catch (IOException e) {
            try {
                Thread.sleep(1 * 1000);//线程暂停1秒，单位毫秒
            } catch (InterruptedException e1) {
            }
            reconnect();
            e.printStackTrace();
            return false;
        }
        lastSendTime = System.currentTimeMillis();
        return true;
    }
    /**
     * Closes the socket only if it is non-null and still open; an IOException on close is printed
     * and otherwise ignored. The connection argument is not read.
     */
    public static void closeSocket(TcpLongConnection connection, SSLSocket socket) {
        try {
            if (null != socket && !socket.isClosed()) {
                socket.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }


    /**
     * Keeps its own reference to the socket it was created with, so stop() closes that socket even
     * after the outer socket field has been replaced by a reconnect.
     */
    public class ReaderTask implements Runnable {

        public SSLSocket socket;
        public boolean running = true;

        public ReaderTask(SSLSocket socket) {
            this.socket = socket;
        }

        /**
         * Clearing running alone would not end a readLine that is blocked waiting; closing the
         * socket makes that read fail, which ends the loop.
         */
        public void stop() {
            running = false;
            closeSocket(TcpLongConnection.this, socket);
        }

        @Override
        public void run() {
            if (this.socket == null) {
                return;
            }

            try {
                InputStream is = this.socket.getInputStream();
                BufferedReader br = new BufferedReader(new InputStreamReader(is));
                String line;

                // The loop ends on close, input shutdown, stop(), or end of stream (readLine
                // returns null). Any exception is printed and ends the thread, and the reader
                // itself never starts a reconnect. Each line received clears awaitingReply before
                // it is handed to the callback.
                while (!this.socket.isClosed() && !this.socket.isInputShutdown() && running) {
                    if ((line = br.readLine()) != null) {
                        awaitingReply = false;
                        callback.readMsg(line);
                    } else {
                        break;
                    }
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }

    }
}
