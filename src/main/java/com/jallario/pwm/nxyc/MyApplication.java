/*
 * Application that keeps a static reference to itself and holds the map manager shared by the map
 * screens.
 */
package com.jallario.pwm.nxyc;

import android.app.Application;

import com.baidu.mapapi.BMapManager;
import com.baidu.mapapi.MKGeneralListener;

public class MyApplication extends Application {

    private static MyApplication instance;

    /**
     * Created by the first map screen and shared by the later ones.
     */
    public BMapManager bMapManager;

    public static MyApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // getInstance returns null until this line has run.
        instance = this;
    }

    public static class MyGeneralListener implements MKGeneralListener {
    }
}
