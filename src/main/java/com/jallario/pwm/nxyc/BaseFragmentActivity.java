/*
 * Base screen that keeps itself in AppManager's list from onCreate to onDestroy and gives
 * subclasses the activity as context.
 */
package com.jallario.pwm.nxyc;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

/**
 * Base of the app's screens: enters itself in AppManager while it lives.
 */
public class BaseFragmentActivity extends FragmentActivity {

    protected Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        context = this;
        AppManager.getAppManager().addActivity(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        // Leaving the list here means AppExit never finishes a screen that is already gone.
        AppManager.getAppManager().removeActivity(this);
        super.onDestroy();
    }
}
