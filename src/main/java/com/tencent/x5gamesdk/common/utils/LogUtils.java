/*
 * Routes log messages, by level and a global mode, to logcat, to a queue handled on a background
 * HandlerThread, or to both. The entry points error, info, debug and logException lead into
 * logMessage, which picks where the message goes. For file output, enqueue packs the record into a
 * Message, and LogHandler writes it by putting a header on each text line and appending plain or
 * encrypted bytes to its current file. A what-2 message makes the handler open or roll its file.
 * ensureHandler queues that message right after it creates the handler, so it sits ahead of any
 * record. trimLogFiles prunes old timestamped files down to the newest ten.
 */
package com.tencent.x5gamesdk.common.utils;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.format.Time;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class LogUtils {

    /**
     * Selects where output goes: 1 logcat only, 2 file only, 3 logcat and file, 4 level- and
     * tag-filtered encrypted file; rotateFile also uses it to choose timestamped or fixed files.
     * The field is private and assigned nowhere else, so as shown every call takes mode 1 and
     * ensureHandler builds no handler.
     */
    private static byte logMode = 1;
    /**
     * Created lazily by ensureHandler and never cleared; LogHandler's file methods are reached
     * only from its handleMessage on that thread.
     */
    private static LogHandler handler;
    public static HandlerThread handlerThread;
    /**
     * Formats the static date into the name prefix of timestamped files; the pattern sorts
     * lexically in time order, which lets trimLogFiles keep the newest by sorting names.
     */
    private static final SimpleDateFormat dateFormat = new SimpleDateFormat(
            "yyyy_MM_dd_HH_mm_ss_SSS");

    /**
     * 单个日志文件的大小上限。
     */
    private static final int EVERY_LOGFILE_SIZE = 5 * 1024 * 1024;
    // 日志文件的后缀
    private static final String logFileSuffix = "log.dat";

    private static Map<String, String> tagCache = new HashMap<String, String>();

    /**
     * Timestamp that createLogFile puts in names; it is set at class load and replaced by
     * rotateFile just before each roll.
     */
    private static Date date = new Date();
    /**
     * Regex the whole tag must match (String.matches) for filtered writes; null lets every tag
     * through.
     */
    public static String tagFilter = null;
    /**
     * Switch for mode 4 writes and for exception file records in mode 1; it is false by default.
     */
    public static boolean enabled;
    /**
     * Minimum numeric level written in mode 4 (D 1, I 2, W 3, E 4); the default of 0 passes every
     * level.
     */
    public static int logLevel;
    static {
        // Tries to start the writer thread at class load; if that fails, later enqueue calls
        // retry.
        ensureHandler();
    }

    /**
     * Each entry point passes the static mode on to logMessage.
     */
    public static void error(String tag, String msg) {
        logMessage('E', tag, msg, logMode);
    }

    public static void info(String tag, String msg) {
        logMessage('I', tag, msg, logMode);
    }

    public static void debug(String tag, String msg) {
        logMessage('D', tag, msg, logMode);
    }

    public static void logException(String tag, Throwable e) {
        if (e == null) {
            return;
        }

        String msg = null;
        // A fresh Throwable's trace has logException at index 0, so index 1 is the direct caller
        // whose class and line head the message; with a shorter trace msg stays null.
        StackTraceElement[] stackTrace = new Throwable().getStackTrace();
        if (stackTrace.length > 1) {
            msg = "class : " + stackTrace[1].getClassName() + "; line : "
                    + stackTrace[1].getLineNumber();
        }

        // Always reaches logcat, whatever the mode.
        Log.e(tag, msg, e);
        // A file copy goes out in modes 2 and 3, or in mode 1 only when enabled, the threshold is
        // at least 4 and the tag is non-null and passes the filter; mode 4 gets no file copy here.
        if (logMode == 2
                || logMode == 3
                || (logMode == 1 && enabled && logLevel >= 4
                && tag != null && (tagFilter == null || tag.matches(tagFilter)))) {
            msg += "\n" + Log.getStackTraceString(e);
            // Queued as a plain record (what 1) with the full stack trace appended.
            enqueue('E', tag, msg, 1);
        }
    }

    public static boolean ensureHandler() {
        // Builds the thread once and only for file-writing modes (logMode above 1); any failure is
        // swallowed and leaves handler null, so the next call retries.
        if (handler == null && logMode > 1) {
            try {
                handlerThread = new HandlerThread("LogUtils-Handler-Thread");
                handlerThread.start();
                handler = new LogHandler(handlerThread.getLooper());
                // Queues the open-file message before any record can be enqueued, so the target
                // file is set up first.
                if (FileStreams.isStorageAvailable()) {
                    handler.scheduleRotation();
                }
            } catch (Throwable e) {
            }
        }
        return handler != null;
    }

    /**
     * 删除多余的日志文件，只保留最新的10个，并按需压缩保留的文件
     *
     * @param isEncrypted true：压缩保留的日志文件并删除原文件，否则不压缩
     *
     */
    public static void trimLogFiles(boolean isEncrypted) {

        File logFileDir = FileStreams.getLogDir();
        if (logFileDir == null || !logFileDir.exists()) {
            return;
        }
        // The filter also lists .zip copies, since their names still contain log.dat, so they
        // count toward the ten kept.
        File[] logFiles = logFileDir.listFiles(new LogFileFilter());
        if (logFiles != null && logFiles.length > 0) {
            // For timestamped names, name order is time order, so index 0 is the oldest.
            Arrays.sort(logFiles, new FileNameComparator());
            int delIndex = 0;
            int filesNum = 10;
            // Example: 13 files give delIndex 3, so indexes 0 to 2 are deleted and ten are kept;
            // with ten or fewer files delIndex stays 0 and nothing is deleted.
            if (logFiles.length - filesNum >= 0) {
                delIndex = logFiles.length - filesNum;
            }
            File file = null;
            int i = 0;
            while (i < logFiles.length) {
                file = logFiles[i];
                boolean del = false;
                try {
                    if (i >= delIndex) {
                        // Kept files are zipped only when isEncrypted is true and they are not
                        // zips already; the original is deleted only after ZipUtils.zip returns
                        // without throwing, so a failed zip leaves it in place.
                        if (!file.getName().endsWith(".zip") && isEncrypted) {
                            File zipFile = new File(file.getAbsoluteFile()
                                    + ".zip");
                            // zip file
                            try {
                                ZipUtils.zip(file, zipFile);
                                del = true;
                            } catch (Exception e) {
                                e.printStackTrace();
                            } finally {
                                if (del) {
                                    file.delete();
                                }
                            }
                        }
                    } else {
                        // Files older than the newest ten are removed in the outer finally.
                        del = true;
                    }
                } finally {
                    if (del) {
                        file.delete();
                    }
                }
                i++;
            }
        }
    }


    public static File getLogFile(){
        // Returns the one fixed-name log.dat inside a subdirectory of the SD card directory,
        // creating the directory if needed; it returns null when there is no SD card directory.
        File sdcartPath = FileStreams.getSdcardDir();
        if (sdcartPath != null && sdcartPath.exists()) {
            File logDir = new File(sdcartPath, "QQBrowser");
            if (!logDir.exists()) {
                logDir.mkdirs();
            }
            File file = new File(logDir, logFileSuffix);
            return  file;
        }
        return null;
    }

    public static File createLogFile() {
        File sdcartPath = FileStreams.getSdcardDir();
        if (sdcartPath != null && sdcartPath.exists()) {
            File logDir = new File(sdcartPath, "QQBrowser");
            if (!logDir.exists()) {
                logDir.mkdirs();
            }
            // The name is the static date plus .log.dat, so two calls with the same date return
            // the same file.
            String format = dateFormat.format(date);
            File file = new File(logDir, format + "." + logFileSuffix);
            return file;
        }
        return null;
    }

    public static void logMessage(char level, String tag, String msg,
                                   int logMode) {
        // Null text becomes a marker string, so the handler's split never sees null.
        if (msg == null) {
            msg = "NULL MSG";
        }

        // Each branch maps the level letter to a number for mode 4 filtering (D 1, I 2, W 3, E 4,
        // anything else 0) and then runs the same mode switch; the logMode parameter shadows the
        // static field.
        switch (level) {
            case 'D': {
                // 写入文件的日志级别枚举
                int try_level = 1;
                switch (logMode) {
                    case 1: // logcat only
                        // Mode 1 sends every level to Log.d, errors included.
                        Log.d(tag, msg);
                        break;
                    case 2: // file only
                    case 3: // logcat and file
                        if (logMode == 3) {
                            Log.d(tag, msg);
                        }
                        // Modes 2 and 3 queue a plain record with no level or tag filtering.
                        enqueue(level, tag, msg, 1);
                        break;
                    case 4: // filtered by level and tag
                        // Mode 4 writes only through the filtered, encrypted path; with no break
                        // it falls into default, which does nothing, as do modes outside 1 to 4.
                        logIfEnabled(level, tag, msg, try_level);
                    default:
                        break;
                }
                break;
            }
            case 'I': {
                // 写入文件的日志级别枚举
                int try_level = 2;
                switch (logMode) {
                    case 1: // logcat only
                        Log.d(tag, msg);
                        break;
                    case 2: // file only
                    case 3: // logcat and file
                        if (logMode == 3) {
                            Log.d(tag, msg);
                        }
                        enqueue(level, tag, msg, 1);
                        break;
                    case 4: // filtered by level and tag
                        logIfEnabled(level, tag, msg, try_level);
                    default:
                        break;
                }
                break;
            }
            case 'E': {
                // 写入文件的日志级别枚举
                int try_level = 4;
                switch (logMode) {
                    case 1: // logcat only
                        Log.d(tag, msg);
                        break;
                    case 2: // file only
                    case 3: // logcat and file
                        if (logMode == 3) {
                            Log.d(tag, msg);
                        }
                        enqueue(level, tag, msg, 1);
                        break;
                    case 4: // filtered by level and tag
                        logIfEnabled(level, tag, msg, try_level);
                    default:
                        break;
                }
                break;
            }
            case 'W': {
                // 写入文件的日志级别枚举
                int try_level = 3;
                switch (logMode) {
                    case 1: // logcat only
                        Log.d(tag, msg);
                        break;
                    case 2: // file only
                    case 3: // logcat and file
                        if (logMode == 3) {
                            Log.d(tag, msg);
                        }
                        enqueue(level, tag, msg, 1);
                        break;
                    case 4: // filtered by level and tag
                        logIfEnabled(level, tag, msg, try_level);
                    default:
                        break;
                }
                break;
            }
            default: {
                // 写入文件的日志级别枚举
                int try_level = 0;
                switch (logMode) {
                    case 1: // logcat only
                        Log.d(tag, msg);
                        break;
                    case 2: // file only
                    case 3: // logcat and file
                        if (logMode == 3) {
                            Log.d(tag, msg);
                        }
                        enqueue(level, tag, msg, 1);
                        break;
                    case 4: // filtered by level and tag
                        logIfEnabled(level, tag, msg, try_level);
                    default:
                        break;
                }
                break;
            }
        }
    }

    private static void logIfEnabled(char level, String tag, String msg,
                                     int logLevel) {
        if (!enabled) {
            return;
        }
        // The parameter is the message's level number and LogUtils.logLevel is the threshold; for
        // example, threshold 3 keeps W (3) and E (4) but drops I (2). Records that pass go out as
        // encrypted (what 0).
        if (LogUtils.logLevel <= logLevel) {
            if (tagFilter == null || tagFilter != null
                    && tag.matches(tagFilter))
                enqueue(level, tag, msg, 0);
        }
    }

    /**
     * Send an log message to handler.
     *
     * @param encrypted 1 -> plain text, 0 -> encrypted
     */
    private static void enqueue(char level, String tag, String msg,
                                int encrypted) {
        // If handler is not ensured to be available, quit
        if (!ensureHandler()) {
            return;
        }

        // Time and thread id are captured here on the calling thread, because the handler writes
        // later on its own thread.
        long now = System.currentTimeMillis();
        long threadid = Thread.currentThread().getId();
        Message logMsg = handler.obtainMessage();
        // The slot order (text, time, thread id, level, tag) must match the casts in writeRecord.
        final Object[] objects = new Object[]{msg, now, threadid,
                Character.valueOf(level), tag};
        logMsg.obj = objects;
        // what carries the write mode; 2 is reserved for rotation.
        logMsg.what = encrypted;
        handler.sendMessage(logMsg);
    }

    /**
     * Holds the current log files and their append streams; mode 4 uses the encrypted pair and
     * other modes use the plain pair.
     */
    private static class LogHandler extends Handler {
        private File encryptedFile;
        private File plainFile;
        private FileOutputStream encryptedStream;
        private FileOutputStream plainStream;
        /**
         * Fixed at construction from storage availability; when it is false, handleMessage ignores
         * every message, rotation included.
         */
        private boolean enabled = true;

        public LogHandler(Looper looper) {
            super(looper);
            enabled = FileStreams.isStorageAvailable();
        }

        /**
         * Posts what 2 with a dummy obj, so rotation runs on the looper thread in queue order.
         */
        public void scheduleRotation() {
            Message msg = obtainMessage();
            msg.obj = "";
            msg.what = 2;
            sendMessage(msg);
        }

        public void rotateFile() {
            // Mode 4 keeps a timestamped encrypted file and rolls it when the file has vanished or
            // exceeds 5 MiB (5,242,880 bytes); other modes open the fixed plain file once.
            if (logMode == 4) {
                // The body always ends in break, so it runs exactly once.
                do {
                    if (encryptedFile != null) {
                        if (!encryptedFile.exists()) {
                            // Refreshing date before createLogFile gives the new file a current
                            // name; without it, the previous name would come back.
                            date = new Date();
                            encryptedFile = createLogFile();
                            try {
                                encryptedFile.createNewFile();
                                encryptedStream = new FileOutputStream(
                                        encryptedFile, true);
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        } else if (encryptedFile.length() > EVERY_LOGFILE_SIZE) {
                            date = new Date();
                            encryptedFile = createLogFile();
                            try {
                                encryptedFile.createNewFile();
                                encryptedStream = new FileOutputStream(
                                        encryptedFile, true);
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    } else {
                        // The first open uses the date from class load or from the last roll.
                        encryptedFile = createLogFile();
                        try {
                            encryptedFile.createNewFile();
                            // Append mode continues any existing file of that name instead of
                            // truncating it.
                            encryptedStream = new FileOutputStream(encryptedFile, true);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    break;
                } while (true);
                // After opening, prunes to the newest ten log files without zipping.
                trimLogFiles(false);
            } else {
                // The plain file is opened once and kept; it is never rolled by size.
                if (plainFile == null) {
                    plainFile = getLogFile();
                    try {
                        plainFile.createNewFile();
                        plainStream = new FileOutputStream(plainFile, true);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        /**
         * Opens the stream in append mode if rotateFile did not create it; with no file set the
         * constructor throws, and writeRecord catches that.
         */
        FileOutputStream getPlainStream() throws Exception {
            if (plainStream == null) {
                plainStream = new FileOutputStream(plainFile, true);
            }
            return plainStream;
        }

        FileOutputStream getEncryptedStream() throws Exception {
            if (encryptedStream == null) {
                encryptedStream = new FileOutputStream(encryptedFile, true);
            }
            return encryptedStream;
        }

        /**
         * Shared across records; only writeRecord on the looper thread uses it.
         */
        Time time = new Time();

        private void writeRecord(Message msg, int msgCode) {
            try {
                Object[] objects = (Object[]) msg.obj;
                String text = (String) objects[0];
                Long now = (Long) objects[1];
                Long threadid = (Long) objects[2];
                Character type = (Character) objects[3];
                String tag = (String) objects[4];

                // Time keeps whole seconds, so milliseconds are added separately; the sign step
                // maps a negative remainder, for example -1500 % 1000 = -500, to 500.
                time.set(now);
                long ms = now % 1000;
                ms = ms < 0 ? 1000 + ms : ms;
                // For thread id 26 and ms 7 the header is local time to the second, then .007,
                // tab, 1a, tab, level letter, tab, tag, tab.
                String header = String.format("%s.%03d\t%s\t%c\t%s\t",
                        time.format("%Y-%m-%d %H:%M:%S"), ms,
                        Long.toHexString(threadid), type, tag);
                StringBuilder builder = new StringBuilder();
                // Each non-blank line gets its own copy of the header; blank lines are dropped,
                // and text that is all blank writes zero bytes.
                String[] split = text.split("\\n");
                for (String line : split) {
                    if (line == null || line.trim().isEmpty()) {
                        continue;
                    }
                    builder.append(header);
                    builder.append(line);
                    builder.append("\n");
                }
                if (builder != null) {
                    byte[] bytes = null;
                    switch (msgCode) {
                        case 0: // encrypted
                            // Encrypted records pass through PluginStatReporter.encrypt, then
                            // getBytes with the platform default charset.
                            bytes = PluginStatReporter.encrypt(builder.toString(),
                                    "LOG_KEY_PLACEHOLDER").getBytes();
                            FileOutputStream encryptedPlainStream = getEncryptedStream();
                            encryptedPlainStream.write(bytes, 0, bytes.length);
                            break;
                        case 1: // plain
                            // Plain records are encoded with the platform default charset.
                            bytes = builder.toString().getBytes();
                            FileOutputStream plainStream = getPlainStream();
                            plainStream.write(bytes, 0, bytes.length);
                            break;
                        default:
                            break;
                    }
                }
            } catch (Throwable e) {
                // Any failure, including a bad cast or an unopened stream, is printed and dropped,
                // so it does not propagate out of handleMessage on the logging thread.
                e.printStackTrace();
            }
        }

        @Override
        public void handleMessage(Message msg) {
            if (!enabled) {
                return;
            }
            // what 0 and 1 come from enqueue as write modes; 2 comes from scheduleRotation.
            int messageCode = msg.what;
            switch (messageCode) {
                case 0: // encrypted
                case 1: // plain
                    writeRecord(msg, messageCode);
                    break;
                case 2:
                    rotateFile();
                    break;
                default:
                    break;
            }

        }
    }

}
