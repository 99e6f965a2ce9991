/*
 * Static helpers for running commands and reading process information. execCmd runs a command and
 * returns its whole output, while execCmdBackStream hands back the raw output stream. getPid and
 * getUid read such a stream as a table whose first line names the columns, then pull the pid or
 * uid column from the rows that mention a package. getPackage reads a process's /proc cmdline
 * entry, and getHomeId asks the family service for the current home. Each I/O failure prints the
 * stack trace and yields null.
 */
package com.tuya.smart.control.utils;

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

    public static String execCmd(String cmd) {

        Process process = null;
        try {
            // Runtime.exec splits the string on whitespace and runs it without a shell, so pipes,
            // quotes and redirection are not interpreted.
            process = Runtime.getRuntime().exec(cmd);
            DataInputStream dataIns = new DataInputStream(process.getInputStream());

            StringBuffer sbBuffer = new StringBuffer();
            String s = null;
            // readLine strips line endings, so lines are joined with no separator: output "a" then
            // "b" becomes "ab".
            while ((s = dataIns.readLine()) != null) {
                sbBuffer.append(s);
            }
            return sbBuffer.toString();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // The finally block runs after the return value is built, so the stream is closed and
            // the process destroyed on both success and failure.
            if (process != null) {
                try {
                    process.getInputStream().close();
                } catch (IOException ignored) {
                }
                process.destroy();
            }
        }
        return null;
    }

    public static DataInputStream execCmdBackStream(String cmd) {
        try {
            Process process = Runtime.getRuntime().exec(cmd);
            // The Process is neither destroyed nor kept here. The caller owns the returned stream
            // and must read it and close it.
            return new DataInputStream(process.getInputStream());
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static long getHomeId() {
        // The result stays 0 when no family service is registered.
        long homeId = 0L;
        AbsFamilyService familyService = (AbsFamilyService) MicroContext.getServiceManager().findServiceByInterface(AbsFamilyService.class.getName());
        if (familyService != null) {
            homeId = familyService.getCurrentHomeId();
        }
        return homeId;
    }

    public static String getPackage(String pid) {
        // Entries in /proc/<pid>/cmdline are separated by NUL bytes and carry no newline, so the
        // single line read holds every argument, NUL bytes included.
        String path = "/proc/" + pid + "/cmdline";
        File mFile = new File(path);
        FileReader fr = null;
        // A missing entry, such as for a process that has exited, returns null without an
        // exception.
        if (!mFile.exists()) {
            return null;
        }
        try {
            fr = new FileReader(mFile);
            BufferedReader mBufferedReader = new BufferedReader(fr);
            return mBufferedReader.readLine();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();

        } finally {
            if (fr != null) {
                try {
                    fr.close();
                } catch (IOException ignored) {
                }
            }
        }

        return null;
    }

    public static List<String> getPid(DataInputStream dataIns, String packageName) {
        List<String> pidlist = new ArrayList<String>();
        int line = 0;
        String s = null;
        int index = 0;
        try {
            while ((s = dataIns.readLine()) != null) {
                // Only the first line is treated as the header. The "pid" column is found
                // case-insensitively, and if no column matches, index stays 0.
                if (line == 0) {
                    String[] title = s.split("\\s+");

                    for (int i = 0; i < title.length; i++) {
                        if (title[i].equalsIgnoreCase("pid")) {
                            index = i;
                            break;
                        }
                    }
                }

                // This is a plain substring test that also applies to the header line, so "com.a"
                // matches rows for "com.ab" as well. With a header "USER PID NAME", index is 1 and
                // the row "u0 1234 com.a" adds "1234".
                if (s.contains(packageName)) {
                    String[] titles = s.split("\\s+");
                    pidlist.add(titles[index]);
                }

                line++;

            }
        } catch (IOException e) {
            e.printStackTrace();
            // A read error returns null rather than the partial list. No match at all gives an
            // empty list.
            return null;
        }
        return pidlist;
    }

    public static String getUid(DataInputStream dataIns, String packageName) {
        int line = 0;
        String s = null;

        int uid_index = 0;

        try {

            while ((s = dataIns.readLine()) != null) {

                if (line == 0) {
                    String[] title = s.split("\\s+");

                    for (int i = 0; i < title.length; i++) {
                        if (title[i].equalsIgnoreCase("uid")) {
                            uid_index = i;
                            break;
                        }
                    }

                }
                // The package name is uppercased, but contains is case-sensitive, so only rows
                // holding the uppercase form match. The first such row wins.
                if (s.contains(packageName.toUpperCase())) {
                    String[] titles = s.split("\\s+");
                    return titles[uid_index];
                }
                line++;
            }
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        // Null here means no row matched before the stream ended.
        return null;
    }
}
