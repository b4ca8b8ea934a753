/*
 * Stand-in for the vendor framework's com.huawei.android.app.HiViewEx (statistics events). There is no vendor event
 * service in the host: reported events are logged and kept in a list that a caller reads back with getReportedEvents().
 */
package com.huawei.android.app;

import android.content.Context;
import android.util.Log;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class HiViewEx {
    private static final String TAG = "HiViewEx";

    private static final List<HiEventEx> REPORTED = new CopyOnWriteArrayList<>();

    private HiViewEx() {
    }

    public static HiEventEx byJson(int eventId, String json) {
        return new HiEventEx(eventId, json);
    }

    public static void report(HiEventEx event) {
        REPORTED.add(event);
        Log.i(TAG, "report " + event.getEventId() + " " + event.getJson() + " from " + event.getPackageName());
    }

    /** Events passed to report, oldest first; the live list (a test may clear it). */
    public static List<HiEventEx> getReportedEvents() {
        return REPORTED;
    }

    /** One statistics event: its id, its JSON content and the reporting app's package. */
    public static final class HiEventEx {
        private final int mEventId;

        private final String mJson;

        private String mPackageName;

        HiEventEx(int eventId, String json) {
            mEventId = eventId;
            mJson = json;
        }

        public HiEventEx putAppInfo(Context context) {
            mPackageName = context.getPackageName();
            return this;
        }

        public int getEventId() {
            return mEventId;
        }

        public String getJson() {
            return mJson;
        }

        public String getPackageName() {
            return mPackageName;
        }
    }
}
