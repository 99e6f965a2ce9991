/*
 * Network helpers that extract a host from a URL and run the system ping binary. pingTuya reads
 * ping's output line by line, sums the reply times, and passes the summary line to getLoss; any
 * packet loss ends the call with -1. pingIpAddress only checks the ping exit code.
 */
package com.tuya.smart.panel.base.utils;

import android.text.TextUtils;

import java.io.DataInputStream;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;

public final class NetUtils {

    public static String getDomain(String url){
        if (TextUtils.isEmpty(url)){
            return null;
        }
        try {
            return url.contains("http")?new URL(url).getHost():url;
        } catch (MalformedURLException e) {
            e.printStackTrace();
            return null;
        }
    }

    //示例 10 packets transmitted, 10 received, 0% packet loss, time 9009ms
    public static int getLoss(String res) {
        // Tracing the sample: " 0% packet loss" is trimmed, split on "%" to "0", and parsed to 0.
        // A fractional value such as "12.5%" throws NumberFormatException, and a string with no
        // loss segment returns 0.
        String[] resArr = res.split(",");
        for (int i = 0; i < resArr.length; i++) {
            if (resArr[i].contains("loss") && resArr[i].contains("%")) {
                String losses = Integer.parseInt(resArr[i].trim().split("%")[0]) + "";
                return Integer.parseInt(losses);
            }
        }
        return 0;
    }

    //count表示发的包的次数
    public static int pingTuya(String ipAddress) {
        int ping=0;
        int pingSize = 0;
        DataInputStream dataInputStream = null;
        Process p = null;
        String resultLine;
        int count = 4;//ping 的次数
        try {
            // -c 4 sends four packets and -w 5 makes ping quit after five seconds.
            p = Runtime.getRuntime().exec("/system/bin/ping -c " + count + " -w " + 5 + " " + ipAddress);//其中-c 4 是发包的次数
            dataInputStream = new DataInputStream(p.getInputStream());
            while ((resultLine = dataInputStream.readLine()) != null) {
                if (!TextUtils.isEmpty(resultLine)) {
                }
                //time=140.64ms
                if (resultLine.contains("time=")) {
                    // "time=140.64 ms" splits to "140.64 ms", the first token parses to 140.64,
                    // and the cast truncates it to 140.
                    String[] timeStrs = resultLine.split("time=");
                    String[] pingStr = timeStrs[1].split("\\s+");
                    float f = Float.parseFloat(pingStr[0]);
                    ping += ((int) f);
                }
                if (resultLine.contains("loss") && resultLine.contains("%")) {
                    int pingPackageSize=getLoss(resultLine);
                    // Any loss above 0% returns -1 at once; the finally block still closes the
                    // stream and destroys the process.
                    if (pingPackageSize > 0) {
                        //说明超时，则说明网络不可用
                        pingSize = -1;
                        return pingSize;
                    }
                }
            }
            // Always divides by count (4), not by the number of replies: replies of 100, 120, 140
            // and 160 sum to 520, giving 130. No replies or an IOException gives 0.
            if(ping!=0){
                pingSize = ping / count;
            }
            return pingSize;
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (dataInputStream != null) {
                try {
                    dataInputStream.close();
                } catch (IOException ignored) {
                }
            }
            if (p != null) {
                p.destroy();
            }
        }
        return 0;
    }

    public static boolean pingIpAddress(String ipAddress) {
        try {
            Process ipProcess = Runtime.getRuntime().exec("/system/bin/ping -c 2 -w 10 " + ipAddress);
            // Blocks until ping exits, at most about ten seconds; true only for exit code 0, false
            // on IOException or interruption.
            int exitValue = ipProcess.waitFor();
            return (exitValue == 0);
        } catch (IOException e) {
            e.printStackTrace();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        return false;
    }
}
