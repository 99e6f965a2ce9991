/*
 * Runs shell commands through Runtime.exec and reads their text output, reads a process's command
 * line from /proc, and looks up the current home id through the service manager. execCmdBackStream
 * hands the raw stdout stream to the caller, who can pass it to getPid or getUid. Those two treat
 * the first line as a header, find the index of the "pid" or "uid" column, then take that column
 * from each matching row. I/O failures are printed and reported as null instead of being thrown.
 */
package com.tuya.smart.panel.base.utils;

import com.tuya.smart.api.MicroContext;
import com.tuya.smart.commonbiz.api.family.AbsFamilyService;

import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public final class CmdUtils {

    public static String execCmd(String execCmd) {
        try {
            // Output lines are joined with no separator, so the output "a\nb" comes back as "ab";
            // the process is destroyed in the finally block even when reading fails.
            Process process = Runtime.getRuntime().exec(execCmd);
            try (DataInputStream dataInputStream = new DataInputStream(process.getInputStream())) {
                StringBuffer stringBuffer = new StringBuffer();
                String str = null;
                while ((str = dataInputStream.readLine()) != null) {
                    stringBuffer.append(str);
                }
                return stringBuffer.toString();
            } finally {
                process.destroy();
            }
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * The process is left running and the stream is not closed here; the caller owns the stream
     * and must close it once it has read it, for example after getPid or getUid.
     */
    public static DataInputStream execCmdBackStream(String execCmd) {
        try {
            Process process = Runtime.getRuntime().exec(execCmd);
            return new DataInputStream(process.getInputStream());
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    public static long getHomeId() {
        // Stays 0 when no AbsFamilyService is registered.
        long homeId = 0;
        AbsFamilyService familyService = (AbsFamilyService) MicroContext.getServiceManager().findServiceByInterface(AbsFamilyService.class.getName());
        if (familyService != null) {
            homeId = familyService.getCurrentHomeId();
        }
        return homeId;
    }

    public static String getPackage(String pid) {
        // /proc/<pid>/cmdline separates arguments with NUL bytes, and readLine stops only at a
        // line break, so the result keeps those NULs between arguments; it is null if the process
        // no longer exists.
        String pkgPath = "/proc/" + pid + "/cmdline";
        File pkgFile = new File(pkgPath);
        if (!pkgFile.exists()) {
            return null;
        }
        try (FileReader reader = new FileReader(pkgFile);
             BufferedReader bufferedReader = new BufferedReader(reader)) {
            return bufferedReader.readLine();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static List<String> getPid(DataInputStream dataInputStream, String pkgName) {
        String str;
        List<String> list = new ArrayList<>();
        try {
            int rows = 0;
            // Stays 0 if the header has no "pid" column, in which case the first column of each
            // matching row is returned.
            int pidIndex = 0;
            while ((str = dataInputStream.readLine()) != null) {
                if (rows == 0) {
                    String[] split = str.split("\\s+");
                    for (int i = 0; i < split.length; i++) {
                        if (split[i].equalsIgnoreCase("pid")) {
                            pidIndex = i;
                            break;
                        }
                    }
                }
                // Substring match, and the header row is tested as well: with header "USER PID
                // NAME", the row "u0_a1 1234 com.x" and pkgName "com.x", the result is ["1234"],
                // and "com.x.y" would also match.
                if (str.contains(pkgName)) {
                    String[] split = str.split("\\s+");
                    list.add(split[pidIndex]);
                }
                rows++;
            }
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        return list;
    }

    public static String getUid(DataInputStream dataInputStream, String pkgName) {
        String uid = null;
        String s;
        try {
            int rows = 0;
            int Index = 0;
            while ((s = dataInputStream.readLine()) != null) {
                if (rows == 0) {
                    String[] split = s.split("\\s+");
                    for (int i = 0; i < split.length; i++) {
                        if (split[i].equalsIgnoreCase("uid")) {
                            Index = i;
                            break;
                        }
                    }
                }
                // Matches the upper-cased pkgName ("com.x" looks for "COM.X") and stops at the
                // first hit, so only one uid is returned, or null if no line matches.
                if (s.contains(pkgName.toUpperCase())) {
                    String[] split = s.split("\\s+");
                    uid = split[Index];
                    break;
                }
                rows++;
            }
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        return uid;
    }
}
