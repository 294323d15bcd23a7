/*
 * Gates Android logcat output behind static per-level flags and can also write each message to a
 * numbered file in the app's files directory. error and debug check their own flag, then
 * logChunked splits long text into pieces that printLog sends to the matching Log method. After
 * its switch, printLog passes the message to writeToFile on the singleton when file logging is on.
 * The flags are static and start false, so nothing prints until setLoggingEnabled(true) is called
 * on the instance from getInstance.
 */
package com.calldorado.sdk.logging;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * This class enables logging to be turned on or off.
 */

@SuppressWarnings("WeakerAccess")
public class CalldoradoLogger {

    private CalldoradoLogger(Context context) {
        this.context = context;
    }

    /**
     * All false at class load; only setLoggingEnabled changes these five, and fileLogEnabled is
     * not among them.
     */
    private static boolean errorEnabled;
    private static boolean debugEnabled;
    private static boolean warnEnabled;
    private static boolean infoEnabled;

    private static boolean fileLogEnabled = false;
    private static boolean wtfEnabled;

    /**
     * Largest piece of a message sent to logcat in one call; longer messages are chunked.
     */
    private static final int LOGCAT_MAX_LENGTH = 3500;

    /**
     * DEBUG_LEVEL and WTF_LEVEL have the same values as Log.VERBOSE and Log.ASSERT; INFO_LEVEL is
     * outside the Log range and is the only level gated by infoEnabled.
     */
    private static final int WTF_LEVEL = 7;
    private static final int DEBUG_LEVEL = 2;
    private static final int INFO_LEVEL = 99;
    private static String logFilePrefix = "Clog";
    /**
     * Files are named prefix plus index, Clog0 through Clog1000, so at most 1001 files exist
     * before names are reused.
     */
    private static int maxLogFileIndex = 1000;

    private static volatile CalldoradoLogger instance;

    private Context context;

    /**
     * Double-checked locking on the volatile field creates one instance; the Context of the first
     * call is kept and later ones are ignored.
     */
    public static CalldoradoLogger getInstance(Context context) {
        if (instance == null) {
            synchronized (CalldoradoLogger.class) {
                if(instance == null)
                    instance = new CalldoradoLogger(context);
            }
        } 
        return instance;
    }

    /**
     * Only runs when errorEnabled; a NullPointerException thrown while logging is printed rather
     * than passed to the caller.
     */
    public static void error(String tag, String msg) {
        if (errorEnabled) {
            try {
                logChunked(Log.ERROR, tag, msg, null, null);
            } catch (NullPointerException e) {
                e.printStackTrace();
            }
        }

    }

    public static void debug(String tag, String msg) {
        if (debugEnabled) {
            try {
                logChunked(Log.DEBUG, tag, msg, null, null);
            } catch (NullPointerException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Writes one message per file, overwriting it, then advances the index stored in clogpref.
     * Being synchronized keeps two writers from reading the same index. With no Context, file
     * logging is switched off for all later calls.
     */
    private synchronized void writeToFile(String tag, String message) {
        if (context == null) {
            fileLogEnabled = false;
            return;
        }
        Date date = new Date(System.currentTimeMillis());
        // Time of day only, no date, in the device's default locale.
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss:SSS", Locale.getDefault());
        String currentTime = sdf.format(date);

        SharedPreferences sharedPreferences =
                context.getSharedPreferences("clogpref", Context.MODE_PRIVATE);
        int clogIndexYay = sharedPreferences.getInt("clogCounter", 0);
        Writer fw = null;
        try {
            File file = new File(context.getFilesDir(), logFilePrefix + clogIndexYay);
            fw = new BufferedWriter(new FileWriter(file, false));
            fw.write(currentTime + "; TAG: " + tag + "; Log message: " + message);
            // Closing here flushes the text before the index moves on; the close in finally covers
            // the case where write throws.
            fw.close();
            // the file index starts over at 0 once the last index is reached
            int newClogIndexYay = clogIndexYay == maxLogFileIndex ? 0 : clogIndexYay + 1;
            // commit writes the index synchronously; if the write above threw, the index stays put
            // and the next message reuses the same file.
            sharedPreferences.edit().putInt("clogCounter", newClogIndexYay).commit();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (fw != null) {
                try {
                    fw.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

    }

    /**
     * Each level checks its own flag. Log.INFO is gated by debugEnabled, while INFO_LEVEL uses
     * infoEnabled, and any unlisted level logs as verbose under debugEnabled. Every message is
     * prefixed with a space.
     */
    private static void printLog(int level, String tag, String msg, Throwable tr) {
        switch (level) {
            case DEBUG_LEVEL:
                if (debugEnabled) {
                    Log.v(tag, " " + msg, tr);
                }
                break;
            case INFO_LEVEL:
                if (infoEnabled) {
                    Log.i(tag, " " + msg, tr);
                }
                break;
            case Log.INFO:
                if (debugEnabled) {
                    Log.i(tag, " " + msg, tr);
                }
                break;
            case Log.WARN:
                if (warnEnabled) {
                    Log.w(tag, " " + msg, tr);
                }
                break;
            case Log.ERROR:
                if (errorEnabled) {
                    Log.e(tag, " " + msg, tr);
                }
                break;
            case WTF_LEVEL:
                if (wtfEnabled) {
                    Log.wtf(tag, " " + msg, tr);
                }
                break;
            case Log.DEBUG:
                if (debugEnabled) {
                    Log.d(tag, " " + msg, tr);
                }
                break;
            default:
                if (debugEnabled) {
                    Log.v(tag, " " + msg, tr);
                }
        }
        // Runs whatever the level flag was, so a suppressed level can still reach the file.
        if (fileLogEnabled && CalldoradoLogger.instance != null) {
            CalldoradoLogger.instance.writeToFile(tag, msg);
        }
    }

    /**
     * Example: an 8000-character message gives octets = 7999 / 3500 = 2, so three chunks labeled 0
     * to 2 cover characters 0–3500, 3500–7000 and 7000–8000. A message of exactly 3500 characters,
     * or null, goes to printLog in one call.
     */
    private static void logChunked(int level, String tag, String msg, String name, Throwable tr) {
        if (msg != null && msg.length() > LOGCAT_MAX_LENGTH) {
            int octets = (msg.length() - 1) / LOGCAT_MAX_LENGTH;

            for (int i = 0; i <= octets; ++i) {
                String index = "chunk " + i + " of " + octets;
                StringBuilder sb = new StringBuilder().append(index).append(name == null ? "" : name).append(": ");
                int end = LOGCAT_MAX_LENGTH * (i + 1);
                // From the second chunk on, the text starts on a new line after its header.
                if (i != 0) {
                    sb.append("\n");
                }

                // The last chunk takes the rest of the string, so no end index runs past its
                // length.
                if (end >= msg.length()) {
                    sb.append(msg.substring(i * LOGCAT_MAX_LENGTH));
                } else {
                    sb.append(msg.substring(i * LOGCAT_MAX_LENGTH, end));
                }

                sb.append("\n");
                printLog(level, tag, sb.toString(), tr);
            }
        } else {
            printLog(level, tag, msg, tr);
        }
    }

    /**
     * Sets all five static flags at once, so it affects every caller of the static methods, not
     * just this instance.
     */
    public void setLoggingEnabled(boolean enabled) {
        errorEnabled = enabled;
        debugEnabled = enabled;
        warnEnabled = enabled;
        infoEnabled = enabled;
        wtfEnabled = enabled;

    }
}
