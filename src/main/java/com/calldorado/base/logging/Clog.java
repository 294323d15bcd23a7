/*
 * Gates Logcat output behind per-level static flags and can also write each logged piece to a
 * rotating file in the app's files directory. debug and error check their flag and pass the
 * message to logChunked, which splits long text and calls log once per piece. log checks the level
 * flag again, prints, then hands off to writeToFile. File output needs the singleton from
 * getInstance, because log skips writing while it is null.
 */
package com.calldorado.base.logging;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Simple logger that writes to Logcat when the matching level is enabled and can also
 * store each message in a numbered file in the app's private files directory.
 */

public class Clog {
    /**
     * All level flags start false, so nothing is printed until setEnabled(true) is called.
     */
    private static boolean errorEnabled;
    private static boolean debugEnabled;
    private static boolean infoEnabled;
    private static boolean warnEnabled;
    private static boolean wtfEnabled;
    private static boolean fileLogEnabled;
    private static String tagPrefix = "Clog";
    /**
     * Highest file number used. Counters run from 0 through 1000, so at most 1001 files named
     * tagPrefix plus a number exist before older ones are overwritten.
     */
    private static int maxCounter = 1000;
    /**
     * Volatile so that the double-checked lock in getInstance publishes a fully built object to
     * other threads.
     */
    private static volatile Clog instance;
    private Context appContext;


    private Clog(Context context) {
        appContext = context;
    }

    public static void debug(String tag, String msg) {
		if (debugEnabled) {
			try {
				logChunked(Log.DEBUG, tag, msg, null, null);
			} catch (NullPointerException e)
			{
				e.printStackTrace();
			}
		}
    }

    public static void error(String tag, String msg) {
        if (errorEnabled) {
			try {
				logChunked(Log.ERROR, tag, msg, null, null);
			} catch (NullPointerException e)
			{
				e.printStackTrace();
			}
        }
    }

    public static Clog getInstance(Context context) {
        if (instance == null) {
            synchronized (Clog.class) {
                if (instance == null) {
                    // Keeps the application context rather than the one passed in, so the
                    // singleton does not hold on to an Activity.
                    instance = new Clog(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    /**
     * Writes the message to the current numbered log file; the file counter wraps back to 0
     * after reaching the maximum. Disables file logging when there is no context.
     */
    private synchronized void writeToFile(String tag, String msg) {
        if (appContext == null) {
            fileLogEnabled = false;
            return;
        }
        Date now = new Date(System.currentTimeMillis());
        String timestamp = new SimpleDateFormat("HH:mm:ss:SSS", Locale.getDefault())
                .format(now);

        SharedPreferences pref = appContext.getSharedPreferences("clogpref", Context.MODE_PRIVATE);
        // The counter lives in the private "clogpref" preferences, so file numbering continues
        // across process restarts.
        int counter = pref.getInt("clogCounter", 0);

        try {
            String fileName = tagPrefix + counter;
            File myFile = new File(appContext.getFilesDir(), fileName);
            // Opened in overwrite mode, so each file holds only the latest single entry written
            // under its number, e.g. "14:03:07:125; TAG: X; Log message: hi".
            try (BufferedWriter mWriter = new BufferedWriter(new FileWriter(myFile, false))) {
                mWriter.write(timestamp + "; TAG: " + tag + "; Log message: " + msg);
            }

            // After writing Clog1000 the counter resets to 0, so the next write replaces Clog0.
            if (counter != maxCounter) {
                counter++;
            } else {
                counter = 0;
            }

            pref.edit().putInt("clogCounter", counter).commit();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private static void log(int l, String tag, String msg, Throwable t) {

        // Level 99 is printed at info level and has its own flag
        if (l != 99) {
        switch (l) {
            case Log.VERBOSE:
                if (debugEnabled) {
                    Log.v(tag, " " + msg, t);
                }
                break;
            case Log.DEBUG:
                if (debugEnabled) {
                    Log.d(tag, " " + msg, t);
                }
                break;
            case Log.WARN:
                if (warnEnabled) {
                    Log.w(tag, " " + msg, t);
                }
                break;
            case Log.ERROR:
                if (errorEnabled) {
                    Log.e(tag, " " + msg, t);
                }
                break;
            case Log.ASSERT:
                if (wtfEnabled) {
                    Log.wtf(tag, " " + msg, t);
                }
                break;
            // INFO, like VERBOSE and any unknown level, is gated by debugEnabled rather than
            // infoEnabled.
            case Log.INFO:
                if (debugEnabled) {
                    Log.i(tag, " " + msg, t);
                }
                break;
            default:
                if (debugEnabled) {
                    Log.v(tag, " " + msg, t);
                }
                break;
        }
        } else if (infoEnabled) {
            Log.i(tag, " " + msg, t);
        }
		// File writing is decided separately from the Logcat level check above, and only happens
		// once getInstance has created the instance.
		if (fileLogEnabled) {
			Clog current = instance;
			if (current != null) {
				current.writeToFile(tag, msg);
			}
		}
    }

    private static void logChunked(int l, String tag, String msg, String info,
                                   Throwable t) {
        if (msg == null || msg.length() <= 3500) {
            log(l, tag, msg, t);
        } else {
            // Long messages are split into 3500-character chunks
            int chunks = msg.length() / 3500;
            for (int i = 0; i <= chunks; i++) {
                StringBuilder sb = new StringBuilder();
                sb.append("chunk " + i + " of " + chunks + (info == null ? "" : info) + ": ");
                int max = 3500 * (i + 1);
                if (i != 0) sb.append("\n");
                if (max >= msg.length()) {
                    sb.append(msg.substring(i * 3500));
                } else {
                    sb.append(msg.substring(i * 3500, max));
                }
                sb.append("\n");
                log(l, tag, sb.toString(), t);
            }
        }
    }

    /**
     * Updates the shared static flags, so calling it on the instance affects every static logging
     * call.
     */
    public void setEnabled(boolean enabled) {
        errorEnabled = enabled;
        debugEnabled = enabled;
        warnEnabled = enabled;
        infoEnabled = enabled;
        wtfEnabled = enabled;
    }
}
