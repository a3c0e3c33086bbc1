/*
 * Writes tagged log messages at debug, info and error level to logcat and, when enabled, appends
 * them to a text file per day. Each public writer checks its level flag, builds a tab-separated
 * line stamped with the current time, and hands it to the private write, which opens the file in
 * append mode for that one line. The static flags are shared by every caller, so changing one
 * affects all later logging in the process.
 */
package com.talsara.aegis.mnt;

import android.text.format.DateFormat;
import android.util.Log;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Calendar;

public class MntLog {
    /**
     * Public and mutable: m_showLog gates only the logcat output, while the three m_writeLog flags
     * gate file output for their own level.
     */
    public static boolean m_showLog = true;
    public static boolean m_writeLogD = true;
    public static boolean m_writeLogE = true;
    public static boolean m_writeLogI = true;

    public MntLog()
    {
    }

    /**
     * A null message is dropped before either output. File output also needs
     * MntFile.checkPathSavedDirectory() to return true. The date and the time come from one
     * Calendar snapshot, so the file name and the line's time stamp agree. The line is [D], tab,
     * [time], tab, the tag with a colon, tab, the message, ending in CRLF.
     */
    public static void writeD(String tag, String msg)
    {
        if(msg == null)
            return;

        if(m_showLog)
        {
            Log.d(tag, msg);
        }

        if(m_writeLogD && MntFile.checkPathSavedDirectory())
        {
            Calendar calendar = Calendar.getInstance();
            String toDate = (String) DateFormat.format("yyyyMMdd", calendar);
            // The file name is an eight-digit year-month-day stamp plus .txt under the log
            // directory, so every line written on the same day goes to the same file.
            String filePath = MntFile.getPath("/Aegis/log/") + toDate + ".txt";
            toDate = (String) DateFormat.format("kk:mm:ss", calendar);

            String toMsg = "[D]" + "\t" + "[" + toDate + "]" + "\t" + tag + ":" + "\t" + msg + "\r\n";
            MntLog.write(filePath, toMsg);
        }
    }

    public static void writeI(String tag, String msg)
    {
        if(msg == null)
            return;

        if(m_showLog)
        {
            Log.i(tag, msg);
        }

        if(m_writeLogI && MntFile.checkPathSavedDirectory()) {
            Calendar calendar = Calendar.getInstance();
            String toDate = (String) DateFormat.format("yyyyMMdd", calendar);
            String filePath = MntFile.getPath("/Aegis/log/") + toDate + ".txt";
            toDate = (String) DateFormat.format("kk:mm:ss", calendar);
            String toMsg = "[I]" + "\t" + "[" + toDate + "]" + "\t" + tag + ":" + "\t" + msg + "\r\n";
            MntLog.write(filePath, toMsg);
        }
    }

    public static void writeE(String tag, String msg)
    {
        if(msg == null)
            return;

        if(m_showLog)
        {
            Log.e(tag, msg);
        }

        if(m_writeLogE && MntFile.checkPathSavedDirectory())
        {
            Calendar calendar = Calendar.getInstance();
            String toDate = (String) DateFormat.format("yyyyMMdd", calendar);
            String filePath = MntFile.getPath("/Aegis/log/") + toDate + ".txt";
            toDate = (String) DateFormat.format("kk:mm:ss", calendar);
            String toMsg = "[E]" + "\t" + "[" + toDate + "]" + "\t" + tag + ":" + "\t" + msg + "\r\n";
            MntLog.write(filePath, toMsg);
        }
    }

    /**
     * Writes one error line per stack frame through writeE(String,String), using each frame's
     * toString. The exception's own message is not written, and an empty stack trace writes
     * nothing.
     */
    public static void writeE(String tag, Exception ex)
    {
        StackTraceElement[] e = ex.getStackTrace();
        for( StackTraceElement el : e ) {
            writeE(tag, el.toString());
        }
    }

    /**
     * Opens the file for append, creating it if absent, then writes and flushes one message and
     * closes it again on every call. An IOException or other Exception is printed to standard
     * error and not rethrown, so a failed write does not reach the logging caller.
     */
    private static void write(String filename, String msg)
    {
        BufferedWriter out = null;
        FileWriter fileWriter = null;

        try
        {
            File file = new File(filename);
            fileWriter = new FileWriter(file, true);
            out = new BufferedWriter(fileWriter);
            out.write(msg);
            out.flush();
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        finally
        {
            if(out != null)
            {
                try {
                    out.close();
                } catch (IOException e) {
                }
            }

            if(fileWriter != null)
            {
                try {
                    fileWriter.close();
                } catch (IOException e) {

                }
            }

        }

    }
}
