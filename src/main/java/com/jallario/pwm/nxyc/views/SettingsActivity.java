/*
 * Hosts the settings screen, whose content comes entirely from the activity_settings layout.
 */
package com.jallario.pwm.nxyc.views;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.jallario.pwm.nxyc.R;

public class SettingsActivity extends FragmentActivity
{

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);

    }

}
