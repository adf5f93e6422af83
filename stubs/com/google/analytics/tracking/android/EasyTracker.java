/*
 * Stand-in do Google Analytics (EasyTracker): não envia nada; activityStart e activityStop não fazem nada.
 */
package com.google.analytics.tracking.android;

import android.app.Activity;
import android.content.Context;

public final class EasyTracker {

    private static final EasyTracker instance = new EasyTracker();

    private EasyTracker() {
    }

    public static EasyTracker getInstance(Context context) {
        return instance;
    }

    /**
     * Sends nothing, unlike the real tracker.
     */
    public void activityStart(Activity activity) {
    }

    public void activityStop(Activity activity) {
    }
}
