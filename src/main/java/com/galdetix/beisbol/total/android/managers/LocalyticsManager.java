/*
 * Keeps one static analytics session. newLocalytics creates and opens it, localyticsSession()
 * hands it out, and endSession closes it, uploads it and drops it.
 */
package com.galdetix.beisbol.total.android.managers;

import android.content.Context;

import com.localytics.android.LocalyticsSession;

public class LocalyticsManager {
    static LocalyticsManager instance = null;
    static String localyticsKey = "YOUR_LOCALYTICS_APP_KEY";
    private static LocalyticsSession localyticsSession;

    /**
     * Null before newLocalytics and after endSession.
     */
    public static LocalyticsSession localyticsSession() {

        return localyticsSession;
    }

    /**
     * Create and opens a new LocalyticsSession
     *
     * @param appContext <code>Context</code> application context
     */
    public static LocalyticsSession newLocalytics(Context appContext) {
        // localytics init
        localyticsSession = new LocalyticsSession(appContext, localyticsKey);
        localyticsSession.open();

        return localyticsSession;
    }

    public static void endSession() {
        // The null check makes repeated endSession calls do nothing. Once the field is cleared, a
        // new session needs newLocalytics.
        if (localyticsSession != null) {
            localyticsSession.close();
            localyticsSession.upload();
            localyticsSession = null;
        }
    }
}
