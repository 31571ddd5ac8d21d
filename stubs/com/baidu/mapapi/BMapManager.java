/*
 * Stand-in (stubs/) for the map SDK's engine manager. The real one starts the map engine and
 * checks a key; this one starts nothing and checks no key.
 */
package com.baidu.mapapi;

import android.content.Context;

public class BMapManager {

    public BMapManager(Context context) {
    }

    /**
     * Always returns true and drops the listener, which the SDK's manager would call back.
     */
    public boolean init(MKGeneralListener listener) {
        return true;
    }
}
