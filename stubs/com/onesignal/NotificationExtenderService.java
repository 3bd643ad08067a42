// Stand-in for the push SDK's notification extender: the SDK calls k with each received
// notification, and a subclass returns whether the notification is kept.
package com.onesignal;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import c.d.g0;

/**
 * Extends plain Service with a null onBind and handles no intents, so nothing here calls k; the
 * tests call it directly.
 */
public abstract class NotificationExtenderService extends Service {
    public abstract boolean k(g0 receivedResult);

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
