/*
 * Robolectric tests of the form's where step and the map picker it opens. openWhereStep enters the
 * first form from the main screen's list and keeps step 1's view. whereField reads that step's
 * value under 地点. openMap reveals the manual panel, taps the map button and returns the
 * MapLocationActivity the form started. returnFrom carries the map's result code and intent back
 * into the form through the shadow, since Robolectric does not deliver activity results by itself.
 * With the map classes under stubs, a reverse geocode answers with the point's coordinates as its
 * address text.
 */
package com.jallario.pwm.nxyc;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.map.MapView;
import com.jallario.pwm.nxyc.views.FormActivity;
import com.jallario.pwm.nxyc.views.MainActivity;
import com.jallario.pwm.nxyc.views.StepFragment;
import com.jallario.pwm.nxyc.views.widgets.MapLocationActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class WhereTest extends AppTestCase {

    private FormActivity form;
    private View where;

    private void openWhereStep() throws Exception {
        MainActivity main = startMain();
        shadowOf((ListView) main.findViewById(android.R.id.list)).performItemClick(0);
        form = next(main);
        where = step(form, 1);
    }

    private Object whereField() {
        // Step 1 is the where step; its value is filed under 地点.
        return ((StepFragment) form.getAdapter().getItem(1)).getFields().get("地点");
    }

    private static String address(Activity map) {
        return ((TextView) map.findViewById(R.id.vAddress)).getText().toString();
    }

    /** Opens the map from the where step's map button. */
    private MapLocationActivity openMap() throws Exception {
        click(where, R.id.vManualLocation);
        assertEquals(View.VISIBLE, where.findViewById(R.id.vLocationPanel).getVisibility());
        click(where, R.id.vMapLocation);
        return next(form);
    }

    /** Hands the map's result back to the form, as Android does when the map closes. */
    private void returnFrom(MapLocationActivity map) {
        // peek leaves the request in place; its intent carries the request code that receiveResult
        // needs to reach the form's onActivityResult.
        Intent request = shadowOf(form).peekNextStartedActivityForResult().intent;
        shadowOf(form).receiveResult(request, shadowOf(map).getResultCode(), shadowOf(map).getResultIntent());
        idle();
    }

    @Test
    public void whereStepShowsAndSendsTheServicesPositionFix() throws Exception {
        openWhereStep();
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(38.5);
        fix.setLongitude(106.25);
        fix.setTime(System.currentTimeMillis());
        Context app = RuntimeEnvironment.getApplication();
        // The shadow LocationManager hands the fix to every listener registered with it.
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
        idle();
        // Coordinates are shown latitude first with six decimals, so 38.5 becomes 38.500000.
        assertEquals("38.500000,106.250000", ((TextView) where.findViewById(R.id.vCurrentPosition)).getText().toString());
        assertEquals("38.500000,106.250000", whereField());
        // The same text is also saved in settings as the current location.
        assertEquals("38.500000,106.250000", SettingsManager.getCurrentLocation(app));

        MapLocationActivity map = openMap();
        // The map opens on the last fix, and its geocode prints that point back as the address.
        assertEquals("38.500000,106.250000", address(map));
        click(map, R.id.vOk);
        returnFrom(map);
        // OK returns the address, which the form writes into the manual position box.
        assertEquals("38.500000,106.250000", ((EditText) where.findViewById(R.id.vManualPosition)).getText().toString());
        // Typing over the box makes the field the typed text.
        type(where.findViewById(R.id.vManualPosition), "人民广场东门");
        assertEquals("人民广场东门", whereField());
    }

    @Test
    public void mapOpensOnItsDefaultCentreFollowsAMoveAndReturnsTheAddressOrNothing() throws Exception {
        openWhereStep();
        MapLocationActivity map = openMap();
        String first = address(map);
        // With no fix the map opens on its default centre; only the first four decimals are fixed
        // by the pattern.
        assertTrue(first, first.matches("38\\.4932\\d\\d,106\\.2432\\d\\d"));

        MapView mapView = (MapView) map.findViewById(R.id.bmapView);
        long t = SystemClock.uptimeMillis();
        // A 60-pixel drag left and down. The MapView under stubs raises both latitude and
        // longitude by 60 pixels' worth at the map's zoom, and the up event reports
        // onMapMoveFinish.
        mapView.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
        mapView.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 40, 160, 0));
        mapView.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 40, 160, 0));
        // Moves the main looper's clock forward a second, running posted and delayed tasks such as
        // the geocode answer.
        shadowOf(map.getMainLooper()).idleFor(Duration.ofSeconds(1));
        String moved = address(map);
        assertNotEquals(first, moved);
        assertTrue(moved, moved.matches("38\\.49\\d+,106\\.24\\d+"));

        click(map, R.id.vCancel);
        assertTrue(map.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(map).getResultCode());
        // Cancel sets RESULT_CANCELED and no result intent.
        assertNull(shadowOf(map).getResultIntent());
        returnFrom(map);
        // A cancelled map leaves the field as an empty string, not null.
        assertEquals("", whereField());
    }
}
