/*
 * Writes log lines to logcat and, when FileUtils resolves a log directory, appends them to one
 * text file per day in that directory. Each level method builds a tab-separated line with a level
 * marker and the time, then hands it to writeToFile, which opens, appends and closes the file on
 * every call. logException turns a stack trace into error lines.
 */
package app.file;

import android.text.format.DateFormat;
import android.util.Log;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Calendar;

public class Logger {
    /**
     * Opens in append mode on each call, so lines accumulate and a missing file is created, but a
     * missing directory raises an IOException that is only printed. The finally block closes both
     * writers even after a failed write.
     */
    public static void writeToFile(final String path, final String data) {
        FileWriter fileWriter = null;
        BufferedWriter bufferedWriter = null;
        try {
            fileWriter = new FileWriter(new File(path), true);
            bufferedWriter = new BufferedWriter(fileWriter);

            bufferedWriter.write(data);
            bufferedWriter.flush();
        } catch (IOException ioException) {
            ioException.printStackTrace();
        } catch (Exception exception) {
            exception.printStackTrace();
        } finally {
            if (bufferedWriter != null) {
                try {
                    bufferedWriter.close();
                } catch (IOException ioException) {
                }
            }

            if (fileWriter != null) {
                try {
                    fileWriter.close();
                } catch (IOException ioException) {
                }
            }
        }
    }

    public static void logDebug(String tag, String message) {
        if (message == null)
            return;

        Log.d(tag, message);

        String directory = FileUtils.resolvePath("/Aegis/log/");
        if (directory != null) {
            Calendar cal = Calendar.getInstance();

            // The tag parameter is reused to hold the whole line: tag Main, message ok at 14:05:09
            // give "[D]\t[14:05:09]\tMain:\tok\r\n". The same Calendar names the file, so the line
            // and its file agree on the day.
            tag = "[D]\t[" + DateFormat.format("kk:mm:ss", cal) + "]\t" + tag + ":\t" + message + "\r\n";

            writeToFile(directory + DateFormat.format("yyyyMMdd", cal) + ".txt", tag);
        }
    }

    /**
     * Logs only the stack frames, each as its own [E] line through logError, not the exception
     * message; an empty trace writes nothing.
     */
    public static void logException(String tag, Exception exception) {
        StackTraceElement stackTraceElements[] = exception.getStackTrace();

        for (StackTraceElement stackTraceElement : stackTraceElements) {
            logError(tag, stackTraceElement.toString());
        }
    }

    public static void logError(String tag, String message) {

        if (message == null)
            return;

        Log.e(tag, message);

        String directory = FileUtils.resolvePath("/Aegis/log/");
        if (directory != null) {
            Calendar cal = Calendar.getInstance();
            tag = "[E]\t[" + DateFormat.format("kk:mm:ss", cal) + "]\t" + tag + ":\t" + message + "\r\n";

            writeToFile(directory + DateFormat.format("yyyyMMdd", cal) + ".txt", tag);
        }
    }

    public static void logInfo(String tag, String message) {
        if (message == null)
            return;

        Log.i(tag, message);

        String directory = FileUtils.resolvePath("/Aegis/log/");
        if (directory != null) {
            Calendar cal = Calendar.getInstance();
            tag = "[I]\t[" + DateFormat.format("kk:mm:ss", cal) + "]\t" + tag + ":\t" + message + "\r\n";
            writeToFile(directory + DateFormat.format("yyyyMMdd", cal) + ".txt", tag);
        }
    }
}
