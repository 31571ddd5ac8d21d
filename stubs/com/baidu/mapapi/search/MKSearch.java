/*
 * Stand-in (stubs/) for the map SDK's search service, whose answers come from the map maker's
 * servers. A reverse geocode answers later on the main thread with the point's coordinates as its
 * address text.
 */
package com.baidu.mapapi.search;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.BMapManager;
import com.baidu.platform.comapi.basestruct.GeoPoint;

import java.util.Locale;

public class MKSearch {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private MKSearchListener listener;

    public boolean init(BMapManager manager, MKSearchListener listener) {
        this.listener = listener;
        return true;
    }

    public int reverseGeocode(final GeoPoint point) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                MKAddrInfo info = new MKAddrInfo();
                // Always succeeds with error code 0, whereas the SDK's search can report errors.
                info.type = 1;
                info.strAddr = String.format(Locale.US, "%.6f,%.6f",
                        point.getLatitudeE6() / 1e6, point.getLongitudeE6() / 1e6);
                listener.onGetAddrResult(info, 0);
            }
        });
        return 0;
    }
}
