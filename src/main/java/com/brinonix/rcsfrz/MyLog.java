/*
 * Writes each message to logcat, then appends it with a time stamp to a daily text file in the log
 * folder under the app's external files directory. deleteDir removes that folder's files and the
 * folder itself. Both need Activity_Main.main_Activity to build the path.
 */
package com.brinonix.rcsfrz;

import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 日志: 输出并写入日志文件
 */
public class MyLog {

    private static File logDir() {
        return new File(Activity_Main.main_Activity.getExternalFilesDir(null), "log");
    }

    public static void i(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
        // Before the main activity exists, only logcat is written.
        if (Activity_Main.main_Activity == null) return;
        try {
            File dir = logDir();
            dir.mkdirs();
            // Opened in append mode. The file name is the day as yyyyMMdd plus .txt, so each day's
            // messages share one file.
            FileWriter fw = new FileWriter(new File(dir, new SimpleDateFormat("yyyyMMdd").format(new Date()) + ".txt"), true);
            fw.write(new SimpleDateFormat("HH:mm:ss").format(new Date()) + " " + tag + ": " + msg + "\n");
            fw.close();
        } catch (Exception e) {
            // A write failure is reported to logcat only and never reaches the caller.
            Log.e("MyLog", "写日志失败: " + e.getMessage());
        }
    }

    /** 删除日志目录 */
    public static void deleteDir() {
        if (Activity_Main.main_Activity == null) return;
        File dir = logDir();
        File[] files = dir.listFiles();
        // Only the folder's direct entries are deleted.
        if (files != null) for (File f : files) f.delete();
        dir.delete();
    }
}
