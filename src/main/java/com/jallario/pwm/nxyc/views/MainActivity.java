/*
 * Main screen with two swipeable tabs, alarm and chat, under an underline tab indicator, plus a
 * settings menu entry. Creating it starts MainService. The back key never leaves directly: the
 * first press shows a toast, and a second press within three seconds exits the whole app through
 * AppManager.
 */
package com.jallario.pwm.nxyc.views;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Toast;

import com.jallario.pwm.nxyc.AppManager;
import com.jallario.pwm.nxyc.BaseFragmentActivity;
import com.jallario.pwm.nxyc.MainService;
import com.jallario.pwm.nxyc.R;
import com.jallario.pwm.nxyc.views.adapter.MainFragmentPagerAdapter;
import com.jallario.pwm.nxyc.views.widgets.UnderlineTabIndicator;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class MainActivity extends BaseFragmentActivity
{
    /** 再按一次返回键的时间限制(单位:毫秒) */
    private static final int PRESSED_BACK_TIMESPAN = 3000;
    private MainFragmentPagerAdapter adapter;
    private ViewPager viewPager;
    /**
     * Time of the last back press that showed the hint; starting at zero means the first press
     * always shows it.
     */
    private long lastBackPressedTime = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // Requested on every creation of this screen; startService on a running service sends it
        // another start request rather than a second instance.
        startMainService();
        initViewPager();
    }

    private void startMainService()
    {
        Intent i = new Intent(this, MainService.class);
        startService(i);
    }

    private void initViewPager()
    {
        // Titles come from a string array and pair with the fragments by position, so the array
        // order must follow the list below.
        List<String> titles = Arrays.asList(getResources().getStringArray(R.array.main_fgm_titles));
        List<Fragment> fgms = new ArrayList<Fragment>();
        fgms.add(new AlarmFragment());
        fgms.add(new ChatFragment());

        adapter = new MainFragmentPagerAdapter(getSupportFragmentManager(), fgms, titles);

        viewPager = (ViewPager) findViewById(R.id.viewPager);
        viewPager.setAdapter(adapter);
        UnderlineTabIndicator indicator = (UnderlineTabIndicator) findViewById(R.id.indicator);
        indicator.setViewPager(viewPager);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    @Override
    public boolean onMenuItemSelected(int featureId, MenuItem item)
    {
        switch (item.getItemId())
        {
        // Opens settings, then still passes the item on to the superclass.
        case R.id.action_settings:

            Intent i = new Intent(context, SettingsActivity.class);
            startActivity(i);
            break;

        default:
            break;
        }

        return super.onMenuItemSelected(featureId, item);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        boolean handled = false;

        if (keyCode == KeyEvent.KEYCODE_BACK)
        {
            long time = System.currentTimeMillis();
            // Example: a press at 10000 ms after one at 8000 ms is within 3000 ms and exits, while
            // a press at 12000 ms instead stores the new time and shows the hint again.
            if (time - lastBackPressedTime < PRESSED_BACK_TIMESPAN)
                AppManager.getAppManager().AppExit(context);
            else
            {
                lastBackPressedTime = time;
                Toast.makeText(context, R.string.msg_press_again_exit, Toast.LENGTH_SHORT).show();
            }

            // Back is always consumed; every other key returns false without reaching
            // super.onKeyDown.
            handled = true;
        }

        return handled;
    }
}
