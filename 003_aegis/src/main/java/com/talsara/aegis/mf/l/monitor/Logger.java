/*
 * Writes debug and error messages to logcat and appends them to a daily text file named
 * yyyyMMdd.txt under the Aegis log path. The path comes from FileManager.getAegisPath with a null
 * context, so until dataDir is cached, messages reach logcat only. Each file line holds level,
 * time, tag and message separated by tabs and ends in CRLF. The log directory is not created here.
 */
package com.talsara.aegis.mf.l.monitor;

import android.text.format.DateFormat;
import android.util.Log;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Calendar;

public class Logger {
	public static void logDebug(String tag, String message) {
		// A null message is dropped entirely, skipping both logcat and the file.
		if (message == null) {
			return;
		}
		
		Log.d(tag, message);
		
		String rootPath = FileManager.getAegisPath(null, "/Aegis/log/");
		if(rootPath == null) {
			return;
		}
		
		Calendar calendar = Calendar.getInstance();
		String logDate = (String) DateFormat.format("yyyyMMdd", calendar);
		String logTime = (String) DateFormat.format("kk:mm:ss", calendar);
		
		rootPath += logDate + ".txt";
		
		appendToFile(rootPath, "[D]\t[" + logTime + "]\t" + tag + ":\t" + message + "\r\n");
	}
	
	public static void logException(String tag, Exception e) {
		// Logs each stack frame as its own error line; the exception's type and message are not
		// written, and an empty stack logs nothing.
		for (StackTraceElement element : e.getStackTrace()) {
			logError(tag, element.toString());
		}
	}
	
	public static void logError(String tag, String message) {
		if (message == null) {
			return;
		}
		
		Log.e(tag, message);
		
		String rootPath = FileManager.getAegisPath(null, "/Aegis/log/");
		if(rootPath == null) {
			return;
		}
		
		Calendar calendar = Calendar.getInstance();
		String logDate = (String) DateFormat.format("yyyyMMdd", calendar);
		String logTime = (String) DateFormat.format("kk:mm:ss", calendar);
		
		rootPath += logDate + ".txt";
		
		appendToFile(rootPath, "[E]\t[" + logTime + "]\t" + tag + ":\t" + message + "\r\n");
	}
	
	/**
	 * Opens in append mode, so each call adds one line to the day's file; FileWriter creates a
	 * missing file but not a missing directory, and such failures go only to printStackTrace.
	 */
	private static void appendToFile(String filePath, String text) {
		FileWriter fw = null;
		BufferedWriter bw = null;
		try {
			File file = new File(filePath);
			fw = new FileWriter(file, true);

			bw = new BufferedWriter(fw);
			bw.write(text);
			bw.flush();

		} catch (IOException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (bw != null) {
				try {
					bw.close();
				} catch (IOException e) {}
			}
			if (fw != null) {
				try {
					fw.close();
				} catch (IOException e) {}
			}
		}
	}
}
