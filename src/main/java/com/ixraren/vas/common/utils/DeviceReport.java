/*
 * Static logging helpers that share one level threshold and tag each message with the caller's
 * class, method and line, plus builders for plain-text report sections. buildDeviceInfoReport
 * turns package version, every declared Build field, a device id, an upload timestamp and memory
 * figures into key=value lines. buildStackTraceReport prints a throwable and its causes, and
 * buildLogRecordReport writes the entries of a shared list. Each section opens with a ### header
 * and ends in CRLF blank lines, so the sections can be joined.
 */
package com.ixraren.vas.common.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;

import com.ixraren.android.vas.common.config.DeviceInfo;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class DeviceReport {
    static private List<String> logRecords = new LinkedList<String>();

    private static boolean initialized;

    /**
     * Compared against the android.util.Log priority constants, and a message is emitted only when
     * its priority is at least this value. The default ASSERT ranks above DEBUG through ERROR, so
     * all five helpers stay silent until it is lowered; setting Log.WARN, for example, lets warn
     * and error through.
     */
    public static int logLevel = Log.ASSERT;

    public static void debug(String msg) {
        if (Log.DEBUG >= logLevel)
            Log.d(callerTag(), msg);
    }

    public static void info(String msg) {
        if (Log.INFO >= logLevel)
            Log.i(callerTag(), msg);
    }

    public static void warn(String msg) {
        if (Log.WARN >= logLevel)
            Log.w(callerTag(), msg);
    }

    public static void error(String msg) {
        if (Log.ERROR >= logLevel)
            Log.e(callerTag(), msg);
    }

    public static void error(String msg, Throwable t) {
        if (Log.ERROR >= logLevel)
            Log.e(callerTag(), msg, t);
    }

    // Builds a log tag from the calling class, method and line number
    private static String callerTag() {
        String tag = "***";
        try {
            StackTraceElement stack[];
            Exception ex = new StackProbeException();
            if (ex.getStackTrace() != null && ex.getStackTrace().length > 2) {
                stack = ex.getStackTrace();
                StackTraceElement caller = stack[2];
                String clsName = caller.getClassName();
                int pos = clsName.lastIndexOf(".");
                // Drops the package, so "a.b.Foo" becomes "Foo"; a name without a dot is kept
                // whole.
                if (pos > 0) {
                    clsName = clsName.substring(pos + 1);
                }
                tag = clsName + "_" + caller.getMethodName() + "_" + caller.getLineNumber();
            }
        } catch (Throwable t) {
            // On any failure the tag stays "***" and logging still proceeds.
            t.printStackTrace();
        }
        return tag;
    }

    private static class StackProbeException extends Exception {

    }

    /**
     * Each group of lookups has its own try, so a failure in one keeps the entries already added
     * and still runs the later groups.
     */
    private static Map<String, String> collectPackageAndDeviceInfo(Context context) {
        Map<String, String> infos = new HashMap<String, String>();

        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo pi = pm.getPackageInfo(context.getPackageName(),
                    PackageManager.GET_ACTIVITIES);
            if (pi != null) {
                String versionName = pi.versionName == null ? "null" : pi.versionName;
                String versionCode = pi.versionCode + "";
                String packageName = pi.packageName == null ? "null" : pi.packageName;

                infos.put("versionName", versionName);
                infos.put("versionCode", versionCode);
                infos.put("packageName", packageName);
            }
        } catch (PackageManager.NameNotFoundException e) {
            error("an error occured when collect package info", e);
        }

        // Each field is read with a null receiver and stored under its own name; a field whose
        // read or toString throws is logged and skipped, and the loop continues.
        Field[] fields = Build.class.getDeclaredFields();
        for (Field field : fields) {
            try {
                field.setAccessible(true);
                infos.put(field.getName(), field.get(null).toString());
                debug(field.getName() + " : " + field.get(null));
            } catch (Exception e) {
                error("an error occured when collect crash info", e);
            }
        }

        
        // Inside this block the first call that throws skips every later put; if the device id
        // lookup fails, no time or memory entries appear.
        try {
            infos.put("uuid", DeviceInfo.getInstance(context).getDeviceId2());
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            infos.put("logUploadTime", formatter.format(new Date()));
            infos.put("MemoryInfo.availMem",
                    ""+MemoryUtils.getMemoryInfo(context).availMem);
            infos.put("MemoryInfo.lowMemory",
                    ""+MemoryUtils.getMemoryInfo(context).lowMemory);
            infos.put("DeviceTotalMemory", MemoryUtils.getTotalMemory(context));
        } catch (Exception e) {
            error(e.getMessage());
        }

        return infos;
    }

    public static String buildDeviceInfoReport(Context context) {
        Map<String, String> infos = collectPackageAndDeviceInfo(context);
        StringBuilder sb = new StringBuilder();
        sb.append("###DeviceInfoReport###");
        sb.append("\r\n");
        synchronized (logRecords) {
            for (Map.Entry<String, String> entry : infos.entrySet()) {
                String key = entry.getKey();
                String value = entry.getValue();
                try {
                    // Build's TIME entry holds epoch milliseconds as text and is rewritten in the
                    // logUploadTime pattern; if parsing fails, the raw value is written instead.
                    if (key.equals("TIME")) {
                        value = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
                                .format(new Date(Long.parseLong(value)));
                    }
                } catch (Exception e) {
                    error(e.getMessage());
                }
                sb.append(key + "=" + value + "\r\n");
            }
            sb.append("\r\n");
        }
        sb.append("\r\n");
        return sb.toString();
    }
    
    /**
     * Writes each entry of the shared list on its own CRLF line while holding its lock; an empty
     * list yields only the header and a blank line.
     */
    public static String buildLogRecordReport() {
        StringBuilder sb = new StringBuilder();
        sb.append("###LogRecordReport###");
        sb.append("\r\n");
        synchronized (logRecords) {
            for (String logRecord : logRecords) {
                sb.append(logRecord);
                sb.append("\r\n");
            }
        }
        sb.append("\r\n");
        return sb.toString();
    }

    /**
     * After the top-level trace, the loop follows getCause and prints each cause in the chain
     * again as a trace of its own.
     */
    public static String buildStackTraceReport(Throwable ex) {
        StringBuilder sb = new StringBuilder();
        sb.append("###StackTrace###").append("\r\n");
        StringWriter writer = new StringWriter();
        PrintWriter printWriter = new PrintWriter(writer);
        ex.printStackTrace(printWriter);
        
        Throwable cause = ex.getCause();
        while (cause != null) {
            cause.printStackTrace(printWriter);
            cause= cause.getCause();
        }
        
        printWriter.close();
        String result = writer.toString();
        sb.append(result);
        sb.append("\r\n");
        return sb.toString();
    }
}
