/*
 * Static accessors over the default SharedPreferences: the call-centre number, and the last
 * position as text plus latitude and longitude, which are always written together.
 */
package com.jallario.pwm.nxyc;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * The app's stored settings.
 */
public class SettingsManager {

    private static final String KEY_NUMBER_OF_CALL_CENTER = "numberOfCallCenter";
    private static final String KEY_CURRENT_LOCATION = "currentLocation";
    private static final String KEY_CURRENT_LATITUDE = "currentLatitude";
    private static final String KEY_CURRENT_LONGITUDE = "currentLongitude";

    /**
     * Every accessor reads the app's default preferences file, the same one Message uses for its
     * id counter.
     */
    private static SharedPreferences getPreferences(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    /**
     * The number that alarms and chat messages are sent to.
     */
    public static String getNumberOfCallCenter(Context context) {
        // Until a number is stored under the key, the value comes from the app's string resource.
        return getPreferences(context).getString(KEY_NUMBER_OF_CALL_CENTER,
                context.getString(R.string.def_number_of_call_center));
    }

    /**
     * The text of the last position, or null before the first fix.
     */
    public static String getCurrentLocation(Context context) {
        return getPreferences(context).getString(KEY_CURRENT_LOCATION, null);
    }

    /**
     * Null before the first fix, so that the map opens on its own default centre.
     */
    public static Float getCurrentLatitude(Context context) {
        return getFloat(context, KEY_CURRENT_LATITUDE);
    }

    public static Float getCurrentLongitude(Context context) {
        return getFloat(context, KEY_CURRENT_LONGITUDE);
    }

    private static Float getFloat(Context context, String key) {
        SharedPreferences sp = getPreferences(context);
        // The contains check makes a missing key give null rather than 0, so a real fix at 0.0
        // still differs from having no fix.
        return sp.contains(key) ? sp.getFloat(key, 0) : null;
    }

    public static void setCurrentLocation(Context context, String location, float latitude, float longitude) {
        // One editor writes all three keys and commit saves them before returning, so the text and
        // the two coordinates never come from different fixes.
        getPreferences(context).edit().putString(KEY_CURRENT_LOCATION, location)
                .putFloat(KEY_CURRENT_LATITUDE, latitude)
                .putFloat(KEY_CURRENT_LONGITUDE, longitude).commit();
    }
}
