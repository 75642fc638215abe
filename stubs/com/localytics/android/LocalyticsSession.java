// Stand-in for the Localytics analytics library's LocalyticsSession, written for this project
// (not the library's code): only the members the app calls. Nothing is sent anywhere; events are
// logged with android.util.Log and kept in memory so tests can read them.
package com.localytics.android;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LocalyticsSession {
    private static final String TAG = "LocalyticsSession";

    private final String appKey;
    private final List<String> events = new ArrayList<String>();
    private final List<Map<String, String>> attributes = new ArrayList<Map<String, String>>();
    private boolean open;
    private int opens;
    private int uploads;
    private boolean closed;

    /**
     * The context is ignored here, unlike the library, whose session uses it to keep its data on
     * the device.
     */
    public LocalyticsSession(Context context, String appKey) {
        this.appKey = appKey;
    }

    /** Opening an already open session does nothing but count the call. */
    public void open() {
        opens++;
        open = true;
        closed = false;
        Log.i(TAG, "open " + appKey);
    }

    public void close() {
        open = false;
        closed = true;
        Log.i(TAG, "close");
    }

    public void tagEvent(String event) {
        tagEvent(event, null);
    }

    public void tagEvent(String event, Map<String, String> values) {
        Map<String, String> copy = values == null
                ? Collections.<String, String>emptyMap()
                : Collections.unmodifiableMap(new HashMap<String, String>(values));
        events.add(event);
        attributes.add(copy);
        Log.i(TAG, "tagEvent " + event + (values == null ? "" : " " + copy));
    }

    /** Stands for sending the stored events; here it only counts and logs. */
    public void upload() {
        uploads++;
        Log.i(TAG, "upload " + events.size() + " event(s)");
    }

    /** Names of the tagged events, in order. */
    public List<String> getTaggedEvents() {
        return Collections.unmodifiableList(events);
    }

    /** Attributes of each tagged event (same order as getTaggedEvents; empty map when none). */
    public List<Map<String, String>> getEventAttributes() {
        return Collections.unmodifiableList(attributes);
    }

    public boolean isOpen() { return open; }
    public int getOpenCount() { return opens; }
    public int getUploadCount() { return uploads; }
    public boolean isClosed() { return closed; }
}
