/*
 * Appends timestamped log lines to rotating files under the app's external Documents directory.
 * Each level method hands the write to WorkerThread.Holder.get() via post, so file I/O leaves the
 * caller's thread. writeLog picks the newest file, rolls to a new one at 5 MB and prunes the
 * oldest once ten exist. File names are creation timestamps, which is how files are ordered.
 */
package com.sunmi.eidlibrary.a;

import android.annotation.SuppressLint;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import com.sunmi.eidlibrary.EidSDK;

import java.io.File;
import java.io.FileWriter;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.Locale;

public final class LogUtil {

    /**
     * Resolved on the first write and ends with a slash, because createLogFile appends the file
     * name to it directly.
     */
    private static String logDir;

    public static void v(String tag, String msg) {
        LogUtil.log("VERBOSE", tag, msg);
    }

    public static void d(String tag, String msg) {
        LogUtil.log("DEBUG", tag, msg);
    }

    public static void i(String tag, String msg) {
        LogUtil.log("INFO ", tag, msg);
    }

    public static void w(String tag, String msg) {
        LogUtil.log("WARN ", tag, msg);
    }

    public static void e(String tag, String msg) {
        LogUtil.log("ERROR", tag, msg);
    }

    private static boolean isLogFile(File dir, String name) {
        return name.endsWith(".log");
    }

    /**
     * Shared by naming and parsing, so a name made by createLogFile parses back to its creation
     * time. The time part uses hyphens, not colons, because it is part of a file name.
     */
    @SuppressLint("ConstantLocale")
    public static final SimpleDateFormat fileNameFormat =
            new SimpleDateFormat("yyyy-MM-dd HH-mm-ss-SSS", Locale.getDefault());

    /**
     * Orders files oldest first by the time in their names. Equal times compare as 1; a name that
     * fails to parse logs both names and returns 0.
     */
    private static int compareByTime(File file1, File file2) {
        String file1Name = "";
        String file2Name = "";
        try {
            file1Name = file1.getName().split(".log")[0];
            file2Name = file2.getName().split(".log")[0];
            Date d1 = LogUtil.fileNameFormat.parse(file1Name);
            Date d2 = LogUtil.fileNameFormat.parse(file2Name);
            long value1 = d1.getTime();
            long value2 = d2.getTime();
            return value1 < value2 ? -1 : 1;
        } catch (Exception e) {
            Log.i("LogUtil","file1Name:" + file1Name + ",   file2Name:" + file2Name);
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * Integer division truncates: 5,242,879 bytes is 5119 KB, still below the 5120 KB roll
     * threshold.
     */
    private static long fileSizeKb(File file) {
        return file.length() / 1024L;
    }

    /**
     * Two calls in the same millisecond yield the same name, so the second write just appends to
     * that file.
     */
    private static File createLogFile() {
        String logFileName = LogUtil.fileNameFormat.format(new Date(System.currentTimeMillis()))
                + ".log";
        return new File(LogUtil.logDir + logFileName);
    }

    private static File selectLogFile(File file) {
        long size = fileSizeKb(file);
        // 5 * 1024 KB is 5120 KB (5 MB). At or above that a new timestamped file is returned;
        // below it the given file is reused.
        return (size >= 5 * 1024) ? createLogFile() : file;
    }

    private static void log(String level, String tag, String msg) {
        WorkerThread.Holder.get().post(() -> LogUtil.writeLog(level,tag,msg));
    }

    private static void writeLog(String level, String tag, String msg) {
        try {
            // Without a context the directory cannot be resolved, so the message is dropped.
            if (EidSDK.getContext() == null) {
                return;
            }
            if (TextUtils.isEmpty(LogUtil.logDir)) {
                LogUtil.logDir = EidSDK.getContext().getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS)
                        .getPath() + "/EID/log/";
            }
            File logDirFile = new File(LogUtil.logDir);
            if (!logDirFile.exists()) {
                logDirFile.mkdirs();
            }
            File[] logFiles = logDirFile.listFiles((dir, name) -> isLogFile(dir, name));
            File logFile;
            int len = (logFiles == null ? 0 : logFiles.length);
            if (len == 0) {
                logFile = createLogFile();
            } else if (len == 1) {
                logFile = selectLogFile(logFiles[0]);
            } else {
                Arrays.sort(logFiles, (file1, file2) -> compareByTime(file1, file2));
                File lastFile = logFiles[len - 1];
                // Pruning happens only when a roll is due. With 10 files and a full newest one,
                // the oldest is deleted and a new file is created, leaving 10.
                if (len >= 10 && fileSizeKb(lastFile) >= 5 * 1024) {
                    logFiles[0].delete();
                }
                logFile = selectLogFile(lastFile);
            }
            // Append mode with a close after each message, so every line is flushed before the
            // next write.
            FileWriter fileWriter = new FileWriter(logFile, true);
            SimpleDateFormat timeFormat =
                    new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.getDefault());
            long millis = System.currentTimeMillis();
            String logSign = timeFormat.format(new Date(millis));
            msg = logSign + " [" + level + "] [" + tag + "] " + msg + "\n";
            try {
                fileWriter.write(msg);
            } finally {
                fileWriter.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
