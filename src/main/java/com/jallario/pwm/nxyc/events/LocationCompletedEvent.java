/*
 * Event carrying one Location, posted by MainService for each fix.
 */
package com.jallario.pwm.nxyc.events;

import android.location.Location;

import java.util.Locale;

/**
 * Posted on each position fix; its text is the fix's coordinates.
 */
public class LocationCompletedEvent {

    private final Location location;

    public LocationCompletedEvent(Location location) {
        this.location = location;
    }

    @Override
    public String toString() {
        // Locale.US keeps the decimal point a dot: 39.9 and 116.4 give "39.900000,116.400000".
        return String.format(Locale.US, "%.6f,%.6f", location.getLatitude(), location.getLongitude());
    }
}
