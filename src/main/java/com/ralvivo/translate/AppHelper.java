/*
 * Static helpers for app state: checking for downloaded data files, reading and writing the pro
 * flag in default shared preferences, reporting the connection type and testing whether a package
 * is installed.
 */
package com.ralvivo.translate;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;
import android.os.Build;
import android.preference.PreferenceManager;

import java.io.File;

public class AppHelper {

	private static SharedPreferences preferences;
	
	// check large audio file
	public static boolean hasLargeAudioFile() {
		File mp3File = new File(AppConstants.audioFilePath);
		File dataFile = new File(AppConstants.textFilePath);
		// Both the audio file and the text file must exist; if either is missing the result is
		// false and no size is checked.
		if (!mp3File.exists() || !dataFile.exists()) {
			return false;
		} else {
			// The comparison is strict: a file of exactly 40800000 bytes returns false.
			return mp3File.length() > 40800000L;
		}
	}
	
	// preference manager
	public static SharedPreferences getPreferences(Context context) {
		// Cached from whichever context comes first; contexts passed in later calls are ignored.
		if (preferences == null) {
			preferences = PreferenceManager.getDefaultSharedPreferences(context);
		}
		return preferences;
	}
	
	public static boolean isPro(Context context) {
		return getPreferences(context).getBoolean("IS_PRO", false);
	}
	
	public static void setPro(Context context, boolean pro) {
		// commit writes synchronously, so isPro sees the new value as soon as this returns.
		getPreferences(context).edit().putBoolean("IS_PRO", pro).commit();
	}
	
	public static int getNetworkType(Context context) {
		int result = 0; // Returns connection type. 0: none; 1: mobile data; 2: wifi
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Only on API levels above LOLLIPOP. The first connected Wi-Fi or mobile network in array
		// order wins, so Wi-Fi is not preferred when a mobile network comes first; other types are
		// skipped and leave 0.
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
			Network[] networks = cm.getAllNetworks();
			for (int i = 0; i < networks.length; i++) {
				NetworkInfo networkInfo = cm.getNetworkInfo(networks[i]);
				if (networkInfo == null) {
					continue;
				}
				if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI && networkInfo.getState().equals(NetworkInfo.State.CONNECTED)) {
					return 2;
				} else if (networkInfo.getType() == ConnectivityManager.TYPE_MOBILE && networkInfo.getState().equals(NetworkInfo.State.CONNECTED)) {
					return 1;
				}
			}
		} else {
			// Older API path: the same first-match rule, matching on the type name while ignoring
			// case.
			NetworkInfo[] info = cm.getAllNetworkInfo();  
			for (NetworkInfo netInfo : info) {  
				if (netInfo.getTypeName().equalsIgnoreCase("WIFI"))  {
					if (netInfo.isConnected()) {
						result = 2; 
						break;
					}
				} else if (netInfo.getTypeName().equalsIgnoreCase("MOBILE")) {
					if (netInfo.isConnected()) {
						result = 1;
						break;
					}
				}
			}
		}
          
		return result;            
	} 
	
	public static boolean isPackageInstalled(String packagename, Context context) {
	    PackageManager pm = context.getPackageManager();
	    try {
	        // Only probes whether the package exists; NameNotFoundException means it is not
	        // installed.
	        pm.getPackageInfo(packagename, PackageManager.GET_ACTIVITIES);
	        return true;
	    } catch (PackageManager.NameNotFoundException e) {
	        return false;
	    }
	}
}
