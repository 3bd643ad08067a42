package com.ralvivo.ui;

import android.content.pm.PackageManager;

import c.d.g0;

import com.onesignal.NotificationExtenderService;

import java.util.Locale;

/**
 * Decides whether a received notification is kept. Outside the US locale, only
 * notifications whose link opens the Play Store page of an installed package are kept.
 */
public class HandleOneSignalService extends NotificationExtenderService {
    @Override
    public boolean k(g0 receivedResult) {
        if (Locale.getDefault().equals(Locale.US)) {
            return true;
        }
        try {
            String data = receivedResult.c.k;
            // The prefix is 45 characters, so index 46 also drops the character after "?id"; a
            // link ending at the prefix throws, and the catch returns false.
            if (data != null && data.startsWith("https://play.google.com/store/apps/details?id")) {
                // skip "?id=" to get the package name
                if (isPackageInstalled(data.substring(46))) {
                    return true;
                }
            }
        } catch (Exception e) {
            // missing or malformed notification data
        }
        return false;
    }

    public final boolean isPackageInstalled(String packageName) {
        PackageManager pm = getPackageManager();
        try {
            // Only whether the lookup throws matters; the returned info is unused.
            pm.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
        return true;
    }
}
