/*
 * Sends log messages to one of two places: iOpen writes to Android logcat under a fixed tag, while
 * the bugly_* methods forward to XLog with a prefixed tag. e also forwards to XLog, but only when
 * the device id stored in preferences equals one of two fixed values.
 */
package com.dalritro.blap.utils;

import android.util.Log;

import com.dalritro.blap.app.DalriTroApplication;
import com.dalritro.blap.app.YouRenPreferences;
import com.elvishew.xlog.XLog;

public class IMLog {
	private static boolean isLog = true;

	public static void iOpen(String msg){
		Log.i("--Robot--",msg);
	}

	public static void i(String tag, String msg) {
	}

	public static void v(String tag, String msg) {
	}

	public static void d(String tag, String msg) {
	}

	public static void w(String tag, String msg) {
	}

	// 仅在指定设备上写入 XLog
	public static void e(String tag, String msg) {
		// If the stored id is null, equals throws; every exception here is printed and swallowed
		// so a log call cannot break its caller.
		try {
			String imei = YouRenPreferences.getImei(DalriTroApplication.getInstance());
			if (imei.equals("f60c7b118f793b06")||imei.equals("b03501d2d4dfd922")) {
				XLog.tag("Dalritro===" + tag).e(msg);
			}
		}catch (Exception e){
			e.printStackTrace();
		}
	}

	public static void bugly_e(String tag,String msg){
		XLog.tag("Dalritro===" + tag).e(msg);
	}
	public static void bugly_v(String tag,String msg){

		XLog.tag("Dalritro===" + tag).v(msg);
	}
	public static void bugly_d(String tag,String msg){
		XLog.tag("Dalritro===" + tag).d(msg);
	}
	public static void bugly_i(String tag,String msg){
		XLog.tag("Dalritro===" + tag).i(msg);
	}
	public static void bugly_w(String tag,String msg){
		XLog.tag("Dalritro===" + tag).w(msg);
	}
	public static void bugly_e(String tag, String msg, Throwable tr) {
	}
}
