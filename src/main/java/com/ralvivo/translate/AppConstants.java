/*
 * Static settings shared across the app: file paths under a hidden folder on external storage,
 * preference key names and feature flags.
 */
package com.ralvivo.translate;

import android.os.Environment;

public class AppConstants {
	public static String appPackage = "com.ndm.learnchinesewriting";
	public static String fileIndex = "4";
	
	public static final String audioFilePath = Environment
			.getExternalStorageDirectory().toString()
			+ "/.ralvivo.trungviet/audio.mp3";
	/**
	 * Built once at class load from fileIndex, so changing fileIndex later leaves this path
	 * unchanged.
	 */
	public static String textFilePath = Environment
			.getExternalStorageDirectory().toString()
			+ "/.ralvivo.trungviet/" + fileIndex + ".txt";
	public static final String wordModelFilePath = Environment
			.getExternalStorageDirectory().toString()
			+ "/.ralvivo.trungviet/word.model";

	public static boolean adsEnabled = true;
	public static String adCounterKey = "dem_quang_cao";
	public static String rateCountKey = "rate_count";
	public static String cipherText = "Z+Xom1zRq26CTTb5cDzpbSj9BLhRWZ7BL9NFwWnXXQ1LDQu1yNSY1yZKvvxem1Pr";
}
