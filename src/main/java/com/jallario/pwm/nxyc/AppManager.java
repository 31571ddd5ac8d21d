/*
 * Keeps one process-wide list of the activities between their onCreate and onDestroy, so that
 * AppExit can finish every screen still open.
 */
package com.jallario.pwm.nxyc;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the app's live activities, so that the app can close them all at once.
 */
public class AppManager {

    private static final AppManager instance = new AppManager();

    private final List<Activity> activities = new ArrayList<Activity>();

    private AppManager() {
    }

    public static AppManager getAppManager() {
        return instance;
    }

    public void addActivity(Activity activity) {
        activities.add(activity);
    }

    public void removeActivity(Activity activity) {
        activities.remove(activity);
    }

    /**
     * Finishes every activity it holds, so the app leaves the screen.
     */
    public void AppExit(Context context) {
        // Loops over a copy, so an activity that removes itself while finishing cannot break the
        // iteration.
        for (Activity activity : new ArrayList<Activity>(activities)) {
            activity.finish();
        }
        // Entries are dropped now, so their later removeActivity calls find nothing to remove.
        activities.clear();
    }
}
